/*
 * Displays one order passed in by MyOrderActivity, whose extras carry the OrderInfo under
 * "OrderInfo" and the tab under "OrderStatus". A status of 0 shows pending payment and any other
 * value shows completed. Each text field is left blank when its value is empty, and only the
 * status is filled when the order is missing.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.info.OrderInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * 订单详情页面
 */
public class OrderInfoActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvOrderPrice, tvOrderNum, tvTeacherName, tvOrderCourseName,
			tvOrderCourseTime, tvOrderStuta;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_orderinfo);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvOrderPrice = (TextView) findViewById(R.id.tv_orderPrice);
		tvOrderNum = (TextView) findViewById(R.id.tv_orderNum);
		tvTeacherName = (TextView) findViewById(R.id.tv_teacherName);
		tvOrderCourseName = (TextView) findViewById(R.id.tv_orderCourseName);
		tvOrderCourseTime = (TextView) findViewById(R.id.tv_order_courseTime);
		tvOrderStuta = (TextView) findViewById(R.id.tv_orderStuta);
	}

	@Override
	public void initDatas() {
		Bundle bundle = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, so a missing status reads as pending.
		int status = bundle.getInt("OrderStatus");
		OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("OrderInfo");
		if(status == 0){
			tvOrderStuta.setText("待支付");
		} else {
			tvOrderStuta.setText("已完成");
		}
		if (orderInfo != null) {
			// 课程价格
			String price = orderInfo.getPrice();
			// For example, a price of "120" shows as "￥120", and an empty or null price shows
			// nothing.
			tvOrderPrice.setText(TextUtils.isEmpty(price) ? "" : "￥"+ price);
			// 订单号
			String orderId = orderInfo.getOrder_id();
			tvOrderNum.setText(TextUtils.isEmpty(orderId) ? "" : orderId);
			// 老师名字
			String TeacherName = orderInfo.getRealname();
			tvTeacherName.setText(TextUtils.isEmpty(TeacherName) ? ""
					: TeacherName);
			// 课程名称
			String GradeName = orderInfo.getGrade_name();
			String SubjectName = orderInfo.getSubject_name();
			// The field is blank when both parts are empty; an empty part is left out.
			if (TextUtils.isEmpty(GradeName) && TextUtils.isEmpty(SubjectName)) {
				tvOrderCourseName.setText("");
			} else {
				tvOrderCourseName.setText((TextUtils.isEmpty(SubjectName) ? "" : SubjectName)
						+ (TextUtils.isEmpty(GradeName) ? "" : GradeName));
			}
			// 课时
			String StudyTime = orderInfo.getStudy_time();
			// Study time is shown as a multiplier, so "3" becomes "x 3".
			tvOrderCourseTime.setText(TextUtils.isEmpty(StudyTime) ? ""
					: "x " + StudyTime);
		}
	}
	
	@Override
	public void initLists() {
		// The back button is the only clickable view on this screen.
		ivBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view == ivBack){
			onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
