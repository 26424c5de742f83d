/*
 * Opens the data screen on its course page for one teacher id and checks each course row's name,
 * price, address, schedule, centre and package totals. It then edits one package's model in place
 * to show that a row without a discount still renders. It relies on the rows and assertShows
 * helpers from CommentTest.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.assertShows;
import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.widget.ListView;

import com.vellabex.teacher.info.MyCourseInfo;
import com.vellabex.teacher.view.MyDataActivity;

import org.junit.Test;

/** 我的课程：课程名、价格、套餐价(单价×课时×折扣/10)、上课时间和中心 */
public class CourseTest extends AppTest {

	@Test
	public void myCoursesWithPackagesAndCentres() throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		// Position 1 selects the course page of MyDataActivity, as the title check confirms.
		extras.putInt("position", 1);
		extras.putString("TeacherId", "1001");
		MyDataActivity activity = launch(MyDataActivity.class, extras);
		ListView list = (ListView) activity.findViewById(R.id.my_courseXListView);
		waitFor("courses", () -> rows(list).size() == 3);
		assertEquals("我的课程", text(activity, R.id.tv_title));
		// Package totals follow price × hours × discount / 10. For example, 120 × 10 × 9.5 / 10 =
		// 1140.0, 120 × 20 × 9 / 10 = 2160.0, and in the next row 150 × 10 × 8.5 / 10 = 1275.0.
		assertShows(rows(list).get(0), "初中-数学-初二", "￥120", "同步提高", "张杨路500号", "10小时 9.5折 1140.0",
				"20小时 9折 2160.0", "周六 09:00-11:00", "浦东教学中心");
		assertShows(rows(list).get(1), "初中-物理-初三", "￥150", "10小时 8.5折 1275.0", "陆家嘴教学点");
		assertShows(rows(list).get(2), "高中-数学-高一", "￥160", "暂无地址");

		// 套餐缺折扣：该套餐不算总价，列表照常显示
		((MyCourseInfo) list.getAdapter().getItem(1)).getPackageInfos().get(0).setDiscount("");
		// rows rebuilds every view from the adapter, so the edited model shows up here without the
		// adapter being told of the change.
		assertShows(rows(list).get(1), "初中-物理-初三", "10小时", "陆家嘴教学点");
		assertFalse(rows(list).get(1).contains("1275.0"));
	}
}
