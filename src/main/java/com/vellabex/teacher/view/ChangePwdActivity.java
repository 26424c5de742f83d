/*
 * Validates an old password, a new one and its confirmation, then asks UserBiz to change the
 * password for the username cached in ACache. comitModify performs the checks and sends the
 * request. onNetworkResult closes the progress dialog and reports the server's verdict; on success
 * it also drops the cached password and leaves the screen.
 */
package com.vellabex.teacher.view;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.utils.ACache;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class ChangePwdActivity extends BaseActivity {
	private ImageView ivBack;
	private Button subBtn;
	private EditText etOldpwd;
	private EditText etNewpwd;
	private EditText etNewsecpwd;
	private ACache aCache;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_change_pwd);
		alterNotificationBarBackground();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		subBtn = (Button) findViewById(R.id.subbtn);
		etOldpwd = (EditText) findViewById(R.id.oldpwd);
		etNewpwd = (EditText) findViewById(R.id.newpwd);
		etNewsecpwd = (EditText) findViewById(R.id.newsecpwd);

	}

	@Override
	public void initDatas() {
		// Both comitModify and onNetworkResult use this cache handle, so it must be set before the
		// submit button can be handled.
		aCache = ACache.get(this);

	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		subBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			onBackPressed();
		} else if (v == subBtn) {
			comitModify();
		}

	}
	/**
	 * Each field is trimmed and checked in turn, and the first failure stops the method. An empty
	 * field gives a toast, while a field shorter than six characters gets an inline error, so
	 * "abc12" (five characters) is rejected. After that the two new entries must match each other
	 * and differ from the old one.
	 */
	public void comitModify() {
		String oldpwd = etOldpwd.getText().toString().trim();
		if (!TextUtils.isEmpty(oldpwd)) {
			if (oldpwd.length() < 6) {
				etOldpwd.setError("密码至少6位");
				return;
			}

		} else {
			toToast("请输入旧密码");
			return;
		}

		String Newpwd = etNewpwd.getText().toString().trim();
		if (!TextUtils.isEmpty(Newpwd)) {
			if (Newpwd.length() < 6) {
				etNewpwd.setError("新密码至少6位");
				return;
			}

		} else {
			toToast("请输入新密码");
			return;
		}
		String Newsecpwd = etNewsecpwd.getText().toString().trim();
		if (!TextUtils.isEmpty(Newsecpwd)) {
			if (Newsecpwd.length() < 6) {
				etNewsecpwd.setError("确认新密码至少6位");
				return;
			}

		} else {
			toToast("请输入确认新密码");
			return;
		}
		if (!Newsecpwd.equals(Newpwd)) {
			toToast("两次输入的新密码不一致");
			return;
		}
		if (oldpwd.equals(Newpwd) || oldpwd.equals(Newsecpwd)) {
			toToast("新旧密码不能相同");
			return;
		}
		// Without a cached username the request is not sent, and the user is asked to log in.
		String username = aCache.getAsString("username");
		if (TextUtils.isEmpty(username)) {
			toToast("请先登录");
			return;
		}
		UserBiz.getInstance(mContext).ChangePwd(username, oldpwd, Newpwd);
	}

	@Override
	public void onNetworkResult(Controls.ConnectState connectState, int control,
			String resoult) {
		UserBiz.getInstance(this).closeProgressDialog();
		if (connectState == Controls.ConnectState.Failure) {
			toToast("请求失败，请检查网络连接");
		} else if (control == Controls.CONTROL_CHAGE_PWD) {
			try {
				JSONObject object = new JSONObject(resoult);
				boolean isSuccess = object.getBoolean("success");
				if (isSuccess) {
					toToast("密码修改成功");
					// Removing the cached entry means the cache no longer holds the old password
					// after the change.
					aCache.remove("password");
					onBackPressed();
				} else {
					toToast(object.getString("msg"));
				}

			} catch (Exception e) {
				// A reply that is not valid JSON or lacks "success" is reported with the same
				// message as a network failure.
				e.printStackTrace();
				toToast("请求失败，请检查网络连接");
			}

		}
	}

	protected void onDestroy() {
		super.onDestroy();
		UserBiz.getInstance(this).closeBiz();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}

}
