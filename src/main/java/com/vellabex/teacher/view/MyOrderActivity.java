/*
 * Shows the signed-in user's orders in two tabs, pending payment (0) and completed (1), in a
 * pull-to-refresh list that loads further pages on demand. Tab taps, refresh and load-more each
 * set the page counter p_id and the tab selectedType, then call selectedType(int), which recolours
 * the tabs and asks UserBiz for that page. The reply arrives in onNetworkResult, which replaces
 * the list on page 1 or appends to it otherwise, hands the whole list to the adapter and switches
 * the empty-state view. Tapping a row passes that order and the current tab to OrderInfoActivity.
 */
package com.vellabex.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.custom.CircleImageView;
import com.vellabex.teacher.custom.XListView;
import com.vellabex.teacher.info.CommonInfo;
import com.vellabex.teacher.info.OrderInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener {
	private ImageView ivBack;
	public LinearLayout llIsOrder;
	private XListView orderLV;
	private XListViewAdapter orderAdapter;
	private List<OrderInfo> orderInfos;
	private Handler mHandler;
	private RelativeLayout relNoPayOrder, relPayedOrder;
	private TextView tvChat, tvLink, view1, view2;
	/**
	 * Page number sent with each request, where 1 means the reply replaces the list and higher
	 * values append to it. Tab switches and refresh reset it to 1, and each load-more raises it by
	 * one.
	 */
	private int p_id = 1;
	/**
	 * Current tab, 0 for pending and 1 for completed, which is also forwarded to the detail screen
	 * as "OrderStatus".
	 */
	private int selectedType;
	public static final String ORDER_STATUS_1 = "0";		// 待支付
	public static final String ORDER_STATUS_2 = "1";		// 已完成
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_myorder);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		orderLV = (XListView) findViewById(R.id.XLv_order);
		llIsOrder = (LinearLayout) findViewById(R.id.order_frg_linearlayout);
		relNoPayOrder = (RelativeLayout) findViewById(R.id.rel_no_payOrder);
		relPayedOrder = (RelativeLayout) findViewById(R.id.rel_payed_order);
		tvChat = (TextView) findViewById(R.id.tv_chat);
		tvLink = (TextView) findViewById(R.id.tv_linkman);
		view1 = (TextView) findViewById(R.id.view1);
		view2 = (TextView) findViewById(R.id.view2);
		orderInfos = new ArrayList<OrderInfo>();
	}
	
	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		relNoPayOrder.setOnClickListener(this);
		relPayedOrder.setOnClickListener(this);
		llIsOrder.setOnClickListener(this);
		// 下拉刷新和上拉加载更多
		orderLV.setPullLoadEnable(false);
		orderLV.setPullRefreshEnable(true);
		orderLV.setXListViewListener(this);
		orderLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one above the index in orderInfos, so position 1 opens
				// orderInfos.get(0).
				OrderInfo orderInfo = orderInfos.get(position -1);
				if(orderInfo != null){
					Bundle bundle = new Bundle();
					bundle.putSerializable("OrderInfo", orderInfo);
					bundle.putSerializable("OrderStatus", selectedType);
					startActivityNotFinish(OrderInfoActivity.class, bundle);
				}
			}
		});
	}
	
	@Override
	public void initDatas() {
		mHandler = new Handler();
		// The starting tab comes from the "index" extra of the launching intent, so that intent
		// must carry extras.
		selectedType = getIntent().getExtras().getInt("index");
		selectedType(selectedType);
		orderAdapter = new XListViewAdapter();
		orderLV.setAdapter(orderAdapter);
	}

	@Override
	public void onClick(View view) {
		if (view == ivBack) {
			onBackPressed();
		} else if (view == relNoPayOrder){
			// 待支付
			selectedType = 0;
			// Resetting to page 1 makes the reply replace the list instead of appending to the
			// other tab's orders.
			p_id = 1;
			selectedType(selectedType);
		} else if(view == relPayedOrder){
			// 已完成
			selectedType = 1;
			p_id = 1;
			selectedType(selectedType);
		}
	}
	
	/**
	 * @param selectedType。0:待支付;1:已完成
	 * 
	 */
	private void selectedType(int selectedType) {
		// Reads the field p_id rather than a parameter, so callers must set the page before
		// calling.
		String p_id2 = String.valueOf(p_id);
		UserInfo myUserInfo = mApplication.getMyUserInfo();
		if(selectedType == 0){
			tvChat.setTextColor(getResources().getColor(R.color.mainColor));
			tvLink.setTextColor(getResources().getColor(R.color.TextColor_333333));
			view1.setBackgroundColor(getResources().getColor(R.color.mainColor));
			view2.setBackgroundColor(getResources().getColor(R.color.white));
			// Without a signed-in user no request is sent and the list stays as it is.
			if(myUserInfo != null){
				UserBiz.getInstance(this).ShowOrder(myUserInfo.getId(), ORDER_STATUS_1, p_id2);
			}
		} else if(selectedType == 1){
			tvChat.setTextColor(getResources().getColor(R.color.TextColor_333333));
			tvLink.setTextColor(getResources().getColor(R.color.mainColor));
			view1.setBackgroundColor(getResources().getColor(R.color.white));
			view2.setBackgroundColor(getResources().getColor(R.color.mainColor));
			if(myUserInfo != null){
				UserBiz.getInstance(this).ShowOrder(myUserInfo.getId(), ORDER_STATUS_2, p_id2);
			}
		}
		
	}
	
	@Override
	public void onNetworkResult(Controls.ConnectState state, int control, String resoult) {
		// The progress dialog is closed for every reply, failed or not, before the control code is
		// checked.
		UserBiz.getInstance(this).closeProgressDialog();
		if (state == Controls.ConnectState.Failure) {
			toToast("请求失败");
		} else if (control == Controls.CONTROL_SHOW_ORDER) {
			System.out.println("订单="+resoult);
			// When isSuccess is false, the list and views are left untouched.
			CommonInfo commonInfo = JSONUtil.parserOrderJson(resoult);
			boolean isSuccess = commonInfo.isSuccess();
			if(isSuccess){
				List<OrderInfo> orderInfos2 = commonInfo.getOrderInfos();
				// An empty later page changes nothing. An empty page 1 (a tab or refresh with no
				// orders) clears the list and shows the empty-state view.
				if(orderInfos2.size() > 0 || p_id == 1){
					orderLV.setPullLoadEnable(true);
					// This is decided by p_id as it stands when the reply arrives.
					if (p_id == 1) {
						orderInfos.clear();
						orderInfos.addAll(orderInfos2);
						// Passes the activity's own list, and the adapter copies its contents into
						// a separate list.
						orderAdapter.addOrderData(orderInfos);
					} else {
						orderInfos.addAll(orderInfos2);
						orderAdapter.addOrderData(orderInfos);
					}
					if(orderInfos.size() > 0){
						llIsOrder.setVisibility(View.GONE);
						orderLV.setVisibility(View.VISIBLE);
					} else {
						llIsOrder.setVisibility(View.VISIBLE);
						orderLV.setVisibility(View.GONE);
					}
					// 设置加载更多
					if(orderInfos2.size() < 16){
						toToast("没有更多了");
						orderLV.setPullLoadEnable(false);
					}
				}
			}
		}
	}
	
	
	
	private class XListViewAdapter extends BaseAdapter{
		
		private List<OrderInfo> mOrderInfos = new ArrayList<OrderInfo>();
		private ViewHolder viewHolder;
		
		/**
		 * Replaces the adapter's copy with the given list's contents and redraws. An empty list is
		 * ignored, so the rows shown stay as they were. It also calls UserBiz closeBiz each time
		 * it accepts data.
		 */
		public void addOrderData(List<OrderInfo> orderInfos) {
			if (orderInfos.size() > 0) {
				UserBiz.getInstance(mContext).closeBiz();
				mOrderInfos.clear();
				mOrderInfos.addAll(orderInfos);
				notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return mOrderInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mOrderInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag
			// only when no old row is offered.
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.order_xlistview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.circleImageView = (CircleImageView) convertView.findViewById(R.id.iv_head);
				viewHolder.tvAddTime = (TextView) convertView.findViewById(R.id.tv_add_time);
				viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_userName);
				viewHolder.tvCourseName = (TextView) convertView.findViewById(R.id.tv_courseName);
				viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
				viewHolder.tvTeacheTime = (TextView) convertView.findViewById(R.id.tv_teacheTime);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			OrderInfo orderInfo = mOrderInfos.get(position);
			// The head image URL is the head-image base from HttpUri followed by the order's
			// imgurl.
			ImageLoadHelder.getInstance(mContext).load(viewHolder.circleImageView, HttpUri.getHeadimageUri()+orderInfo.getImgurl());
			viewHolder.tvAddTime.setText(orderInfo.getOrd_time());
			viewHolder.tvUserName.setText(orderInfo.getRealname());
			// Subject and grade names are joined with no separator.
			viewHolder.tvCourseName.setText(orderInfo.getSubject_name()+orderInfo.getGrade_name());
			viewHolder.tvPrice.setText("￥"+orderInfo.getPrice());
			viewHolder.tvTeacheTime.setText(orderInfo.getStudy_time()+"个学时");
			return convertView;
		}
		
		class ViewHolder{
			private CircleImageView circleImageView;
			private TextView tvAddTime;
			private TextView tvUserName;
			private TextView tvCourseName;
			private TextView tvPrice;
			private TextView tvTeacheTime;
		}
	}
	
	@Override
	public void onRefresh() {
		// The request goes out one second after the pull, and the refresh indicator stops right
		// after sending, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				p_id = 1;
				selectedType(selectedType);
				orderLV.stopRefresh();
				orderLV.setRefreshTime(CommonUtil.getCharacterAndNumber());
			}
		}, 1 * 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMoreItems();
				orderLV.stopLoadMore();
			}
		}, 1 * 1000);
	}

	private void loadMoreItems() {
		// Raises the page before requesting, so each load-more asks for the next page of the
		// current tab.
		p_id += 1;
		selectedType(selectedType);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the UserBiz work tied to this screen when it is destroyed.
		UserBiz.getInstance(this).closeBiz();
	}
	
	@Override
	protected void onResume() {
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
