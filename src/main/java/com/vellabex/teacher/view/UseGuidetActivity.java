/*
 * Shows a help screen of two text pages, reusing NewGuideActivity.GuidePagerAdapter. The
 * "position" extra picks the first page shown: 0 is the home-page guide and 1 the personal-centre
 * guide. With no extras it opens page 0. The back icon finishes the activity.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用指南 extra "position" 选择打开的页: 0 首页, 1 个人中心
 */
public class UseGuidetActivity extends BaseActivity {
	/** 指南页: 标题, 内容 */
	private static final String[][] PAGES = {
		{ "首页", "1. 顶部显示头像、姓名、签名和资料完整度，资料越完整越容易被学生找到。\n\n"
			+ "2. 可查看浏览量、购买课程和收藏课程的人数。\n\n"
			+ "3. 我的钱包：查看余额和收入，绑定银行卡后可以提现。\n\n"
			+ "4. 我的课表：查看课程安排和课程变动（机构老师查看本机构的老师）。\n\n"
			+ "5. 我的评价：查看学生对您的评价。\n\n"
			+ "6. 扫码收费：生成课程二维码，学生扫码即可购买课程。" },
		{ "个人中心", "1. 点击头像一栏查看和完善个人资料。\n\n"
			+ "2. 未付款订单、已付款订单：查看学生的订单。\n\n"
			+ "3. 我的课程：查看您发布的课程。\n\n"
			+ "4. 设置：修改密码、清除缓存、退出登录。\n\n"
			+ "5. 推荐给好友：分享二维码，邀请好友使用。" } };
	private ImageView ivBack;
	private ViewPager mViewPager;
	private List<View> mPages = new ArrayList<View>();

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_use_guide);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		mViewPager = (ViewPager) findViewById(R.id.vp_use_guide);
	}

	@Override
	public void initDatas() {
		// Converts 16 dp to pixels; on a density-2.0 screen the padding is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		for (String[] page : PAGES) {
			TextView tv = new TextView(this);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextColor(getResources().getColor(R.color.TextColor_333333));
			tv.setTextSize(15);
			tv.setText(page[0] + "\n\n" + page[1]);
			mPages.add(tv);
		}
		mViewPager.setAdapter(new NewGuideActivity.GuidePagerAdapter(mPages));
		Bundle bundle = getIntent().getExtras();
		// getInt returns 0 when the key is absent. Passing false jumps straight to the page
		// without a scroll animation.
		mViewPager.setCurrentItem(bundle == null ? 0 : bundle.getInt("position"), false);
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			finish();
		}
	}
}
