/*
 * Configures the JPush client and wraps its calls: init turns logging off, starts the SDK and
 * registers the custom notification style, the setTag and setAlia overloads all funnel into
 * setAliasAndTags, and the remaining methods set push hours and add or remove one local
 * notification. Builder ids 1 and 2 and local notification id 1 are fixed numbers shared between
 * the style and local-notification methods.
 */
package com.vellabex.teacher.utils;

import android.app.Notification;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.data.JPushLocalNotification;

import com.vellabex.teacher.R;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushManager {
	/**
	 * Call this before the other methods so the SDK is started first; only builder 2 is registered
	 * here, and builder 1 exists only after initStyleBasic runs.
	 */
	public static void init(Context context){
		JPushInterface.setDebugMode(false); 	// 关闭日志
        JPushInterface.init(context);
        initStyleCustom(context);
	}
	
	/**
	 * 设置极光标签，用于组播推送
	 * @param context 上下文
	 * @param tag
	 * @param callBack
	 */
	public static void setTag(Context context ,String tag,TagAliasCallback callBack){
		LinkedHashSet<String> mTags = new LinkedHashSet<>();
		mTags.add(tag);
		setTag(context, mTags, callBack);
	}

	/**
	 * 设置极光标签，用于组播推送
	 * @param context
	 * @param tags
	 * @param callBack
	 */
	public static void setTag(Context context ,Set<String> tags,TagAliasCallback callBack){
		// Passes null as the alias so only the tag set goes to the SDK; setAlia does the reverse
		// with a null tag set.
		JPushInterface.setAliasAndTags(context, null, tags, callBack);
	}

	/**
	 * 设置别名，用于点播推送
	 * @param context
	 * @param alia
	 * @param callBack
	 */
	public static void setAlia(Context context ,String alia,TagAliasCallback callBack){
		JPushInterface.setAliasAndTags(context, alia, null, callBack);
	}

	/**
	 * 设置别名，用于点播推送
	 * @param context
	 * @param alia
	 */
	public static void setAlia(Context context ,String alia){
		// Delegates with a null callback, so the caller gets no result back from the SDK.
		JPushManager.setAlia(context, alia, null);
	}

	/**
	 * 初始化基本的样式
	 * @param context
	 */
	public static void initStyleBasic(Context context){
		BasicPushNotificationBuilder mBuilder = new BasicPushNotificationBuilder(context);
        mBuilder.statusBarDrawable = R.drawable.logo;
        mBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        mBuilder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为振铃、震动、闪灯
        // Registered under id 1, the builder id that doJPushLocalNotification asks for.
        JPushInterface.setPushNotificationBuilder(1, mBuilder);
	}

	/**
	 * 初始化自定义样式
	 * @param context
	 */
	public static void initStyleCustom(Context context){
		// Binds the layout's icon, title and text views for the SDK to fill; the builder is
		// registered under id 2, the one init sets up.
		CustomPushNotificationBuilder mBuilder = new CustomPushNotificationBuilder(context,
				R.layout.layout_notitfication_customer, R.id.icon,R.id.title,R.id.text);
        mBuilder.statusBarDrawable = R.drawable.logo;
        mBuilder.layoutIconDrawable = R.drawable.logo;
        mBuilder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        mBuilder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为振铃、震动、闪灯
        JPushInterface.setPushNotificationBuilder(2, mBuilder);
	}

	/**
	 * 设置推送时间
	 * @param startime
	 * @param endtime
	 */
	public static void setPushTime(Context context , int startime ,int endtime){
		// Equal bounds are allowed. For example, 8 and 22 sets a window from 8 to 22, while 22 and
		// 8 only shows a toast and makes no SDK call, so a window crossing midnight cannot be set
		// here.
		if(startime<=endtime){
			Set<Integer> days = new HashSet<Integer>();
			// Adds 0 through 6, so the window applies to all seven days of the week.
			for(int i = 0; i<7; i++){
				days.add(i);
			}
			JPushInterface.setPushTime(context, days, startime, endtime);
		}else{
			Toast.makeText(context, "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 创建一个本地推送
	 * @param context
	 * @param title 标题
	 * @param content 通知内容
	 * @param extras 附加字段
	 */
	public static void doJPushLocalNotification(Context context , String title , String content , String extras){
		JPushLocalNotification mLocalNotification = new JPushLocalNotification();
		mLocalNotification.setBuilderId(1);
		mLocalNotification.setContent(content);
		mLocalNotification.setTitle(title);
		// A fixed id of 1 means every call uses the same id, and doRemoveLocalNotification removes
		// by that id.
		mLocalNotification.setNotificationId(1);
		// Fires one minute after the call: 60 * 1000 ms is added to the current time.
		mLocalNotification.setBroadcastTime(System.currentTimeMillis() +60*1000);
		//附加字段
		mLocalNotification.setExtras(extras);
		JPushInterface.addLocalNotification(context, mLocalNotification);
	}
	
	/**
	 * 删除推送id=1的本地推送
	 * @param context
	 */
	public static void doRemoveLocalNotification(Context context){
		JPushInterface.removeLocalNotification(context,1);
	}
}
