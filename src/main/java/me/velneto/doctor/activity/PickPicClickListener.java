/*
 * Gallery button of the picture chooser; delegates to pickFromGallery, which prepares the output
 * file and opens the image picker.
 */
package me.velneto.doctor.activity;

import android.view.View;

class PickPicClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    PickPicClickListener(SelectPicActivity selectPicActivity) {
        this.activity = selectPicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pickFromGallery();
    }
}
