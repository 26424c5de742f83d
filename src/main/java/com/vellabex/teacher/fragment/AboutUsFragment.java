/*
 * Shows a static about-us page. It only inflates its layout, with no views to bind and no data to
 * load.
 */
package com.vellabex.teacher.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment{

	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_aboutus, null);
	}

	@Override
	public void initViews(View view) {
		
	}

	@Override
	public void initDatas() {
		
	}

}
