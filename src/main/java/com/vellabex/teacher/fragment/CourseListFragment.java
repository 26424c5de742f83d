/*
 * Shows a month calendar and the courses of one selected day. initDatas prepares the date formats,
 * binds the horizontal course adapter and asks MainBiz for the user's courses. setData, given the
 * course list, builds the month ViewPager, jumps to the current month and fills the bottom panel
 * with today's courses. Each page is a CalendarFragment that reports day taps through mListener,
 * which refills the shared list and the panel. isHaveCourse, set by setDateTime and mListener,
 * decides whether touches on the main layout are forwarded to the vertical slide view.
 */
package com.vellabex.teacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.HorizontalListViewAdapter;
import com.vellabex.teacher.bao.MPageChangeListener;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.custom.MyListView;
import com.vellabex.teacher.custom.SlideView_Vertical;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
 * 日历课程表
 */
public class CourseListFragment extends BaseFragment {

	private RelativeLayout mLeftRL;
	private TextView mCurrentSelectDateTV;
	private RelativeLayout mRightRL;
	/**
	 * Starts at -1 until a page is selected; the arrow taps and onPageSelected keep it in step
	 * with the pager.
	 */
	private int mCurrentPosition = -1;
	private ViewPager mViewPager;
	private ViewPagerAdapter mAdapter;
	private MyListView horizontalListView;
	private ArrayList<CourseInfo> courseInfos;
	private HorizontalListViewAdapter adapter;
	private SlideView_Vertical slideView_Vertical;
	private LinearLayout mLinearLayout;
	private TextView mCurrentSelectTimeTV;
	private TextView tvSelected_date;
	private ImageView ivDown;
	private RelativeLayout relativeLayoutTop;
	/**
	 * 显示课程
	 */
	private LinearLayout linrat_haveCourse;
	/**
     * 无课程提示
     */
	private LinearLayout tvNotCourse;
	/**
	 * 数据为空时显示
	 */
	private View nullLayout;
	/**
	 * 有数据是显示
	 */
	private View haveDataLayout;
	
	/**
	 * True only while the bottom panel shows a course list; setLinearTouch reads it to decide
	 * touch forwarding.
	 */
	private boolean isHaveCourse = false;
	
	/**
	 * format (yyyyMMdd) is used to match course dates, while mFormat produces the labels shown to
	 * the user.
	 */
	private SimpleDateFormat format ;
	private String currentTime;
	private SimpleDateFormat mFormat;
	
	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_course_lsit, null);
	}

	@Override
	public void initViews(View view) {
		nullLayout = view.findViewById(R.id.layout_null_data);
		// This is the same view as mLinearLayout, since both come from R.id.linearLayout1, so the
		// layout setData shows or hides is the one setLinearTouch attaches to.
		haveDataLayout = view.findViewById(R.id.linearLayout1);
		slideView_Vertical = (SlideView_Vertical) view.findViewById(R.id.V_slideView1);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.linearLayout1);
		relativeLayoutTop = (RelativeLayout) view.findViewById(R.id.rel_top);
		tvSelected_date = (TextView) view.findViewById(R.id.tv_selected_date);
		ivDown = (ImageView) view.findViewById(R.id.iv_down);
		
		// The bottom content is inflated separately and handed to the slide view, so the course
		// list and the hint are looked up in mBottomView rather than in the fragment root.
		View mBottomView = View.inflate(mContext, R.layout.layout_vertical_sildeview_content, null);	
		slideView_Vertical.setContentView(mBottomView);
		tvNotCourse = (LinearLayout) mBottomView.findViewById(R.id.tv_notCourse);
		linrat_haveCourse = (LinearLayout) mBottomView.findViewById(R.id.linrat_haveCourse);
		horizontalListView = (MyListView) mBottomView.findViewById(R.id.horizontalListView1);
		
		// The calendar header and the pager live inside the slide view's layout_top, so they are
		// found from it.
		View TopView = slideView_Vertical.findViewById(R.id.layout_top);
		mLeftRL = (RelativeLayout) TopView.findViewById(R.id.class_date_left_rl);
		mRightRL = (RelativeLayout) TopView.findViewById(R.id.class_date_right_rl);
		mCurrentSelectDateTV = (TextView) TopView.findViewById(R.id.class_date_current_select_tv);
		mViewPager = (ViewPager) TopView.findViewById(R.id.viewPager1);
		mCurrentSelectTimeTV = (TextView) TopView.findViewById(R.id.tv_date);
	}
	
	@Override
	public void initDatas() {
		format = new SimpleDateFormat("yyyyMMdd");
		 mFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Date curDate=new Date(System.currentTimeMillis());//获取当前时间
		// currentTime holds today as eight digits, which setData compares with the output of
		// DateUtil.getDay8.
		currentTime = format.format(curDate);
		adapter = new HorizontalListViewAdapter(mContext);
		horizontalListView.setAdapter(adapter);
		mCurrentSelectTimeTV.setText(mFormat.format(curDate));
		
		UserInfo myUserInfo = mApplication.getMyUserInfo();
		// Without a logged-in user no course request is sent.
		if (myUserInfo != null) {
			MainBiz.getInstance(mContext)
			.getCourseInfo(myUserInfo.getId());
		}
		
	}

	@Override
	public void initLists() {
		mLeftRL.setOnClickListener(this);
		mRightRL.setOnClickListener(this);
		ivDown.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftRL) {
			// The field itself is clamped to the first page, so extra taps there are not counted.
			mCurrentPosition = mCurrentPosition > 0 ? mCurrentPosition - 1 : 0;
			mViewPager.setCurrentItem(mCurrentPosition);
		} else if (v == mRightRL && mAdapter != null) {
			// mAdapter exists only once setData has had a non-empty list; until then the tap does
			// nothing. The field is clamped to the last page.
			mCurrentPosition = mCurrentPosition < mAdapter.getCount() - 1 ? mCurrentPosition + 1 : mAdapter.getCount() - 1;
			mViewPager.setCurrentItem(mCurrentPosition);
		}else if (v == ivDown) {
			 // Calls start() on the slide view and hides the top bar; setLinearTouch passes this
			 // same bar to onRequireTouchEvent.
			 slideView_Vertical.start();
			 relativeLayoutTop.setVisibility(View.GONE);
		}
	}

	
	 private MPageChangeListener mPageChangeListener = new MPageChangeListener() {
	        
	        // Pages count months from January of CalendarFragment.YEAR_MIN. For example, page 14
	        // gives i=1 and j=2, so the year is YEAR_MIN+1 and the month is 3, shown zero-padded
	        // as "03".
	        public void onPageSelected(int position) {
	            mCurrentPosition = position;
	            int i = position/12;
	            int year = i + CalendarFragment.YEAR_MIN;
	            int j = position%12;
	            int month = j+1; 
	            mCurrentSelectDateTV.setText(getString(R.string.about_class_date_current, year, (month < 10 ? "0" + month:month)));
	        }
	    };
	    
	  /**
	     * 获取当前日期所在月份的页码
	     */
	    private int getTodayMonthIndex() {
	    	// This is the inverse of onPageSelected, and Calendar.MONTH is 0-based, so March of
	    	// YEAR_MIN+1 is page 12+2 = 14.
	    	Calendar today = Calendar.getInstance();
	        return (today.get(Calendar.YEAR)-CalendarFragment.YEAR_MIN)*12+today.get(Calendar.MONTH);

	    }
	    
	    /**
	     * Creates a new CalendarFragment for every page request, passing the page number as
	     * ARG_PAGE, the whole courseInfos list and mListener. It calls getFragmentManager() in its
	     * constructor and is built only in setData.
	     */
	    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
	        
	        public ViewPagerAdapter() {
	            super(getFragmentManager());
	        }

	        public Fragment getItem(int position) {
	            CalendarFragment mCalendarFragment = new CalendarFragment();
	            Bundle mBundle = new Bundle();
	            mBundle.putInt("ARG_PAGE", position);
	            mBundle.putSerializable("courseInfos", courseInfos);
	            mCalendarFragment.setArguments(mBundle);
	            mCalendarFragment.setOnCalendarListener(mListener);
	            return mCalendarFragment;
	        }

	        public int getCount() {
	            // 2388 pages are 199 years of 12 months each from YEAR_MIN, so the last page is
	            // December of YEAR_MIN+198.
	            return 2388;
	        }
	        
	    }
	    
	    
	  public void setData (ArrayList<CourseInfo> data) {
		  
		  // Null or empty data only shows the empty layout and leaves the pager and any earlier
		  // adapter as they were.
		  if(data!=null&&data.size()>0){
			  
			  haveDataLayout.setVisibility(View.VISIBLE);
			  nullLayout.setVisibility(View.GONE);
			  courseInfos = data;
			  // A new adapter is made on every call so pages are rebuilt with the new courseInfos;
			  // mAdapter becoming non-null is also what enables the right arrow.
			  mAdapter = new ViewPagerAdapter();
			  mViewPager.setAdapter(mAdapter);
			  mViewPager.setCurrentItem(getTodayMonthIndex()); 
			  
			  ArrayList<CourseInfo> todayCourses = new ArrayList<CourseInfo>();	
			  // Only courses whose getNowtime, reduced to yyyyMMdd by DateUtil.getDay8, equals
			  // today's currentTime are shown in the first panel.
			  for (int i = 0 ;i<data.size();i++) {
				  
				  
				  String day8 = DateUtil.getDay8(data.get(i).getNowtime());
				// 日期格式为8位数字
					if (currentTime.equals(day8)) {

						todayCourses.add(data.get(i));
					
					}
				
			}
			  
			  // setDateTime sets isHaveCourse before setLinearTouch reads it, so these two calls
			  // must stay in this order.
			  this.setDateTime(todayCourses);
			  setLinearTouch(isHaveCourse);
			  
		  }else {
			  nullLayout.setVisibility(View.VISIBLE);
			  haveDataLayout.setVisibility(View.GONE);
		}	
		  
      }
	  
	  CalendarFragment.OnCalendarListener mListener = new CalendarFragment.OnCalendarListener() {

			@Override
			public void onCalendarResult(Date date, int statue,  List<CourseInfo> courses) {

				// list is the shared field declared below and reused by every callback; clearing
				// it first keeps the previous day's courses from carrying over.
				list.clear();
				// NONE and NO both show the no-course hint. Any other status leaves the panel and
				// isHaveCourse unchanged, but the date labels and touch setting are still updated.
				if (CalendarFragment.CALENDAR_MAKE_STATUE_NONE == statue) {
					linrat_haveCourse.setVisibility(View.GONE);
					tvNotCourse.setVisibility(View.VISIBLE);
					isHaveCourse = false;
				} else if (CalendarFragment.CALENDAR_MAKE_STATUE_OK == statue) {
						// An OK status with null or empty courses reaches setDateTime with an
						// empty list, which then shows the hint.
						if (courses != null && !courses.isEmpty())
							list.addAll(courses);
						setDateTime(list);
				} else if (CalendarFragment.CALENDAR_MAKE_STATUE_NO == statue) {
					
					isHaveCourse = false;
					linrat_haveCourse.setVisibility(View.GONE);
					tvNotCourse.setVisibility(View.VISIBLE);
				} 
				mCurrentSelectTimeTV.setText(mFormat.format(date));
				tvSelected_date.setText(mFormat.format(date));
				// Re-applied after every tap because the status may have changed isHaveCourse.
				setLinearTouch(isHaveCourse);
			}
		};
		
		ArrayList<CourseInfo> list = new ArrayList<CourseInfo>();

		/**
		 * 显示选中日期的课程，无课程时显示提示
		 * @param list
		 */
		private void setDateTime(ArrayList<CourseInfo> list) {
			// On an empty list the adapter is not cleared; its old rows are only hidden behind the
			// hint.
			if (list.size() > 0) {
				linrat_haveCourse.setVisibility(View.VISIBLE);
				tvNotCourse.setVisibility(View.GONE);
				adapter.addData(list);	
				isHaveCourse = true;
			} else {
				isHaveCourse = false;
				linrat_haveCourse.setVisibility(View.GONE);
				tvNotCourse.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * 设置有无课程的linearLayout的OnTouch事件
		 * @param isHaveCourse
		 */
		private void setLinearTouch (boolean isHaveCourse) {
			// With courses, every touch on the main layout is passed to
			// slideView_Vertical.onRequireTouchEvent together with the top bar, and returning true
			// consumes it.
			if (isHaveCourse) {
				mLinearLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						slideView_Vertical.onRequireTouchEvent(event, relativeLayoutTop);
						return true;
					}
				});
				
			} else {
				// Without courses the listener returns false, so touches fall through to the
				// layout's normal handling.
				mLinearLayout.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View arg0, MotionEvent event) {
						return false;					
					}
				});
				
			
			}
			
			
			
		}
}
