package com.vellabex.teacher.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.fragment.CenterFragment;
import com.vellabex.teacher.fragment.HomeFragment;
import com.vellabex.teacher.fragment.MessageFragment;
import com.vellabex.teacher.info.HintMessageInfo;
import com.vellabex.teacher.info.JPushMessageInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.IMManager;
import com.vellabex.teacher.utils.UpdateManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**                 
 * 主页 包含三个Fragment 
 */
public class MainActivity extends BaseActivity implements
	ViewPager.OnPageChangeListener, EMEventListener {
	
	private List<BaseFragment> mFragments;
	public static ViewPager mViewPager;
	private Button[] btnTabs;
	private int index;
	private HomeFragment mHomeFragment;
	private MessageFragment messageFragment;
	private CenterFragment mCenterFragment;
	private ViewPagerAdapeter mAdapter;
	private static MainActivity mMainActivity;
	
	private long mExitTime;
	private TextView tvUnreadLabel;
	private MessageReceiver mMessageReceiver;
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.vellabex.app.JPush.MESSAGE_RECEIVED_ACTION";
		
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_main);
		alterNotificationBarBackground();
		// The receiver is registered here and unregistered in onDestroy. The two calls must stay
		// paired.
		registerMessageReceiver();
		// getInstance returns this activity. onDestroy clears it only if it still points here, so
		// a newer instance is not wiped.
		mMainActivity = this;
	}
	
	public static MainActivity getInstance(){
		return mMainActivity;
	}
	
	@Override
	public void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager1);
		tvUnreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		// Tab indices 0 to 2 must match the fragment order in initDatas and the pager positions.
		btnTabs = new Button[3];
		btnTabs[0] = (Button) findViewById(R.id.btn_main);
		btnTabs[1] = (Button) findViewById(R.id.btn_chat);
		btnTabs[2] = (Button) findViewById(R.id.btn_center);
		btnTabs[0].setSelected(true);
		tvUnreadLabel.setVisibility(View.GONE);
	}
	
	@Override
	public void initLists() {
		mViewPager.setOnPageChangeListener(this);
		btnTabs[0].setOnClickListener(this);
		btnTabs[1].setOnClickListener(this);
		btnTabs[2].setOnClickListener(this);
	}
	
	@Override
	public void initDatas() {
		mFragments = new ArrayList<BaseFragment>();
		mHomeFragment = new HomeFragment();
		messageFragment = new MessageFragment();
		mCenterFragment = new CenterFragment();
		mFragments.add(mHomeFragment);
		mFragments.add(messageFragment);
		mFragments.add(mCenterFragment);
		mAdapter = new ViewPagerAdapeter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// With a limit of 3 and three pages, every fragment stays alive. This lets refresh and
		// setData run on them whatever page is showing.
		mViewPager.setOffscreenPageLimit(3);
		
		// A non-empty "url" extra opens the copy-link dialog once, when the screen starts.
		String url= getIntent().getExtras().getString("url");
		if (!TextUtils.isEmpty(url) && url!= null) {
			showDialog(url);
		}
		UpdateVersion();	
	}
	private void UpdateVersion() {
		// Version check sent as a POST with a 6000 ms timeout. A failed request is ignored, and a
		// bad reply is only logged.
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("port","3");
		params.addBodyParameter("oversion",UpdateManager.getAppVersion(mContext));
		HttpUtils httpUtils = new HttpUtils(6000);    
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/getversion"),
			params, new  RequestCallBack<String>() {    
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (responseInfo != null) UpdateManager.checkFromJSONString(MainActivity.this,responseInfo.result);
				} catch (Exception e) {e.printStackTrace();}
			}
			@Override
			public void onFailure(HttpException error, String msg) {}
		});  
	}
	
	private class ViewPagerAdapeter extends FragmentPagerAdapter{
		public ViewPagerAdapeter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
	
	@Override
	public void onClick(View view) {
		// A click from any other view leaves index unchanged and reselects the current tab.
		if (view == btnTabs[0]) index = 0;
		else if (view == btnTabs[1]) index = 1;
		else if (view == btnTabs[2]) index = 2;
		TabSelected(index);
	}

	private void TabSelected(int index){
		switch (index) {
		case 0:		
			btnTabs[0].setSelected(true);
			btnTabs[1].setSelected(false);
			btnTabs[2].setSelected(false);
			break;
		case 1:
			btnTabs[0].setSelected(false);
			btnTabs[1].setSelected(true);
			btnTabs[2].setSelected(false);
			// Opening the message tab clears and hides the unread badge.
			if (tvUnreadLabel.getVisibility() == View.VISIBLE) {
				tvUnreadLabel.setText("");
				tvUnreadLabel.setVisibility(View.GONE);
			}
			break;
		case 2:
			btnTabs[0].setSelected(false);
			btnTabs[1].setSelected(false);
			btnTabs[2].setSelected(true);
			break;
		}
		// Switches without animation. When the page actually changes, onPageSelected calls back
		// here with the same index, which only repeats the same selection.
		mViewPager.setCurrentItem(index, false);
		
	}
	
	@Override
	public void onNetworkResult(Controls.ConnectState nState, int control, String resoult) {
		MainBiz.getInstance(this).closeProgressDialog();
		if (nState == Controls.ConnectState.Failure) {
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 6: 首页提示信息
		if (control == Controls.CONTROL_GET_HINTMESSAGE) {
			// A parse failure is swallowed and leaves the home fragment showing its old data.
			System.out.println("信息" + resoult);
			try {
				JSONObject object = new JSONObject(resoult);
				boolean isSuccess = object.getBoolean("success");
				if (isSuccess) {
					String data = object.getString("obj");
					HintMessageInfo mHintMessageInfo = FastJsonUtil.parseObject(data, HintMessageInfo.class);
					mHomeFragment.setData(mHintMessageInfo);
				}
			} catch (Exception e) {}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				toToast("再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				mApplication.close();
				super.onBackPressed();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) { }

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
	public void onPageSelected(int position) {
		// Returning to the home page refetches the hint message. The reply arrives as
		// CONTROL_GET_HINTMESSAGE in onNetworkResult.
		if (position==0) MainBiz.getInstance(mContext).getHintMessage(mApplication.getMyUserInfo().getId());
		TabSelected(position);
	}
	
	private void showDialog(final String url){
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// The dialog is shown before its content is set. An AlertDialog sets up its own layout
		// when first shown, which would replace content set earlier.
		dialog.show();
		View v = View.inflate(mContext, R.layout.dialog_finish_userinfo, null);
		dialog.setContentView(v);
		TextView tvUrl = (TextView) v.findViewById(R.id.textView3);
		Button btnCopyUrl = (Button) v.findViewById(R.id.button1);
		
		tvUrl.setText(url);

		btnCopyUrl.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				ClipboardManager mClipboard;
				mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the exact URL shown in the dialog as plain text, then closes the dialog.
				ClipData clip = ClipData.newPlainText("URL",url);
				mClipboard.setPrimaryClip(clip);
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onStart() {
		// 注册一个监听消息事件的listener
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck });
		super.onStart();
	}
	@Override
	protected void onResume() {
		// isForeground is true only between onResume and onPause.
		isForeground = true;
		MobclickAgent.onResume(this);//集成友盟统计
		messageFragment.refresh();
		UserInfo mUserInfo = mApplication.getMyUserInfo();
		String HX_account = mUserInfo.getHX_account();
		String HX_pwd = mUserInfo.getHX_pwd();
		// Logs in to the chat server on every resume, but only when both credentials are
		// non-empty.
		if(!TextUtils.isEmpty(HX_account) && !TextUtils.isEmpty(HX_pwd))
			IMManager.login(this,mUserInfo.getHX_account(),mUserInfo.getHX_pwd());// 调用sdk登陆方法登陆聊天服务器
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
		MainBiz.getInstance(this).closeBiz();
		EMChatManager.getInstance().unregisterEventListener(this);
		if (mMainActivity == this) mMainActivity = null;
	}
	//-------------------------------聊天和极光------------------------------
	private boolean isForeground;
	public boolean isForeground(){
		return isForeground;
	}
	private ArrayList<JPushMessageInfo> jPushMessageInfos;
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Events can arrive off the UI thread, so view updates are posted to it. The broadcast
		// receiver also calls this with a null event.
		runOnUiThread(new Runnable() {
			public void run() {
				messageFragment.refresh();
				if(getUnreadMessageNumber() > 0) {
					// While the message tab is selected, the badge stays hidden whatever the
					// count.
					if(index == 1){
						tvUnreadLabel.setVisibility(View.GONE);
						tvUnreadLabel.setText("");
					} else {
						tvUnreadLabel.setVisibility(View.VISIBLE);
						tvUnreadLabel.setText(String.valueOf(getUnreadMessageNumber()));
					}
				} else {
					tvUnreadLabel.setVisibility(View.GONE);
				}
			}
		});
	}
	public synchronized int getUnreadMessageNumber(){
		int chatSize = IMManager.getUnreadMessageCount();
		// The receiver replaces this list with a single entry each time, so orderSize is 0 or 1.
		// For example, 4 unread chats plus one push gives 5.
		int orderSize = jPushMessageInfos == null ? 0 : jPushMessageInfos.size();
		return orderSize + chatSize;
	}

	@Override
	protected void onPause() {
		isForeground = false;
		MobclickAgent.onPause(this);//集成友盟统计
		super.onPause();
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				JPushMessageInfo jPushMessageInfo = new JPushMessageInfo(messge, extras);
				
				// Each push message creates a new list holding only that message.
				jPushMessageInfos = new ArrayList<JPushMessageInfo>();
				jPushMessageInfos.add(jPushMessageInfo);
				onEvent(null);
				
			}
		}
	}
	private void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		// The highest priority that IntentFilter allows for ordinary receivers. It decides the
		// order of delivery for ordered broadcasts.
		mIntentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		mIntentFilter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, mIntentFilter);
	}
}
