/*
 * Shows the signed-in user's profile, switching one layout between a personal-teacher form and an
 * organization form. The layout is inflated and its views are looked up and kept in fields;
 * initDatas then reads the user from the application object and fills them. The value of deptId
 * picks which setter relabels the shared rows, hides or shows the teacher-only rows, and fills the
 * fields specific to that kind of account. initDatas relies on the fields set in initViews, so the
 * views must be looked up before any data is bound.
 */
package com.vellabex.teacher.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;

public class PersonDataFragment extends BaseFragment {

	private CircleImageView mCircleImageView;
	/**
	 * Some of these are caption views rather than value views: tv_org_name, tv_weizhi, tv1,
	 * tv_teacherNum and tv_dnsm get their text rewritten per account type, so one layout serves
	 * both kinds of account.
	 */
	private TextView tvRelName, tvNickName, tvSex, tvAge, tvTeacherYear,
			tvEducation, tvSchool, tvMajor, tvOrganization, tvTeachePlace,
			tvTeacheArea, tvExperience, tv1, tv_teacherNum, tv_org_name,
			tv_weizhi, tv_dnsm;
	/**
	 * Rows holding teacher-only fields; the organization form hides all seven and the
	 * personal-teacher form shows all seven.
	 */
	private RelativeLayout rel_nick, rel_sex, rel_age, rel_TeacheAge,
			rel_education, rel_school, rel_major;

	@Override
	public View initContentView(LayoutInflater inflater) {
		// Inflated with a null parent, so layout parameters declared on the XML root are not
		// applied against a container.
		return inflater.inflate(R.layout.fragment_person_data, null);
	}

	@Override
	public void initViews(View indexView) {
		mCircleImageView = (CircleImageView) indexView
				.findViewById(R.id.cir_headImage);
		tvRelName = (TextView) indexView.findViewById(R.id.tv_relName);
		tvNickName = (TextView) indexView.findViewById(R.id.tv_nickName);
		tvSex = (TextView) indexView.findViewById(R.id.tv_sex);
		tvAge = (TextView) indexView.findViewById(R.id.tv_age);
		tvTeacherYear = (TextView) indexView.findViewById(R.id.tv_TeacheAge);
		tvEducation = (TextView) indexView.findViewById(R.id.tv_education);
		tvSchool = (TextView) indexView.findViewById(R.id.tv_school);
		tvMajor = (TextView) indexView.findViewById(R.id.tv_major);
		tvOrganization = (TextView) indexView.findViewById(R.id.tv_enterprise);
		tvTeachePlace = (TextView) indexView.findViewById(R.id.tv_techplace);
		tvTeacheArea = (TextView) indexView.findViewById(R.id.tv_techarea);
		tvExperience = (TextView) indexView.findViewById(R.id.tv_experience);
		tv_org_name = (TextView) indexView.findViewById(R.id.tv_org_name);

		rel_nick = (RelativeLayout) indexView.findViewById(R.id.rel_nick);
		rel_sex = (RelativeLayout) indexView.findViewById(R.id.rel_sex);
		rel_age = (RelativeLayout) indexView.findViewById(R.id.rel_age);
		rel_TeacheAge = (RelativeLayout) indexView
				.findViewById(R.id.rel_TeacheAge);
		rel_education = (RelativeLayout) indexView
				.findViewById(R.id.rel_education);
		rel_school = (RelativeLayout) indexView.findViewById(R.id.rel_school);
		rel_major = (RelativeLayout) indexView.findViewById(R.id.rel_major);
		tv_weizhi = (TextView) indexView.findViewById(R.id.tv_weizhi);
		tv1 = (TextView) indexView.findViewById(R.id.tv1);
		tv_teacherNum = (TextView) indexView.findViewById(R.id.tv_teacherNum);
		tv_dnsm = (TextView) indexView.findViewById(R.id.tv_dnsm);
	}

	@Override
	public void initDatas() {
		// With no stored user nothing is bound, and every view keeps what the layout defines.
		UserInfo userInfo = mApplication.getMyUserInfo();
		if (userInfo != null) {

			// A deptId of "0" runs the personal-teacher setter and "1" the organization setter;
			// any other value, including null, runs neither, so captions and row visibility stay
			// as in the layout while the common fields below are still filled.
			String deptId = userInfo.getDeptId();
			if ("0".equals(deptId)) {// 个人老师
				setPersonTeacherData(userInfo);
			}
			if ("1".equals(deptId)) {// 机构
				setOrgData(userInfo);
			}
			// The avatar address is the head-image base from HttpUri with the user's image value
			// appended.
			ImageLoadHelder.getInstance(mContext).load(mCircleImageView,
					HttpUri.getHeadimageUri() + userInfo.getImage());
			tvRelName.setText(userInfo.getRealname());

			tvTeachePlace.setText(userInfo.getTechplace());
			tvExperience.setText(userInfo.getSignature());

		}

	}

	private void setOrgData(UserInfo userInfo) {
		tv_org_name.setText("机构名");
		tv_weizhi.setText("机构位置");
		tv1.setText("机构地址");
		tv_dnsm.setText("机构简介");
		tv_teacherNum.setText("老师数量");
		rel_nick.setVisibility(View.GONE);
		rel_sex.setVisibility(View.GONE);
		rel_age.setVisibility(View.GONE);
		rel_TeacheAge.setVisibility(View.GONE);
		rel_education.setVisibility(View.GONE);
		rel_school.setVisibility(View.GONE);
		rel_major.setVisibility(View.GONE);

		tvOrganization.setText(userInfo.getTecharea());
		tvTeacheArea.setText(userInfo.getEnterprise());
	}

	// 设置个人数据
	private void setPersonTeacherData(UserInfo userInfo) {
		tv_org_name.setText("姓名");
		tv_weizhi.setText("所属机构");
		tv1.setText("授课地点");
		tv_teacherNum.setText("授课区域");
		tv_dnsm.setText("个人简介");

		// Each row is set back to VISIBLE explicitly, so a view that was earlier switched to the
		// organization form shows them again.
		rel_nick.setVisibility(View.VISIBLE);
		rel_sex.setVisibility(View.VISIBLE);
		rel_age.setVisibility(View.VISIBLE);
		rel_TeacheAge.setVisibility(View.VISIBLE);
		rel_education.setVisibility(View.VISIBLE);
		rel_school.setVisibility(View.VISIBLE);
		rel_major.setVisibility(View.VISIBLE);

		tvNickName.setText(userInfo.getNickname());
		String sex = userInfo.getSex();
		// Any sex value other than "1", including null, is shown as "女".
		tvSex.setText("1".equals(sex) ? "男" : "女");
		tvAge.setText(userInfo.getAge() + "岁");
		tvTeacherYear.setText(userInfo.getTechage() + "年");
		tvEducation.setText(userInfo.getEducation());
		tvSchool.setText(userInfo.getSchool());
		tvMajor.setText(userInfo.getMajor());
		tvOrganization.setText(userInfo.getEnterprise());
		tvTeacheArea.setText(userInfo.getTecharea());
	}

}
