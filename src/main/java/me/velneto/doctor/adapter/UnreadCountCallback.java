/*
 * Receives a RongIM unread-count result for one ServiceAdapter row and shows that row's badge when
 * the count is positive.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import io.rong.imlib.RongIMClient;

class UnreadCountCallback extends RongIMClient.ResultCallback<Integer>{
    final ServiceAdapter owner;
    final ServiceAdapter.ServiceViewHolder holder;

    UnreadCountCallback(ServiceAdapter serviceAdapter, ServiceAdapter.ServiceViewHolder holder) {
        this.owner = serviceAdapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess(Integer count) {
        showUnreadCount(count);
    }

    /**
     * An error changes nothing, so the badge keeps its previous visibility.
     */
    @Override
    public void onError(RongIMClient.ErrorCode e) {
    }

    public void showUnreadCount(Integer count) {
        // A count of 3 shows the badge; 0 hides it.
        if (count > 0) {
            holder.msgCount.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            holder.msgCount.setVisibility(View.INVISIBLE);
        }
    }
}
