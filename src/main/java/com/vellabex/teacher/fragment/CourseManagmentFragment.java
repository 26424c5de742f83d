/*
 * Shows a teacher's courses in a list, one row per CourseInfo, with course, student, center,
 * address, date, a time span and a length in hours. setData replaces the rows only when the new
 * list is non-empty, so an empty result keeps the rows already shown. The hour count is the end
 * hour minus the begin hour, taken from each time's first two characters.
 */
package com.vellabex.teacher.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.info.CourseInfo;

import java.util.ArrayList;

public class CourseManagmentFragment extends BaseFragment
{
	private ListView			mListView;
	private ListViewAdapter		listViewAdapter;

	@Override
	public View initContentView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.fragment_course_managment, null);
	}

	@Override
	public void initViews(View view)
	{
		mListView = (ListView) view.findViewById(R.id.listView1);
	}

	@Override
	public void initDatas()
	{
		listViewAdapter = new ListViewAdapter();
		mListView.setAdapter(listViewAdapter);
	}

	public void setData(ArrayList<CourseInfo> parserCourseInfoJson)
	{
		// An empty list is ignored here and again in addData, so the previous rows stay on screen;
		// a null list would throw on size().
		if (parserCourseInfoJson.size() > 0)
		{
			listViewAdapter.addData(parserCourseInfoJson);
		}
	}

	private class ListViewAdapter extends BaseAdapter
	{
		/**
		 * The adapter keeps its own list, and addData copies the caller's elements into it. Later
		 * changes to the caller's list do not show until the next call.
		 */
		private ArrayList<CourseInfo>	datas = new ArrayList<CourseInfo>();
		/**
		 * Reassigned on each getView call, so it only refers to the row being bound in the current
		 * call.
		 */
		private ViewHolder				viewHolder;

		public ListViewAdapter()
		{
		}

		public void addData(ArrayList<CourseInfo> parserCourseInfoJson)
		{
			if (parserCourseInfoJson.size() > 0)
			{
				// Clearing first makes each call a full replacement, not an append.
				datas.clear();
				datas.addAll(parserCourseInfoJson);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount()
		{
			return datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row already carries its holder in its tag, so lookups happen only when a
			// row is first inflated.
			if(convertView == null)
			{
				convertView = View.inflate(mContext, R.layout.course_managment_listview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvCourseName = (TextView)convertView.findViewById(R.id.tv_courseName);
				viewHolder.tvStudentName = (TextView)convertView.findViewById(R.id.tv_studentName);
				viewHolder.tvStadyTime = (TextView)convertView.findViewById(R.id.tv_stadyTime);
				viewHolder.tvCenterName = (TextView)convertView.findViewById(R.id.tv_centerName);
				viewHolder.tvStudyAddess = (TextView)convertView.findViewById(R.id.tv_stadyAddess);
				viewHolder.tvTotalTime = (TextView)convertView.findViewById(R.id.tv_totalTime);
				viewHolder.tvRiQi = (TextView)convertView.findViewById(R.id.tv_riqi);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			CourseInfo courseInfo = datas.get(position);
			
			String courseName = courseInfo.getCourse_name();
			showText(courseName,viewHolder.tvCourseName);
			
			String studentName = courseInfo.getStudent_name();
			showText(studentName,viewHolder.tvStudentName);
			
			String centerName = courseInfo.getCname();
			showText(centerName,viewHolder.tvCenterName);
			
			String addess = courseInfo.getAddress();
			showText(addess,viewHolder.tvStudyAddess);
			
			
			String riqi = courseInfo.getYmd();
			showText(riqi,viewHolder.tvRiQi);
			
			String bTime = courseInfo.getBhour();
			String eTime = courseInfo.getEhour();
			// Both time cells are cleared only when both times are empty. Otherwise each time must
			// start with two digits.
			if("".equals(bTime)&&"".equals(eTime))
			{
				viewHolder.tvStadyTime.setText("");
				viewHolder.tvTotalTime.setText("");
			}else
			{
				// Only the hour digits count and minutes are ignored: "09:30" to "11:00" gives b 9
				// and e 11, so the row shows "2" and "09:30-11:00".
				int b = Integer.parseInt(bTime.substring(0,2));
				int e = Integer.parseInt(eTime.substring(0,2));
				viewHolder.tvTotalTime.setText(String.valueOf(e-b));
				viewHolder.tvStadyTime.setText(bTime+"-"+eTime);
			}
			
			return convertView;
		}
		
		/**
		 * Every value reaches the view as its text; the empty-string branch only spells out that
		 * case.
		 */
		private void showText(String text,TextView view)
		{
			if("".equals(text))
			{
				view.setText("");
			}else
			{
				view.setText(text);
			}
		}

		/**
		 * Holds the seven looked-up views of one row so recycled rows skip findViewById.
		 */
		class ViewHolder
		{
			TextView tvCourseName;
			TextView tvStudentName;
			TextView tvStadyTime;
			TextView tvTotalTime;
			TextView tvCenterName;
			TextView tvStudyAddess;
			TextView tvRiQi;
		}
	}
}
