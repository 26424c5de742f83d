/*
 * Serializable holder for one friend: chat account, name, image file name and friend id, all text.
 * LinkManFragment shows the name and image and passes all four values to the chat screen.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 好友（学生）信息
 * 
 */
public class FriendInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 环信账号
	private String HX_account;
	private String userName;
	/**
	 * Image file name only; the friend list prefixes it with the head-image base address.
	 */
	private String userImg;
	private String friend_id;

	public FriendInfo() {
	}

	public String getHX_account() { return HX_account; }
	public void setHX_account(String HX_account) { this.HX_account = HX_account; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserImg() { return userImg; }
	public void setUserImg(String userImg) { this.userImg = userImg; }
	public String getFriend_id() { return friend_id; }
	public void setFriend_id(String friend_id) { this.friend_id = friend_id; }
}
