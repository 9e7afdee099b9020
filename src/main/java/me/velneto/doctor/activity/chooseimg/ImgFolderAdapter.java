/*
 * List adapter for the folder rows: each row shows a folder's name, its image count and a
 * thumbnail of its first image, read from the string maps under the three KEY_ names. Row views
 * are inflated once per position and kept in views, and convertView is ignored. Thumbnails are
 * cached in bitmaps by AdapterImageCallback, so a row seen again skips decoding.
 */
package me.velneto.doctor.activity.chooseimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;

public class ImgFolderAdapter extends BaseAdapter {

	Context							context;
	List<HashMap<String, String>>	data;
	ImageScanner					loader;
	/**
	 * Has one slot per row, sized when the adapter is built, and is filled by AdapterImageCallback
	 * after a background decode.
	 */
	Bitmap[]						bitmaps;
	HashMap<Integer, View>			views;

	/**
	 * These keys must match the ones ImgFolderListUI puts into each row map.
	 */
	String							KEY_FILE_NAME		= "filename";
	String							KEY_FILE_COUNT		= "filecount";
	String							KEY_IMG_PATH		= "imgpath";
	
	/**
	 * Stays -1 and is never changed; the views are cached by position in views.
	 */
	private int selectedPosition = -1;

	public ImgFolderAdapter(Context context, List<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.data = data;
		this.bitmaps = new Bitmap[data.size()];
		this.loader = new ImageScanner(context);
		this.views = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder = null;
		View cv = null;

		// 按位置缓存视图
		if (!views.containsKey(position)) {
			holder = new FolderViewHolder();
			cv = LayoutInflater.from(context).inflate(R.layout.img_folder_adapter, null);
			holder.photo = (ImageView) cv.findViewById(R.id.filephoto_imgview);
			holder.fileCount = (TextView) cv.findViewById(R.id.tv_filecount);
			holder.fileName = (TextView) cv.findViewById(R.id.tv_filename);
			cv.setTag(holder);
			views.put(position, cv);
		} else {
			holder = (FolderViewHolder) views.get(position).getTag();
			cv = views.get(position);
		}

		holder.fileName.setText(data.get(position).get(KEY_FILE_NAME));
		holder.fileCount.setText(data.get(position).get(KEY_FILE_COUNT));

		// The slot stays null until the decode finishes, so a row drawn again before then starts
		// another load.
		if (bitmaps[position] == null) {
			loader.loadImage(holder.photo, 
					new AdapterImageCallback(this,position), data.get(position).get(KEY_IMG_PATH));
		} else {
			holder.photo.setImageBitmap(bitmaps[position]);
		}

		return cv;
	}

	class FolderViewHolder {
		public ImageView	photo;
		public TextView		fileCount;
		public TextView		fileName;
	}

}
