/*
 * Checks the doctor's service history: the first page loads ten entries and a load-more adds two,
 * for twelve. Tapping a row opens the patient's conversation with a target id built from the user
 * id. That conversation screen takes its title from the service entry. The user-info provider
 * resolves the doctor's own id from the saved login.
 */
package me.velneto.doctor.activity.mine;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.ConversationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.bean.ServiceInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.stub.State;

/** The service history: paged, and a tap reopens the patient's conversation, named by the provider. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerActivityTest {

    @Test
    public void pagesTheHistoryAndReopensTheChat() throws Exception {
        AppTest.startBackend();
        // Saves the doctor found by phone as the logged-in user. The history request is built from
        // this user.
        PersistentStore.saveUserInfo(JsonHelper.parseJsonList(
                State.userInfo(State.doctorByPhone("13800000000")).toString(), UserInfo.class).get(0));
        HistoryManagerActivity activity = Robolectric.buildActivity(HistoryManagerActivity.class).setup().get();
        // Pages arrive asynchronously: ten on the first load, then two more from onLoadMore.
        assertTrue(waitUntil(() -> activity.services.size() == 10));
        activity.onLoadMore();
        assertTrue(waitUntil(() -> activity.services.size() == 12));

        ServiceInfo third = activity.services.get(2);
        // The list has a header at position 0, so position 3 is services index 2, the entry saved
        // above.
        activity.listView.performItemClick(null, 3, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The conversation URI carries its target as a query parameter, prefixed to the patient's
        // user id.
        assertEquals("WXYH_" + third.getUserid(), chat.getData().getQueryParameter("targetId"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        ViewGroup content = (ViewGroup) shadowOf(conversation).getContentView();
        // The conversation's content view places the title text at child 1. It must show the
        // service entry's parent name.
        assertEquals(third.getParentName(), ((TextView) content.getChildAt(1)).getText().toString());
        // the doctor's own name and picture come from the saved login
        assertEquals("张明", new ImUserInfoProvider(activity, third).getUserInfo("WXYS_13800000000").getName());
    }
}
