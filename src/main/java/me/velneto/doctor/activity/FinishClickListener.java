/*
 * Back button handler that finishes the article activity and returns to the screen that started
 * it.
 */
package me.velneto.doctor.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    FinishClickListener(ArticleActivity articleActivity) {
        this.activity = articleActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
