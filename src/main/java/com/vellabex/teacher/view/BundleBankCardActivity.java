/*
 * Lets the signed-in teacher enter or edit a bank card (cardholder, card number, issuing bank) and
 * submit it for binding. initDatas fills the three fields from the launching intent. onClick
 * validates them and asks UserBiz to send the binding request for the current user's id.
 * onNetworkResult reads the JSON reply; on success the card object returned by the server goes
 * back to the caller as a RESULT_OK result and the screen closes. The Umeng agent is told of each
 * resume and pause, and UserBiz is closed when the activity is destroyed.
 */
package com.vellabex.teacher.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.info.CardListInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class BundleBankCardActivity extends BaseActivity {

	private ImageView ivBack;
	private EditText etBankcardNum;
	private EditText etCardBank;
	private EditText etCardName;
	private Button btnOKbundle;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_bundle_bankcard);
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
		etCardName = (EditText) findViewById(R.id.et_cardName);
		etBankcardNum = (EditText) findViewById(R.id.et_bankcardNum);
		etCardBank = (EditText) findViewById(R.id.et_cardBank);
		btnOKbundle = (Button) findViewById(R.id.btn_bundleOK);

	}

	@Override
	public void initDatas() {
		// The "type" extra picks the mode: 0 clears all fields for a new card, and 1 prefills them
		// from the serialized "cardInfo" extra. A missing extra (default -1) or any other value
		// leaves the layout's text as it is.
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", -1);
		if (type == 0) {
			etCardName.setText("");
			etBankcardNum.setText("");
			etCardBank.setText("");
		} else if (type == 1) {
			CardListInfo cardInfo = (CardListInfo) intent
					.getSerializableExtra("cardInfo");
			if (cardInfo != null) {
				String card_name = cardInfo.getCard_name();
				String card_num = cardInfo.getCard_num();
				String card_bank = cardInfo.getCard_bank();
				etCardName.setText(card_name);
				etBankcardNum.setText(card_num);
				etCardBank.setText(card_bank);
			}

		}
	}

	@Override
	public void initLists() {
		// Both clicks land in onClick, which tells them apart by comparing the view against these
		// fields.
		ivBack.setOnClickListener(this);
		btnOKbundle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			onBackPressed();
		} else if (v == btnOKbundle) {
			String cardName = etCardName.getText().toString().trim();
			String cardNum = etBankcardNum.getText().toString().trim();
			String cardBank = etCardBank.getText().toString().trim();
			// Checks run in field order and stop at the first failure, so the error appears on
			// that one field only.
			if (TextUtils.isEmpty(cardName) || cardName == null) {
				etCardName.setError("持卡人不能为空");
				return;
			}
			if (TextUtils.isEmpty(cardNum) || cardNum == null) {
				etBankcardNum.setError("卡号不能为空");
				return;
			}
			// Only the length of the trimmed number is checked: 15 characters fails, and 16
			// through 19 pass.
			if (cardNum.length() < 16 || cardNum.length() > 19) {
				etBankcardNum.setError("不是正确的银行卡号");
				return;
			}
			if (TextUtils.isEmpty(cardBank) || cardBank == null) {
				etCardBank.setError("开户行不能为空");
				return;
			}
			UserInfo myUserInfo = mApplication.getMyUserInfo();
			// With no user info held by the application, nothing is sent and no message is shown.
			if (myUserInfo != null) {
				String tid = myUserInfo.getId();
				UserBiz.getInstance(mContext).bundleBankCard(tid, cardName,
						cardNum, cardBank);
			}

		}

	}

	@Override
	public void onNetworkResult(Controls.ConnectState connectState, int control,
			String json) {
		// The progress dialog is closed on every callback, failure or not, before the reply is
		// examined.
		UserBiz.getInstance(this).closeProgressDialog();
		if (connectState == Controls.ConnectState.Failure) {
			toToast("请求失败");
		} else if (control == Controls.CONTROL_BUNDLE_BANKCARD) {
			System.out.println("绑定="+json);
			try {
				JSONObject object = new JSONObject(json);
				boolean success = object.getBoolean("success");
				if (success) {
					toToast("绑定成功");
					String obj = object.getString("obj");
					CardListInfo cardInfo = FastJsonUtil.parseObject(obj,
							CardListInfo.class);
					// If "obj" does not parse into a card, the success toast has already been
					// shown, but the screen stays open and no result is set.
					if (cardInfo != null) {
						Intent mIntent = new Intent();
						mIntent.putExtra("cardInfo", cardInfo);
						setResult(Activity.RESULT_OK, mIntent);
						onBackPressed();
					}
				} else {
					toToast(object.getString("msg"));
				}
			} catch (Exception e) {
				// A malformed reply only prints the stack trace, and the user sees no message.
				e.printStackTrace();
			}

		}

	}

	protected void onDestroy() {
		UserBiz.getInstance(mContext).closeBiz();
		super.onDestroy();
	}

}
