/*
 * Opens the photo-source dialog only when the tapped cell is the one just after the last image and
 * fewer than four images are selected. For example, with 3 images, a tap at position 3 opens it,
 * and a tap at positions 0 to 2 does nothing.
 */
package me.velneto.doctor.activity.fragment3;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class WriteArticleGridItemClickListener implements OnItemClickListener {
	final WriteArticleActivity activity;
	
	WriteArticleGridItemClickListener(WriteArticleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		if(position==activity.selectedImages.size()&&activity.selectedImages.size()<4){
		    activity.showPickDialog();
		}
	}
}
