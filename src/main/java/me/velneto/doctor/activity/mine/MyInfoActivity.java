/*
 * Profile page for the signed-in doctor. initViews loads the cached UserInfo from PersistentStore.
 * loadData then shows the name, sex, hospital, department, title and phone, and loads the avatar
 * and three certificate images through Universal Image Loader with the inherited options. It next
 * asks the server for fresh doctor info by phone number, and the reply goes to MyInfoCallback.
 * That request runs again in onRestart, and the intro and skill rows open their own screens seeded
 * with the cached text.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout introLayout; //点击查看更多简介

    private RelativeLayout adeptLayout; //点击查看更多擅长专业

    private Dialog loadingDialog;
    ImageView headerImage;

    TextView nameText;
    TextView sexText;
    TextView hospitalText;
    TextView deptText;
    TextView jobText;
    TextView phoneText;

    ImageView licenseImage; // 执业证
    ImageView titleImage;   // 职称证
    ImageView idCardImage;  // 身份证

    /**
     * Loaded once in initViews and read again by the intro and skill row clicks.
     */
    UserInfo userInfo;

    /**
     * The shared ImageLoader singleton, used for all four images on this page.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initViews();
        bindListeners();
        // Must follow initViews, because loadData reads userInfo and writes into the views set up
        // there.
        loadData();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.myinfo_text100);

        headerImage = (ImageView) getView(R.id.iv_info_header);
        nameText = (TextView) getView(R.id.tv_info_name);
        sexText = (TextView) getView(R.id.tv_info_sex);
        hospitalText = (TextView) getView(R.id.tv_info_hospital);
        deptText = (TextView) getView(R.id.tv_info_dept);
        jobText = (TextView) getView(R.id.tv_info_job);
        phoneText = (TextView) getView(R.id.tv_info_telphone);

        introLayout = (RelativeLayout) getView(R.id.rl_myinfo_intro);

        adeptLayout = (RelativeLayout) getView(R.id.rl_myinfo_adept);

        licenseImage = (ImageView) getView(R.id.iv_doctor_register);
        titleImage = (ImageView) getView(R.id.iv_doctor_title);
        idCardImage = (ImageView) getView(R.id.iv_identity_card);
        userInfo = PersistentStore.loadUserInfo();
    }

    private void loadData() {
        // options is not declared here; it comes from BaseActivity.
        imageLoader.displayImage(userInfo.getFacePic(), headerImage, options);
        nameText.setText(userInfo.getName());
        sexText.setText(userInfo.getSex());
        hospitalText.setText(userInfo.getHospitalname());
        deptText.setText(userInfo.getHospitaldept());
        jobText.setText(userInfo.getTitle());
        phoneText.setText(userInfo.getPhonenum());

        imageLoader.displayImage(userInfo.getLicensePic(), licenseImage, options);
        imageLoader.displayImage(userInfo.getTitlePic(), titleImage, options);
        imageLoader.displayImage(userInfo.getIdcPic(), idCardImage, options);

        // Cached values appear at once, and the server request then runs with the loading dialog.
        requestDoctorInfo();
    }

    // 从简介、擅长页返回时重新获取，显示刚保存的内容
    @Override
    protected void onRestart() {
        // onRestart does not run on first creation, so loadData covers the first request and this
        // covers later returns.
        super.onRestart();
        requestDoctorInfo();
    }

    private void bindListeners() {
        introLayout.setOnClickListener(this);
        adeptLayout.setOnClickListener(this);
    }

    private void requestDoctorInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the phone number from UserPrefs is sent to identify the doctor.
        params.put("phonenum", UserPrefs.getPhoneNum());
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V25/Login/Login.aspx/GetDoctorInfo", params, createDoctorInfoCallback(),
                loadingDialog);
    }

    private TextCallback createDoctorInfoCallback() {
        return new MyInfoCallback(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_myinfo_intro:
                Intent toIntro = new Intent(MyInfoActivity.this, IntroActivity.class);
                // The text passed comes from the userInfo field as it currently stands.
                toIntro.putExtra("docintro", userInfo.getIntro()); // 传递简介信息
                startActivity(toIntro);
                break;
            case R.id.rl_myinfo_adept:
                Intent toAdept = new Intent(MyInfoActivity.this, AdeptActivity.class);
                toAdept.putExtra("docadept", userInfo.getSkill()); // 擅长专业
                startActivity(toAdept);
                break;

            default:
                break;
        }

    }

}
