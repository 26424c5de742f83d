/*
 * Stand-in for xUtils 2.x HttpException: own code written from the app's callers.
 */
package com.lidroid.xutils.exception;

/** 网络请求失败 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * xUtils' HttpException can also carry an exception code (getExceptionCode); this one keeps
	 * only message and cause.
	 */
	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
