/*
 * Checks how Control routes network replies to open screens and how UpdateManager decides whether
 * to prompt for an update. send posts a Message to Control's handler, with the control code as
 * what and a NetworkInfo holding the gateway URI and parameters; the reply then reaches only the
 * activity registered for that code, and only while it is open. The first test shows activities
 * entering the registry when set up and leaving it when destroyed, through app.getActivity.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.NetworkInfo;
import com.vellabex.teacher.utils.UpdateManager;
import com.vellabex.teacher.view.ChangePwdActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyOrderActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** 规则：打开界面的登记与回复分发(Control)；版本检查的判断(UpdateManager) */
public class RoutingTest extends AppTest {

	/** 像 Biz 那样经 Control 发一个请求 */
	private void send(int code, String path, NameValuePair... pairs) {
		List<NameValuePair> list = Arrays.asList(pairs);
		// The path is appended to the gateway prefix, e.g. sys/tp_explore becomes
		// gateway.php?/m/sys/tp_explore before HttpUri.getUri resolves it.
		Message.obtain(app.getControl().handler(), code, new NetworkInfo(HttpUri.getUri("gateway.php?/m/" + path), list))
				.sendToTarget();
	}

	@Test
	public void replyReachesOnlyTheOpenTargetActivity() throws Exception {
		signIn(TEACHER);
		// Built through a controller rather than launch so the test can pause, stop and destroy it
		// itself later.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("url", "")).setup();
		MainActivity main = controller.get();
		assertSame(main, app.getActivity("MainActivity"));
		// Waiting for the first balance lets the home page's own request finish before the test
		// changes the server balance.
		waitFor("first hints", () -> "￥1280.50".equals(text(main, R.id.tv_money)));

		// 代码6(<50)送到打开的 MainActivity
		server.getState().setBalance("1001", "99");
		send(6, "sys/tp_explore", new BasicNameValuePair("tid", "1001"));
		// Balance 99 is shown with two decimals, as ￥99.00.
		waitFor("routed hints", () -> "￥99.00".equals(text(main, R.id.tv_money)));

		// 代码451的界面(TakeCashActivity)没打开：请求照常发出，回复不送达，也不出错
		post("gateway.php?/m/teacher/tp_binging_bankcard", "tid=1001&card_name=a&card_number=6222020200112233445&card_bank=b");
		send(451, "teacher/tp_take_money", new BasicNameValuePair("tid", "1001"), new BasicNameValuePair("take_num", "9"));
		// The server balance drops from 99 to 90.00, so the request went out even though no screen
		// receives its reply.
		waitFor("cash taken", () -> "90.00".equals(server.getState().getBalance("1001")));
		settle(500);
		assertNull(toast());
		assertEquals("￥99.00", text(main, R.id.tv_money));

		// 销毁后离开登记表，之后的回复无处可送
		TextView money = (TextView) main.findViewById(R.id.tv_money);
		controller.pause().stop().destroy();
		assertNull(app.getActivity("MainActivity"));
		server.getState().setBalance("1001", "7");
		send(6, "sys/tp_explore", new BasicNameValuePair("tid", "1001"));
		// settle gives the reply time to arrive; the label stays at ￥99.00 instead of ￥7.00.
		settle(1000);
		assertEquals("￥99.00", money.getText().toString());
		assertNull(toast());
	}

	/** 前一个回复到达之前又发出一个请求(查订单，再改密码)：两个回复各回各的界面 */
	@Test
	public void overlappingRequestsReplyToTheirOwnScreens() throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		extras.putInt("index", 1);
		MyOrderActivity orders = launch(MyOrderActivity.class, extras);
		ListView list = (ListView) orders.findViewById(R.id.XLv_order);
		// The list opens on the tab selected by index 1 with 16 rows; the tab click below reloads
		// it to 3.
		waitFor("paid orders", () -> rows(list).size() == 16);
		ChangePwdActivity change = launch(ChangePwdActivity.class, null);
		type(change, R.id.oldpwd, PASSWORD);
		type(change, R.id.newpwd, "abc123");
		type(change, R.id.newsecpwd, "abc123");
		// Both clicks happen before either reply arrives, so two requests are in flight at once.
		orders.findViewById(R.id.rel_no_payOrder).performClick();
		change.findViewById(R.id.subbtn).performClick();
		waitFor("unpaid orders", () -> rows(list).size() == 3);
		// 订单页的"没有更多了"可能在它之后弹出
		waitFor("密码修改成功", () -> ShadowToast.showedToast("密码修改成功"));
	}

	@Test
	public void updateDialogOnlyForNewerVersion() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Versions 1.0 and 1.0.0 open no dialog, nor do a reply that is not JSON, a non-numeric
		// version, or success false even with version 9.0.
		UpdateManager.checkFromJSONString(activity, "{\"success\":true,\"obj\":{\"version\":\"1.0\",\"url\":\"http://x/a.apk\"}}");
		UpdateManager.checkFromJSONString(activity, "{\"success\":true,\"obj\":{\"version\":\"1.0.0\",\"url\":\"http://x/a.apk\"}}");
		UpdateManager.checkFromJSONString(activity, "not json");
		UpdateManager.checkFromJSONString(activity, "{\"success\":true,\"obj\":{\"version\":\"x.y\",\"url\":\"http://x/a.apk\"}}");
		UpdateManager.checkFromJSONString(activity, "{\"success\":false,\"obj\":{\"version\":\"9.0\",\"url\":\"http://x/a.apk\"}}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 1.0.1 is the only version here that prompts; the message is the version line followed by
		// desc on a new line.
		UpdateManager.checkFromJSONString(activity, "{\"success\":true,\"obj\":{\"version\":\"1.0.1\",\"url\":\"http://x/a.apk\",\"desc\":\"修复\"}}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", Shadows.shadowOf(dialog).getTitle().toString());
		assertEquals("最新版本：1.0.1\n修复", Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets any work posted by the click run before the started intent
		// is read.
		ShadowLooper.idleMainLooper();
		// The positive button opens the update URL as the intent's data.
		assertEquals("http://x/a.apk", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
