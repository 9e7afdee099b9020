/*
 * Join button handler: sends the bound circle's id, as text, with operation type "1" to
 * CircleAdapter.joinCommunity, which posts the request.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import me.velneto.doctor.bean.CircleItemInfo;

class CircleJoinClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    final CircleItemInfo data;

    CircleJoinClickListener(CircleAdapter adapter, CircleItemInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        adapter.joinCommunity(data.getId() + "", "1");
    }
}
