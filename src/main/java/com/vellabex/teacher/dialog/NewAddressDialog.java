/*
 * Shows a single, non-cancelable dialog for entering a new address, with three spinners, a submit
 * button and an image button. The instance is held in a static field: openDialog creates it only
 * when the field is empty, and closeDialog dismisses it and clears the field. closeDialog is also
 * called from onStop and on the back key. Each spinner gets its own adapter whose only entry is a
 * placeholder prompt, and the dialog registers itself for their selection events.
 */
package com.vellabex.teacher.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseDialog;

public class NewAddressDialog extends BaseDialog implements AdapterView.OnItemSelectedListener{
	private static NewAddressDialog mDialog = null;
	private Button mButton ;
	private ImageButton mImageButton ; 
	private Spinner mSpinner1 ;
	private Spinner mSpinner2 ;
	private Spinner mSpinner3 ;
	private ArrayAdapter<String> mAdapter1 ;
	private ArrayAdapter<String> mAdapter2 ;
	private ArrayAdapter<String> mAdapter3 ;
	
	public NewAddressDialog(Context context) {
		super(context);
	}
	@Override
	public void initContentView() {
		this.setContentView(R.layout.dialog_new_address_item);
	}
	@Override
	public void initViews() {
		this.setScreenScale(6, 0);
		mButton = (Button) this.findViewById(R.id.button1);
		mImageButton = (ImageButton) this.findViewById(R.id.imageButton1);
		
		mSpinner1 = (Spinner) this.findViewById(R.id.spinner1);
		mSpinner2 = (Spinner) this.findViewById(R.id.spinner2);
		mSpinner3 = (Spinner) this.findViewById(R.id.spinner3);
	}
	@Override
	public void initLists() {
		mButton.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
		mSpinner1.setOnItemSelectedListener(this);
		mSpinner2.setOnItemSelectedListener(this);
		mSpinner3.setOnItemSelectedListener(this);
	}
	@Override
	public void initDatas() {
		// Each row inflates the given layout and puts its string into textView1; the adapters
		// start with no items.
		mAdapter1 = new ArrayAdapter<String>(mContext, R.layout.mycourse_xlistview_item, R.id.textView1);
		mSpinner1.setAdapter(mAdapter1);
		mAdapter2 = new ArrayAdapter<String>(mContext, R.layout.mycourse_xlistview_item, R.id.textView1);
		mSpinner2.setAdapter(mAdapter2);
		mAdapter3 = new ArrayAdapter<String>(mContext, R.layout.mycourse_xlistview_item, R.id.textView1);
		mSpinner3.setAdapter(mAdapter3);
		
		// The placeholder is added after setAdapter, and ArrayAdapter notifies the spinner of the
		// change by default, so the placeholder shows at once as the selected item.
		mAdapter1.add("请选择");
		mAdapter2.add("请选择");
		mAdapter3.add("请选择");
	}
	
	@Override
	public void onClick(View v) 
	{
		// Submit only shows a toast and reads no spinner values; every click then closes the
		// dialog.
		if(v == mButton)
		{
			toToast("提交新的收货地址");
		}
		closeDialog();
	}
	
	/**
	 * While an instance is held, later calls just show that same instance again.
	 */
	public static synchronized void openDialog(Context context) 
	{
		if(mDialog == null){
			mDialog = new NewAddressDialog(context);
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
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) 
	{
		if(parent == mSpinner1 || parent == mSpinner2)
		{
			
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes a showing dialog and returns false without calling the superclass; otherwise
		// the default key handling runs.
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
