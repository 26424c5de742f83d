/*
 * Lazily created singleton for account requests. Each method opens the progress dialog, packs its
 * arguments as name-value pairs in the order they are added, wraps them with a gateway path from
 * HttpUri.getUri into a NetworkInfo, and posts that to the Control handler. Message.what holds a
 * Controls code that tells the handler which request it is, and Message.obj holds the NetworkInfo.
 * Some server field names differ from the parameter names, so callers should check the mapping in
 * each method.
 */
package com.vellabex.teacher.biz;

import android.content.Context;
import android.os.Message;

import com.vellabex.teacher.bao.UserBao;
import com.vellabex.teacher.base.BaseBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserBiz extends BaseBiz implements UserBao {
	private static UserBiz mUserBiz;

	private UserBiz(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取UserBiz单例.
	 * 
	 * @param mContext
	 *            需要使用的Context.
	 * @return UserBiz.
	 */
	public static UserBiz getInstance(Context mContext) {
		// Keeps the first Context it receives until closeBiz sets the reference back to null.
		if (mUserBiz == null) {
			mUserBiz = new UserBiz(mContext);
		}
		return mUserBiz;
	}

	@Override
	public void closeBiz() {
		// After this, the next getInstance creates a fresh UserBiz bound to the Context given
		// then.
		if (mUserBiz != null) {
			mUserBiz = null;
		}
	}

	/**
	 * 登录
	 */

	@Override
	public void login(String username, String password) {
		// Sends username under the field "account", posted with CONTROL_LOGIN.
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("account", username));
		mPairs.add(new BasicNameValuePair("password", password));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_LOGIN,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/sys/tp_login"),
						mPairs)).sendToTarget();
	}

	/**
	 * 显示订单
	 */
	@Override
	public void ShowOrder(String userId, String order_type, String p_id) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		// The user id goes out as "tid" and order_type as "type_id"; both are sent as given, with
		// no parsing.
		mPairs.add(new BasicNameValuePair("tid", userId));
		mPairs.add(new BasicNameValuePair("type_id", order_type));
		mPairs.add(new BasicNameValuePair("p_id", p_id));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_SHOW_ORDER,
				new NetworkInfo(
						HttpUri.getUri("gateway.php?/m/order/tp_show_order"),
						mPairs)).sendToTarget();

	}
	@Override
	public void GetMyCourse( String t_id) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		// This endpoint expects "t_id", while MainBiz.getCourseInfo sends "tid" to a different
		// course endpoint.
		mPairs.add(new BasicNameValuePair("t_id", t_id));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_GET_MYCOURSE,
				new NetworkInfo(
						HttpUri.getUri("gateway.php?/m/teacher/tp_course_info"),
						mPairs)).sendToTarget();

	}
	@Override
	public void ChangePwd(String account,String oldpwd,String newpwd) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		// The account, old password and new password are sent together in one request under
		// CONTROL_CHAGE_PWD.
		mPairs.add(new BasicNameValuePair("account", account));
		mPairs.add(new BasicNameValuePair("oldpwd", oldpwd));
		mPairs.add(new BasicNameValuePair("newpwd", newpwd));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_CHAGE_PWD,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/sys/TPchangePwd"),
						mPairs)).sendToTarget();
	}

	@Override
	public void sendFeedback(String userId, String content) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		// Here the user id is sent under "userId" instead of the "tid" used by the other requests.
		mPairs.add(new BasicNameValuePair("userId", userId));
		mPairs.add(new BasicNameValuePair("content", content));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_FEEKBACK,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/user_set/send_feedback"),
						mPairs)).sendToTarget();
	}

	@Override
	public void bundleBankCard(String tid, String card_name, String card_number, String card_bank) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		// All four card fields are sent as strings exactly as passed in, under
		// CONTROL_BUNDLE_BANKCARD.
		mPairs.add(new BasicNameValuePair("tid", tid));
		mPairs.add(new BasicNameValuePair("card_name", card_name));
		mPairs.add(new BasicNameValuePair("card_number", card_number));
		mPairs.add(new BasicNameValuePair("card_bank", card_bank));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_BUNDLE_BANKCARD,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/teacher/tp_binging_bankcard"),
						mPairs)).sendToTarget();
	}

	@Override
	public void TakeCash(String tid, String take_num) {
		openProgressDialog();
		List<NameValuePair> mPairs = new ArrayList<NameValuePair>();
		mPairs.add(new BasicNameValuePair("tid", tid));
		// take_num is passed through as text with no numeric check, so any format checking happens
		// outside this method.
		mPairs.add(new BasicNameValuePair("take_num", take_num));
		Message.obtain(
				mBaseApplication.getControl().handler(),
				Controls.CONTROL_TAKE_CASH,
				new NetworkInfo(HttpUri.getUri("gateway.php?/m/teacher/tp_take_money"),
						mPairs)).sendToTarget();
	}
}
