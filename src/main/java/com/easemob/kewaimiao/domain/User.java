package com.easemob.kewaimiao.domain;

/**
 * 聊天联系人: 环信账号, 昵称, 头像文件名和好友id.
 */
public class User {
	private String mUsername;
	private String mNick;
	private String mAvatar;
	private String mKwm_id;

	/**
	 * All fields start null.
	 */
	public User() {
	}

	/**
	 * @param username 环信账号
	 */
	public User(String username) {
		// The username is the database key and the contact map key. The other fields may stay
		// null.
		mUsername = username;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public String getNick() {
		return mNick;
	}

	public void setNick(String nick) {
		mNick = nick;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public String getKwm_id() {
		return mKwm_id;
	}

	public void setKwm_id(String kwm_id) {
		mKwm_id = kwm_id;
	}
}
