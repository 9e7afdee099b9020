/*
 * Activity that shows one folder's images in a grid for picking. The folder arrives as a
 * FileTraversal parcel under the "data" extra. The grid adapter gets an ItemSelectListener bound
 * to this activity, and createSelectedImage builds thumbnails for the bottom preview strip,
 * loading them through ImageScanner. The OK button appends selectedPaths to the shared DataModel
 * photo list and closes the screen with an animation.
 */
package me.velneto.doctor.activity.chooseimg;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.DataModel;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/**
 * 一个文件夹中的图片，选择后交给发帖页
 */
public class ImgsUI extends BaseActivity implements View.OnClickListener {

	GridView					gridView;
	ImgsAdapter					imgsAdapter;
	ImageScanner				imageScanner;
	LinearLayout				selectedLayout;
	TextView					selectedCountText;
	/**
	 * Preview views keyed by grid position, so a second click on the same cell removes its preview.
	 */
	HashMap<Integer, ImageView>	selectedImageViews	= new HashMap<Integer, ImageView>();
	ArrayList<String>			selectedPaths		= new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgs);

		// getParcelable rebuilds the folder through FileTraversal.CREATOR; both the title and the
		// grid come from it.
		FileTraversal folder = getIntent().getExtras().getParcelable("data");
		imageScanner = new ImageScanner(this);
		((TextView) findViewById(R.id.aim_tv_title)).setText(folder.folderName);
		gridView = (GridView) findViewById(R.id.aim_gv_imgs);
		selectedLayout = (LinearLayout) findViewById(R.id.aim_ll_selected);
		selectedCountText = (TextView) findViewById(R.id.aim_tv_count);
		findViewById(R.id.aim_btn_ok).setOnClickListener(this);

		// The grid shows the folder's paths in their parcelled order.
		imgsAdapter = new ImgsAdapter(this, folder.filePaths, new ItemSelectListener(this));
		// 选择模式：不显示删除图标
		imgsAdapter.setDeleteMode(false);
		gridView.setAdapter(imgsAdapter);
	}

	/**
	 * 已选图片的缩略图，加到底部的预览栏
	 */
	ImageView createSelectedImage(String path, int position, CheckBox checkBox) throws FileNotFoundException {
		// The file may have been removed since the folder was scanned.
		if (!new File(path).exists()) {
			throw new FileNotFoundException(path);
		}
		// Thumbnails are 50dp squares, with a 5dp right margin separating neighbours.
		int size = Utils.dpToPx(this, 50);
		ImageView imageView = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = Utils.dpToPx(this, 5);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loading is delegated to ImageScanner with a PreviewImageCallback bound to this activity;
		// the view is returned right after the call.
		imageScanner.loadImage(imageView, new PreviewImageCallback(this), path);
		return imageView;
	}

	/**
	 * 确定：选中的图片加入发帖页的图片列表，发帖页在 onResume 中重新读取
	 */
	@Override
	public void onClick(View v) {
		// addAll appends, so paths already in the shared list stay, and duplicates are not
		// filtered out.
		DataModel.getInstance().getmCurrentPhotoList().addAll(selectedPaths);
		ViewUtils.finishWithAnimation(this);
	}
}
