/*
 * Decides whether to offer an app update. checkFromJSONString reads the server reply and compares
 * its version with the installed versionName through compareVersion. Only when the server's
 * version is strictly newer and a URL is present does it show a dialog, whose confirm button opens
 * the URL with ACTION_VIEW. Any parsing failure is caught and printed, and nothing is shown.
 */
package com.vellabex.teacher.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 版本更新。检查接口返回 {"success":true,"obj":{"version":"1.1","url":"http://…/teacher.apk","desc":"…"}}，
 * 服务器版本较新时询问用户是否打开下载地址。
 */
public class UpdateManager {

	/** 当前版本号（versionName），读不出为"" */
	public static String getAppVersion(Context context) {
		try {
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// A missing versionName becomes "" rather than null.
			return version == null ? "" : version;
		} catch (Exception e) {
			return "";
		}
	}

	/** 解析版本检查的返回；已是最新或读不出时什么也不显示 */
	public static void checkFromJSONString(final Activity activity, String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.optBoolean("success")) return;
			JSONObject obj = object.getJSONObject("obj");
			String version = obj.getString("version");
			final String url = obj.getString("url");
			// An empty url, or a server version equal to or older than the installed one, returns
			// without a dialog.
			if (TextUtils.isEmpty(url) || compareVersion(version, getAppVersion(activity)) <= 0) return;
			String desc = obj.optString("desc");
			new AlertDialog.Builder(activity).setTitle("发现新版本")
					.setMessage("最新版本：" + version + (TextUtils.isEmpty(desc) ? "" : "\n" + desc))
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}).setNegativeButton("以后再说", null).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 按点分的数字逐段比较，缺的段算0；a较新时为正 */
	private static int compareVersion(String a, String b) {
		// Segments are compared numerically. For "1.10" against "1.9", 1-1=0 and then 10-9=1, so
		// the result is positive. For "1.1" against "1.1.0", the missing third segment counts as 0
		// and the result is 0. A non-numeric or empty segment makes parseInt throw, and the
		// caller's catch then shows nothing.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i].trim()) : 0) - (i < y.length ? Integer.parseInt(y[i].trim()) : 0);
			if (d != 0) return d;
		}
		return 0;
	}
}
