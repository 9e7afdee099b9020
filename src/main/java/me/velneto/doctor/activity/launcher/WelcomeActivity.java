/*
 * Splash screen that, after a delay, fetches the doctor's profile by phone number and opens the
 * screen that matches how far registration has got. onCreate queues message 0 on WelcomeHandler
 * with a 1500 ms delay. loadUserInfo either falls back to login when offline or posts the profile
 * request to WelcomeLoginCallback. routeByStatus then picks the next activity from the userInfo
 * field and finishes the splash.
 */
package me.velneto.doctor.activity.launcher;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

import me.velneto.doctor.MainActivity;
import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.SharedPrefs;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;

/**
 * 启动页
 *
 */
@SuppressLint("HandlerLeak")
public class WelcomeActivity extends BaseActivity {

    private final String isFirstEnterKey = "is_first_enter";

    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashHandler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * Field initialisers run at construction, so the handler already exists when onCreate queues
     * the delayed message.
     */
    Handler splashHandler = new WelcomeHandler(this);

    final void loadUserInfo() {
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.common_abnormal);
            startActivity(new Intent(this, LoginActivity.class));
            // Removes any still-queued message 0 so the splash handler does not fire after this
            // screen has gone to login.
            splashHandler.removeMessages(0);
            finish();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            // The profile is looked up by the stored phone number.
            params.put("phonenum", UserPrefs.getPhoneNum());
            HttpHelper.sendPost("http://api.clinic.example:8082/V25/Login/Login.aspx/GetDoctorInfo", params,
                    userInfoCallback());
        }
    }

    private TextCallback userInfoCallback() {
        return new WelcomeLoginCallback(this);
    }

    /**
     * 根据用户信息做相应的跳转操作
     */
    final void routeByStatus() {
        // 为空为没有编辑资料，去编写
        if (TextUtils.isEmpty(userInfo.getName())) {
            // An empty name means the profile form was never filled in; userInfo must be set
            // before this method runs.
            startActivity(new Intent(this, WriteUserInfoActivity.class));
        } else { // 没有上传证件照
            // Either a title or a license picture is enough to get past this step; the ID-card
            // picture is not checked.
            if (TextUtils.isEmpty(userInfo.getTitlePic()) && TextUtils.isEmpty(userInfo.getLicensePic())) {
                startActivity(new Intent(this, UploadAuthActivity.class));
            } else { // 判断是否通过认证
                // Only an audit value of 0 counts as approved and is recorded as is_AUTH; any
                // other value goes to the status screen.
                if (userInfo.getAudit() == 0) {
                    SharedPrefs.putBoolean("is_AUTH", true);
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    startActivity(new Intent(this, AuthStatusActivity.class));
                }
            }
        }
        // Finishing in every branch keeps the splash screen off the back stack.
        finish();
    }
}
