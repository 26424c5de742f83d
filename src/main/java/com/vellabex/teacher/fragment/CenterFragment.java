/*
 * Builds the teacher's personal-centre screen from the logged-in user. initViews looks up the five
 * entry rows, the two order rows, the profile block and the text views. initLists then registers
 * the fragment as click listener on them, so it relies on initViews having filled relativeLayouts
 * first. initDatas reads UserInfo from mApplication and fills the name, phone, avatar and
 * colour-coded completeness label, and hides the course entry for department "1". onClick turns
 * each tapped view into an activity launch whose Bundle carries a position or index extra.
 */
package com.vellabex.teacher.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.MyOrderActivity;
import com.vellabex.teacher.view.UseGuidetActivity;

/*
 * 个人中心
 */
public class CenterFragment extends BaseFragment{
	private CircleImageView CivHead;
	private TableRow tabNoPay;
	private TableRow tabOKPay;
	private TextView tvName;
	private TextView tvPhone;
	private TextView tvIntegrity;
	/**
	 * Five entry rows in fixed slots that follow the id order in initViews (rel_use_guide at 0,
	 * rel_reCommend at 4); initDatas and onClick address them only by these indexes.
	 */
	private RelativeLayout [] relativeLayouts;
	private LinearLayout  linearPerson;
	private View lineCourse;
	private String userId;
	/**
	 * Last parsed completeness percentage, rewritten on every setIntegrity call.
	 */
	private double Integrity = 0;
	/**
	 * HTML label built by setIntegrity; a value that matches no band keeps whatever string was
	 * built before.
	 */
	private String source;
	private UserInfo mUserInfo;
	

	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_center, null);
	}

	@Override
	public void initViews(View view) {
		relativeLayouts = new RelativeLayout[5];
		relativeLayouts[0] = (RelativeLayout)view. findViewById(R.id.rel_use_guide);
		relativeLayouts[1] = (RelativeLayout)view. findViewById(R.id.rel_myKeChen);
		relativeLayouts[2] = (RelativeLayout)view. findViewById(R.id.rel_set);
		relativeLayouts[3] = (RelativeLayout)view. findViewById(R.id.rel_aboutUS);
		relativeLayouts[4] = (RelativeLayout)view. findViewById(R.id.rel_reCommend);
		tabNoPay = (TableRow) view.findViewById(R.id.tab_noPay_order);
		tabOKPay = (TableRow)  view.findViewById(R.id.tab_Payed_order);
		tvName = (TextView)  view.findViewById(R.id.tv_teacherName);
		tvPhone = (TextView)  view.findViewById(R.id.tv_phone);
		CivHead = (CircleImageView) view.findViewById(R.id.circleImageView1);
		linearPerson = (LinearLayout) view.findViewById(R.id.linear_personData);
		tvIntegrity = (TextView) view.findViewById(R.id.tv_Integrity);
		lineCourse = view.findViewById(R.id.line_course);
	}

	@Override
	public void initLists() {
		relativeLayouts[0].setOnClickListener(this);
		relativeLayouts[1].setOnClickListener(this);
		relativeLayouts[2].setOnClickListener(this);
		relativeLayouts[3].setOnClickListener(this);
		relativeLayouts[4].setOnClickListener(this);
		tabNoPay.setOnClickListener(this);
		tabOKPay.setOnClickListener(this);
		linearPerson.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		
		mUserInfo = mApplication.getMyUserInfo();
		// With no logged-in user nothing on the screen is filled and userId stays null.
		if (mUserInfo!=null) {

			userId = mUserInfo.getId();
			// Department "1" hides the course row and its divider line together, so no stray
			// separator is left behind.
			if (mUserInfo.getDeptId().equals("1")) {
				relativeLayouts[1].setVisibility(View.GONE);
				lineCourse.setVisibility(View.GONE);
			}
			ImageLoadHelder.getInstance(mContext).load(CivHead, HttpUri.getHeadimageUri()+mUserInfo.getImage());
			String userName = mUserInfo.getUserName();
			// Empty or null names and phone numbers fall back to fixed placeholder text instead of
			// showing a blank.
			tvName.setText(TextUtils.isEmpty(userName)?"未命名":userName);
			String phone_number = mUserInfo.getPhone_number();
			tvPhone.setText(TextUtils.isEmpty(phone_number)?"无联系号码":phone_number);
			
			//设置完整度
			setIntegrity(mUserInfo);
		}
	
	}
	
	@Override
	public void onClick(View v) {
		// A fresh Bundle is built on every tap; relativeLayouts[1] is the only target that also
		// carries TeacherId, and the two order rows use the key index instead of position.
		Bundle bundle = new Bundle();
		if (v == relativeLayouts[0]) {	
			bundle.putInt("position", 1);
			startActivityNotFinish(UseGuidetActivity.class, bundle);
			
		} else if (v == relativeLayouts[1]) {
			bundle.putInt("position", 1);
			bundle.putString("TeacherId", userId);
			startActivityNotFinish(MyDataActivity.class, bundle);
			
		} else if (v == relativeLayouts[2]) {
			bundle.putInt("position", 2);
			startActivityNotFinish(MyDataActivity.class, bundle);
			
		} else if (v == relativeLayouts[3]) {
			bundle.putInt("position", 3);
			startActivityNotFinish(MyDataActivity.class, bundle);
			
		} else if (v ==relativeLayouts[4]) {
			bundle.putInt("position", 4);
			startActivityNotFinish(MyDataActivity.class, bundle);
			
		}   else if (v == tabNoPay) {
			bundle.putInt("index", 0);
			startActivityNotFinish(MyOrderActivity.class,bundle);
			
		}else if (v == tabOKPay) {
			bundle.putInt("index", 1);
			startActivityNotFinish(MyOrderActivity.class,bundle);
		}else if (v == linearPerson) {		
			// The profile block opens MyDataActivity at position 0, the one value the entry rows
			// leave free, since they send 1 to 4.
			bundle.putInt("position", 0);
			startActivityNotFinish(MyDataActivity.class,bundle);			
		}
		
	}

	
	private void setIntegrity (UserInfo mUserInfo) {
		
		// The integrity string must parse as a number, or Double.parseDouble throws
		// NumberFormatException; String.valueOf always prints a decimal, so "72" is shown as
		// "72.0%".
		Integrity = Double.parseDouble(mUserInfo.getIntegrity());
		String integrityText = String.valueOf(Integrity);
		// Bands: 0 is red, (0,50] grey, (50,80] #1b90eb, (80,100) #06bcef and exactly 100 #2cc6ba.
		// For example, 72.5 falls in the third band, while negative values or values over 100
		// match none.
		if (Integrity == 0) {
			
			source = "完整度：<font size='12px' color='red'>"+ integrityText + "%</font>";
		} 
		
		if (Integrity <= 50 && 0 < Integrity) {
			source = "完整度：<font size='12px' color='#aaaaaa'>"+ integrityText + "%</font>";
		}
		if (Integrity > 50 && Integrity <= 80) {
			source = "完整度：<font size='12px' color='#1b90eb'>"+ integrityText + "%</font>";
		}
		if (Integrity > 80 && Integrity <100) {
			source = "完整度：<font size='12px' color='#06bcef'>"+ integrityText + "%</font>";
		}
		if (Integrity == 100) {
			source = "完整度：<font size='12px' color='#2cc6ba'>"+ integrityText + "%</font>";
		}		
	
		// Html.fromHtml applies the font colour only to the percentage, so the 完整度 prefix keeps
		// the default text style.
		tvIntegrity.setText(Html.fromHtml(source));
		
	}
	
	

}
