/*
 * Base for request helpers: it keeps the caller's Context, casts its application context to
 * BaseApplication, wraps opening and closing of the shared ProgressDialog, and leaves closeBiz to
 * subclasses.
 */
package com.vellabex.teacher.base;

import android.content.Context;

import com.vellabex.teacher.dialog.ProgressDialog;

public abstract class BaseBiz {
	protected Context mContext;
	protected BaseApplication mBaseApplication;

	public BaseBiz(Context mContext) {
		this.mContext = mContext;
		mBaseApplication=(BaseApplication) mContext.getApplicationContext();
	}

	public void closeProgressDialog() {
		ProgressDialog.closeDialog();
	}

	public void openProgressDialog() {
		ProgressDialog.openDialog(mContext);
	}
	
	public abstract void closeBiz();
}
