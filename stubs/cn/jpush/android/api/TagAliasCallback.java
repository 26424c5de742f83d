/*
 * Stand-in for the JPush push service SDK's TagAliasCallback: own code written from the app's callers.
 */
package cn.jpush.android.api;

import java.util.Set;

/** 设置别名/标签的结果回调 */
public interface TagAliasCallback {
	/** @param code 0 表示成功 */
	void gotResult(int code, String alias, Set<String> tags);
}
