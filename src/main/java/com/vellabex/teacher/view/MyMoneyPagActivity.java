/*
 * Shows a teacher's wallet: the balance, the totals, and whether a bank card is bound, taken from
 * a MoneyInfo passed in the "moneyPackage" extra. The "deptId" extra picks either the personal
 * layout with a withdraw button or the institution layout without one. The card icon opens the
 * bind/edit card screen and the withdraw button opens the cash screen. Both return through
 * onActivityResult, which updates the stored card and the shown balance. isHaveCard and
 * cardListInfo carry the card state between these steps.
 */
package com.vellabex.teacher.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.info.CardListInfo;
import com.vellabex.teacher.info.CurrentMoneyInfo;
import com.vellabex.teacher.info.MoneyInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyMoneyPagActivity extends BaseActivity{

	private ImageView ivBack;
	private ImageView ivBankCard;//添加银行卡
	private ImageView ivHaveCard;//未绑定银行卡提示
	private ImageView ivQuestion;//问号tip
	private Button btnTakeMoney;//提现
	private TextView tvMoney;//当前余额
	private LinearLayout linearPersonTeacher;//个人教师布局
	private LinearLayout linearOrg;//机构教师布局
	private TextView tvUnconsumed;//待消费钱
	private TextView tvTotalnum;//总金额
	private TextView tvOrgtotal_num;//机构教师的总金额
	/**
	 * Set in initDatas and onActivityResult; withdrawal goes ahead only while this is true.
	 */
	private boolean isHaveCard;//是否有银行卡
	private String currentMoney;//当前金额
	private CardListInfo cardListInfo;//银行卡信息
	@Override
	public void initContentView() {
		setContentView(R.layout.activity_my_moneypag);
		alterNotificationBarBackground();
	}

	@Override
	public void initViews() {
		ivBack = (ImageView)findViewById(R.id.iv_back);
		ivBankCard = (ImageView)findViewById(R.id.iv_bank_card);
		ivHaveCard = (ImageView)findViewById(R.id.iv_have_card);
		ivQuestion = (ImageView)findViewById(R.id.iv_question);
		btnTakeMoney = (Button)findViewById(R.id.button1);
		tvMoney = (TextView)findViewById(R.id.tv_money);
		linearPersonTeacher = (LinearLayout)findViewById(R.id.linear_personTeacher);
		tvUnconsumed = (TextView)findViewById(R.id.tv_unconsumed);
		tvTotalnum = (TextView)findViewById(R.id.tv_total_num);
		linearOrg = (LinearLayout)findViewById(R.id.linear_org_money);
		tvOrgtotal_num = (TextView)findViewById(R.id.tv_orgtotal_num);
	}

	@Override
	public void initDatas() {
		Bundle bundle = getIntent().getExtras();
		String deptId = bundle.getString("deptId");
		MoneyInfo moneyInfo = (MoneyInfo) bundle.getSerializable("moneyPackage");
		// Only "0" and "1" change visibility; any other deptId leaves the layout as inflated.
		if("0".equals(deptId)){
			linearPersonTeacher.setVisibility(View.VISIBLE);
			btnTakeMoney.setVisibility(View.VISIBLE);//个人
			linearOrg.setVisibility(View.GONE);
		}
		if("1".equals(deptId)){
			linearPersonTeacher.setVisibility(View.GONE);
			btnTakeMoney.setVisibility(View.GONE);//机构
			linearOrg.setVisibility(View.VISIBLE);
		}
		if(moneyInfo != null){
			currentMoney= moneyInfo.getCur_num();
			String total_num = moneyInfo.getTotal_num();
			String unconsumed = moneyInfo.getUnconsumed();
			tvMoney.setText("￥"+currentMoney);
			if("0".equals(deptId)){//个人
				tvTotalnum.setText(String.valueOf(total_num));
				tvUnconsumed.setText(String.valueOf(unconsumed));
			}
			if("1".equals(deptId)){//机构
				tvOrgtotal_num.setText(String.valueOf(total_num));
			}
			// Only the first card in the list is kept, and it is what the edit and withdraw
			// screens receive.
			ArrayList<CardListInfo> card_list = (ArrayList<CardListInfo>) moneyInfo.getCard_list();
			if(card_list.size()>0){
				ivHaveCard.setVisibility(View.GONE);
				isHaveCard=true;
				cardListInfo = card_list.get(0);
			}else{
				isHaveCard=false;
				ivHaveCard.setVisibility(View.VISIBLE);
			}
		}else{
			isHaveCard=false;
			ivHaveCard.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		btnTakeMoney.setOnClickListener(this);
		ivBankCard.setOnClickListener(this);
		ivQuestion.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if(v==ivBack){
			onBackPressed();
		}else if(v==ivBankCard){//绑定银行卡
			// Request code 0 marks this as the card screen for onActivityResult. With no card
			// bound, type 0 asks for binding; with a card, type 1 and the card itself are sent for
			// editing.
			Intent intent = new Intent(this,BundleBankCardActivity.class);
			if(isHaveCard){//跳转修改
				if(cardListInfo!=null){
					intent.putExtra("type", 1);//0表示绑定 1表示修改
					intent.putExtra("cardInfo", cardListInfo);
				}
			}else{//跳转到绑定
				intent.putExtra("type", 0);//0表示绑定 1表示修改
			}
			startActivityForResult(intent, 0);
		}else if(v==btnTakeMoney){//提现
			if(isHaveCard){//有银行卡
				// The balance is read back from the label by dropping the leading ￥ sign. For
				// example, "￥12.50" becomes "12.50", i.e. 12.5, which is above zero and opens the
				// cash screen.
				String moneyText = tvMoney.getText().toString().trim();
				Double balance = Double.valueOf(moneyText.substring(1, moneyText.length()));
				if(balance>0.0){//有余额
					Intent intent = new Intent(this,TakeCashActivity.class);
					if(cardListInfo!=null){
						intent.putExtra("takecardInfo", cardListInfo);//卡信息
						intent.putExtra("currentMoney", currentMoney);//当前金额
						startActivityForResult(intent, 1);
					}
				}else{
					toToast("余额为零，不足提现");
				}
			}else{//没有银行卡
				toToast("请先绑定银行卡");
			}
		}else if(v==ivQuestion){
			showQuestionDialog();
		}
		
	}
	
	/**
	 * The custom layout is set on the window after show(), once the dialog has built its own
	 * views; tapping outside closes it.
	 */
	private void showQuestionDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_null_cash);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 0:
				if(data!=null){
					cardListInfo = (CardListInfo) data.getSerializableExtra("cardInfo");
					if(cardListInfo!=null){
						ivHaveCard.setVisibility(View.GONE);
						isHaveCard = true;
					}
				}
				break;
			case 1:
				if(data!=null){
					CurrentMoneyInfo info = (CurrentMoneyInfo) data.getSerializableExtra("currentMoneyInfo");
					if(info!=null){
						currentMoney = info.getCur_num();
						tvMoney.setText("￥"+currentMoney);
					}
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
}
