/*
 * Shows a first-launch guide: a pager of three text slides built in code from PAGES, with a
 * "current/total" counter. initViews finds the views that initDatas and initLists then use. The
 * experience button stores the "First" flag as false and opens login. GuidePagerAdapter is
 * package-visible so the use-guide screen can reuse it.
 */
package com.vellabex.teacher.view;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.bao.MPageChangeListener;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.utils.ShareConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导 首次启动时显示, 点击"立即体验"后不再显示
 */
public class NewGuideActivity extends BaseActivity {
	/** 引导页: 标题, 内容 */
	private static final String[][] PAGES = {
		{ "课程管理", "课表、课程变动一目了然\n学生的评价随时查看" },
		{ "扫码收费", "生成课程二维码\n学生扫码即可购买课程" },
		{ "我的钱包", "收入明细清清楚楚\n绑定银行卡即可提现" } };
	private ViewPager mViewPager;
	private TextView tvPage;
	private Button btnExperience;
	/**
	 * Filled once in initDatas. The adapter keeps this same list as its pages.
	 */
	private List<View> mPages = new ArrayList<View>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_new_guide);
	}

	@Override
	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.vp_guide);
		tvPage = (TextView) findViewById(R.id.tv_page);
		btnExperience = (Button) findViewById(R.id.btn_experience);
	}

	@Override
	public void initDatas() {
		for (String[] page : PAGES) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getResources().getColor(R.color.white));
			tv.setTextSize(18);
			// Title and body are separated by a blank line.
			tv.setText(page[0] + "\n\n" + page[1]);
			mPages.add(tv);
		}
		mViewPager.setAdapter(new GuidePagerAdapter(mPages));
		// The counter starts on page one. onPageSelected then shows the 1-based position, so
		// position 2 shows "3/3".
		tvPage.setText("1/" + PAGES.length);
	}

	@Override
	public void initLists() {
		btnExperience.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new MPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvPage.setText((position + 1) + "/" + PAGES.length);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btnExperience) {
			// 记下已看过引导, 下次启动直接进入登录
			new ShareConfigUtil(this).getConfig().edit().putBoolean("First", false).commit();
			startActivity(LoginActivity.class);
		}
	}

	/** 引导页的翻页适配器(使用指南也用它) */
	static class GuidePagerAdapter extends PagerAdapter {
		/**
		 * Holds the page views themselves. instantiateItem adds a view straight into the
		 * container, and destroyItem removes it again so it can be re-added when the user pages
		 * back.
		 */
		private final List<View> mPages;

		GuidePagerAdapter(List<View> pages) {
			mPages = pages;
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is the page key, which matches the identity check in
			// isViewFromObject.
			container.addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
