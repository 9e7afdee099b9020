/*
 * Handles the delete icon: it removes the path at its position from the adapter's list, hands that
 * same list to DataModel, then redraws the grid.
 */
package me.velneto.doctor.activity.chooseimg;

import android.view.View;

import me.velneto.doctor.bean.DataModel;

class DeleteClickListener implements View.OnClickListener {
	final ImgsAdapter adapter;
	final int pos;

	DeleteClickListener(ImgsAdapter adapter, int position) {
		this.adapter = adapter;
		this.pos = position;
	}

	@Override
	public void onClick(View v) {
		adapter.paths.remove(pos);
		DataModel.getInstance().setmCurrentPhotoList(adapter.paths);
		adapter.notifyDataSetChanged();
	}
}
