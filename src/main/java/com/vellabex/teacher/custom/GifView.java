package com.vellabex.teacher.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放raw目录下GIF动画的控件.
 */
public class GifView extends View {

	private Movie mMovie;
	private long mStart;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software layer.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要播放的GIF资源，如 R.raw.loading_bg.
	 */
	public void setMovieResource(int rawResId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(rawResId));
		// A value of 0 restarts the animation from its first frame on the next draw.
		mStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no movie, or one of zero width, measuring falls back to the default.
		if (mMovie == null || mMovie.width() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		// A duration of 0 is replaced by 1000 ms so the modulo below has a non-zero divisor.
		int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
		// Frame time loops: 2500 ms after start, a 1000 ms GIF shows its 500 ms frame.
		mMovie.setTime((int) ((now - mStart) % duration));
		mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
		// Requests a redraw after every frame while the view is drawn.
		invalidate();
	}
}
