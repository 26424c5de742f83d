/*
 * Covers the wallet screen, card binding and cash withdrawal. openWallet reaches the wallet the
 * way a user does, through the home page once it shows the balance; wallet launches
 * MyMoneyPagActivity directly with the extras the home page would pass. Child screens report back
 * through setResult, and giveBack delivers that result to the wallet, since the test drives each
 * activity on its own. In cashOutRules every rejected case is caught on the client, so the server
 * balance stays untouched.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.vellabex.teacher.info.CardListInfo;
import com.vellabex.teacher.info.MoneyInfo;
import com.vellabex.teacher.view.BundleBankCardActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyMoneyPagActivity;
import com.vellabex.teacher.view.TakeCashActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

/** 钱包：余额、绑定与修改银行卡、提现及其金额规则 */
public class WalletTest extends AppTest {

	/** 个人老师从首页进入钱包(首页先取到提示信息) */
	private MyMoneyPagActivity openWallet(String balance) throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		extras.putString("url", "");
		MainActivity main = launch(MainActivity.class, extras);
		// The wallet click needs the home page's info, so the test waits until the home label
		// shows the expected balance.
		waitFor("home balance", () -> ("￥" + balance).equals(text(main, R.id.tv_money)));
		main.findViewById(R.id.rel_myMoney).performClick();
		return follow(main, MyMoneyPagActivity.class);
	}


	private static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	/** 把界面设的结果交回启动它的界面 */
	private static void giveBack(Activity from, Activity to) {
		ShadowActivity result = Shadows.shadowOf(from);
		// The child must have set RESULT_OK; the result intent it set is then delivered to the
		// parent as if the child had returned.
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		Shadows.shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, result.getResultIntent());
	}

	@Test
	public void bindAndEditBankCard() throws Exception {
		MyMoneyPagActivity wallet = openWallet("1280.50");
		assertEquals("￥1280.50", text(wallet, R.id.tv_money));
		// The iv_have_card icon is visible before binding and gone after it.
		assertEquals("13560.00", text(wallet, R.id.tv_total_num));
		assertEquals("2120.00", text(wallet, R.id.tv_unconsumed));
		assertEquals(View.VISIBLE, wallet.findViewById(R.id.iv_have_card).getVisibility());

		wallet.findViewById(R.id.iv_bank_card).performClick();
		BundleBankCardActivity bind = follow(wallet, BundleBankCardActivity.class);
		// Type 0 opens the form for binding; type 1, used later, opens it for editing with the
		// bound values filled in.
		assertEquals(0, bind.getIntent().getIntExtra("type", -1));
		type(bind, R.id.et_cardName, "王丽");
		type(bind, R.id.et_bankcardNum, "6222020200112233445");
		type(bind, R.id.et_cardBank, "工商银行浦东支行");
		bind.findViewById(R.id.btn_bundleOK).performClick();
		waitFor("bound", () -> "绑定成功".equals(toast()));
		// On success the form finishes itself with RESULT_OK, which giveBack checks.
		assertTrue(bind.isFinishing());
		giveBack(bind, wallet);
		// The returned result alone updates the icon, without reopening the wallet.
		assertEquals(View.GONE, wallet.findViewById(R.id.iv_have_card).getVisibility());

		wallet.findViewById(R.id.iv_bank_card).performClick();
		BundleBankCardActivity edit = follow(wallet, BundleBankCardActivity.class);
		assertEquals(1, edit.getIntent().getIntExtra("type", -1));
		assertEquals("6222020200112233445", text(edit, R.id.et_bankcardNum));
		assertEquals("工商银行浦东支行", text(edit, R.id.et_cardBank));
		assertEquals("王丽", text(edit, R.id.et_cardName));
	}

	@Test
	public void cashOutLowersBalance() throws Exception {
		// The card is bound by a direct post before the wallet opens, so the withdrawal screen
		// shows it; name and bank are URL-encoded because they are not ASCII.
		post("gateway.php?/m/teacher/tp_binging_bankcard", "tid=1001&card_name=" + enc("王丽")
				+ "&card_number=6222020200112233445&card_bank=" + enc("工商银行"));
		MyMoneyPagActivity wallet = openWallet("1280.50");
		wallet.findViewById(R.id.button1).performClick();
		TakeCashActivity cash = follow(wallet, TakeCashActivity.class);
		// The wallet passes its balance to the withdrawal screen as a string without the ￥ sign.
		assertEquals("1280.50", cash.getIntent().getStringExtra("currentMoney"));
		assertEquals("￥1280.50", text(cash, R.id.tv_currentMoney));
		assertEquals("6222020200112233445", text(cash, R.id.tv_cardNum));
		assertEquals("工商银行", text(cash, R.id.tv_cardBank));

		type(cash, R.id.et_takeNum, "80.50");
		cash.findViewById(R.id.btn_take_OK).performClick();
		// button2 of the confirmation dialog confirms the withdrawal.
		ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
		waitFor("cash taken", () -> "提现成功".equals(toast()));
		// 1280.50 − 80.50 leaves 1200.00 on the server.
		assertEquals("1200.00", server.getState().getBalance("1001"));
		giveBack(cash, wallet);
		// The returned result refreshes the wallet label to the new balance.
		assertEquals("￥1200.00", text(wallet, R.id.tv_money));
	}

	@Test
	public void cashOutRules() throws Exception {
		signIn(TEACHER);
		// 钱包标签带"￥"：余额"5"也能进入提现(标签去掉首字再读数)
		MyMoneyPagActivity wallet = wallet("5", true);
		assertEquals("￥5", text(wallet, R.id.tv_money));
		wallet.findViewById(R.id.button1).performClick();
		TakeCashActivity cash = follow(wallet, TakeCashActivity.class);
		assertEquals("5", cash.getIntent().getStringExtra("currentMoney"));

		// 6 is above the balance of 5, so the field gets an error and no dialog opens.
		type(cash, R.id.et_takeNum, "6");
		cash.findViewById(R.id.btn_take_OK).performClick();
		assertEquals("提现金额不能大于当前余额！", error(cash, R.id.et_takeNum).toString());
		type(cash, R.id.et_takeNum, "0");
		cash.findViewById(R.id.btn_take_OK).performClick();
		// Zero counts as no amount.
		assertEquals("提现金额不能为空！", error(cash, R.id.et_takeNum).toString());
		// 只输入小数点不是金额
		type(cash, R.id.et_takeNum, ".");
		cash.findViewById(R.id.btn_take_OK).performClick();
		assertEquals("提现金额不能为空！", error(cash, R.id.et_takeNum).toString());
		// None of the three invalid amounts opened the confirmation dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// 余额为零或没有银行卡时不进入提现
		MyMoneyPagActivity empty = wallet("0.00", true);
		empty.findViewById(R.id.button1).performClick();
		assertEquals("余额为零，不足提现", toast());
		MyMoneyPagActivity noCard = wallet("5", false);
		noCard.findViewById(R.id.button1).performClick();
		assertEquals("请先绑定银行卡", toast());
		// Neither wallet started the withdrawal screen.
		assertNull(Shadows.shadowOf(empty).getNextStartedActivity());
		assertNull(Shadows.shadowOf(noCard).getNextStartedActivity());
		// The server balance is still 1280.50, since no withdrawal request went out.
		assertEquals("1280.50", server.getState().getBalance("1001"));
	}

	/** 按首页传的样子(提示信息里的 MoneyInfo 与 deptId)打开钱包 */
	private static MyMoneyPagActivity wallet(String balance, boolean withCard) {
		// Balances are strings; the totals are set to "0.00".
		MoneyInfo money = new MoneyInfo();
		money.setCur_num(balance);
		money.setTotal_num("0.00");
		money.setUnconsumed("0.00");
		CardListInfo card = new CardListInfo();
		card.setCard_name("王丽");
		card.setCard_num("6222020200112233445");
		card.setCard_bank("工商银行");
		// A fresh ArrayList holds the card list, left empty when withCard is false.
		money.setCard_list(withCard ? new ArrayList<CardListInfo>(Collections.singletonList(card)) : new ArrayList<CardListInfo>());
		Bundle extras = new Bundle();
		extras.putString("deptId", "0");
		extras.putSerializable("moneyPackage", money);
		return launch(MyMoneyPagActivity.class, extras);
	}
}
