/*
 * Drives the comment screen as a signed-in account and reads back what it shows. rows flattens
 * each adapter row into its visible text, so assertions compare strings rather than views. The
 * other tests in this package reuse rows, assertShows, clickRow, clickFooter and pullDown from
 * here. The teacher test loads 16 rows, appends 4 through the footer, expects load-more to switch
 * off, then pulls down to get back to 16. Filter clicks narrow the list by rating kind, and the
 * organisation account gets a single page of 5. A direct parser call checks that totals are still
 * read when the comment array is absent.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellabex.teacher.info.Com_CommentInfo;
import com.vellabex.teacher.utils.JSONUtil;
import com.vellabex.teacher.view.CommentActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** 评价：列表与汇总、加载更多(第2页追加，末页后关闭)、下拉刷新、好中差评筛选、机构账号 */
public class CommentTest extends AppTest {

	/** 列表各行显示的文字(含行内的嵌套列表)，不含列表头尾；CourseTest 等也用 */
	static List<String> rows(AdapterView<?> list) {
		// Unwraps a HeaderViewListAdapter so header and footer views are left out and index 0 is
		// the first data row.
		Adapter a = list.getAdapter();
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		List<String> rows = new ArrayList<String>();
		// Each row view is built fresh with a null convertView instead of being read from the
		// screen, so rows that are scrolled off or not yet laid out still count. A null adapter
		// yields an empty list.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, list)).trim());
		}
		return rows;
	}

	/**
	 * Walks the view tree depth-first and appends one space after every visited view, so
	 * neighbouring fields stay apart. For example, a group holding TextViews "A" and "B" gives "A
	 * B  ", which rows trims to "A B".
	 */
	private static String texts(View v) {
		StringBuilder s = new StringBuilder();
		// This check covers both INVISIBLE and GONE, and it drops the view's whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		} else if (v instanceof AdapterView) {
			s.append(String.join(" ", rows((AdapterView<?>) v)));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		} else if (v instanceof TextView) {
			s.append(((TextView) v).getText());
		}
		return s.append(' ').toString();
	}

	/** 该行文字含全部片段 */
	static void assertShows(String row, String... parts) {
		// Fails on the first missing fragment and names both the row and that fragment. Passing no
		// fragments always passes.
		for (String part : parts) {
			assertTrue(row + " lacks " + part, row.contains(part));
		}
	}

	/** 点击列表的第 row 个数据行(跳过列表头) */
	static void clickRow(AdapterView<?> list, int row) {
		// performItemClick positions include list headers. For example, with one header, data row
		// 0 becomes position 1. Other AdapterViews get no offset.
		int p = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
	}

	/** 点击 XListView 底部的"查看更多" */
	static void clickFooter(ListView list) {
		// The last adapter position is the footer. The cast requires that footer to be a ViewGroup
		// whose first child carries the click.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
	}

	/** 手指在列表第一行按下，向下拖动 dy 像素后松手(dy 为 0 即点一下) */
	static void pullDown(ListView list, int dy) {
		// All three events share down time t and are 50 ms apart, starting at (50, 20). For
		// example, dy = 300 moves to y = 320, and dy = 0 puts down and up on the same point, which
		// is a tap.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 20 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 20 + dy, 0));
	}

	/** 底部"查看更多"是否显示(加载更多开着) */
	private static boolean loadMoreOn(ListView list) {
		// Uses the same footer lookup as clickFooter and treats a visible first child as load-more
		// being enabled.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return ((ViewGroup) footer).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	private CommentActivity open(String account) throws Exception {
		// Signs in before launching so the screen starts with that account's data.
		signIn(account);
		return launch(CommentActivity.class, null);
	}

	private static ListView list(CommentActivity activity) {
		return (ListView) activity.findViewById(R.id.comment_XListView);
	}

	@Test
	public void teacherCommentsLoadMoreAndRefresh() throws Exception {
		CommentActivity activity = open(TEACHER);
		ListView list = list(activity);
		// 16 rows fill the first page; with 20 comments in total, 20 − 16 = 4 are left for page 2.
		waitFor("page 1", () -> rows(list).size() == 16);
		assertEquals("4.2分", text(activity, R.id.tv_sum_point));
		assertEquals("共20条评论", text(activity, R.id.tv_commentTotalNum));
		assertEquals("4.3分 4.4分 3.8分", text(activity, R.id.tv_sumOne) + " " + text(activity, R.id.tv_sumTwo) + " "
				+ text(activity, R.id.tv_sumThree));
		assertShows(rows(list).get(0), "李明", "中评", "整体不错，希望多布置练习", "王丽");

		assertTrue("a full page keeps load-more on", loadMoreOn(list));

		clickFooter(list);
		// 16 + 4 = 20 shows page 2 was appended after page 1 rather than replacing it.
		waitFor("page 2 appended", () -> rows(list).size() == 20);
		assertShows(rows(list).get(19), "老师很有耐心，推荐");
		// 第2页只有4条：到底了
		assertEquals("没有更多了", toast());
		assertFalse(loadMoreOn(list));

		// A 300 px pull reloads only page 1, so the row count drops from 20 back to 16.
		pullDown(list, 300);
		waitFor("refreshed to page 1", () -> rows(list).size() == 16);
	}

	@Test
	public void filterShowsOnlyThatKind() throws Exception {
		CommentActivity activity = open(TEACHER);
		ListView list = list(activity);
		waitFor("page 1", () -> rows(list).size() == 16);
		activity.findViewById(R.id.rb_good).performClick();
		// The 14 good comments fit on one page, so the end-of-list toast follows at once.
		waitFor("good only", () -> rows(list).size() == 14);
		assertTrue(rows(list).stream().allMatch(r -> r.contains("好评")));
		assertEquals("没有更多了", toast());
		activity.findViewById(R.id.rb_bad).performClick();
		waitFor("bad only", () -> rows(list).size() == 2);
		assertShows(rows(list).get(0), "差评", "讲得太快，效果一般");
		assertShows(rows(list).get(1), "迟到了二十分钟");
		activity.findViewById(R.id.rb_normoal).performClick();
		// The wait also checks the kind of the last row, so the wait only ends once the last row
		// is a 中评 comment.
		waitFor("normal only", () -> rows(list).size() == 4 && rows(list).get(3).contains("中评"));
	}

	@Test
	public void organisationSeesItsTeachersComments() throws Exception {
		CommentActivity activity = open(ORG);
		ListView list = list(activity);
		// 5 rows is less than a full page, so the end-of-list toast appears with no footer click.
		waitFor("org comments", () -> rows(list).size() == 5);
		assertEquals("共5条评论", text(activity, R.id.tv_commentTotalNum));
		assertShows(rows(list).get(0), "发音标准，孩子很喜欢", "陈静");
		assertShows(rows(list).get(3), "物理思路讲得透彻", "张伟");
		assertEquals("没有更多了", toast());
	}

	/** 没有评价时服务端的 comments 为 null 或空串：汇总照样读出，列表为空 */
	@Test
	public void noCommentsStillReadsTotals() {
		// Runs the same totals JSON twice: once with comments as JSON null and once as an empty
		// string.
		for (String none : new String[] { "null", "\"\"" }) {
			Com_CommentInfo info = JSONUtil.parserCommentJson("{\"comments\":" + none + ",\"sum_point\":\"0\",\"sum_one\":\"0\","
					+ "\"sum_two\":\"0\",\"sum_three\":\"0\",\"high_num\":\"0\",\"mid_num\":\"0\",\"low_num\":\"0\",\"comment_num\":\"0\"}");
			// The totals must still parse even though there is no comment array to read.
			assertEquals("0", info.getComment_num());
			assertEquals(0, info.getCommentInfos().size());
		}
	}
}
