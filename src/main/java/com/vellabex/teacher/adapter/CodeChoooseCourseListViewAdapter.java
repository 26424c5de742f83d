package com.vellabex.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.info.CourseCodeInfo;

import java.util.List;

/**
 * 生成二维码时"选择课程"弹窗的列表.
 */
public class CodeChoooseCourseListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseCodeInfo> datas;

	/**
	 * The list is kept by reference; positions match the caller's list.
	 */
	public CodeChoooseCourseListViewAdapter(Context mContext, List<CourseCodeInfo> courseList) {
		this.mContext = mContext;
		datas = courseList;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CourseCodeInfo at this position, so callers cast it.
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder viewHolder;
		if (v == null) {
			v = View.inflate(mContext, R.layout.item_choose_course, null);
			viewHolder = new ViewHolder();
			viewHolder.tvCourseName = (TextView) v.findViewById(R.id.tv_courseName);
			viewHolder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		CourseCodeInfo courseCodeInfo = datas.get(position);
		String cname = courseCodeInfo.getCname();
		viewHolder.tvCourseName.setText(TextUtils.isEmpty(cname) ? "" : cname);
		String sprice = courseCodeInfo.getSprice();
		// Without a price the cell stays blank instead of showing "null". Otherwise it reads like
		// "￥100/时".
		viewHolder.tvPrice.setText(TextUtils.isEmpty(sprice) ? "" : "￥" + sprice + "/时");
		return v;
	}

	class ViewHolder {
		TextView tvCourseName, tvPrice;
	}
}
