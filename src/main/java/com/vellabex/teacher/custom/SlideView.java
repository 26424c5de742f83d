package com.vellabex.teacher.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 可左滑的列表行.
 * 自己处理触摸；没有滑动的点击交给所在列表的 OnItemClickListener.
 */
public class SlideView extends LinearLayout {

	private Scroller mScroller;
	private FrameLayout mViewContent;
	/**
	 * 80 dp, converted to pixels in initView. The row scrolls between 0 and this width.
	 */
	private int mHolderWidth = 80;
	private int mTouchSlop;
	private int mDownX, mDownY, mLastX;
	/**
	 * True once the current touch has moved sideways past the slop.
	 */
	private boolean mIsMoveClick = false;
	private OnSlideListener mOnSlideListener;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		setOrientation(HORIZONTAL);
		mHolderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				mHolderWidth, getResources().getDisplayMetrics()));
		mViewContent = new FrameLayout(getContext());
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 最近一次触摸是否是滑动（不是点击）.
	 */
	public boolean isMoveClick() {
		return mIsMoveClick;
	}

	/**
	 * 收起.
	 * @return true 已经是收起状态；false 正在收起.
	 */
	public boolean close() {
		if (getScrollX() == 0) {
			return true;
		}
		smoothScrollTo(0);
		return false;
	}

	public void shrink() {
		close();
		// Unlike close, this also clears the slide flag.
		mIsMoveClick = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				// A new touch stops any running snap, so the finger takes over from the current
				// position.
				mScroller.abortAnimation();
			}
			mDownX = x;
			mDownY = y;
			mIsMoveClick = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// A slide starts only when sideways motion passes the touch slop and exceeds vertical
			// motion. Vertical drags never slide.
			if (!mIsMoveClick && Math.abs(x - mDownX) > mTouchSlop
					&& Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
				mIsMoveClick = true;
				// From here on the list must not take the gesture for a vertical scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
				notifySlide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			if (mIsMoveClick) {
				// Dragging left increases scrollX, clamped to 0..mHolderWidth. For example,
				// scrollX 20 and a 15 px move left gives 35.
				int newScrollX = Math.max(0, Math.min(mHolderWidth, getScrollX() - (x - mLastX)));
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled touch that never slid does nothing.
			if (mIsMoveClick) {
				// Snaps open past half the width. At density 2 the width is 160 px, so more than
				// 80 px opens it.
				boolean open = getScrollX() > mHolderWidth / 2;
				smoothScrollTo(open ? mHolderWidth : 0);
				// Listeners hear the target state when the finger lifts, before the animation
				// ends.
				notifySlide(open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
			} else if (event.getAction() == MotionEvent.ACTION_UP && getParent() instanceof AdapterView) {
				// A tap: hand it to the list as an item click.
				AdapterView<?> parent = (AdapterView<?>) getParent();
				int position = parent.getPositionForView(this);
				if (position != AdapterView.INVALID_POSITION) {
					parent.performItemClick(this, position, parent.getItemIdAtPosition(position));
				}
			}
			break;
		}
		// Updated after every event, so ACTION_DOWN seeds it for the first move.
		mLastX = x;
		// Always consumes events, so the row sees every move. A tap reaches the list only through
		// performItemClick.
		return true;
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// 2 ms per pixel, so 160 px takes 320 ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps computeScroll running until the scroller finishes.
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0; // 完全关闭
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2; // 完全打开

		/**
		 * @param view  current SlideView
		 * @param status    SLIDE_STATUS_ON, SLIDE_STATUS_OFF or SLIDE_STATUS_START_SCROLL
		 */
		public void onSlide(View view, int status);
	}
}
