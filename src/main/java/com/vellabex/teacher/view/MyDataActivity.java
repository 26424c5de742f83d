/*
 * Hosts one of nine screens in a single container and sets the title bar to match. The screen is
 * picked by the integer "position" extra. initDatas reads the extras, keeps the teacher id for the
 * course and charge screens, and builds the fragment. Network replies then arrive in
 * onNetworkResult, which parses the JSON and pushes the data into the fragment that asked for it.
 * setIndex writes to tvTitle, so initViews must have run before initDatas. The Umeng analytics
 * agent is told of each resume and pause.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.fragment.AboutUsFragment;
import com.vellabex.teacher.fragment.CourseListFragment;
import com.vellabex.teacher.fragment.CreateCodeFragment;
import com.vellabex.teacher.fragment.LinkManFragment;
import com.vellabex.teacher.fragment.MyCourseFragment;
import com.vellabex.teacher.fragment.PersonDataFragment;
import com.vellabex.teacher.fragment.RecommendFragment;
import com.vellabex.teacher.fragment.ResetPassWordFragment;
import com.vellabex.teacher.fragment.SetFragment;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.info.FriendListInfo;
import com.vellabex.teacher.info.MyCourseInfo;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyDataActivity extends BaseActivity{

	private ImageView ivBack;
	private TextView tvTitle;
	private PersonDataFragment personDataFragment;//个人资料
	private MyCourseFragment myCourseFragment;//我的课程
	/**
	 * Filled only for positions 1 and 5; for any other position it stays null.
	 */
	private String TeacherId;
	private SetFragment setFragment;//设置
	private AboutUsFragment aboutUsFragment; //关于我们
	private RecommendFragment recommendFragment; //推荐给朋友
	private CreateCodeFragment createCodeFragment;//扫码收费
	private ResetPassWordFragment mResetPassWordFragment;//忘记密码
	private LinkManFragment linkManFragment; //联系人
	private CourseListFragment courseListFragment;//待上课程列表
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_mydata);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		tvTitle = (TextView)findViewById(R.id.tv_title);
	}

	@Override
	public void initDatas() {
		// getExtras() is used without a check, so callers must start this activity with extras. A
		// missing "position" key reads as 0, the personal data screen.
		Bundle bundle = getIntent().getExtras();
		int position = bundle.getInt("position");
		if(position == 1){//我的课程获取老师ID
			TeacherId = bundle.getString("TeacherId");
		}
		if(position == 5){//扫码收费获取老师ID
			TeacherId = bundle.getString("TeacherId");
		}
		setIndex(position);
	}
	 /**
	  * Builds one replace transaction on R.id.myData_addFragment for the chosen position and
	  * commits it. Each fragment is created on first use and kept in its field, so a later call
	  * with the same position reuses that instance. A position outside 0..8 commits an empty
	  * transaction, leaving the title and the container unchanged.
	  */
	 private void setIndex(int position) {
		 FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		 switch (position) {
		case 0://个人资料
			tvTitle.setText("个人资料");
			if(personDataFragment==null){
				personDataFragment = new PersonDataFragment();
			}
			transaction.replace(R.id.myData_addFragment, personDataFragment);
			break;
		case 1://我的课程
			tvTitle.setText("我的课程");
			if(myCourseFragment==null){
				// TeacherId must already be set from the extras, which initDatas does before it
				// calls setIndex.
				myCourseFragment = new MyCourseFragment(TeacherId);
			}
			transaction.replace(R.id.myData_addFragment, myCourseFragment);
			break;
		case 2://设置
			tvTitle.setText("设置");
			if(setFragment == null){
				setFragment = new SetFragment();
			}
			transaction.replace(R.id.myData_addFragment, setFragment);
			break;
		case 3://关于我们
			tvTitle.setText("关于我们");
			if(aboutUsFragment == null){
				aboutUsFragment = new AboutUsFragment();
			}
			transaction.replace(R.id.myData_addFragment, aboutUsFragment);
			break;
		case 4://推荐给朋友
			tvTitle.setText("推荐给朋友");
			if(recommendFragment == null){
				recommendFragment = new RecommendFragment();
			}
			transaction.replace(R.id.myData_addFragment, recommendFragment);
			break;
		case 5://扫码收费
			tvTitle.setText("扫码收费");
			if(createCodeFragment== null){
				createCodeFragment= new CreateCodeFragment(TeacherId);
			}
			transaction.replace(R.id.myData_addFragment, createCodeFragment);
			break;
		case 6://忘记密码
			tvTitle.setText("忘记密码");
			if(mResetPassWordFragment == null){
				mResetPassWordFragment = new ResetPassWordFragment();
			}
			transaction.replace(R.id.myData_addFragment, mResetPassWordFragment);
			break;
		case 7://联系人
			tvTitle.setText("联系人");
			if(linkManFragment == null){
				linkManFragment = new LinkManFragment();
			}
			transaction.replace(R.id.myData_addFragment, linkManFragment);
			break;
		case 8://待上课程列表
			tvTitle.setText("待上课程");
			if(courseListFragment == null){
				courseListFragment = new CourseListFragment();
			}
			transaction.replace(R.id.myData_addFragment, courseListFragment);
			break;
		}
		transaction.commit();
	}
	 
	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		
	}

	@Override
	public void onNetworkResult(Controls.ConnectState state, int control, String resoult) {
		UserBiz.getInstance(this).closeProgressDialog();
		if(state == Controls.ConnectState.Failure){
			toToast("请求失败");
		}else{
			if(control == Controls.CONTROL_GET_MYCOURSE){//我的课程
				System.out.println("我的课程="+resoult);
				try {
					JSONObject jsonObject = new JSONObject(resoult);
					boolean isSuccess = jsonObject.getBoolean("success");
					if(isSuccess){
						String obj = jsonObject.getString("obj");
						ArrayList<MyCourseInfo> mList = JSONUtil.parserMyCourseJson(obj);
						myCourseFragment.setData(mList);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			if(control == Controls.CONTROL_SHOW_FRIEND){//联系人列表
				try {
					JSONObject jsObject = new JSONObject(resoult);
					boolean isSuccess = jsObject.getBoolean("success");
					if(isSuccess){
						String obj = jsObject.getString("obj");
						// This branch parses a single object with FastJsonUtil, while the two
						// course branches parse a list with JSONUtil.
						FriendListInfo info = FastJsonUtil.parseObject(obj, FriendListInfo.class);
						linkManFragment.setData(info);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			if(control == Controls.CONTROL_GET_COURSEINFO){//待上课程列表
				try {
					JSONObject jsonObject = new JSONObject(resoult);
					boolean isSuccess = jsonObject.getBoolean("success");
					if(isSuccess){
						String obj = jsonObject.getString("obj");
						ArrayList<CourseInfo> mList = JSONUtil.parserCourseInfoJson(obj);
						courseListFragment.setData(mList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v==ivBack){
			onBackPressed();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared UserBiz once this activity is torn down, after the framework's own
		// onDestroy work.
		UserBiz.getInstance(this).closeBiz();
		
	}
	@Override
	protected void onResume() {
		// Umeng analytics needs matching onResume and onPause calls to time each page session.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
