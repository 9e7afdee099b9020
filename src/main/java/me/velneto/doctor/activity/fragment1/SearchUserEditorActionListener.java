/*
 * Editor listener for the user search field that submits the search on the keyboard's search
 * action or on an Enter key press.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.velneto.doctor.util.ViewUtils;

class SearchUserEditorActionListener implements TextView.OnEditorActionListener{
    final SearchUserActivity activity;
    SearchUserEditorActionListener(SearchUserActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event can be null for keyboard actions, so it is checked first. Only the key-down of
        // Enter matches, so the matching key-up does not submit a second time.
        if(actionId == EditorInfo.IME_ACTION_SEARCH
                ||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN)) {
            activity.submitSearch();
            ViewUtils.hideKeyboard(activity, v);
            // Returning true marks the action as handled; any other action is left to the default
            // handling.
            return true;
        }else{
            return false;
        }
    }
}
