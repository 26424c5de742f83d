/*
 * get builds a new handle over the same folder on each call, so handles share state only through
 * files. put and getAsObject both go through file(key), which names the file after the key's hash
 * code. A failed write or an unreadable entry removes that file, so readers get either a value or
 * null.
 */
package com.vellabex.teacher.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 带有效期的文件缓存，存放在应用缓存目录的ACache文件夹下（登录用户、保存的账号和密码）。
 * 每个键一个文件：先是到期时间（毫秒），再是序列化的值。过期的条目读出为null并被删除。
 */
public class ACache {
	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/** 保存字符串，saveTime为有效秒数 */
	public void put(String key, String value, int saveTime) {
		save(key, value, saveTime);
	}

	/** 保存对象，saveTime为有效秒数；value为null时删除该条目 */
	public void put(String key, Serializable value, int saveTime) {
		save(key, value, saveTime);
	}

	private void save(String key, Serializable value, int saveTime) {
		if (value == null) {
			remove(key);
			return;
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
			// saveTime is widened to long before multiplying: 30 days is 2,592,000 s, and times
			// 1000 is about 2.6 billion, past the int limit. A negative saveTime gives an entry
			// that is already expired when first read.
			out.writeLong(System.currentTimeMillis() + saveTime * 1000L);
			out.writeObject(value);
		} catch (Exception e) {
			e.printStackTrace();
			remove(key);
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		// A stored object that isn't a String reads as null here, not as its text.
		return value instanceof String ? (String) value : null;
	}

	public Object getAsObject(String key) {
		File file = file(key);
		if (!file.exists()) return null;
		Object value = null;
		boolean expired;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// The value is deserialized only while still valid, so an expired entry is never
			// loaded.
			expired = System.currentTimeMillis() > in.readLong();
			if (!expired) value = in.readObject();
		} catch (Exception e) {
			// 读不出的条目也删除
			expired = true;
		}
		if (expired) file.delete();
		return value;
	}

	public boolean remove(String key) {
		return file(key).delete();
	}

	public void clear() {
		File[] files = mCacheDir.listFiles();
		if (files != null) for (File f : files) f.delete();
	}

	private File file(String key) {
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}
}
