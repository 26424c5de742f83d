package com.vellabex.teacher.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.info.UserInfo;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 个人中心 意见反馈 界面
 */

public class FeekBackActivity extends BaseActivity {
	private ImageView ivBack;
	private Button btnSend;
	private EditText etConnetns;
	
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_feekback);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnSend = (Button) findViewById(R.id.btn_send);
		etConnetns = (EditText) findViewById(R.id.et_connents);
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == ivBack) onBackPressed();
		else if (view == btnSend) send();
	}
	
	/**
	 * Trims the text and sends nothing if the result is empty, showing a toast instead. If no user
	 * info is held, nothing is sent and no message is shown. The reply arrives in onNetworkResult
	 * under CONTROL_FEEKBACK.
	 */
	private void send(){
		String connents = etConnetns.getText().toString().trim();
		if (TextUtils.isEmpty(connents) || connents == null) {toToast("您未填写反馈内容");return;}
		UserInfo userInfo = mApplication.getMyUserInfo();
		if (userInfo != null) UserBiz.getInstance(mContext).sendFeedback(userInfo.getAccount_id(),connents);
	}
	
	@Override
	public void onNetworkResult(Controls.ConnectState nState, int control, String resoult) {
		// The progress dialog is closed before anything else, so it also closes on failures and on
		// other control codes.
		UserBiz.getInstance(this).closeProgressDialog();
		if (nState == Controls.ConnectState.Failure) {toToast("请求失败");return;}
		// 351: 发送反馈
		if (control == Controls.CONTROL_FEEKBACK) {
			try {
				// If "success" or "msg" is missing or the body is not JSON, the exception is only
				// logged and no toast is shown.
				JSONObject object=new JSONObject(resoult);
				boolean isSuccess=object.getBoolean("success");
				// Only a successful send clears the text and leaves the screen. On a server error
				// the text stays so the user can resend it.
				if (isSuccess) {
					toToast("发送成功");
					etConnetns.setText("");
					onBackPressed();
				}else {
					toToast(object.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the shared UserBiz before the activity is torn down.
		UserBiz.getInstance(mContext).closeBiz();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);//集成友盟统计
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);//集成友盟统计
		super.onPause();
	}
}
