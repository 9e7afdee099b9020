/*
 * Builds every server endpoint by string concatenation from one selected base address, an optional
 * port suffix and a path. All members are compile-time constants in an interface, so they are
 * implicitly public static final. Their values are copied into each class that uses them, so
 * switching the base only takes effect once those classes are recompiled, not just this one.
 */
package me.velneto.doctor.bean;

public interface ConstantValue {
    // 激活后正式访问地址
    public static final String BaseURL_official = "https://api.vendor.example";
    // 测试地址
    public static final String BaseURL_Test = "https://203.0.113.10";
    // 激活后正式访问地址
    public static final String BaseURL_official1 = "http://api.vendor.example";
    // 测试地址
    public static final String BaseURL_Test1 = "http://203.0.113.10";

    /**
     * Both selected bases resolve to the official HTTPS constant, and every endpoint below is
     * built from BaseURL, so editing this line redirects them all at once.
     */
    public static final String BaseURL = BaseURL_official;
    public static final String BaseURL1 = BaseURL_official;
    // 地址接口整理
    public static final String Base_port0 = "";
    /**
     * The port suffix is appended right after the host and before the path; for example,
     * BALANCE_URL is BaseURL, then ":8082", then its path.
     */
    public static final String Base_port1 = ":8081";
    public static final String Base_port2 = ":8082";
    public static final String Base_port3 = ":8083";

    public static final String ENCODING_UTF_8 = "UTF-8";

    /**
     * These two carry no port suffix, so requests go to the default port of the scheme. Their
     * paths end in '/', unlike most of the paths below.
     */
    public static final String BaseUserAccountInfo = BaseURL
            + "/HealthService/doctorAccountController/";
    public static final String BaseConsultURL1 = BaseURL
            + "/HealthService/consult/";
    public static final String BaseHEALTHURL2 = BaseURL + Base_port2
            + "/V2/Baby/HealthApi.ASPX/";
    public static final String BaseUPDATE2 = BaseURL + Base_port2
            + "/V2/sysinfo/SysUPApi.aspx/";
    public static final String BaseHospital = BaseURL + Base_port1
            + "/V2/User/GetHospitalApi.aspx";
    public static final String BaseAppointment2 = BaseURL + Base_port2
            + "/V2/SysInfo/HospitalDeptApi.aspx";
    public static final String GetCheckcode_URL = BaseURL + Base_port2
            + "/V2/IMApi/SMSCheckApi.aspx/SMSCheck";
    public static final String QINIUTOKEN_URL = BaseURL + Base_port2
            + "/V2/IMAPI/GetTokenApi.aspx/GetQLUPToken";
    public static final String GetPrice_URL = BaseURL + Base_port2
            + "/V2/Doctor/ServiceApi.aspx/";
    public static final String FEEDBACK_URL = BaseURL + Base_port2
            + "/V2/sysinfo/sysinfoApi.aspx";
    /**
     * Joined with FixedValue.METHOD_VERIFICATION ("/SMSCheck"), this gives exactly the same string
     * as GetCheckcode_URL.
     */
    public static final String VerificationCode_URL = BaseURL + Base_port2
            + "/V2/IMApi/SMSCheckApi.aspx";
    public static final String VerificationCodeNext_URL = BaseURL + Base_port2
            + "/V2/Doctor/DUserApi.aspx";

    public static final String Main1Service_URL = BaseURL + Base_port2
            + "/V25/Home/HomeApi.aspx";
    public static final String Main1NoticeAll_URL = BaseURL + Base_port3
            + "/V25/Home/HomeApi.aspx";
    public static final String Base25URL = BaseURL + Base_port2
            + "/V25/Vaccine/Index.aspx";
    public static final String Knowledge_URL = BaseURL + Base_port3
            + "/V25/Information/Info.aspx";
    public static final String Login_URL = BaseURL + Base_port2
            + "/V25/Login/Login.aspx";
    public static final String EditPrice_URL = BaseURL + Base_port2
            + "/V25/My/UserApi.aspx";
    public static final String Article_URL = BaseURL + Base_port3
            + "/V25/Community/Community.aspx";
    public static final String BALANCE_URL = BaseURL + Base_port2
            + "/V2/Doctor/DUserAccount.aspx";
    public static final String Service_URL = BaseURL + Base_port2
            + "/V25/Home/Service.aspx";
    public static final String BaseAriticleURL = BaseURL + Base_port3
            + "/V2/KBList/KBDocListDetailApi.aspx"; // 文章接口

}
