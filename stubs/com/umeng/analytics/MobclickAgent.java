/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent: own code written from the app's callers. There is no
 * analytics server behind it, so every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

/** 统计 */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
