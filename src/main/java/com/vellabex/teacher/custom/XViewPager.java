/*
 * A ViewPager subclass for the banner carousel; both constructors only pass their arguments on to
 * ViewPager and add no behaviour of their own.
 */
package com.vellabex.teacher.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图ViewPager.
 */
public class XViewPager extends ViewPager {

	public XViewPager(Context context) {
		super(context);
	}

	public XViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
