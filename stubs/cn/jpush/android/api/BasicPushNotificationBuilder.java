/*
 * Stand-in for the JPush push service SDK's BasicPushNotificationBuilder: own code written from the app's
 * callers. It only holds the notification style the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

/** 通知栏样式 */
public class BasicPushNotificationBuilder {
	/** 状态栏图标 */
	public int statusBarDrawable;
	/** Notification.FLAG_* */
	public int notificationFlags;
	/** Notification.DEFAULT_* */
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
