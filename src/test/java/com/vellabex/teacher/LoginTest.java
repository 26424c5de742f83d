/*
 * Types an account and password into a fresh login screen, clicks the button, and checks where the
 * app ends up. On success it follows to the main screen, with the user cached on app and the
 * progress dialog closed. A wrong password or an empty field leaves the user null and starts
 * nothing. The last test opens the shared prompt dialog on a screen that is then destroyed, and
 * checks that opening it on a new screen reports only its initial state.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.vellabex.teacher.dialog.ProgressDialog;
import com.vellabex.teacher.dialog.PublicPromptDialog;
import com.vellabex.teacher.view.LoginActivity;
import com.vellabex.teacher.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 登录：成功进入主界面(进度弹窗随回复关闭)；密码错误、空字段留在登录页；公用弹窗随界面新建 */
public class LoginTest extends AppTest {

	/**
	 * Each call launches a new LoginActivity. The second call in wrongPasswordAndEmptyFieldStay
	 * therefore uses a new screen, while the later assertions check the first one.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = launch(LoginActivity.class, null);
		type(activity, R.id.et_userName, account);
		type(activity, R.id.et_password, password);
		activity.findViewById(R.id.btn_Login).performClick();
		return activity;
	}

	@Test
	public void loginOpensMainScreen() {
		LoginActivity activity = login(TEACHER, PASSWORD);
		MainActivity main = follow(activity, MainActivity.class);
		assertEquals("登录成功", toast());
		assertFalse(ProgressDialog.isOpen());
		assertEquals("1001", app.getMyUserInfo().getId());
		waitFor("home name", () -> text(main, R.id.tv_teacherName).contains("王丽"));
	}

	@Test
	public void wrongPasswordAndEmptyFieldStay() {
		LoginActivity activity = login(TEACHER, "000000");
		// The refusal toast is waited for, not read at once.
		waitFor("refusal", () -> "账号或者密码错误".equals(toast()));
		assertNull(app.getMyUserInfo());
		login("", PASSWORD);
		// This toast is read without waiting, so the empty-field check has to show its toast
		// during the click itself.
		assertEquals("用户名(密码)不能为空", toast());
		// Checks the wrong-password screen, which must neither start another screen nor be
		// finishing.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	/** 公用弹窗：打开它的界面已销毁，下一个界面打开自己的弹窗 */
	@Test
	public void promptOpensAnewOnTheNextScreen() {
		// The screen is built through a controller so it can be paused, stopped and destroyed
		// explicitly.
		ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
		PublicPromptDialog.openDialog(first.get(), (dialog, state) -> { });
		first.pause().stop().destroy();
		List<Integer> states = new ArrayList<Integer>();
		PublicPromptDialog.openDialog(launch(LoginActivity.class, null), (dialog, state) -> states.add(state));
		// Only the second listener adds to states, so exactly one initial-state callback is
		// expected.
		assertEquals(Arrays.asList(PublicPromptDialog.STATE_INITIALIZAT), states);
	}
}
