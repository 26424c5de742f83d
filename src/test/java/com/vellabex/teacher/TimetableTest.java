/*
 * Covers the upcoming-lessons page of MyDataActivity (position 8), the course management screen
 * and DateUtil.getDay8. The lessons list first fills with today's lessons from the server.
 * Clicking a day in the calendar grid of the current ViewPager page replaces the list with that
 * day's lessons, and the arrows move the month label. Two tests recreate the activity to check
 * that pages and calendar still get data, and one feeds a CourseInfo list straight into a fragment
 * to check a recycled row.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.assertShows;
import static com.vellabex.teacher.CommentTest.clickRow;
import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.custom.SlideView_Vertical;
import com.vellabex.teacher.fragment.CourseManagmentFragment;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.utils.DateUtil;
import com.vellabex.teacher.view.CourseManagementActivity;
import com.vellabex.teacher.view.MyDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** 待上课程：今天的课，点有课的一天看那天的课，左右箭头换月，日历面板收回；DateUtil.getDay8 */
public class TimetableTest extends AppTest {

	private static String month(MyDataActivity activity, LocalDate day) {
		// Builds the expected month label from the app's own resource; for March 2024 the format
		// arguments are 2024 and "03".
		return activity.getString(R.string.about_class_date_current, day.getYear(), String.format("%02d", day.getMonthValue()));
	}

	@Test
	public void todayPickedDayAndMonths() throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		extras.putInt("position", 8);
		MyDataActivity activity = launch(MyDataActivity.class, extras);
		// 课程数据到达前点右箭头：什么也不做
		activity.findViewById(R.id.class_date_right_rl).performClick();
		ListView lessons = (ListView) activity.findViewById(R.id.horizontalListView1);
		waitFor("today's lessons", () -> rows(lessons).size() == 2);
		assertShows(rows(lessons).get(0), "初二数学", "09:00~11:00", "浦东教学中心", "张杨路500号");
		assertShows(rows(lessons).get(1), "高一数学", "19:00~21:00", "老师上门", "东方路1200号");
		LocalDate today = LocalDate.now();
		// The label still shows the current month, so the early right-arrow click did not move it.
		assertEquals(month(activity, today), text(activity, R.id.class_date_current_select_tv));

		// 这个月里有课的另一天：明天(同月时)或昨天
		boolean tomorrow = today.plusDays(1).getMonth() == today.getMonth();
		LocalDate day = today.plusDays(tomorrow ? 1 : -1);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager1);
		// instantiateItem returns the fragment already shown at the current item, so its grid is
		// the one on screen.
		Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
		GridView grid = (GridView) page.getView().findViewById(R.id.gridView1);
		List<String> cells = rows(grid);
		// The grid may start with trailing days of the previous month; searching only from the
		// first "1" avoids matching them, such as a leading "30" when the target is the 30th.
		int first = cells.indexOf("1");
		clickRow(grid, first + cells.subList(first, cells.size()).indexOf(String.valueOf(day.getDayOfMonth())));
		// Picking a day replaces today's two lessons with that day's single lesson.
		assertEquals(1, rows(lessons).size());
		assertShows(rows(lessons).get(0), tomorrow ? "14:00~16:00" : "18:30~20:30", tomorrow ? "初二数学" : "初三物理");
		// The date label pads month and day to two digits, e.g. 2024年03月05日.
		assertEquals(day.getYear() + "年" + String.format("%02d月%02d日", day.getMonthValue(), day.getDayOfMonth()),
				text(activity, R.id.tv_date));

		activity.findViewById(R.id.class_date_right_rl).performClick();
		assertEquals(month(activity, today.plusMonths(1)), text(activity, R.id.class_date_current_select_tv));
		activity.findViewById(R.id.class_date_left_rl).performClick();
		// Two left clicks move from next month back through the current one to the previous month.
		activity.findViewById(R.id.class_date_left_rl).performClick();
		assertEquals(month(activity, today.minusMonths(1)), text(activity, R.id.class_date_current_select_tv));

		// 拖开的日历面板收回原位
		SlideView_Vertical panel = (SlideView_Vertical) activity.findViewById(R.id.V_slideView1);
		// Offsets the panel by -300 px, as if it had been dragged open.
		panel.scrollTo(0, -300);
		panel.shrink();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// computeScroll is called directly to apply the scroller's position after a second of
		// looper time, since the test never draws the view.
		panel.computeScroll();
		assertEquals(0, panel.getScrollY());
	}

	@Test
	public void courseManagementPagesGetDataAfterRecreate() throws Exception {
		signIn(TEACHER);
		ActivityController<CourseManagementActivity> controller = Robolectric.buildActivity(CourseManagementActivity.class).setup();
		// Recreating first means the reply below goes to the rebuilt activity and its pages.
		controller.recreate();
		CourseManagementActivity activity = controller.get();
		// 课程回复(控制码151)交给界面，如同控制器所做
		activity.onNetworkResult(Controls.ConnectState.Success, 151, post("gateway.php?/m/course_order/tp_course_info", "tid=1001"));
		ListView courses = (ListView) activity.findViewById(R.id.listView1);
		assertShows(rows(courses).get(0), "初二数学");
	}

	/** 配置变化后界面重建：日历页随之重建，当天的课照常显示 */
	@Test
	public void calendarComesBackAfterRecreate() throws Exception {
		signIn(TEACHER);
		ActivityController<MyDataActivity> controller = Robolectric.buildActivity(MyDataActivity.class,
				new Intent(app, MyDataActivity.class).putExtra("position", 8)).setup();
		// This first wait shows the original instance loaded; the wait after recreate shows the
		// rebuilt one loads again.
		waitFor("today's lessons", () -> rows((ListView) controller.get().findViewById(R.id.horizontalListView1)).size() == 2);
		controller.recreate();
		MyDataActivity activity = controller.get();
		ListView lessons = (ListView) activity.findViewById(R.id.horizontalListView1);
		waitFor("today's lessons again", () -> rows(lessons).size() == 2);
		assertEquals(month(activity, LocalDate.now()), text(activity, R.id.class_date_current_select_tv));
	}

	/** 课程管理列表：没有上下课时间的一行用了显示过课时的行视图，课时也清空 */
	@Test
	public void managementRowWithoutTimesShowsNoHours() throws Exception {
		signIn(TEACHER);
		CourseManagementActivity activity = launch(CourseManagementActivity.class, null);
		CourseManagmentFragment fragment = (CourseManagmentFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager1 + ":1");
		ArrayList<CourseInfo> courses = new ArrayList<CourseInfo>();
		// The first course runs from 09:00 to 11:00, which gives 2 hours; the second has no start
		// or end time.
		courses.add(new CourseInfo("浦东教学中心", "初二数学", "张杨路500号", 0, "李明", "", "2026-12-13", "09:00", "11:00", "", "", "", ""));
		courses.add(new CourseInfo("老师上门", "高一数学", "东方路1200号", 0, "张华", "", "2026-12-14", "", "", "", "", "", ""));
		fragment.setData(courses);
		ListView list = (ListView) fragment.getView().findViewById(R.id.listView1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2", text(row, R.id.tv_totalTime));
		// The second row reuses the first row's view as convertView, so an empty value shows the
		// hours text was cleared rather than left at "2".
		assertEquals("", text(list.getAdapter().getView(1, row, list), R.id.tv_totalTime));
	}

	@Test
	public void day8ReadsDatesAndUnixSeconds() {
		assertEquals("20240305", DateUtil.getDay8("2024-03-05 09:00:00"));
		// A string of digits is read as Unix seconds and formatted as a date.
		assertEquals("20231115", DateUtil.getDay8("1700049600"));
		// Text that is neither a date nor a number gives "0".
		assertEquals("0", DateUtil.getDay8("明天"));
	}
}
