/*
 * Draws one month of a paged calendar as a grid of 42 day cells, or six weeks, starting on the
 * Sunday on or before the first of the month. The month comes from the ARG_PAGE argument, counted
 * in months from January 1901. The courses come from the serializable "courseInfos" argument,
 * which must be non-null. Days that have a course get a marked background, and each cell's tag
 * stores its status. A tap highlights the cell, restores the previously tapped cell from its tag,
 * and reports the date, the status and that day's courses to OnCalendarListener. The container
 * must be the ViewPager, because the cell height is derived from it.
 */
package com.vellabex.teacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.custom.MyGridView;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@SuppressLint({
        "SimpleDateFormat", "UseSparseArrays", "ValidFragment"
})
public class CalendarFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    
    // This argument key holds the month index. The index is (year - 1901) * 12 + month, with the
    // month counted from 0, so June 2024 is 123 * 12 + 5 = 1481.
    public static final String ARG_PAGE = "ARG_PAGE";
    public static final int YEAR_MIN = 1901;
    public static final int YEAR_MAX = 2100;
    // One day is 86,400,000 ms. A cell's date is the grid start plus position times this value.
    public static final long DAY_MILLIS = 3600 * 24 * 1000; // 一天的总毫秒数
    // The status values are stored in each day cell's tag and passed to the listener as isMake.
    public static final int CALENDAR_MAKE_STATUE_OK = 1; // 有课
    public static final int CALENDAR_MAKE_STATUE_NO = 2; // 当日有约课
    public static final int CALENDAR_MAKE_STATUE_NONE = 3; // 没课
    private MyGridView mGridView;
    private int mMonthIndex;
    private SimpleDateFormat mFormat;
    private OnCalendarListener mListener;
    /**
     * 多日的约课数据
     */
    private ArrayList<CourseInfo> courseInfos;
    
    /**
     * 点击日期对应的约课
     */
    private List<CourseInfo> mCenterTimeListInfos = new ArrayList<CourseInfo>();
    // The cell that was last tapped. Its status background is restored on the next tap or when the
    // page is hidden.
    private TextView lastView;
    private ViewPager mViewPager;
    
    // The framework re-creates a page through this empty constructor.
    public CalendarFragment() {
        super();
    }

    // The pager is the container the page is added to; it is held so each grid cell can be sized
    // to a sixth of its height.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws a ClassCastException if the fragment is added to any container other
        // than a ViewPager.
        mViewPager = (ViewPager) container;
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    

    @Override
    public View initContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_about_class_calendar, null);
    }

    @Override
    public void initViews(View view) {
        mGridView = (MyGridView)view.findViewById(R.id.gridView1);
    }
    
    @Override
    public void initLists() {
        mGridView.setOnItemClickListener(this);
    }
    
    @Override
    public void initDatas() {
        Bundle mBundle = getArguments();
        // getArguments must be non-null, and ARG_PAGE is read as 0 when it is absent, which gives
        // January 1901.
        mMonthIndex = mBundle.getInt(ARG_PAGE);
        courseInfos = (ArrayList<CourseInfo>) mBundle.getSerializable("courseInfos");
        
        mFormat = new SimpleDateFormat("yyyy-MM-dd");
        mGridView.setAdapter(new GridViewAdapter());
    }
    
    /**
     * 日期控件适配器
     */
    private class GridViewAdapter extends BaseAdapter{
        
        private GregorianCalendar mCalendar;
        private ViewHolder mHolder;
        
        
        public GridViewAdapter() {
            super();
            // For index 1481, year is 1481 / 12 + 1901 = 2024 and month is 1481 % 12 = 5, which is
            // June.
            int year = mMonthIndex / 12 + YEAR_MIN;
            int month = mMonthIndex % 12;
            mCalendar = new GregorianCalendar(year, month, 1);
            // 回退到本月第一天所在周的周日
            int i = Calendar.SUNDAY - mCalendar.get(Calendar.DAY_OF_WEEK);
            mCalendar.add(Calendar.DATE, i);
        }

        @Override
        public int getCount() {
            // Six rows of seven cells always cover a month, because 6 leading days plus 31 days is
            // at most 37.
            return 42;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_about_class_calendar, null);
                mHolder.mTextView = (TextView) convertView.findViewById(R.id.textView1);
                convertView.setTag(mHolder);
                AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                // Each cell is a sixth of the pager height, so the six rows fill the page. If the
                // pager is not measured yet, this height is 0.
                mParams.height = mViewPager.getHeight() / 6;
                convertView.setLayoutParams(mParams);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            
            long firstDayMillis = mCalendar.getTimeInMillis();
            Calendar mDate = Calendar.getInstance();
            // position is widened to long before the multiply, so the product cannot overflow.
            mDate.setTimeInMillis(position * DAY_MILLIS + firstDayMillis);
            int gregorianDay = mDate.get(Calendar.DAY_OF_MONTH);
            mHolder.mTextView.setText(String.valueOf(gregorianDay));
            
            // A day above 7 in the first row is from the previous month. Later, a day below
            // position - 7 is from the next month. For June 2024, position 0 is May 26, which is
            // grey, and position 36 is July 1, where 1 < 29, so it is grey too. Position 7 is
            // never greyed.
            boolean isOutOfRange = (position < 7 && gregorianDay > 7) || (position > 7 && gregorianDay < (position - 7));
            if (isOutOfRange) { // 超出月份
                mHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
            
            // Today's red is applied after the grey, so it wins on an out-of-month today.
            if (isToday(mDate)) { // 今天
                mHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.red));
            }
            
            //有课没课
            int makeStatue = CALENDAR_MAKE_STATUE_NONE;
            if (courseInfos.size() > 0) {
                for (int i = 0; i < courseInfos.size(); i++) {
                    // The day string is read as a yyyyMMdd number, so 20240603 splits into 2024, 6
                    // and 3.
                    Integer mYDate = Integer.parseInt(DateUtil.getDay8(courseInfos.get(i).getNowtime()));
                    int mYYear = mYDate / 10000;
                    int mMonth = mYDate % 10000 / 100;
                    int mDay = mYDate % 100;
                    // Calendar.MONTH counts from 0, so 1 is added before comparing it with the
                    // course month.
                    if (mYYear == mDate.get(Calendar.YEAR) && mMonth == mDate.get(Calendar.MONTH) + 1 && mDay == mDate.get(Calendar.DAY_OF_MONTH)) {
                        makeStatue = CALENDAR_MAKE_STATUE_OK;
                    }
                }
            }
            if(makeStatue == CALENDAR_MAKE_STATUE_NONE){
                mHolder.mTextView.setBackgroundResource(R.color.white);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_OK){
                mHolder.mTextView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_y);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_NO){
                mHolder.mTextView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_n);
            }
            
            // The tag keeps the status so that onItemClick and setUserVisibleHint can restore this
            // cell's background later.
            mHolder.mTextView.setTag(makeStatue);
            return convertView;
        }
        
        /**
         * 判断是否是今日
         * @param calendar
         */
        public boolean isToday(Calendar calendar) {
            Calendar today = Calendar.getInstance();
            return calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
        }
        
        private class ViewHolder{
            public TextView mTextView;
        }
    }
    
    public void setOnCalendarListener(OnCalendarListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Puts the previous cell back to the background that matches its stored status before the
        // new one is highlighted.
        if (lastView != null) {
            int makeStatue = (Integer) lastView.getTag();
            if(makeStatue == CALENDAR_MAKE_STATUE_NONE){
                lastView.setBackgroundResource(R.color.white);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_OK){
                lastView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_y);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_NO){
                lastView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_n);
            }
        }
        
        lastView = (TextView) view.findViewById(R.id.textView1);
        lastView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_click);
        
        // This repeats the adapter's start-day calculation, so position maps to the same date as
        // the tapped cell.
        int year = mMonthIndex / 12 + YEAR_MIN;
        int month = mMonthIndex % 12;
        Calendar mCalendar = new GregorianCalendar(year, month, 1);
        int i = Calendar.SUNDAY - mCalendar.get(Calendar.DAY_OF_WEEK);
        mCalendar.add(Calendar.DATE, i);
        long firstDayMillis = mCalendar.getTimeInMillis();
        Calendar mDate = Calendar.getInstance();
        mDate.setTimeInMillis(position * DAY_MILLIS + firstDayMillis);
        
        try {
            mCenterTimeListInfos.clear();
            // The string is unpadded, for example "2024-6-3", and the default lenient parsing
            // still reads it as June 3 2024.
            Date selectDate = mFormat.parse(mDate.get(Calendar.YEAR) + "-" + (mDate.get(Calendar.MONTH) + 1) + "-" + mDate.get(Calendar.DATE));
            int makeStatue = CALENDAR_MAKE_STATUE_NONE;
            //当日课程列表
            for (int j = 0; j < courseInfos.size(); j++) {
                int courseDate = Integer.parseInt(DateUtil.getDay8(courseInfos.get(j).getNowtime()));
                // Formatting and removing the dashes gives 20240603, which is compared with each
                // course's yyyyMMdd number.
                if (courseDate == Integer.parseInt(mFormat.format(selectDate).replace("-", ""))) {
                    mCenterTimeListInfos.add(courseInfos.get(j));
                }
            }
            
            // Status becomes OK at the first course on the selected day. Otherwise it stays NONE.
            for (int j = 0; j < courseInfos.size(); j++) {
                Integer mYDate = Integer.parseInt(DateUtil.getDay8(courseInfos.get(j).getNowtime()));
                int mYYear = mYDate / 10000;
                int mMonth = mYDate % 10000 / 100;
                int mDay = mYDate % 100;
                if(mYYear == mDate.get(Calendar.YEAR) && mMonth == mDate.get(Calendar.MONTH)+1 && mDay == mDate.get(Calendar.DAY_OF_MONTH)){
                    makeStatue = CALENDAR_MAKE_STATUE_OK;
                    break;
                }
            }
            
            if (mListener != null) {
                // The listener receives the fragment's own list, which is cleared and refilled on
                // each tap, so a kept reference changes too.
                mListener.onCalendarResult(selectDate, makeStatue, mCenterTimeListInfos);
            }
            
        } catch (ParseException e) {
        }
        
    }

    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the page is swiped away, the highlighted cell gets its status background back.
        // lastView stays set, and the restore runs again on the next tap.
        if (!isVisibleToUser && lastView != null) {
            int makeStatue = (Integer) lastView.getTag();
            if(makeStatue == CALENDAR_MAKE_STATUE_NONE){
                lastView.setBackgroundResource(R.color.white);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_OK){
                lastView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_y);
            }else if(makeStatue == CALENDAR_MAKE_STATUE_NO){
                lastView.setBackgroundResource(R.drawable.selector_about_class_date_yuyue_n);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    
    /**
     * 日历选择日期返回接口
     */
    public interface OnCalendarListener {
        /**
         * date is the tapped day at midnight. isMake is one of the CALENDAR_MAKE_STATUE values,
         * and the list holds that day's courses.
         */
        public void onCalendarResult(Date date, int isMake, List<CourseInfo> mCenterTimeListInfos);
    }
    
}
