package me.velneto.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The backend stand-in's in-memory state, seeded at start. Requests are handled one at a time, so
 * no locking is needed. Doctors are kept as JSONObjects with the UserInfo keys plus "pwd" (the
 * lowercase hex MD5 the app sends at login); areas keep their own data in their route classes.
 */
public final class State {

    public static final List<JSONObject> doctors = new ArrayList<JSONObject>();
    /** The doctor who last logged in, registered or was looked up by phone. */
    public static JSONObject current;

    static {
        try {
            JSONObject doctor = new JSONObject()
                    .put("docid", 1001).put("phonenum", "13800000000")
                    .put("pwd", "e10adc3949ba59abbe56e057f20f883e") // 123456
                    .put("name", "张明").put("sex", "男").put("title", "主治医师")
                    .put("hospitalid", "1").put("hospitalname", "北京市儿童医院").put("hospitaldept", "儿科")
                    .put("provincename", "北京市").put("cityname", "北京市").put("districtname", "海淀区")
                    .put("facePic", "").put("licensePic", "http://upload.example/files/license-1001.jpg")
                    .put("titlePic", "http://upload.example/files/title-1001.jpg").put("idcPic", "")
                    .put("audit", 0).put("audittxt", "").put("auditreason", "")
                    .put("token", "rong-token-1001").put("wxtoken", "")
                    .put("intro", "从事儿科临床工作十年。").put("skill", "小儿呼吸道疾病、儿童保健");
            doctors.add(doctor);
            current = doctor;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static JSONObject doctorByPhone(String phonenum) {
        for (JSONObject doctor : doctors) {
            if (doctor.optString("phonenum").equals(phonenum)) {
                return doctor;
            }
        }
        return null;
    }

    /**
     * The doctor an id names ("1001" or "WXYS_1001"); a missing, non-numeric or non-positive id
     * (the app often sends -1) means the current doctor.
     */
    public static JSONObject doctor(String id) {
        try {
            int docid = Integer.parseInt(id.replace("WXYS_", "").trim());
            for (JSONObject doctor : doctors) {
                if (doctor.optInt("docid") == docid) {
                    return doctor;
                }
            }
        } catch (NumberFormatException e) {
            // the current doctor, below
        }
        return current;
    }

    /** The doctor as the app's UserInfo, in a one-element array (as every UserInfo answer is). */
    public static JSONArray userInfo(JSONObject doctor) throws Exception {
        JSONObject info = new JSONObject();
        for (Iterator<String> keys = doctor.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("pwd")) {
                info.put(key, doctor.get(key));
            }
        }
        return new JSONArray().put(info);
    }
}
