/*
 * Gathers the string keys, request path suffixes and small integer codes that are shared across
 * the app, with no behaviour of its own. As interface fields they are implicitly public static
 * final compile-time constants, so their values are inlined into callers, and a change takes
 * effect only once those callers are recompiled. Most request names start with '/', but some do
 * not, such as METHOD_consultList, METHOD_GetQLUPToken and MEHOD_moneyRecord, so whether a
 * separator appears depends on the base they are joined to. A string fully matches PHONE_REG only
 * when it is 11 digits long, starts with 1 and has 3 to 8 as its second digit: 13912345678
 * matches, 12912345678 does not.
 */
package me.velneto.doctor.bean;

/**
 * 定值常量
 */
public interface FixedValue {
    // intent传递key值
    public static final String APP_USER_NAME = "DEMO_USER_NAME";
    /**
     * The value text, not the field name, is the key, and the two differ (APP_USER_ID holds
     * "DEMO_USERID"). Anything written under one of these keys must therefore be read back through
     * the same constant.
     */
    public static final String APP_TOKEN = "DEMO_TOKEN";
    public static final String APP_USER_ID = "DEMO_USERID";
    // 目标ID key值
    public static final String FI_RONGID = "targetId=";

    // 是否已开户
    public static final String IS_AUTH = "is_AUTH";
    public static final String SP_KEY_RONGTOKEN = "RONGIM_TOKEN";
    // 登陆成功标记
    public static final String IS_LOGIN = "is_login";

    // 医生服务名称前缀
    public static final String FINAL_WXYS_ = "WXYS_" ; //签约咨询
    /**
     * Each prefix is five characters ending in '_', so the text after a prefix starts at index 5;
     * in "WXBB_abc", for example, the remainder "abc" begins there.
     */
    public static final String FINAL_WXBB_ = "WXBB_" ;// 疫苗预约
    public static final String FINAL_WXYY_ = "WXYY_" ;// 网上预约
    public static final String FINAL_WXYH_ = "WXYH_" ;// 网上义诊
    public static final int FINAL_radius = 5;
    /**
     * utype is a String holding "12", not an int, so comparisons against it need equals rather
     * than ==.
     */
    public static final String utype = "12";
    
    // 正则
    public static final String PHONE_REG = "1[345678]\\d{9}";
    // 默认头像名称
    public static final String DEFAULT = "default";
    // 压缩图片格式
    public static final int CompressFormat = 70;
    // 上传医生执业照片最大张数
    public static final int PIC_SUM = 4;

    // 请求接口方法
    public static final String METHOD_LOGIN = "/docLogin"; // 登录
    public static final String METHOD_REGISTER = "/docRegister"; // 注册
    public static final String METHOD_VERIFICATION = "/SMSCheck"; // 验证码获取
    public static final String METHOD_VERIFICATIONNEXT = "/RestUserPwdCheck";
    public static final String METHOD_NEWPASSWORD = "/ModiDocUserPWDNew";
    /**
     * Holds the same value as METHOD_GETDOCTORINFO further down, so the two names produce
     * identical request paths.
     */
    public static final String METHOD_GETUSERINFO = "/GetDoctorInfo";
    public static final String METHOD_FEEDBACK = "/FeedBack" ; // 反馈意见
    public static final String METHOD_GETDOCSETSERVICE = "/GetDocSetService";

    // 提现接口信息
    public static final String METHOD_SETTLEMENT = "/GetDocWDCash";
    public static final String MEHOD_SaveDocWDCash = "/SaveDocWDCash";
    public static final String METHOD_GetNoReadMsgCount = "/GetNoReadMsgCount";
    public static final String METHOD_MODIDOCUSERPWD="/ModiDocUserPWD";

    // 个人中心
    public static final String METHOD_Scan2GetParentInfoWithBabyAndVac = "/Scan2GetParentInfoWithBabyAndVac";

    // 个人信息填写
    public static final String METHOD_UPDATADOCTORSKILL = "/UpdateDoctorSkill";
    public static final String METHOD_UPDATADOCTORINTRO = "/UpdateDoctorIntro";
    public static final String METHOD_GetHospitalWithGPS = "/GetHospitalWithGPS";

    // 医生签约设置
    public static final String METHOD_TURNONOFFCONSULTSERVICE = "/turnOnOffConsultService";// 医生开启关闭
    public static final String METHOD_SHOWSERVICESTATUS = "/ShowServiceStatus";

    // 我的签约用户
    public static final String METHOD_SIGNUSERLIST = "/GetContactParentList";// 签约用户列表
    public static final String METHOD_SIGNUSERDETAIL = "/GetParentInfoWithBabyAndVac";// 签约用户信息
    public static final String METHOD_ConfirmSignDoctor = "/ConfirmSignDoctor";// 接收签约
    public static final String METHOD_RejectSignDoctor = "/RejectSignDoctor";// 拒绝签约
    public static final String METHOD_ApplySignUser = "/ApplySignUser";// 接收未签约但请求中用户来接收

    // 医生个人中心
    public static final String METHOD_GETDOCTORINFO = "/GetDoctorInfo";
    // 费用统计
    public static final String METHOD_GETDOCACC = "/GetDocAcc";
    // 首页
    public static final String METHOD_LoadHomePage = "/LoadHomePage";
    // 签约即时咨询
    public static final String METHOD_SERVICELIST = "/GetServiceIMOn";
    // 医生认证上传
    public static final String METHOD_SUBMITDOCTORAPPROVE = "/SubmitDoctorApprove";
    // 医生绑定医院科室
    public static final String METHOD_GetHospitalDepartment = "/GetHospitalDepartment";
    public static final String METHOD_GetQLUPToken = "GetQLUPToken";
    public static final String METHOD_GetUPInfo = "GetUPInfo";

    // 会话列表
    public static final String METHOD_consultList = "consultList";
    // 会话详情列表
    public static final String METHOD_ConsultReplyList = "consultReplyList";
    public static final String METHOD_NewReply = "newReply";
    public static final String METHOD_fuzzyConsult = "fuzzyConsult";
    public static final String METHOD_ConsultDetail = "consultDetail";
    /**
     * Unlike the consult names just above it, this one starts with '/'.
     */
    public static final String METHOD_SETCONSULTSERVICEPRICE = "/setConsultServicePrice";// 医生签约价格设置

    // 文章发表
    public static final String METHOD_PUBLISHNOTE = "/publishNote";
    public static final String METHOD_OPERATECOMMUNIT = "/OperateCommunity";
    public static final String METHOD_OPERATENOTE = "/OperateNote";
    public static final String METHOD_MYNOTES = "/MyNotes";

    // 未结收入
    public static final String METHOD_UNSETTLEMENT = "/GetDocAccIncome";
    public static final String UPDOCUSERPICFORQL = "/UPDocUserPicForQL";// 医生用户头像

    /**
     * Together with CODE_phonenum_qr below, these are four distinct consecutive codes, 96 through
     * 99, and MESSAGE_REPLY is 1010. Keeping them distinct is what lets a single equality check
     * tell them apart.
     */
    public static final int CODE_hospital_qr = 97;
    public static final int CODE_req_qr = 98;
    public static final int CODE_WheelResult = 99;
    /**
     * This constant, MEHOD_moneyRecord and MEHOD_SaveDocWDCash are spelled with the MEHOD_ prefix,
     * so a search for METHOD_ misses them.
     */
    public static final String MEHOD_VIEWUSERMESSAGE = "/userReadMessage";// 查看系统消息
    public static final String MEHOD_moneyRecord = "moneyRecord";// 营收记录
    public static final String METHOD_DELUSERMESSAGE = "/DelUserMessage";
    public static final String METHOD_GETUSERMEESSAGE = "/MessageCentor";
    public static final int MESSAGE_REPLY = 1010;// 快捷回复
    public static final String METHOD_COMMENTNOTE = "/CommentNote";// 评论点赞
    public static final String METHOD_DocUpdateInfo = "/docUpdateInfo";

    // 文章显示
    public static final String METHOD_KNOWLEDGE="/GetDocInfoList"; //文章社区

    // 家长端
    public static final String METHOD_MYCOMMUNITIES = "/myCommunities";// 文章社区
    public static final String METHOD_LOADMORECOMMUNITY = "/loadMoreCommunity";// 所以的社区
    public static final String METHOD_MYFAVORINFO = "/myFavorInfo";// 文章收藏
    public static final String METHOD_ALLNOTICE = "/LoadMoreNotice";// 所以的资讯
    public static final String METHOD_LOADNOTEMORECOMMENTS = "/LoadNoteMoreComments";// 所以的评论
    public static final String METHOD_NOTES = "/Notes";
    /**
     * Shares its comment with METHOD_MYFAVORINFO, but the two paths differ: "/myFavorNote" versus
     * "/myFavorInfo".
     */
    public static final String METHOD_MYFAVORNOTE = "/myFavorNote";// 文章收藏
    public static final String METHOD_NOTEDETAIL = "/NoteDetail";
    public static final String METHOD_HOTNOTE = "/HotNotes";// 热门文章
    public static final String METHOD_MYHISTORYSERVICE = "/myHistoryService";// 历史会话

    public static final int CODE_phonenum_qr = 96;


    /**
     * All key values from here to the end are distinct strings. Lookups are case-sensitive, so,
     * for example, IN_JpushFlag's value "Jpushflag" must be read back with exactly that casing.
     */
    public static final String IN_CityCode = "CityCode";
    public static final String IN_CityName = "CityName";
    public static final String IN_DistrictCode = "DistrictCode";
    public static final String IN_DistrictName = "DistrictName";
    public static final String IN_HospitalId = "HospitalId";
    public static final String IN_HospitalName = "HospitalName";
    public static final String IN_ProviceCode = "ProviceCode";
    public static final String IN_ProviceName = "ProviceName";
    public static final String IN_authstatus = "authstatus";
    public static final String IN_doctorId = "DoctorId";
    public static final String IN_doctorName = "DoctorName";

    // 极光推送标记
    public static final String IN_JpushFlag = "Jpushflag";
    public static final String IN_JpushMessage = "JpushMessage";
    public static final String IN_MainModifyBaby = "MainModifyBaby";
    public static final String IN_OnlineAdvisoryId = "OnlineAdvisoryId";
    public static final String IN_SelectServiceDate = "SelectServiceDate";
    public static final String IN_SelectServiceTime = "SelectServiceTime";
    public static final String IN_ServiceInfo = "ServiceInfo";
    public static final String IN_BabyId = "babyId";
    // 传递信息通过key
    public static final String IN_icon = "share_picpath";
    /**
     * These three share keys all carry a "share_" prefix, so they never clash with the unprefixed
     * keys above.
     */
    public static final String IN_link = "share_link";
    public static final String IN_title = "share_title";
    // 分享传递类型
    public static final String IN_DoctorServiceInfo = "DoctorServiceInfo";
}
