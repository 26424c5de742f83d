package com.vellabex.teacher.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.vellabex.teacher.R;
import com.vellabex.teacher.control.Controls;

/**
 * 界面框架类.
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate, and null before that.
	 */
	public Context mContext;
	public BaseApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Assumes the application object is a BaseApplication. The cast fails otherwise.
		mApplication = (BaseApplication) getApplication();
		// Registered first, so Control can find this screen when a reply comes back.
		mApplication.addActivity(this);
		// Same order as BaseFragment: layout, views, data, listeners.
		initContentView();
		initViews();
		initDatas();
		initLists();
	}

	@Override
	protected void onDestroy() {
		// Only drops it from the list; removeActivity would call finish again.
		mApplication.removeSwipeBackActivity(this);
		super.onDestroy();
	}

	/**
	 * 加载布局.
	 */
	public abstract void initContentView();

	/**
	 * 初始化控件.
	 */
	public void initViews() {
	}

	/**
	 * 初始化数据.
	 */
	public void initDatas() {
	}

	/**
	 * 初始化监听等.
	 */
	public void initLists() {
	}

	/**
	 * 点击事件监听器.
	 */
	@Override
	public void onClick(View mView) {
	}

	/**
	 * 网络请求结果，由Control回调.
	 */
	public void onNetworkResult(Controls.ConnectState state, int control, String result) {
	}

	/**
	 * 跳转并关闭当前界面.
	 */
	public void startActivity(Class<?> mClass) {
		// Unlike startActivityNotFinish, these overloads finish the current screen.
		startActivity(mClass, null);
	}

	public void startActivity(Class<?> mClass, Bundle mBundle) {
		startActivityNotFinish(mClass, mBundle);
		// Finished only after the new screen is started.
		finish();
	}

	/**
	 * 跳转但不关闭当前界面.
	 */
	public void startActivityNotFinish(Class<?> mClass) {
		startActivityNotFinish(mClass, null);
	}

	public void startActivityNotFinish(Class<?> mClass, Bundle mBundle) {
		Intent mIntent = new Intent(this, mClass);
		// A null bundle starts the screen with no extras.
		if (mBundle != null) {
			mIntent.putExtras(mBundle);
		}
		startActivity(mIntent);
	}

	/**
	 * 简化Toast弹出框.
	 */
	public void toToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 通知栏背景改为主题色.
	 */
	public void alterNotificationBarBackground() {
		// Status-bar colour needs API 21. Older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.mainColor));
		}
	}
}
