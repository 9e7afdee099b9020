/*
 * Settings screen that opens service settings, password change and about pages, and confirms
 * logout through a dialog anchored at the bottom of the screen. initViews looks up four items
 * inside the inflated root view, sets the title and registers this activity as their click
 * listener. onClick then routes each click by view id. The quit dialog is built on first use and
 * kept in a field for later taps.
 */
package me.velneto.doctor.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;

public class MineSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so that views are found through getView(rootView, id) rather than on the whole window.
     */
    private View rootView;
    /*服务设置*/
    private RelativeLayout serviceSettingItem;


    /*修改密码*/
    private RelativeLayout passwordItem;

    private RelativeLayout notificationItem;

    private RelativeLayout accountItem;

    /*关于我们*/
    private RelativeLayout aboutItem;

    private TextView logoutButton;
    /**
     * Created lazily in showQuitDialog and reused afterwards.
     */
    Dialog quitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = View.inflate(this, R.layout.activity_mine_setting, null);
        setContentView(rootView);
        initViews();
    }

    private void initViews() {
        serviceSettingItem = (RelativeLayout) getView(rootView, R.id.rl_service_setting);
        passwordItem = (RelativeLayout) getView(rootView, R.id.rl_modify_password);
        aboutItem = (RelativeLayout) getView(rootView, R.id.rl_about);
        logoutButton = (TextView) getView(rootView, R.id.tv_exit_login);

        initTitle();
        // title_name is inherited and only exists after initTitle has run, so the order of these
        // two lines matters.
        title_name.setText(R.string.mine_setting_text100);
        bindListeners();

    }

    private void bindListeners() {
        serviceSettingItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // 服务设置
            case R.id.rl_service_setting:
                startActivity(new Intent(MineSettingActivity.this, ServiceSettingActivity.class));
                break;
            // 修改密码
            case R.id.rl_modify_password:
                startActivity(new Intent(MineSettingActivity.this, ModifyPasswordActivity.class));
                break;
            // 关于我们
            case R.id.rl_about:
                startActivity(new Intent(MineSettingActivity.this, AboutActivity.class));
                break;
            // 注销退出
            case R.id.tv_exit_login:
                showQuitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 创建并弹出退出提示框
     */
    private void showQuitDialog() {
        // Does nothing while the dialog is already showing, so repeated taps on logout do not call
        // show again.
        if (quitDialog == null || !quitDialog.isShowing()) {
            if (quitDialog == null) {
                quitDialog = new Dialog(MineSettingActivity.this, R.style.common_dialog_style);
                quitDialog.setContentView(R.layout.view_quit);
                // The "no" button closes through DismissDialogListener and the "ok" button runs
                // LogoutClickListener; both are given this activity.
                quitDialog.findViewById(R.id.vq_tv_no).setOnClickListener(new DismissDialogListener(this));
                quitDialog.findViewById(R.id.vq_tv_ok).setOnClickListener(new LogoutClickListener(this));

                Window w = quitDialog.getWindow();
                // The attributes object is changed in place: its width becomes the display width
                // from getSize, so a 1080-pixel-wide display gives a 1080-pixel-wide dialog.
                ViewGroup.LayoutParams p = w.getAttributes();
                Point point = new Point();
                this.getWindowManager().getDefaultDisplay().getSize(point);
                p.width = point.x;
                // Bottom gravity together with the vertical animation style makes the dialog slide
                // in at the screen's lower edge.
                w.setGravity(Gravity.BOTTOM);
                w.setWindowAnimations(R.style.dialog_anin_verticle_style);
            }
            quitDialog.show();
        }
    }


}
