package com.easemob.kewaimiao.db;

import android.content.Context;

import com.easemob.db.DemoDBManager;
import com.easemob.kewaimiao.domain.User;

import java.util.List;
import java.util.Map;

/**
 * Data access for contacts; every call delegates to the DemoDBManager singleton, which is
 * initialised with a context on each construction.
 */
public class UserDao {
	public static final String TABLE_NAME = "user";
	public static final String COLUMN_NAME_ID = "hx_id";
	public static final String COLUMN_NAME_KWM_ID = "kwm_id";
	public static final String COLUMN_NAME_NICK = "display_name";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	public static final String PREF_TABLE_NAME = "pref";
	public static final String COLUMN_NAME_DISABLED_GROUPS = "disabled_groups";
	public static final String COLUMN_NAME_DISABLED_IDS = "disabled_ids";
	public UserDao(Context context){
		// Runs on every new UserDao, so each static helper below re-initialises the shared manager
		// with the caller's context before touching the database.
		DemoDBManager.getInstance().onInit(context);
	}
	
	/**
	 * 保存好友list
	 */
	public void saveContactList(List<User> contactList) {
		DemoDBManager.getInstance().saveContactList(contactList);
	}
	
	/**
	 * 获取好友list
	 */
	public Map<String, User> getContactList() {
		return DemoDBManager.getInstance().getContactList();
	}
	
	/**
	 * 删除一个联系人
	 */
	public void deleteContact(String username){
		DemoDBManager.getInstance().deleteContact(username);
	}
	
	/**
	 * 保存一个联系人
	 */
	public void saveContact(User user){
		DemoDBManager.getInstance().saveContact(user);
	}

	/**
	 * get user info from db by easemob id
	 * @param context activity context info
	 * @param eid easemob id
	 */
	public static User getUserInfo(Context context, String eid) {
		UserDao dao = new UserDao(context);

		// The contact map is keyed by easemob id; the whole list is loaded just to look up one
		// entry.
		User user = dao.getContactList().get(eid);
		// An unknown id never yields null: the caller gets a fresh User carrying only the id,
		// which is not written to the database.
		if (user == null) {
			user = new User(eid);
		}
		return user;
	}

	/**
	 * save easemob user info
	 * @param context activity context
	 * param eid easemob id
	 * param nickname user nick name
	 * param avatar user avatar url address
	 */
	public static void saveUserInfo(
			Context context,
			String eid,
			String nickname,
			String avatar,
			String kwm_id) {
		// Builds a new User from the arguments alone, so any field passed as null is saved as null
		// rather than kept from an existing record.
		User user = new User(eid);
		user.setNick(nickname);
		user.setAvatar(avatar);
		user.setKwm_id(kwm_id);
		// save to local db
		UserDao dao = new UserDao(context);
		dao.saveContact(user);
	}
}
