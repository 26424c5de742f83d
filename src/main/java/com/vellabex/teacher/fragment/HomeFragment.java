/*
 * Drives the teacher home screen. It shows a header with the user's name, signature, avatar and
 * colour-coded profile completeness, an auto-advancing picture carousel, and counters for visits,
 * purchases, favourites, balance, comments and course changes. initDatas reads the user from the
 * application and builds the carousel and header, onResume asks MainBiz for reminders again, and
 * setData writes a HintMessageInfo into the counters and badges. deptId "0" or "1" picks the
 * timetable or the institution-teacher variant of the course tile and its click targets. A
 * background thread and a main-thread handler share mCurrentIndex to turn the carousel every two
 * seconds until onDestroy clears isStartCarousel.
 */
package com.vellabex.teacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.custom.XViewPager;
import com.vellabex.teacher.info.HintMessageInfo;
import com.vellabex.teacher.info.MoneyInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.view.CommentActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.MyMoneyPagActivity;
import com.vellabex.teacher.view.OrgTeacherActivity;
import com.vellabex.teacher.view.UseGuidetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page fragment
 */
public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Filled by setCarouse, and moved by the timer-driven setCurrentItem calls in mHandler.
     */
    private XViewPager mHomeViewPager;//The carousel

    private RelativeLayout linearMyMoney, linearComment, linearCourseManagement, linearStudent;//My money
    /**
     * Holds every carousel page view; a new one is created and attached each time setCarouse runs.
     */
    private ViewPagerAdapter mAdapter;

    private LinearLayout linearViewGroup;//The circle point
    /**
     * One indicator dot per carousel picture, with the same index as its page; the current dot
     * carries the radio drawable and the rest carry radio_sel.
     */
    private ImageView[] imageViews;
    /**
     * Only the dot most recently built by initCirclePoint; the page listener reads the array
     * above, not this field.
     */
    private ImageView imageView;
    /**
     * Loop condition of the carousel thread; onDestroy sets it to false, so the thread ends at its
     * next check after the current two-second sleep.
     */
    private boolean isStartCarousel = true;

    private TextView tvVisitNum, tvBuyNum, tvCollectNum, tvHintComment, tvHintCourse;//Browse, purchase courses, collection courses, review prompt, curriculum changes
    private TextView tvTheacherName, tvSignature, tvIntegrity, tvCourseChage, tvCommentChage, tv_course, tvMoney;//Name, signature, integrity, curriculum changes, new evaluation, me or institution lessons, my money
    private ImageView ivCourse, iv_noLoding;//Me or institution class pictures, the placeholder shown when there is no carousel picture
    private CircleImageView ivHead;//Head portrait

    /**
     * Page index shared by the carousel thread, which advances it, and onPageSelected, which sets
     * it on manual swipes, so the next automatic step continues from the page the user left.
     */
    private int mCurrentIndex = 0;
    /**
     * "0" selects the personal timetable behaviour and "1" the institution-teacher behaviour; it
     * starts as "0" and is replaced from the user in initDatas.
     */
    private String deptId = "0";
    private UserInfo userInfo;
    /**
     * Balance text built from the reminder data in setData.
     */
    private String money;
    /**
     * HTML text of the completeness label, rebuilt by setIntegrity.
     */
    private String source;
    private String userId;
    /**
     * Completeness percentage parsed from the user's string in setIntegrity.
     */
    private double Integrity = 0d;
    /**
     * Income data from the last setData call, passed on to the money screen; null until setData
     * has run.
     */
    private MoneyInfo moneyNum;

    @Override
    public View initContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initViews(View view) {
        // Looks up every widget the other methods write to, so it has to run before initLists,
        // initDatas or setData touch these fields.
        mHomeViewPager = (XViewPager) view.findViewById(R.id.home_viewPager);
        //The circle point
        linearViewGroup = (LinearLayout) view.findViewById(R.id.viewGroup_home);
        linearMyMoney = (RelativeLayout) view.findViewById(R.id.rel_myMoney);
        tvMoney = (TextView) view.findViewById(R.id.tv_money);
        tvVisitNum = (TextView) view.findViewById(R.id.tv_visit_num);
        tvBuyNum = (TextView) view.findViewById(R.id.tv_buy_num);
        tvCollectNum = (TextView) view.findViewById(R.id.tv_collent_num);
        linearCourseManagement = (RelativeLayout) view.findViewById(R.id.rel_course_management);
        linearComment = (RelativeLayout) view.findViewById(R.id.rel_comment);
        linearStudent = (RelativeLayout) view.findViewById(R.id.rel_Student);
        tvHintComment = (TextView) view.findViewById(R.id.tv_hintHomment);
        tvHintCourse = (TextView) view.findViewById(R.id.tv_hint_course);
        tvCourseChage = (TextView) view.findViewById(R.id.tv_courseChange);
        tvCommentChage = (TextView) view.findViewById(R.id.tv_CommentChange);
        tvIntegrity = (TextView) view.findViewById(R.id.tv_integrity);
        ivHead = (CircleImageView) view.findViewById(R.id.Civ_headImage);
        tvTheacherName = (TextView) view.findViewById(R.id.tv_teacherName);
        tvSignature = (TextView) view.findViewById(R.id.tv_signature);
        tv_course = (TextView) view.findViewById(R.id.tv_course);
        ivCourse = (ImageView) view.findViewById(R.id.iv_course);
        // Placeholder shown in place of the carousel when the user has no pictures.
        iv_noLoding = (ImageView) view.findViewById(R.id.iv_noLoding);
    }

    @Override
    public void initLists() {
        //Set the page change listener of the carousel
        mHomeViewPager.setOnPageChangeListener(this);
        // All four tiles route to onClick below, which tells them apart by object identity.
        linearMyMoney.setOnClickListener(this);
        linearComment.setOnClickListener(this);
        linearStudent.setOnClickListener(this);
        linearCourseManagement.setOnClickListener(this);

        // The carousel sits inside MainActivity's pager. While a finger is down, the parent is
        // asked not to intercept, so a swipe moves the carousel instead of the outer tab. On
        // ACTION_UP the parent may intercept again. Returning false leaves the event to the
        // carousel's own touch handling, which turns the swipe.
        mHomeViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    MainActivity.mViewPager.requestDisallowInterceptTouchEvent(false); // Allow parent controls intercept
                } else {
                    // Disallow the ancestors intercept event, to solve the sliding conflict.
                    MainActivity.mViewPager.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }
    @Override
    public void onResume() {
        // Every time this interface is displayed, call interface to get home page reminder information again
        if (userInfo != null) {
            // Needs the user id, so nothing is requested while userInfo is still null; setData is
            // the method that puts reminder data on screen.
            MainBiz.getInstance(mContext).getHintMessage(userInfo.getId());
        }
        super.onResume();
    }

    @Override
    public void initDatas() {
        //Get user data from Application
        userInfo = mApplication.getMyUserInfo();
        // Without a stored user, the header and carousel stay as inflated and userId stays null.
        if (userInfo != null) {
            userId = userInfo.getId();
            deptId = userInfo.getDeptId();
            // setCarouse reads the user from the application again rather than from this field.
            setCarouse(); //Load Imageview
            setIntegrity(userInfo);//Set the integrity
            setUserData();//Set user information
        }
    }

    /**
     *The setting carousel
     */
    private void setCarouse() {
        // Pioneer picture initialization
        mAdapter = new ViewPagerAdapter();
        // A fresh adapter is attached before any page is added; the notifyDataSetChanged call
        // below makes the pager pick the pages up.
        mHomeViewPager.setAdapter(mAdapter);// Set the adapter.

        //Set a carousel
        List<String> carousels = mApplication.getMyUserInfo().getAdphotos();

        // With no pictures only the placeholder is shown, and no dots, pages or timer thread are
        // created.
        if (carousels.size() > 0) {
            iv_noLoding.setVisibility(View.GONE);
            //Set the small round point
            initCirclePoint(carousels);
            //Dynamic to add the Imageview
            for (int index = 0; index < carousels.size(); index++) {
                // Each picture URL gets its own ImageView, stretched to the page and loaded
                // through ImageLoadHelder.
                ImageView pageImage = new ImageView(mContext);
                pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoadHelder.getInstance(mContext).load(pageImage, carousels.get(index));
                mAdapter.addCarousel(pageImage);
            }
            mAdapter.notifyDataSetChanged();// Notification ViewPager picture changes, updating the data.
            // Open the image playing, start a new thread to dynamics viewpager.
            if (mAdapter.getCount() > 0) {
                // The thread only computes the next index; the page change itself is posted to
                // mHandler so that it runs on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            while (isStartCarousel) {
                                Thread.sleep(2000);
                                // Wraps to the first page after the last one: with 3 pages the
                                // sequence runs 1, 2, 0, 1, and so on, one step every 2000 ms.
                                mCurrentIndex++;
                                if (mCurrentIndex > mAdapter.getCount() - 1) {
                                    mCurrentIndex = 0;
                                }
                                // The page index travels as the message's what field.
                                Message.obtain(mHandler, mCurrentIndex).sendToTarget();
                            }
                        } catch (Exception e) {
                            // An interrupt during the sleep also lands here and ends the loop.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }else {
            iv_noLoding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the main looper, so setCurrentItem runs on the UI thread; passing false jumps to
     * the page without the scroll animation.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            mHomeViewPager.setCurrentItem(msg.what, false);
        };
    };

    /**
     *The set user data
     */
    private void setUserData() {
        //Me or institution class correlation
        if ("0".equals(deptId)) {
            // deptId "0" gives the personal timetable tile and "1" the institution-teacher tile;
            // any other value leaves the tile as laid out.
            tv_course.setText("我的课表");
            ivCourse.setImageResource(R.drawable.course);
            tvCourseChage.setText("暂无课程变动");
        }
        if ("1".equals(deptId)) {
            tv_course.setText("机构老师");
            ivCourse.setImageResource(R.drawable.icon_org_teacher);
            tvCourseChage.setText( "0个老师");
        }
        //Head portrait, name and signature information setting
        String userName = userInfo.getUserName();
        // An empty or null name or signature keeps the layout's default text instead of blanking
        // it.
        if (!TextUtils.isEmpty(userName)) {
            tvTheacherName.setText(userName);
        }

        String signature = userInfo.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            tvSignature.setText(signature);
        }
        //Set the display information header
        ImageLoadHelder.getInstance(mContext).load(ivHead, HttpUri.getHeadimageUri() + userInfo.getImage());
    }

    /**
     *Set the integrity
     */
    private void setIntegrity(UserInfo myUserInfo) {
        // Double.parseDouble throws on a null or non-numeric string, so the user's completeness
        // must hold a number. For example "75" gives 75.0, which is shown as "75.0%" because
        // String.valueOf keeps the decimal.
        Integrity = Double.parseDouble(myUserInfo.getIntegrity());
        String percent = String.valueOf(Integrity);

        // Colour bands: 0 is red, above 0 up to 50 grey, above 50 up to 80 blue, above 80 and
        // below 100 light blue, and exactly 100 teal, so 75.0 falls in the third band. Values
        // below 0 or above 100 match no band and keep the previous source text.
        if (Integrity == 0) {
            source = "完整度：" + "<font size='12px' color='red'>" + percent + "%" + "</font>";
        }
        if (Integrity <= 50 && 0 < Integrity) {
            source = "完整度：" + "<font size='12px' color='#aaaaaa'>" + percent + "%" + "</font>";
        }
        if (Integrity > 50 && Integrity <= 80) {
            source = "完整度：" + "<font size='12px' color='#1b90eb'>" + percent + "%" + "</font>";
        }
        if (Integrity > 80 && Integrity < 100) {
            source = "完整度：" + "<font size='12px' color='#06bcef'>" + percent + "%" + "</font>";
        }
        if (Integrity == 100) {
            source = "完整度：" + "<font size='12px' color='#2cc6ba'>" + percent + "%" + "</font>";
        }
        // Html.fromHtml turns the font tag into coloured text.
        tvIntegrity.setText(Html.fromHtml(source));
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the tiles registered in initLists.
        if (view == linearMyMoney) {  // Record my income
            Bundle bundle = new Bundle();
            bundle.putString("deptId", deptId);
            // moneyNum is set only by setData, so it is null if the tile is tapped before any
            // reminder data has arrived.
            bundle.putSerializable("moneyPackage", moneyNum);
            startActivityNotFinish(MyMoneyPagActivity.class, bundle);
        }else if (view == linearCourseManagement) { // Check the timetable or institutional teachers to manage
            CheckCourse();
        }else if (view == linearComment) { // Evaluation prompts and check assessment
            // Tapping the comment tile clears its badge and resets the summary before opening the
            // comments, so the count stays seen until setData shows a new one.
            if (tvHintComment.getVisibility() == View.VISIBLE) {
                tvHintComment.setText("");
                tvHintComment.setVisibility(View.GONE);
            }
            tvCommentChage.setText("暂无新评价");
            startActivityNotFinish(CommentActivity.class);
        }else if (view == linearStudent) { // Read the student card
            ScanCode();
        }
    }
    //Check the timetable or agencies teachers manage jump
    private void CheckCourse() {
        // When the dept_id=0, open the timetable
        if ("0".equals(deptId)) {

            tvCourseChage.setText("暂无课程变动");

            Bundle bundle = new Bundle();
            // MyDataActivity receives position 8 here and 5 in ScanCode.
            bundle.putInt("position", 8);
            startActivityNotFinish(MyDataActivity.class, bundle);
        }
        //When the dept_id=1, click the course management, jump agencies view teachers interface
        if ("1".equals(deptId)) {
            startActivityNotFinish(OrgTeacherActivity.class);
        }
        // Eliminate prompt message
        if (tvHintCourse.getVisibility() == View.VISIBLE) {
            // The course badge is cleared for both dept kinds, after the activity start has been
            // requested.
            tvHintCourse.setText("");
            tvHintCourse.setVisibility(View.GONE);
        }
    }

    /**
     * Read the student card
     */
    private void ScanCode() {
        // For deptId "0" the teacher's own id is sent along as TeacherId; for "1" the same
        // institution-teacher screen as the course tile opens.
        if ("0".equals(deptId)) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", 5);
            bundle.putString("TeacherId", userId);
            startActivityNotFinish(MyDataActivity.class, bundle);
        }
        if ("1".equals(deptId)) {
            startActivityNotFinish(OrgTeacherActivity.class);
        }
    }

    /**
     * Set the small round point
     */
    private void initCirclePoint(List<String> carousels) {
        // The first dot starts with the radio drawable to match page 0, which is shown first; 10
        // px margins on each side separate the dots.
        imageViews = new ImageView[carousels.size()];
        for (int i = 0; i < carousels.size(); i++) {
            imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.radio);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.radio_sel);
            }
            linearViewGroup.addView(imageViews[i]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Keeps the timer in step with manual swipes.
        mCurrentIndex = position;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[position].setBackgroundResource(R.drawable.radio);
            if (position != i) {
                imageViews[i].setBackgroundResource(R.drawable.radio_sel);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the carousel loop; the thread notices at its next check after sleeping.
        isStartCarousel = false;
        super.onDestroy();
    }

    /**
     * Serves a fixed list of prebuilt views. instantiateItem adds the stored view to the pager and
     * returns it as the page key, destroyItem removes it, and isViewFromObject compares by
     * identity, so pages are reused rather than rebuilt.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        public ArrayList<View> mViews = new ArrayList<View>();

        public void addCarousel(ImageView imageView) {
            mViews.add(imageView);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            // A click on any page opens UseGuidetActivity with position 0, whichever picture was
            // tapped; the listener is set again each time the page is instantiated.
            mViews.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Click on the way to jump
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 0);
                    startActivityNotFinish(UseGuidetActivity.class, bundle);
                }
            });
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }
    }

    /**
     * Browse, purchase courses, collect the amount of new evaluation prompts are five information assignment
     */
    public void setData(HintMessageInfo hintMessageInfo) {
        // A null argument leaves every counter unchanged.
        if (hintMessageInfo != null) {
            // Browse
            tvVisitNum.setText(String.valueOf(hintMessageInfo.getVisitNum()));
            // Buy courses
            tvBuyNum.setText(String.valueOf(hintMessageInfo.getOrderNum()));
            // Collect courses
            tvCollectNum.setText(String.valueOf(hintMessageInfo.getFavoriteNum()));

            // getMoneyNum must not be null here, because its cur_num is read straight away for the
            // balance.
            moneyNum = hintMessageInfo.getMoneyNum();
            //Remaining sum
            money = String.valueOf(hintMessageInfo.getMoneyNum().getCur_num());
            tvMoney.setText("￥" + money);

            //Review prompt
            int comments = hintMessageInfo.getComments();
            // A positive count shows the number on the badge and an orange-highlighted summary: 3
            // gives the badge "3" and an orange "3" followed by 条新评论. Zero or less hides the
            // badge.
            if (comments > 0) {
                tvHintComment.setVisibility(View.VISIBLE);
                tvHintComment.setText(String.valueOf(comments));
                String s = "<font size='14px' color='#FC9344'>" + String.valueOf(comments) + "</font>" + "条新评论";
                tvCommentChage.setText(Html.fromHtml(s));
            } else {
                tvHintComment.setText("");
                tvHintComment.setVisibility(View.GONE);
                tvCommentChage.setText("暂无新评价");
            }

            //Curriculum changes
            int course = hintMessageInfo.getCourse();
            // For deptId "0", course is the number of timetable changes, badged the same way as
            // comments.
            if ("0".equals(deptId)) {
                tv_course.setText("我的课表");
                tvCourseChage.setText("0个课程变动");
                if (course > 0) {
                    tvHintCourse.setVisibility(View.VISIBLE);
                    tvHintCourse.setText(String.valueOf(course));
                    String s = "<font size='14px' color='#FC9344'>" + String.valueOf(course) + "</font>" + "个课程变动";
                    tvCourseChage.setText(Html.fromHtml(s));
                } else {
                    tvHintCourse.setText("");
                    tvHintCourse.setVisibility(View.GONE);
                    tvCourseChage.setText("暂无课程变动");
                }
            }
            //Institution teachers
            if ("1".equals(deptId)) {
                // For deptId "1", the same course value is shown as the number of institution
                // teachers, with no badge.
                tv_course.setText("机构老师");
                String s = "<font size='14px' color='#FC9344'>" + String.valueOf(course) + "</font>" + "个老师";
                tvCourseChage.setText(Html.fromHtml(s));
            }
        }
    }
}
