/*
 * Stand-in for the JPush push service SDK's JPushInterface: own code written from the app's callers. There is
 * no push server behind it: it keeps what the app gives it (alias, tags, push time, notification builders, local
 * notifications) and reports success (code 0) to a given callback. The action and extra names are the ones the
 * app's push receiver listens for.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** 推送服务接口 */
public class JPushInterface {
	/** 收到自定义消息 */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	/** 用户点开了通知 */
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	/** 自定义消息的内容 */
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** 附加字段(JSON) */
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String sAlias;
	private static Set<String> sTags = Collections.emptySet();
	private static Set<Integer> sPushDays;
	private static int sPushStartHour;
	private static int sPushEndHour = 23;
	private static final Map<Integer, BasicPushNotificationBuilder> sBuilders = new HashMap<Integer, BasicPushNotificationBuilder>();
	private static final Map<Long, JPushLocalNotification> sLocalNotifications = new LinkedHashMap<Long, JPushLocalNotification>();

	/** Nothing to log: there is no connection. */
	public static void setDebugMode(boolean debug) {
	}

	/** Nothing to start: there is no connection. */
	public static void init(Context context) {
	}

	/** A null alias or null tags leave the kept value as it is. The callback, when given, gets code 0. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) sAlias = alias;
		if (tags != null) sTags = new LinkedHashSet<String>(tags);
		// The SDK answers only after its server replies; here the callback runs at once, before
		// this method returns, with code 0.
		if (callback != null) callback.gotResult(0, alias, tags);
	}

	public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
		sBuilders.put(id, builder);
	}

	/** @param days 0 (Sunday) to 6; startHour/endHour 0 to 23 */
	public static void setPushTime(Context context, Set<Integer> days, int startHour, int endHour) {
		sPushDays = days == null ? null : new LinkedHashSet<Integer>(days);
		sPushStartHour = startHour;
		sPushEndHour = endHour;
	}

	/** Kept by its notification id; one with the same id replaces it. */
	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		sLocalNotifications.put(notification.getNotificationId(), notification);
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		sLocalNotifications.remove(notificationId);
	}

	/** Nothing to count: there is no statistics server. */
	public static void onResume(Context context) {
	}

	/** Nothing to count: there is no statistics server. */
	public static void onPause(Context context) {
	}
}
