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
        // 切换底部布局的显示和箭头图标，并翻转展开状态
        holder.bottomLayout.setVisibility(owner.lastPosition == -1 ? View.VISIBLE : View.GONE);
        holder.actionButton.setImageResource(owner.lastPosition == -1 ? R.drawable.ic_up : R.drawable.ic_down);
        owner.lastPosition = -owner.lastPosition;
    }
}
