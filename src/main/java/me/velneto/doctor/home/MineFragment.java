/*
 * Shows the signed-in doctor's name and avatar, and opens a personal-centre screen for each tapped
 * entry. onCreateView inflates the layout into the base class's view field.
 * BaseFragment.onActivityCreated then calls initView, which finds the views and makes this
 * fragment the click listener for every id in ENTRY_IDS. It next calls initData, which fills the
 * name and avatar from the stored UserInfo. onClick maps the tapped id to the activity to start.
 */
package me.velneto.doctor.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.mine.BalanceActivity;
import me.velneto.doctor.activity.mine.EditPriceActivity;
import me.velneto.doctor.activity.mine.FeedbackActivity;
import me.velneto.doctor.activity.mine.HistoryManagerActivity;
import me.velneto.doctor.activity.mine.MessageCenterActivity;
import me.velneto.doctor.activity.mine.MineSettingActivity;
import me.velneto.doctor.activity.mine.MyCollectActivity;
import me.velneto.doctor.activity.mine.MyInfoActivity;
import me.velneto.doctor.activity.mine.MyPostActivity;
import me.velneto.doctor.activity.mine.QRCodeActivity;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.PersistentStore;

/**
 * 我的：医生姓名、头像，以及各个个人中心页面的入口
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private ImageView avatarImage;
    private TextView nameText;

    /**
     * Every id here needs a view in fragment_mine, because initView calls setOnClickListener on
     * what getView returns, and a missing view gives a null pointer there. Every id also needs a
     * case in onClick, or tapping it does nothing.
     */
    private static final int[] ENTRY_IDS = {R.id.fm_ll_info, R.id.fm_tv_qrcode, R.id.fm_tv_balance,
            R.id.fm_tv_price, R.id.fm_tv_message, R.id.fm_tv_history, R.id.fm_tv_collect,
            R.id.fm_tv_post, R.id.fm_tv_feedback, R.id.fm_tv_setting};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        // getView(int) searches this field, so it must be set before initView runs.
        view = View.inflate(mContext, R.layout.fragment_mine, null);
        return view;
    }

    @Override
    protected void initView() {
        avatarImage = (ImageView) getView(R.id.fm_iv_avatar);
        nameText = (TextView) getView(R.id.fm_tv_name);
        // One shared listener for all entries. onClick tells them apart by view id.
        for (int id : ENTRY_IDS) {
            getView(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // 登录时保存的用户信息
        UserInfo userInfo = PersistentStore.loadUserInfo();
        // With no saved user, the name and avatar keep whatever the layout shows.
        if (userInfo == null) {
            return;
        }
        nameText.setText(userInfo.getName());
        // The icon_avatar drawable stands in while loading, for an empty URL and on failure. No
        // caching is requested here, unlike CommonBaseAdapter.buildOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_avatar).showImageForEmptyUri(R.drawable.icon_avatar)
                .showImageOnFail(R.drawable.icon_avatar).build();
        ImageLoader.getInstance().displayImage(userInfo.getFacePic(), avatarImage, options);
    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen from this fragment's context. An id without a case falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.fm_ll_info:
                startActivity(new Intent(mContext, MyInfoActivity.class));
                break;
            case R.id.fm_tv_qrcode:
                startActivity(new Intent(mContext, QRCodeActivity.class));
                break;
            case R.id.fm_tv_balance:
                startActivity(new Intent(mContext, BalanceActivity.class));
                break;
            case R.id.fm_tv_price:
                startActivity(new Intent(mContext, EditPriceActivity.class));
                break;
            case R.id.fm_tv_message:
                startActivity(new Intent(mContext, MessageCenterActivity.class));
                break;
            case R.id.fm_tv_history:
                startActivity(new Intent(mContext, HistoryManagerActivity.class));
                break;
            case R.id.fm_tv_collect:
                startActivity(new Intent(mContext, MyCollectActivity.class));
                break;
            case R.id.fm_tv_post:
                startActivity(new Intent(mContext, MyPostActivity.class));
                break;
            case R.id.fm_tv_feedback:
                startActivity(new Intent(mContext, FeedbackActivity.class));
                break;
            case R.id.fm_tv_setting:
                startActivity(new Intent(mContext, MineSettingActivity.class));
                break;
            default:
                break;
        }
    }
}
