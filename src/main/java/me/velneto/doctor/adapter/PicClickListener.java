/*
 * Click handler for a reply picture: each click calls show on the ImagPagerUtil that
 * OnlineReplyAdapter built for that row's single image.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import me.velneto.doctor.bean.ImagPagerUtil;

class PicClickListener implements View.OnClickListener {
    final OnlineReplyAdapter owner;
    final ImagPagerUtil pagerUtil;

    PicClickListener(OnlineReplyAdapter adapter, ImagPagerUtil imagPagerUtil) {
        this.owner = adapter;
        this.pagerUtil = imagPagerUtil;
    }

    @Override
    public void onClick(View v) {
        pagerUtil.show();
    }
}
