/*
 * Two-tab favourites screen: a RadioGroup chooses the tab and a ViewPager holds a
 * knowledge-article fragment and a post fragment. Checking a radio button moves the pager to the
 * page whose index equals that button's position in the group. Page changes are reported to
 * RadioPageChangeListener, which receives this activity. The class extends FragmentActivity
 * directly, so views come from findViewById and the back arrow is wired here.
 */
package me.velneto.doctor.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import java.util.Locale;

import me.velneto.doctor.R;
import me.velneto.doctor.base.BaseFragment;
import me.velneto.doctor.home.CollectKnowledgeFragment;
import me.velneto.doctor.home.CollectPostFragment;

/**
 * 我的收藏
 *
 */
public class MyCollectActivity extends FragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private View rootView;

    private ImageView backButton;
    RadioGroup tabGroup;
    private ViewPager viewPager; //内容页

    /**
     * Cached by the adapter, so each page index is served by a single fragment instance for the
     * life of this activity.
     */
    private CollectKnowledgeFragment articleFragment;
    private CollectPostFragment noteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = View.inflate(this, R.layout.activity_my_collect, null);
        setContentView(rootView);
        initViews();
    }

    /**
     * 初始化viewPager
     *
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.collection_titleback);
        backButton.setOnClickListener(this);

        tabGroup = (RadioGroup) findViewById(R.id.rg_menuview);
        tabGroup.setOnCheckedChangeListener(this);

        viewPager = (ViewPager) findViewById(R.id.my_collect_pager);
        CollectPagerAdapter adapter = new CollectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // RadioPageChangeListener is built with this activity, giving it access to the tab group.
        viewPager.setOnPageChangeListener(new RadioPageChangeListener(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Takes a View so it can be used as a click handler; it performs the same back navigation as
     * the no-argument form.
     */
    public void onBackPressed(View view) {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_titleback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The child index of the checked button becomes the page index. For example, checking the
        // second button gives 1 and smooth-scrolls to the post page.
        View checkedView = tabGroup.findViewById(checkedId);
        int item = tabGroup.indexOfChild(checkedView);
        viewPager.setCurrentItem(item, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Non-static, so getItem can read and fill the activity's fragment fields.
     */
    private class CollectPagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased with the device's default locale.
            Locale l = Locale.getDefault();
            String pageTitle;
            switch (position) {
                case 0:
                    pageTitle = getString(R.string.my_collect_text1).toUpperCase(l);
                    break;
                // Position 1 and any other value share the post-page title.
                case 1:
                default:
                    pageTitle = getString(R.string.my_collect_text2).toUpperCase(l);
            }
            return pageTitle;
        }

        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, and the tab mapping in onCheckedChanged relies on the radio
            // buttons being in the same order as these pages.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    // Created once on first request and returned again afterwards; every position
                    // other than 0 falls through to the post fragment.
                    if (articleFragment == null) {
                        articleFragment = CollectKnowledgeFragment.newInstance(1);
                    }

                    fragment = articleFragment;
                    break;
                case 1:
                default:
                    if (noteFragment == null) {
                        noteFragment = CollectPostFragment.newInstance(1);
                    }

                    fragment = noteFragment;
                    break;
            }

            return fragment;
        }
    }


}
