/*
 * Runs the registration screen. Watchers on the phone, password and verification-code fields
 * enable or grey out the code and register buttons. Three POST requests then run in sequence. A
 * successful code request posts to the shared handler, which locks the phone field and starts a
 * one-second Timer countdown. Registration is sent only once that timer exists. A successful
 * registration logs in at once with the same phone and password, stores the user, and opens the
 * main screen. initViews must run before initLists, because the listeners attach to the views it
 * looks up.
 */
package com.vellabex.teacher.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.info.registInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.UserUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

	private ImageView ivBack;
	/** 手机号码 **/
	private EditText etPhone;
	/** 密码 **/
	private EditText etPassWord;
	/** 验证码 **/
	private EditText etCode;
	/** 推荐人邀请码 **/
	private EditText etInviteCode;
	/** 清空手机输入框 **/
	private ImageView ivClearPhone;
	/** 清空密码输入框 **/
	private ImageView ivClearPassWord;
	/** 拿验证码 **/
	private Button btnGetCode;
	/** 完成注册 **/
	private Button btnRegister;

	private RadioGroup radioGroup;

	// 输入是否有效的标记
	private boolean isInputValid;

	private String phone = "";
	private String password = "";
	private String code = "";
	/**
	 * Account group sent with registration; 9 matches the default radio0 choice, and
	 * onCheckedChanged switches it between 9 and 10.
	 */
	private int GroupID = 9;

	/**
	 * Created in initDatas and reused for the code and register requests; the login request builds
	 * its own instance.
	 */
	private HttpUtils httpUtils;
	private ACache mCache;
	private RequestParams requestParams;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_register);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1_register);
		etPhone = (EditText) findViewById(R.id.et_register_phone);
		etPassWord = (EditText) findViewById(R.id.et_register_password);
		etCode = (EditText) findViewById(R.id.et_code);
		etInviteCode = (EditText) findViewById(R.id.et_invite_code);
		ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
		ivClearPassWord = (ImageView) findViewById(R.id.iv_clear_password);
		btnGetCode = (Button) findViewById(R.id.btn_getCode);
		btnRegister = (Button) findViewById(R.id.btn_send_register);

		// Gives the code field a Go key, which onEditorAction treats as a request to finish
		// registration.
		etCode.setImeOptions(EditorInfo.IME_ACTION_GO);

	}

	@Override
	public void initDatas() {

		// One client with a timeout value of 6000, shared by the code and register requests.
		httpUtils = new HttpUtils(6000);
		mCache = ACache.get(this);

	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		ivClearPhone.setOnClickListener(this);
		ivClearPassWord.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(this);

		etPhone.setOnFocusChangeListener(this);
		etPassWord.setOnFocusChangeListener(this);

		etPhone.setOnEditorActionListener(this);
		etPassWord.setOnEditorActionListener(this);
		etCode.setOnEditorActionListener(this);

		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// 电话号码
				if (s.length() < 11) {
					etPhone.setError("手机号为11位数");
					isInputValid = false;
					setButtonClickable(isInputValid, btnGetCode);
				}

				if (s.length() > 11) {
					etPhone.setError("手机号不能大于11位");
					isInputValid = false;
					setButtonClickable(isInputValid, btnGetCode);
				}
				if (s.length() == 11) {

					phone = s.toString().trim();
					if (UserUtil.isPhoneNumber(phone)) {

						isInputValid = true;
						setButtonClickable(isInputValid, btnGetCode);

					} else {
						etPhone.setError("不是正确的手机号码");
						isInputValid = false;
						setButtonClickable(isInputValid, btnGetCode);
					}
				}

				// Re-evaluates the register button from all three fields, so it updates whenever
				// the phone changes, not only the code.
				setBtnRegisterStatus();

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only when the field has text and focus; onFocusChange
				// applies the same rule when focus moves.
				if (etPhone.length() >= 1 && etPhone.isFocused()) {
					ivClearPhone.setVisibility(View.VISIBLE);
				} else {
					ivClearPhone.setVisibility(View.GONE);
				}
			}

		});

		// 密码
		etPassWord.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				password = s.toString().trim();

				// 密码
				if (s.length() > 16) {
					etPassWord.setError("密码不能大于16位");
				}

				if (s.length() < 6) {
					etPassWord.setError("密码至少6位");
				}

				setBtnRegisterStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (etPassWord.length() >= 1 && etPassWord.isFocused()) {
					ivClearPassWord.setVisibility(View.VISIBLE);
				} else {
					ivClearPassWord.setVisibility(View.GONE);
				}
			}

		});

		// 验证码
		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				code = s.toString().trim();

				// 验证码
				if (s.length() < 4) {

					etCode.setError("验证码为4位数");

					isInputValid = false;
					setButtonClickable(isInputValid, btnRegister);
				}

				if (s.length() == 4) {

					isInputValid = true;
					setButtonClickable(isInputValid, btnRegister);
				}

				if (s.length() > 4) {

					etCode.setError("验证码为4位数");

					isInputValid = false;
					setButtonClickable(isInputValid, btnRegister);
				}

				setBtnRegisterStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

	}

	/**
	 * Swaps the background drawable and toggles clickable and focusable; enabling also requests
	 * focus for the button, so it takes focus from the field being typed in.
	 */
	@SuppressLint("NewApi")
	private void setButtonClickable(boolean clickable, Button btn) {
		if (clickable) {
			btn.setBackground(getResources().getDrawable(
					R.drawable.btn_dialog_login_shape));

			btn.requestFocus();
			btn.setFocusable(true);
			btn.setClickable(true);
		} else {
			btn.setBackground(getResources().getDrawable(
					R.drawable.shape_huicolor));
			btn.setClickable(false);
			btn.setFocusable(false);
		}
	}

	/**
	 * Recomputes phone, password and code from the widgets rather than trusting the cached fields,
	 * then enables registration only when every rule below holds.
	 */
	private void setBtnRegisterStatus() {

		phone = etPhone.getText().toString().trim();
		password = etPassWord.getText().toString().trim();
		code = etCode.getText().toString().trim();

		// Accepts a code of exactly 4 characters and a trimmed password of 6 to 16 characters; for
		// example, "abc123" (6) passes and "abc12" (5) fails.
		if (!TextUtils.isEmpty(code) && code.length() == 4
				&& !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)
				&& password.length() < 17 && password.length() > 5
				&& UserUtil.isPhoneNumber(phone)) {

			isInputValid = true;
			setButtonClickable(isInputValid, btnRegister);

		} else {

			isInputValid = false;
			setButtonClickable(isInputValid, btnRegister);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		// 回退
		if (v == ivBack) {

			// Back returns to the login screen rather than just closing this one; onKeyDown does
			// the same for the hardware key.
			startActivity(LoginActivity.class);

		} else if (v == ivClearPhone) {

			etPhone.setText("");

		} else if (v == ivClearPassWord) {

			etPassWord.setText("");

		} else if (v == btnGetCode) {

			ObtainCode();

		} else if (v == btnRegister) {

			FinishRegister();

		}
	}

	/** 获取验证码 **/
	private void ObtainCode() {

		phone = etPhone.getText().toString().trim();

		/** 判断用户手机号码 **/
		if (!UserUtil.isPhoneNumber(phone)) {

			etPhone.requestFocus();
			etPhone.setError("不是正确的11位手机号码");

		} else {

			
				// Sends the code request only when CommonUtil reports a network; otherwise it
				// shows a toast and nothing else changes.
				if (CommonUtil.checkNetwork(mContext)) {
	
					RequestCode(phone);
	
				} else {
	
					toToast("请检查网络再试");
				}
		}
	}

	/** 发送验证码的请求 **/
	private void RequestCode(String phone) {

		requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("mobile", phone);

		// Posts the phone as "mobile"; the reply is JSON carrying a boolean "success" and a "msg"
		// string.
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/gettprsms"), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (response != null) {
							System.out.println("获取验证码=" + response.result);

							try {
								JSONObject object = new JSONObject(
										response.result);

								boolean isSuccess = object
										.getBoolean("success");
								// Message 1 makes the handler lock the phone field and start the
								// countdown; the server's msg is toasted whether or not the
								// request succeeded.
								if (isSuccess) {

									Message.obtain(handler, 1).sendToTarget();
								}
								String msg = object.getString("msg");
								toToast(msg);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						toToast("数据请求失败，请检查网络连接");
						// Message 0 re-enables the phone field and restores the get-code button
						// label. A reply that fails to parse only prints the stack trace and sends
						// no message.
						Message.obtain(handler, 0).sendToTarget();

					}
				});
	}

	/** 完成注册接口 **/
	private void FinishRegister() {

		// timer is set only by startCountdown, which runs after a successful code request, so
		// tapping register before that does nothing.
		if (timer != null) {

			requestParams = new RequestParams("utf-8");

			phone = etPhone.getText().toString().trim();
			password = etPassWord.getText().toString().trim();
			code = etCode.getText().toString().trim();

			String inviteCode = etInviteCode.getText().toString().trim();

			// The invite code is sent even when empty; phone goes as SuperName alongside the
			// selected GroupID.
			requestParams.addBodyParameter("GroupID",
					String.valueOf(GroupID));
			requestParams.addBodyParameter("SuperName", phone);
			requestParams.addBodyParameter("Password", password);
			requestParams.addBodyParameter("code", code);

			requestParams.addBodyParameter("invite_code", inviteCode);

			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/tp_regist"),
					requestParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							if (response != null) {
								System.out.println("注册=" + response.result);

								try {
									JSONObject object = new JSONObject(
											response.result);

									boolean isSuccess = object
											.getBoolean("success");
									if (isSuccess) {
										toToast("注册成功");

										String obj = object
												.getString("obj");

										// The "obj" field is parsed as registInfo; on success the
										// flow goes straight into login with the phone and
										// password just registered.
										registInfo RegistInfo = FastJsonUtil
												.parseObject(obj,
														registInfo.class);

										if (RegistInfo != null) {

											String url = RegistInfo.getUrl();
											RequerstLogin(url);
										}

									} else {
										String msg = object
												.getString("msg");
										toToast(msg);
									}

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {

							toToast("数据请求失败，请检查网络连接");

						}
					});
		}
	}

	/** 请求登录接口 成功后进入首页面 **/
	private void RequerstLogin(String url) {

		// Local request parameters and client, separate from the fields, so this call never
		// replaces the shared requestParams.
		RequestParams requestParams = new RequestParams("utf-8");

		requestParams.addBodyParameter("account", phone);
		requestParams.addBodyParameter("password", password);

		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/tp_login"), requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {

						if (response != null) {

							try {

								JSONObject object = new JSONObject(
										response.result);

								boolean isSuccess = object
										.getBoolean("success");

								if (isSuccess) {

									String obj = object
											.getString("obj");

									toToast("登录成功");

									UserInfo USERINFO = FastJsonUtil
											.parseObject(obj, UserInfo.class);

									if (USERINFO != null) {

										// Stores the parsed user in the application object first,
										// then caches the credentials, then opens MainActivity
										// with an empty "url" extra.
										mApplication.setMyUserInfo(USERINFO);

										saveUser();

										Bundle bundle = new Bundle();
										bundle.putString("url", "");
										startActivity(MainActivity.class,
												bundle);

									}

								} else {

									toToast("账号或者密码错误");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						toToast("数据请求失败，请检查网络连接");
					}
				});
	}

	// 保存用户名跟密码
	public void saveUser() {

		// Seven days counted in seconds: 7 × 24 × 60 × 60 = 604800.
		int saveTime = 7 * 24 * 60 * 60;

		mCache.put("username", phone, saveTime);
		mCache.put("password", password, saveTime);

	}

	/**
	 * Stays null until the first successful code request; FinishRegister uses it as the sign that
	 * a code was requested.
	 */
	private Timer timer = null;

	/** 倒计 时 **/
	public void startCountdown() {

		timer = new Timer();
		// Runs on a background thread with no initial delay and a period of 1000, so the first
		// tick fires at once.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				try {

					// With time at 60, the first tick shows 59 and the sixtieth reaches 0, which
					// sends message 2 with 0 and then message 3.
					time--;
					Message.obtain(handler, 2, time).sendToTarget();

					// time is reset to 60 here so the next countdown starts full; the cancel
					// itself happens on the main thread when message 3 arrives.
					if (time <= 0) {
						time = 60;

						Message.obtain(handler, 3).sendToTarget();

					}
				} catch (Exception e) {

					Message.obtain(handler, 0).sendToTarget();
				}

			}
		}, 0, 1000);
	}

	private int time = 60;

	/**
	 * Created on the main thread, so the messages from the Timer thread and the network callback
	 * are handled where widgets can be touched. Codes: 1 code sent, 0 reset, 2 tick, 3 countdown
	 * done, 11 toast.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 验证码发送成功
			if (msg.what == 1) {
				btnGetCode.setText("已发送");
				btnGetCode.setEnabled(false);
				etPhone.setEnabled(false);
				ivClearPhone.setVisibility(View.GONE);
				// Each successful code request creates a new Timer; the phone field stays disabled
				// until message 3 or 0 re-enables it.
				startCountdown();
			}

			if (msg.what == 0) {

				etPhone.setEnabled(true);
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
			}

			if (msg.what == 2) {
				btnGetCode.setText(msg.obj + "秒后获取");
			}

			if (msg.what == 3) {
				// Stops the Timer thread; the timer object stays non-null, so registration remains
				// possible after the countdown ends.
				timer.cancel();
				etPhone.setEnabled(true);
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
			}

			if (msg.what == 11) {

				toToast("手机号码已经存在");
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == etPhone) {

			// Mirrors the afterTextChanged rule so the clear icon hides as soon as a field loses
			// focus.
			if (hasFocus && etPhone.length() >= 1) {
				ivClearPhone.setVisibility(View.VISIBLE);
			} else {
				ivClearPhone.setVisibility(View.GONE);
			}

		}

		if (v == etPassWord) {

			if (hasFocus && etPassWord.length() >= 1) {
				ivClearPassWord.setVisibility(View.VISIBLE);
			} else {
				ivClearPassWord.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (v == etPhone) {

			// Next or Done moves focus phone → password → code and puts the cursor at the end of
			// the text; returning true consumes the key.
			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_DONE) {

				etPassWord.setFocusable(true);
				etPassWord.requestFocus();
				etPassWord.setSelection(etPassWord.getText().length());
				return true;
			}
		}

		if (v == etPassWord) {

			if (actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_DONE) {

				etCode.setFocusable(true);
				etCode.requestFocus();
				etCode.setSelection(etCode.getText().length());
				return true;
			}
		}

		if (v == etCode) {

			// event may be null for soft-keyboard actions, so the Enter check guards it; both Go
			// and Enter submit through FinishRegister.
			if (actionId == EditorInfo.IME_ACTION_GO
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

				FinishRegister();
				return true;
			}
		}

		return false;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other checked id leaves GroupID unchanged.
		switch (checkedId) {
		case R.id.radio0:
			GroupID = 9;
			break;
		case R.id.radio1:
			GroupID = 10;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is redirected to the login screen; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			startActivity(LoginActivity.class);
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {

		// Umeng analytics session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {

		MobclickAgent.onPause(this);
		super.onPause();
	}

}
