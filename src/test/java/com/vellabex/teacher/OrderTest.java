/*
 * Opens the order list on the completed tab and pages through it with the footer until the
 * end-of-list toast appears and load-more turns off. It then switches to the unpaid tab and opens
 * one order's detail screen, comparing each shown field. The second test uses an account with two
 * completed orders and no unpaid ones, to check that the empty view replaces the list.
 */
package com.vellabex.teacher;

import static com.vellabex.teacher.CommentTest.assertShows;
import static com.vellabex.teacher.CommentTest.clickFooter;
import static com.vellabex.teacher.CommentTest.clickRow;
import static com.vellabex.teacher.CommentTest.rows;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vellabex.teacher.view.MyOrderActivity;
import com.vellabex.teacher.view.OrderInfoActivity;

import org.junit.Test;

/** 订单：已完成页加载更多(16+4，末页提示没有更多了)，切到待支付页，点行看订单详情 */
public class OrderTest extends AppTest {

	@Test
	public void ordersTabsMoreAndDetail() throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		// Index 1 opens the completed orders tab, which the first page of 16 and later page of 4
		// confirm.
		extras.putInt("index", 1);
		MyOrderActivity activity = launch(MyOrderActivity.class, extras);
		ListView list = (ListView) activity.findViewById(R.id.XLv_order);
		waitFor("paid page 1", () -> rows(list).size() == 16);
		assertShows(rows(list).get(0), "李明", "数学初二", "2个学时", "￥240");

		clickFooter(list);
		waitFor("paid page 2", () -> rows(list).size() == 20);
		assertEquals("没有更多了", toast());
		assertShows(rows(list).get(19), "张小雨", "物理初三", "3个学时", "￥450");
		// Reads the footer the same way CommentTest.loadMoreOn does and requires its first child
		// to be GONE.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals("load more is off", View.GONE, footer.getChildAt(0).getVisibility());

		activity.findViewById(R.id.rel_no_payOrder).performClick();
		// The unpaid tab replaces all 20 completed rows with its 3 rows.
		waitFor("unpaid tab", () -> rows(list).size() == 3);
		assertShows(rows(list).get(0), "周子涵", "数学初二", "10个学时", "￥1200");
		clickRow(list, 0);
		OrderInfoActivity info = follow(activity, OrderInfoActivity.class);
		// Joins the six detail fields with spaces so one assertion shows every mismatch at once.
		assertEquals("待支付 ￥1200 160821 周子涵 数学初二 x 10", text(info, R.id.tv_orderStuta) + " "
				+ text(info, R.id.tv_orderPrice) + " " + text(info, R.id.tv_orderNum) + " " + text(info, R.id.tv_teacherName)
				+ " " + text(info, R.id.tv_orderCourseName) + " " + text(info, R.id.tv_order_courseTime));
	}

	@Test
	public void emptyTabShowsEmptyView() throws Exception {
		// This account has exactly two completed orders and no unpaid ones.
		signIn("13700001102");
		Bundle extras = new Bundle();
		extras.putInt("index", 1);
		MyOrderActivity activity = launch(MyOrderActivity.class, extras);
		ListView list = (ListView) activity.findViewById(R.id.XLv_order);
		waitFor("paid orders", () -> rows(list).size() == 2);
		// 这位老师没有待支付的订单：不再显示已完成页的订单
		activity.findViewById(R.id.rel_no_payOrder).performClick();
		// Waits for the empty view, then requires the list itself to be GONE, not just empty.
		waitFor("empty view", () -> activity.findViewById(R.id.order_frg_linearlayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
