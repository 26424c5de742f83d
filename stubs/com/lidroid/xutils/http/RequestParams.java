/*
 * Stand-in for xUtils 2.x RequestParams: own code written from the app's callers. Holds the form fields of a
 * request in the order they were added; a field added twice is sent twice.
 */
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** 请求参数(表单字段) */
public class RequestParams {
	private final String mCharset;
	private final List<NameValuePair> mBodyParams = new ArrayList<NameValuePair>();

	/** @param charset 参数编码, 例如 "utf-8" */
	public RequestParams(String charset) {
		mCharset = charset;
	}

	public void addBodyParameter(String name, String value) {
		mBodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(List<NameValuePair> nameValuePairs) {
		mBodyParams.addAll(nameValuePairs);
	}

	public String getCharset() {
		return mCharset;
	}

	/** The fields as "name=value&..." url-encoded with the charset; a null value is sent as the bare name. */
	public String toBody() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair pair : mBodyParams) {
			if (sb.length() > 0) sb.append('&');
			sb.append(URLEncoder.encode(pair.getName(), mCharset));
			if (pair.getValue() != null) sb.append('=').append(URLEncoder.encode(pair.getValue(), mCharset));
		}
		return sb.toString();
	}
}
