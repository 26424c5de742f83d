package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.view.ChangePwdActivity;
import com.vellabex.teacher.view.LoginActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.RegisterActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** 账号：注册、找回密码、修改密码、退出登录、按两次返回退出 */
public class AccountTest extends AppTest {
	/**
	 * Not one of the seed accounts, so it serves wherever an unregistered number is needed.
	 */
	private static final String NEW_PHONE = "13612345678";


	/** 点获取验证码并等到服务端的回复(提示文字) */
	private static void requestCode(Activity activity, String reply) {
		activity.findViewById(R.id.btn_getCode).performClick();
		// The request's reply arrives on the main looper, and the toast text is the signal that it
		// came.
		waitFor(reply, () -> reply.equals(toast()));
	}

	private boolean serverAccepts(String account, String password) throws Exception {
		// Logs in directly, bypassing the app, so the result reflects server state only. The form
		// is concatenated raw, so the account and password must not need URL encoding.
		return post("gateway.php?/m/sys/tp_login", "account=" + account + "&password=" + password).contains("\"success\":true");
	}

	private RegisterActivity openRegister() {
		LoginActivity login = launch(LoginActivity.class, null);
		login.findViewById(R.id.tv_Regiest).performClick();
		return follow(login, RegisterActivity.class);
	}

	@Test
	public void registerOrganisationOpensMainScreen() {
		RegisterActivity register = openRegister();
		// radio1 is chosen before submitting; the assertion below expects dept id "1" for this
		// registration.
		register.findViewById(R.id.radio1).performClick();
		type(register, R.id.et_register_phone, NEW_PHONE);
		type(register, R.id.et_register_password, "abc123");
		requestCode(register, "验证码已发送，请注意查收");
		type(register, R.id.et_code, server.smsCode(NEW_PHONE));
		register.findViewById(R.id.btn_send_register).performClick();
		waitFor("注册成功", () -> "注册成功".equals(toast()));
		MainActivity main = follow(register, MainActivity.class);
		// Registration should open the main screen the way login does: an empty "url" extra and a
		// login toast.
		assertEquals("", main.getIntent().getStringExtra("url"));
		assertEquals("登录成功", toast());
		assertEquals("1", app.getMyUserInfo().getDeptId());
		assertEquals(NEW_PHONE, ACache.get(app).getAsString("username"));
	}

	@Test
	public void registerRefusals() throws Exception {
		RegisterActivity register = openRegister();
		type(register, R.id.et_register_phone, TEACHER);
		requestCode(register, "该手机号已注册");
		assertNull(server.smsCode(TEACHER));
		// 没有获取验证码就注册：什么也不发送
		type(register, R.id.et_register_phone, NEW_PHONE);
		type(register, R.id.et_register_password, "abc123");
		type(register, R.id.et_code, "1234");
		// The toast count is taken before the click to prove the click shows nothing. settle then
		// gives any request 500 ms to answer.
		int toasts = ShadowToast.shownToastCount();
		register.findViewById(R.id.btn_send_register).performClick();
		settle(500);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(serverAccepts(NEW_PHONE, "abc123"));
		// 验证码错误
		requestCode(register, "验证码已发送，请注意查收");
		// Picks a code certain to differ from the real one: "1111" if the real code happens to be
		// "0000", otherwise "0000".
		type(register, R.id.et_code, "0000".equals(server.smsCode(NEW_PHONE)) ? "1111" : "0000");
		register.findViewById(R.id.btn_send_register).performClick();
		waitFor("验证码错误", () -> "验证码错误".equals(toast()));
		// No activity was started, so the failed attempt stays on the register screen.
		assertNull(Shadows.shadowOf(register).getNextStartedActivity());
		assertFalse(serverAccepts(NEW_PHONE, "abc123"));
	}

	private MyDataActivity openForgotPassword(LoginActivity login) {
		login.findViewById(R.id.tv_forget_password).performClick();
		MyDataActivity reset = follow(login, MyDataActivity.class);
		// MyDataActivity serves several screens, and its title shows which one opened.
		assertEquals("忘记密码", text(reset, R.id.tv_title));
		return reset;
	}

	@Test
	public void forgotPasswordSetsNewOneAndLogsIn() throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		MyDataActivity reset = openForgotPassword(login);
		type(reset, R.id.et_reset_phone, TEACHER);
		type(reset, R.id.et_reset_password, "654321");
		requestCode(reset, "验证码已发送，请注意查收");
		type(reset, R.id.et_code, server.smsCode(TEACHER));
		reset.findViewById(R.id.btn_send).performClick();
		follow(reset, MainActivity.class);
		assertEquals("登录成功", toast());
		// The login screen finishes once the reset has logged in.
		assertTrue(login.isFinishing());
		assertEquals("1001", app.getMyUserInfo().getId());
		assertTrue(serverAccepts(TEACHER, "654321"));
		// The old seed password must no longer work.
		assertFalse(serverAccepts(TEACHER, PASSWORD));
	}

	@Test
	public void forgotPasswordRefusesUnknownNumber() {
		MyDataActivity reset = openForgotPassword(launch(LoginActivity.class, null));
		type(reset, R.id.et_reset_phone, NEW_PHONE);
		requestCode(reset, "该手机号未注册");
		assertNull(server.smsCode(NEW_PHONE));
	}

	/** 设置页(个人中心打开它的方式)里点修改密码，填好三个输入框后提交 */
	private ChangePwdActivity changePassword(String oldPwd, String newPwd, String again) {
		Bundle extras = new Bundle();
		// Position 2 opens MyDataActivity as the settings page, the same extra the personal centre
		// passes.
		extras.putInt("position", 2);
		MyDataActivity settings = launch(MyDataActivity.class, extras);
		settings.findViewById(R.id.btn_changePassword).performClick();
		ChangePwdActivity change = follow(settings, ChangePwdActivity.class);
		type(change, R.id.oldpwd, oldPwd);
		type(change, R.id.newpwd, newPwd);
		type(change, R.id.newsecpwd, again);
		change.findViewById(R.id.subbtn).performClick();
		return change;
	}

	@Test
	public void changePassword() throws Exception {
		signIn(TEACHER);
		ChangePwdActivity change = changePassword(PASSWORD, "abc123", "abc123");
		waitFor("密码修改成功", () -> "密码修改成功".equals(toast()));
		assertTrue(change.isFinishing());
		// After a successful change the cached password is dropped and the username kept.
		assertNull(ACache.get(app).getAsString("password"));
		assertEquals(TEACHER, ACache.get(app).getAsString("username"));
		assertTrue(serverAccepts(TEACHER, "abc123"));
	}

	@Test
	public void changePasswordRefusals() throws Exception {
		signIn(TEACHER);
		ChangePwdActivity change = changePassword("000000", "abc123", "abc123");
		waitFor("原密码错误", () -> "原密码错误".equals(toast()));
		assertFalse(change.isFinishing());
		// A wrong old password leaves the cached password untouched.
		assertEquals(PASSWORD, ACache.get(app).getAsString("password"));
		// Only the confirmation field changes, so the two new passwords now differ. The assertion
		// follows the click with no wait, so the mismatch must be reported at once on the main
		// thread.
		type(change, R.id.newsecpwd, "abc124");
		change.findViewById(R.id.subbtn).performClick();
		assertEquals("两次输入的新密码不一致", toast());
		assertTrue(serverAccepts(TEACHER, PASSWORD));
	}

	@Test
	public void logOutClearsCacheAndOpensLogin() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		// Reaches settings through the main screen's views, the way a user does.
		main.findViewById(R.id.btn_center).performClick();
		main.findViewById(R.id.rel_set).performClick();
		MyDataActivity settings = follow(main, MyDataActivity.class);
		assertEquals("设置", text(settings, R.id.tv_title));
		settings.findViewById(R.id.btn_exit_user).performClick();
		follow(settings, LoginActivity.class);
		assertTrue(settings.isFinishing());
		// Logging out finishes both settings and main, and must clear every cached credential and
		// the app's user.
		assertTrue(main.isFinishing());
		assertNull(ACache.get(app).getAsString("username"));
		assertNull(ACache.get(app).getAsString("password"));
		assertNull(ACache.get(app).getAsObject("myuserinfo"));
		assertNull(app.getMyUserInfo());
	}

	@Test
	public void backTwiceExits() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first back press only warns and leaves the screen open.
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		// System.exit would end the test JVM. A temporary SecurityManager therefore turns exit
		// into an exception carrying the status. checkPermission is emptied so that only exit is
		// blocked, and the previous manager is restored in finally.
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.dispatchKeyEvent(back);
			fail("no System.exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(main.isFinishing());
		assertNull(app.getMyUserInfo());
	}
}
