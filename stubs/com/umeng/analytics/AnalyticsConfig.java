/*
 * Stand-in for the Umeng analytics SDK's AnalyticsConfig: own code written from the app's callers. There is no
 * analytics server behind it, so the call does nothing.
 */
package com.umeng.analytics;

/** 统计设置 */
public class AnalyticsConfig {
	public static void enableEncrypt(boolean enabled) {
	}
}
