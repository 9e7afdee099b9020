/*
 * Finishes password recovery by setting a new password for the phone number passed in the intent
 * extra "phone". The confirm button is the only view with a click listener. Its click validates
 * the two fields, hides the keyboard, and posts the phone with the hashed new password through
 * HttpHelper. A callback built around this activity gets the response.
 */
package me.velneto.doctor.activity.launcher;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
 * 重置新密码
 * 
 */
public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText passwordEdit, confirmEdit;
    private Button confirmButton;

    /**
     * 手机号码
     */
    private String phone;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.modify_password_text100);
        // Read once here; every reset request sends this value as phonenum.
        phone = getIntent().getStringExtra("phone");
        passwordEdit = (ClearEditText) getView(R.id.et_password);
        confirmEdit = (ClearEditText) getView(R.id.et_confirm_password);
        confirmButton = (Button) getView(R.id.btn_confirm);
        loadingDialog = ViewUtils.createLoadingDialog(this);

        bindListeners();
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No view id check is needed, because the confirm button is the only view bound to this
        // listener.
        if (TextUtils.isEmpty(passwordEdit.getText().toString())) { // 密码判断
            Utils.showToast(R.string.set_newpasswordtext4);
            return;
        } else if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 16) { // 密码判断
            Utils.showToast(R.string.set_newpasswordtext5);
            return;
        }
        // Compared only after the length checks, so a mismatch toast means the first entry is
        // already valid.
        if (!confirmEdit.getText().toString().equals(passwordEdit.getText().toString())) { // 判断两次输入的密码是否一样
            Utils.showToast(R.string.set_newpasswordtext6);
            return;
        }
        onHideKeyBoard(null);

        // 添加参数
    	HashMap<String, String> params = new HashMap<>();
        params.put("phonenum", phone);
        // The new password is sent as Utils.md5 of the input, not as typed.
        params.put("newpassword", Utils.md5(passwordEdit.getText().toString()));

        // 发送重置密码请求
        HttpHelper.sendPostWithDialog("http://service.example:8082/V2/Doctor/DUserApi.aspx/ModiDocUserPWDNew", params,
                createModifyCallback(), loadingDialog);
    }

    /**
     * 创建重置请求回调
     */
    private TextCallback createModifyCallback() {

        return new SetPasswordCallback(SetNewPasswordActivity.this);
    }

    /**
     * 隐藏键盘
     */
    public void onHideKeyBoard(View view) {
        // Needs a focused view for its window token; with none, nothing is hidden. The view
        // argument is not read.
        if  (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
