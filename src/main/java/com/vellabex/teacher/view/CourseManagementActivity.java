/*
 * Two-page screen: a ViewPager holds a course list page (position 0) and a course management page
 * (position 1), with two header tabs kept in step with the pager. initDatas builds or recovers
 * both fragments, attaches the adapter, and requests the logged-in user's course info through
 * MainBiz. The response is handled in onNetworkResult under control code 151, where it is parsed
 * once and the same list is handed to both fragments. Tab clicks and page swipes both route
 * through selectedType, which moves the pager and recolors the tabs. onDestroy closes MainBiz.
 */
package com.vellabex.teacher.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.fragment.CourseListFragment;
import com.vellabex.teacher.fragment.CourseManagmentFragment;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.utils.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CourseManagementActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	/**
	 * 0 selects the rel_chat tab and the list page, and 1 selects the rel_linkman tab and the
	 * management page.
	 */
	private int selectedType=0;
	private ViewPager mViewPager;
	private ImageView ivBack;
	private RelativeLayout relChat,relLink;
	private TextView tvChat,tvLink;
	private TextView view1,view2;
	/**
	 * The order of this list defines the page positions that getItem and getCount read, and the
	 * ":0"/":1" tag suffixes in initDatas assume that order.
	 */
	private List<BaseFragment> mFragments;
	private CourseListFragment courseListFragment;
	private CourseManagmentFragment courseManagementFragment;
	private ViewPagerAdapeter mAdapter;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_coursemanagment);
	}

	@Override
	public void initViews() {
		ivBack=(ImageView)findViewById(R.id.iv_back);
		mViewPager=(ViewPager)findViewById(R.id.viewPager1);
		relChat=(RelativeLayout)findViewById(R.id.rel_chat);
		relLink=(RelativeLayout)findViewById(R.id.rel_linkman);
		tvChat=(TextView)findViewById(R.id.tv_chat);
		tvLink=(TextView)findViewById(R.id.tv_linkman);
		view1=(TextView)findViewById(R.id.view1);
		view2=(TextView)findViewById(R.id.view2);
	}

	@Override
	public void initDatas() {
		mFragments=new ArrayList<BaseFragment>();
		// After a rotation or restore the manager brings back the pages under the tags the pager
		// adapter gave them, and the adapter shows those; they are kept, so the data reaches them.
		Fragment restored=getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewPager1+":0");
		// The cast holds only while position 0 stays the CourseListFragment. If pages are
		// reordered, it throws a ClassCastException on restore.
		courseListFragment=restored!=null?(CourseListFragment)restored:new CourseListFragment();
		restored=getSupportFragmentManager().findFragmentByTag("android:switcher:"+R.id.viewPager1+":1");
		courseManagementFragment=restored!=null?(CourseManagmentFragment)restored:new CourseManagmentFragment();
		mFragments.add(courseListFragment);
		mFragments.add(courseManagementFragment);
		mAdapter=new ViewPagerAdapeter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive, so setData reaches the
		// page that is not on screen.
		mViewPager.setOffscreenPageLimit(2);
		MainBiz.getInstance(mContext).getCourseInfo(mApplication.getMyUserInfo().getId());
		// Paints the starting tab, which is 0 on a fresh start.
		selectedType(selectedType);
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		relChat.setOnClickListener(this);
		relLink.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v==ivBack){
			onBackPressed();
		}else if(v==relChat){
			selectedType=0;
			selectedType(selectedType);
		}else if(v==relLink){
			selectedType=1;
			selectedType(selectedType);
		}
	}

	private void selectedType(int selectedType) {
		// Passing false jumps without animation. Selecting the page that is already current does
		// not fire onPageSelected again, so the call coming from onPageSelected does not loop.
		mViewPager.setCurrentItem(selectedType, false);
		// A value other than 0 or 1 still moves the pager but leaves the tab colors as they were.
		if (selectedType == 0) {
			tvChat.setTextColor(getResources().getColor(R.color.mainColor));
			tvLink.setTextColor(getResources().getColor(R.color.black));
			view1.setBackgroundColor(getResources().getColor(R.color.mainColor));
			view2.setBackgroundColor(getResources().getColor(R.color.white));
		} else if (selectedType == 1) {
			tvChat.setTextColor(getResources().getColor(R.color.black));
			tvLink.setTextColor(getResources().getColor(R.color.mainColor));
			view1.setBackgroundColor(getResources().getColor(R.color.white));
			view2.setBackgroundColor(getResources().getColor(R.color.mainColor));
		}
	}

	@Override
	public void onNetworkResult(Controls.ConnectState connectState, int control,
			String json) {
		MainBiz.getInstance(this).closeProgressDialog();
		// Failure shows a toast but does not return. For control 151 the parse is still attempted,
		// and the exception falls into the empty catch, so both pages keep their earlier data.
		if (connectState == Controls.ConnectState.Failure){
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
		}
		// result of the course info request
		if (control == 151) {
			try {
				JSONObject jsonObject=new JSONObject(json);
				// Expects an object such as {"success":true,"obj":"..."}. A missing key throws,
				// and the empty catch absorbs it.
				boolean isSuccess=jsonObject.getBoolean("success");
				if(isSuccess){
					String obj=jsonObject.getString("obj");
					ArrayList<CourseInfo> courseInfos=JSONUtil.parserCourseInfoJson(obj);
					// Both fragments receive the same ArrayList instance, not separate copies.
					courseManagementFragment.setData(courseInfos);
					courseListFragment.setData(courseInfos);
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the tab colors matching a page reached by swiping.
		selectedType(position);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MainBiz.getInstance(this).closeBiz();
	}

	/**
	 * FragmentPagerAdapter keeps each fragment attached once created and names it
	 * "android:switcher:<pager id>:<position>". initDatas relies on that name to recover the pages
	 * after a restore.
	 */
	private class ViewPagerAdapeter extends FragmentPagerAdapter{

		public ViewPagerAdapeter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
}
