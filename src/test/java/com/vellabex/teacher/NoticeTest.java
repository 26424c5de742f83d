/*
 * Opens the notice centre for the teacher and finds an order notice and a course notice. It builds
 * their expected text from the same string resources the app formats. Clicking each one checks
 * which screen it starts and with what extras. Pulls on the first row are then checked not to
 * count as clicks, while a zero-length pull acts as a tap. The second test changes the signed-in
 * account before refreshing, to show that the old rows stay and still open after an empty reply.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.clickRow;
import static com.vellabex.teacher.CommentTest.pullDown;
import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.vellabex.teacher.info.OrderInfo;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.OrderInfoActivity;
import com.vellabex.teacher.view.ShowJPushMessageActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.time.LocalDate;
import java.util.List;

/** 通知：订单通知和课程通知的文字；点订单通知看订单，点课程通知看课表；下拉不算点击 */
public class NoticeTest extends AppTest {

	@Test
	public void noticesOpenOrderAndTimetable() throws Exception {
		signIn(TEACHER);
		ShowJPushMessageActivity activity = launch(ShowJPushMessageActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.XLV_JPushMessage);
		waitFor("notices", () -> rows(list).size() > 0);
		List<String> rows = rows(list);
		// The text comes from the app's own format resources, so only the arguments (course name
		// and price 240) are fixed here.
		String order = activity.getString(R.string.message_center_order, "初二数学", "240");
		// LocalDate.now() is formatted through its toString, so this notice has to be dated today.
		String course = activity.getString(R.string.message_center_course, "初二数学", LocalDate.now(), "09:00",
				"11:00", "浦东新区张杨路500号");
		// findFirst().get() throws if no row contains the text, which fails the test. indexOf then
		// turns the row into a data-row index for clickRow.
		int o = rows.indexOf(rows.stream().filter(r -> r.contains(order)).findFirst().get());
		int c = rows.indexOf(rows.stream().filter(r -> r.contains(course)).findFirst().get());
		assertTrue(rows.get(o), rows.get(o).contains("订单通知"));
		assertTrue(rows.get(c), rows.get(c).contains("课程通知"));

		clickRow(list, o);
		Intent next = started(activity);
		assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
		// An order notice passes status 1 and the order itself as a serializable extra.
		assertEquals(1, next.getIntExtra("OrderStatus", -1));
		assertEquals("160801", ((OrderInfo) next.getSerializableExtra("OrderInfo")).getOrder_id());
		clickRow(list, c);
		next = started(activity);
		assertEquals(MyDataActivity.class.getName(), next.getComponent().getClassName());
		// A course notice opens MyDataActivity at position 8.
		assertEquals(8, next.getIntExtra("position", -1));

		// 在第一行上短拉、长拉都不打开该行；点一下才打开(最新的是课程通知)
		pullDown(list, 60);
		pullDown(list, 400);
		settle(1500);
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		// A pull of zero is a tap on the first row; the newest notice is a course notice, so
		// MyDataActivity opens.
		pullDown(list, 0);
		settle(500);
		assertEquals(MyDataActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void emptyRefreshKeepsRowsThatOpen() throws Exception {
		signIn(TEACHER);
		ShowJPushMessageActivity activity = launch(ShowJPushMessageActivity.class, null);
		ListView list = (ListView) activity.findViewById(R.id.XLV_JPushMessage);
		waitFor("notices", () -> rows(list).size() > 0);
		int shown = rows(list).size();
		// 刷新时已没有通知(换成一位没有通知的老师)：旧的行留着，点它照样打开
		signIn("13700001102");
		pullDown(list, 400);
		settle(1500);
		// The row count must not change after the empty refresh.
		assertEquals(shown, rows(list).size());
		clickRow(list, 0);
		// The click on a kept row must still start a screen.
		started(activity);
	}
}
