// Part of the stand-in for the app's backend (stubs/server), which the README describes.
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
            JSONObject doctor = seedDoctor(1001, "13800000000", "张明", 0, "");
            seedDoctor(1002, "13800000002", "李华", 2, "");
            seedDoctor(1003, "13800000003", "王芳", 3, "执业证书照片不清晰，请重新上传");
            current = doctor;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A doctor with a full profile and certificate pictures, password 123456; audit 0 approved, 2 pending, 3 failed. */
    private static JSONObject seedDoctor(int docid, String phonenum, String name, int audit, String reason) throws Exception {
        JSONObject doctor = new JSONObject()
                .put("docid", docid).put("phonenum", phonenum)
                .put("pwd", "e10adc3949ba59abbe56e057f20f883e") // 123456
                .put("name", name).put("sex", "男").put("title", "主治医师")
                .put("hospitalid", "1").put("hospitalname", "北京市儿童医院").put("hospitaldept", "儿科")
                .put("provincename", "北京市").put("cityname", "北京市").put("districtname", "海淀区")
                .put("facePic", UploadRoutes.seedPicture("face-" + docid + ".png", 0x4A90D9))
                .put("licensePic", UploadRoutes.seedPicture("license-" + docid + ".png", 0xE8A33D))
                .put("titlePic", UploadRoutes.seedPicture("title-" + docid + ".png", 0x7BB661)).put("idcPic", "")
                .put("audit", audit).put("audittxt", "").put("auditreason", reason)
                .put("token", "rong-token-" + docid).put("wxtoken", "")
                .put("intro", "从事儿科临床工作十年。").put("skill", "小儿呼吸道疾病、儿童保健");
        doctors.add(doctor);
        return doctor;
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
