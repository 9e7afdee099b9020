/*
 * Opens ImagPagerUtil over the article's picture URLs when the picture strip is tapped. The
 * adapter's context is cast to Activity, so the adapter must be created with an Activity.
 */
package me.velneto.doctor.adapter;

import android.app.Activity;
import android.view.View;

import java.util.List;

import me.velneto.doctor.bean.ImagPagerUtil;

class PictureClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    final List<String> pictures;

    PictureClickListener(ArticleAdapter adapter, List<String> pictures) {
        this.adapter = adapter;
        this.pictures = pictures;
    }

    @Override
    public void onClick(View v) {
        new ImagPagerUtil((Activity) adapter.mContext, pictures).show();
    }
}
