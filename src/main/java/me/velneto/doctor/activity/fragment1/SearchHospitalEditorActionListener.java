/*
 * Starts a hospital search from the keyboard's search action or an Enter key press, reloading
 * hospitals at the activity's stored latitude and longitude.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

class SearchHospitalEditorActionListener implements TextView.OnEditorActionListener {
    final SearchHospitalActivity activity;

    SearchHospitalEditorActionListener(SearchHospitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts only on ACTION_DOWN, so one key press triggers one load, and event is
        // checked because it can be null for IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // An empty search box shows a prompt toast and returns false without consuming the
            // action.
            if (TextUtils.isEmpty("" + activity.searchEdit.getText())) {
                Utils.showToast(R.string.common_input_searchcontent);
            } else {
                // Paging is reset to the first page before reloading, then the keyboard is hidden
                // and true marks the action as handled.
                activity.pageIndex = 0;
                activity.loadHospitals(activity.latitude, activity.longitude);
                ViewUtils.hideKeyboard(activity, v);
                return true;
            }
        }
        return false;
    }
}
