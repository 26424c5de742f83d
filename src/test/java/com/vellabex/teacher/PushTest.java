/*
 * Sends broadcasts to the app's own package the way the JPush service does, and checks their
 * effect on the main screen's chat badge and on the notice centre. main signs in and builds a
 * resumed main screen through a controller, so a test can pause and resume it. push sends one
 * broadcast with a fixed message and mtype 1, then runs the main looper so receivers finish before
 * assertions. The expected notices are fetched directly from the notice endpoint and compared with
 * the first list row.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.ShowJPushMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** 推送：自定义消息计入主页角标，点开通知进入消息中心 */
public class PushTest extends AppTest {

	private ActivityController<MainActivity> main() throws Exception {
		signIn(TEACHER);
		Intent intent = new Intent(app, MainActivity.class).putExtra("url", "");
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** 像推送服务那样发出广播，由清单登记的接收器收下 */
	private void push(String action) {
		// setPackage limits delivery to receivers in this app's package.
		Intent intent = new Intent(action).setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, "您有一个新订单");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"mtype\":1}");
		app.sendBroadcast(intent);
		// Runs the queued broadcast work on the main looper so its effects are visible right after
		// push returns.
		ShadowLooper.idleMainLooper();
	}

	private static String badge(MainActivity main) {
		// Looks for the count inside the chat button's parent, so this is the badge next to the
		// chat tab. A hidden badge reads as "".
		View badge = ((View) main.findViewById(R.id.btn_chat).getParent()).findViewById(R.id.unread_msg_number);
		return badge.getVisibility() == View.VISIBLE ? text(badge, R.id.unread_msg_number) : "";
	}

	@Test
	public void pushCountsInBadgeAndOpenedNoticeListsNotices() throws Exception {
		MainActivity main = main().get();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		assertEquals("1", badge(main));

		push(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// Opening the notification starts the notice screen from the application context, so the
		// started intent is taken from app.
		Intent next = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ShowJPushMessageActivity.class.getName(), next.getComponent().getClassName());
		ShowJPushMessageActivity notices = Robolectric.buildActivity(ShowJPushMessageActivity.class, next).setup().get();
		// Posts directly to the notice endpoint for teacher id 1001 and takes the obj array as the
		// expected rows.
		JSONArray expected = JSON.parseObject(post("gateway.php?/m/teacher/tp_notice_center", "tid=1001")).getJSONArray("obj");
		assertTrue(expected.size() > 1);
		ListView list = (ListView) notices.findViewById(R.id.XLV_JPushMessage);
		// 列表有一个表头行和两个表尾
		waitFor("notices", () -> list.getAdapter().getCount() == expected.size() + 3);
		JSONObject first = expected.getJSONObject(0);
		View row = list.getAdapter().getView(1, null, list);
		// mtype 1 must show the order label; any other value must show the course label.
		assertEquals(first.getIntValue("mtype") == 1 ? "订单通知" : "课程通知", text(row, R.id.tv_message_type));
		assertTrue(text(row, R.id.tv_connents).contains(first.getString("course_name")));
		assertEquals(first.getString("mtime"), text(row, R.id.tv_time));
	}

	/** 主页不在前台时推送被丢弃；多条推送只算最后一条，与聊天未读合计 */
	@Test
	public void pushDroppedInBackgroundAndCountedOnce() throws Exception {
		ActivityController<MainActivity> controller = main();
		// The push sent while paused must leave no badge after resume.
		controller.pause();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		controller.resume();
		assertEquals("", badge(controller.get()));
		// Two pushes count as one, and one chat message adds one more, so the badge reads 1 + 1 =
		// 2.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		push(JPushInterface.ACTION_MESSAGE_RECEIVED);
		EMChatManager.getInstance().receiveMessage("s3001", "在吗");
		ShadowLooper.idleMainLooper();
		assertEquals("2", badge(controller.get()));
	}
}
