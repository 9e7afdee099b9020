/*
 * Sends free-text feedback from the signed-in user. The editor gets a watcher built with this
 * activity, next to a counter view. The title bar's right action posts the text with the stored
 * phone number and a fixed type value. The reply goes to a callback built around this activity.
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
import me.velneto.doctor.util.ViewUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText feedbackEdit;
    TextView numberText;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.feedback_text100);
        title_right_tv.setText(R.string.feedback_text2);
        title_right_tv.setTextColor(getResources().getColor(R.color.m96));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        feedbackEdit = (EditText) getView(R.id.et_feedback_content);
        numberText = (TextView) getView(R.id.tv_feedback_num);
        // The dialog is created once here and passed to sendPost on every submit.
        loadingDialog = ViewUtils.createLoadingDialog(this);
        feedbackEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // Empty text is rejected with a toast and nothing is sent. Text made only of whitespace
        // still goes through.
        if (TextUtils.isEmpty(feedbackEdit.getText().toString())) {
            Utils.showToast(R.string.feedback_text3);
        } else {
            Map<String, String> params = new HashMap<>();
            // The phone number is read from stored user info on each submit, not cached in a
            // field.
            params.put("phonenum", PersistentStore.loadUserInfo().getPhonenum());
            params.put("feedback", feedbackEdit.getText().toString());
            // Every submission from this screen carries the same fixed type value.
            params.put("type", "5");
            HttpHelper.sendPost("http://api.example:8082/V2/sysinfo/sysinfoApi.aspx/FeedBack", params,
                    createCallback(), loadingDialog);
        }
    }

    private TextCallback createCallback() {
        return new FeedbackCallback(this);
    }
}
