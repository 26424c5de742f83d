/*
 * Application subclass that serves as a shared hub for the whole process. onCreate stores this
 * instance for getInstance and starts image loading, the Control layer, IM, push and the new-order
 * store. It keeps a list of open activities so they can be looked up and closed together. It also
 * holds the logged-in UserInfo both in a field and in the ACache entry "myuserinfo", and
 * setMyUserInfo, getMyUserInfo and exitCurrentUser all work on that shared state. getInstance
 * returns null until onCreate has run init.
 */
package com.vellabex.teacher.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vellabex.teacher.R;
import com.vellabex.teacher.control.Control;
import com.vellabex.teacher.db.NewOrderManage;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.IMManager;
import com.vellabex.teacher.utils.JPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {

	/**
	 * Registered activities in insertion order; addActivity skips duplicates, so each activity
	 * appears at most once.
	 */
	protected List<Activity> mActivities;

	private UserInfo myUserInfo;

	private static BaseApplication application;

	public static BaseApplication getInstance() {
		return application;
	}

	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {
		mActivities = new ArrayList<Activity>();
		application = this;

		ImageLoadHelder.getInstance(this);
		Control.registetInstance(getApplicationContext());
		//..初始化环信
		IMManager.initOnCreateApplication(getApplicationContext());
		// 初始化极光推送
		JPushManager.init(getApplicationContext());
		NewOrderManage.getInstance().initializat(
				getApplicationContext());
	}


	/**
	 * @return 获取底层系统控制层.
	 */
	public Control getControl() {
		// Each call goes back through registetInstance with the application context instead of
		// reading a stored field.
		return Control.registetInstance(getApplicationContext());
	}

	/**
	 * 添加一个Activity到Activity数组中
	 */
	public void addActivity(Activity mActivity) {
		if (!this.mActivities.contains(mActivity)) {
			this.mActivities.add(mActivity);
		}
	}

	/**
	 * 移除一个Activity
	 */
	public void removeActivity(Activity mActivity) {
		// Only registered activities are closed; an unknown activity is left untouched. Swipe-back
		// activities close through onBackPressed and the others through finish, and both get the
		// slide-right exit animation.
		if (this.mActivities.contains(mActivity)) {
			this.mActivities.remove(mActivity);
			if (!(mActivity instanceof BaseSwipeBackActivity)) {
				mActivity.finish();
			} else {
				mActivity.onBackPressed();
			}
			mActivity.overridePendingTransition(0, R.anim.base_slide_right_out);
		}
	}

	/**
	 * Removes the activity from the list without finishing it or playing an animation.
	 */
	public void removeSwipeBackActivity(Activity mActivity) {
		if (this.mActivities.contains(mActivity)) {
			this.mActivities.remove(mActivity);
		}
	}

	public BaseActivity getActivity(String name) {
		if (name != null) {
			for (Activity mActivity : mActivities) {
				// Matches by substring of the fully qualified class name, and the first match in
				// registration order wins, so "Main" matches any class whose name contains Main.
				// The match is cast to BaseActivity, so a matching activity of another type throws
				// ClassCastException.
				if (mActivity.getClass().getName().indexOf(name) >= 0) {
					return (BaseActivity) mActivity;
				}
			}
		}
		return null;
	}

	/**
	 * 退出应用
	 */
	public void close() {
		resetMyUserInfo();
		// Loops over a copy because removeActivity removes entries from mActivities, which would
		// otherwise throw ConcurrentModificationException during the loop.
		for (Activity mActivity : new ArrayList<Activity>(mActivities)) {
			removeActivity(mActivity);
		}
		MobclickAgent.onKillProcess(getApplicationContext());
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 设置当前登录用户
	 */
	public void setMyUserInfo(UserInfo mUserInfo) {
		if (mUserInfo != null) {
			MobclickAgent.onProfileSignIn(mUserInfo.getId());
		}
		myUserInfo = mUserInfo;
		ACache mACache = ACache.get(getApplicationContext());
		// 缓存7天
		mACache.put("myuserinfo", mUserInfo, 7 * 24 * 60 * 60);
	}

	/**
	 * 获取当前登录用户
	 */
	public UserInfo getMyUserInfo() {
		// When the field is null, for example after the process has been recreated, the user is
		// reloaded from the "myuserinfo" cache entry, and that lookup's result becomes the cached
		// field.
		if (myUserInfo == null) {
			ACache mACache = ACache.get(getApplicationContext());
			myUserInfo = (UserInfo) mACache.getAsObject("myuserinfo");
		}
		return myUserInfo;
	}

	/**
	 * 重置登录用户，适用于更新资料.
	 */
	public void resetMyUserInfo() {
		// Goes through setMyUserInfo with null, so the analytics sign-in call is skipped and both
		// the field and the "myuserinfo" cache put receive null.
		setMyUserInfo(null);
	}

	/**
	 * 退出当前登录用户
	 */
	public void exitCurrentUser() {
		// Clears the whole cache, not just the user entry, and the in-memory user, so
		// getMyUserInfo returns null afterwards.
		MobclickAgent.onProfileSignOff();
		myUserInfo = null;
		ACache mACache = ACache.get(getApplicationContext());
		mACache.clear();
	}

	public static void setHuanXinKey(Context mContext, String key) {
		try {
			// Writes the key into the metaData bundle of an ApplicationInfo fetched with
			// GET_META_DATA; if the package is not found, the stack trace is printed and nothing
			// else happens.
			ApplicationInfo appi = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			appi.metaData.putString("EASEMOB_APPKEY", key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
