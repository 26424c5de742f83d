/*
 * Checks what WelcomeActivity opens on start: the guide on first start, the login page later, and
 * MainActivity when an account saved in ACache logs in by itself. State carries between launches
 * through the "config" preferences and the cached username and password, which each test sets
 * before launching. HttpUri.BASE_URI is set by the welcome screen's domain config request and is
 * changed directly here to make the login reply fail.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.view.LoginActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.NewGuideActivity;
import com.vellabex.teacher.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** 启动：域名配置、新手引导、登录页；没有网络的提示；保存的账号自动登录 */
public class WelcomeTest extends AppTest {

	private SharedPreferences config() {
		// The "config" preferences hold the First flag that decides whether the guide shows.
		return app.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Test
	public void firstStartShowsGuideThenLogin() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		NewGuideActivity guide = follow(welcome, NewGuideActivity.class);
		// The domain config reply has set the base URI by the time the guide opens.
		assertEquals("http://teacher.example/", HttpUri.BASE_URI);
		assertEquals("1/3", text(guide, R.id.tv_page));
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
		guide.findViewById(R.id.btn_experience).performClick();
		follow(guide, LoginActivity.class);
		// Leaving the guide stores First as false, so the next start skips it.
		assertFalse(config().getBoolean("First", true));
		// 第二次启动：不再引导，没有保存的账号则直接到登录页
		follow(launch(WelcomeActivity.class, null), LoginActivity.class);
	}

	@Test
	public void noNetworkPromptAndNoGoesToGuide() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the welcome screen shows the prompt instead of continuing.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		waitFor("prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用的网络", Shadows.shadowOf(dialog).getTitle().toString());
		// The neutral button continues to the guide on this first start.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		follow(welcome, NewGuideActivity.class);
	}

	@Test
	public void savedAccountLogsInByItself() {
		config().edit().putBoolean("First", false).commit();
		// Both cache entries are given a lifetime of 600; the welcome screen reads them to log in.
		ACache.get(app).put("username", TEACHER, 600);
		ACache.get(app).put("password", PASSWORD, 600);
		MainActivity main = follow(launch(WelcomeActivity.class, null), MainActivity.class);
		// Auto-login opens the home page with an empty url extra.
		assertEquals("", main.getIntent().getStringExtra("url"));
		assertEquals("1001", app.getMyUserInfo().getId());
	}

	/** 保存的密码被拒绝、登录回复不是 JSON 或请求失败：自动登录转到登录页 */
	@Test
	public void failedAutoLoginGoesToLogin() {
		config().edit().putBoolean("First", false).commit();
		ACache.get(app).put("username", TEACHER, 600);
		// A wrong password makes the server reject the saved account.
		ACache.get(app).put("password", "000000", 600);
		follow(launch(WelcomeActivity.class, null), LoginActivity.class);
		assertEquals("账号或者密码错误", toast());
		assertNull(app.getMyUserInfo());

		ACache.get(app).put("password", PASSWORD, 600);
		// Clearing the base URI makes the welcome screen fetch the domain config again; the wait
		// below holds until it is set.
		HttpUri.BASE_URI = null;
		WelcomeActivity welcome = launch(WelcomeActivity.class, null);
		waitFor("config", () -> HttpUri.BASE_URI != null);
		// 域名指向图片目录，登录回复是一张图片
		HttpUri.BASE_URI += "static/";
		follow(welcome, LoginActivity.class);

		// With the server stopped, the login request fails and the welcome screen still goes to
		// the login page.
		server.stop();
		follow(launch(WelcomeActivity.class, null), LoginActivity.class);
		assertNull(app.getMyUserInfo());
	}
}
