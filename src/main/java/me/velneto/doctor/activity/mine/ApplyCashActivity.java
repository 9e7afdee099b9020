/*
 * Collects a withdrawal request made of a payout account, an account holder name and an amount.
 * initViews loads the stored user info once, and that object later supplies the doctor id and
 * phone number. The title bar's right action builds a form from the three fields plus those two
 * values. It posts the form behind the loading dialog and passes the result to a callback built
 * around this activity.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.ClearEditText;

/**
 * 提现Activity
 */
public class ApplyCashActivity extends BaseActivity implements View.OnClickListener {
    private ClearEditText accountEdit;
    private ClearEditText nameEdit;
    private ClearEditText moneyEdit;
    private Dialog loadingDialog;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_cash);
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.apply_cash_text100);
        title_name.setTextColor(getResources().getColor(R.color.m44));
        title_right_tv.setText(R.string.apply_cash_text6);
        title_right_tv.setTextColor(getResources().getColor(R.color.m44));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        accountEdit = (ClearEditText) getView(R.id.et_account);
        nameEdit = (ClearEditText) getView(R.id.et_name);
        moneyEdit = (ClearEditText) getView(R.id.et_money);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        // This is read once here and reused by every submit, so it holds the stored user as it was
        // when the screen opened.
        userInfo = PersistentStore.loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submitCash();
                break;
        }
    }

    private void submitCash() {
        // Concatenating with an empty string turns each field's Editable into a plain String for
        // the form.
        String account = "" + accountEdit.getText();
        String name = "" + nameEdit.getText();
        String money = "" + moneyEdit.getText();
        // All three fields are required. If any is empty, the method returns without a message or
        // a request. The amount is sent exactly as typed, with no numeric check in this method.
        if (TextUtils.isEmpty(account) ||
                TextUtils.isEmpty(name) ||
                TextUtils.isEmpty(money)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("doctorid", String.valueOf(userInfo.getDocid()));
        params.put("phonenum", userInfo.getPhonenum());
        params.put("txamt", money);
        params.put("acc", account);
        params.put("accname", name);
        HttpHelper.sendPost("http://api.example:8082/V2/Doctor/DUserAccount.aspx/SaveDocWDCash", params,
                createCallback(), loadingDialog);
    }

    private TextCallback createCallback() {
        return new ApplyCashCallback(this);
    }
}
