package com.vellabex.teacher.bao;

import android.support.v4.view.ViewPager;

/**
 * 只需实现 onPageSelected 的页面切换监听.
 */
public abstract class MPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Empty, so subclasses implement only onPageSelected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
