/*
 * Robolectric tests of the signed-patient screens: the signed list with its popup menu, search by
 * phone, the patient detail screen and applying to sign a patient. Every test runs as the doctor
 * whose phone is 13800000000, saved by logIn before any screen is built. The tests drive screens
 * through clicks and then read the intents each shadow activity recorded, building the next screen
 * from that intent. Screens load from the backend, so every read of loaded data waits first.
 */
package me.velneto.doctor.activity.fragment1;

import static me.velneto.doctor.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.velneto.doctor.AppTest;
import me.velneto.doctor.R;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.JsonHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.stub.State;

@RunWith(RobolectricTestRunner.class)
public class SignUserJobsTest {

    /** Doctor 1001 logged in, as LoginCallback leaves it. */
    public static void logIn() throws Exception {
        // The backend has to be running before the stub State is queried and before any screen
        // loads data.
        AppTest.startBackend();
        // State gives a JSON array for the doctor; its first element is parsed into UserInfo and
        // stored as the logged-in user.
        PersistentStore.saveUserInfo(JsonHelper.parseObject(
                State.userInfo(State.doctorByPhone("13800000000")).get(0).toString(), UserInfo.class));
    }

    @Before
    public void setUp() throws Exception {
        logIn();
    }

    /**
     * Callers can read babies and build adapter rows as soon as this returns, because it waits
     * until at least one baby has loaded; a patient with no babies fails the assertion here.
     */
    private static SignUserDetailActivity detail(Intent intent) {
        SignUserDetailActivity detail = Robolectric.buildActivity(SignUserDetailActivity.class, intent).setup().get();
        assertTrue(waitUntil(() -> detail.babies.size() > 0));
        return detail;
    }

    /**
     * The detail screen finds its patient from the "SignUserPhone" extra alone.
     */
    private static Intent byPhone(String phone) {
        return new Intent(RuntimeEnvironment.getApplication(), SignUserDetailActivity.class).putExtra("SignUserPhone", phone);
    }

    @Test
    public void signedListOpensPatient() {
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        // Two or more signed patients must load before the menu and the rows are used.
        assertTrue(waitUntil(() -> list.signUsers.size() >= 2));
        list.title_right_iv.performClick();
        assertTrue(list.popupWindow.isShowing());
        // The row is found by name because the backend sets the order; if the name is absent, get
        // throws IndexOutOfBoundsException and the test fails.
        int row = 0;
        while (!list.signUsers.get(row).getName().equals("王丽")) {
            row++;
        }
        assertEquals(2, list.signUsers.get(row).getBabynum());
        // A null view is enough for the item listener; the row index serves as both position and
        // id.
        list.signUserList.performItemClick(null, row, row);
        assertEquals("13900000001", shadowOf(list).getNextStartedActivity().getStringExtra("SignUserPhone"));
    }

    @Test
    public void searchByPhoneOpensPatient() {
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        list.popupWindow.getContentView().findViewById(R.id.vp_tv_1).performClick();
        // Draining the plain started-activity queue as well leaves the detail start as the next
        // entry read further down.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity(); // the same start, logged twice
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, started.intent).setup().get();
        ((EditText) search.findViewById(R.id.aas_et_text)).setText("13900000002");
        search.findViewById(R.id.aas_iv_search).performClick();
        // Feeding the search screen's result code and intent back to the list is what makes the
        // list start the detail screen.
        shadowOf(list).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        SignUserDetailActivity detail = detail(shadowOf(list).getNextStartedActivity());
        assertEquals("陈刚", ((TextView) detail.findViewById(R.id.title_name)).getText().toString());
        assertEquals("陈果果", detail.babies.get(0).getBabyname());
    }

    @Test
    public void signedPatientDialsAndShowsThreeRecordsThenAll() {
        SignUserDetailActivity detail = detail(byPhone("13900000001"));
        // A signed patient's bottom button shows fragment1_text8 and opens the dialer with the
        // patient's phone.
        assertEquals(detail.getString(R.string.fragment1_text8), detail.bottomButton.getText().toString());
        detail.bottomButton.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // getView with a null convertView inflates a fresh row; it shows 3 records, while the full
        // list opened from the same row holds 4.
        View firstBaby = ((ListView) detail.findViewById(R.id.asd_lv_baby)).getAdapter().getView(0, null, null);
        assertEquals(3, ((LinearLayout) firstBaby.findViewById(R.id.ib_ll_record_content)).getChildCount());
        firstBaby.findViewById(R.id.ib_tv_all).performClick();
        Activity all = Robolectric.buildActivity(AllVaccineRecordActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(4, ((ListView) all.findViewById(R.id.listview)).getAdapter().getCount());
        // the first baby's row shows a baby with no birthday: no age
        detail.babies.get(1).setBabybirthday("");
        // Passing the first row as convertView reuses that view, so the age text must be reset to
        // empty rather than kept from the first baby.
        View second = ((ListView) detail.findViewById(R.id.asd_lv_baby)).getAdapter().getView(1, firstBaby, null);
        assertEquals("", ((TextView) second.findViewById(R.id.ib_tv_age)).getText().toString());
    }

    @Test
    public void unsignedPatientAppliesAndJoinsList() {
        // An unsigned patient gets the fragment1_text9 button; after a click the apply request
        // succeeds and the button is hidden.
        SignUserDetailActivity detail = detail(byPhone("13900000003"));
        assertEquals(detail.getString(R.string.fragment1_text9), detail.bottomButton.getText().toString());
        detail.bottomButton.performClick();
        assertTrue(waitUntil(() -> detail.bottomButton.getVisibility() == View.GONE));

        // A newly built list loads again from the backend, so the new patient shows up only if the
        // apply reached it.
        SignUserListActivity list = Robolectric.buildActivity(SignUserListActivity.class).setup().get();
        assertTrue(waitUntil(() -> list.signUsers.stream().anyMatch(u -> u.getName().equals("刘洋"))));
    }
}
