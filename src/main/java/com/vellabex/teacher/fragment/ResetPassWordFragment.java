/*
 * Drives a password-reset screen: the phone, new-password and code fields are rechecked on every
 * keystroke, and the send button is enabled only when all three pass. Requesting a code posts the
 * phone number and, on success, locks the phone field and starts a once-per-second Timer whose
 * ticks reach the UI through the handler as messages 0 to 3. Submitting posts phone, password and
 * code, and a successful reset immediately logs in with the same phone and password, stores the
 * returned user, caches the credentials and opens MainActivity. The phone, password and code
 * fields and isInputValid are shared by the watchers, the click and editor handlers and the
 * request methods.
 */
package com.vellabex.teacher.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.ACache;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.utils.UserUtil;
import com.vellabex.teacher.view.LoginActivity;
import com.vellabex.teacher.view.MainActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class ResetPassWordFragment extends BaseFragment implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
	private EditText etResetPhone, etResetPwd, etCode;
	private Button btnSend, btnGetCode;
	/**
	 * Trimmed copies of the three inputs, refreshed by the text watchers and setBtnSendStatus and
	 * read by onClick and the request methods.
	 */
	private String phone = "", password = "", code = "";
	/**
	 * Replaced with a fresh instance before each request so parameters from an earlier call never
	 * carry over.
	 */
	private RequestParams requestParams;
	private ImageView ivClearPhone, ivClearPassword;
	private HttpUtils httpUtils;
	/**
	 * Assigned only in startCountdown and never set back to null, so reset treats a non-null timer
	 * as proof that a code was requested at least once.
	 */
	private Timer mTimer = null;// 定义计时器
	/**
	 * Seconds left in the code-request countdown; decremented on the timer thread and put back to
	 * 60 when it reaches zero.
	 */
	private int time = 60;
	private ACache mCache;
	@Override
	public View initContentView(LayoutInflater mInflater) {
		return mInflater.inflate(R.layout.fragment_reset_pwd, null);
	}

	@Override
	public void initViews(View view) {
		etResetPhone = (EditText) view.findViewById(R.id.et_reset_phone);
		etResetPwd = (EditText) view.findViewById(R.id.et_reset_password);
		etCode = (EditText) view.findViewById(R.id.et_code);

		btnGetCode = (Button) view.findViewById(R.id.btn_getCode);
		btnSend = (Button) view.findViewById(R.id.btn_send);
		ivClearPhone = (ImageView) view.findViewById(R.id.iv_clear_phone);
		ivClearPassword = (ImageView) view.findViewById(R.id.iv_clear_password);
	}

	@Override
	public void initDatas() {
		requestParams = new RequestParams("utf-8");
		// One client, built with the 6000 timeout, is shared by all three requests.
		httpUtils = new HttpUtils(6000);
		mCache = ACache.get(getActivity());
	}

	/**
	 * Shared by the phone watcher, the code watcher and setBtnSendStatus; whichever runs last
	 * decides it, and it only feeds the next setButtonClickable call.
	 */
	private boolean isInputValid;

	@Override
	public void initLists() {
		btnGetCode.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		ivClearPhone.setOnClickListener(this);
		ivClearPassword.setOnClickListener(this);

		etResetPhone.setOnFocusChangeListener(this);
		etResetPwd.setOnFocusChangeListener(this);
		etResetPhone.setOnEditorActionListener(this);
		etResetPwd.setOnEditorActionListener(this);
		etCode.setOnEditorActionListener(this);

		etResetPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Length is checked before trimming; for example, 10 characters show the 11-digit
				// error and disable btnGetCode, and only an 11th character runs
				// UserUtil.isPhoneNumber.
				if (s.length() < 11) {
					etResetPhone.setError("手机号为11位数");
					isInputValid = false;
					setButtonClickable(isInputValid, btnGetCode);
				}
				if (s.length() > 11) {
					etResetPhone.setError("手机号不能大于11位");
					isInputValid = false;
					setButtonClickable(isInputValid, btnGetCode);
				}
				if (s.length() == 11) {
					phone = s.toString().trim();
					if (UserUtil.isPhoneNumber(phone)) {
						isInputValid = true;
						setButtonClickable(isInputValid, btnGetCode);
					} else {
						etResetPhone.setError("不是正确的手机号码");
						isInputValid = false;
						setButtonClickable(isInputValid, btnGetCode);
					}
				}
				// The phone is one of the send button's three inputs, so every phone edit
				// re-evaluates that button.
				setBtnSendStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the field is focused and non-empty;
				// onFocusChange applies the same rule when focus moves.
				if (etResetPhone.length() >= 1 && etResetPhone.isFocused()) {
					ivClearPhone.setVisibility(View.VISIBLE);
				} else {
					ivClearPhone.setVisibility(View.GONE);
				}
			}
		});

		etResetPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				password = s.toString().trim();
				// Errors are only displayed here; the 6 to 16 range is enforced in
				// setBtnSendStatus, so a 17-character password shows the upper-limit error and
				// keeps send disabled.
				if (s.length() > 16) {
					etResetPwd.setError("密码不能大于16位");
				}
				if (s.length() < 6) {
					etResetPwd.setError("密码至少6位");
				}
				setBtnSendStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (etResetPwd.length() >= 1 && etResetPwd.isFocused()) {
					ivClearPassword.setVisibility(View.VISIBLE);
				} else {
					ivClearPassword.setVisibility(View.GONE);
				}
			}
		});

		etCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				code = s.toString().trim();
				if (s.length() < 4) {
					etCode.setError("验证码为4位数");
					isInputValid = false;
					setButtonClickable(isInputValid, btnSend);
				}
				// A valid 4-character code alone may enable btnSend here, but the setBtnSendStatus
				// call below immediately recomputes it from all three fields.
				if (s.length() == 4) {
					isInputValid = true;
					setButtonClickable(isInputValid, btnSend);
				}
				if (s.length() > 4) {
					etCode.setError("验证码为4位数");
					isInputValid = false;
					setButtonClickable(isInputValid, btnSend);
				}
				setBtnSendStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Both buttons recheck the stored phone before any request and show an error on the phone
		// field instead.
		if (v == btnGetCode) {
			if (UserUtil.isPhoneNumber(phone)) {
				getCode();
			} else {
				etResetPhone.setError("手机格式有误!");
			}
		} else if (v == btnSend) {
			if (UserUtil.isPhoneNumber(phone)) {
				reset();
			} else {
				etResetPhone.setError("手机格式有误!");
			}
		} else if (v == ivClearPhone) {
			etResetPhone.setText("");
		} else if (v == ivClearPassword) {
			etResetPwd.setText("");
		}
	}

	/**
	 * Requests a verification code for the current phone; a true "success" flag sends message 1 to
	 * lock input and start the countdown, the server's "msg" is toasted either way, and a network
	 * failure sends message 0 to restore the controls.
	 */
	private void getCode() {
		requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("mobile", phone);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/tp_getfgpsms"), requestParams, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					try {
						// If the body is not JSON or lacks these keys, the exception is only
						// printed and no message is sent, so the controls keep their state.
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						boolean isSuccess = jsonObject.getBoolean("success");
						if (isSuccess) {
							Message.obtain(handler, 1).sendToTarget();
						}
						toToast(jsonObject.getString("msg"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				toToast("数据请求失败，请检查网络连接");
				Message.obtain(handler, 0).sendToTarget();
			}
		});

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Moves focus from phone to password to code on Next or Done, placing the cursor at the
		// end of the text; returning true consumes the action.
		if (v == etResetPhone) {
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				etResetPwd.setFocusable(true);
				etResetPwd.requestFocus();
				etResetPwd.setSelection(etResetPwd.getText().length());
				return true;
			}
		} else if (v == etResetPwd) {
			if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
				etCode.setFocusable(true);
				etCode.requestFocus();
				etCode.setSelection(etCode.getText().length());
				return true;
			}
		} else if (v == etCode) {
			// The code field submits on the Go action or a hardware Enter key; event is null for
			// many soft-keyboard actions, hence the check.
			if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				if (UserUtil.isPhoneNumber(phone)) {
					reset();
					return true;
				} else {
				etResetPhone.setError("手机格式有误!");
				return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == etResetPhone) {
			if (hasFocus && etResetPhone.length() >= 1) {
				ivClearPhone.setVisibility(View.VISIBLE);
			} else {
				ivClearPhone.setVisibility(View.GONE);
			}
		}

		if (v == etResetPwd) {
			if (hasFocus && etResetPwd.length() >= 1) {
				ivClearPassword.setVisibility(View.VISIBLE);
			} else {
				ivClearPassword.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows enabled or disabled state by swapping the background drawable and toggling clickable
	 * and focusable; enabling also moves focus to the button. This is separate from setEnabled,
	 * which the handler uses on btnGetCode during the countdown.
	 */
	@SuppressLint("NewApi")
	private void setButtonClickable(boolean clickable, Button btn) {
		if (clickable) {
			btn.setBackground(getResources().getDrawable(R.drawable.btn_dialog_login_shape));
			btn.requestFocus();
			btn.setFocusable(true);
			btn.setClickable(true);
		} else {
			btn.setBackground(getResources().getDrawable(R.drawable.shape_huicolor));
			btn.setClickable(false);
			btn.setFocusable(false);
		}
	}

	/**
	 * 判断输入的字符串的长度是否合适
	 */
	private void setBtnSendStatus() {
		// Rereads all three fields and enables btnSend only for a 4-character code, a 6 to 16
		// character password and a phone accepted by UserUtil.isPhoneNumber; for example, a
		// 5-character password keeps it disabled whatever the other fields hold.
		phone = etResetPhone.getText().toString().trim();
		password = etResetPwd.getText().toString().trim();
		code = etCode.getText().toString().trim();
		if (!TextUtils.isEmpty(code) && code.length() == 4 && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && password.length() < 17 && password.length() > 5
				&& UserUtil.isPhoneNumber(phone)) {
			isInputValid = true;
			setButtonClickable(isInputValid, btnSend);
		} else {
			isInputValid = false;
			setButtonClickable(isInputValid, btnSend);
		}
	}

	/**
	 * 重置密码
	 */
	private void reset() {
		// Does nothing until startCountdown has run once, that is, until a code request has
		// succeeded; after that it posts the current phone, password and code, and on a true
		// "success" logs in with them.
		if (mTimer != null) {
			phone = etResetPhone.getText().toString().trim();
			password = etResetPwd.getText().toString().trim();
			code = etCode.getText().toString().trim();
			requestParams = new RequestParams("utf-8");
			requestParams.addBodyParameter("mobile", phone);
			requestParams.addBodyParameter("password", password);
			requestParams.addBodyParameter("code", code);
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/tp_forget_newpwd"), requestParams, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (responseInfo != null) {
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							boolean isSuccess = jsonObject.getBoolean("success");
							if (isSuccess) {
								toToast("密码重置成功");
								RequerstLogin();
							} else {
								toToast(jsonObject.getString("msg"));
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

	/**
	 * 后台登录
	 */
	private void RequerstLogin() {
		// Logs in with the phone and new password; on success it parses "obj" into UserInfo,
		// stores it in the application, caches the credentials, opens MainActivity with an empty
		// "url" extra and finishes the LoginActivity registered under that name. A null parse
		// result stops after the toast, and a false flag shows the wrong-credentials message.
		requestParams = new RequestParams("utf-8");
		requestParams.addBodyParameter("account", phone);
		requestParams.addBodyParameter("password", password);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/sys/tp_login"), requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						boolean isSuccess = jsonObject.getBoolean("success");
						if (isSuccess) {
							String obj = jsonObject.getString("obj");
							toToast("登录成功");
							Bundle bundle = null;
							UserInfo info = FastJsonUtil.parseObject(obj, UserInfo.class);
							if (info != null) {
								mApplication.setMyUserInfo(info);
								saveUser();
								bundle = new Bundle();
								bundle.putString("url", "");
								startActivity(MainActivity.class, bundle);
								LoginActivity activity = (LoginActivity) mApplication.getActivity("LoginActivity");
								if (activity != null) {
									activity.finish();
								}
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
			public void onFailure(HttpException error, String msg) {
				toToast("数据请求失败，请检查网络连接");
			}
		});
	}

	/**
	 * 保存用户名密码
	 */
	public void saveUser() {
		// Both entries use the same lifetime value 604800 and hold the password as entered.
		mCache.put("username", phone, 604800);
		mCache.put("password", password, 604800);
	}

	/**
	 * 获取验证码的回调计时器
	 */
	public void startCountdown() {
		// Ticks first at delay 0 and then every 1000 ms on the Timer's own thread, so UI updates
		// go through handler. Starting from 60, the first tick shows 59; the sixtieth tick shows
		// 0, puts time back to 60 and sends message 3 to cancel the timer.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				try {
					time = time - 1;
					Message.obtain(handler, 2, time).sendToTarget();
					if (0 >= time) {
						time = 60;
						Message.obtain(handler, 3).sendToTarget();
					}
				} catch (Exception e) {
					Message.obtain(handler, 0).sendToTarget();
				}
			}
		}, 0, 1000);
	}

	/**
	 * Runs the UI side of the flow: 1 locks the phone field and starts the countdown, 2 shows the
	 * seconds left carried in obj, 3 cancels the timer and restores the controls, and 0 restores
	 * them after a failure.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				btnGetCode.setText("已发送");
				btnGetCode.setEnabled(false);
				etResetPhone.setEnabled(false);
				ivClearPhone.setVisibility(View.GONE);
				startCountdown();
			}
			if (msg.what == 0) {
				etResetPhone.setEnabled(true);
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
			}
			if (msg.what == 2) {
				btnGetCode.setText(msg.obj + "秒后获取");
			}
			if (msg.what == 3) {
				// mTimer stays non-null after cancel, which keeps reset usable after the countdown
				// ends.
				mTimer.cancel();
				etResetPhone.setEnabled(true);
				btnGetCode.setEnabled(true);
				btnGetCode.setText("获取验证码");
			}
		};
	};
}
