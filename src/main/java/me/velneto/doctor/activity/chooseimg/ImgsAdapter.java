/*
 * Grid adapter over a list of image paths, showing a delete icon in delete mode. Views are built
 * once per position and kept in views. Thumbnails are decoded through ImageScanner and cached in
 * bitmaps by GridImageCallback. A tap goes to the SelectListener and the delete icon goes to
 * DeleteClickListener, which edits paths in place, since paths is shared by reference with those
 * listeners.
 */
package me.velneto.doctor.activity.chooseimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;

/**
 * 图片选择查看
 */
public class ImgsAdapter extends BaseAdapter{

	ArrayList<String> paths;
	SelectListener selectListener;
	Context context;
	ImageScanner scanner;
	public Bitmap[] bitmaps;
	HashMap<Integer, View> views;
	
	/**
	 * True by default, so the grid starts with delete icons showing.
	 */
	private boolean deleteMode=true;//删除模式
	
	public void setDeleteMode(boolean deleteMode) {
		this.deleteMode = deleteMode;
	}

	/**
	 * setSelectedPosition also overwrites this, so it holds the largest built position only until
	 * that method is called.
	 */
	private int currentPosition = -1;// 已创建视图的最大位置

	public ImgsAdapter(Context context,ArrayList<String> paths,SelectListener selectListener) {
		super();
		this.context = context;
		this.paths = paths;
		this.selectListener = selectListener;
		this.scanner = new ImageScanner(context);
		this.views = new HashMap<Integer, View>();
	}

	/**
	 * Each call replaces bitmaps with a new empty array sized to paths, so thumbnails cached
	 * earlier are dropped and getView decodes them again. The array length also stays in step with
	 * paths after a delete.
	 */
	@Override
	public int getCount() {
		if(paths != null){
			bitmaps = new Bitmap[paths.size()];
			return paths.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPosition(int position) {
		currentPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cv = null;
		GridViewHolder holder = null;
		
		// A view is made once for each position and kept under it, in whatever order positions are
		// asked for.
		if(!views.containsKey(position)){
			currentPosition = Math.max(currentPosition, position);
			cv = LayoutInflater.from(context).inflate(R.layout.item_imags, null);
			holder = new GridViewHolder();
			holder.photo = (ImageView) cv.findViewById(R.id.imageview1);
			holder.checkBox = (CheckBox) cv.findViewById(R.id.checkbox1);
			holder.deleteIcon = (ImageView) cv.findViewById(R.id.imgs_item_imge_delete);
			holder.selectedIcon = (ImageView) cv.findViewById(R.id.imgs_item_imge_selected);
			
			cv.setTag(holder);
			views.put(position, cv);
		}else{
			holder = (GridViewHolder) views.get(position).getTag();
			cv = views.get(position);
		}
		if(bitmaps[position] == null){
			scanner.loadImage(holder.photo, new GridImageCallback(position), paths.get(position));
		}else{
			holder.photo.setImageBitmap(bitmaps[position]);
		}
		// The check box is hidden in both modes; only the delete icon depends on deleteMode.
		if(deleteMode){
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
			holder.selectedIcon.setVisibility(View.GONE);
		}else{
			holder.deleteIcon.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.GONE);
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
		//已选中效果显示
		if(holder.checkBox.isChecked()){
			// The mark follows the check box state kept in the cached view, overriding the GONE
			// set in the mode block above.
			holder.selectedIcon.setVisibility(View.VISIBLE);
		}else{
			holder.selectedIcon.setVisibility(View.GONE);
		}
		
		// New listeners are attached on every call, each bound to this position.
		cv.setOnClickListener(new ItemClickListener(position, holder.checkBox,holder.selectedIcon,holder.photo));
		holder.deleteIcon.setOnClickListener(new DeleteClickListener(this, position));
		return cv;
	}
	
	class GridViewHolder{
		ImageView	photo;
		CheckBox	checkBox;
		ImageView deleteIcon;
		ImageView selectedIcon;
	}
	
	/**
	 * item 点击事件
	 *
	 */
	class ItemClickListener implements View.OnClickListener{
		int position;
		CheckBox checkBox;
		ImageView selectedMark = null;
		ImageView photoView = null;
		
		public ItemClickListener(int position, CheckBox checkBox) {
			super();
			this.position = position;
			this.checkBox = checkBox;
		}
		
		public ItemClickListener(int position, CheckBox checkBox,ImageView selectedMark,ImageView photoView) {
			super();
			this.position = position;
			this.checkBox = checkBox;
			this.selectedMark = selectedMark;
			this.photoView = photoView;
		}

		@Override
		public void onClick(View v) {
			// Nothing happens when there are no paths or no listener.
			if(paths != null){
				if(selectListener != null){
					selectListener.onItemSelected(v, position, checkBox, selectedMark, photoView);
				}
			}
		}
	}
	
	/**
	 * Grid item callback
	 */
	public class GridImageCallback implements ImageLoadCallback{
		int position;
		public GridImageCallback(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onImageLoaded(ImageView v, Bitmap bitmap) {
			// Writes into whichever bitmaps array is current when the decode finishes.
			bitmaps[position] = bitmap;
			v.setImageBitmap(bitmap);
		}
		
	}
}
