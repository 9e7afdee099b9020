/*
 * Shows one online consultation, with the asker's question and pictures in a list header and paged
 * replies below, and lets the doctor post a text or picture reply. onCreate finds the views first,
 * then reads the consultation id and the stored user session before requesting the detail and the
 * first reply page. The callbacks are handed this activity and work with showDetail, replies and
 * refreshAdapter. A picture reply first asks the server for an upload token using the user's phone
 * number. uploadPicture then pushes the file through the Qiniu UploadManager, and its completion
 * handler also gets this activity; a text-only reply goes straight to sendReply with an empty
 * picture.
 */
package me.velneto.doctor.activity.fragment1;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.SelectPicActivity;
import me.velneto.doctor.adapter.OnlineReplyAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ImagPagerUtil;
import me.velneto.doctor.bean.OnlineAdvisoryDetail;
import me.velneto.doctor.bean.OnlineReply;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.FileHelper;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 网络问诊界面
 */
public class OnlineConsultDetailActivity  extends BaseActivity implements View.OnClickListener,
        XListView.OnXListViewListener{

    private UserInfo userSession;
    private OnlineAdvisoryDetail consultDetail;
    LinearLayout emptyView;
    XListView listView;
    Dialog loadingDialog;
    private ImageView moreButton;
    private TextView picButton, rewardButton;
    ImageView browButton;
    private TextView sendButton;
    EmojiEditText replyEditText;
    LinearLayout bottomLayout;

    private ImageView headerImage;
    private TextView nameText;
    private ImageView sexImage;
    private TextView timeText;
    private TextView questionText;
    private TextView replyCountText;
    private TextView questionTagText;

    private ImageView picView1, picView2, picView3;
    private LinearLayout picContainer;

    /**
     * Consultation id from the launching Intent, -1 when the extra is missing, and sent unchanged
     * in every request.
     */
    private int consultId;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    private ViewGroup rootView;
    EmojiPopup emojiPopup;

    private OnlineReplyAdapter adapter;

    private int pageIndex = 0;
    private final int pageSize = 10;
    private Handler handler = new Handler();
    /**
     * The adapter wraps this same list, so replies must be changed in place rather than replaced
     * for refreshAdapter to show new rows.
     */
    ArrayList<OnlineReply> replies = new ArrayList<>();

    private final int initialPageIndex = 1;
    boolean hasMore = false;
    /**
     * Local path of the picked picture, set in onActivityResult; a non-empty value sends a reply
     * through the token and upload path.
     */
    String picFilePath;

    protected UploadManager uploadManager = new UploadManager();
    private ImagPagerUtil imagePagerUtil;
    private List<String> replyPictures;
    /**
     * Reply text captured at send time and read later by sendReply.
     */
    private String replyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_consult_detail);
        initViews();
        initData();
    }

    private void initData() {
        Intent detailIntent = getIntent();
        consultId = detailIntent.getIntExtra("OnlineAdvisoryId", -1);
        // Loaded before any request because showDetail and sendReply both read the session.
        userSession = PersistentStore.loadUserInfo();
        requestDetail();
        requestReplies();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.online_consultation_text26);
        rootView = (ViewGroup) getView(R.id.aoa_rootview);
        emptyView = (LinearLayout) getView(R.id.aoad_ll_empty);
        listView = (XListView) getView(R.id.aoad_listview);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, matching the empty onRefresh; only loading more pages is
        // enabled.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        // The question block is a list header, so it scrolls with the replies and takes list
        // position 0.
        View headerLayout = View.inflate(this, R.layout.view_online_detail_top, null);
        listView.addHeaderView(headerLayout);
        headerImage = (ImageView) getView(headerLayout, R.id.vod_iv_header);
        nameText = (TextView) getView(headerLayout, R.id.vod_tv_name);
        sexImage = (ImageView) getView(headerLayout, R.id.vod_iv_sex);
        timeText = (TextView) getView(headerLayout, R.id.vod_tv_time);
        questionText = (TextView) getView(headerLayout, R.id.vod_tv_question);
        replyCountText = (TextView) getView(headerLayout, R.id.vod_tv_reply);
        questionTagText = (TextView) getView(headerLayout, R.id.vod_tv_q);
        picView1 = (ImageView) getView(headerLayout, R.id.vod_iv_1);
        picView2 = (ImageView) getView(headerLayout, R.id.vod_iv_2);
        picView3 = (ImageView) getView(headerLayout, R.id.vod_iv_3);
        picContainer = (LinearLayout) getView(headerLayout, R.id.vod_ll_pic);

        moreButton = (ImageView) getView(R.id.aoad_iv_more);
        browButton = (ImageView) getView(R.id.aoad_iv_brow);
        replyEditText = (EmojiEditText) getView(R.id.aoad_et_reply);
        sendButton = (TextView) getView(R.id.aoad_tv_send);
        bottomLayout = (LinearLayout) getView(R.id.aoad_ll_bottom);
        picButton = (TextView) getView(R.id.aoad_tv_pic);
        rewardButton = (TextView) getView(R.id.aoad_tv_dashang);

        loadingDialog = ViewUtils.createLoadingDialog(this);
        setOptions(R.drawable.default_portrait);
        bindListeners();
        // Attaches an adapter over the still-empty replies list, so later data needs only
        // notifyDataSetChanged.
        refreshAdapter();
        // Runs last because the popup needs rootView and replyEditText found above.
        initEmoji();
    }

    private void bindListeners(){
        moreButton.setOnClickListener(this);
        browButton.setOnClickListener(this);
        replyEditText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        picButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        picContainer.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
        // Lifting a finger on the list hides the attachment panel; returning false leaves the
        // event to the list so scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(bottomLayout.getVisibility() == View.VISIBLE){
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    final void refreshAdapter(){
        if (adapter == null) {
            adapter = new OnlineReplyAdapter(this, replies);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Restarts paging at page 0 and fetches it; being public, it can be called from outside this
     * class.
     */
    public void reloadReplies(){
        pageIndex = 0;
        requestReplies();
    }

    void showDetail(OnlineAdvisoryDetail detail) {
        consultDetail = detail;
        // The portrait comes from the stored user session, using options, which is not declared in
        // this class.
        imageLoader.displayImage(userSession.getFacePic(), headerImage, options);
        nameText.setText(detail.getName());
        // Only the exact value 男 selects the boy icon and blue tag; any other value, including
        // null, gives the girl icon and red. Calling equals on the literal avoids a null check.
        if("男".equals(detail.getSex())){
            sexImage.setImageResource(R.drawable.ic_boy);
            questionTagText.setTextColor(getResources().getColor(R.color.blue_1));
        }else{
            sexImage.setImageResource(R.drawable.ic_girl);
            questionTagText.setTextColor(getResources().getColor(R.color.mred4));
        }
        // getTime is turned into a Date as epoch milliseconds and shown as month-day hour:minute.
        timeText.setText(TimeUtils.formatDate(new Date(detail.getTime()), "MM-dd HH:mm"));
        questionText.setText(detail.getQuestion());
        replyCountText.setText(String.format(getString(R.string.online_consultation_text24), detail.getReplyCount()));
        replyPictures = detail.getPictures();
        // When the list is reported empty the strip is hidden. Otherwise up to three thumbnails
        // are filled while the pager gets the whole list, so a fourth picture can be seen only in
        // the pager.
        if (!Utils.isListNotEmpty(replyPictures)) {
            picContainer.setVisibility(View.GONE);
        } else {
            picContainer.setVisibility(View.VISIBLE);
            if (replyPictures.size() > 0) {
                imageLoader.displayImage(replyPictures.get(0), picView1);
                // The pager exists only when there is at least one picture, which is why the
                // strip's click case checks for null.
                imagePagerUtil = new ImagPagerUtil(this, replyPictures);
            }
            if (replyPictures.size() > 1) {
                imageLoader.displayImage(replyPictures.get(1), picView2);
            }
            if (replyPictures.size() > 2) {
                imageLoader.displayImage(replyPictures.get(2), picView3);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aoad_iv_more:
                // The more button toggles the attachment panel between visible and gone.
                if(bottomLayout.getVisibility() == View.VISIBLE){
                    bottomLayout.setVisibility(View.GONE);
                }else{
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.aoad_iv_brow:
                emojiPopup.toggle();
                break;
            case R.id.aoad_tv_send:
                // Concatenation turns the Editable into a String.
                replyContent = replyEditText.getText() + "";
                // With both text and picture empty nothing is sent. A picked picture takes the
                // token path, while text alone is posted at once with an empty picture value.
                if (TextUtils.isEmpty(replyContent) && TextUtils.isEmpty(picFilePath)) {
                    Utils.showToast(R.string.online_consultation_text25);
                } else {
                    if (!TextUtils.isEmpty(picFilePath)) {
                        sendReplyRequest();
                    } else {
                        sendReply("");
                    }
                }
                break;
            case R.id.aoad_tv_pic:
                pickPicture();
                break;
            case R.id.vod_ll_pic:
                if(imagePagerUtil!=null) {
                    imagePagerUtil.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Offline, the picker is not opened. Request code 1 is the value onActivityResult checks.
     */
    private void pickPicture(){
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.common_network);
            return;
        }
        Intent intent = new Intent(this, SelectPicActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and data is read without a null check, so
        // the picker must return an Intent with an OK result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            picFilePath = data.getStringExtra("picFilePath");
            replyContent = replyEditText.getText() + "";
            // Picking a picture starts sending right away: a non-empty path goes to
            // sendReplyRequest, and an empty path with typed text sends nothing here.
            if (TextUtils.isEmpty(replyContent) && TextUtils.isEmpty(picFilePath)) {
                Utils.showToast(R.string.online_consultation_text25);
            } else {
                if (!TextUtils.isEmpty(picFilePath)) {
                    sendReplyRequest();
                }
            }
        }
    }
    /*
    请求问诊详情数据
     */
    private void requestDetail(){
        HashMap<String, String> params = new HashMap<>();
        params.put("consultId", String.valueOf(consultId));
        String url = "http://api.clinic.example/ClinicApi/consult/consultDetail";
        // The detail request shows loadingDialog, while the reply-list request below is sent
        // without it.
        HttpHelper.sendPostWithDialog(url, params, createDetailCallback(), loadingDialog);
    }

    private TextCallback createDetailCallback(){
        return new OnlineConsultDetailCallback(this);
    }

    /*
    请求问诊回复列表数据
     */
    private void requestReplies() {
        HashMap<String, String> params = new HashMap<>();
        params.put("consultId", String.valueOf(consultId));
        // Same post-increment paging as the other lists: the first call sends 0, leaves pageIndex
        // at 1 and hasMore false, and the next sends 1 with hasMore true.
        params.put("pageIndex", String.valueOf(pageIndex++));
        params.put("pageSize", String.valueOf(pageSize));
        hasMore = pageIndex > 1;
        String url = "http://api.clinic.example/ClinicApi/consult/consultReplyList";
        HttpHelper.sendPost(url, params, createReplyListCallback());
    }

    private TextCallback createReplyListCallback(){
        return new OnlineReplyListCallback(this);
    }

    /*
    发送讨论信息
     */
    final void sendReply(String picture) {
        HashMap<String, String> params = new HashMap<>();
        params.put("consultId", String.valueOf(consultId));
        // replyContent has to be captured before this call, which onClick and onActivityResult do.
        params.put("content", replyContent);
        params.put("picture", picture);
        params.put("ntype", "2");
        // The replying doctor is identified by the session's docid.
        params.put("replyUserId", String.valueOf(userSession.getDocid()));
        String url = "http://api.clinic.example/ClinicApi/consult/newReply";
        HttpHelper.sendPost(url, params, createSendReplyCallback());
    }

    private TextCallback createSendReplyCallback(){
        return new OnlineMessageSendCallback(this);
    }

    /**
     * Fetches an upload token for the picture; with no network it shows a toast, closes the
     * loading dialog and stops.
     */
    private void sendReplyRequest() {
        if (!Utils.isNetworkAvailable()) {
            Utils.showToast(R.string.common_network);
            loadingDialog.dismiss();
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("Phonenum", String.valueOf(UserPrefs.getPhoneNum()));
        String url = "http://api.clinic.example:8082/V2/Baby/HealthApi.ASPX/GetQLUPToken";
        HttpHelper.sendPost(url, params, createTokenCallback());
    }

    private TextCallback createTokenCallback(){
        return new OnlineCodeCallback(this);
    }

    protected void uploadPicture(String token) {
        // Each upload is stored under a freshly generated key, with picFilePath as the source.
        String keyName = FileHelper.generateUniqueFileName();
        uploadFile(token, picFilePath, keyName);
    }

    protected void uploadFile(String token, String filePath, String keyName) {
        // The options pass no extra params or MIME type, turn CRC checking off, report progress to
        // UploadProgressLogger and give no cancellation signal.
        uploadManager.put(filePath, keyName, token,
                new OnlineUploadCompletionHandler(this), new UploadOptions(null, null, false,
                        new UploadProgressLogger(this), null));
    }



    final void stopRefreshAndLoad(){
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Loads the next page, then posts a task that runs two seconds later on the handler.
        requestReplies();
        handler.postDelayed(new OnlineConsultRefreshTask(this), 2000);
    }

    private void initEmoji() {
        // Builds the popup bound to replyEditText, with listeners for popup shown, popup dismissed
        // and soft keyboard closed, each given this activity.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                .setOnEmojiPopupShownListener(new OnlineConsultKeyboardListener(this))
                .setOnEmojiPopupDismissListener(new OnlineConsultEmojiListener(this))
                .setOnSoftKeyboardCloseListener(new OnlineEmojiPopupListener(this))
                .build(replyEditText);

    }
}
