// Part of the stand-in for the app's backend (stubs/server), which the README describes.
package me.velneto.stub;

import org.json.JSONObject;

/**
 * The doctor's profile: GetDoctorInfo (Login.aspx), looked up by phonenum.
 */
final class DoctorRoutes {

    static void register() {
        BackendServer.route("/V25/Login/Login.aspx/GetDoctorInfo", DoctorRoutes::getDoctorInfo);
    }

    static Object getDoctorInfo(Call call) throws Exception {
        JSONObject doctor = State.doctorByPhone(call.param("phonenum"));
        if (doctor == null) {
            return Envelope.fail("该手机号未注册");
        }
        State.current = doctor;
        return Envelope.ok(State.userInfo(doctor));
    }
}
