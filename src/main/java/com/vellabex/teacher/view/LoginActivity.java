package com.vellabex.teacher.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.JPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面 Activity
 */

public class LoginActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {
	private EditText etUserName;
	private EditText etPassword;
	private Button btnLogin;
	private TextView tvRegiest;
	private TextView tvForgetPassword;
	private String username;
	private String password;
	private ACache mCache;
	private ImageView ivClearUserName;
	private ImageView ivClearPwd;
	private long mExitTime;
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initViews() {
		ivClearUserName = (ImageView) findViewById(R.id.iv_clearUserName);
		ivClearPwd = (ImageView) findViewById(R.id.iv_clearPwd);
		tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);
		btnLogin = (Button) findViewById(R.id.btn_Login);
		tvRegiest = (TextView) findViewById(R.id.tv_Regiest);
		etUserName = (EditText) findViewById(R.id.et_userName);
		etPassword = (EditText) findViewById(R.id.et_password);
		// The GO action is what the password listener below treats as a submit, so the keyboard
		// key logs in directly.
		etPassword.setImeOptions(EditorInfo.IME_ACTION_GO);
	}

	@Override
	public void initDatas() {
		try {
			// Prefills both fields from the cache written by saveUser. A missing or empty entry
			// leaves its field blank. Any exception is only logged, so the screen still opens.
			mCache = ACache.get(this);
			username = mCache.getAsString("username");
			password = mCache.getAsString("password");
			if (username != null && !username.equals("")) etUserName.setText(username);
			if (password != null && !password.equals("")) etPassword.setText(password);
		} catch (Exception e) {e.printStackTrace();}
	}

	@Override
	public void initLists() {
		btnLogin.setOnClickListener(this);
		tvRegiest.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
		ivClearUserName.setOnClickListener(this);
		ivClearPwd.setOnClickListener(this);
		etUserName.setOnFocusChangeListener(this);
		etPassword.setOnFocusChangeListener(this);
		etUserName.addTextChangedListener(this);
		etPassword.addTextChangedListener(this);
		
		etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int actionID, KeyEvent arg2) {
				boolean handled = false;
				// NEXT or DONE on the username field moves focus to the password field and puts
				// the cursor after any prefilled text.
				if (actionID == EditorInfo.IME_ACTION_NEXT || actionID == EditorInfo.IME_ACTION_DONE) {
					etPassword.setFocusable(true);
					etPassword.requestFocus();
					etPassword.setSelection(etPassword.getText().length());
					handled = true;
				}
				return handled;
			}
		});
		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int actionID, KeyEvent event) {
						boolean handled = false;
						// Also accepts the Enter key from a hardware keyboard. The event is null
						// for soft keyboard actions, hence the null check.
						if (actionID == EditorInfo.IME_ACTION_GO
								|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
							parserLogin();
							handled = true;
						}
						return handled;
					}
			});
	}

	@Override
	public void onClick(View view) {
		if (view == btnLogin) parserLogin();
		else if (view == ivClearUserName) etUserName.setText("");
		else if (view == ivClearPwd) {etPassword.setText("");mCache.remove("password");}
		else if (view == tvRegiest)  startActivity(RegisterActivity.class);
		else if (view == tvForgetPassword) {
			Bundle bundle = new Bundle();bundle.putInt("position", 6);
			startActivityNotFinish(MyDataActivity.class, bundle);
		}
	}
	/**
	 * 登陆操作
	 */
	private void parserLogin() {
		// The trimmed values are kept in the fields because saveUser and the push alias read them
		// after the reply arrives.
		username = etUserName.getText().toString().trim();
		password = etPassword.getText().toString().trim();

		if (TextUtils.isEmpty(username) || username == null || TextUtils.isEmpty(password) || password == null) {
			toToast("用户名(密码)不能为空");
			return;
		}
		UserBiz.getInstance(this).login(username,password);
	}
	@Override
	public void onNetworkResult(Controls.ConnectState nState, int control, String resoult) {
		UserBiz.getInstance(this).closeProgressDialog();
		if (nState == Controls.ConnectState.Failure) {toToast("请求失败");return;}
		// 50: 登录
		if (control == Controls.CONTROL_LOGIN) {
			try {
				JSONObject object = new JSONObject(resoult);
				boolean isSuccess = object.getBoolean("success");
				if (isSuccess) {
					// The success toast is shown before parsing. If "obj" does not parse into a
					// UserInfo, the method returns and the user stays on this screen.
					String datas = object.getString("obj");
					toToast("登录成功");
					
					UserInfo userInfo = FastJsonUtil.parseObject(datas,UserInfo.class);
					if (userInfo == null) return;
					JPushManager.setAlia(mContext,username);				
					// The user info must be set before MainActivity starts, because its onResume
					// and page handling read it without a null check.
					mApplication.setMyUserInfo(userInfo);
					saveUser();
					// MainActivity reads "url" from its extras, so the bundle must be passed. An
					// empty value means no link dialog is shown.
					Bundle bundle = new Bundle();bundle.putString("url", "");
					startActivity(MainActivity.class,bundle);
				}else {
					toToast("账号或者密码错误");
				}
			} catch (JSONException e) {e.printStackTrace();}
		}
	}
	
	public void saveUser() {
		// 保存 7 天
		mCache.put("username", username, 604800);
		mCache.put("password", password, 604800);
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// The clear icon for a field shows only while that field has focus and holds at least one
		// character.
		if (view == etUserName) {
			if (hasFocus && etUserName.length()>=1) ivClearUserName.setVisibility(View.VISIBLE);
			else ivClearUserName.setVisibility(View.GONE);
		}
		if (view == etPassword) {
			if (hasFocus && etPassword.length()>=1) ivClearPwd.setVisibility(View.VISIBLE);
			else ivClearPwd.setVisibility(View.GONE);
		}
	}
	@Override
	public void afterTextChanged(Editable arg0) {
		// The same watcher serves both fields, so both icons are rechecked whatever field changed.
		if (etUserName.length()>=1 && etUserName.isFocused()) ivClearUserName.setVisibility(View.VISIBLE);
		else ivClearUserName.setVisibility(View.GONE);
		
		if (etPassword.length()>=1 && etPassword.isFocused()) ivClearPwd.setVisibility(View.VISIBLE);
		else ivClearPwd.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) { }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserBiz.getInstance(this).closeBiz();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first Back press, or one more than 2000 ms after the last, only warns and records
			// the time. A second press within 2000 ms closes the app. Back is always consumed.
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
