/*
 * Opens WriteArticleActivity for the activity's circle, passing circleInfo's id as the string
 * extra "communityid".
 */
package me.velneto.doctor.activity.fragment3;

import android.content.Intent;
import android.view.View;

class WriteArticleClickListener implements View.OnClickListener {
    final CircleDetailActivity activity;

    WriteArticleClickListener(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WriteArticleActivity.class);
        intent.putExtra("communityid", "" + activity.circleInfo.getId());
        activity.startActivity(intent);
    }
}
