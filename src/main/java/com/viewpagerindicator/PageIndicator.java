package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * PageIndicator 定义了 view pager 的通用接口。
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/**
	 * 将此指示器绑定到指定的 ViewPager。
	 **/
	void setViewPager(ViewPager view);

	/**
	 * 将此指示器绑定到给定项目位置的 ViewPager。
	 **/
	void setViewPager(ViewPager view, int initialPosition);

	/**
	 * 在寻呼机更改当前项目时设置要回调的侦听器
	 **/
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * 通知指示器到当前项目有更改
	 **/
	void notifyDataSetChanged();

	/**
	 * 选择所需的项目并开始处理更改
	 **/
	void setCurrentItem(int item);
}
