/*
 * Lists the teachers of the signed-in user's organization page by page and opens a teacher's
 * details on tap. RequerstOrgTeacherList posts the organization id and a page number, then parses
 * the "obj" array of a successful reply with FastJson. It replaces the list for page 1 or appends
 * for later pages, and hands the whole list to the adapter. Refresh resets pid to 1, load-more
 * raises it, and a failed later page steps it back. The count label follows the number of teachers
 * loaded.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.OrgTeacherXListViewAdapter;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.XListView;
import com.vellabex.teacher.info.OrgTeacherInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构所有老师
 *
 */
public class OrgTeacherActivity extends BaseActivity implements XListView.IXListViewListener {
	private ImageView ivBack;
	private XListView xListView;
	private TextView tvTeacherNum;
	private OrgTeacherXListViewAdapter adapter;
	private List<OrgTeacherInfo> orgTeacherInfos;
	private Handler mHandler;
	/**
	 * Next page to ask for, where 1 replaces the list and higher values append to it.
	 */
	private int pid = 1; 
	/**
	 * Organization id, read once from the user's account id and reused by refresh and load-more.
	 */
	private String oid;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_org_teacher);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back_course);
		tvTeacherNum = (TextView) findViewById(R.id.tv_teacherNum);
		xListView = (XListView) findViewById(R.id.xListView1);
	}

	@Override
	public void initDatas() {
		mHandler = new Handler();
		orgTeacherInfos = new ArrayList<OrgTeacherInfo>();
		adapter = new OrgTeacherXListViewAdapter(mContext);
		xListView.setAdapter(adapter);
		UserInfo myUserInfo = mApplication.getMyUserInfo();
		// Without a signed-in user no first request is made and oid stays unset.
		if(myUserInfo != null){
			oid = myUserInfo.getAccount_id();
			RequerstOrgTeacherList(oid, pid);
		}
	}
	
	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		// 下拉刷新和上拉加载更多
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is one above the list index, so position 1 maps to
				// orgTeacherInfos.get(0).
				OrgTeacherInfo orgTeacherInfo = orgTeacherInfos.get(position -1);
				if(orgTeacherInfo != null){
					String tid = orgTeacherInfo.getTid();
					Bundle bundle = new Bundle();
					// Only the teacher id is passed on, and the detail screen reads it as
					// "TeacherId".
					bundle.putString("TeacherId", tid);
					startActivityNotFinish(OrgTeacherDetailActivity.class, bundle);
				}
			}
		});
	}
	
	/** 查找机构下老师列表*/
	private void RequerstOrgTeacherList(String oid, int pageId) {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("oid", oid);
		// The page number travels as the string body parameter "pid" beside "oid".
		params.addBodyParameter("pid", String.valueOf(pageId));
		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/org/get_teacher_list"), params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null){
					System.out.println("机构老师="+responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// getBoolean and getString throw JSONException when "success" or "obj" is
						// missing or of the wrong type, and the catch below then drops the reply
						// with only a stack trace.
						boolean isSuccess = jsonObject.getBoolean("success");
						if(isSuccess){
							String jsonObj = jsonObject.getString("obj");
							List<OrgTeacherInfo> pageTeacherInfos = FastJsonUtil.parseArray(jsonObj, OrgTeacherInfo.class);
							// An empty page changes neither the list nor the count.
							if(pageTeacherInfos.size() > 0) {
								// Reads the pageId that was sent, not the field pid, which a
								// refresh or load-more may have changed since.
								if(pageId == 1){
									orgTeacherInfos.clear();
									orgTeacherInfos.addAll(pageTeacherInfos);
									adapter.addData(orgTeacherInfos);
								} else {
									orgTeacherInfos.addAll(pageTeacherInfos);
									adapter.addData(orgTeacherInfos);
								}
								// The count shows the teachers listed so far, across all pages.
								tvTeacherNum.setText(String.valueOf(orgTeacherInfos.size())+"个老师");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed load-more does not count its page, so the next one asks for it again.
				if(pageId > 1){
					// For example, when a load-more for page 3 fails, pid goes back to 2, so the
					// next load-more asks for 3 again. A failed page 1 leaves pid at 1.
					pid = pageId - 1;
				}
				toToast("数据请求失败，请检查网络连接");
			}
		});
		
	}
	
	@Override
	public void onClick(View view) {
		if (view == ivBack) {
			onBackPressed();
		}
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pid = 1;
				// Sent one second after the pull, and the refresh indicator stops right after
				// sending rather than when the reply arrives.
				RequerstOrgTeacherList(oid, pid);
				xListView.stopRefresh();
				xListView.setRefreshTime(CommonUtil.getCharacterAndNumber());
			}
		}, 1 * 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMoreItems();
				xListView.stopLoadMore();
			}
		}, 1 * 1000);
	}

	private void loadMoreItems() {
		// For example, pid 2 becomes 3, and page 3 is requested with the same oid.
		pid += 1;
		RequerstOrgTeacherList(oid, pid);
	}
	
	@Override
	protected void onResume() {
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
