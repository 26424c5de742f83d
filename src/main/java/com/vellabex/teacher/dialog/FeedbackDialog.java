/*
 * Shows a single, non-cancelable feedback dialog whose instance lives in a static field.
 * openDialog creates it only when none is held, and closeDialog dismisses it and clears the field,
 * so a later open builds a new one.
 */
package com.vellabex.teacher.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseDialog;

public class FeedbackDialog extends BaseDialog {
	private static FeedbackDialog mDialog = null;
	
	private Button mButton ;
	private ImageButton mImageButton ; 
	public FeedbackDialog(Context context) {
		super(context);
	}
	@Override
	public void initContentView() {
		this.setContentView(R.layout.dialog_feedback_item);
	}
	@Override
	public void initViews() {
		this.setScreenScale(8, 0);
		mButton = (Button) this.findViewById(R.id.button1);
		mImageButton = (ImageButton) this.findViewById(R.id.imageButton1);
	}
	@Override
	public void initLists() {
		mButton.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) 
	{
		// The submit button only shows a toast; after that, it and the image button both close the
		// dialog.
		if(v == mButton)
		{
			toToast("提交意见");
		}
		closeDialog();
	}
	
	public static synchronized void openDialog(Context context) 
	{
		if(mDialog == null){
			mDialog = new FeedbackDialog(context);
			mDialog.setCancelable(false);	
		}
		mDialog.show();
	}
	
	public static void closeDialog()
	{
		if(mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null ;
		}
	}
	
	@Override
	protected void onStop()
	{
		closeDialog();
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes a showing dialog and returns false instead of calling the superclass.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if(mDialog != null && mDialog.isShowing())
			{
				closeDialog();
				return false ;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
