/*
 * Serializable result of the configuration call: the interface base address and the chat app key,
 * both text.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 配置接口的返回：接口地址和环信appkey
 * 
 */
public class ServerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 接口地址（不带结尾的"/"）
	private String url;
	// 环信appkey
	private String chat;

	public ServerInfo() {
	}

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getChat() { return chat; }
	public void setChat(String chat) { this.chat = chat; }
}
