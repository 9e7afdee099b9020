// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Patients: signed parents, babies and vaccine records, QR codes, sign-up requests, messages.
 * Stands in for HomeApi.aspx (GetContactParentList, GetParentInfoWithBabyAndVac,
 * Scan2GetParentInfoWithBabyAndVac), Vaccine/Index.aspx (ApplySignUser, MessageCentor,
 * userReadMessage, ConfirmSignDoctor, RejectSignDoctor) and sysinfoApi.aspx (DelUserMessage).
 * A parent's QR code holds "WXYH_" + userid; a parent is signed to the doctor in "doctorid" (0: none).
 */
final class PatientRoutes {

    static final List<JSONObject> parents = new ArrayList<JSONObject>();
    /** Each parent's babies (BabyInfo keys, with VacRecords), by userid. */
    static final Map<Integer, JSONArray> babies = new HashMap<Integer, JSONArray>();
    /** Messages (JpushMessage keys) plus "docid" (whose) and "deleted". */
    static final List<JSONObject> messages = new ArrayList<JSONObject>();

    static {
        try {
            seedParent(2001, "13900000001", "王丽", "女", "1990-03-12", 1001, 0xD98CB3);
            seedBaby(2001, 3001, "小雨", "女", "2023-05-20",
                    "2023-05-21 乙肝疫苗(第1针)", "2023-06-21 乙肝疫苗(第2针)", "2023-07-20 脊灰灭活疫苗(第1剂)",
                    "2023-09-20 百白破疫苗(第1剂)");
            seedBaby(2001, 3002, "小阳", "男", "2020-08-02", "2020-08-03 卡介苗", "2021-05-02 麻腮风疫苗");
            seedParent(2002, "13900000002", "陈刚", "男", "1987-11-30", 1001, 0x5B8DD9);
            seedBaby(2002, 3003, "陈果果", "女", "2024-01-15", "2024-01-16 乙肝疫苗(第1针)");
            seedParent(2003, "13900000003", "刘洋", "女", "1992-06-08", 0, 0x8CC152);
            seedBaby(2003, 3004, "刘子墨", "男", "2022-10-01", "2023-04-01 乙脑减毒活疫苗");
            seedParent(2004, "13900000004", "赵敏", "女", "1993-02-17", 0, 0xF6BB42);
            seedBaby(2004, 3005, "赵安安", "女", "2024-03-03");
            seedParent(2005, "13900000005", "孙悦", "男", "1989-09-09", 0, 0x967ADC);
            seedBaby(2005, 3006, "孙小宝", "男", "2023-12-24", "2023-12-25 卡介苗");
            addMessage(1001, 1, "系统通知", "您的资质审核已通过，欢迎使用医生端。", "2024-05-01 09:00:00", "read", "");
            addMessage(1001, 1, "活动通知", "六月起开展儿童预防接种宣传周活动，欢迎参与。", "2024-05-20 10:30:00", "unread", "");
            addMessage(1001, 23, "签约申请", "赵敏申请与您签约，成为您的签约用户。", "2024-06-01 14:20:00", "unread", "2004");
            addMessage(1001, 23, "签约申请", "孙悦申请与您签约，成为您的签约用户。", "2024-06-02 08:45:00", "unread", "2005");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static void register() {
        BackendServer.route("/V25/Home/HomeApi.aspx/GetContactParentList", PatientRoutes::contactParentList);
        BackendServer.route("/V25/Home/HomeApi.aspx/GetParentInfoWithBabyAndVac", PatientRoutes::parentByPhone);
        BackendServer.route("/V25/Home/HomeApi.aspx/Scan2GetParentInfoWithBabyAndVac", PatientRoutes::parentByBarCode);
        BackendServer.route("/V25/Vaccine/Index.aspx/ApplySignUser", PatientRoutes::applySignUser);
        BackendServer.route("/V25/Vaccine/Index.aspx/MessageCentor", PatientRoutes::messageCenter);
        BackendServer.route("/V25/Vaccine/Index.aspx/userReadMessage", PatientRoutes::readMessage);
        BackendServer.route("/V2/sysinfo/sysinfoApi.aspx/DelUserMessage", PatientRoutes::deleteMessage);
        BackendServer.route("/V25/Vaccine/Index.aspx/ConfirmSignDoctor", call -> handleRequest(call, true));
        BackendServer.route("/V25/Vaccine/Index.aspx/RejectSignDoctor", call -> handleRequest(call, false));
    }

    private static void seedParent(int userid, String phonenum, String name, String sex, String birthday,
                                   int doctorid, int rgb) throws Exception {
        parents.add(new JSONObject().put("userid", userid).put("phonenum", phonenum).put("name", name)
                .put("sex", sex).put("birthday", birthday).put("doctorid", doctorid)
                .put("provincename", "北京市").put("cityname", "北京市").put("districtname", "海淀区")
                .put("picpath", UploadRoutes.seedPicture("parent-" + userid + ".png", rgb)));
        babies.put(userid, new JSONArray());
    }

    /** records: "yyyy-MM-dd vaccine name", oldest first. */
    private static void seedBaby(int userid, int babyid, String name, String sex, String birthday, String... records)
            throws Exception {
        JSONArray vacRecords = new JSONArray();
        for (int i = records.length - 1; i >= 0; i--) {
            String[] record = records[i].split(" ", 2);
            vacRecords.put(new JSONObject().put("actdate", record[0]).put("vacname", record[1]));
        }
        babies.get(userid).put(new JSONObject().put("babyid", babyid).put("babyname", name).put("babysex", sex)
                .put("babybirthday", birthday).put("hospitalname", "海淀区妇幼保健院预防接种门诊")
                .put("babypicpath", UploadRoutes.seedPicture("baby-" + babyid + ".png", sex.equals("男") ? 0x6FA8DC : 0xF4A7B9))
                .put("VacRecords", vacRecords));
    }

    private static JSONObject addMessage(int docid, int ntype, String title, String text, String pushdate,
                                          String isread, String extra) throws Exception {
        JSONObject message = new JSONObject().put("mid", messages.size() + 1).put("docid", docid)
                .put("ntype", ntype).put("stitle", title).put("sdes", text).put("pushdate", pushdate)
                .put("isread", isread).put("ishandled", "").put("extra", extra)
                .put("alias", "WXYS_" + docid).put("deleted", false);
        messages.add(message);
        return message;
    }

    static JSONObject parent(int userid) {
        for (JSONObject parent : parents) {
            if (parent.optInt("userid") == userid) {
                return parent;
            }
        }
        return null;
    }

    /** The parent as SignUser: babynum and latestVacDate from the babies' records. */
    private static JSONObject signUser(JSONObject parent) throws Exception {
        JSONArray children = babies.get(parent.getInt("userid"));
        String latest = "";
        for (int i = 0; i < children.length(); i++) {
            JSONArray records = children.getJSONObject(i).getJSONArray("VacRecords");
            for (int j = 0; j < records.length(); j++) {
                String date = records.getJSONObject(j).getString("actdate");
                latest = date.compareTo(latest) > 0 ? date : latest;
            }
        }
        return new JSONObject(parent.toString()).put("babynum", children.length()).put("latestVacDate", latest);
    }

    static Object contactParentList(Call call) throws Exception {
        int docid = State.doctor(call.param("docid")).getInt("docid");
        JSONArray list = new JSONArray();
        for (JSONObject parent : parents) {
            if (parent.getInt("doctorid") == docid) {
                list.put(signUser(parent));
            }
        }
        return Envelope.ok(list);
    }

    private static Object parentInfo(JSONObject parent) throws Exception {
        if (parent == null) {
            return Envelope.fail("没有找到该用户");
        }
        JSONArray children = new JSONArray();
        JSONArray own = babies.get(parent.getInt("userid"));
        for (int i = 0; i < own.length(); i++) {
            children.put(new JSONObject(own.getJSONObject(i).toString()).put("doctorid", parent.getInt("doctorid")));
        }
        return Envelope.ok(new JSONObject().put("Parent", new JSONArray().put(signUser(parent))).put("Children", children));
    }

    static Object parentByPhone(Call call) throws Exception {
        for (JSONObject parent : parents) {
            if (parent.getString("phonenum").equals(call.param("uphonenum").trim())) {
                return parentInfo(parent);
            }
        }
        return parentInfo(null);
    }

    static Object parentByBarCode(Call call) throws Exception {
        String code = call.param("UserBarCode");
        try {
            return parentInfo(code.startsWith("WXYH_") ? parent(Integer.parseInt(code.substring(5))) : null);
        } catch (NumberFormatException e) {
            return parentInfo(null);
        }
    }

    static Object applySignUser(Call call) throws Exception {
        JSONObject parent = parent(parseId(call.param("userid")));
        if (parent == null) {
            return Envelope.fail("没有找到该用户");
        }
        if (parent.getInt("doctorid") > 0) {
            return Envelope.fail("该用户已有签约医生");
        }
        parent.put("doctorid", State.doctor(call.param("docid")).getInt("docid"));
        return Envelope.result(1, "签约成功", "");
    }

    /** Paged, newest first; index is the page number, count the page size. */
    static Object messageCenter(Call call) throws Exception {
        int docid = State.doctor(call.param("uid")).getInt("docid");
        List<JSONObject> own = new ArrayList<JSONObject>();
        for (JSONObject message : messages) {
            if (message.getInt("docid") == docid && !message.getBoolean("deleted")) {
                own.add(message);
            }
        }
        own.sort((a, b) -> b.optString("pushdate").compareTo(a.optString("pushdate")));
        int count = Math.max(1, parseId(call.param("count")));
        int from = Math.max(0, parseId(call.param("index"))) * count;
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(own.size(), from + count); i++) {
            JSONObject message = new JSONObject(own.get(i).toString());
            message.remove("docid");
            message.remove("deleted");
            page.put(message);
        }
        return Envelope.ok(page);
    }

    private static JSONObject message(String mid) {
        for (JSONObject message : messages) {
            if (message.optInt("mid") == parseId(mid) && !message.optBoolean("deleted")) {
                return message;
            }
        }
        return null;
    }

    static Object readMessage(Call call) throws Exception {
        JSONObject message = message(call.param("messageid"));
        if (message == null) {
            return Envelope.fail("消息不存在");
        }
        message.put("isread", "read");
        return Envelope.ok("");
    }

    static Object deleteMessage(Call call) throws Exception {
        JSONObject message = message(call.param("mid"));
        if (message == null || !message.getString("alias").equals(call.param("alias"))) {
            return Envelope.fail("消息不存在");
        }
        message.put("deleted", true);
        return Envelope.result(1, "删除成功", "");
    }

    /** A parent's sign-up request (ntype 23): pass signs the parent to the doctor, reject does not. */
    static Object handleRequest(Call call, boolean pass) throws Exception {
        JSONObject doctor = State.doctor(call.param("docid"));
        JSONObject message = message(call.param("msgid"));
        if (message == null || message.getInt("ntype") != 23 || message.getInt("docid") != doctor.getInt("docid")
                || !message.getString("extra").equals(call.param("userid"))) {
            return Envelope.fail("签约申请不存在");
        }
        if (!message.getString("ishandled").isEmpty()) {
            return Envelope.fail("该申请已处理");
        }
        JSONObject parent = parent(parseId(call.param("userid")));
        if (pass && parent.getInt("doctorid") > 0 && parent.getInt("doctorid") != doctor.getInt("docid")) {
            return Envelope.fail("该用户已有签约医生");
        }
        message.put("ishandled", pass ? "pass" : "reject").put("isread", "read");
        if (pass) {
            parent.put("doctorid", doctor.getInt("docid"));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        addMessage(doctor.getInt("docid"), pass ? 22 : 25, pass ? "签约成功" : "已拒绝签约",
                parent.getString("name") + (pass ? "已成为您的签约用户。" : "的签约申请已被您拒绝。"), now, "unread", message.getString("extra"));
        return Envelope.result(1, pass ? "已同意签约" : "已拒绝", "");
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
