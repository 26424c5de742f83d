/*
 * Opens the organisation's teacher list from its main screen and checks the first page of 16 and
 * an appended second page of 2. Between them, a load-more attempt made with the server stopped
 * must show a network toast and leave page 2 to be fetched again. Clicking a row opens a detail
 * screen whose passed id and fields are checked. The local rows helper counts adapter entries
 * instead of flattening text.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.OrgTeacherActivity;
import com.vellabex.teacher.view.OrgTeacherDetailActivity;

import org.junit.Test;

import server.TeacherServer;

/** 机构老师：列表、加载更多、老师详情 */
public class OrgTeacherTest extends AppTest {

	/** 数据行数(去掉刷新头和底部"查看更多") */
	private static int rows(ListView list) {
		// Subtracts exactly one header and one footer. For example, 18 adapter entries give 16
		// data rows.
		return list.getAdapter().getCount() - 2;
	}

	@Test
	public void listLoadMoreAndDetail() throws Exception {
		signIn(ORG);
		Bundle extras = new Bundle();
		extras.putString("url", "");
		MainActivity main = launch(MainActivity.class, extras);
		main.findViewById(R.id.rel_course_management).performClick();
		OrgTeacherActivity teachers = follow(main, OrgTeacherActivity.class);
		ListView list = (ListView) teachers.findViewById(R.id.xListView1);
		waitFor("first page", () -> rows(list) == 16);
		assertEquals("16个老师", text(teachers, R.id.tv_teacherNum));
		ListAdapter adapter = list.getAdapter();
		// Position 0 is the header, so position 1 is the first teacher.
		View first = adapter.getView(1, null, list);
		assertEquals("陈静", text(first, R.id.tv_TeacherName));
		assertEquals("2门课程", text(first, R.id.tv_courseNum));

		// 网络断了：提示，第2页不算取过
		server.stop();
		// The footer view is fetched once and clicked again after the server restarts.
		View footer = adapter.getView(adapter.getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		waitFor("load-more failed", () -> "数据请求失败，请检查网络连接".equals(toast()));
		// A new server is started and set as proxy before the retry, so the second click can
		// succeed.
		server = TeacherServer.start();
		server.useAsProxy();

		// 底部"查看更多"取第2页，接在后面
		((ViewGroup) footer).getChildAt(0).performClick();
		waitFor("second page", () -> rows(list) == 18);
		assertEquals("18个老师", text(teachers, R.id.tv_teacherNum));
		// Position 18 is the 18th data row, the last one (16 + 2). The unchanged first row shows
		// page 2 was appended.
		assertEquals("马骏", text(adapter.getView(18, null, list), R.id.tv_TeacherName));
		assertEquals("陈静", text(adapter.getView(1, null, list), R.id.tv_TeacherName));

		// Position 2 is the second teacher, whose detail screen must receive TeacherId 1102.
		list.performItemClick(adapter.getView(2, null, list), 2, 1);
		OrgTeacherDetailActivity detail = follow(teachers, OrgTeacherDetailActivity.class);
		assertEquals("1102", detail.getIntent().getStringExtra("TeacherId"));
		waitFor("detail", () -> "刘洋".equals(text(detail, R.id.tv_teacherName)));
		assertEquals("刘老师", text(detail, R.id.tv_nickName));
		assertEquals("男", text(detail, R.id.tv_sex));
		assertEquals("27岁", text(detail, R.id.tv_age));
		assertEquals("3年", text(detail, R.id.tv_TeacheAge));
		assertEquals("化学教育", text(detail, R.id.tv_major));
		assertEquals("启明教育培训中心", text(detail, R.id.tv_enterprise));
		assertEquals("耐心细致，因材施教", text(detail, R.id.tv_experience));
	}
}
