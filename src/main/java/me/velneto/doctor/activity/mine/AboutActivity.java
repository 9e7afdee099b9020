/*
 * Displays a static about page: it inflates its layout, sets up the title bar inherited from
 * BaseActivity, and shows the about heading in it.
 */
package me.velneto.doctor.activity.mine;

import android.os.Bundle;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        initTitle();
        title_name.setText(R.string.about_text100);
    }
}
