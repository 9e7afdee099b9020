/*
 * Two-tab screen: an article list page and a circles page, held as BaseFragmentView objects, are
 * shown in a ViewPager through TabPagerAdapter. Tapping a tab button and swiping both end in
 * selectTab, which records currentTab and shows the matching indicator view. The pages are created
 * in initData and live until onDestroyView, which calls onDestroy on each.
 */
package me.velneto.doctor.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.velneto.doctor.R;
import me.velneto.doctor.activity.fragment3.ArticleListPage;
import me.velneto.doctor.activity.fragment3.BaseFragmentView;
import me.velneto.doctor.activity.fragment3.MyCirclesFragment;
import me.velneto.doctor.base.BaseFragment;

public class TabFragment extends BaseFragment implements View.OnClickListener {
    private View tab1Button, tab2Button, tab1Indicator, tab2Indicator;

    private ViewPager viewPager;

    /**
     * Created in initData and reused by the adapter, which adds and removes their views but never
     * rebuilds the objects.
     */
    private ArrayList<BaseFragmentView> pages;

    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = View.inflate(mContext, R.layout.viewf_fragment3, null);
        return view;
    }

    @Override
    protected void initView() {
        tab1Button = getView(R.id.vf3_bt1);
        tab1Indicator = getView(R.id.vf3_view1);
        tab2Button = getView(R.id.vf3_bt2);
        tab2Indicator = getView(R.id.vf3_view2);
        viewPager = (ViewPager) getView(R.id.vf3_viewpager);
        tab1Button.setOnClickListener(this);
        tab2Button.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pages = new ArrayList<>();
        pages.add(new ArticleListPage(mContext));
        pages.add(new MyCirclesFragment(mContext));
        TabPagerAdapter adapter = new TabPagerAdapter();
        viewPager.setAdapter(adapter);
        // Swipes reach selectTab through TabPageChangeListener, keeping the indicators in step
        // with the page.
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (BaseFragmentView page : pages) {
            page.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vf3_bt1:
                // The guard skips a tap on the tab already shown; setCurrentItem also fires
                // onPageSelected, so selectTab runs twice for one change with the same result.
                if(currentTab != 0){
                    viewPager.setCurrentItem(0);
                    selectTab(0);
                }
                break;
            case R.id.vf3_bt2:
                if(currentTab != 1) {
                    viewPager.setCurrentItem(1);
                    selectTab(1);
                }
                break;
            default:
                break;
        }
    }

    class TabPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page's view itself, so identity comparison is the match.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragmentView baseFragmentView = pages.get(position);
            // loadData runs every time the pager instantiates this position, not just the first
            // time.
            baseFragmentView.loadData();
            container.addView(baseFragmentView.getView());
            return baseFragmentView.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the page object stays in pages for the next
            // instantiateItem.
            container.removeView(pages.get(position).getView());
        }

    }

    final void selectTab(int index){
        currentTab = index;
        // Any index other than 0 shows the second indicator.
        if(index == 0){
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.INVISIBLE);
        }else{
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Indicator.setVisibility(View.VISIBLE);
        }
    }
}
