package com.easemob.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.kewaimiao.db.UserDao;
import com.easemob.kewaimiao.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天联系人数据库(单独的db文件), 表和列名取自UserDao.
 */
public class DemoDBManager {
	private static final String DB_NAME = "im_contacts.db";
	private static DemoDBManager mInstance;

	private Context mContext;
	private SQLiteOpenHelper mHelper;

	/**
	 * Lazily created. onInit must run before any data method, otherwise mHelper is still null.
	 */
	public static synchronized DemoDBManager getInstance() {
		if (mInstance == null) {
			mInstance = new DemoDBManager();
		}
		return mInstance;
	}

	/**
	 * 打开数据库; 同一应用再次调用时沿用已打开的.
	 */
	public synchronized void onInit(Context context) {
		Context appContext = context.getApplicationContext();
		// Compared by application context, so calls from different activities reuse the open
		// helper.
		if (mHelper != null && mContext == appContext) {
			return;
		}
		if (mHelper != null) {
			// The old helper is closed before a helper for another context replaces it.
			mHelper.close();
		}
		mContext = appContext;
		// Schema version 1 with an empty onUpgrade, so raising the version alone changes no
		// tables.
		mHelper = new SQLiteOpenHelper(appContext, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// hx_id is the primary key, so replace keeps at most one row per account.
				db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
						+ UserDao.COLUMN_NAME_KWM_ID + " TEXT, " + UserDao.COLUMN_NAME_NICK + " TEXT, "
						+ UserDao.COLUMN_NAME_AVATAR + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 用新的好友列表替换全部联系人.
	 */
	public synchronized void saveContactList(List<User> contactList) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// The delete and the inserts commit together. If any step throws, the old list stays. An
		// empty list empties the table.
		db.beginTransaction();
		try {
			db.delete(UserDao.TABLE_NAME, null, null);
			for (User user : contactList) {
				// A username repeated in the list keeps its last entry.
				db.replace(UserDao.TABLE_NAME, null, values(user));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * @return 全部联系人, 以环信账号为键
	 */
	public synchronized Map<String, User> getContactList() {
		// A fresh map on each call, empty when the table is empty.
		Map<String, User> users = new HashMap<String, User>();
		Cursor cursor = mHelper.getReadableDatabase().query(UserDao.TABLE_NAME, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				User user = new User(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_ID)));
				user.setNick(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_NICK)));
				user.setAvatar(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_AVATAR)));
				user.setKwm_id(cursor.getString(cursor.getColumnIndex(UserDao.COLUMN_NAME_KWM_ID)));
				users.put(user.getUsername(), user);
			}
		} finally {
			cursor.close();
		}
		return users;
	}

	public synchronized void deleteContact(String username) {
		// Deleting an unknown account changes nothing.
		mHelper.getWritableDatabase().delete(UserDao.TABLE_NAME, UserDao.COLUMN_NAME_ID + " = ?", new String[] { username });
	}

	/**
	 * 保存一个联系人, 已有同一环信账号时覆盖.
	 */
	public synchronized void saveContact(User user) {
		mHelper.getWritableDatabase().replace(UserDao.TABLE_NAME, null, values(user));
	}

	private static ContentValues values(User user) {
		ContentValues values = new ContentValues();
		values.put(UserDao.COLUMN_NAME_ID, user.getUsername());
		values.put(UserDao.COLUMN_NAME_KWM_ID, user.getKwm_id());
		values.put(UserDao.COLUMN_NAME_NICK, user.getNick());
		values.put(UserDao.COLUMN_NAME_AVATAR, user.getAvatar());
		return values;
	}
}
