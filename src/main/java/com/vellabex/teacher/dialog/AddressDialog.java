/*
 * Shows a single, non-cancelable list dialog of addresses and reports the one the user picks. A
 * static field holds the one open instance: openDialog builds it only when none exists, and
 * closeDialog dismisses it and clears the field, so the next open builds a new one. The list
 * adapter reads the same mAddressInfos list. mCurrentPosition is set by item clicks; it drives the
 * row highlight and picks the entry handed to the listener when the confirm button is pressed.
 */
package com.vellabex.teacher.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseDialog;
import com.vellabex.teacher.custom.AutoListView;
import com.vellabex.teacher.info.AddressInfo;

import java.util.List;

public class AddressDialog extends BaseDialog implements AdapterView.OnItemClickListener{
	private static AddressDialog mDialog = null;
	private AutoListView mXListView ;
	private ListViewAdapter mAdapter ;
	private Button mButton ;
	private ImageButton mImageButton ; 
	private List<AddressInfo> mAddressInfos ;
	
	private onCheckAddressListener mListener ;
	public static interface onCheckAddressListener
	{
		public void onCheckAddress(AddressInfo info);
	}
	
	/**
	 * Index of the chosen row in mAddressInfos; -1 means nothing is chosen yet, and in that case
	 * the confirm button refuses to go on.
	 */
	private int mCurrentPosition = -1 ;

	public AddressDialog(Context context ,List<AddressInfo> infos,onCheckAddressListener listener) {
		super(context);
		mListener = listener ;
		mAddressInfos = infos ;
	}
	@Override
	public void initContentView() {
		this.setContentView(R.layout.dialog_address_item);
	}
	@Override
	public void initViews() {
		this.setScreenScale(8, 0);
		mButton = (Button) this.findViewById(R.id.button1);
		mImageButton = (ImageButton) this.findViewById(R.id.imageButton1);
		mXListView = (AutoListView) this.findViewById(R.id.xListView1);
		mXListView.setScreenType(2);
	}
	@Override
	public void initLists() {
		mButton.setOnClickListener(this);
		mImageButton.setOnClickListener(this);
		mXListView.setOnItemClickListener(this);
	}
	@Override
	public void initDatas() {
		// Uses mXListView, which initViews sets, so initViews must have run before this.
		mAdapter = new ListViewAdapter();
		mXListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) 
	{
		// With no selection, the confirm button only shows a toast and returns, and the dialog
		// stays open. With a selection, it passes the chosen entry to the listener and then
		// closes. Any other click, such as the image button, just closes.
		if(v == mButton)
		{
			if(mCurrentPosition == -1){
				toToast("请先选择地址");
				return ;
			}
			if(mListener != null){
				mListener.onCheckAddress(mAddressInfos.get(mCurrentPosition));
			}
		}
		closeDialog();
	}
	
	/**
	 * When a dialog is already held, the infos and listener passed to this call are ignored and
	 * the existing instance is shown again.
	 */
	public static synchronized void openDialog(Context context,List<AddressInfo> infos,onCheckAddressListener listener)
	{
		if(mDialog == null){
			mDialog = new AddressDialog(context,infos,listener);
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
	
	/**
	 * Clearing the static field here means a dialog stopped by the system is not reused by the
	 * next openDialog.
	 */
	@Override
	protected void onStop()
	{
		closeDialog();
		super.onStop();
	}
	

	private class ListViewAdapter extends BaseAdapter{
		private ViewHolder mHolder;
		
		private class ViewHolder{
			public TextView mTextView ;

		}

		@Override
		public int getCount() {
			return mAddressInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddressInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				mHolder = new ViewHolder();
				convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
				mHolder.mTextView = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(mHolder);
			}else{
				mHolder = (ViewHolder) convertView.getTag();
			}

			String address = "" ;
			AddressInfo mAddressInfo = mAddressInfos.get(position);
			
			// Builds one line as name, " - ", then province, city, district and detail run
			// together, " - ", then phone. Each part is joined as returned, so a null getter value
			// shows up as "null".
			address += (mAddressInfo.getBuyerName() + " - ");
			address += (mAddressInfo.getProvince() + mAddressInfo.getCity() + mAddressInfo.getDistrict() + mAddressInfo.getDetilAddress() + " - "); 
			address += (mAddressInfo.getPhoneNumber());
			mHolder.mTextView.setTextSize(14);
			mHolder.mTextView.setText(address);
			// Both branches set colors because recycled row views keep the colors of their
			// previous row. The selected row gets white text on a tinted background, and every
			// other row gets black on white.
			if(mCurrentPosition == position){
				mHolder.mTextView.setTextColor(Color.WHITE);
				convertView.setBackgroundColor(Color.parseColor("#DACBEF"));
			}else{
				mHolder.mTextView.setTextColor(Color.BLACK);
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			
			return convertView ;
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{		
		mCurrentPosition = position ;
		// Redraws all rows so the highlight moves to the newly clicked position.
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the dialog is showing, back closes it and returns false without passing the key to
		// the superclass; otherwise the default handling runs.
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
