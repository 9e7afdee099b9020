/*
 * Registers a new doctor account: the user gets an SMS code for a phone number, then submits the
 * phone, password, confirmation and code. A code request is allowed only while isWaiting is false.
 * It sends the SMS request, starts a java.util.Timer that fires a countdown task every second, and
 * colours the code button. resetCountdown later cancels the timer and restores the button through
 * the handler. Registration validates all fields in order and posts the request with the password
 * hashed.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    TextView codeButton;
    private TextView registerButton;
    private TextView protocolView;

    /**
     * Created together with timerTask in startCountdown, and cancelled and nulled together with it
     * in resetCountdown.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * 是否在等待验证码验证
     */
    private boolean isWaiting;

    /**
     * 发送验证码的对话框
     */
    private Dialog loadingDialog;

    /**
     * 手机号码
     */
    String phone;

    /**
     * 倒数计时
     */
    public int countdown = 60;

    /**
     *消息处理Handler
     */
    Handler handler = new RegisterCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        initTitle();
        title_name.setText(R.string.launche_text33);
        phoneEdit = (EditText) getView(R.id.register_et_phone);
        codeEdit = (EditText) getView(R.id.register_et_yzm);
        codeButton = (TextView) getView(R.id.register_tv_getyzm);
        passwordEdit = (EditText) getView(R.id.register_et_pwd);
        confirmPasswordEdit = (EditText) getView(R.id.register_et_rpwd);
        registerButton = (TextView) getView(R.id.register_tv_register);
        protocolView = (TextView) getView(R.id.register_tv_protocol);

        registerButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);

        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击获取验证码按钮操作
            case R.id.register_tv_getyzm:
                onGetCodeClick();
                break;
            // 点注册操作
            case R.id.register_tv_register:
                doRegister();
                break;
            // 查看协议
            case R.id.register_tv_protocol:
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 点击获取验证码按钮操作
     */
    private void onGetCodeClick() {
        // Ignores taps while a countdown is running, so one code request cannot be sent twice in a
        // row.
        if (!isWaiting) {
            Log.i(TAG, "iswait:" + isWaiting);
            if (checkPhone()) {
                // Set before sending, so a quick second tap during the request is already
                // rejected.
                isWaiting = true; // 判断是否已经在等待
                sendSmsCode();
                startCountdown();
                codeButton.setTextColor(getResources().getColor(R.color.mc1));
            }
        }
    }

    /**
     * 开始计时
     */
    private void startCountdown() {
        // 开启定时器,获取验证码
        timer = new Timer();
        timerTask = new CountdownTask(this);
        // A delay of 0 and a period of 1000 ms: the task runs at once and then every second, on
        // the Timer's own background thread.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 重置验证码按钮状态
     */
    final void resetCountdown() {
        // Both are null before any countdown and after a reset, so a second reset skips the cancel
        // and only resets the state.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
            timer = null;
            timerTask = null;
        }

        isWaiting = false;
        // Back to the full 60, so the next countdown starts over.
        countdown = 60;
        // The handler was created on the main thread along with the activity, so the posted
        // runnable runs there whichever thread calls this.
        handler.post(new CountdownResetRunnable(this));
    }

    /**
     * 验证电话
     */
    private boolean checkPhone() {
        // Appending "" turns the Editable into a String; the result also sets the phone field that
        // sendSmsCode sends.
        phone = phoneEdit.getText() + "";
        // 检查手机号码是否为空
        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(R.string.msg_account_empty);
            return false;
        }
        // 检查手机号码是否合法
        if (!phone.matches("1[345678]\\d{9}")) {
            // Full-string match: 11 digits starting with 1 and then a digit from 3 to 8, so 15
            // followed by nine digits passes.
            Utils.showToast(R.string.register_text10);
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", phone);
        params.put("utype", "2");
        HttpHelper.sendPostWithDialog("http://service.example:8082/V2/IMApi/SMSCheckApi.aspx/SMSCheck", params,
                createSmsCallback(), loadingDialog);
    }

    /**
     * 创建短信发送验证码回调
     */
    private TextCallback createSmsCallback() {

        return new RegisterCallback(this);
    }

    /**
     * 注册操作
     */
    private void doRegister() {
        // 所有字段检查
        phone = phoneEdit.getText() + "";
        String password = passwordEdit.getText() + "";
        String confirmPassword = confirmPasswordEdit.getText() + "";
        String code = codeEdit.getText() + "";

        // 检查手机号码是否合法
        if (!checkPhone()) {
            return;
        }
        // 检查密码是否合法
        if (password.length() < 6) {
            // Only a minimum of 6 characters is checked here, so a 5-character password is
            // rejected.
            Utils.showToast(R.string.launche_text46);
            return;
        }
        // 确认密码是否匹配
        if (!confirmPassword.equals(password)) {
            Utils.showToast(R.string.launche_text12);
            return;
        }
        // 加密密码
        String md5Password = Utils.md5(password);
        // 检查验证码是否为空
        if (TextUtils.isEmpty(code)) {
            Utils.showToast(R.string.launche_text6);
            return;
        }

        // 重置验证码
        resetCountdown();

        // 添加参数
        HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", phone);
        params.put("password", md5Password);
        params.put("checkcode", code);

        // 发送请求
        HttpHelper.sendPostWithDialog("http://service.example:8082/V25/Login/Login.aspx/docRegister", params,
                createRegisterCallback(), loadingDialog);
    }

    /**
     * 创建注册请求回调
     */
    private TextCallback createRegisterCallback() {

        return new RegisterSuccessCallback(RegisterActivity.this);

    }
}
