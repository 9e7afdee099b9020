/*
 * Callback for a click on an item view, giving the clicked view and its position.
 */
package me.velneto.doctor.callback;

import android.view.View;

/**
 * View自定义点击监听
 */
public interface ViewClickListener {
    public void onItemViewClick(View v, int position);
}
