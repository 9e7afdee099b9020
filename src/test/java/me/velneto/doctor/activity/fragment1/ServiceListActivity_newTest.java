/*
 * Tests ServiceListActivity_new, which lists the doctor's IM services. The test saves the doctor's
 * info parsed from the stub State and connects the IM client with the token in SharedPrefs. It
 * then waits for two services and two child rows, with the first row's message count hidden.
 * Tapping a row starts a conversation whose data Uri carries the target id, WXYH_ followed by the
 * patient's user id, and the parent's name as the title.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.stub.State;

/** The IM services now on: each row with its unread mark; a tap opens that patient's conversation. */
@RunWith(RobolectricTestRunner.class)
public class ServiceListActivity_newTest {

    @Test
    public void listsTheServicesAndOpensTheTappedPatientsChat() throws Exception {
        AppTest.startBackend();
        PersistentStore.saveUserInfo(JsonHelper.parseJsonList(
                State.userInfo(State.doctorByPhone("13800000000")).toString(), UserInfo.class).get(0));
        // connected to IM, as the main screen does after the login
        RongIM.connect(SharedPrefs.getString("RONGIM_TOKEN"), new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userid) { }
            @Override public void onError(RongIMClient.ErrorCode errorCode) { }
            @Override public void onTokenIncorrect() { }
        });
        ServiceListActivity_new activity = Robolectric.buildActivity(ServiceListActivity_new.class).setup().get();
        // Both the data and the rendered rows must reach two, since the next checks read child
        // views.
        assertTrue(waitUntil(() -> activity.services.size() == 2 && activity.listView.getChildCount() == 2));
        // The first row's message count is INVISIBLE, so no unread mark is shown for it.
        assertTrue(waitUntil(() -> activity.listView.getChildAt(0).findViewById(R.id.is_tv_msgcount).getVisibility() == View.INVISIBLE));

        // Passes the row view itself, as a real tap on the list would.
        activity.listView.performItemClick(activity.listView.getChildAt(0), 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The target id is the service's user id with the WXYH_ prefix.
        assertEquals("WXYH_" + activity.services.get(0).getUserid(), chat.getData().getQueryParameter("targetId"));
        assertEquals(activity.services.get(0).getParentName(), chat.getData().getQueryParameter("title"));
    }
}
