package com.vellabex.teacher;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vellabex.teacher.base.BaseApplication;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.view.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.TeacherServer;

/**
 * 测试基类：每个测试启动服务端替身(应用经代理访问)，提供等待主线程回复、启动界面、登录等帮助方法。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** 个人老师与机构的种子账号 */
	protected static final String TEACHER = "13800138000";
	protected static final String ORG = "13900139000";
	protected static final String PASSWORD = "123456";

	/**
	 * Read once when the class is initialised, so stopServer can put back any change a test or the
	 * proxy setup made.
	 */
	private static final String BASE_URI = HttpUri.BASE_URI;

	protected TeacherServer server;
	protected BaseApplication app;

	@Before
	public void startServer() {
		server = TeacherServer.start();
		server.useAsProxy();
		app = (BaseApplication) RuntimeEnvironment.getApplication();
	}

	/** 应用的单例在同一进程的测试之间保留，这里清掉，下一个测试的应用重新创建它们 */
	@After
	public void stopServer() throws Exception {
		server.stop();
		for (String f : new String[] { "com.vellabex.teacher.control.Control.mControl",
				"com.vellabex.teacher.biz.MainBiz.mMainBiz", "com.vellabex.teacher.biz.UserBiz.mUserBiz",
				"com.vellabex.teacher.net.ImageLoadHelder.mImageLoadHelder",
				"com.vellabex.teacher.db.NewOrderManage.instance", "com.easemob.db.DemoDBManager.mInstance",
				"com.vellabex.teacher.dialog.ProgressDialog.mDialog",
				"com.vellabex.teacher.dialog.PublicPromptDialog.mDialog",
				"com.easemob.chat.EMChatManager.mInstance", "com.vellabex.teacher.view.MainActivity.mMainActivity" }) {
			// Each entry is "package.Class.field", and the last dot splits the class from the
			// field: "...view.MainActivity.mMainActivity" gives class MainActivity and field
			// mMainActivity. A renamed field makes getDeclaredField throw and fails teardown.
			int dot = f.lastIndexOf('.');
			Field field = Class.forName(f.substring(0, dot)).getDeclaredField(f.substring(dot + 1));
			field.setAccessible(true);
			// A null target is accepted only because these fields are static.
			field.set(null, null);
		}
		HttpUri.BASE_URI = BASE_URI;
	}

	/** 推进主线程(含应用的定时)直到条件成立，后台的网络回复在这期间到达 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// 10-second limit. Each pass advances the main looper by 50 ms and then sleeps 10 ms of
		// real time, so background threads can post their replies.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 推进主线程一段时间(毫秒)，让已发出的请求都有回复 */
	protected static void settle(long ms) {
		// Runs on wall-clock time, so settle(500) makes about as many passes as fit in 500 ms,
		// each advancing the looper 50 ms.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T launch(Class<T> cls, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// setup() takes the activity through creation to a resumed, visible state.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 界面启动的下一个界面(没有则失败) */
	protected static Intent started(Activity activity) {
		// getNextStartedActivity consumes the intent, so a later call returns the one after it or
		// null.
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertTrue("no activity started from " + activity.getClass().getSimpleName(), next != null);
		return next;
	}

	/** 等待界面启动下一个界面，并按那个意图把它建起来 */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity activity, Class<T> expected) {
		Intent[] next = new Intent[1];
		// The lambda stores the intent in a one-element array because captured locals must be
		// effectively final, and reading the intent consumes it.
		waitFor(expected.getSimpleName(), () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
		// The message is the class that actually started, so a wrong screen shows what opened
		// instead.
		assertTrue(next[0].getComponent().getClassName(), next[0].getComponent().getClassName().equals(expected.getName()));
		return Robolectric.buildActivity(expected, next[0]).setup().get();
	}

	/** 像登录后那样打开主界面(extra url 为空) */
	protected static MainActivity openMain() {
		Bundle extras = new Bundle();
		extras.putString("url", "");
		return launch(MainActivity.class, extras);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 像登录成功后那样保存当前用户(与 LoginActivity 相同：应用用户 + 缓存的账号密码) */
	protected UserInfo signIn(String account) throws Exception {
		// Uses PASSWORD, so only seed accounts can sign in. The reply's "obj" holds the user.
		String reply = post("gateway.php?/m/sys/tp_login", "account=" + account + "&password=" + PASSWORD);
		UserInfo user = FastJsonUtil.parseObject(new JSONObject(reply).getString("obj"), UserInfo.class);
		app.setMyUserInfo(user);
		// 7 * 24 * 3600 = 604800 seconds, one week of cache lifetime.
		ACache.get(app).put("username", account, 7 * 24 * 3600);
		ACache.get(app).put("password", PASSWORD, 7 * 24 * 3600);
		return user;
	}

	/** 直接向服务端替身发一个表单请求(测试准备数据用) */
	protected String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(HttpUri.getUri(path)).openConnection();
		// Enabling output makes HttpURLConnection send the request as a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/**
	 * For callers building form bodies that contain non-ASCII or reserved characters.
	 */
	protected static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}
}
