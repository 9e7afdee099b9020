/*
 * Starts a consult search from the keyboard's search action or an Enter key press, once the search
 * box has text.
 */
package me.velneto.doctor.activity.fragment1;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

class SearchConsultEditorActionListener implements TextView.OnEditorActionListener {
    final SearchConsultInfoActivity activity;

    SearchConsultEditorActionListener(SearchConsultInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter is matched only on ACTION_DOWN so that one key press runs one search, and event is
        // checked because it can be null for IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            // An empty box shows a prompt toast and returns false, so the action is not consumed.
            if (TextUtils.isEmpty("" + activity.searchEditText.getText())) {
                Utils.showToast(R.string.common_input_searchcontent);
            } else {
                // Paging goes back to the first page before the new search runs, and returning
                // true marks the action as handled.
                activity.pageIndex = 0;
                activity.searchConsults();
                ViewUtils.hideKeyboard(activity, v);
                return true;
            }
        }
        return false;
    }
}
