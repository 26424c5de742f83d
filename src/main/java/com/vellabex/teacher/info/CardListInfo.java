/*
 * Serializable holder for one bound bank card: holder name, card number and bank, each kept as
 * text with plain getters and setters.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 绑定的银行卡
 * 
 */
public class CardListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 持卡人
	private String card_name;
	// 卡号（绑定请求里叫card_number）
	private String card_num;
	// 开户行
	private String card_bank;

	public CardListInfo() {
	}

	public String getCard_name() { return card_name; }
	public void setCard_name(String card_name) { this.card_name = card_name; }
	public String getCard_num() { return card_num; }
	public void setCard_num(String card_num) { this.card_num = card_num; }
	public String getCard_bank() { return card_bank; }
	public void setCard_bank(String card_bank) { this.card_bank = card_bank; }
}
