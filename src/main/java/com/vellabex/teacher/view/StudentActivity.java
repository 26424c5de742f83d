/*
 * Shows a grid filled entirely by StudentGridViewAdapter, which is built from this activity alone,
 * with no data list passed in. A back icon calls onBackPressed. No network request is made here,
 * and the back icon is the only click handled.
 */
package com.vellabex.teacher.view;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.StudentGridViewAdapter;
import com.vellabex.teacher.base.BaseActivity;

public class StudentActivity extends BaseActivity{
	private GridView gridView;
	private StudentGridViewAdapter gridViewAdapter;
	private ImageView ivBack;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_student);
	}

	@Override
	public void initViews() {
		ivBack=(ImageView)findViewById(R.id.iv_back);
		gridView=(GridView)findViewById(R.id.gridView1);
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
		// The adapter gets only the context, so whatever the grid shows comes from inside the
		// adapter.
		gridViewAdapter=new StudentGridViewAdapter(this);
		gridView.setAdapter(gridViewAdapter);
	}

	@Override
	public void onClick(View v) {
		// Views other than the back icon are ignored.
		if(v==ivBack){
			onBackPressed();
		}
	}

}
