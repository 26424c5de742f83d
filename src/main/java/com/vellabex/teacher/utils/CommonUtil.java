/*
 * Static helpers with no shared state: a connectivity check (checkNetwork just delegates to
 * getNowNetWorkState), a timestamp string for list refresh labels, detaching a view from its
 * parent, and sending a link as text to WeChat through the system share chooser.
 */
package com.vellabex.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用帮助类：网络状态、刷新时间、视图、微信分享
 */
public class CommonUtil {

	/** 当前是否有已连接的网络 */
	public static boolean getNowNetWorkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and no active network both count as offline.
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 检查网络是否可用 */
	public static boolean checkNetwork(Context context) {
		return getNowNetWorkState(context);
	}

	/** 列表刷新时间的文字（当前时间） */
	public static String getCharacterAndNumber() {
		// Minute precision in the device's time zone, with a 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	/** 把视图从它的父视图中移除 */
	public static void removeFromSuperView(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * 通过系统分享把链接发给微信（com.tencent.mm）
	 * @param flag 0 微信好友 1 朋友圈
	 * @param type 未使用
	 */
	public static void wechatShare(Context context, int flag, String url, int type, String title, String description) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.tencent.mm");
		if (!TextUtils.isEmpty(title)) intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The text is the description, a space, then the URL; with no description only the URL is
		// sent.
		intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(description) ? url : description + " " + url);
		// If no activity in that package accepts the intent, the user gets a toast and nothing is
		// started.
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		// flag only picks the chooser title; any value other than 1 is treated as a share to a
		// friend.
		Intent chooser = Intent.createChooser(intent, flag == 1 ? "分享到朋友圈" : "分享给微信好友");
		// NEW_TASK lets this start from a context that is not an Activity, such as the
		// application.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
