/*
 * Signs in as the teacher or the organisation account, opens the main screen, and checks the home
 * tab's counts, badges and header, switching tabs with the bottom buttons and the ViewPager.
 * center is the shared step that moves to tab 2 and returns the personal header view; several
 * tests use it to reach the personal data, about-us and guide entries. Other tests cover the
 * version-check dialog, swiping the carousel, a popup menu's rows, and a carousel filled twice on
 * a bare fragment host.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellabex.teacher.custom.XPopupWindow;
import com.vellabex.teacher.fragment.MainFragment;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyDataActivity;
import com.vellabex.teacher.view.OrgTeacherActivity;
import com.vellabex.teacher.view.UseGuidetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** 主界面：首页计数与角标、头部与完整度、切换标签、个人中心入口、版本检查 */
public class MainScreenTest extends AppTest {

	/** 个人中心页(标签2)的根视图 */
	private static View center(MainActivity main) {
		// Asserts that the pager really is on index 2, so later lookups run against the centre
		// page.
		main.findViewById(R.id.btn_center).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager1)).getCurrentItem());
		return main.findViewById(R.id.linear_personData);
	}

	@Test
	public void teacherHomeShowsCountsBadgesAndHeader() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		// Only the visit count is waited for. The fields after it are read at once, so they have
		// to be filled in the same update.
		waitFor("hint counts", () -> "236".equals(text(main, R.id.tv_visit_num)));
		assertEquals("23", text(main, R.id.tv_buy_num));
		assertEquals("18", text(main, R.id.tv_collent_num));
		assertEquals("￥1280.50", text(main, R.id.tv_money));
		assertEquals("3", text(main, R.id.tv_hintHomment));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_hintHomment).getVisibility());
		assertEquals("3条新评论", text(main, R.id.tv_CommentChange));
		assertEquals("2", text(main, R.id.tv_hint_course));
		assertEquals("2个课程变动", text(main, R.id.tv_courseChange));
		assertEquals("我的课表", text(main, R.id.tv_course));
		assertEquals("王丽", text(main, R.id.tv_teacherName));
		assertEquals("让每个孩子爱上数学", text(main, R.id.tv_signature));
		assertEquals("完整度：85.0%", text(main, R.id.tv_integrity));

		View header = center(main);
		assertTrue(main.findViewById(R.id.btn_center).isSelected());
		assertEquals("王丽", text(header, R.id.tv_teacherName));
		assertEquals("13800138000", text(header, R.id.tv_phone));
		assertEquals("完整度：85.0%", text(header, R.id.tv_Integrity));
		// The timetable entry is visible for a teacher; the organisation test expects it GONE.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rel_myKeChen).getVisibility());
		main.findViewById(R.id.btn_chat).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager1)).getCurrentItem());
		main.findViewById(R.id.btn_main).performClick();
		assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager1)).getCurrentItem());
		assertTrue(main.findViewById(R.id.btn_main).isSelected());
	}

	@Test
	public void organisationHomeShowsTeacherCount() throws Exception {
		signIn(ORG);
		MainActivity main = openMain();
		// On the organisation home, tv_courseChange shows the teacher count instead of course
		// changes.
		waitFor("teacher count", () -> "18个老师".equals(text(main, R.id.tv_courseChange)));
		assertEquals("机构老师", text(main, R.id.tv_course));
		assertEquals("1024", text(main, R.id.tv_visit_num));
		assertEquals("6", text(main, R.id.tv_buy_num));
		assertEquals("￥5620.00", text(main, R.id.tv_money));
		assertEquals("1条新评论", text(main, R.id.tv_CommentChange));
		assertEquals("启明教育", text(main, R.id.tv_teacherName));
		assertEquals("完整度：70.0%", text(main, R.id.tv_integrity));
		main.findViewById(R.id.rel_Student).performClick();
		// Clicking this entry must start OrgTeacherActivity.
		assertEquals(OrgTeacherActivity.class.getName(), started(main).getComponent().getClassName());

		View header = center(main);
		assertEquals("021-64000000", text(header, R.id.tv_phone));
		assertEquals(View.GONE, main.findViewById(R.id.rel_myKeChen).getVisibility());
	}

	@Test
	public void updateCheckAsksOnlyForNewerVersion() throws Exception {
		signIn(TEACHER);
		// With the newest version set to 1.0, no update dialog may appear. settle runs before the
		// null check so that a late dialog would still be caught.
		server.getState().setNewestVersion("1.0");
		ActivityController<MainActivity> same = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class).putExtra("url", "")).setup();
		waitFor("hint counts", () -> "236".equals(text(same.get(), R.id.tv_visit_num)));
		settle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The first screen is destroyed so the second check runs on a separate main screen.
		same.pause().stop().destroy();

		// Version 2.1.0 must trigger the dialog, and its message has to name that version.
		server.getState().setNewestVersion("2.1.0");
		openMain();
		waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", Shadows.shadowOf(dialog).getTitle().toString());
		assertTrue(Shadows.shadowOf(dialog).getMessage().toString().contains("2.1.0"));
	}

	@Test
	public void personalDataShowsCachedUser() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		// Clicking the header view itself opens the personal data screen.
		center(main).performClick();
		MyDataActivity data = follow(main, MyDataActivity.class);
		assertEquals("个人资料", text(data, R.id.tv_title));
		assertEquals("姓名", text(data, R.id.tv_org_name));
		assertEquals("王丽", text(data, R.id.tv_relName));
		assertEquals("王老师", text(data, R.id.tv_nickName));
		assertEquals("女", text(data, R.id.tv_sex));
		assertEquals("32岁", text(data, R.id.tv_age));
		assertEquals("8年", text(data, R.id.tv_TeacheAge));
		assertEquals("华东师范大学", text(data, R.id.tv_school));
		assertEquals("个人老师", text(data, R.id.tv_enterprise));
		assertEquals("浦东新区", text(data, R.id.tv_techarea));
		assertEquals("让每个孩子爱上数学", text(data, R.id.tv_experience));

		// 机构：标签改为机构的说法，个人才有的行隐藏
		signIn(ORG);
		Bundle extras = new Bundle();
		extras.putInt("position", 0);
		MyDataActivity org = launch(MyDataActivity.class, extras);
		assertEquals("机构名", text(org, R.id.tv_org_name));
		assertEquals("老师数量", text(org, R.id.tv_teacherNum));
		assertEquals("启明教育培训中心", text(org, R.id.tv_relName));
		assertEquals("上海市徐汇区漕溪北路88号", text(org, R.id.tv_enterprise));
		// For an organisation, tv_techarea holds the teacher count.
		assertEquals("18", text(org, R.id.tv_techarea));
		assertEquals(View.GONE, org.findViewById(R.id.rel_nick).getVisibility());
		assertEquals(View.GONE, org.findViewById(R.id.rel_sex).getVisibility());
	}

	@Test
	public void aboutUsOpensFromCentre() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		center(main);
		main.findViewById(R.id.rel_aboutUS).performClick();
		MyDataActivity about = follow(main, MyDataActivity.class);
		assertEquals("关于我们", text(about, R.id.tv_title));
		// shows searches the fragment container recursively, because the text sits somewhere
		// inside it.
		assertTrue(shows(about.findViewById(R.id.myData_addFragment), "专注线下课外教育"));
	}

	@Test
	public void useGuideOpensOnCarouselOrCentrePage() throws Exception {
		signIn(TEACHER);
		MainActivity main = openMain();
		ViewPager carousel = (ViewPager) main.findViewById(R.id.home_viewPager);
		// A non-zero width is needed because the swipe below computes its points from the pager's
		// size.
		waitFor("carousel pictures", () -> carousel.getChildCount() > 0 && carousel.getWidth() > 0);
		carousel.getChildAt(0).performClick();
		assertGuidePage(follow(main, UseGuidetActivity.class), 0, "首页");

		// 手指从右向左拖过轮播图：翻到下一张
		carousel.setCurrentItem(0, false);
		long t = SystemClock.uptimeMillis();
		// The finger starts at x = w − 10 and each of ten moves goes left by i × (w − 20) / 10.
		// For example, with w = 500 the steps are 48 px and the last move reaches x = 10, where
		// ACTION_UP lifts.
		int w = carousel.getWidth(), y = carousel.getHeight() / 2;
		carousel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Moves are 20 ms apart and the lift comes at 220 ms, so the drag is one continuous
			// gesture.
			carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
		}
		carousel.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(1, carousel.getCurrentItem());

		center(main);
		main.findViewById(R.id.rel_use_guide).performClick();
		assertGuidePage(follow(main, UseGuidetActivity.class), 1, "个人中心");
	}

	@Test
	public void menuPopupShowsItsRows() throws Exception {
		signIn(TEACHER);
		// Builds the popup over a live main screen and reads its rows with the same
		// text-flattening helper as the lists.
		XPopupWindow menu = new XPopupWindow(openMain(), R.layout.main_menu_item);
		menu.addFunction("功能一");
		menu.addFunction("功能二");
		ListView list = (ListView) menu.getContentView().findViewById(R.id.listView1);
		assertEquals(Arrays.asList("功能一", "功能二"), CommentTest.rows(list));
	}

	/** 轮播图设置两次后翻到第二次加的图：圆点与页数一致，不越界 */
	@Test
	public void carouselSetTwiceTurnsToLaterPicture() {
		// A bare FragmentActivity hosts MainFragment, so the carousel runs without the main
		// screen's own setup.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		MainFragment fragment = new MainFragment();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the pending transaction now so the fragment's view exists before setAllCarousel is
		// called.
		host.get().getSupportFragmentManager().executePendingTransactions();
		fragment.setAllCarousel(Arrays.asList("http://teacher.example/static/images/ad1.png", "http://teacher.example/static/images/ad2.png"));
		fragment.setAllCarousel(Arrays.asList("http://teacher.example/static/images/ad3.png"));
		((ViewPager) fragment.getView().findViewById(R.id.viewPager1)).setCurrentItem(2, false);
		// Two pictures plus one give three dot views, which matches page index 2 being the last
		// page.
		assertEquals(3, ((ViewGroup) fragment.getView().findViewById(R.id.viewGroup)).getChildCount());
		host.destroy();
	}

	/**
	 * Searches hidden views as well, unlike CommentTest.texts. A TextView ends the search on its
	 * own text, and other non-group views never match.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString().contains(text);
		}
		boolean found = false;
		// The instanceof check in the loop condition makes non-group views skip the loop and
		// return false.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found |= shows(((ViewGroup) view).getChildAt(i), text);
		}
		return found;
	}

	/**
	 * Requires the pager to be on the given position and one child page to start with the title.
	 * That page's left edge must also equal scrollX, meaning it is the page actually scrolled into
	 * view, not an off-screen neighbour. The cast assumes every page child is a TextView.
	 */
	private static void assertGuidePage(UseGuidetActivity guide, int position, String title) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_use_guide);
		assertEquals(position, pager.getCurrentItem());
		boolean shown = false;
		for (int i = 0; i < pager.getChildCount(); i++) {
			String page = ((TextView) pager.getChildAt(i)).getText().toString();
			shown |= page.startsWith(title) && pager.getChildAt(i).getLeft() == pager.getScrollX();
		}
		assertTrue("guide page " + title, shown);
	}
}
