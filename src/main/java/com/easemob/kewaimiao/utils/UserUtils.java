/*
 * Static helpers that read and write the local contact store through UserDao, keyed by the 环信 id.
 * Lookups fall back to a bare User, so callers always get an object. Avatars are loaded with
 * Picasso from the head-image base URI joined with the stored avatar path.
 */
package com.easemob.kewaimiao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.easemob.kewaimiao.db.UserDao;
import com.easemob.kewaimiao.domain.User;
import com.vellabex.teacher.R;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.FriendInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
	/**
	 * 根据easemod 环信id获取个人信息
	 * @param context 上下文
	 * @param hxid 环信id
	 * @return 联系人信息，未找到时返回仅含环信id的新用户
	 */
	public static User getUserInfo(Context context,String hxid) {
		
		UserDao dao = new UserDao(context);
		// The contact list is looked up by the 环信 id. An unknown id gives null here, and the
		// fallback User built below is not stored.
		User user = dao.getContactList().get(hxid);
		if (null == user) {
			user = new User(hxid);
		}
		return user;
	}
	
	/**
	 * 设置用户头像
	 * @param context 
	 * @param username
	 * @param imageView
	 */
	public static void setUserAvatar(Context context,String username,ImageView imageView) {
		User user = getUserInfo(context, username);
		if (null != user) {
			// The banner drawable is shown until the remote avatar finishes loading.
			Picasso.with(context)
			.load(HttpUri.getHeadimageUri()+user.getAvatar())
			.placeholder(R.drawable.home_banner)
			.into(imageView);
			
		}else {
			Picasso.with(context)
			.load(R.drawable.home_banner)
			.into(imageView);
		}
	}
	
	public static void saveUserInfo(Context context,String hxid,String name,String headImg,String kwmId) {
		User user =   new User(hxid);
		user.setNick(name);
		user.setAvatar(headImg);
		user.setKwm_id(kwmId);
		UserDao dao = new UserDao(context);
		dao.saveContact(user);
	}

	public static void saveContactList(Context context, List<FriendInfo> contactList) {
		List<User> userList = new ArrayList<User>();
		// Each FriendInfo becomes a User: the HX account is the username, the user name is the
		// nick, the user image is the avatar and the friend id is the kwm_id.
		for (FriendInfo info : contactList) {
			User user = new User();
			user.setUsername(info.getHX_account());
			user.setNick(info.getUserName());
			user.setAvatar(info.getUserImg());
			user.setKwm_id(info.getFriend_id());
			userList.add(user);
		}

		// 存入db
		UserDao userDao = new UserDao(context);
		userDao.saveContactList(userList);

	}

	public static void removeContact(Context context, String username) {
		UserDao userDao = new UserDao(context);
		userDao.deleteContact(username);
	}
}
