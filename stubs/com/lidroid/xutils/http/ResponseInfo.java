/*
 * Stand-in for xUtils 2.x ResponseInfo: own code written from the app's callers. Carries the reply body.
 */
package com.lidroid.xutils.http;

/** 请求结果 */
public class ResponseInfo<T> {
	/** 响应内容 */
	public final T result;

	/**
	 * Only the body is kept; xUtils' ResponseInfo also carries the status code, headers and
	 * content length.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
