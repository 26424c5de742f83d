/*
 * Lazily created singleton that turns main-screen requests into messages. Each method builds
 * name-value pairs, wraps them with a gateway path from HttpUri.getUri into a NetworkInfo, and
 * posts it to the Control handler. The Controls code goes in Message.what and the NetworkInfo in
 * Message.obj, so the handler processes the request later on its own thread's queue.
 */
package com.vellabex.teacher.biz;

import android.content.Context;
import android.os.Message;

import com.vellabex.teacher.bao.MainBao;
import com.vellabex.teacher.base.BaseBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainBiz extends BaseBiz implements MainBao {
	private static MainBiz mMainBiz;

	private MainBiz(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取MainBiz单例.
	 *
	 * @param mContext 需要使用的Context.
	 * @return MainBiz.
	 */
	public static MainBiz getInstance(Context mContext) {
		// The first Context passed here stays in use; later calls with other contexts get the same
		// instance until closeBiz clears it.
		if (mMainBiz == null) {
			mMainBiz = new MainBiz(mContext);
		}
		return mMainBiz;
	}

	@Override
	public void closeBiz() {
		// Clearing the static reference makes the next getInstance build a new instance with the
		// Context passed at that time.
		if (mMainBiz != null) {
			mMainBiz = null;
		}
	}

	@Override
	public void showFriend(String tid, int port_type) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("tid",tid));
		mPairs.add(new BasicNameValuePair("port_type",String.valueOf(port_type)));
		// port_type is sent as its decimal text, for example 2 becomes "2".
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_SHOW_FRIEND,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/student/show_friend"),
						mPairs)).sendToTarget();

	}

	@Override
	public void getCourseInfo(String tid) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("tid",tid));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_GET_COURSEINFO,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/course_order/tp_course_info"),
						mPairs)).sendToTarget();

	}
	@Override
	public void getTeacherComment(String teacher_id, final int show_type, final int p_id, String port, String deptId) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("show_type", String.valueOf(show_type)));
		mPairs.add(new BasicNameValuePair("p_id", String.valueOf(p_id)));
		mPairs.add(new BasicNameValuePair("port",port));
//		0 个人
//		1机构
		if("0".equals(deptId))
		{
			mPairs.add(new BasicNameValuePair("teacher_id",teacher_id));
			Message.obtain(
					mBaseApplication.getControl().handler(),
					Controls.CONTROL_SHOW_COMMENT,
					new NetworkInfo(HttpUri.getUri("gateway.php?/m/teacher/show_comments"),
							mPairs)).sendToTarget();
		}
		if("1".equals(deptId))
		{
			mPairs.add(new BasicNameValuePair("oid",teacher_id));
			Message.obtain(
					mBaseApplication.getControl().handler(),
					Controls.CONTROL_SHOW_COMMENT,
					new NetworkInfo(HttpUri.getUri("gateway.php?/m/org/show_org_comments"),
							mPairs)).sendToTarget();
		}

	}

	@Override
	public void getHintMessage(String tid) {

		// Unlike the other requests here, this one opens no progress dialog.
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("tid",tid));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_GET_HINTMESSAGE,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/sys/tp_explore"),
						mPairs)).sendToTarget();
	}


}
