/*
 * Drives the QR-code charging page of MyDataActivity against the test server: open signs in,
 * launches the page and waits for its two listed codes, then each test picks a course and a coupon
 * through dialogs or acts on the listed rows. The codes field is set by launchCodes and read by
 * every later step, so a test must launch before touching it. Course and coupon lists are read
 * from the latest alert dialog, so each lookup must follow the click that opens that dialog.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.assertShows;
import static com.vellabex.teacher.CommentTest.clickRow;
import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;

import com.vellabex.teacher.view.CourseCodeActivity;
import com.vellabex.teacher.view.MyDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.TeacherServer;

/** 扫码收费：二维码列表，选课程和优惠券后生成，点行查看，长按删除 */
public class QrCodeTest extends AppTest {

	/**
	 * Code list of the page most recently launched; replaced on each launchCodes call.
	 */
	private ListView codes;

	/** 打开扫码收费，不等二维码列表 */
	private MyDataActivity launchCodes() throws Exception {
		// Kept apart from open so the failure test can launch while the server is stopped, when
		// the list never reaches two rows and waiting for it would time out.
		Bundle extras = new Bundle();
		extras.putInt("position", 5);
		extras.putString("TeacherId", "1001");
		MyDataActivity activity = launch(MyDataActivity.class, extras);
		codes = (ListView) activity.findViewById(R.id.lv_course_code);
		return activity;
	}

	private MyDataActivity open() throws Exception {
		signIn(TEACHER);
		MyDataActivity activity = launchCodes();
		// Later steps index rows 0 and 1 directly, so they need this wait before reading the list.
		waitFor("codes", () -> rows(codes).size() == 2);
		return activity;
	}

	/** 在选课程对话框里点名为 course 的课程 */
	private static void chooseCourse(MyDataActivity activity, String course) {
		activity.findViewById(R.id.rel_course).performClick();
		ListView courses = dialogList(R.id.listView1);
		// Uses the index of the first row whose text contains course; if no row matches, get
		// throws and the test fails here.
		clickRow(courses, rows(courses).indexOf(rows(courses).stream().filter(r -> r.contains(course)).findFirst().get()));
	}

	/** 最近弹出的对话框里的列表 */
	private static ListView dialogList(int id) {
		// Throws a null pointer when no dialog has been shown yet, so callers open the dialog
		// first.
		return (ListView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id);
	}

	@Test
	public void chooseCourseAndCouponThenCreate() throws Exception {
		MyDataActivity activity = open();
		assertEquals("王丽", text(activity, R.id.tv_teach_Teacher));
		chooseCourse(activity, "初三物理");
		assertEquals("初三物理 ￥150", text(activity, R.id.tv_teach_Course) + " " + text(activity, R.id.tv_coursePrice));

		activity.findViewById(R.id.rel_choose_coupon).performClick();
		ListView coupons = dialogList(R.id.listView2);
		// The coupon price matches 150 × 10 × 0.85 = 1275.0 for the course priced 150.
		assertShows(rows(coupons).get(0), "10课时，8.5折", "￥1275.0");
		clickRow(coupons, 0);
		assertEquals("10课时，8.5折 ￥1275.0", text(activity, R.id.tv_coupon) + " " + text(activity, R.id.tv_coursePrice));

		activity.findViewById(R.id.btn_creat_code).performClick();
		CourseCodeActivity code = follow(activity, CourseCodeActivity.class);
		assertEquals("王丽老师 初三物理 ￥1275 10课时，8.5折", text(code, R.id.tv_tname) + " " + text(code, R.id.tv_courseName)
				+ " " + text(code, R.id.tv_coursePrice) + " " + text(code, R.id.tv_couponName));
		// Creating the code resets the course choice on the form.
		assertEquals("", text(activity, R.id.tv_teach_Course));
	}

	/** 二维码列表没取到时点选课程、选优惠券什么也不弹；选过优惠券后换一门课，优惠券随之清掉 */
	@Test
	public void chooseWithoutListAndChangeCourse() throws Exception {
		signIn(TEACHER);
		// With the server stopped, the code list request fails, so the page has no list and the
		// course and coupon clicks below open no dialog.
		server.stop();
		MyDataActivity failed = launchCodes();
		settle(500);
		failed.findViewById(R.id.rel_course).performClick();
		failed.findViewById(R.id.rel_choose_coupon).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A fresh server instance is started and set as proxy again before the second launch, and
		// assigned to the field so later steps use it.
		server = TeacherServer.start();
		server.useAsProxy();
		MyDataActivity activity = open();

		chooseCourse(activity, "初三物理");
		activity.findViewById(R.id.rel_choose_coupon).performClick();
		clickRow(dialogList(R.id.listView2), 0);
		chooseCourse(activity, "高一数学");
		// Changing the course clears the coupon picked for the previous one.
		assertEquals("", text(activity, R.id.tv_coupon));
		activity.findViewById(R.id.rel_choose_coupon).performClick();
		assertEquals(0, rows(dialogList(R.id.listView2)).size());
		activity.findViewById(R.id.btn_creat_code).performClick();
		CourseCodeActivity code = follow(activity, CourseCodeActivity.class);
		// No coupon applies, so the code carries the plain course price.
		assertEquals("高一数学 ￥160", text(code, R.id.tv_courseName) + " " + text(code, R.id.tv_coursePrice));
	}

	@Test
	public void viewAndDeleteCode() throws Exception {
		MyDataActivity activity = open();
		assertShows(rows(codes).get(0), "初二数学", "王丽老师", "￥1140", "10课时，9.5折");
		assertShows(rows(codes).get(1), "初三物理", "￥150");
		clickRow(codes, 0);
		CourseCodeActivity code = follow(activity, CourseCodeActivity.class);
		assertEquals("初二数学 ￥1140", text(code, R.id.tv_courseName) + " " + text(code, R.id.tv_coursePrice));

		// The long-press listener is called directly with a newly built row view for position 0;
		// the positive button of the confirmation dialog then deletes that code.
		codes.getOnItemLongClickListener().onItemLongClick(codes, codes.getAdapter().getView(0, null, codes), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("deleted", () -> rows(codes).size() == 1);
		assertEquals("删除成功", toast());
		assertShows(rows(codes).get(0), "初三物理");
	}
}
