package com.vellabex.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.info.CouponInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 生成二维码时"选择优惠券"弹窗的列表；每张优惠券按原价算出总价并存回优惠券.
 */
public class CodeChoooseCouponListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<CouponInfo> datas;

	/**
	 * @param sprice 课程原价（每小时）.
	 */
	public CodeChoooseCouponListViewAdapter(Context mContext, List<CouponInfo> couponList, String sprice) {
		this.mContext = mContext;
		// Kept by reference. The loop below writes a total price into each of the caller's
		// CouponInfo objects.
		datas = couponList;
		// Priced up front, so getTotalPrice is set for every coupon before one is picked.
		for (CouponInfo couponInfo : datas) {
			couponInfo.setTotalPrice(totalPrice(sprice, couponInfo));
		}
	}

	/**
	 * 原价 × 课时 × 折扣/10，如 100元/时、10课时、8折 得 800.0；原价或折扣为空时为 0.
	 */
	private double totalPrice(String sprice, CouponInfo couponInfo) {
		if (TextUtils.isEmpty(sprice) || TextUtils.isEmpty(couponInfo.getDiscount())) {
			return 0;
		}
		// A value that is not a number makes Double.valueOf throw. Going through Double.toString
		// keeps short decimals exact: a discount of "8.5" becomes 0.85, not a long binary
		// fraction.
		BigDecimal b1 = new BigDecimal(Double.toString(Double.valueOf(sprice) * couponInfo.getHour()));
		BigDecimal b2 = new BigDecimal(Double.toString(Double.valueOf(couponInfo.getDiscount()) / 10));
		// Converted back to a double, e.g. 100 × 10 × 0.85 = 850.0.
		return b1.multiply(b2).doubleValue();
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
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder viewHolder;
		if (v == null) {
			v = View.inflate(mContext, R.layout.item_choose_coupon, null);
			viewHolder = new ViewHolder();
			viewHolder.tvCoupon = (TextView) v.findViewById(R.id.tv_coupon);
			viewHolder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		CouponInfo couponInfo = datas.get(position);
		viewHolder.tvCoupon.setText(couponInfo.getHour() + "课时，" + couponInfo.getDiscount() + "折");
		// Printed as a double, e.g. "￥800.0".
		viewHolder.tvPrice.setText("￥" + couponInfo.getTotalPrice());
		return v;
	}

	class ViewHolder {
		TextView tvCoupon, tvPrice;
	}
}
