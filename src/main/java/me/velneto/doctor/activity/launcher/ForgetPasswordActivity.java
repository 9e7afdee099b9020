/*
 * Runs the first step of password recovery: the user enters a phone number, asks for an SMS code,
 * then submits the phone and code to be checked. Requesting a code starts a 60-second countdown
 * shown on the code button and disables the button until the countdown ends. Both requests go
 * through HttpHelper with the shared loading dialog. Each hands its response to a callback object
 * built around this activity.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.ClearEditText;

/**
 * 找回密码页面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    ClearEditText phoneEdit;
    private ClearEditText codeEdit;

    /**
     * 获取验证码Butotn
     */
    Button codeButton;
    private Button nextButton;

    SmsCountDownTimer timer;

    /**
     * 手机号码，验证码
     */
    String phone, code;
    /**
     * 获取验证码对话框
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.forget_password_text100);
        phoneEdit = (ClearEditText) getView(R.id.et_phone);
        codeEdit = (ClearEditText) getView(R.id.et_code);
        codeButton = (Button) getView(R.id.btn_code);
        nextButton = (Button) getView(R.id.btn_next);

        loadingDialog = ViewUtils.createLoadingDialog(this);
        bindListeners();
    }

    private void bindListeners() {
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_next:
                submitReset();
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(R.string.msg_account_empty);
            return;
        }

        // String.matches needs the whole input to match: 11 digits, starting with 1 and then a
        // digit from 3 to 8. So 13 plus nine digits passes, while 12 plus nine digits fails.
        if (!phone.matches("1[345678]\\d{9}")) {
            Utils.showToast(R.string.register_text10);
            return;
        }

        // The timer starts and the button is disabled before the request is sent, so a second tap
        // cannot send another code while this one is counting. onFinish enables the button again
        // after 60000 ms.
        timer = new SmsCountDownTimer(60000L, 1000L);
        timer.start();
        codeButton.setEnabled(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", phone);
        params.put("utype", "21");
        HttpHelper.sendPostWithDialog("http://service.example:8082/V2/IMApi/SMSCheckApi.aspx/SMSCheck", params,
                createSmsCallback(), loadingDialog);
    }

    /**
     * 创建发送验证码请求回调
     */
    private TextCallback createSmsCallback() {

        return new ForgetPasswordCallback(ForgetPasswordActivity.this);

    }

    /**
     * 发送重置密码（下一步）请求
     */
    public void submitReset() {
        phone = phoneEdit.getText().toString();
        code = codeEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(R.string.msg_account_empty);
            return;
        }

        if (!phone.matches("1[345678]\\d{9}")) {
            Utils.showToast(R.string.register_text10);
            return;
        }

        // 检查验证码是否为空
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(R.string.forget_password_text7);
            return;
        }
        // The keyboard is hidden only after all checks pass, so when a validation toast shows, it
        // stays open for correcting input.
        onHideKeyBoard(null);
        // 添加参数
        HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", phone);
        params.put("checkcode", code);

        // 发送请求
        HttpHelper.sendPostWithDialog("http://service.example:8082/V2/Doctor/DUserApi.aspx/RestUserPwdCheck", params,
                createResetCallback(), loadingDialog);
    }

    /**
     * 创建重置密码（下一步）请求回调
     */
    private TextCallback createResetCallback() {

        return new ForgotPasswordNextCallback(ForgetPasswordActivity.this);
    }



    // 隐藏键盘
    public void onHideKeyBoard(View view) {
        // Hiding needs the focused view's window token; with nothing focused the call is skipped.
        // The view argument is not read.
        if  (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Counts down on the button text once per second and restores the button when done, using
     * codeButton of the enclosing activity.
     */
    public class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button that sendCode disabled and puts back its normal label.
            codeButton.setEnabled(true);
            codeButton.setText(R.string.forget_password_text3);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder: 59850 ms left gives 59, and 5300 ms gives 5.
            int second = (int) (millisUntilFinished / 1000);
            // Values above 9 are passed as numbers and smaller ones as strings with a leading
            // zero, so 5 shows as 05 and the shown number always has two digits.
            Object showSec = second > 9 ? Integer.valueOf(second) : ("0" + second);
            codeButton.setText(getString(R.string.forget_password_text5, showSec));
        }

    }

}
