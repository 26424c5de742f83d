/*
 * Shows the signed-in teacher's notices in a pull-to-refresh list, fetched by a POST that carries
 * the teacher's id. The request's callback writes into the adapter built in initContentView, so
 * that method must run before initDatas sends the first request. Each non-empty response replaces
 * the adapter's private copy of the rows. A tap on a row opens either an order screen or a data
 * screen, chosen by the notice's type. Pulling down waits one second and then sends the same
 * request again, and paging is switched off.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.XListView;
import com.vellabex.teacher.info.NoticeMessageInfo;
import com.vellabex.teacher.info.OrderInfo;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowJPushMessageActivity extends BaseActivity implements XListView.IXListViewListener{
	private ImageView ivBack;
	private XListView mXListView;
	private LinearLayout footerView;
	private Handler mHandler;
	private JPushMessageAdapter mPushMessageAdapter;
	private HttpUtils httpUtils;
	private RequestParams requestParams;
	private List<NoticeMessageInfo> noticeMessageInfos;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_jpush_message);
		alterNotificationBarBackground();
		ivBack = (ImageView) findViewById(R.id.iv_back);
		mXListView = (XListView) findViewById(R.id.XLV_JPushMessage);
		// The footer is declared in the activity layout, taken out of its parent and then added to
		// the list, so it scrolls as the last list row; passing false to addFooterView makes it
		// unselectable.
		footerView = (LinearLayout) findViewById(R.id.tv_footderView);
		CommonUtil.removeFromSuperView(footerView);
		// A list row needs AbsListView.LayoutParams, and copying the old params into that type
		// keeps the footer's width and height from the layout.
		footerView.setLayoutParams(new AbsListView.LayoutParams(footerView.getLayoutParams()));
		mXListView.addFooterView(footerView, null, false);
		mPushMessageAdapter = new JPushMessageAdapter();
		mXListView.setAdapter(mPushMessageAdapter);
		// Paging is off, so only pull-down refresh reloads the list.
		mXListView.setPullLoadEnable(false);
		mXListView.setPullRefreshEnable(true);
	}

	@Override
	public void initDatas() {
		// Created here because onRefresh posts its delayed reload through this handler.
		mHandler = new Handler();
		RequestNotice();
	}

	@Override
	public void initLists() {
		mXListView.setXListViewListener(this);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the application holds no MainActivity, the welcome screen is opened instead
				// of simply closing this one.
				if (mApplication.getActivity("MainActivity") == null) {
					startActivity(WelcomeActivity.class);
				}else {
					finish();
				}
			}
		});
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Bundle bundle = new Bundle();
				// Subtract one because a single header row is assumed ahead of the data. This
				// reads the adapter's copy, the rows on screen, not the last list fetched.
				NoticeMessageInfo noticeMessageInfo = (NoticeMessageInfo) mPushMessageAdapter.getItem(position-1);
				// Order notices (type 1) are copied into an OrderInfo with an empty grade name and
				// opened with status 1. Every other type opens the data screen with the value 8
				// under "position".
				if (noticeMessageInfo.getMtype() == 1) {
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setPrice(noticeMessageInfo.getPrice());
					orderInfo.setOrder_id(noticeMessageInfo.getOrder_id());
					orderInfo.setGrade_name("");
					orderInfo.setRealname(noticeMessageInfo.getStudent_name());
					orderInfo.setSubject_name(noticeMessageInfo.getCourse_name());
					orderInfo.setStudy_time(noticeMessageInfo.getStudy_time());
					bundle.putInt("OrderStatus", 1);
					bundle.putSerializable("OrderInfo", orderInfo);
					startActivityNotFinish(OrderInfoActivity.class, bundle);
				}else {
					bundle.putInt("position", 8);
					startActivityNotFinish(MyDataActivity.class, bundle);
				}
			}
		});
	}
	/**
	 * 获取消息列表
	 */
	private void RequestNotice() {
		// A fresh client is built for each request, with a 6000 ms timeout, and the teacher id is
		// the only body field.
		httpUtils = new HttpUtils(6000);
		String tid = mApplication.getMyUserInfo().getId();
		requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("tid", tid);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/teacher/tp_notice_center"), requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply whose success flag is false, or a body that fails to parse, changes
				// nothing and shows no message; only a transport failure shows the toast.
				if (responseInfo != null) {
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						boolean isSuccess = object.getBoolean("success");
						if (isSuccess) {
							String obj = object.getString("obj");
							// noticeMessageInfos keeps the last parsed list, but the rows on
							// screen come from the adapter's own copy.
							noticeMessageInfos = FastJsonUtil.parseArray(obj, NoticeMessageInfo.class);
							mPushMessageAdapter.addData(noticeMessageInfos);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				toToast("数据请求失败，请检查网络连接");
			}
		});
	}
	@Override
	public void onRefresh() {
		// The request starts one second after the pull, and the refresh header closes right after
		// sending it, before the reply arrives. The rows update later from onSuccess.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				RequestNotice();
				mXListView.stopRefresh();
				mXListView.setRefreshTime(CommonUtil.getCharacterAndNumber());
			}
		}, 1000);
	}

	/**
	 * Left empty, as paging is disabled in initContentView.
	 */
	@Override
	public void onLoadMore() {
		
	}
	/**
	 * Adapter that holds its own copy of the notices and shows order and course notices.
	 */
	private class JPushMessageAdapter extends BaseAdapter{
		private List<NoticeMessageInfo> datas = new ArrayList<NoticeMessageInfo>();
		public JPushMessageAdapter() {
		}
		/**
		 * An empty result keeps the old rows: a refresh that returns [] leaves the last non-empty
		 * list on screen, though the list is still told to redraw.
		 */
		public void addData(List<NoticeMessageInfo> parseArray) {
			if (parseArray.size() > 0) {
				datas.clear();
				datas.addAll(parseArray);
			}
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids follow row order and do not stay with a notice
			// across reloads.
			return position;
		}
		/**
		 * This is a shared field rather than a local; each getView call sets it before use, so it
		 * holds the holder of the row being bound.
		 */
		ViewHolder viewHolder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A newly inflated row has its views looked up once and stored as the tag, and a
			// recycled row reuses that holder.
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_jpush_message_xlistview, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_message_logo = (ImageView)convertView.findViewById(R.id.iv_message_logo);
				viewHolder.tvContents = (TextView)convertView.findViewById(R.id.tv_connents);
				viewHolder.tvDate = (TextView)convertView.findViewById(R.id.tv_time);
				viewHolder.tv_message_type = (TextView)convertView.findViewById(R.id.tv_message_type);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			// Type 1 is shown as an order notice and every other type as a course notice, as a tap
			// opens them. The date is cleared first, so an empty time does not keep a recycled one.
			NoticeMessageInfo noticeMessageInfo = datas.get(position);
			viewHolder.tvDate.setText("");
			
			int mtype = noticeMessageInfo.getMtype();
			String course_name = noticeMessageInfo.getCourse_name();
			if (mtype == 1) {// 订单通知
				String price = noticeMessageInfo.getPrice();
				String ord_time = noticeMessageInfo.getOrd_time();
				viewHolder.iv_message_logo.setImageResource(R.drawable.icon_order);
				viewHolder.tv_message_type.setText("订单通知");
				viewHolder.tvContents.setText(getOrderMessage(course_name, price));
				// An empty time leaves the date blank.
				if (!TextUtils.isEmpty(ord_time)) {
					viewHolder.tvDate.setText(ord_time);
				}
			}else {// 课程通知
				String curtime = noticeMessageInfo.getCurtime();
				String btime = noticeMessageInfo.getBtime();
				String etime = noticeMessageInfo.getEtime();
				String address = noticeMessageInfo.getAddress();
				String mtime = noticeMessageInfo.getMtime();
				viewHolder.tv_message_type.setText("课程通知");
				viewHolder.iv_message_logo.setImageResource(R.drawable.icon_message_course);
				viewHolder.tvContents.setText(getMessageItem2(course_name, curtime, btime, etime, address));
				if (!TextUtils.isEmpty(mtime)) {
					viewHolder.tvDate.setText(mtime);
				}
			}
			return convertView;
		}
		class ViewHolder{
			ImageView iv_message_logo;
			TextView tvContents,tv_message_type,tvDate;
		}
		/**
		 * 第一类
		 */
		private Spanned getOrderMessage(String courseName, String coursePrice){
			// Both values get the same orange font tag and are placed into the order string
			// resource's format slots, and the result is parsed as HTML into styled text.
			String mCourseName = "<font size=\"28px\" color=\"#FC9344\">"+courseName+"</font>";
			String mCoursePrice = "<font size=\"28px\" color=\"#FC9344\">"+coursePrice+"</font>";
			String message = mContext.getResources().getString(R.string.message_center_order, mCourseName,mCoursePrice);
			return Html.fromHtml(message);
		}
		/**
		 * 第二类
		 */
		private Spanned getMessageItem2(String courseName, String date , String Btime,String Etime, String address){
			// Works like getOrderMessage, but with five values: course, date, begin time, end time
			// and address, passed to the course string resource in that order.
			String mCourseName = "<font size=\"28px\" color=\"#FC9344\">"+courseName+"</font>";
			String mDate = "<font size=\"28px\" color=\"#FC9344\">"+date+"</font>";
			String bTime = "<font size=\"28px\" color=\"#FC9344\">"+Btime+"</font>";
			String etime = "<font size=\"28px\" color=\"#FC9344\">"+Etime+"</font>";
			String mAddress = "<font size=\"28px\" color=\"#FC9344\">"+address+"</font>";
			String message = mContext.getResources().getString(R.string.message_center_course,mCourseName,mDate, bTime,etime, mAddress);
			return Html.fromHtml(message);
		}
	}
}
