/*
 * Camera button of the picture chooser; delegates to takePhoto, which picks the output file and
 * starts the camera.
 */
package me.velneto.doctor.activity;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final SelectPicActivity activity;

    TakePhotoClickListener(SelectPicActivity selectPicActivity) {
        this.activity = selectPicActivity;
    }

    @Override
    public void onClick(View v) {
        activity.takePhoto();
    }
}
