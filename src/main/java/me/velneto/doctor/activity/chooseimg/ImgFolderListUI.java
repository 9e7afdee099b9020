/*
 * Screen that lists image folders; choosing one opens ImgsUI for that folder and closes this
 * screen. onCreate scans the media store on the calling thread and turns each FileTraversal into a
 * row map for ImgFolderAdapter. It keeps folders so that a clicked index maps straight back to its
 * FileTraversal.
 */
package me.velneto.doctor.activity.chooseimg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;

public class ImgFolderListUI extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView					listView;
	ImageScanner				imageScanner;
	ImgFolderAdapter			folderAdapter;
	List<FileTraversal>			folders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_folder_list);

		listView = (ListView) findViewById(R.id.listView1);
		imageScanner = new ImageScanner(this);

		folders = imageScanner.getImageFolders();
		List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		Bitmap[] b = null;
		if(folders != null){
			b = new Bitmap[folders.size()];
			for (int i = 0; i < folders.size(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				// The count label is the path count followed by 张. Every folder has at least one
				// path, because its name was taken from one, so get(0) below finds an element.
				item.put("filecount",folders.get(i).filePaths.size()+"张");
				item.put("imgpath", folders.get(i).filePaths.get(0)==null?null:folders.get(i).filePaths.get(0) );
				item.put("filename", folders.get(i).folderName);
				list.add(item);
			}
		}
		
		folderAdapter = new ImgFolderAdapter(this, list);
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

		Intent intent = new Intent(this, ImgsUI.class);
		Bundle b = new Bundle();
		// The rows were built in the same order as folders, so index picks the matching
		// FileTraversal, which is sent as a Parcelable under the key data.
		b.putParcelable("data", folders.get(index));
		intent.putExtras(b);
		startActivity(intent);
		this.finish();
		this.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the reverse transition; every key returns false without
		// calling the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			this.overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
		}
		return false;
	}
}
