/*
 * Shows and edits the doctor's consultation price. onCreate sets up the title bar, then requests
 * the current service settings using the phone number and user id from UserPrefs. That reply goes
 * to a load callback. The right title action checks the field and posts the new price with the
 * doctor id from PersistentStore, and that reply goes to a separate save callback. So loading and
 * saving read the identity from different stores and use different handlers.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;

/**
 * 编辑服务价格Activity
 */
public class EditPriceActivity extends BaseActivity implements View.OnClickListener {
    EditText priceEdit;
    private Dialog loadingDialog;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_price);
        initViews();
        // This runs after initViews, so priceEdit and the title views are bound before the request
        // is sent.
        loadPrice();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.edit_price_text100);
        title_right_tv.setText(R.string.edit_price_text2);
        title_right_tv.setTextColor(getResources().getColor(R.color.m96));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        priceEdit = (EditText) getView(R.id.et_price);
    }

    private void loadPrice() {
        Map<String, String> params = new HashMap<>();
        String phoneNumber = UserPrefs.getPhoneNum();
        params.put("phonenum", phoneNumber);
        params.put("doctorid", String.valueOf(UserPrefs.getUserId()));
        HttpHelper.sendPost("http://api.example:8082/V2/Doctor/ServiceApi.aspx//GetDocSetService", params,
                createCallback(), loadingDialog);

    }

    private TextCallback createCallback() {
        return new EditPriceLoadCallback(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submitPrice();
                break;
        }
    }

    private void submitPrice() {
        // length() counts the characters in the field. Only an empty field is rejected, with a
        // toast, and non-numeric text is not checked here.
        if (priceEdit.length() <= 0) {
            Toast.makeText(this, R.string.edit_price_text4, Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is created lazily on the first submit, then reused by later submits.
            if (loadingDialog == null) {
                loadingDialog = ViewUtils.createLoadingDialog(this);
            }
            // The dialog is shown before the request starts, and the same instance is then passed
            // to sendPost.
            loadingDialog.show();
            Map<String, String> params = new HashMap<>();
            // Stored user info is reloaded on each submit to get the current doctor id.
            userInfo = PersistentStore.loadUserInfo();
            params.put("docid", "" + userInfo.getDocid());
            params.put("price", String.valueOf(priceEdit.getText().toString()));
            HttpHelper.sendPost("http://api.example:8082/V25/My/UserApi.aspx/setConsultServicePrice", params,
                    createSubmitCallback(), loadingDialog);
        }
    }

    private TextCallback createSubmitCallback() {
        return new EditPriceSaveCallback(this);
    }
}
