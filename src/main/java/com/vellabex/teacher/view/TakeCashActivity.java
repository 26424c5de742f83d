/*
 * Lets a teacher withdraw part of a balance to a bank card handed over by the calling screen. The
 * balance and the card arrive as intent extras in initDatas. The entered amount is checked against
 * that balance and confirmed in a dialog before UserBiz sends the request. The reply comes back
 * through onNetworkResult, which on success returns the new balance info to the caller as the
 * result and closes the screen.
 */
package com.vellabex.teacher.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.UserBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.info.CardListInfo;
import com.vellabex.teacher.info.CurrentMoneyInfo;
import com.vellabex.teacher.info.UserInfo;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class TakeCashActivity extends BaseActivity{
	
	private ImageView ivBack;
	private TextView tvCurrentMoney,tvCardBank,tvCardName,tvCardNum,tvHint;
	private EditText etTakeNum;
	private Button btnTake;
	/**
	 * Parsed once from the "currentMoney" extra in initDatas and used only to check the amount; it
	 * is not updated after a withdrawal.
	 */
	private double curMoney;//当前余额
	@Override
	public void initContentView() {
		setContentView(R.layout.acticity_takecash);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvCardBank = (TextView) findViewById(R.id.tv_cardBank);
		tvCardName = (TextView) findViewById(R.id.tv_cardName);
		tvCardNum = (TextView) findViewById(R.id.tv_cardNum);
		tvCurrentMoney = (TextView) findViewById(R.id.tv_currentMoney);
		tvHint = (TextView) findViewById(R.id.tv_hint);
		etTakeNum = (EditText) findViewById(R.id.et_takeNum);
		btnTake = (Button) findViewById(R.id.btn_take_OK);
		// The red asterisk is styled with an HTML font tag, while the limits are plain text that
		// this screen does not check.
		String hintText = "<font size='15px' color='red'>*</font>单日提现限定5笔，总金额不得超过2万";
		tvHint.setText(Html.fromHtml(hintText));
	}

	@Override
	public void initDatas() {
		Intent intent = getIntent();
		CardListInfo cardInfo = (CardListInfo) intent.getSerializableExtra("takecardInfo");
		String currentMoney = intent.getStringExtra("currentMoney");
		// The same string is shown with a yuan sign exactly as received, so the label and the
		// parsed value come from one source.
		curMoney = Double.valueOf(currentMoney);
		tvCurrentMoney.setText("￥"+currentMoney);
		// Without a card extra, the card labels keep their layout text.
		if (cardInfo != null) {
			String card_bank = cardInfo.getCard_bank();
			String card_name = cardInfo.getCard_name();
			String card_num = cardInfo.getCard_num();
			tvCardBank.setText(card_bank);
			tvCardName.setText(card_name);
			tvCardNum.setText(card_num);
		}
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		btnTake.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			onBackPressed();
		}else if (v == btnTake) {
			// The pattern below accepts forms such as "12", "1.5", ".5" and "12.", and rejects
			// signs, exponents and inner spaces.
			final String money = etTakeNum.getText().toString().trim();
			// Text that is not a number, such as a lone ".", and any zero, such as "0.00" or "00",
			// count as no amount.
			if (!money.matches("\\d*\\.?\\d+|\\d+\\.") || Double.valueOf(money) == 0) {
				etTakeNum.setError("提现金额不能为空！");
			}else {
				double takeMoney = Double.valueOf(money);
				// A withdrawal of the whole balance passes. With a balance of 100, the input
				// "100.00" gives 100 - 100 = 0, which is not below 0, while "100.01" is refused.
				if (curMoney - takeMoney < 0) {
					etTakeNum.setError("提现金额不能大于当前余额！");
				}else {
					final AlertDialog myDialog = new AlertDialog.Builder(this).create();
					myDialog.show();
					// The custom layout is set after show(), so it replaces the content of the
					// window that show() has built; the two buttons are then found in that window.
					myDialog.getWindow().setContentView(R.layout.dialog_takecash_ok);
					Button btnCancle = (Button) myDialog.getWindow().findViewById(R.id.button1);
					Button btnOk = (Button) myDialog.getWindow().findViewById(R.id.button2);
					btnCancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							myDialog.dismiss();
						}
					});
					btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							UserInfo myUserInfo = mApplication.getMyUserInfo();
							if (myUserInfo != null) {
								String tid = myUserInfo.getId();
								// The trimmed text is sent as typed, not the parsed double, so
								// "12." goes out as "12.". If no user is held, the dialog closes
								// and nothing is sent.
								UserBiz.getInstance(mContext).TakeCash(tid, money);
							}
							myDialog.dismiss();
						}
					});
				}
			}
			
		}
	}
	
	@Override
	public void onNetworkResult(Controls.ConnectState state, int control, String result) {
		// The progress dialog is closed first, for success and failure alike.
		UserBiz.getInstance(this).closeProgressDialog();
		if (state == Controls.ConnectState.Failure) {
			toToast("请求失败");
		}else {
			switch (control) {
			case Controls.CONTROL_TAKE_CASH:
				System.out.println("提现="+result);
				try {
					JSONObject object = new JSONObject(result);
					boolean success = object.getBoolean("success");
					if (success) {
						toToast("提现成功");
						String obj = object.getString("obj");
						// The result is returned only when obj parses to a CurrentMoneyInfo;
						// otherwise the success toast shows but the screen stays open.
						CurrentMoneyInfo moneyInfo = FastJsonUtil.parseObject(obj, CurrentMoneyInfo.class);
						if (moneyInfo != null) {
							Intent mIntent = new Intent();
							mIntent.putExtra("currentMoneyInfo", moneyInfo);
							setResult(RESULT_OK, mIntent);
							onBackPressed();
						}
					}else{
						// On a false success flag the server's msg is shown; missing keys or bad
						// JSON fall to the catch, which shows a generic error.
						toToast(object.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					toToast("系统异常");
				}
				break;
			default:
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		// The business helper is released before the base class teardown runs.
		UserBiz.getInstance(mContext).closeBiz();
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Analytics session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);// 友盟
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);// 友盟
		super.onPause();
	}
}
