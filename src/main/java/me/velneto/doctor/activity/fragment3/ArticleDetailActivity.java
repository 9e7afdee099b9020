/*
 * Shows one article in a list header, with its author, pictures and like and comment counts,
 * followed by a paged list of comments, and lets the user like, favorite, share and comment.
 * onCreate builds the views first; loadArticle then fills the header from the ArticleItemInfo in
 * the launching intent before any reply and requests both the article detail and the first comment
 * page. Each server call builds a parameter map with the note id and user id and passes its reply
 * to a callback class constructed with this activity. Those callbacks are in the same package, so
 * they can reach the package-level fields and final methods such as showComments, updateFavorIcon,
 * stopLoading and prepareShare. Sharing needs two steps in order: prepareShare builds shareAction,
 * and openShare only opens it.
 */
package me.velneto.doctor.activity.fragment3;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.velneto.doctor.R;
import me.velneto.doctor.adapter.CommentAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.CommentInfo;
import me.velneto.doctor.bean.PictureEntity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.TimeUtils;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.Utils;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.FlowLayout;
import me.velneto.doctor.widget.xlistview.XListView;

public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener, XListView.OnXListViewListener {

    private TextView nameView;
    private TextView titleView;
    private TextView contentView;
    TextView likeCountView;
    TextView commentCountView;
    private TextView timeView;
    private ImageView headerImage;
    private ImageView sexView;
    private ImageView likeView;
    private FlowLayout picLayout;

    private View headerView;

    private TextView commitView;
    private EditText commentEdit;

    /**
     * Comments shown under the header; created empty in loadArticle before the adapter is built
     * over it.
     */
    ArrayList<CommentInfo> comments;

    private Dialog loadingDialog;

    private CommentAdapter commentAdapter;

    XListView listView;
    /**
     * Next comment page to request; loadComments sends it and then increments it, and nothing here
     * resets it because pull-to-refresh is off.
     */
    private int pageIndex = 0;
    private final int pageSize = 10;

    // true when the requested page is not the first one
    boolean hasMore = false;

    //文章属性
    ArticleItemInfo articleInfo;
    /**
     * Index given by the launching screen, -1 when the extra is missing; status defaults to 0.
     */
    int position;
    int status;

    //是否是收藏,0-不是，1-是
    int favor;

    //当前用户
    private UserInfo currentUser;

    /**
     * Assigned only in prepareShare, so openShare depends on prepareShare having run first.
     */
    ShareAction shareAction;

    //分享文章的图片
    String shareImageUrl;

    //分享文章的内容
    String shareText;

    //分享文章的url
    String shareUrl;

    //图片项间隔
    int spacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articledetail);
        // initView must come first because loadArticle writes into the views it creates.
        initView();
        loadArticle();
    }

    private void initView() {
        initTitle();
        title_right_iv.setImageResource(R.drawable.ic_share);
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv1.setImageResource(R.drawable.ic_collection_unselected);
        title_right_iv1.setVisibility(View.VISIBLE);

        commentEdit = (EditText) getView(R.id.aa_et_comments);
        commitView = (TextView) getView(R.id.aa_tv_commit);

        // The header layout is inflated on its own and its views are looked up in it, since it is
        // added to the list rather than to the content view.
        headerView = View.inflate(this, R.layout.view_articledetail_header, null);
        headerImage = (ImageView) Utils.findView(headerView, R.id.aa_iv_header);
        nameView = (TextView) Utils.findView(headerView, R.id.aa_tv_name);
        titleView = (TextView) Utils.findView(headerView, R.id.aa_tv_title);
        contentView = (TextView) Utils.findView(headerView, R.id.aa_tv_content);
        likeCountView = (TextView) Utils.findView(headerView, R.id.aa_tv_zan);
        commentCountView = (TextView) Utils.findView(headerView, R.id.aa_tv_comments);
        timeView = (TextView) Utils.findView(headerView, R.id.aa_tv_time);
        sexView = (ImageView) Utils.findView(headerView, R.id.aa_iv_sex);
        likeView = (ImageView) Utils.findView(headerView, R.id.aa_iv_zan);
        picLayout = (FlowLayout) Utils.findView(headerView, R.id.aa_fl_pic);

        listView = (XListView) getView(R.id.xlist);
        listView.setPullLoadEnable(true);
        // Only loading more is enabled, which is why onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);
        // The header is added before showComments sets the adapter; older ListView versions reject
        // header views added after an adapter. The header also shifts list positions, so the first
        // comment sits at position 1.
        listView.addHeaderView(headerView);

        setOptions(R.drawable.icon_avatar);

        loadingDialog = ViewUtils.createLoadingDialog(this);

        bindClicks();
    }

    private void bindClicks() {
        likeView.setOnClickListener(this);
        title_right_iv.setOnClickListener(this);
        title_right_iv1.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    private void loadArticle() {
        // The article is read for its favor value just below, so the intent must carry a non-null
        // "articleItemInfo".
        articleInfo = (ArticleItemInfo) getIntent().getSerializableExtra("articleItemInfo");
        position = getIntent().getIntExtra("position", -1);
        status = getIntent().getIntExtra("status", 0);

        // Must exist before showComments builds the adapter over it.
        comments = new ArrayList<>();

        favor = articleInfo.getFavor();
        currentUser = PersistentStore.loadUserInfo();

        // The favorite icon and header are filled from intent data first, so the screen has
        // content before loadArticleDetail and loadComments get their replies.
        updateFavorIcon();
        bindArticle();
        showComments();
        loadArticleDetail();
        loadComments();
    }

    /**
     * favor is 0 for not favorited and 1 for favorited, and any non-zero value shows the selected
     * icon. It is set in loadArticle and read here, while a favorite click reads
     * articleInfo.getFavor() instead.
     */
    final void updateFavorIcon() {
        title_right_iv1.setImageResource(favor == 0 ? R.drawable.ic_collection_unselected : R.drawable.ic_collection_selected);
    }

    private void bindArticle() {
        if (articleInfo != null) {
            nameView.setText(articleInfo.getDocname());
            titleView.setText(articleInfo.getName());
            contentView.setText(articleInfo.getContent());
            likeCountView.setText(articleInfo.getHotnum() + "");
            commentCountView.setText(articleInfo.getCommentnum() + "");
            timeView.setText(TimeUtils.getRelativeTimeSpan(articleInfo.getPublishDate()));
            // A sex value of "男" picks the boy icon; any other value picks the girl icon.
            sexView.setImageResource(articleInfo.getDocsex().equals("男") ? R.drawable.ic_boy : R.drawable.ic_girl);
            // Only a dianzan value of 1 shows the filled like icon.
            likeView.setImageResource(articleInfo.getDianzan() == 1 ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);

            ImageLoader.getInstance().displayImage(articleInfo.getFacePic(), headerImage, options, animateFirstListener);

            List<PictureEntity> pictures = articleInfo.getPictures();
            // Old picture views are removed first, so binding again does not stack a second set of
            // images.
            picLayout.removeAllViews();
            if (Utils.isListNotEmpty(pictures)) {
                picLayout.setVisibility(View.VISIBLE);
                showPictures(pictures);
            } else {
                picLayout.setVisibility(View.GONE);
            }
        }
    }

    private void loadArticleDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("noteid", articleInfo.getId() + "");
        params.put("docid", UserPrefs.getUserId() + "");
        // Uses the dialog-showing post, unlike loadComments, which sends a plain GET with no
        // dialog.
        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/NoteDetail", params, createDetailCallback(), loadingDialog);
    }

    private TextCallback createDetailCallback() {
        return new NoteDetailCallback(this);
    }

    final void loadComments() {
        HashMap<String, String> params = new HashMap<>();
        // The post-increment sends the current index and leaves pageIndex one ahead. The first
        // call sends 0 and sets 1, so hasMore is false; the second sends 1 and sets 2, so hasMore
        // is true.
        params.put("index", pageIndex++ + "");
        params.put("count", pageSize + "");
        params.put("noteid", articleInfo.getId() + "");
        hasMore = pageIndex > 1;
        HttpHelper.sendGet("http://api.example:8083/V25/Community/Community.aspx/LoadNoteMoreComments", params, createCommentCallback());
    }

    private TextCallback createCommentCallback() {
        return new CommentListCallback(this);
    }

    /**
     * Builds the adapter once and afterwards only notifies it. loadArticle calls it with the
     * still-empty list, so the header shows before any comment arrives.
     */
    final void showComments() {
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter(this, comments);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        //no refresh
    }

    @Override
    public void onLoadMore() {
        // Loading more is deferred by one second through ArticleDetailRefreshRunnable instead of
        // calling loadComments directly.
        handler.postDelayed(new ArticleDetailRefreshRunnable(this), 1000);
    }

    final void stopLoading() {
        // Only the footer needs stopping, since pull-to-refresh is off.
        listView.stopLoadMore();
    }

    private Handler handler = new Handler();

    /**
     * Each picture gets an ImageView as wide as the screen minus 90 dp, with a 10 dp gap on its
     * right and bottom. On a 1080-pixel screen at 3 pixels per dp, width is 1080 - 270 = 810 and
     * spacing is 30.
     */
    private void showPictures(List<PictureEntity> pictures) {
        int size = pictures.size();
        spacing = Utils.dpToPx(this, 10.0F);
        int width = screenWidth - Utils.dpToPx(this, 90.0F);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            imageView.measure(0, 0);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, spacing, spacing);
            imageView.setLayoutParams(params);

            // The pixel width is appended to the picture path as a query suffix, so each request
            // carries the width the view will show.
            String url = pictures.get(i).getQnPicPath() + "?imageView2/1/w/" + width;
            ImageLoader.getInstance().displayImage(url, imageView, buildImageOptions());
            picLayout.addView(imageView);
        }
    }

    /**
     * A new options object is built for each picture. The default image covers loading, an empty
     * URI and a failed load, and results are cached in memory and on disk with EXIF orientation
     * applied.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_img)
                .showImageForEmptyUri(R.drawable.default_img)
                .showImageOnFail(R.drawable.default_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aa_tv_commit:
                // Appending "" turns the Editable into a String. Only an empty string is skipped,
                // so text made only of spaces is still sent.
                String commentContent = commentEdit.getText() + "";
                if (!TextUtils.isEmpty(commentContent)) {
                    sendComment(commentContent);
                }
                break;
            case R.id.title_right_iv:
                openShare();
                break;
            case R.id.title_right_iv1:
                // The code follows the current state: a favor of 1 sends 4, any other value sends
                // 2.
                operateArticle(articleInfo.getFavor() == 1 ? 4 : 2, title_right_iv1);
                break;
            case R.id.aa_iv_zan:
                // A dianzan of 1 sends 3, any other value sends 1.
                operateArticle(articleInfo.getDianzan() == 1 ? 3 : 1, likeView);
                break;
        }
    }

    /**
     * Sends the operation code with the note and user ids. LikeCallback receives the code and the
     * tapped icon along with the activity.
     */
    private void operateArticle(int optType, ImageView view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("noteid", articleInfo.getId() + "");
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("optType", optType + "");
        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/OperateNote", params, createOperateCallback(optType, view), loadingDialog);
    }

    private TextCallback createOperateCallback(int optType, ImageView view) {
        return new LikeCallback(this, optType, view);
    }

    private void sendComment(String commentStr) {
        HashMap<String, String> params = new HashMap<>();
        params.put("noteid", articleInfo.getId() + "");
        params.put("docid", UserPrefs.getUserId() + "");
        params.put("content", commentStr);

        // A local CommentInfo is built before sending, from currentUser (loaded in loadArticle)
        // and the current time, and handed to CommentSubmitCallback with the request.
        CommentInfo info = new CommentInfo();
        info.setCommentdate(TimeUtils.getCurrentDateTime());
        info.setDocname(currentUser.getName());
        info.setContent(commentStr);
        info.setFacePic(currentUser.getFacePic());

        HttpHelper.sendPostWithDialog("http://api.example:8083/V25/Community/Community.aspx/CommentNote", params, createCommentPostCallback(info), loadingDialog);
    }

    private TextCallback createCommentPostCallback(CommentInfo info) {
        return new CommentSubmitCallback(this, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that flows the share SDK started in other apps can report back to
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMImage shareImage;

    /**
     * Created at field initialization, before onCreate runs, like shareListener.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardCallback(this);

    public void openShare() {
        shareAction.open();
    }

    final void prepareShare() {
        SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        // Thumbnail width is a quarter of the screen dimension minus 138; for 1080 that is (1080 -
        // 138) / 4 = 235 with integer division.
        int width = (Utils.getScreenDimension(0) - 138) / 4;
        if (!TextUtils.isEmpty(shareImageUrl)) {
            // The suffix is appended to shareImageUrl itself, so the field holds the resized URL
            // afterwards.
            shareImageUrl = shareImageUrl + "?imageView2/1/w/" + width;
            shareImage = new UMImage(this, shareImageUrl);
        } else {
            // Without an image URL, the launcher icon is shared instead.
            shareImage = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        }
        shareAction = new ShareAction(this);
        // The same shareListener serves as both entries of the listener list and as the result
        // callback.
        shareAction.setDisplayList(medias)
                .setShareboardclickCallback(shareBoardListener)
                .setListenerList(shareListener, shareListener).setCallback(shareListener)
                .withText(shareText)
                .withTitle("示例应用")
                .withTargetUrl(shareUrl)
                .withMedia(shareImage);
    }

    /**
     * Read once when the activity object is constructed; showPictures uses it to size pictures.
     */
    int screenWidth = Utils.getScreenDimension(0);

    UMShareListener shareListener = new ShareResultListener(this);
}
