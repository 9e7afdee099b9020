/*
 * Runs a knowledge search from the keyboard's search action or an Enter key press, then hides the
 * keyboard.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.velneto.doctor.util.ViewUtils;

class SearchKnowledgeEditorActionListener implements TextView.OnEditorActionListener {
    final SearchKnowledgeActivity activity;

    SearchKnowledgeEditorActionListener(SearchKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Because && binds tighter than ||, the Enter test groups as one clause, and unlike the
        // other search boxes it runs even when the box is empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.search();
            ViewUtils.hideKeyboard(activity, v);
            return true;
        }
        return false;
    }
}
