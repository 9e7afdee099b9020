/*
 * Password change form with three fields and a submit action placed in the title bar.
 * submitPasswordChange checks the input locally: each field must have at least six characters, and
 * the new password must be typed identically twice. It then POSTs the stored phone number with the
 * old and new passwords, and the reply goes to ModifyPasswordCallback, built from this activity. A
 * failed check shows a short toast and sends nothing.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;

    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /**
     * Clicking it empties the current-password field.
     */
    private ImageView clearPasswordIcon;

    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = View.inflate(this, R.layout.activity_modify_password, null);
        setContentView(rootView);

        initViews();
    }

    private void initViews() {
        oldPasswordInput = (EditText) getView(rootView, R.id.et_currentpsw);
        newPasswordInput = (EditText) getView(rootView, R.id.et_newpsw);
        confirmPasswordInput = (EditText) getView(rootView, R.id.et_renewpsw);
        clearPasswordIcon = (ImageView) getView(rootView, R.id.iv_clear_password);

        initTitle();
        title_name.setText(R.string.modify_password_text100);
        // The right-hand title text serves as the submit button, so it is given text, a colour and
        // visibility here.
        title_right_tv.setText(R.string.modify_password_text7);
        title_right_tv.setTextColor(getResources().getColor(R.color.m96));
        title_right_tv.setVisibility(View.VISIBLE);

        bindListeners();
    }

    private void bindListeners() {
        // 提交修改密码
        title_right_tv.setOnClickListener(this);

        // 清除密码输入框中的文字
        clearPasswordIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_password:
                // Only the current-password field is cleared; the new and confirm fields keep
                // their text.
                oldPasswordInput.setText("");
                break;
            case R.id.title_right_tv:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    private void submitPasswordChange() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        // Lengths count raw characters, spaces included. For example, an old password of "12345"
        // has 5 characters and fails here with modify_password_text8, even if the other two fields
        // match.
        if (oldPassword.length() < 6 || newPassword.length() < 6 || confirmPassword.length() < 6) {
            Toast.makeText(this, R.string.modify_password_text8, Toast.LENGTH_SHORT).show();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(this, R.string.modify_password_text9, Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            // The account is identified by the phone number in UserPrefs; the confirm field is
            // checked locally and never sent.
            params.put("phonenum", UserPrefs.getPhoneNum());
            params.put("oldpassword", oldPassword);
            params.put("newpassword", newPassword);
            HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V2/Doctor/DUserApi.aspx/ModiDocUserPWD", params, createChangeCallback(), loadingDialog);
        }
    }

    private TextCallback createChangeCallback() {
        return new ModifyPasswordCallback(this);
    }


}
