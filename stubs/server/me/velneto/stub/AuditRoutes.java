// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile form and the audit: profile, hospitals and departments, certificate pictures, the approval request.
 */
final class AuditRoutes {

    /** Hospital grades from best to lowest, as the app's class menu names them. */
    static final String[] GRADES = {"三级甲等", "三级乙等", "二级甲等", "二级乙等", "一级", "社区医院"};
    static final List<JSONObject> hospitals = new ArrayList<JSONObject>();
    static final String[][] DEPARTMENTS = {{"01", "儿科"}, {"02", "新生儿科"}, {"03", "小儿内科"}, {"04", "小儿外科"},
            {"05", "儿童保健科"}, {"06", "预防接种门诊"}, {"07", "内科"}, {"08", "外科"}, {"09", "妇产科"}, {"10", "全科医学科"}};
    /** The certificate keys UpdateDoctorKeyPicture's pictype names: 1 licence, 2 title, 3 ID card. */
    static final String[] PICTURE_KEYS = {"licensePic", "titlePic", "idcPic"};

    static {
        hospital(1, "北京市儿童医院", "北京市", "北京市", "西城区", "南礼士路56号", 39.9135, 116.3524, "三级甲等", 0x5B9BD5);
        hospital(2, "北京大学第一医院", "北京市", "北京市", "西城区", "西什库大街8号", 39.9316, 116.3786, "三级甲等", 0x70AD47);
        hospital(3, "首都儿科研究所附属儿童医院", "北京市", "北京市", "朝阳区", "雅宝路2号", 39.9186, 116.4330, "三级甲等", 0xED7D31);
        hospital(4, "北京市海淀妇幼保健院", "北京市", "北京市", "海淀区", "海淀南路33号", 39.9770, 116.3120, "二级甲等", 0xA5A5A5);
        hospital(5, "东城区和平里社区卫生服务中心", "北京市", "北京市", "东城区", "和平里北街18号", 39.9600, 116.4170, "社区医院", 0xFFC000);
        hospital(6, "上海市儿童医院", "上海市", "上海市", "黄浦区", "北京西路1400弄24号", 31.2300, 121.4600, "三级甲等", 0x4472C4);
        hospital(7, "复旦大学附属儿科医院", "上海市", "上海市", "徐汇区", "枫林路183号", 31.1960, 121.4520, "三级甲等", 0x264478);
        hospital(8, "浦东新区妇幼保健院", "上海市", "上海市", "浦东新区", "锦绣路3517号", 31.1700, 121.5400, "二级甲等", 0x9E480E);
        hospital(9, "广州市妇女儿童医疗中心", "广东省", "广州市", "天河区", "金穗路9号", 23.1200, 113.3300, "三级甲等", 0x636363);
        hospital(10, "深圳市儿童医院", "广东省", "深圳市", "福田区", "益田路7019号", 22.5500, 114.0500, "三级甲等", 0x997300);
        hospital(11, "浙江大学医学院附属儿童医院", "浙江省", "杭州市", "滨江区", "滨盛路3333号", 30.2100, 120.2100, "三级甲等", 0x43682B);
        hospital(12, "宁波市妇女儿童医院", "浙江省", "宁波市", "海曙区", "柳汀街339号", 29.8700, 121.5400, "三级乙等", 0x698ED0);
    }

    static void register() {
        BackendServer.route("/V25/Login/Login.aspx/docUpdateInfo", AuditRoutes::updateInfo);
        BackendServer.route("/V2/SysInfo/HospitalDeptApi.aspx/GetHospitalDepartment", AuditRoutes::departments);
        BackendServer.route("/V2/User/GetHospitalApi.aspx/GetHospitalWithGPS", AuditRoutes::hospitalsNear);
        BackendServer.route("/V25/Login/Login.aspx/UPDocUserPicForQL", AuditRoutes::facePicture);
        BackendServer.route("/V25/Login/Login.aspx/UpdateDoctorKeyPicture", AuditRoutes::keyPicture);
        BackendServer.route("/V25/Login/Login.aspx/SubmitDoctorApprove", AuditRoutes::submitApprove);
    }

    private static void hospital(int id, String name, String province, String city, String district, String address,
                                 double ny, double nx, String grade, int rgb) {
        try {
            hospitals.add(new JSONObject().put("id", id).put("name", name).put("address", city + district + address)
                    .put("provinceid", 0).put("provincename", province).put("cityid", 0).put("cityname", city)
                    .put("districtid", 0).put("districtname", district).put("nx", nx).put("ny", ny)
                    .put("sgrade", grade).put("telphone", "010-" + (66000000 + id)).put("intro", name + "，" + grade + "医院。")
                    .put("picpath", UploadRoutes.seedPicture("hospital-" + id + ".png", rgb)).put("pic", "")
                    .put("distince", "").put("dis", ""));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    static JSONObject hospital(String id) {
        for (JSONObject hospital : hospitals) {
            if (String.valueOf(hospital.optInt("id")).equals(id.trim())) {
                return hospital;
            }
        }
        return null;
    }

    /** docUpdateInfo: the profile form; every field is required and the hospital must be one we know. */
    static Object updateInfo(Call call) throws Exception {
        JSONObject doctor = State.doctor(call.param("docid"));
        JSONObject hospital = hospital(call.param("hospitalId"));
        String name = call.param("docname").trim();
        if (doctor == null) {
            return Envelope.fail("用户不存在");
        }
        if (name.isEmpty() || call.param("sex").isEmpty() || call.param("deptname").isEmpty() || call.param("title").isEmpty()) {
            return Envelope.fail("请完善所有信息");
        }
        if (hospital == null) {
            return Envelope.fail("所选医院不存在");
        }
        doctor.put("name", name).put("sex", call.param("sex")).put("title", call.param("title"))
                .put("hospitalid", String.valueOf(hospital.getInt("id"))).put("hospitalname", hospital.getString("name"))
                .put("hospitaldept", call.param("deptname")).put("provincename", hospital.getString("provincename"))
                .put("cityname", hospital.getString("cityname")).put("districtname", hospital.getString("districtname"));
        State.current = doctor;
        return Envelope.ok(State.userInfo(doctor));
    }

    static Object departments(Call call) throws Exception {
        JSONArray data = new JSONArray();
        for (String[] department : DEPARTMENTS) {
            data.put(new JSONObject().put("scode", department[0]).put("sname", department[1]));
        }
        return Envelope.ok(data);
    }

    /** GetHospitalWithGPS: filtered by province, city, grade and name; ordered (1 nearest, 2 best grade); paged by Index and count. */
    static Object hospitalsNear(Call call) throws Exception {
        final double latitude = number(call.param("latitude"), -1);
        final double longitude = number(call.param("longitude"), -1);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject hospital : hospitals) {
            if (matches(call.param("provincename"), hospital.getString("provincename"))
                    && matches(call.param("cityname"), hospital.getString("cityname"))
                    && matches(call.param("hospitaltype"), hospital.getString("sgrade"))
                    && hospital.getString("name").contains(call.param("hospitalname").trim())) {
                JSONObject row = new JSONObject(hospital.toString());
                if (latitude >= 0 && longitude >= 0) {
                    double km = kilometres(latitude, longitude, hospital.getDouble("ny"), hospital.getDouble("nx"));
                    row.put("dis", km).put("distince", String.format(Locale.ROOT, "%.1fkm", km));
                }
                found.add(row);
            }
        }
        int orderBy = (int) number(call.param("orderby"), 0);
        if (orderBy == 1 && latitude >= 0) {
            found.sort(Comparator.comparingDouble(row -> row.optDouble("dis")));
        } else if (orderBy == 2) {
            found.sort(Comparator.comparingInt(row -> java.util.Arrays.asList(GRADES).indexOf(row.optString("sgrade"))));
        }
        int count = (int) number(call.param("count"), 10);
        int from = (int) number(call.param("Index"), 0) * count;
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < found.size() && i < from + count; i++) {
            page.put(found.get(i));
        }
        return Envelope.ok(page);
    }

    /** A filter the app left out, or sent as "null" (a city it never set), matches every row. */
    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("null") || filter.equals(value);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double kilometres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /** UPDocUserPicForQL: the face picture's key after its upload to the Qiniu stand-in. */
    static Object facePicture(Call call) throws Exception {
        JSONObject doctor = State.doctor(call.param("docid"));
        String key = call.param("key");
        if (doctor == null || !UploadRoutes.files.containsKey(key)) {
            return Envelope.fail("头像未上传");
        }
        doctor.put("facePic", UploadRoutes.IMAGE_BASE + "/" + key);
        return Envelope.ok(State.userInfo(doctor));
    }

    /** UpdateDoctorKeyPicture: the raw body is the picture in base64; the doctor is named by the phonenum header. */
    static Object keyPicture(Call call) throws Exception {
        String phonenum = call.header("phonenum");
        JSONObject doctor = phonenum != null && State.doctorByPhone(phonenum) != null
                ? State.doctorByPhone(phonenum) : State.doctor(call.param("docid"));
        int type = (int) number(call.param("pictype"), 0);
        if (doctor == null || type < 1 || type > PICTURE_KEYS.length) {
            return Envelope.fail("参数错误");
        }
        byte[] picture;
        try {
            picture = Base64.getDecoder().decode(new String(call.body, StandardCharsets.ISO_8859_1).replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return Envelope.fail("图片数据错误");
        }
        if (picture.length == 0) {
            return Envelope.fail("图片数据错误");
        }
        String url = UploadRoutes.store("cert-" + doctor.getInt("docid") + "-" + type + "-" + UUID.randomUUID() + ".jpg", picture);
        doctor.put(PICTURE_KEYS[type - 1], url);
        return Envelope.ok(url);
    }

    /** SubmitDoctorApprove: puts the doctor in audit (2, pending) once a licence or title picture is there. */
    static Object submitApprove(Call call) throws Exception {
        JSONObject doctor = State.doctor(call.param("docid"));
        if (doctor == null) {
            return Envelope.fail("用户不存在");
        }
        if (doctor.optInt("audit") == 0 || doctor.optInt("audit") == 2) {
            return Envelope.fail("已提交审核");
        }
        if (doctor.optString("licensePic").isEmpty() && doctor.optString("titlePic").isEmpty()) {
            return Envelope.fail("请上传执业证或职称证");
        }
        doctor.put("audit", 2).put("auditreason", "");
        return Envelope.ok(State.userInfo(doctor));
    }
}
