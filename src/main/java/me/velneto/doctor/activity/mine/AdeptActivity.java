/*
 * Lets the doctor edit their specialty description. onCreate reads the current text from the
 * docadept intent extra, then fills the editor and a character counter with it. Next it attaches a
 * watcher that is given this activity. The title bar's right action checks the text and posts it
 * with the doctor id from stored user info. The reply goes to a callback also built around this
 * activity.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.Utils;

/**
 * 专长描述Activity
 */
public class AdeptActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;
    TextView numberText;
    private Dialog loadingDialog;
    private String adeptText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adept);
        // Precondition: the extra must be present, because initViews calls toCharArray and length
        // on it with no null check.
        adeptText = getIntent().getStringExtra("docadept");
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.adept_text100);
        title_right_tv.setText(R.string.adept_text1);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setTextColor(getResources().getColor(R.color.m96));
        title_right_tv.setOnClickListener(this);
        contentEdit = (EditText) getView(R.id.et_adept_content);
        contentEdit.setText(adeptText.toCharArray(), 0, adeptText.length());
        numberText = (TextView) getView(R.id.tv_adept_num);
        // The counter starts at the prefilled length, e.g. 12 for a 12-character description,
        // before any edit reaches the watcher.
        numberText.setText(String.valueOf(adeptText.length()));
        // The watcher is added after setText, so filling in the starting text does not notify it.
        contentEdit.addTextChangedListener(new AdeptTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submitAdept();
                break;
        }
    }

    private void submitAdept() {
        // Only a fully empty field is rejected, with a toast. A field of spaces passes and is sent
        // as typed.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Utils.showToast(R.string.feedback_text3);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns the numeric doctor id into the string form
        // value.
        params.put("docid", "" + PersistentStore.loadUserInfo().getDocid());
        params.put("skill", contentEdit.getText().toString());
        HttpHelper.sendPost("http://api.example:8082/V25/Login/Login.aspx/UpdateDoctorSkill", params,
                createCallback(), loadingDialog);
    }

    private TextCallback createCallback() {
        return new AdeptCallback(this);
    }
}
