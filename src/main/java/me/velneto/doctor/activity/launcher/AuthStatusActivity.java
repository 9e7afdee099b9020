/*
 * Tells a user whose doctor verification is pending or rejected where it stands. The status code
 * comes from an intent extra, but a stored user record overrides it when one exists. The code then
 * picks the icon, the message, the failure reason and the button text shown.
 */
package me.velneto.doctor.activity.launcher;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;
import me.velneto.doctor.bean.UserInfo;
import me.velneto.doctor.util.PersistentStore;

/**
 * 认证失败,待审核页面
 */
public class AuthStatusActivity extends BaseActivity {

    /**
     * 审核状态图片ImageVide
     */
    private ImageView statusImage;
    /**
     * 审核消息描述
     */
    private TextView desc1View;
    /**
     * 审核失败原因描述
     */
    private TextView desc2View;
    private Button loginButton;

    int authStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_status);

        initViews();

        showAuthStatus();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initTitle();
        View titleLayout = getView(R.id.title_layout);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.title_bar_bgcolor));

        // Set to INVISIBLE rather than GONE, so the title keeps its place while no back arrow is
        // offered.
        title_back.setVisibility(View.INVISIBLE);
        title_name.setText(R.string.launche_text45);

        statusImage = (ImageView)getView(R.id.aas_iv_status);
        desc1View = (TextView)getView(R.id.aas_tv_des1);
        desc2View = (TextView)getView(R.id.aas_tv_des2);
        loginButton = (Button)getView(R.id.btn_login);

        loginButton.setOnClickListener(new AuthStatusClickListener(this));
    }

    /**
     * 认证状态
     */
    private void showAuthStatus() {
        // Defaults to 1 when the extra is missing. For example, an extra of 3 with a stored audit
        // of 2 ends up showing the pending layout.
        authStatus = getIntent().getIntExtra("authstatus", 1);
        UserInfo userInfo = PersistentStore.loadUserInfo();
        if (userInfo!=null){
            authStatus = userInfo.getAudit();
        }
        switch (authStatus) {
            case 2: // 待审核
                statusImage.setImageResource(R.drawable.ic_auth_wait);
                desc1View.setText(R.string.launche_text42);
                desc2View.setVisibility(View.INVISIBLE);
                break;
            case 3: // 认证失败
                statusImage.setImageResource(R.drawable.ic_auth_fail);
                desc1View.setText(R.string.launche_text43);
                // The failure reason exists only in the stored record, so with no record the
                // layout's own text stays in place.
                if (userInfo!=null)
                    desc2View.setText(userInfo.getAuditreason());
                loginButton.setText(R.string.launche_text44);
                break;
            // Any other value, including the default 1, leaves the layout as it was inflated.
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Skips the superclass handler and handles nothing, so no key, back included, gets the
        // activity's default handling.
        return false;
    }

}
