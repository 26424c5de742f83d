package com.vellabex.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 学生列表（宫格）的适配器；暂无数据来源，宫格为空.
 */
public class StudentGridViewAdapter extends BaseAdapter {

	public StudentGridViewAdapter(Context mContext) {
	}

	@Override
	public int getCount() {
		// Always empty, so the grid never asks for a view or an item.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		return v;
	}
}
