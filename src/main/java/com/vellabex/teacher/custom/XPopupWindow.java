/*
 * A popup that shows a list of text entries inside a given layout and closes itself on a key press
 * or a touch outside it. The layout must hold a ListView with id listView1. Entries added with
 * addFunction go into a private adapter, which draws each one as a row with a single text view.
 * Callers set the click listener and read a clicked entry back by its position through
 * getFunction.
 */
package com.vellabex.teacher.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellabex.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class XPopupWindow extends PopupWindow {
	
	private Context mContext;
	private View mView;
	private ListView mListView;
	private ListViewAdapter mAdapter;
	private int resId;
	
	public XPopupWindow(Context context, int resId) {
		super(context);
		mContext = context;
		this.resId = resId;
		initViews();
		initDatas();
	}

	private void initViews() {
		mView = View.inflate(mContext, resId, null);
		mView.setFocusable(true);
		mView.setFocusableInTouchMode(true);
		mView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes every key event, both press and release, while the popup is shown, so
				// the back key closes it instead of reaching the screen; when the popup is hidden,
				// the key passes on.
				boolean isExit = false;
				if(isShowing()) {
					dismiss();
					isExit = true;
				}
				return isExit;
			}
		});
		mListView = (ListView)mView.findViewById(R.id.listView1);
		DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
		int width = mDisplayMetrics.widthPixels;
		// Keeps one third of the screen width, with integer rounding: 1080 px gives 1080 - 720 =
		// 360, and 1000 px gives 1000 - 666 = 334.
		width -= width*2/3;
		setContentView(mView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background, together with the focusable and outside-touchable settings,
		// lets the popup take key events and close on a touch outside it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	private void initDatas() {
		 mAdapter = new ListViewAdapter();
		 mListView.setAdapter(mAdapter);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}
	
	public void addFunction(String content) {
		mAdapter.addFunction(content);
	}
	
	/**
	 * Returns String.valueOf of the stored entry; a position outside the list throws from the
	 * list's get.
	 */
	public String getFunction(int position) {
		return String.valueOf(mAdapter.getItem(position));
	}
	
	private class ListViewAdapter extends BaseAdapter {
		private List<String> mFunctionLists;
		private ViewHolder mHolder;
		public ListViewAdapter() {
			mFunctionLists = new ArrayList<String>();
		}
		
		/**
		 * Duplicates are kept; notifyDataSetChanged makes the shown list redraw with the new row.
		 */
		public void addFunction(String function) {
			mFunctionLists.add(function);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mFunctionLists.size();
		}

		@Override
		public Object getItem(int position) {
			return mFunctionLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a new row stores its text view in a ViewHolder tag, and a recycled
			// row reads it back instead of searching again.
			if(convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.main_menu_list_item, null);
				mHolder.mTextView = (TextView)convertView.findViewById(R.id.textView1);
				convertView.setTag(mHolder);
			}else {
				mHolder = (ViewHolder)convertView.getTag();
			}
			mHolder.mTextView.setText(mFunctionLists.get(position));
			return convertView;
		}
		
		private class ViewHolder {
			public TextView mTextView;
		}
		
	}
}
