/*
 * Hook called when a grid item is tapped, given its position, check box, selected mark and photo
 * view.
 */
package me.velneto.doctor.activity.chooseimg;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

/**
 * 图片选择监听器
 *
 */
public interface SelectListener {
	public void onItemSelected(View parent, int position, CheckBox checkBox, ImageView selectedMark, ImageView photoView);
}
