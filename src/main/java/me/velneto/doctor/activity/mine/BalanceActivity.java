/*
 * Shows the doctor's coin balance, with rows for withdrawal, coin history and a support phone
 * number. initViews binds the views and starts loadBalance, which posts the stored doctor id and
 * phone. The reply goes to a callback built around this activity. The balance field controls the
 * withdraw row: while it is null, tapping that row does nothing. When the withdrawal screen
 * returns RESULT_OK with a refresh flag, the balance is fetched again.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.mine.gold.GoldDetailActivity;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.Balance;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;

/**
 * 金币页Activity
 */
public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This request code lets onActivityResult recognise results coming back from the withdrawal
     * screen.
     */
    public static final int REQUEST_CODE_WITHDRAW = 22;
    private LinearLayout incomeLayout, withdrawLayout, goldDetailLayout;
    TextView incomeText;
    private TextView phoneText;
    private UserInfo userInfo;
    private Dialog loadingDialog;
    /**
     * This field is package-visible and only read in this class. onClick treats null as meaning no
     * balance has been loaded and skips the withdraw action.
     */
    Balance balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.balance_text0);
        incomeLayout = (LinearLayout) getView(R.id.income_layout);
        withdrawLayout = (LinearLayout) getView(R.id.ab_ll_tixian);
        goldDetailLayout = (LinearLayout) getView(R.id.ab_ll_golddetail);
        incomeText = (TextView) getView(R.id.tv_income_1);
        phoneText = (TextView) getView(R.id.tv_telphone);
        loadingDialog = ViewUtils.createLoadingDialog(this);
        bindListeners();
        loadBalance();
    }

    private void bindListeners() {
        withdrawLayout.setOnClickListener(this);
        goldDetailLayout.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    private void loadBalance() {
        Map<String, String> params = new HashMap<>();
        // User info is read again on every load, so a reload after a withdrawal sends the current
        // stored values.
        userInfo = PersistentStore.loadUserInfo();
        params.put("doctorid", String.valueOf(userInfo.getDocid()));
        params.put("phonenum", userInfo.getPhonenum());
        HttpHelper.sendPost("http://api.example:8082/V2/Doctor/DUserAccount.aspx/GetDocAcc", params,
                createCallback(), loadingDialog);

    }

    private TextCallback createCallback() {
        return new BalanceCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ab_ll_tixian:
                if (balance != null) {
                    Intent intent = new Intent(BalanceActivity.this, ApplyCashActivity.class);
                    // The current balance amount goes to the withdrawal screen as the withdraw
                    // extra.
                    intent.putExtra("withdraw", balance.getBalamt());
                    startActivityForResult(intent, REQUEST_CODE_WITHDRAW);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.activity_anim_default);
                }
                break;
            case R.id.ab_ll_golddetail:
                startActivity(new Intent(BalanceActivity.this, GoldDetailActivity.class));
                break;
            case R.id.tv_telphone:
                try {
                    // The dial intent is wrapped in try/catch because startActivity throws when no
                    // app can handle it. In that case the catch shows a toast instead.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400000000"));
                    startActivity(intent);
                } catch (Exception e) {
                    Utils.showToast(R.string.balance_text8);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. A withdrawal screen closed with back returns
        // RESULT_CANCELED and leaves the shown balance as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_WITHDRAW:
                    // A reload needs both a non-null intent and refresh set to true. RESULT_OK
                    // without the flag does not reload.
                    if (data != null && data.getBooleanExtra("refresh", false)) {
                        loadBalance();
                    }
                    break;
            }
        }
    }
}
