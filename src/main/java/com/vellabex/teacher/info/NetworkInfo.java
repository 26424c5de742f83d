/*
 * Bundles a request URI with its NameValuePair parameter list in public fields. The constructor
 * fills them without checks, and the list is kept by reference.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 *@describe 存放网络请求Uri路径和参数
 */
public class NetworkInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String uri;
	public List<NameValuePair> params;
	
	public NetworkInfo(String uri, List<NameValuePair> params)
	{
		super();
		this.uri = uri;
		this.params = params;
	}
}
