/*
 * A scroll view that turns off the platform's over-scroll effect and instead lets its first child
 * be dragged past the top or bottom edge, then springs it back on release. While the view is at
 * either end, a drag moves the child by half the finger distance through layout. The child's
 * resting bounds are saved on the first such move. Lifting the finger plays a short translate
 * animation back to those bounds and then lays the child out there again; the drag logic ignores
 * touches until that animation ends.
 */
package com.vellabex.teacher.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class XScrollView extends ScrollView {
	private Rect mRect = new Rect();
	private View mView;
	private float y;
	private boolean isAninFinish = true;

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XScrollView(Context context) {
		super(context);
		init();
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			// Only the first child is dragged; with no child, onTouchEvent skips the drag logic.
			mView = getChildAt(0);
		}
	}

	public void init() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mView == null) {
			return super.onTouchEvent(ev);
		} else {
			commOnTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	private void commOnTouchEvent(MotionEvent ev) {
		if (!isAninFinish)
			return;
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			y = ev.getY();
			super.onTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_UP: {
			y = 0;
			if (isNeedAnimation()) {
				startAnimation();
			}
			super.onTouchEvent(ev);
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// y is 0 after a release, so the first move after it uses its own position and gives a
			// delta of 0.
			float preY = y == 0 ? ev.getY() : y;
			float nowY = ev.getY();
			// Positive when the finger moves up, and the child moves by half of it: a 40 px move
			// up shifts the child 20 px up.
			int deltaY = (int) (preY - nowY);
			y = nowY;

			if (isNeedMove()) {
				// Saved only once per drag, so it keeps the position from before the first shift.
				if (mRect.isEmpty()) {
					mRect.set(mView.getLeft(), mView.getTop(),
							mView.getRight(), mView.getBottom());
				}
				mView.layout(mView.getLeft(), mView.getTop() - deltaY / 2,
						mView.getRight(), mView.getBottom() - deltaY / 2);
			} else {
				super.onTouchEvent(ev);
			}
			break;
		}
		}
	}

	private void startAnimation() {
		// Translates by the gap between the saved top and the current top, e.g. a child 60 px
		// below its saved top gets -60 over 200 ms.
		TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 0,
				mRect.top - mView.getTop());
		mAnimation.setDuration(200);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isAninFinish = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mView.clearAnimation();
				// The animation only moved the drawing, so the child is laid out at the saved
				// bounds again, and emptying the rect marks that no spring-back is pending.
				mView.layout(mRect.left, mRect.top, mRect.right, mRect.bottom);
				mRect.setEmpty();
				isAninFinish = true;
			}
		});
		mView.startAnimation(mAnimation);
	}
	

	private boolean isNeedAnimation() {
		return !mRect.isEmpty();
	}

	private boolean isNeedMove() {
		// At the top when scrollY is 0, and at the bottom when scrollY equals the child's height
		// minus this view's height, e.g. 2000 - 800 = 1200.
		int offset = mView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();
		return scrollY == 0 || scrollY == offset;
	}
}
