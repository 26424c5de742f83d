/*
 * Stand-in for xUtils 2.x BitmapLoadCallBack: own code written from the app's callers, which use it as a
 * parameter type only.
 */
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

/** 图片加载回调(类型) */
public abstract class BitmapLoadCallBack<T extends View> {
}
