/*
 * Base dialog using the CustomProgressDialog style. onCreate first runs the subclass's
 * initializat, then dims the window behind it to 0.3 and wraps any failure in a RuntimeException.
 * setScreenScale sizes the window relative to the screen. mBaseApplication stays null when the
 * application context is not a BaseApplication, because the constructor drops that exception after
 * mContext is already set.
 */
package com.vellabex.teacher.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.vellabex.teacher.R;

/**
 * Dialog框架类.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
	public BaseApplication mBaseApplication;
	public Context mContext;
	public BaseDialog(Context mContext) {
		super(mContext, R.style.CustomProgressDialog);
		try {
			this.mContext = mContext;
			this.mBaseApplication = (BaseApplication) mContext.getApplicationContext();
		} catch (Exception mException) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// initializat runs before the window attributes are changed, so dim settings made
			// inside it are overwritten by the 0.3 value below.
			initializat(savedInstanceState);
			WindowManager.LayoutParams mParams = getWindow().getAttributes();
			mParams.dimAmount = 0.3f;
			getWindow().setAttributes(mParams);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} catch (Exception mException) {
			throw new RuntimeException(mException);
		}
	}

	/**
	 * 用于初始化数据.
	 * @param savedInstanceState The saved instance state for Dialog.
	 */
	public abstract void initializat(Bundle savedInstanceState);

	/**
	 * 简化Toast弹出框.
	 * @param toast 需要显示的字符串.
	 */
	public void toToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 传入缩小device的比例,可以传0，0为不缩小.
	 *
	 * @param WidthScale  宽缩小的比例
	 * @param HeightScale 高缩小的比例
	 */
	public void setScreenScale(int WidthScale, int HeightScale) {
		int Width;// 宽
		int Height;// 高
		DisplayMetrics mMetrics = mContext.getResources().getDisplayMetrics();
		if (WidthScale == 0) {
			Width = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			// Removes 1/WidthScale of the screen using integer division; for example, 1080 px with
			// scale 4 gives 1080 - 270 = 810, and scale 1 gives 0.
			Width = mMetrics.widthPixels - mMetrics.widthPixels / WidthScale;
		}
		if (HeightScale == 0) {
			Height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			Height = mMetrics.heightPixels - mMetrics.heightPixels / HeightScale;
		}
		getWindow().setLayout(Width, Height);
	}
}
