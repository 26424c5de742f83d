/*
 * A vertical container that lets a caller drag its content up and down by forwarding touch events,
 * then snaps it to a resting place when the finger lifts. A Scroller holds each animated move, and
 * computeScroll applies it frame by frame on redraw, so every animation here is a startScroll
 * followed by a redraw. The drag range comes from a holder height given in dp and converted to
 * pixels once. A flag records whether a drag went far enough to flip the state, and on release it
 * also hides or shows a top layout that the caller passes in.
 */
package com.vellabex.teacher.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.vellabex.teacher.R;

@SuppressLint("NewApi")
public class SlideView_Vertical extends LinearLayout {
	
	private Context mContext;
	private Scroller mScroller;
	private ViewGroup mViewContent;
	private boolean mIsMoveClick = false;
	
	
	/**
	 * In dp until initView converts it; after that it holds pixels, e.g. 512 dp at a density of 2
	 * becomes 1024 px.
	 */
	private int mHolderHight = 512;
	

	
	public SlideView_Vertical(Context context) {
		this(context, null);
	}

	public SlideView_Vertical(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideView_Vertical(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}


	private void initView() {
		mContext = getContext();
		mScroller = new Scroller(mContext);
		setOrientation(VERTICAL);
		// The layout is inflated into this view itself and must contain content_layout, which
		// setContentView fills.
		inflate(mContext, R.layout.layout_vertical_slideview_merge, this);
		mViewContent = (ViewGroup) findViewById(R.id.content_layout);
		mHolderHight = Math.round(TypedValue.applyDimension
				(TypedValue.COMPLEX_UNIT_DIP, mHolderHight, getResources().getDisplayMetrics()));
		// Queues an opening slide from 0 down to minus the holder height, lasting twice its pixel
		// count in ms; it runs once the first draw calls computeScroll.
		mScroller.startScroll(0, 0, 0, -mHolderHight,  Math.abs(mHolderHight)*2);
	}
	
	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	/**
	 * Animates back to offset 0 only when the view is displaced, but always clears the flag.
	 */
	public void shrink() {
		if (getScrollY() != 0) {
			this.smoothScrollTo(0, 0);
		}
		mIsMoveClick = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	private int mLastY = 0;
	
	/**
	 * The caller forwards its own touch events here. Negative scroll offsets show the content
	 * pulled down. mLastY is updated after every action, so each move is measured from the
	 * previous event, including the down event.
	 */
	public void onRequireTouchEvent(MotionEvent event, RelativeLayout relativeLayoutTop) {
			int y = (int) event.getY();
			int scrollY = getScrollY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					// 如果正在做动画， 那么停止动画
					if (!mScroller.isFinished()) {
						mScroller.abortAnimation();
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					int newScrollY = 0;
					// Release rules use 90% of the holder height as the threshold. Past it upward,
					// the flag flips and the content returns to 0. Past it downward, the flag
					// flips and the content rests at minus the holder height. Otherwise the
					// content returns to 0 and the flag is cleared. With 1024 px, a release at
					// -950 passes -921.6, so the content rests at -1024.
					if(scrollY - mHolderHight*0.9 > 0) {
						mIsMoveClick = !mIsMoveClick;
					}else if(-scrollY - mHolderHight*0.9 > 0){
						newScrollY = -mHolderHight;
						mIsMoveClick = !mIsMoveClick;
					}else {
						mIsMoveClick = false;
					}
					if(mIsMoveClick) {
						relativeLayoutTop.setVisibility(GONE);
					}else {
						relativeLayoutTop.setVisibility(VISIBLE);
					}
					smoothScrollTo(0, newScrollY);
					break;
					
				}
				case MotionEvent.ACTION_MOVE: {
					int deltaY = y - mLastY;
					int newScrollY = scrollY - deltaY;
					if(deltaY != 0) {
						// A downward drag stops at minus the holder height; an upward drag has no
						// limit here.
						if (newScrollY <= -mHolderHight) {
							newScrollY = -mHolderHight;
						}
						scrollTo(0, newScrollY);
					}
					break;
				}
			}
			mLastY = y;
	 }

	/**
	 * destX is ignored; the duration is twice the distance in ms, e.g. moving from -1024 to 0
	 * takes 2048 ms.
	 */
	private void smoothScrollTo(int destX, int destY) {
		int scrollY = getScrollY();
		int delta = destY - scrollY;
		mScroller.startScroll(0, scrollY, 0, delta, Math.abs(delta)*2);
		invalidate();
	}


	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
	
	
	
	/**
	 * Below plus the holder height, it animates there; at or above it, it animates back to 0.
	 */
	public void open() {
		if(getScrollY() < mHolderHight) {
			smoothScrollTo(0, mHolderHight);
		}else {
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY(), Math.abs(mHolderHight)*2);
			invalidate();
		}
	}
	
	public void close() {
		if(getScrollY() != 0) {
			mScroller.startScroll(0, getScrollY(), 0, -getScrollY(),  Math.abs(mHolderHight)*2);
			invalidate();
		}
	}
	
	/**
	 * The slide starts from offset 0 whatever the current offset is, so the view jumps to 0 on the
	 * next frame before sliding down.
	 */
	public void start() {
		mScroller.startScroll(0, 0, 0, -mHolderHight,  Math.abs(mHolderHight)*2);
		invalidate();
	}
	
	/**
	 * A zero duration makes the Scroller finish on its next computeScroll, so the view jumps
	 * straight to offset 0.
	 */
	public void reset(){
		mScroller.startScroll(0, getScrollY(), 0, -getScrollY() , 0);
		invalidate();
	}
	
	
	public boolean isMoveClick() {
		return mIsMoveClick;
	}
	
	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0; // 完全关闭
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2; // 完全打开
		
		/**
		 * @param view  current SlideView
		 * @param status    SLIDE_STATUS_ON or SLIDE_STATUS_OFF
		 */
		public void onSlide(View view, int status);
	}
}
