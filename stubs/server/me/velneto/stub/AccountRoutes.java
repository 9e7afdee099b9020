// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Account: log in, register with an SMS code, reset a forgotten password. Stands in for the SMS
 * gateway too: the code it "sends" is kept per phone and printed on this server's console.
 */
final class AccountRoutes {

    /** The last code sent to each phone; a code is used up by the call that accepts it. */
    static final Map<String, String> codes = new HashMap<String, String>();
    /** Phones whose reset code was accepted and that may now set a new password. */
    static final Set<String> resetAllowed = new HashSet<String>();
    private static final SecureRandom random = new SecureRandom();

    static void register() {
        BackendServer.route("/V25/Login/Login.aspx/docLogin", AccountRoutes::docLogin);
        BackendServer.route("/V25/Login/Login.aspx/docRegister", AccountRoutes::docRegister);
        BackendServer.route("/V2/IMApi/SMSCheckApi.aspx/SMSCheck", AccountRoutes::smsCheck);
        BackendServer.route("/V2/Doctor/DUserApi.aspx/RestUserPwdCheck", AccountRoutes::restUserPwdCheck);
        BackendServer.route("/V2/Doctor/DUserApi.aspx/ModiDocUserPWDNew", AccountRoutes::modiDocUserPwdNew);
    }

    static Object docLogin(Call call) throws Exception {
        JSONObject doctor = State.doctorByPhone(call.param("phonenum"));
        if (doctor == null || !doctor.optString("pwd").equalsIgnoreCase(call.param("pwd"))) {
            return Envelope.fail("账号或密码错误");
        }
        State.current = doctor;
        return Envelope.ok(State.userInfo(doctor));
    }

    /** utype 2: a code to register a new phone; utype 21: a code to reset a registered phone's password. */
    static Object smsCheck(Call call) {
        String phone = call.param("phonenum");
        boolean registered = State.doctorByPhone(phone) != null;
        if ("2".equals(call.param("utype")) && registered) {
            return Envelope.fail("该手机号已注册");
        }
        if ("21".equals(call.param("utype")) && !registered) {
            return Envelope.fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
        return Envelope.result(1, "验证码已发送，请查收短信", "");
    }

    /** Uses up the phone's code when it matches; a wrong code leaves it for another try. */
    private static boolean takeCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    static Object docRegister(Call call) throws Exception {
        String phone = call.param("phonenum");
        if (State.doctorByPhone(phone) != null) {
            return Envelope.fail("该手机号已注册");
        }
        if (!takeCode(phone, call.param("checkcode"))) {
            return Envelope.fail("验证码错误");
        }
        int docid = 1000;
        for (JSONObject other : State.doctors) {
            docid = Math.max(docid, other.optInt("docid"));
        }
        JSONObject doctor = new JSONObject().put("docid", docid + 1).put("phonenum", phone)
                .put("pwd", call.param("password")).put("audit", 1).put("token", "rong-token-" + (docid + 1));
        for (String key : new String[] {"name", "sex", "title", "hospitalid", "hospitalname", "hospitaldept",
                "provincename", "cityname", "districtname", "facePic", "licensePic", "titlePic", "idcPic",
                "audittxt", "auditreason", "wxtoken", "intro", "skill"}) {
            doctor.put(key, "");
        }
        State.doctors.add(doctor);
        State.current = doctor;
        return Envelope.ok(State.userInfo(doctor));
    }

    static Object restUserPwdCheck(Call call) {
        String phone = call.param("phonenum");
        if (State.doctorByPhone(phone) == null) {
            return Envelope.fail("该手机号未注册");
        }
        if (!takeCode(phone, call.param("checkcode"))) {
            return Envelope.fail("验证码错误");
        }
        resetAllowed.add(phone);
        return Envelope.ok("");
    }

    static Object modiDocUserPwdNew(Call call) throws Exception {
        String phone = call.param("phonenum");
        JSONObject doctor = State.doctorByPhone(phone);
        if (doctor == null || !resetAllowed.contains(phone)) {
            return Envelope.fail("请先验证手机验证码");
        }
        doctor.put("pwd", call.param("newpassword"));
        resetAllowed.remove(phone);
        return Envelope.ok("");
    }
}
