/*
 * Shows one pushed notification from the launching Intent and, for one message type, lets the
 * doctor accept or reject a sign-up request. onCreate looks up the views, then fillData reads the
 * message. If it is still unread, fillData reports it as read, then fills the shared title,
 * description and time fields and picks a content block and a result panel from the message type.
 * Button clicks send confirm or reject POSTs, and their replies go to separate callback objects
 * that receive this activity. The message field set in fillData is read later by those requests
 * and by the user-detail click.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment1.SignUserDetailActivity;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.JpushMessage;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Deserialized from the "JpushMessage" extra in fillData; if the extra is absent it stays null
     * and nothing on screen is filled in.
     */
    JpushMessage message;

    /**
     * Two alternative content blocks: the first is shown for message types below 21, the second
     * for 21 and above.
     */
    private LinearLayout contentLayout, contentLayout2;
    private TextView classView, classView2;
    private TextView contentView;
    private TextView timeView, timeView2;
    private TextView applyView;
    private TextView cancelButton;
    private TextView okButton;
    private TextView signStatusView;// 处理结果
    /**
     * Holds the accept and reject buttons; only type 23 with no handled state makes it visible.
     */
    private LinearLayout unsolvedLayout; //未处理的消息布局
    private LinearLayout solvedLayout; //已经处理
    private LinearLayout doctorDetailLayout;// 点击查看用户详情的布局
    /**
     * Handed to sendPostWithDialog for the confirm and reject requests; markMessageRead uses no
     * dialog.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before fillData writes to them, and listeners are bound last.
        setContentView(R.layout.activity_message_detail);
        initTitle();
        initViews();
        fillData();
        bindListeners();
    }

    private void initViews() {
        classView = (TextView) getView(R.id.amd_tv_class);
        classView2 = (TextView) getView(R.id.amd_tv_class1);
        contentView = (TextView) getView(R.id.amd_tv_content);
        timeView = (TextView) getView(R.id.amd_tv_time);
        timeView2 = (TextView) getView(R.id.amd_tv_time1);
        applyView = (TextView) getView(R.id.tv_doctor_apply);
        cancelButton = (TextView) getView(R.id.amd_btn_cancel);
        okButton = (TextView) getView(R.id.amd_btn_ok);
        contentLayout = (LinearLayout) getView(R.id.amd_ll_content);
        contentLayout2 = (LinearLayout) getView(R.id.amd_ll_content1);
        signStatusView = (TextView) getView(R.id.tv_sign_status);
        unsolvedLayout = (LinearLayout) getView(R.id.ll_signDoctor_nosolve);
        solvedLayout = (LinearLayout) getView(R.id.ll_signdoctor_already_solve);
        doctorDetailLayout = (LinearLayout) getView(R.id.ll_doctor_detail);
        signStatusView = (TextView) getView(R.id.tv_sign_status);
        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        doctorDetailLayout.setOnClickListener(this);
    }

    private void fillData() {
        message = (JpushMessage) getIntent().getSerializableExtra("JpushMessage");
        if (message != null) {
            // Only the exact string "unread" triggers the read report. The request is fired
            // without waiting, and the screen is filled whatever its outcome.
            if (message.getIsread().equals("unread")) {
                // 标记用户消息为已读状态
                markMessageRead();
            }
            //  绑定通知消息公共部分
            classView.setText(message.getStitle());
            // Title, description and time are written into both content blocks, so whichever block
            // the type selects shows the same data.
            classView2.setText(message.getStitle());
            contentView.setText(message.getSdes());
            applyView.setText(message.getSdes());
            timeView.setText(message.getPushdate());
            timeView2.setText(message.getPushdate());
            int type = message.getNtype();
            // For example, type 22 hides the first block and shows the second, while type 5 shows
            // the first and hides the second.
            if (type >= 21) {
                contentLayout.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.VISIBLE);
            } else {
                contentLayout.setVisibility(View.VISIBLE);
                contentLayout2.setVisibility(View.GONE);
            }
            //  通知消息单独部分
            switch (type) {
                // A null or empty handled state means the request is still pending, so the
                // accept/reject panel is shown.
                case 23:
                    String ishandled = message.getIshandled();
                    if (TextUtils.isEmpty(ishandled)) {
                        // 未处理
                        unsolvedLayout.setVisibility(View.VISIBLE);
                        solvedLayout.setVisibility(View.GONE);
                    } else {
                        // 已处理的，显示结果
                        if (ishandled.equals("pass")) {
                            // "pass" shows the result panel with mine_text46 and "reject" with
                            // mine_text47; any other non-empty value leaves both panels'
                            // visibility unchanged.
                            unsolvedLayout.setVisibility(View.GONE);
                            solvedLayout.setVisibility(View.VISIBLE);

                            signStatusView.setText(R.string.mine_text46);
                        } else if (ishandled.equals("reject")) {
                            unsolvedLayout.setVisibility(View.GONE);
                            solvedLayout.setVisibility(View.VISIBLE);

                            signStatusView.setText(R.string.mine_text47);
                        }
                    }
                    break;
                // Types 25 and 22 hide both panels but still set the result text, to mine_text47
                // and mine_text46 respectively.
                case 25:
                    unsolvedLayout.setVisibility(View.GONE);
                    solvedLayout.setVisibility(View.GONE);
                    signStatusView.setText(R.string.mine_text47);
                    break;
                case 22:
                    unsolvedLayout.setVisibility(View.GONE);
                    solvedLayout.setVisibility(View.GONE);

                    signStatusView.setText(R.string.mine_text46);
                    break;
                // Every other type hides both panels and leaves the result text untouched.
                default:
                    unsolvedLayout.setVisibility(View.GONE);
                    solvedLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }

    //-----------------------------------------
    //根据userid/doctorid/messageid 判断确认签约
    //-----------------------------------------

    private void confirmSignDoctor() {
        // Needs a non-null message: the user id is the message's extra field and the message id is
        // its mid, sent together with the signed-in doctor's id.
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("userid", message.getExtra());
        params.put("msgid", String.valueOf(message.getMid()));
        // The reply is handled by MessageDetailCallback, which receives this activity.
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V25/Vaccine/Index.aspx/ConfirmSignDoctor", params, createConfirmCallback(), loadingDialog);

    }

    private TextCallback createConfirmCallback() {
        return new MessageDetailCallback(this);
    }

    //-----------------------------------------
    //拒绝签约
    //-----------------------------------------

    private void rejectSignDoctor() {
        // Sends the same three parameters as confirmSignDoctor; only the endpoint and the callback
        // differ.
        HashMap<String, String> params = new HashMap<>();
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("userid", message.getExtra());
        params.put("msgid", String.valueOf(message.getMid()));
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8082/V25/Vaccine/Index.aspx/RejectSignDoctor", params, createRejectCallback(), loadingDialog);
    }

    private TextCallback createRejectCallback() {
        return new MessageDetailRejectCallback(this);
    }


    /**
     * Posted without a loading dialog, so it runs silently in the background, and its reply goes
     * to NoopDetailCallback.
     */
    private void markMessageRead() {
        HashMap<String, String> params = new HashMap<>();
        // This endpoint takes the message id under "messageid", while confirm and reject use
        // "msgid".
        params.put("messageid", "" + message.getMid());
        params.put("userid", "" + UserPrefs.getUserId());
        HttpHelper.sendPost("http://api.clinic.example:8082/V25/Vaccine/Index.aspx/userReadMessage", params, createReadCallback());
    }

    private TextCallback createReadCallback() {
        return new NoopDetailCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击查看用户信息
            case R.id.ll_doctor_detail:
                // The user id is prefixed with "WXYH_", so a message extra of "123" opens the
                // detail page for "WXYH_123".
                Intent intent = new Intent(MessageDetailActivity.this, SignUserDetailActivity.class);
                intent.putExtra("userId", "WXYH_" + message.getExtra());
                startActivity(intent);
                break;
            // 拒绝签约
            case R.id.amd_btn_cancel:
                rejectSignDoctor();
                break;
            // 同意签约
            case R.id.amd_btn_ok:
                confirmSignDoctor();
                break;
            default:
                break;

        }

    }

}
