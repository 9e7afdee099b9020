/*
 * Lets the doctor edit the introduction text on their profile. The current text comes in the
 * docintro intent extra and fills the editor and a length counter. A watcher given this activity
 * is attached after that. The title bar's right action rejects empty text, otherwise it posts the
 * text with the doctor id from stored user info. The reply goes to a callback built around this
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
 * 简介描述Activity
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {
    private EditText introEdit;
    TextView numberText;
    String introText;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Precondition: the extra must be non-null, because initViews reads its characters and
        // length directly.
        introText = getIntent().getStringExtra("docintro");
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.intro_text100);
        title_right_tv.setText(R.string.intro_text1);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setTextColor(getResources().getColor(R.color.m96));
        title_right_tv.setOnClickListener(this);
        introEdit = (EditText) getView(R.id.et_intro_content);
        introEdit.setText(introText.toCharArray(), 0, introText.length());
        numberText = (TextView) getView(R.id.tv_intro_num);
        // The counter starts at the prefilled length, e.g. 0 when the extra is an empty string.
        numberText.setText(String.valueOf(introText.length()));
        // The watcher is attached after setText, so the prefill does not notify it.
        introEdit.addTextChangedListener(new IntroTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submitIntro();
                break;
        }
    }

    private void submitIntro() {
        // Only fully empty text is rejected, using the same toast string as the feedback screen.
        // Whitespace-only text is sent.
        if (TextUtils.isEmpty(introEdit.getText().toString())) {
            Utils.showToast(R.string.feedback_text3);
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The doctor id is read from stored user info on each submit and concatenated into a
        // string.
        params.put("docid", "" + PersistentStore.loadUserInfo().getDocid());
        params.put("intro", introEdit.getText().toString());
        HttpHelper.sendPost("http://api.example:8082/V25/Login/Login.aspx/UpdateDoctorIntro", params,
                createCallback(), loadingDialog);
    }

    private TextCallback createCallback() {
        return new IntroCallback(this);
    }

}
