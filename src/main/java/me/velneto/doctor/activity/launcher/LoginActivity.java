/*
 * Logs a doctor in by phone number and password. doLogin validates the fields, hashes the password
 * with Utils.md5 and posts it through HttpHelper, and the response goes to a callback built around
 * this activity. navigateByUserInfo picks the next screen from a user record, saving login flags
 * for a verified user, and finishes this one. The register and reset buttons open their own
 * screens, and back exits the whole process.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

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
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.ClearEditText;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to the most recently created login screen in onCreate, which gives static access to it.
     */
    public static LoginActivity instance = null;
    private ClearEditText accountEdit, passwordEdit;
    private Button loginButton, resetButton, registerButton;

    /**
     * 加载显示对话框
     */
    private Dialog loadingDialog;
    
    // 处理线程队列
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setSwipeEnabled(false);

        instance = this;
        initViews();
        bindListeners();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        accountEdit = (ClearEditText) getView(R.id.et_account);
        passwordEdit = (ClearEditText) getView(R.id.et_password);
        resetButton = (Button) getView(R.id.btn_reset);
        loginButton = (Button) getView(R.id.btn_login);
        registerButton = (Button) getView(R.id.btn_register);

        // Prefills the last stored phone number and puts the cursor at its end.
        String currentAccount = UserPrefs.getPhoneNum();
        accountEdit.setText(currentAccount);
        accountEdit.setSelection(accountEdit.getText().length());

        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        loginButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id among the three buttons bound in bindListeners; other ids are
        // ignored.
        switch (v.getId()) {
            // 登录
            case R.id.btn_login:
                doLogin();
                break;
            // 注册
            case R.id.btn_register:
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            // 重置
            case R.id.btn_reset:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登录请求操作
     */
    private void doLogin() {
        String account = accountEdit.getText().toString();
        // Checks stop at the first failure with a toast, so no request is sent until both account
        // and password pass.
        if (TextUtils.isEmpty(account)) {
            Utils.showToast(R.string.msg_account_empty);
            return;
        }

        // The same full-string check as the other launcher screens: 11 digits, starting with 1 and
        // then a digit from 3 to 8.
        if (!account.matches("1[345678]\\d{9}")) {
            Utils.showToast(R.string.register_text10);
            return;
        }

        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.msg_password_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // 添加参数
        HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", account);
        // The password goes out as Utils.md5 of the input, not as typed.
        params.put("pwd", Utils.md5(password));

        // 发送请求
        HttpHelper.sendPostWithDialog("http://service.example:8082/V25/Login/Login.aspx/docLogin", params,
                createLoginCallback(), loadingDialog);
    }

    /**
     * 登录回调
     */
    private TextCallback createLoginCallback() {

        return new LoginCallback(LoginActivity.this);
    }

    /**
     * 根据登录信息启动Activity
     */
    final void navigateByUserInfo(UserInfo user) {
        // 姓名为空则转向填写基本信息
        if (TextUtils.isEmpty(user.getName())) {
            startActivity(new Intent(LoginActivity.this, WriteUserInfoActivity.class));
        }
        // 资料节点没有则进认证界面
        else if (TextUtils.isEmpty(user.getTitlePic()) && TextUtils.isEmpty(user.getLicensePic())) {
            startActivity(new Intent(LoginActivity.this, UploadAuthActivity.class));
        } else {
            // Reached only when the name is filled and at least one of the title or license
            // pictures is present. Audit 0 opens the main screen; any other value opens the status
            // screen.
            switch (user.getAudit()) {
                case 0: // 已认证
                    SharedPrefs.putBoolean("is_AUTH", true);
                    // is_login is written only on this path, and is_AUTH is set to true beside it.
                    SharedPrefs.putBoolean("is_login", true);
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    break;
                default: // 未通过认证
                    SharedPrefs.putBoolean("is_AUTH", false);
                    startActivity(new Intent(LoginActivity.this, AuthStatusActivity.class));
                    break;
            }
        }
        // Runs after whichever screen was started, so the login screen is closed in every branch.
        finish();
    }

    public void selectEnviroment(View v) {
    }

    /**
     * 显示环境参数选择框
     */
    private void showEnvironmentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前环境：" + (UserPrefs.getEnvironment() == 0 ? "测试" : "正式"));
        final String[] environments = { "测试环境：  https://203.0.113.10",
                "正式环境：  https://service.example" };
        builder.setItems(environments, new AppRestartDialogListener(this, environments));
        builder.create().show();
    }

    /**
     * 退出APP
     */
    final void exitApp() {
        // The quit flag is stored before finishing, and the analytics agent is told before
        // System.exit, because nothing after the exit call runs.
        SharedPrefs.putBoolean("isquite", true);
        finish();
        com.umeng.analytics.MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leads to exitApp. False is returned for every key, and the superclass
        // handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp();
        }
        return false;
    }

}
