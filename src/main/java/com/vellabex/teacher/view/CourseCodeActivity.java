/*
 * Displays a course QR code together with the teacher's avatar and name, the course name, the
 * price and an optional coupon description, all read from a CodeInfo passed in the launching
 * intent. initDatas fills everything once, and the back button is the only interaction.
 */
package com.vellabex.teacher.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.CodeInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.umeng.analytics.MobclickAgent;

public class CourseCodeActivity extends BaseActivity {
	private ImageView ivBack;
	private ImageView ivCode;
	private CircleImageView ivHead;
	private TextView tvTeacherName;
	private TextView tvCoursePrice;
	private TextView tvCourseName;
	private TextView tvCouponName;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_course_code);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivCode = (ImageView) findViewById(R.id.iv_code);
		ivHead = (CircleImageView) findViewById(R.id.circleImageView1);
		tvTeacherName = (TextView) findViewById(R.id.tv_tname);
		tvCoursePrice = (TextView) findViewById(R.id.tv_coursePrice);
		tvCourseName = (TextView) findViewById(R.id.tv_courseName);
		tvCouponName = (TextView) findViewById(R.id.tv_couponName);

	}

	@Override
	public void initDatas() {
		// The CodeInfo is read from the intent extras under the key "CodeInfo"; if it is absent,
		// every view keeps its layout default.
		CodeInfo info = (CodeInfo) getIntent().getExtras().getSerializable(
				"CodeInfo");
		if (info != null) {
			String qrimg = info.getQrimg();
			// The QR image URL is the code base URI plus qrimg and is loaded without an emptiness
			// check, unlike the avatar, which is loaded only when imgurl is set.
			ImageLoadHelder.getInstance(mContext).load(ivCode,
					HttpUri.getCodeUri() + qrimg);
			String imgurl = info.getImgurl();
			if (!TextUtils.isEmpty(imgurl)) {
				ImageLoadHelder.getInstance(mContext).load(ivHead,
						HttpUri.getHeadimageUri() + imgurl);
			}
			// The name gets the teacher suffix, and the price gets a yuan sign prefix, only when
			// each value is non-empty; otherwise the layout text stays.
			String tname = info.getTname();
			if (!TextUtils.isEmpty(tname)) {
				tvTeacherName.setText(tname + "老师");
			}
			String price = info.getPrice();
			if (!TextUtils.isEmpty(price)) {
				tvCoursePrice.setText("￥" + price);
			}
			String cname = info.getCname();
			tvCourseName.setText(cname);
			String desc = info.getDesc();
			// The coupon line is shown only for a non-empty desc and hidden otherwise, so no blank
			// row is left.
			if (!TextUtils.isEmpty(desc)) {
				tvCouponName.setVisibility(View.VISIBLE);
				tvCouponName.setText(desc);
			} else {
				tvCouponName.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			onBackPressed();
		}

	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
