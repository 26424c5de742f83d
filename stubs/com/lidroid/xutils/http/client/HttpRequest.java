/*
 * Stand-in for xUtils 2.x HttpRequest: own code written from the app's callers; only the method enum is used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	/** 请求方式 */
	public enum HttpMethod {
		/**
		 * Only POST; xUtils also has GET, PUT, DELETE and others.
		 */
		POST
	}
}
