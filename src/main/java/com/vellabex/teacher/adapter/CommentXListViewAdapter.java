/*
 * Shows student comments as rows. Each CommentInfo's student name, rating code, text, time and
 * teacher name are read into views cached by a ViewHolder. The adapter owns its list, which starts
 * empty, and addData replaces the whole contents rather than appending.
 */
package com.vellabex.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.info.CommentInfo;

import java.util.ArrayList;

/**
 * 评论的适配器
 */
public class CommentXListViewAdapter extends BaseAdapter {

	private Context mContext;
	private ViewHolder viewHolder;
	private ArrayList<CommentInfo> datas;
	
	
	public CommentXListViewAdapter(Context mContext) {
		this.mContext = mContext;
		datas = new ArrayList<CommentInfo>();
	}

	/**
	 * An empty batch keeps the current rows but still calls notifyDataSetChanged, so the list
	 * redraws unchanged.
	 */
	public void addData(ArrayList<CommentInfo> addDatas){
		if (addDatas.size() > 0) {
			datas.clear();
			datas.addAll(addDatas);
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
	public View getView(int position, View v, ViewGroup arg2) {
		
		// Views are looked up once per new row and are then reused from the tag.
		if (v == null) {
			v = View.inflate(mContext, R.layout.comment_xlistview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvStudentName = (TextView) v.findViewById(R.id.tv_studentName);
			viewHolder.tvCommentType = (TextView) v.findViewById(R.id.tv_commentType);
			viewHolder.tvCommentConnents = (TextView) v.findViewById(R.id.tv_comment_conents);
			viewHolder.tvCommentTime = (TextView) v.findViewById(R.id.tv_commentTime);
			viewHolder.tvCommentColurseName = (TextView) v.findViewById(R.id.tvComment_courseName);
			 
			v.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) v.getTag();
		}
		
		final CommentInfo commentInfo = datas.get(position);
		String studentName = commentInfo.getStudent_name();//学生姓名
		// Empty fields are written as "" so a recycled row drops the previous comment's text.
		viewHolder.tvStudentName.setText(TextUtils.isEmpty(studentName)?"":studentName);
		
		String commentType= commentInfo.getComment_type();//评论类型说明
		// Rating code "1", "2" or "3" maps to 好评, 中评 or 差评. Any other value clears the label, null
		// included, since equals is called on the literal.
		if ("1".equals(commentType)) {
			viewHolder.tvCommentType.setText("好评");
		}else if ("2".equals(commentType)) {
			viewHolder.tvCommentType.setText("中评");
		}else if ("3".equals(commentType)) {
			viewHolder.tvCommentType.setText("差评");
		}else {
			viewHolder.tvCommentType.setText("");
		}
		
		String contents = commentInfo.getContents();//评论内容
		viewHolder.tvCommentConnents.setText(TextUtils.isEmpty(contents)?"":contents);
		
		String dtime = commentInfo.getDtime();
		viewHolder.tvCommentTime.setText(TextUtils.isEmpty(dtime)?"":dtime);
		
		String teacherName = commentInfo.getTeach_name();
		// The teacher name is what fills tvCommentColurseName.
		viewHolder.tvCommentColurseName.setText(TextUtils.isEmpty(teacherName)?"":teacherName);
		
		return v;
	}
	
	
	class ViewHolder{
		TextView tvStudentName,tvCommentType,tvCommentConnents,tvCommentTime,tvCommentColurseName;
	}

}
