/*
 * Finds every image known to the media store, groups the paths into folders and decodes
 * reduced-size thumbnails. getImageFolders builds on getImagePaths and getFolderName. loadImage
 * runs decodeSampledBitmap in a BitmapLoadTask off the main thread and hands the result to an
 * ImageLoadCallback back on the main thread.
 */
package me.velneto.doctor.activity.chooseimg;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 加载此手机所有的图片
 *
 */
public class ImageScanner {

	Context							context;

	public ImageScanner(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 获取所有图片
	 */
	public ArrayList<String> getImagePaths() {
		// The Intent is built only to read back its data Uri, the external images content Uri,
		// which is then queried.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Uri data = intent.getData();

		String[] columns = { MediaStore.Images.Media.DATA };

		ArrayList<String> imagePaths = new ArrayList<String>();

		Cursor cursor = context.getContentResolver().query(data, columns, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Only the file path column is requested, so index 0 of each row is that path; a
				// null cursor leaves the list empty.
				String path = cursor.getString(0);
				File file = new File(path);
				imagePaths.add(file.getAbsolutePath());// 获取图片的绝对路径
			}
		}
		return imagePaths;
	}

	/**
	 * 获取所有图片的文件夹名
	 */
	public List<FileTraversal> getImageFolders() {
		List<FileTraversal> folders = new ArrayList<FileTraversal>();
		List<String> filePaths = getImagePaths();
		List<String> folderNames = new ArrayList<String>();
		if (filePaths != null) {
			// The TreeSet drops duplicate folder names and sorts them, so folders come out in
			// alphabetical name order.
			Set<String> folderNameSet = new TreeSet<String>();
			for (int i = 0; i < filePaths.size(); i++) {
				folderNames.add(getFolderName(filePaths.get(i)));
			}

			for (int i = 0; i < folderNames.size(); i++) {
				folderNameSet.add(folderNames.get(i));
			}

			String[] folderNameArray = folderNameSet.toArray(new String[0]);

			for (int i = 0; i < folderNameArray.length; i++) {
				String folderName = folderNameArray[i];
				FileTraversal f = new FileTraversal();
				f.folderName = folderName;
				folders.add(f);
			}

			// Each folder scans every path, and matching is by last directory name only, so
			// /a/Camera and /b/Camera merge into one entry.
			for (int i = 0; i < folders.size(); i++) {
				for (int j = 0; j < filePaths.size(); j++) {
					if (folders.get(i).folderName.equals(getFolderName(filePaths.get(j)))) {
						folders.get(i).filePaths.add(filePaths.get(j));
					}
				}
			}
		}

		return folders;
	}

	/**
	 * 生成缩放后的图片
	 * @param uri
	 * @param reqWidth
	 * @param reqHeight
	 * @throws FileNotFoundException
	 */
	public Bitmap decodeSampledBitmap(Uri uri,int reqWidth,int reqHeight) throws FileNotFoundException {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// This first pass reads only the size, and the stream is opened again below because this
		// decode consumes it.
		BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri),null,op);
		// Example: a 1000x600 image with a 200x200 request gives ratios 5.0 and 3.0, ceilings 5
		// and 3, and inSampleSize 5. A 1000x150 image gives a height ceiling of 1, so no sampling
		// is set and it decodes at full size.
		float scaleW = (float) op.outWidth / reqWidth;
		float scaleH = (float) op.outHeight / reqHeight;
		int inSampleSize = (int) Math.ceil(scaleW);
		int sampleSizeH = (int) Math.ceil(scaleH);
		if (inSampleSize > 1 && sampleSizeH > 1) {
			if (inSampleSize > sampleSizeH) {
				op.inSampleSize = inSampleSize;
			} else {
				op.inSampleSize = sampleSizeH;
			}
		}
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, op);
	}

	/**
	 * 获取文件夹名称
	 * @param filePath
	 */
	public String getFolderName(String filePath) {
		// For /sdcard/DCIM/a.jpg the pieces are "", sdcard, DCIM and a.jpg, and the one before
		// last, DCIM, is returned; a path with no slash gives one piece, and index -1 throws.
		String[] folderName = filePath.split("/");
		return folderName != null ? folderName[folderName.length - 2] : null;
	}

	/**
	 * Returns at once; the callback runs later, and only when decoding gave a non-null bitmap.
	 */
	public void loadImage(ImageView view, ImageLoadCallback callback, String... filePath) {
		BitmapLoadTask task = new BitmapLoadTask(view,callback);
		task.execute(filePath);
	}

	public class BitmapLoadTask extends AsyncTask<String, Object, Bitmap> {
		ImageView	target;
		ImageLoadCallback callback;
		BitmapLoadTask(ImageView target,ImageLoadCallback callback) {
			super();
			this.target = target;
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return decodeFiles(params);
		}

		protected Bitmap decodeFiles(String... params) {
			Bitmap bitmap = null;
			try {
				if (params != null) {
					// Each path is decoded in turn and each result replaces the last, so only the
					// final path's bitmap is returned. A missing file ends the loop with whatever
					// was decoded before it.
					for (int i = 0; i < params.length; i++) {
						bitmap = decodeSampledBitmap(Uri.fromFile(new File(params[i])), 200, 200);
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			deliverBitmap(result);
		}

		protected void deliverBitmap(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if(bitmap != null){
				callback.onImageLoaded(target, bitmap);
			}
		}

	}

}
