/*
 * Routes two kinds of push broadcast from the JPush SDK. A custom message is sent on as a new
 * broadcast, limited to this app's package, with its text and extras copied under MainActivity's
 * keys. This happens only while MainActivity.getInstance() returns an instance that reports being
 * in the foreground. An opened notification starts ShowJPushMessageActivity.
 */
package com.vellabex.teacher.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.ShowJPushMessageActivity;

/**
 * 极光推送接收器: 自定义消息转给前台的主页, 点开通知打开消息中心
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// Only a MainActivity that is open and in the foreground gets the message; otherwise it is dropped.
			MainActivity main = MainActivity.getInstance();
			if (main != null && main.isForeground()) {
				Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
				// The broadcast is restricted to this app's own package, so only this app's
				// receivers get the message.
				msgIntent.setPackage(context.getPackageName());
				msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
				msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
				context.sendBroadcast(msgIntent);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 打开消息中心; 没有主页时其返回键回到欢迎页
			Intent i = new Intent(context, ShowJPushMessageActivity.class);
			// startActivity from a receiver's Context, which is not an Activity, needs this flag.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
