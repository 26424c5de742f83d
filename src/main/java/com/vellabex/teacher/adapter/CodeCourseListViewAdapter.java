/*
 * Fills a list of course QR-code rows from CodeInfo items. Each row's child views are cached in a
 * ViewHolder stored on the row's tag. The QR image is fetched through ImageLoadHelder from the
 * code base URI plus the item's path. Every optional field is reset when it is empty, so a
 * recycled row never keeps another item's data.
 */
package com.vellabex.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.CodeInfo;
import com.vellabex.teacher.net.ImageLoadHelder;

import java.util.List;

public class CodeCourseListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This is the same list object the caller passed in, so the caller's later changes show once
	 * notifyDataSetChanged is called.
	 */
	private List<CodeInfo> datas;
	/**
	 * Holds only the holder of the row that getView is currently binding.
	 */
	private ViewHolder viewHolder;
	
	public CodeCourseListViewAdapter(Context mContext,List<CodeInfo> qrlist) {
		this.mContext = mContext;
		datas = qrlist;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		
		// The child views are inflated and cached only for a new row. A recycled row already
		// carries its ViewHolder in its tag.
		if (null == v) {
			v = View.inflate(mContext, R.layout.item_coursecode_listview, null);
			viewHolder = new ViewHolder();
			viewHolder.ivCode = (ImageView) v.findViewById(R.id.iv_code);
			viewHolder.tvTeacherName = (TextView) v.findViewById(R.id.tv_tname);
			viewHolder.tvCoursePrice = (TextView) v.findViewById(R.id.tv_coursePrice);
			viewHolder.tvCourseName = (TextView) v.findViewById(R.id.tv_courseName);
			viewHolder.tvCouponName = (TextView) v.findViewById(R.id.tv_couponName);
			v.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) v.getTag();
		}
		CodeInfo codeInfo = datas.get(position);
		String qrImg = codeInfo.getQrimg();
		// An empty QR path skips loading and clears the image a recycled row still shows.
		if (!TextUtils.isEmpty(qrImg)) {
			ImageLoadHelder.getInstance(mContext).load(viewHolder.ivCode, HttpUri.getCodeUri()+qrImg);
		}else {
			viewHolder.ivCode.setImageDrawable(null);
		}
		String tname = codeInfo.getTname();//老师姓名
		// Empty name or price clears the old text in a recycled row.
		if (!TextUtils.isEmpty(tname)) {
			// For example, a name of "Li" shows as "Li老师".
			viewHolder.tvTeacherName.setText(tname+"老师");
		}else {
			viewHolder.tvTeacherName.setText("");
		}
		
		String price = codeInfo.getPrice();
		if (!TextUtils.isEmpty(price)) {
			// A price of "99" shows as "￥99".
			viewHolder.tvCoursePrice.setText("￥"+price);
		}else {
			viewHolder.tvCoursePrice.setText("");
		}
		String coursename = codeInfo.getCname();//商品名称
		viewHolder.tvCourseName.setText(coursename);
		
		String desc = codeInfo.getDesc();//优惠券
		if (!TextUtils.isEmpty(desc)) {
			viewHolder.tvCouponName.setVisibility(View.VISIBLE);
			viewHolder.tvCouponName.setText(desc);
		}else {
			// GONE rather than INVISIBLE, so a row without a coupon takes no space for it.
			viewHolder.tvCouponName.setVisibility(View.GONE);
		}
		
		return v;
	}

	class ViewHolder{
		ImageView ivCode;
		TextView tvTeacherName,tvCoursePrice,tvCourseName,tvCouponName;
	}
	
}
