/*
 * Exercises the message center while logged in through SignUserJobsTest.logIn. Messages are found
 * by a text fragment and opened by clicking their list row. The adapter's header takes position 0,
 * so a message at index i sits at row i + 1. Reading a message marks it read on the server, and a
 * long-press then confirm deletes it. Two tests follow a signing request: one accepts it through a
 * push launch of MainActivity, and the other rejects it. The patient then appears, or does not, in
 * the signed-user list.
 */
package me.velneto.doctor.activity.mine;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.MainActivity;
import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment1.SignUserJobsTest;
import me.velneto.doctor.activity.fragment1.SignUserListActivity;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.bean.SignUser;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.stub.State;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        SignUserJobsTest.logIn();
    }

    /**
     * Opens a new center and waits until the first page of messages has loaded, so callers can
     * index into it.
     */
    private static MessageCenterActivity center() {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        assertTrue(waitUntil(() -> center.messages.size() > 0));
        return center;
    }

    /**
     * Returns the index of the first message whose description contains the text, or -1 when none
     * does.
     */
    private static int find(MessageCenterActivity center, String text) {
        for (int i = 0; i < center.messages.size(); i++) {
            if (center.messages.get(i).getSdes().contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row as the list does (its header takes position 0) and opens the detail it starts. */
    private static MessageDetailActivity open(MessageCenterActivity center, int index) {
        // Builds the row view for the header-shifted position, so the click listener gets a real
        // view as on a device.
        View row = center.listView.getAdapter().getView(index + 1, null, center.listView);
        center.listView.performItemClick(row, index + 1, index + 1);
        Intent intent = shadowOf(center).getNextStartedActivity();
        return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
    }

    private static boolean signed(String name) {
        // Opens the signed-user list and scans every adapter item by name. Items are cast to
        // SignUser, so the adapter must hold only those.
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.listview);
        assertTrue(waitUntil(() -> view.getAdapter() != null));
        Adapter adapter = view.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((SignUser) adapter.getItem(i)).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openingUnreadMessageReadsItAndLongPressDeletes() {
        MessageCenterActivity center = center();
        int notice = find(center, "宣传周");
        assertEquals("unread", center.messages.get(notice).getIsread());
        open(center, notice);
        // Lets the read-marking request finish before a new center reloads the list.
        AppTest.settle(800);
        MessageCenterActivity again = center();
        int read = find(again, "宣传周");
        assertEquals("read", again.messages.get(read).getIsread());

        View row = again.listView.getAdapter().getView(read + 1, null, again.listView);
        // Calls the long-click listener directly with the header-shifted position. Its confirm
        // dialog is then accepted.
        again.listView.getOnItemLongClickListener().onItemLongClick(again.listView, row, read + 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> find(again, "宣传周") < 0));
        // A freshly loaded center no longer has the message, so the delete reached the server and
        // not only the local list.
        assertEquals(-1, find(center(), "宣传周"));
    }

    @Test
    public void twoDeletesInFlightEachRemoveTheirOwnMessage() {
        MessageCenterActivity center = center();
        JpushMessage second = center.messages.get(1), third = center.messages.get(2);
        // Two callbacks made for indexes 0 and 1 before either has run. Both succeed with an empty
        // answer.
        MessageDeleteCallback first = new MessageDeleteCallback(center, 0), next = new MessageDeleteCallback(center, 1);
        first.onSuccess("");
        next.onSuccess("");
        assertFalse(center.messages.contains(second));
        // With messages A, B, C: the first callback removes A, so C shifts to index 1. The second
        // must still remove B, not C, which leaves C at index 0.
        assertEquals(third, center.messages.get(0));
    }

    @Test
    public void failedRefreshStopsTheSpinner() {
        MessageCenterActivity center = center();
        JSONObject current = State.current;
        // An unknown user id and no current doctor make the refresh fail.
        UserPrefs.setUserId(9999); // a doctor the stand-in does not know: it answers with a failure
        State.current = null;
        try {
            MineJobsTest.pull(center.listView);
            assertTrue(waitUntil(() -> !MineJobsTest.refreshing(center.listView)));
        } finally {
            // The server's current doctor is put back even if the assertions fail, so later tests
            // are not affected.
            State.current = current;
        }
    }

    @Test
    public void pushedRequestConfirmedSignsPatientAndShowsHandled() {
        // Takes the message whose extra is "2004" from the loaded center and hands it to
        // MainActivity as if a push had launched it.
        JpushMessage push = center().messages.stream().filter(m -> "2004".equals(m.getExtra())).findFirst().get();
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Jpushflag", push);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other screens first. Started intents are consumed until the
        // message detail appears.
        while (!MessageDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.amd_btn_ok).performClick();
        assertTrue(waitUntil(detail::isFinishing));
        assertEquals("已同意签约", ShadowToast.getTextOfLatestToast());
        assertTrue(signed("赵敏"));

        MessageCenterActivity center = center();
        MessageDetailActivity handled = open(center, find(center, "赵敏申请"));
        assertEquals(View.GONE, handled.findViewById(R.id.ll_signDoctor_nosolve).getVisibility());
        // Once handled, the buttons for an unhandled request are gone and the status shows the
        // handled string resource.
        assertEquals(handled.getString(R.string.mine_text46), ((TextView) handled.findViewById(R.id.tv_sign_status)).getText().toString());
    }

    @Test
    public void rejectedRequestLeavesPatientUnsigned() {
        MessageCenterActivity center = center();
        MessageDetailActivity detail = open(center, find(center, "孙悦申请"));
        detail.findViewById(R.id.amd_btn_cancel).performClick();
        assertTrue(waitUntil(detail::isFinishing));
        assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
        // Rejecting shows its toast and finishes the detail, and the patient stays out of the
        // signed list.
        assertFalse(signed("孙悦"));
    }
}
