/*
 * Screen where a doctor adds a face photo plus license, title and ID-card pictures, then submits
 * them for approval. Each image view opens SelectPicActivity, and onActivityResult stores the
 * returned path in the slot remembered in picIndex. On submit, a chosen face photo first triggers
 * an upload-token request handled by UploadCodeCallback, and uploadFacePic and uploadFile send it.
 * Without a face photo, advanceUpload walks steps 1 to 3, sends each chosen certificate through
 * PicUploader, skips empty ones, and once past 3 calls validatePics, which either warns or posts
 * the approval request. uploadStep and progressDialog are package-private and reachable from the
 * callback classes built on this activity.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.SelectPicActivity;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.util.FileHelper;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.PicUploader;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;

/**
 * 上传凭证页
 *
 */
public class UploadAuthActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headerImage, licenseImage, titleImage, idcImage;
    private TextView tipText;
    private Button submitButton;
    private UserInfo userInfo;
    /**
     * Local paths chosen in this session; an empty one means advanceUpload skips that picture.
     */
    private String licensePath;
    private String titlePath;
    private String idcPath;
    ProgressDialog progressDialog;

    /**
     * Current certificate step: 1 license, 2 title, 3 ID card; any value above 3 means the
     * sequence is over and validation runs.
     */
    int uploadStep = 1;
    /**
     * Request code that ties onActivityResult back to pickPic.
     */
    private final int pickRequestCode = 11;
    private String currentPicPath;
    /**
     * 0 face, 1 license, 2 title, 3 ID card; it is set before the picker opens and read when the
     * picker's result returns.
     */
    private int picIndex;
    /**
     * True when the stored record already has a license or title picture URL, which lets
     * validatePics pass without new files.
     */
    private boolean hasPic;

    protected UploadManager uploadManager = new UploadManager();
    /**
     * Face photo path; when it is set, submit starts with the token request instead of the
     * certificate steps.
     */
    String facePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_auth);
        initViews();
        // Runs after initViews because it draws into the image views that initViews looks up.
        loadPics();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.launche_text32);
        title_right_tv.setText(R.string.common_cancel);
        title_right_tv.setVisibility(View.VISIBLE);

        headerImage = getView(R.id.aua_iv_header);
        licenseImage = getView(R.id.aua_rl1_iv2);
        titleImage = getView(R.id.aua_rl2_iv2);
        idcImage = getView(R.id.aua_rl3_iv2);

        tipText = getView(R.id.aua_rl1_tv2);
        submitButton = getView(R.id.btn_submit);

        // The tip string is parsed as HTML before it is shown.
        tipText.setText(Html.fromHtml(getString(R.string.launche_text24)));
        progressDialog = ViewUtils.createProgressDialog(this, getString(R.string.launche_text34));

        bindClicks();
    }

    private void bindClicks() {
        title_back.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        idcImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void loadPics() {
        userInfo = PersistentStore.loadUserInfo();
        ImageLoader loader = ImageLoader.getInstance();
        // options is assigned here before any use below; loading, empty-URI and failure states of
        // the certificate views all show ic_upload.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_upload)
                .showImageForEmptyUri(R.drawable.ic_upload)
                .showImageOnFail(R.drawable.ic_upload)
                .considerExifParams(true).build();

        if (userInfo != null) {
            String docPic = userInfo.getFacePic();
            String licensePic = userInfo.getLicensePic();
            String titlePic = userInfo.getTitlePic();
            String idPic = userInfo.getIdcPic();
            // The face image is displayed without these options, so it gets the loader's default
            // placeholders.
            if (!TextUtils.isEmpty(docPic)) {
                loader.displayImage(docPic, headerImage);
            }
            if (!TextUtils.isEmpty(licensePic)) {
                // Only license and title pictures set hasPic; a stored ID-card picture alone does
                // not.
                hasPic = true;
                loader.displayImage(licensePic, licenseImage, options);
            }
            if (!TextUtils.isEmpty(titlePic)) {
                hasPic = true;
                loader.displayImage(titlePic, titleImage, options);
            }
            if (!TextUtils.isEmpty(idPic)) {
                loader.displayImage(idPic, idcImage, options);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the progress dialog as the activity goes away.
        progressDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back: {
                // Back returns to the profile form and closes this screen.
                startActivity(new Intent(this, WriteUserInfoActivity.class));
                finish();
            }
            break;
            case R.id.title_right_tv: { // 退出
                SharedPrefs.putBoolean("is_login", false);
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK empties the current task, so the login screen
                // is left as the only one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.aua_iv_header: { // 上传头像
                pickPic(0);
            }
            break;
            case R.id.aua_rl1_iv2: { // 上传执业证
                pickPic(1);
            }
            break;
            case R.id.aua_rl2_iv2: { // 上传职称
                pickPic(2);
            }
            break;
            case R.id.aua_rl3_iv2: { // 上传身份证
                pickPic(3);
            }
            break;
            case R.id.btn_submit: {
                // Every submit restarts the certificate sequence at step 1.
                uploadStep = 1;
                if (TextUtils.isEmpty(facePath)) {
                    advanceUpload(uploadStep);
                } else {
                    // With a face photo chosen, the token request comes first; what follows once
                    // the token arrives is up to UploadCodeCallback.
                    requestUploadToken();
                }
            }
            break;
            default:
                break;
        }
    }

    // 依次上传执业证、职称、身份证，跳过未选择的图片
    void advanceUpload(int step) {
        // Each case decides whether its step has a file; any step outside 1 to 3 counts as nothing
        // to upload.
        boolean needUpload = true;
        switch (step) {
            case 1:
                needUpload = !TextUtils.isEmpty(licensePath);
                break;
            case 2:
                needUpload = !TextUtils.isEmpty(titlePath);
                break;
            case 3:
                needUpload = !TextUtils.isEmpty(idcPath);
                break;
            default:
                needUpload = false;
                break;
        }
        // The skip and finish tests read the uploadStep field while path and pictype come from
        // step, so callers pass uploadStep itself. Example: with only titlePath set, step 1 is
        // skipped, uploadStep becomes 2, and pictype 2 is posted.
        if (!needUpload && uploadStep <= 3) {
            uploadStep++;
            advanceUpload(uploadStep);
            return;
        } else if (uploadStep > 3) {
            progressDialog.dismiss();
            // 验证上传是否完成
            validatePics();
            return;
        }

        // The dialog is shown once across steps; each step only changes its message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // pictype is the step number as text, and docid is the logged-in user id.
        params.put("pictype", step + "");
        params.put("docid", UserPrefs.getUserId() + "");
        switch (step) {
            case 1: {
                progressDialog.setMessage(getString(R.string.launche_text36));
                postPicture(licensePath, params);
            }
            break;
            case 2: {
                progressDialog.setMessage(getString(R.string.launche_text37));
                postPicture(titlePath, params);
            }
            break;
            case 3: {
                progressDialog.setMessage(getString(R.string.launche_text38));
                postPicture(idcPath, params);
            }
            break;
        }
    }

    /**
     * 验证是否有图片还未上传
     */
    final void validatePics() {
        // Passes when this session chose a license or title picture or one was already stored; an
        // ID-card picture alone never passes.
        if (TextUtils.isEmpty(licensePath) && TextUtils.isEmpty(titlePath)
                && !hasPic)
            Utils.showToast(R.string.launche_text191);
        else {
            submitApprove();
        }
    }

    /**
     * 图片，网络请求提交
     */
    private void postPicture(String path, HashMap<String, String> params) {
        // The upload result goes to an UploadCountdownListener built on this activity.
        PicUploader.getInstance().upload(path,
                new UploadCountdownListener(this), params);
    }

    /**
     * Offline, only a toast is shown and no picker opens; otherwise the slot index is kept so the
     * result lands in the right image view.
     */
    private void pickPic(int index) {
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.common_network);
        } else {
            picIndex = index;
            Intent intent = new Intent(this, SelectPicActivity.class);
            startActivityForResult(intent, pickRequestCode);
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code changes nothing.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            currentPicPath = data.getStringExtra("picFilePath");
            // The file is decoded for preview without sampling options; the stored path is what
            // later gets uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(currentPicPath);
            switch (picIndex) {
                case 0: {
                    facePath = currentPicPath;
                    headerImage.setImageBitmap(bitmap);
                }
                    break;
                case 1: {
                    licensePath = currentPicPath;
                    licenseImage.setImageBitmap(bitmap);
                }
                    break;
                case 2: {
                    titlePath = currentPicPath;
                    titleImage.setImageBitmap(bitmap);
                }
                    break;
                case 3: {
                    idcPath = currentPicPath;
                    idcImage.setImageBitmap(bitmap);
                }
                    break;
            }
        }
    }
    private void requestUploadToken() {
        progressDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        // The token request is keyed by the phone number, and UploadCodeCallback receives the
        // reply.
        params.put("Phonenum", UserPrefs.getPhoneNum());
        HttpHelper.sendPost("http://api.clinic.example:8082/V2/IMAPI/GetTokenApi.aspx/GetQLUPToken", params,
                tokenCallback());
    }

    private TextCallback tokenCallback() {
        return new UploadCodeCallback(this);
    }

    private void submitApprove() {
        // The approval request sends only docid.
        progressDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docid", UserPrefs.getUserId() + "");
        HttpHelper.sendPost("http://api.clinic.example:8082/V25/Login/Login.aspx/SubmitDoctorApprove",
                params, submitCallback());
    }

    private TextCallback submitCallback() {
        return new UploadAuthCallback(this);
    }

    /**
     * Uploads the face photo with the given token under a freshly generated name, so facePath must
     * be set.
     */
    protected void uploadFacePic(String token) {
        String remoteFileName = newRemoteName(facePath);
        uploadFile(token, facePath, remoteFileName);
    }

    private String newRemoteName(String path) {
        // Keeps the text from the last dot: '/sdcard/a.png' gives a unique name ending in '.png',
        // and a path with no dot gets '.jpg'.
        int dot = path.lastIndexOf(".");
        String ext = dot >= 0 ? path.substring(dot) : "";
        ext = TextUtils.isEmpty(ext) ? ".jpg" : ext;
        return FileHelper.generateUniqueFileName() + ext;
    }

    protected void uploadFile(String uploadToken, String remoteFilePath, String remoteFileName) {
        // Offline, only a toast is shown and no upload starts.
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.other_uploadpic_text1);// 网络不可用
        } else {
            // remoteFilePath is the local file handed to put, here facePath, and remoteFileName is
            // the key it is stored under; completion goes to UploadCompletionHandler and progress
            // to UploadProgressLogger.
            uploadManager.put(remoteFilePath, remoteFileName, uploadToken,
                    new UploadCompletionHandler(this), new UploadOptions(null, null, false,
                            new UploadProgressLogger(this), null));
        }
    }

    final void updatePicKey(String key) {
        // Sends the stored file's key with docid, updates the dialog message, and lets
        // UpdatePicKeyCallback handle the reply.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("key", key);
        progressDialog.setMessage(getString(R.string.launche_text35));
        HttpHelper.sendPost(
                "http://api.clinic.example:8082/V25/Login/Login.aspx/UPDocUserPicForQL", params,
                updatePicCallback());
    }

    private TextCallback updatePicCallback() {
        return new UpdatePicKeyCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns to the profile form, like the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, WriteUserInfoActivity.class));
            finish();
        }
        return false;
    }

}
