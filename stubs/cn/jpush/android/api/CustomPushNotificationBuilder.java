/*
 * Stand-in for the JPush push service SDK's CustomPushNotificationBuilder: own code written from the app's
 * callers. It only holds the custom notification layout and style the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

/** 自定义布局的通知栏样式 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {
	public final int layoutRes;
	public final int iconViewId;
	public final int titleViewId;
	public final int textViewId;
	/** 布局中图标的图片 */
	public int layoutIconDrawable;

	public CustomPushNotificationBuilder(Context context, int layoutRes, int iconViewId, int titleViewId,
			int textViewId) {
		super(context);
		this.layoutRes = layoutRes;
		this.iconViewId = iconViewId;
		this.titleViewId = titleViewId;
		this.textViewId = textViewId;
	}
}
