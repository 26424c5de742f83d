/*
 * Base fragment that records its host activity as mContext and casts the host's Application to
 * BaseApplication in onCreate. onCreateView follows a template: the subclass inflates the root
 * view, then optional hooks set up views, data and lists. The startActivity helpers forward to the
 * host, which must therefore be a BaseActivity and must be attached.
 */
package com.vellabex.teacher.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 碎片框架类.
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener {
	public Context mContext;
	public BaseApplication mApplication;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mApplication=(BaseApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order is fixed: views are bound before initDatas fills them and before initLists
		// adds dynamic lists, so hooks may rely on views found earlier.
		View mRootView = initContentView(inflater);
		initViews(mRootView);
		initDatas();
		initLists();
		return mRootView;
	}

	/**
	 * 加载布局.
	 * @param inflater .
	 * @return RootView 根布局.
	 */
	public abstract View initContentView(LayoutInflater inflater);

	/**
	 * 初始化控件.
	 * @param mRootView 根布局.
	 */
	public void initViews(View mRootView) {

	}

	/**
	 * 初始化ListView等其它动态添加的控件.
	 */
	public void initLists() {

	}

	/**
	 * 初始化数据.
	 */
	public void initDatas() {

	}

	/**
	 * 点击事件监听器.
	 */
	@Override
	public void onClick(View mView) {
	}

	
	/**
	 * Casts the host to BaseActivity, so a fragment hosted by any other activity throws
	 * ClassCastException; the three overloads below forward the same way.
	 */
	public void startActivity(Class<?> mClass) {
		((BaseActivity) getActivity()).startActivity(mClass);
	}
	
	public void startActivity(Class<?> mClass,Bundle mBundle) {
		((BaseActivity) getActivity()).startActivity(mClass,mBundle);
	}
	
	public void startActivityNotFinish(Class<?> mClass) {
		((BaseActivity) getActivity()).startActivityNotFinish(mClass);
	}
	
	public void startActivityNotFinish(Class<?> mClass,Bundle mBundle) {
		((BaseActivity) getActivity()).startActivityNotFinish(mClass,mBundle);
	}
	
	/**
	 * 简化Toast弹出框.
	 */
	public void toToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}
}
