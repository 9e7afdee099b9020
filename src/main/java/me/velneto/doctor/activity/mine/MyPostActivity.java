/*
 * Paged list of the doctor's own community posts, with pull-to-refresh, load-more and a like
 * toggle on each row. requestNotes sends the current page index, the page size and the doctor id,
 * then advances the index. The reply goes to MyPostCallback. refreshAdapter creates the
 * ArticleAdapter over articles on first use and afterwards only notifies it. Refresh resets the
 * index and posts MyPostLoadTask after one second, while load-more requests the next page at once
 * and posts MyPostFinishTask after two seconds.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment3.ArticleDetailActivity;
import me.velneto.doctor.adapter.ArticleAdapter;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.ArticleItemInfo;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.callback.TextCallback;
import me.velneto.doctor.callback.ViewClickListener;
import me.velneto.doctor.util.HttpHelper;
import me.velneto.doctor.util.PersistentStore;
import me.velneto.doctor.util.UserPrefs;
import me.velneto.doctor.util.ViewUtils;
import me.velneto.doctor.widget.xlistview.XListView;

/**
 * 我发表的社区帖子---》 我发表的文章，则跳转到ArticleDetailActivity
 */
public class MyPostActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewClickListener,
        XListView.OnXListViewListener {
    XListView listView;
    private Dialog loadingDialog;

    ArrayList<ArticleItemInfo> articles;

    private ArticleAdapter adapter;

    private UserInfo userInfo;

    /**
     * Index of the next page to request; it starts at 0 and is post-incremented in requestNotes.
     */
    int pageIndex = 0;
    private final int pageSize = 10;
    /**
     * Becomes true once a request beyond the first page has been sent.
     */
    boolean hasMore = false;

    /**
     * Created with the activity on its UI thread, so the delayed tasks run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);
        initViews();
        loadArticles();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.my_post_text1);

        listView = (XListView) getView(R.id.my_post_xlist);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        listView.setFooterDividersEnabled(false);
        listView.setDivider(null);

        userInfo = PersistentStore.loadUserInfo();
        loadingDialog = ViewUtils.createLoadingDialog(this);
    }

    public void loadArticles() {
        // A fresh list each time; the adapter built later wraps this list instance.
        articles = new ArrayList<ArticleItemInfo>();
        requestNotes();
    }

    final void requestNotes() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The first call sends index 0 and leaves pageIndex at 1 with hasMore false; the second
        // sends 1, leaves 2 and sets hasMore true.
        params.put("index", "" + pageIndex++);
        params.put("count", "" + pageSize);
        params.put("docid", "" + userInfo.getDocid());
        hasMore = pageIndex > 1;
        HttpHelper.sendPostWithDialog("http://api.clinic.example:8083/V25/Community/Community.aspx/MyNotes", params, createNotesCallback(),
                loadingDialog);
    }

    private TextCallback createNotesCallback() {
        return new MyPostCallback(this);
    }

    final void refreshAdapter() {
        if (adapter == null) {
            // The adapter keeps the articles list and registers this activity for row-view clicks.
            adapter = new ArticleAdapter(this, articles);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next requestNotes ask for the first page again.
        pageIndex = 0;
        handler.postDelayed(new MyPostLoadTask(this), 1000L);
    }

    @Override
    public void onLoadMore() {
        requestNotes();
        handler.postDelayed(new MyPostFinishTask(this), 2000L);
    }

    final void stopLoading() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the XListView header row as 0, so the first article arrives as 1
        // and is shifted down to index 0.
        position -= 1;
        ArticleItemInfo item = articles.get(position);
        Intent intent = new Intent(MyPostActivity.this, ArticleDetailActivity.class);
        intent.putExtra("articleItemInfo", item);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onItemViewClick(View view, int position) {
        ArticleItemInfo article = articles.get(position);
        int opt = article.getDianzan();
        // A post already liked (getDianzan of 1) sends "3", and any other value sends "1".
        String optType = opt == 1 ? "3" : "1";
        // The row position and clicked view are passed on, along with optType, to
        // PostLikeCallback.
        operateNote("" + article.getId(), optType, position, view);
    }

    private void operateNote(String noteId, String optType, int position, View v) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("noteid", noteId);
        params.put("docid", "" + UserPrefs.getUserId());
        params.put("optType", optType);
        // Sent as a GET with the loading dialog, unlike the POST used for the list.
        HttpHelper.sendGetWithDialog("http://api.clinic.example:8083/V25/Community/Community.aspx/OperateNote", params, createOperateCallback(position,
                optType, v), loadingDialog);
    }

    private TextCallback createOperateCallback(int position, String optType, View v) {
        return new PostLikeCallback(this, position, optType, v);
    }
}
