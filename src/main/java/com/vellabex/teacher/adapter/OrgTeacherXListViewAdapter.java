/*
 * Binds teacher records to rows showing an avatar, a name and a course count, with two labels that
 * each open MyDataActivity for that row's teacher. Rows are recycled through a ViewHolder tag, so
 * the avatar, the text and the click listeners are all set again on every bind. The listeners cast
 * the adapter's Context to BaseActivity, so the adapter must be built with a BaseActivity
 * instance.
 */
package com.vellabex.teacher.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.OrgTeacherInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.view.MyDataActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构教师自定义适配器
 */
public class OrgTeacherXListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<OrgTeacherInfo> datas;
	private ViewHolder viewHolder;

	public OrgTeacherXListViewAdapter(Context context) {
		this.mContext = context;
		datas = new ArrayList<OrgTeacherInfo>();
	}

	/**
	 * Non-empty input replaces all rows. Empty input keeps the old rows but still calls
	 * notifyDataSetChanged, and a null list throws.
	 */
	public void addData(List<OrgTeacherInfo> parseArray) {
		if (parseArray.size() > 0) {
			datas.clear();
			datas.addAll(parseArray);
		}
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.orgteacher_xlistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.circleImageView = (CircleImageView) convertView
					.findViewById(R.id.circleImageView1);
			viewHolder.tvTeacherName = (TextView) convertView
					.findViewById(R.id.tv_TeacherName);
			viewHolder.tvCourseNum = (TextView) convertView
					.findViewById(R.id.tv_courseNum);
			viewHolder.tvCheckCourse = (TextView) convertView
					.findViewById(R.id.tv_check_course);
			viewHolder.tvCheckCode = (TextView) convertView
					.findViewById(R.id.tv_check_code);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OrgTeacherInfo orgTeacherInfo = datas.get(position);
		String imgurl = orgTeacherInfo.getImgurl();
		// The placeholder drawable is set explicitly when there is no URL, so a recycled row does
		// not keep another teacher's avatar.
		if (TextUtils.isEmpty(imgurl)) {
			viewHolder.circleImageView.setImageResource(R.drawable.temp2);
		} else {
			// 加载图片
			ImageLoadHelder.getInstance(mContext).load(
					viewHolder.circleImageView, imgurl);
		}
		String mTeacherName = orgTeacherInfo.getTname();
		viewHolder.tvTeacherName
				.setText(TextUtils.isEmpty(mTeacherName) ? "" : mTeacherName);
		// The course count is converted with String.valueOf and given a suffix; for example, 3
		// shows as "3门课程".
		String courseNum = String.valueOf(orgTeacherInfo.getCourse_num());
		viewHolder.tvCourseNum.setText(courseNum + "门课程");
		// Both listeners capture this id. They are replaced on each bind, so clicks on a recycled
		// row open the current teacher rather than the one the row first showed.
		final String tid = orgTeacherInfo.getTid();
		// 查看课程
		viewHolder.tvCheckCourse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Both labels open the same activity with the teacher id and differ only in the
				// "position" value: 1 here and 5 for the other label.
				bundle.putInt("position", 1);
				bundle.putString("TeacherId", tid);
				((BaseActivity) mContext).startActivityNotFinish(
						MyDataActivity.class, bundle);
			}
		});
		viewHolder.tvCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", 5);
				bundle.putString("TeacherId", tid);
				((BaseActivity) mContext).startActivityNotFinish(
						MyDataActivity.class, bundle);
			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView circleImageView;
		TextView tvTeacherName;
		TextView tvCourseNum;
		TextView tvCheckCourse;
		TextView tvCheckCode;
	}
}
