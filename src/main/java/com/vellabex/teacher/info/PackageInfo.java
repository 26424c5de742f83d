/*
 * Serializable course package of an id, an hour count and a discount, all text, built through the
 * three-argument constructor or the setters.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 课程套餐（课时数和折扣，由JSONUtil.parserMyCourseJson构造）
 * 
 */
public class PackageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String hour;
	/**
	 * All three fields are String here, whereas CouponInfo keeps id and hour as ints.
	 */
	private String discount;

	public PackageInfo() {
	}

	public PackageInfo(String id, String hour, String discount) {
		this.id = id;
		this.hour = hour;
		this.discount = discount;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getHour() { return hour; }
	public void setHour(String hour) { this.hour = hour; }
	public String getDiscount() { return discount; }
	public void setDiscount(String discount) { this.discount = discount; }
}
