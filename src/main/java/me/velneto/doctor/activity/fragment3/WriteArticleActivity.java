/*
 * Screen for writing an article in a community: it collects a title, a body and photos. On the
 * title-bar action it either publishes at once, or, when photos are selected, fetches an upload
 * token, uploads the photos one by one and then publishes with their keys. selectedImages is the
 * shared DataModel photo list, so photos picked in the chooser screen appear on resume, and
 * PublishArticleCallback clears the list after a successful post. ImageUploadCompletionHandler
 * reads and writes the upload state (pendingUploads, uploadedKeys and both counters). The loading
 * dialog opened before the token request is closed by whichever step ends the chain.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.chooseimg.ImgFolderListUI;
import me.velneto.doctor.adapter.UpdateImageAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.DataModel;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.FileHelper;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/**
 * 发文章页面
 */
public class WriteArticleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera intent.
     */
    private static final int REQUEST_CAPTURE = 100;
    /**
     * A result with this request code saves the returned bitmap into photoFile and adds that
     * file's path to the list.
     */
    private static final int REQUEST_CROP = 99;
    private EditText titleEdit;
    private EditText contentEdit;
    private GridView picGrid;

    /**
     * Read from the "communityid" intent extra and sent under the same name when publishing.
     */
    private String communityId;

    /**
     * A single UploadManager instance serves every upload and retry from this screen.
     */
    protected UploadManager uploadManager = new UploadManager();

    private String title;
    private String content;
    /**
     * Holds the DataModel photo list object, so additions made here and in the chooser screen are
     * visible to both.
     */
    ArrayList<String> selectedImages;
    private UpdateImageAdapter imageAdapter;
    Dialog pickDialog;
    private Button photoButton, takePhotoButton, cancelButton;
    /**
     * Set just before the camera is launched. Both the capture and the crop results read and write
     * this file.
     */
    private File photoFile;
    Dialog loadingDialog;
    /**
     * 已上传的图片key
     */
    ArrayList<String> uploadedKeys =new ArrayList<String>();
    /**
     * 待上传的图片
     */
    HashMap<String,String> pendingUploads;
    /**
     * Incremented on each successful upload and reset to zero at the start of every batch.
     */
    int uploadedCount;
    /**
     * Failures across the whole batch, reset to zero by uploadAllImages.
     */
    int uploadFailures;
    /**
     * Created with the activity, so delayed retries posted to it run on the main thread.
     */
    Handler handler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        DataModel.getInstance().setCurrentActivity(WriteArticleActivity.class);
        // The list is read again on every resume so photos chosen in the picker screen show up in
        // the grid.
        loadSelectedPhotos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_article);
        initViews();
        loadSelectedPhotos();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.fragment3_text16);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.fragment3_text15);
        titleEdit = (EditText) getView(R.id.awa_et_title);
        contentEdit = (EditText) getView(R.id.awa_et_content);
        picGrid = (GridView) getView(R.id.awa_gv_pic);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        // A touch outside the loading dialog cannot close it while requests are running.
        loadingDialog.setCanceledOnTouchOutside(false);
        title_right_tv.setOnClickListener(this);
        picGrid.setOnItemClickListener(new WriteArticleGridItemClickListener(this));
        communityId = getIntent().getStringExtra("communityid");
        initPickDialog();
    }

    private void loadSelectedPhotos() {
        selectedImages = DataModel.getInstance().getmCurrentPhotoList();
        refreshImageGrid();

    }

    private void refreshImageGrid() {
        // The adapter is built once over selectedImages. Later calls only notify it and re-apply
        // the add and delete flags.
        if (imageAdapter == null) {
            imageAdapter = new UpdateImageAdapter(this, selectedImages);
            imageAdapter.setShowDelete(true);
            imageAdapter.setAddEnabled(true);
            picGrid.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
            imageAdapter.setAddEnabled(true);
            imageAdapter.setShowDelete(true);
        }
    }

    private void initPickDialog() {
        pickDialog = new Dialog(this, R.style.common_dialog_style);
        RelativeLayout view = (RelativeLayout) View.inflate(this, R.layout.view_userpic, null);
        photoButton = (Button) view.findViewById(R.id.view_userpic_bt_photo);
        takePhotoButton = (Button) view.findViewById(R.id.view_userpic_bt_takephoto);
        cancelButton = (Button) view.findViewById(R.id.view_userpic_bt_cancel);
        photoButton.setOnClickListener(this);
        takePhotoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(new PickDialogCancelListener(this));
        pickDialog.setContentView(view);
        Window dialogWindow = pickDialog.getWindow();
        ViewGroup.LayoutParams params = dialogWindow.getAttributes();
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The dialog is made as wide as the display and anchored to the bottom, with a vertical
        // animation style.
        params.width = point.x;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anin_verticle_style);
    }

    /**
     * 显示选择图片的dialog
     */
	final void showPickDialog() {
        // 弹出对话框
        pickDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_userpic_bt_photo:
                pickDialog.dismiss();
                // 打开图片选择器
                openImagePicker();
                break;
            case R.id.view_userpic_bt_takephoto:
                pickDialog.dismiss();
                if (selectedImages.size() > 4) {
                    Utils.showToast("最多选择4张图片哦~~");
                    return;
                }
                // 打开相机
                Intent picture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(FileHelper.uploadDir);
                // Creates the upload directory if it is missing, so the camera has a place to
                // write photoFile.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // 自定义文件名称
                photoFile = new File(FileHelper.uploadDir,
                        createPhotoFileName());
                // With EXTRA_OUTPUT set, the camera writes the full image into photoFile instead
                // of returning a thumbnail.
                picture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
                startActivityForResult(picture, REQUEST_CAPTURE);
                break;
            case R.id.title_right_tv:
                // Concatenating with "" turns the Editable into a String.
                title = titleEdit.getText() + "";
                content = contentEdit.getText() + "";
                // A title must be present and the content must be at least 10 characters long. For
                // example, a 9-character body is rejected with a toast.
                if (TextUtils.isEmpty(title)) {
                    Utils.showToast(R.string.fragment3_text17);
                } else if (content.length() < 10) {
                    Utils.showToast(R.string.fragment3_text18);
                } else {
                    // With photos, the flow is token, then uploads, then publish. Without photos,
                    // it publishes directly.
                    if (Utils.isListNotEmpty(selectedImages)) {
                        requestUploadToken();
                    } else {
                        publishArticle();
                    }
                }
                break;
            default:
                break;
        }
    }

	private void requestUploadToken() {
		// Shown here and closed later by a token failure, the end of the upload chain or the
		// publish callback.
		loadingDialog.show();
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Phonenum", UserPrefs.getPhoneNum());
		// The token reply is handled by UploadTokenCallback, which calls uploadAllImages.
		HttpHelper.sendPost("http://api.clinic-app.example:8082/V2/IMAPI/GetTokenApi.aspx/GetQLUPToken", param, createTokenCallback());
	}
	
	private TextCallback createTokenCallback(){
		return new UploadTokenCallback(this);
	}
	
	/**
	 * 获取上传token成功，上传图片
	 * @param uploadToken
	 */
	protected void uploadAllImages(String uploadToken){
		  // 上传图片
		pendingUploads = new HashMap<String,String>();
		// Both counters restart for each publish attempt, so the failure limit applies per batch.
		uploadedCount = 0;
		uploadFailures = 0;
		for(int i=0;i<selectedImages.size();i++){
			String filePath = selectedImages.get(i);
			// Each file gets a generated unique key that keeps its extension, and the map sends
			// that key back to the file path.
			String key = buildImageKey(filePath);
			pendingUploads.put(key,filePath);
		}
		// Only the first entry is started here; ImageUploadCompletionHandler starts each later
		// one.
		if(pendingUploads.size()>0){
			String key = pendingUploads.keySet().iterator().next();
			uploadImage(uploadToken,pendingUploads.get(key),key);
		}
	}

	private String buildImageKey(String filePath) {
		// The extension is taken from the last dot. For example, "/a/b.png" gives ".png", and a
		// path with no dot falls back to ".jpg".
		int dotIndex = filePath.lastIndexOf(".");
		String ext = dotIndex >= 0 ? filePath.substring(dotIndex) : "";
		if(TextUtils.isEmpty(ext)){
			ext = ".jpg";
		}
		return FileHelper.generateUniqueFileName()+ext;
	}
	
	/**
	 * Uploads one file under the given key; its completion handler decides whether to continue,
	 * retry or publish.
	 */
	protected void uploadImage(String uploadToken,final String filePath,final String key){
		// When offline this shows a toast, closes the loading dialog and the chain stops.
		if(!Utils.isNetworkAvailable()){
        	Utils.showToast(R.string.other_uploadpic_text1);
        	loadingDialog.dismiss();
        }else{
          // The completion handler keeps the same token, so later files and retries reuse it
          // without a new request.
          uploadManager.put(filePath, key, uploadToken, new ImageUploadCompletionHandler(this, uploadToken), new UploadOptions(null, null, false,
                  new ImageUploadProgressLogger(this), null));
        }
	}

    @SuppressWarnings("deprecation")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP:// 裁剪图片
                    if (data != null) {
                        saveCroppedBitmap(data);
                        if (selectedImages == null) {
                            selectedImages = DataModel.getInstance()
                                    .getmCurrentPhotoList();
                        }
                        // Adds the path only if a file actually exists, so a failed save does not
                        // put a missing image in the list.
                        if (photoFile.isFile() && photoFile.exists()) {
                            selectedImages.add(photoFile.getAbsolutePath());
                        }
                        refreshImageGrid();
                    } else {
                        Log.i(TAG, "picture not found!");
                    }
                    break;
                case REQUEST_CAPTURE:
                    try {
                        // Decodes the camera image and re-encodes it over the same file as JPEG at
                        // quality 70 before it is added.
                        Bitmap bitmap = BitmapFactory.decodeFile(photoFile
                                .getAbsolutePath());
                        FileOutputStream fos = new FileOutputStream(photoFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                        fos.close();
                        bitmap.recycle();
                        if (selectedImages == null) {
                            selectedImages = DataModel.getInstance()
                                    .getmCurrentPhotoList();
                        }

                        if (photoFile.isFile() && photoFile.exists()) {
                            selectedImages.add(photoFile.getAbsolutePath());
                            try {
                                // Also inserts the photo into the system gallery and asks the
                                // media scanner to index the file. A failed insert is only logged.
                                MediaStore.Images.Media.insertImage(
                                        getContentResolver(),
                                        photoFile.getAbsolutePath(),
                                        createPhotoFileName(), null);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                    .parse("file://" + photoFile)));
                        }
                        refreshImageGrid();
                    } catch (Exception e) {
                        // If decodeFile returns null, compress throws and lands here, so the photo
                        // is not added and the grid is not refreshed.
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * Called either directly or after the last image upload; it closes the loading dialog itself
	 * only on the offline path, and the publish callback closes it otherwise.
	 */
	final void publishArticle() {
		// Offline, it shows a toast and closes the dialog, and nothing is sent.
		if(!Utils.isNetworkAvailable()){
            Utils.showToast(R.string.common_network);
            loadingDialog.dismiss();
        }else{
		    HashMap<String,String> parameters = new HashMap<String, String>();
		    parameters.put("communityid",communityId);
		    parameters.put("docid",UserPrefs.getUserId()+"");
		    parameters.put("name",title);
		    parameters.put("content",content);
		    StringBuilder sb = new StringBuilder();
		    // Each key is followed by a comma, so "a.jpg" and "b.png" become "a.jpg,b.png,". The
		    // value is an empty string when no images were uploaded.
		    if(uploadedKeys!=null&&uploadedKeys.size()>0){
		        for(int i=0;i<uploadedKeys.size();i++){
		            sb.append(uploadedKeys.get(i)+",");
		        }
		    }
		    parameters.put("qiniukeys",sb.toString());
		    // The reply is handled by PublishArticleCallback.
		    HttpHelper.sendPost("http://api.clinic-app.example:8083/V25/Community/Community.aspx/publishNote", parameters,createPublishCallback());
        }
		
	}
	
	private TextCallback createPublishCallback(){
		return new PublishArticleCallback(this);
	}

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // The chooser is started without waiting for a result; its selection comes back through
        // the DataModel list read in onResume.
        startActivity(new Intent(this, ImgFolderListUI.class));
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    /**
     * @param data 保存裁剪后的图片
     */
    private void saveCroppedBitmap(Intent data) {
        // Takes the "data" bitmap from the result extras. Without extras, photoFile is left
        // untouched.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            try {
                FileOutputStream fos = new FileOutputStream(photoFile);
                photo.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String createPhotoFileName() {
        // 照片命名
        String fileName = "";
        Date date = new Date(System.currentTimeMillis());
        // Builds "IMG_" followed by the date and time to the second and ".jpg", in the default
        // locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        fileName = dateFormat.format(date) + ".jpg";
        return fileName;
    }
}
