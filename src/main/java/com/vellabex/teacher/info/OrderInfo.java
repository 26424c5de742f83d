/*
 * Serializable holder for one order: id, price, hours, order time, student name and image, course
 * and grade name. Every field is text as received, price and hours included, so totals or sorting
 * need parsing by the caller.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 订单信息（由JSONUtil.parserOrderJson构造，或由消息中心的订单通知填写）
 * 
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String order_id;
	/**
	 * Price text is stored as given; no currency or decimal format is enforced.
	 */
	private String price;
	// 学时数
	private String study_time;
	// 下单时间
	private String ord_time;
	// 学生名字
	private String realname;
	private String imgurl;
	// 课程名字
	private String subject_name;
	private String grade_name;

	/**
	 * The empty constructor supports filling field by field from a notification or a parser.
	 */
	public OrderInfo() {
	}

	/**
	 * Eight String arguments in field order; a swapped pair still compiles, so keep call sites in
	 * this order.
	 */
	public OrderInfo(String order_id, String price, String study_time, String ord_time, String realname,
			String imgurl, String subject_name, String grade_name) {
		this.order_id = order_id;
		this.price = price;
		this.study_time = study_time;
		this.ord_time = ord_time;
		this.realname = realname;
		this.imgurl = imgurl;
		this.subject_name = subject_name;
		this.grade_name = grade_name;
	}

	public String getOrder_id() { return order_id; }
	public void setOrder_id(String order_id) { this.order_id = order_id; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public String getStudy_time() { return study_time; }
	public void setStudy_time(String study_time) { this.study_time = study_time; }
	public String getOrd_time() { return ord_time; }
	public void setOrd_time(String ord_time) { this.ord_time = ord_time; }
	public String getRealname() { return realname; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getSubject_name() { return subject_name; }
	public void setSubject_name(String subject_name) { this.subject_name = subject_name; }
	public String getGrade_name() { return grade_name; }
	public void setGrade_name(String grade_name) { this.grade_name = grade_name; }
}
