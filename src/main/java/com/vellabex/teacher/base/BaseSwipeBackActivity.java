package com.vellabex.teacher.base;

/**
 * 返回键退出的界面：BaseApplication.removeActivity 通过 onBackPressed 关闭它.
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {

	@Override
	public void onBackPressed() {
		// Dropped from the application's list before the default back handling finishes the
		// screen.
		mApplication.removeSwipeBackActivity(this);
		super.onBackPressed();
	}
}
