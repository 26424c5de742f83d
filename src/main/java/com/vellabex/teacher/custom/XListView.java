package com.vellabex.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击底部加载更多的ListView.
 * 第0行是刷新头，数据行从1开始.
 */
public class XListView extends ListView {

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	/**
	 * Keeps the footer from being added again on a later setAdapter.
	 */
	private boolean mFooterAdded = false;
	/**
	 * Set when a pull consumed move events, so the release can be turned into a cancel.
	 */
	private boolean mPulled = false;
	private int mHeaderHeight;
	/**
	 * -1 means there is no previous y, so the next move starts from its own position.
	 */
	private float mLastY = -1;
	/**
	 * Empty hides the second header line.
	 */
	private String mRefreshTime = "";

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		int pad = dp(10);
		// Releasing with more than 60 dp of header triggers a refresh. The header stays at this
		// height while refreshing.
		mHeaderHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		// Only this child's height changes; 0 hides the header row.
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);
		setHeaderDividersEnabled(false);

		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText("查看更多");
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is attached to the list only in setAdapter.
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics()));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after any footer the screen added itself.
		if (!mFooterAdded) {
			mFooterAdded = true;
			// Added as not selectable. On older Android versions footers had to be added before
			// setAdapter, and this order satisfies that.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses the header. A refresh already running stays flagged until stopRefresh.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears any load in progress and resets the footer text.
		mPullLoading = false;
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		// No-op unless a refresh is running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	/**
	 * @param time 最近一次刷新时间.
	 */
	public void setRefreshTime(String time) {
		mRefreshTime = time;
		updateHeaderText();
	}

	private void startLoadMore() {
		// Taps while loading is disabled or still running are ignored, so onLoadMore fires once
		// until stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterText.setText("加载中…");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private int getHeaderHeight() {
		return mHeaderText.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
		// Negative heights clamp to 0, which hides the header.
		lp.height = Math.max(0, height);
		mHeaderText.setLayoutParams(lp);
		updateHeaderText();
	}

	private void updateHeaderText() {
		// The refreshing state wins. Otherwise the text switches to release once the header is
		// taller than mHeaderHeight.
		String state = mPullRefreshing ? "正在刷新…" : getHeaderHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新";
		mHeaderText.setText(mRefreshTime.length() > 0 ? state + "\n最近更新：" + mRefreshTime : state);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no prior down starts measuring from here.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Measured per event. A 100 px drag down adds 50 px of header.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Pulling at the top stretches the header (at half speed) instead of scrolling.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
				// Keeps the header row at the top while it grows.
				setSelection(0);
				mPulled = true;
				return true;
			}
			break;
		// Up, cancel and any other action end the pull.
		default:
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A refresh starts only on release beyond mHeaderHeight while not already
				// refreshing, so onRefresh fires once per refresh.
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// A refreshing header rests at mHeaderHeight until stopRefresh. Otherwise it
				// collapses.
				setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			}
			if (mPulled) {
				// The list never saw the pull's moves: end the gesture as cancelled, not as a tap on a row.
				mPulled = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		// Every event except consumed pull moves still reaches ListView.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调.
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
