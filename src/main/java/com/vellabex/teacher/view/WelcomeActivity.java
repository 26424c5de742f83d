/*
 * Splash screen that posts the app id and installed version to a config endpoint, then sets the
 * base API URI and chat key from the reply, or from fixed values when the request fails. Both
 * callbacks then call into(), which picks the next screen. With a network it fades the view in and
 * waits two seconds. It then sends first-run users to the guide, users with cached credentials
 * through autoLogin(), and everyone else to login. Without a network it offers the system settings
 * instead. initDatas() must assign sharedPreferences before into() reads it.
 */
package com.vellabex.teacher.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.base.BaseApplication;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.ServerInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.JPushManager;
import com.vellabex.teacher.utils.ShareConfigUtil;
import com.vellabex.teacher.utils.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎界面 启动时选择不同的url
 */
public class WelcomeActivity extends BaseActivity {
	/**
	 * Set in into() from the "First" preference, which defaults to true, so a missing key counts
	 * as a first run; the later callbacks read it.
	 */
	private boolean first;
	private SharedPreferences sharedPreferences;
	private View view;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so Activity's default key handling
		// never runs on this screen.
		return false;
	}

	@Override
	public void initContentView() {
		view = View.inflate(this, R.layout.activity_welcome, null);
		setContentView(view);
		// The enter and exit animations apply to the transition into this activity.
		overridePendingTransition(R.anim.my_scale_action,
				R.anim.my_alpha_action);
		// 友盟基础
		MobclickAgent.updateOnlineConfig(this);
		// 加密传输
		AnalyticsConfig.enableEncrypt(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	protected void onResume() {
		// 友盟
		MobclickAgent.onResume(this);
		// JPush
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// JPush
		JPushInterface.onPause(this);
		// 友盟
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void initDatas() {
		// Must be assigned here, before the request, because both callbacks reach into(), which
		// reads it.
		sharedPreferences = new ShareConfigUtil(this).getConfig();
		RequestParams requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("appid", "com.vellabex.teacher");
		String oversion = UpdateManager.getAppVersion(this);
		requestParams.addBodyParameter("oversion", oversion);
		// 6000 ms timeout, so an unreachable config server ends in onFailure rather than stalling
		// the splash.
		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://config.example/index.php",
				requestParams, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						// The base URI and chat key change only when the reply parses to a
						// ServerInfo with a non-empty url; otherwise HttpUri.BASE_URI keeps its
						// current value and into() still runs.
						if (result != null) {
							try {
								System.out.println("域名=" + result.result);
								ServerInfo serverinfo = FastJsonUtil
										.parseObject(result.result,
												ServerInfo.class);
								if (serverinfo != null) {
									String url = serverinfo.getUrl();
									if (url != null && !"".equals(url)) {
										HttpUri.BASE_URI = url + "/";
										// 环信
										BaseApplication
												.setHuanXinKey(
														WelcomeActivity.this,
														serverinfo.getChat());
									}
								}
								into();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure, a fixed base URI and chat key are used so startup can still
						// continue.
						HttpUri.BASE_URI = "http://api.example/";
						// 环信
						BaseApplication.setHuanXinKey(WelcomeActivity.this,
								"YOUR_ORG#YOUR_APP");
						into();
					}

				});
	}

	/** 开始判断进入哪个界面 */
	private void into() {
		first = sharedPreferences.getBoolean("First", true);
		// Network availability chooses between the animated auto-navigation and the settings
		// dialog.
		if (CommonUtil.getNowNetWorkState(this)) {
			// Fades from 30% to full opacity over 1000 ms, then waits 2000 ms more, so the next
			// screen opens about three seconds after the config reply.
			AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
			aa.setDuration(1000);
			view.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// 延迟2秒
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							if (first) {
								startActivity(NewGuideActivity.class);
							} else {
								// 自动登录
								try {
									ACache mCache = ACache
											.get(WelcomeActivity.this);
									String account = mCache
											.getAsString("username");
									String password = mCache
											.getAsString("password");
									// Both cached values must be non-empty; if either is missing
									// or empty, the user goes straight to the login screen.
									if (TextUtils.isEmpty(account)
											|| account == null
											|| password == null
											|| TextUtils.isEmpty(password)) {
										startActivity(LoginActivity.class);
									} else {
										autoLogin(account, password);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}, 2000);
				}
			});
		} else {
			// 如果用户的当前网络不可用，提醒用户激活网络
			AlertDialog.Builder b = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.stat_notify_error)
					.setTitle("没有可用的网络").setMessage("是否对网络进行设置？");
			// Opens the system Settings app by explicit package and class name.
			// setCancelable(false) means only the buttons can close the dialog.
			b.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
						DialogInterface dialog,
						int whichButton) {
					Intent intent = new Intent();
					intent.setClassName("com.android.settings",
							"com.android.settings.Settings");
					startActivity(intent);
				}
			})
			.setNeutralButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
							// Without a network, returning users go to login even when credentials
							// are cached, because autoLogin() needs the network.
							if (first) {
								startActivity(NewGuideActivity.class);
							} else {
								startActivity(LoginActivity.class);
							}
						}
					}).setCancelable(false).show();
		}
	}

	/** 自动登录 */
	private void autoLogin(final String account, final String password) {
		// Posts the cached credentials to tp_login under the BASE_URI chosen in initDatas().
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		HttpUtils http = new HttpUtils(6000);
		http.send(HttpRequest.HttpMethod.POST,
				HttpUri.getUri("gateway.php?/m/sys/tp_login"), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo != null) {
							try {
								JSONObject jsonObject = new JSONObject(
										responseInfo.result);
								boolean success = jsonObject
										.getBoolean("success");
								// On success, "obj" becomes the UserInfo, the push alias is set to
								// the account, and MainActivity opens with an empty "url" extra.
								if (success) {
									String obj = jsonObject.getString("obj");

									// 将JsonString 转换成UserInfo
									UserInfo userinfo = FastJsonUtil
											.parseObject(obj, UserInfo.class);
									// JPush设置别名
									JPushManager.setAlia(mContext, account);
									mApplication.setMyUserInfo(userinfo);
									Bundle bundle = new Bundle();
									bundle.putString("url", "");
									startActivity(MainActivity.class, bundle);
								} else {
									toToast("账号或者密码错误");
									startActivity(LoginActivity.class);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								startActivity(LoginActivity.class);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						startActivity(LoginActivity.class);
					}
				});
	}
}
