/*
 * Binds a list of course records to rows that each show the course's name, price, intro, address,
 * a two-label highlight and three nested lists: packages, available times and centers. For each
 * row it binds, the outer getView builds fresh inner adapters and fills them from that record, so
 * the inner lists always reflect the current course. The package adapter receives the course price
 * and derives each package's total from the price, the package hours and the discount.
 */
package com.vellabex.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.custom.MyListView;
import com.vellabex.teacher.info.CenterInfo;
import com.vellabex.teacher.info.MyCourseInfo;
import com.vellabex.teacher.info.PackageInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的课程自定义适配器
 */
public class MyCourseAoutListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MyCourseInfo> myCourseInfos;
	/**
	 * Holds the holder of whichever row getView bound most recently; it is reassigned on every
	 * call and is only meaningful within one getView.
	 */
	private ViewHolder viewHolder;

	public MyCourseAoutListViewAdapter(Context context) {
		this.mContext = context;
		myCourseInfos = new ArrayList<MyCourseInfo>();
	}

	/**
	 * 数据填充
	 * 
	 * @param parserMyCourseJson
	 */
	public void addData(ArrayList<MyCourseInfo> parserMyCourseJson) {
		// An empty list leaves the current rows and display unchanged, and a non-empty one
		// replaces all rows. Passing null throws NullPointerException.
		if (parserMyCourseJson.size() > 0) {
			myCourseInfos.clear();
			myCourseInfos.addAll(parserMyCourseJson);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return myCourseInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return myCourseInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just row positions, so an id can point at a different course after addData
		// replaces the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up and cached in a ViewHolder tag only for a newly inflated row.
		// Recycled rows reuse that tag, so every field below must be set on each bind to overwrite
		// the previous course's values.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.mycourse_xlistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLessonName = (TextView) convertView
					.findViewById(R.id.tv_LessonName);
			viewHolder.tvGradeLessonName = (TextView) convertView
					.findViewById(R.id.tv_grade_LessonName);
			viewHolder.tvCoursePrice = (TextView) convertView
					.findViewById(R.id.tv_coursePrice);
			viewHolder.tvJianJie = (TextView) convertView
					.findViewById(R.id.tv_jianjie);
			viewHolder.tvComAddress = (TextView) convertView
					.findViewById(R.id.tv_com_addess);
			viewHolder.tvKWM = (TextView) convertView.findViewById(R.id.tv_kwm);
			viewHolder.tvNegotiation = (TextView) convertView
					.findViewById(R.id.tv_zizhu);

			viewHolder.myListView1 = (MyListView) convertView
					.findViewById(R.id.myListView1);
			viewHolder.myListView2 = (MyListView) convertView
					.findViewById(R.id.myListView2);
			viewHolder.myListView3 = (MyListView) convertView
					.findViewById(R.id.myListView3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyCourseInfo myCourseInfo = myCourseInfos.get(position);

		String lesson_name = myCourseInfo.getLesson_name();
		viewHolder.tvLessonName
				.setText(TextUtils.isEmpty(lesson_name) ? "" : lesson_name);

		viewHolder.tvGradeLessonName.setText(myCourseInfo.getType_name() + "-"
				+ myCourseInfo.getLesson_name() + "-"
				+ myCourseInfo.getGrade_name());

		String price = myCourseInfo.getPrice();
		// An empty price shows nothing rather than a bare currency sign; for example, "120" shows
		// as ￥120.
		viewHolder.tvCoursePrice.setText(TextUtils.isEmpty(price) ? "" : "￥"
				+ price);

		String Contents = myCourseInfo.getContents();
		viewHolder.tvJianJie.setText(TextUtils.isEmpty(Contents) ? "暂无简介"
				: Contents);

		String comAddress = myCourseInfo.getCom_adrs();
		viewHolder.tvComAddress.setText(TextUtils.isEmpty(comAddress) ? "暂无地址"
				: comAddress);

		String If_kwm = myCourseInfo.getIf_kwm();
		// Each branch sets both label colors because the row may be recycled. A "是" value
		// highlights tvKWM with mainColor and turns tvNegotiation black; any other value,
		// including null, does the reverse.
		if ("是".equals(If_kwm)) {
			viewHolder.tvKWM.setTextColor(mContext.getResources().getColor(
					R.color.mainColor));
			viewHolder.tvNegotiation.setTextColor(mContext.getResources()
					.getColor(R.color.black));
		} else {
			viewHolder.tvKWM.setTextColor(mContext.getResources().getColor(
					R.color.black));
			viewHolder.tvNegotiation.setTextColor(mContext.getResources()
					.getColor(R.color.mainColor));
		}

		// 课程套餐
		myListView1Adapter myListView1Adapter = new myListView1Adapter(price);
		// Inner adapters are created anew on each bind rather than reused. A recycled row
		// therefore starts with empty inner lists and never shows another course's packages, times
		// or centers. The course price goes to the package adapter for its totals.
		viewHolder.myListView1.setAdapter(myListView1Adapter);
		// 可上课时间
		myListView2Adapter myListView2Adapter = new myListView2Adapter();
		viewHolder.myListView2.setAdapter(myListView2Adapter);
		// 上课中心
		myListView3Adapter myListView3Adapter = new myListView3Adapter();
		viewHolder.myListView3.setAdapter(myListView3Adapter);

		ArrayList<PackageInfo> packageInfos = myCourseInfo.getPackageInfos();
		// A null or empty list leaves the matching inner list with no rows, since addData ignores
		// empty input.
		if (packageInfos != null) {
			myListView1Adapter.addData(packageInfos);
		}

		ArrayList<String> timeList = myCourseInfo.getTimeList();
		if (timeList != null) {
			myListView2Adapter.addData(timeList);
		}

		ArrayList<CenterInfo> centerInfos = myCourseInfo.getCenterInfos();
		if (centerInfos != null) {
			myListView3Adapter.addData(centerInfos);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvLessonName;
		TextView tvGradeLessonName;
		TextView tvCoursePrice;
		TextView tvJianJie;
		TextView tvComAddress;
		TextView tvKWM;
		TextView tvNegotiation;
		MyListView myListView1;
		MyListView myListView2;
		MyListView myListView3;
	}

	/**
	 * Lists the course's packages. coursePrice is fixed at construction and is combined with each
	 * package's hours and discount to give that package's total.
	 */
	private class myListView1Adapter extends BaseAdapter {
		private ArrayList<PackageInfo> packageInfos;
		private String coursePrice;
		private TextHolder textHolder;

		public myListView1Adapter(String price) {
			coursePrice = price;
			packageInfos = new ArrayList<PackageInfo>();
		}

		public void addData(ArrayList<PackageInfo> packageInfos2) {
			if (packageInfos2.size() > 0) {
				packageInfos.clear();
				packageInfos.addAll(packageInfos2);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return packageInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return packageInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = View.inflate(mContext,
						R.layout.item_mylistview_mycoursexlistview_item, null);
				textHolder = new TextHolder();
				textHolder.tvPackageTime = (TextView) view
						.findViewById(R.id.tv_Package);
				textHolder.tvPackageDiscount = (TextView) view
						.findViewById(R.id.tv_PackageDiscount);
				textHolder.tvPackagePrice = (TextView) view
						.findViewById(R.id.tv_PackagePrice);
				view.setTag(textHolder);
			} else {
				textHolder = (myListView1Adapter.TextHolder) view.getTag();
			}
			PackageInfo packageInfo = packageInfos.get(position);

			String hour = packageInfo.getHour();
			textHolder.tvPackageTime.setText(TextUtils.isEmpty(hour) ? ""
					: hour + "小时");

			String discount = packageInfo.getDiscount();
			textHolder.tvPackageDiscount.setText(TextUtils.isEmpty(discount) ? ""
					: discount + "折");

			// Without a course price, hour or discount the total is left blank; otherwise they
			// must parse as numbers.
			if (TextUtils.isEmpty(coursePrice) || TextUtils.isEmpty(hour)
					|| TextUtils.isEmpty(discount)) {
				textHolder.tvPackagePrice.setText("");
			} else {
				// The discount is read in tenths, so "8" becomes 0.8. With price "100" and hour
				// "10", the total is mul(1000.0, 0.8) = 800.0, shown as "800.0".
				double price = Double.valueOf(coursePrice);
				double time = Double.valueOf(hour);
				double discount2 = Double.valueOf(discount) / 10;
				double totalPrice = mul(price * time, discount2);
				textHolder.tvPackagePrice.setText(String.valueOf((totalPrice)));
			}

			return view;
		}

		/**
		 * Multiplies through BigDecimals built from each double's decimal string, so the product
		 * is exact in decimal before a single rounding back to double. For example, 0.1 and 3.0
		 * give 0.3 rather than the 0.30000000000000004 of plain double multiplication.
		 */
		public double mul(double v1, double v2) {
			BigDecimal b1 = new BigDecimal(Double.toString(v1));
			BigDecimal b2 = new BigDecimal(Double.toString(v2));
			return b1.multiply(b2).doubleValue();
		}

		class TextHolder {
			TextView tvPackageTime;
			TextView tvPackageDiscount;
			TextView tvPackagePrice;
		}

	}

	/**
	 * Lists the course's available time strings, one per row.
	 */
	private class myListView2Adapter extends BaseAdapter {

		private ArrayList<String> datas;
		private TextHolder textHolder;

		public myListView2Adapter() {
			datas = new ArrayList<String>();

		}

		public void addData(ArrayList<String> timeList) {
			if (timeList.size() > 0) {
				datas.clear();
				datas.addAll(timeList);
				notifyDataSetChanged();
			}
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
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(mContext,
						R.layout.item_mylistview2_mycoursexlistview_item, null);
				textHolder = new TextHolder();
				textHolder.tvStudyTime = (TextView) view
						.findViewById(R.id.tv_studyTime);
				view.setTag(textHolder);
			} else {
				textHolder = (myListView2Adapter.TextHolder) view.getTag();
			}
			String time = datas.get(position);
			textHolder.tvStudyTime.setText(TextUtils.isEmpty(time) ? "" : time);

			return view;
		}

		class TextHolder {
			TextView tvStudyTime;
		}

	}

	/**
	 * Lists center names using the same single-text row layout as the time list, writing each name
	 * into its tv_studyTime view.
	 */
	private class myListView3Adapter extends BaseAdapter {

		private ArrayList<CenterInfo> datas;
		private TextHolder textHolder;

		public myListView3Adapter() {
			datas = new ArrayList<CenterInfo>();
		}

		public void addData(ArrayList<CenterInfo> centerInfos) {
			if (centerInfos.size() > 0) {
				datas.clear();
				datas.addAll(centerInfos);
				notifyDataSetChanged();
			}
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
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = View.inflate(mContext,
						R.layout.item_mylistview2_mycoursexlistview_item, null);
				textHolder = new TextHolder();
				textHolder.tvCenterName = (TextView) view
						.findViewById(R.id.tv_studyTime);
				view.setTag(textHolder);
			} else {
				textHolder = (myListView3Adapter.TextHolder) view.getTag();
			}
			CenterInfo centerInfo = datas.get(position);
			String cname = centerInfo.getCname();
			textHolder.tvCenterName
					.setText(TextUtils.isEmpty(cname) ? "" : cname);
			return view;
		}

		class TextHolder {
			TextView tvCenterName;
		}

	}
}
