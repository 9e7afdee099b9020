/*
 * Result handler for the sign request. Success hides the bottom button so it cannot be tapped
 * again, and failure does nothing.
 */
package me.velneto.doctor.activity.fragment1;

import android.view.View;

import me.velneto.doctor.callback.TextCallback;

class SignUserDetailApplyCallback implements TextCallback{
    final SignUserDetailActivity activity;
    SignUserDetailApplyCallback(SignUserDetailActivity activity){
        this.activity=activity;
    }
    @Override
    public void onSuccess(String response) {
        activity.bottomButton.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String error) {

    }
}
