/*
 * Serializable coupon package with an id, an hour count, a discount as text and a computed total
 * price.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 推课二维码的优惠券（套餐）：课时数和折扣
 * 
 */
public class CouponInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Unlike most info classes, id and hour are numbers here; totalPrice stays 0.0 until a caller
	 * sets it.
	 */
	private int id;
	private int hour;
	// 折扣，如"8"即8折
	private String discount;
	// 折后总价，不由服务器下发，由选择优惠券的列表按课程单价算出后设置
	private double totalPrice;

	public CouponInfo() {
	}

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }
	public String getDiscount() { return discount; }
	public void setDiscount(String discount) { this.discount = discount; }
	public double getTotalPrice() { return totalPrice; }
	public void setTotalPrice(double totalPrice) { this.totalPrice = totalPrice; }
}
