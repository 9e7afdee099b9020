/*
 * Click handler that expands or collapses one CircleAdapter row's bottom section and flips that
 * row's arrow icon.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import me.velneto.doctor.R;

class ExpandToggleListener implements View.OnClickListener {
    final CircleAdapter owner;
    final CircleAdapter.CircleHolder holder;

    ExpandToggleListener(CircleAdapter adapter, CircleAdapter.CircleHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // 切换底部布局的显示和箭头图标，按这一行自己的展开状态
        boolean expand = holder.bottomLayout.getVisibility() != View.VISIBLE;
        // GONE and INVISIBLE both count as collapsed, so the next click expands; the view's
        // visibility is the only stored state.
        holder.bottomLayout.setVisibility(expand ? View.VISIBLE : View.GONE);
        holder.actionButton.setImageResource(expand ? R.drawable.ic_up : R.drawable.ic_down);
    }
}
