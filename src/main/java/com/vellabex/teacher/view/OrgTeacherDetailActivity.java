/*
 * Shows one organization teacher's profile. It reads a teacher id from the launching intent, POSTs
 * it as t_id to the tp_showinfo gateway endpoint and, when the JSON reply has success true, parses
 * its obj field into an OrgTeacherDetailInfo whose values setData writes into the text views and
 * the round avatar. The view fields must be looked up before setData runs, because it writes
 * straight into them. The back icon returns to the previous screen, and onResume and onPause
 * report the page to Umeng analytics.
 */
package com.vellabex.teacher.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.OrgTeacherDetailInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgTeacherDetailActivity extends BaseActivity {
	private ImageView ivBack;
	
	private TextView tvTeacherName,tvRelName,tvNickName,tvSex,tvAge,tvEducation;
	private TextView tvTeacherYear,tvTeacheArea,tvSchool,tvOrganization;
	private TextView tvTeachePlace,tvExperience,tvMajor;
	private CircleImageView mCircleImageView;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_org_teacherdetail);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back_course);
		tvTeacherName = (TextView) findViewById(R.id.tv_teacherName);
		mCircleImageView = (CircleImageView) findViewById(R.id.cir_headImage);
		tvRelName = (TextView) findViewById(R.id.tv_relName);
		tvNickName = (TextView) findViewById(R.id.tv_nickName);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		tvAge = (TextView) findViewById(R.id.tv_age);
		tvTeacherYear = (TextView) findViewById(R.id.tv_TeacheAge);
		tvEducation = (TextView) findViewById(R.id.tv_education);
		tvSchool = (TextView) findViewById(R.id.tv_school);
		tvMajor = (TextView) findViewById(R.id.tv_major);
		tvOrganization = (TextView) findViewById(R.id.tv_enterprise);
		tvTeachePlace = (TextView) findViewById(R.id.tv_techplace);
		tvTeacheArea = (TextView) findViewById(R.id.tv_techarea);
		tvExperience = (TextView) findViewById(R.id.tv_experience);
	}

	@Override
	public void initDatas() {
		// The caller must put the id under the extra key "TeacherId"; it is passed on unchanged as
		// the request's t_id.
		String TeacherId = this.getIntent().getExtras().getString("TeacherId");
		requestTeacherDetail(TeacherId);
	}

	@Override
	public void initLists() {
		// The activity itself is the listener, so clicks arrive in onClick below.
		ivBack.setOnClickListener(this);
	
	}

	private void requestTeacherDetail(String t_id) {
		// The body parameters are encoded as UTF-8.
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("t_id", t_id);
		// The 6*1000 argument is the xUtils timeout in milliseconds, here 6000.
		HttpUtils httpUtils = new HttpUtils(6*1000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri
				.getUri("gateway.php?/m/teacher/tp_showinfo"), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo != null) {
							
							System.out.println("机构老师详情="+responseInfo.result);
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								boolean isSuccess = object
										.getBoolean("success");
								// When success is false nothing is shown, and the views keep their
								// layout defaults.
								if (isSuccess) {
									String obj = object.getString("obj");
									OrgTeacherDetailInfo OrgteacherDetailInfo = FastJsonUtil
											.parseObject(obj,
													OrgTeacherDetailInfo.class);
									setData(OrgteacherDetailInfo);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Compares by identity with the back icon, so any other clicked view is ignored.
		if (v == ivBack) {
			onBackPressed();
		} 
	}

	private void setData(OrgTeacherDetailInfo teacherDetailInfo) {
		if (teacherDetailInfo!=null) {
			tvTeacherName.setText(teacherDetailInfo.getRealname());
			ImageLoadHelder.getInstance(mContext).load(mCircleImageView, teacherDetailInfo.getImgurl());
			
			tvRelName.setText(teacherDetailInfo.getRealname());
			tvNickName.setText(teacherDetailInfo.getNickname());
			String sex = teacherDetailInfo.getSex();
			// Sex arrives as a code: "1" shows 男 and "0" shows 女. Any other value, null included,
			// leaves tvSex untouched, and calling equals on the literal keeps a null from
			// throwing.
			if ("1".equals(sex)) {
				tvSex.setText("男");
			}else if ("0".equals(sex)) {
				tvSex.setText("女");
			}
			// Appends a unit suffix, so an age of 30 shows as "30岁"; teaching years get 年 the same
			// way.
			tvAge.setText(teacherDetailInfo.getAge()+"岁");
			tvTeacherYear.setText(teacherDetailInfo.getTechage()+"年");
			tvEducation.setText(teacherDetailInfo.getEducation());
			tvSchool.setText(teacherDetailInfo.getSchool());
			tvMajor.setText(teacherDetailInfo.getMajor());
			// This field is filled from the logged-in user's real name held by mApplication, not
			// from the fetched teacher record.
			tvOrganization.setText(mApplication.getMyUserInfo().getRealname());
			tvTeacheArea.setText(teacherDetailInfo.getTecharea());
			// The experience view shows the record's signature field.
			tvExperience.setText(teacherDetailInfo.getSignature());
		}
	}

	@Override
	protected void onResume() {
		// Umeng pairs this call with the onPause call below to time the page session.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
