/*
 * Toggles a grid image in or out of the selection kept on ImgsUI. It tints the photo, shows or
 * hides the selected mark, adds or removes a preview in selectedLayout keyed by position, and
 * updates selectedPaths and the count label. No more than four images can be selected at once.
 */
package me.velneto.doctor.activity.chooseimg;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.FileNotFoundException;

import me.velneto.doctor.util.Utils;

class ItemSelectListener implements SelectListener{
	final ImgsUI ui;

	ItemSelectListener(ImgsUI ui) {
		this.ui = ui;
	}

	@Override
	public void onItemSelected(View view, int position, CheckBox checkBox, ImageView selectedMark, ImageView photoView) {
		String path = ui.imgsAdapter.paths.get(position);
		if(checkBox.isChecked()){
			checkBox.setChecked(false);
			if(selectedMark != null){
				selectedMark.setVisibility(View.INVISIBLE);
			}
			photoView.setColorFilter(Color.parseColor("#00000000"));
			// The preview is looked up by position, the key it was stored under when it was
			// selected.
			ui.selectedLayout.removeView(ui.selectedImageViews.get(position));
			ui.selectedPaths.remove(path);
			// The label counts the preview views in the layout, not the entries in selectedPaths.
			ui.selectedCountText.setText("已选择 " + ui.selectedLayout.getChildCount()+" 张");
		}else{
			try {
				// The cap is checked before any state changes, so a fifth pick leaves everything
				// as it was.
				if(ui.selectedPaths.size()>=4){
					Utils.showToast("一次最多选择4张图片哦~~");
					return;
				}
				checkBox.setChecked(true);
				if(selectedMark != null){
					selectedMark.setVisibility(View.VISIBLE);
				}
				photoView.setColorFilter(Color.parseColor("#77000000"));
				Log.i("img", "img choise position->"+position);
				ImageView p = ui.createSelectedImage(path, position,checkBox);
				if(p != null){
					ui.selectedImageViews.put(position, p);
					ui.selectedPaths.add(path);
					ui.selectedLayout.addView(p);
					ui.selectedCountText.setText("已选择 " + ui.selectedLayout.getChildCount()+" 张");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// 预览建不起来时撤销选中效果，与未记录的路径一致
				checkBox.setChecked(false);
				if(selectedMark != null){
					selectedMark.setVisibility(View.INVISIBLE);
				}
				photoView.setColorFilter(Color.parseColor("#00000000"));
			}
		}
	}
}
