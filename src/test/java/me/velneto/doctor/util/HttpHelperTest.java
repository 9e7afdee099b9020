/*
 * Checks how responses are judged in two ways: real posts through HttpHelper.sendPost to the
 * doctor-info endpoint of the local backend, and direct DialogResponseListener.onResponse calls
 * with fixed JSON. A Recorder captures which TextCallback method ran and with what text. In the
 * failure cases shown, the callback gets an empty string and the message appears as a toast.
 * Result 404 also posts a LoginEvent on the default EventBus, and Result 7 is checked through
 * Utils.openUrlFromResult.
 */
package me.velneto.doctor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.velneto.doctor.bean.LoginEvent;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * How the app judges an answer (DialogResponseListener, Utils.handleApiResponse), through
 * HttpHelper against the backend stand-in where the stand-in gives that answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    static final String DOCTOR_INFO = "http://api.clinic.example:8082/V25/Login/Login.aspx/GetDoctorInfo";

    /**
     * Holds the last success and failure text; null in both means no callback has arrived yet.
     */
    static class Recorder implements TextCallback {
        String success;
        String failure;

        @Override
        public void onSuccess(String text) {
            success = text;
        }

        @Override
        public void onFailure(String error) {
            failure = error;
        }

        /**
         * Polls up to 3000 times at 10 ms each, about 30 seconds, and idles the main looper every
         * round so callbacks posted to the main thread run. On timeout it returns quietly and
         * leaves both fields null for the asserts to catch.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 3000 && success == null && failure == null; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        }
    }

    /**
     * Public with an onEventMainThread method so the EventBus can find it on register and call it.
     */
    public static class LoginSubscriber {
        final List<LoginEvent> events = new ArrayList<LoginEvent>();

        public void onEventMainThread(LoginEvent event) {
            events.add(event);
        }
    }

    @Before
    public void startStandIn() throws Exception {
        // The port comes from the stub.port system property; Integer.getInteger returns null when
        // that property is unset.
        BackendServer.start(Integer.getInteger("stub.port"));
    }

    private Recorder postDoctorInfo(String phonenum) throws InterruptedException {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phonenum", phonenum);
        Recorder recorder = new Recorder();
        HttpHelper.sendPost(DOCTOR_INFO, params, recorder);
        recorder.await();
        return recorder;
    }

    @Test
    public void doctorInfoFillsTheUserInfoBean() throws Exception {
        // Data holds a JSON array that parses to one UserInfo.
        Recorder recorder = postDoctorInfo("13800000000");
        List<UserInfo> users = JsonHelper.parseJsonList(
                JsonHelper.getJsonStringField(recorder.success, "Data"), UserInfo.class);
        assertEquals(1, users.size());
        assertEquals(1001, users.get(0).getDocid());
        assertEquals("13800000000", users.get(0).getPhonenum());
        assertEquals("张明", users.get(0).getName());
        assertEquals(0, users.get(0).getAudit());
    }

    @Test
    public void resultZeroFailsAndShowsTheMessage() throws Exception {
        // An unregistered number fails with empty text, and its message is shown as a toast.
        Recorder recorder = postDoctorInfo("13900000000");
        assertEquals("", recorder.failure);
        assertNull(recorder.success);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void result404FailsAndAsksForANewLogin() {
        LoginSubscriber subscriber = new LoginSubscriber();
        EventBus.getDefault().register(subscriber);
        Recorder recorder = new Recorder();
        new DialogResponseListener(null, recorder).onResponse("{\"Result\":404,\"Message\":\"请重新登录\",\"Data\":\"\"}");
        // Unregistered right away, because the default bus is shared and a leftover subscriber
        // would keep collecting events in later tests.
        EventBus.getDefault().unregister(subscriber);
        assertEquals("", recorder.failure);
        assertEquals(1, subscriber.events.size());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultUpToTenSucceeds() {
        Recorder recorder = new Recorder();
        // With Result 10 the raw answer goes to onSuccess unchanged.
        String answer = "{\"Result\":10,\"Message\":\"\",\"Data\":[]}";
        new DialogResponseListener(null, recorder).onResponse(answer);
        assertEquals(answer, recorder.success);
        assertNull(recorder.failure);
    }

    @Test
    public void statusDecidesForTheJavaEndpoints() {
        Recorder failed = new Recorder();
        // Answers keyed by lowercase status rather than Result: status 0 fails with empty text,
        // and status 1 passes.
        new DialogResponseListener(null, failed).onResponse("{\"status\":0,\"message\":\"no\",\"data\":[]}");
        assertEquals("", failed.failure);
        assertNull(failed.success);
        Recorder passed = new Recorder();
        new DialogResponseListener(null, passed).onResponse("{\"status\":1,\"message\":\"\",\"data\":[]}");
        assertTrue(passed.success.contains("\"status\":1"));
    }

    @Test
    public void result7OpensTheLinkInAnAppThePhoneHas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.openUrlFromResult("{\"Result\":7,\"Message\":\"\",\"Data\":{\"url\":\"http://www.example.com/\"}}", activity);
        // The Intent carries Data.url as its data and names no component, so the system picks the
        // app.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://www.example.com/", opened.getDataString());
        // no stock browser here: the phone picks the app
        assertNull(opened.getComponent());
    }
}
