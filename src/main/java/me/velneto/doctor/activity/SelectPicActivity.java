/*
 * Lets the user pick a gallery image or take a camera photo, and returns a JPEG file path in the
 * "picFilePath" extra. Both buttons first choose photoFile, a time-named file in the upload
 * directory. Every later step writes into photoFile, and it is saved across recreation. Camera
 * results go straight to a 300x300 square crop. Gallery images are first downsampled and copied
 * into photoFile, then cropped only if a side still exceeds 300 pixels. The crop's returned bitmap
 * overwrites photoFile before the activity finishes.
 */
package me.velneto.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.velneto.doctor.R;
import me.velneto.doctor.util.FileHelper;
import me.velneto.doctor.util.Utils;

public class SelectPicActivity extends Activity {

    private static final String TAG = "SelectPicActivity";

    private Button photoButton;
    private Button takePhotoButton;
    private Button cancelButton;
    /**
     * Request codes that tell onActivityResult which launched screen is answering.
     */
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CROP = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Output file chosen before each launch; onActivityResult, the save methods and the final
     * result all use it.
     */
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_userpic);
        if (savedInstanceState != null) {
            // Restores the file so a result that arrives after recreation still knows where to
            // write and what to return.
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        photoButton = (Button) findViewById(R.id.view_userpic_bt_photo);
        takePhotoButton = (Button) findViewById(R.id.view_userpic_bt_takephoto);
        cancelButton = (Button) findViewById(R.id.view_userpic_bt_cancel);

        photoButton.setOnClickListener(new PickPicClickListener(this));

        takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));

        cancelButton.setOnClickListener(new CancelPicClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机或相册在前台时本页可能被重建，输出文件随状态保存
        outState.putSerializable("photoFile", photoFile);
    }

    final void takePhoto() {
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(FileHelper.uploadDir);
        // The upload directory is created if missing so the camera can write the output file into
        // it.
        if (!file.exists()) {
            file.mkdirs();
        }
        photoFile = new File(FileHelper.uploadDir, createImageFileName());
        // The camera writes the full image into photoFile, so the REQUEST_CAMERA branch never
        // reads the result intent.
        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intentPhoto, REQUEST_CAMERA);
    }

    final void pickFromGallery() {
        File file = new File(FileHelper.uploadDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Chosen ahead of the pick; saveBitmapFromPath later writes the picked image into it.
        photoFile = new File(FileHelper.uploadDir, createImageFileName());
        Intent intentPick = new Intent();
        intentPick.setType("image/*");
        intentPick.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentPick, REQUEST_PICK);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    private String createImageFileName() {
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // Names resolve only to the second, so two launches within the same second reuse the same
        // file name.
        SimpleDateFormat df = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.CHINA);
        return df.format(date) + ".jpg";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the chooser stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:
                    if (data != null) {
                        // Null when the MediaStore lookup fails, which leads to the toast asking
                        // for a locally stored image.
                        String path = getRealPathFromUri(data.getData());
                        if (TextUtils.isEmpty(path)) {
                            Utils.showToast("此照片不可用,请选择本地存储的图片");
                        } else {
                            handlePickedPath(path);
                        }
                    } else
                        Log.i(TAG, "picture not found!");
                    break;
                case REQUEST_CROP:
                    if (data != null){
                        // The path is returned only if photoFile exists; otherwise the chooser
                        // stays open.
                        if (photoFile.isFile() && photoFile.exists()){
                            saveBitmapFromExtras(data);
                            Intent intentBc = new Intent();
                            intentBc.putExtra("picFilePath",photoFile.getAbsolutePath());
                            setResult(RESULT_OK, intentBc);
                            finish();
                        }
                    } else
                        Log.i(TAG, "picture not found!");
                    break;
                case REQUEST_CAMERA:
                    // The camera has already written photoFile, so it goes straight to cropping.
                    Uri uri = Uri.fromFile(photoFile);
                    cropPicture(uri);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 保存裁剪后的bitmap
     */
    private void saveBitmapFromExtras(Intent data) {
        // With return-data set, the crop screen returns its bitmap under "data"; without extras
        // nothing is written, but the path is still returned.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            try {
                FileOutputStream outputStream = new FileOutputStream(photoFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 直接保存
     */
    private void saveBitmapFromPath(String picPath) {
        if(!TextUtils.isEmpty(picPath)){
            // Decodes the picked image, halved while its shorter side stays over 300 so a large
            // photo fits in memory and still goes to cropping, and re-encodes it into photoFile as
            // JPEG at quality 60. An image that cannot be decoded writes nothing.
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, options);
            options.inSampleSize = 1;
            // Example: for 4000x3000 the shorter side 3000 gives 1500, 750 and 375, which are all
            // over 300, so the size goes to 8; then 187 stops the loop, giving 500x375. An
            // undecodable file reports sizes of -1, so the loop never runs.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) > 300) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
            if (bitmap == null) {
                return;
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(photoFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getRealPathFromUri(Uri contentUri) {
        String filePath = null;
        String[] Proj = {MediaStore.Images.Media.DATA};
        try {
            // Looks up the file-system path behind the picked content URI through the MediaStore
            // DATA column.
            Cursor cursor = managedQuery(contentUri, Proj, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read; any exception here leaves the result null.
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    private void handlePickedPath(String path) {
        saveBitmapFromPath(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Re-reads the size of what was actually saved. Example: 500x375 goes to cropping, while
        // 280x200 is returned as is.
        BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
        if (options.outWidth > 300 || options.outHeight > 300) {
            Uri uri = Uri.fromFile(photoFile);
            cropPicture(uri);
        } else {
            if(photoFile.isFile() && photoFile.exists()){
                Intent intentBc = new Intent();
                intentBc.putExtra("picFilePath", photoFile.getAbsolutePath());
                setResult(RESULT_OK, intentBc);
                finish();
            }else {
                // Reached when nothing could be written to photoFile, for example when the picked
                // image failed to decode.
                Utils.showToast("找不到该图片");
            }
        }
    }

    private void cropPicture(Uri uri) {
        // Asks a crop screen to return a square 300x300 bitmap in its result extras, which
        // saveBitmapFromExtras then reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }
}
