/*
 * Delete button handler for UpdateImageAdapter. It removes the path at the captured position from
 * the adapter's list, stores that list in the DataModel singleton as the current photo list, and
 * refreshes the grid.
 */
package me.velneto.doctor.adapter;

import android.view.View;

import java.util.ArrayList;

import me.velneto.doctor.bean.DataModel;

class ImageDeleteListener implements View.OnClickListener {
    final UpdateImageAdapter adapter;
    final int position;

    ImageDeleteListener(UpdateImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.mList.remove(position);
        DataModel.getInstance().setmCurrentPhotoList((ArrayList) adapter.mList);
        adapter.notifyDataSetChanged();
    }
}
