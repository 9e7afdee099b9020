/*
 * Forwards a tap on an article row's like icon to the adapter's ViewClickListener, along with the
 * row view and the position captured when the row was bound.
 */
package me.velneto.doctor.adapter;

import android.view.View;

class ArticleLikeClickListener implements View.OnClickListener {
    final ArticleAdapter adapter;
    final View itemView;
    final int position;

    ArticleLikeClickListener(ArticleAdapter adapter, View itemView, int position) {
        this.adapter = adapter;
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemViewClick(itemView, position);
    }
}
