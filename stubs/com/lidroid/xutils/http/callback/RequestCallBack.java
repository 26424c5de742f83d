/*
 * Stand-in for xUtils 2.x RequestCallBack: own code written from the app's callers. Both methods are called on
 * the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** 请求回调 */
public abstract class RequestCallBack<T> {
	/**
	 * xUtils also has onStart, onLoading and onCancelled hooks; none exist or are called here.
	 */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** @param msg 失败原因: 状态码和说明, 或连接异常 */
	public abstract void onFailure(HttpException error, String msg);
}
