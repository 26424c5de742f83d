/*
 * Binds CourseInfo items to schedule rows that show the course name, time range, study mode, time
 * tip and address. Child views are cached in a ViewHolder kept as the row's tag. Data arrives
 * through addData, which swaps in a new batch. Every text is reset when its value is missing, so
 * recycled rows don't show stale data.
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
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.info.CourseInfo;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ViewHolder viewHolder;
	private ArrayList<CourseInfo> datas;
	
	public HorizontalListViewAdapter(Context mContext) {
		this.mContext = mContext;
		datas = new ArrayList<CourseInfo>();
	}

	/**
	 * An empty batch leaves both the list and the displayed rows untouched, since
	 * notifyDataSetChanged runs only after a replacement.
	 */
	public void addData(ArrayList<CourseInfo> addDatas){
		if (addDatas.size() > 0) {
			datas.clear();
			datas.addAll(addDatas);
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
	public View getView(int position, View v, ViewGroup arg2) {
		
		// New rows inflate once and store their holder; reused rows fetch it from the tag.
		if (null == v) {
			v = View.inflate(mContext, R.layout.item_courselist_mylistview, null);
			viewHolder = new ViewHolder();
			viewHolder.mCircleImageView = (CircleImageView) v.findViewById(R.id.iv_head);
			viewHolder.tvStudyWay = (TextView) v.findViewById(R.id.tv_studyWay);
			viewHolder.tvCourseName = (TextView) v.findViewById(R.id.tv_courseName);
			viewHolder.tvStudyTime = (TextView) v.findViewById(R.id.tv_study_time);
			viewHolder.tvStudyTimeThisi = (TextView) v.findViewById(R.id.tv_study_timeTips);
			viewHolder.tvStudyAdd = (TextView) v.findViewById(R.id.tv_studyAdd);
			
			v.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) v.getTag();
		}
		
		CourseInfo courseInfo = datas.get(position);
		
		String coursename = courseInfo.getCourse_name();
		setText(viewHolder.tvCourseName, coursename);
		
		String btime = courseInfo.getBhour();//开始时间
		String etime = courseInfo.getEhour();//结束时间
		// The range needs both ends. For example, "08:00" and "10:00" give "08:00~10:00", while a
		// missing end clears the field.
		if (!TextUtils.isEmpty(btime) && !TextUtils.isEmpty(etime)) {
			viewHolder.tvStudyTime.setText(btime+"~"+etime);
		}else {
			viewHolder.tvStudyTime.setText("");
		}
		
		String cname = courseInfo.getCname();//商品名称
		// The literal string "null" counts as missing too. In that case course_type picks the
		// label: 1 is 老师上门, 2 is 学生上门, and anything else clears it.
		if (!TextUtils.isEmpty(cname) && !"null".equals(cname)) {
			setText(viewHolder.tvStudyWay, cname);
		}else {
			int couserType = courseInfo.getCourse_type();
			if (couserType == 1) {
				viewHolder.tvStudyWay.setText("老师上门");
			} else if (couserType == 2) {
				viewHolder.tvStudyWay.setText("学生上门");
			} else {
				viewHolder.tvStudyWay.setText("");
			}
		}
		
		String classTime = courseInfo.getStudyTime_tips();//上课时间提示
		setText(viewHolder.tvStudyTimeThisi, classTime);
		
		String Address = courseInfo.getAddress();//地点
		setText(viewHolder.tvStudyAdd, Address);
		
		return v;
	}
	
	/**
	 * Shared by the text fields: null or empty becomes "".
	 */
	private void setText(TextView tv,String str){
		tv.setText(TextUtils.isEmpty(str)?"":str);
	}
	class ViewHolder{
		ImageView iv;
		CircleImageView mCircleImageView;
		TextView tvStudyWay,tvCourseName,tvStudyTime,tvStudyTimeThisi,tvStudyAdd;
	}

}
