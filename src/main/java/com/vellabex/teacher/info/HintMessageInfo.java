/*
 * Serializable home-screen counters kept as ints, plus a nested MoneyInfo for funds.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 首页提示信息：浏览、购买、收藏数，资金，新评价数和课程变动数
 * 
 */
public class HintMessageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Int counters read as 0 when never set.
	 */
	private int visitNum;
	private int orderNum;
	private int favoriteNum;
	/**
	 * A nested object rather than a number; it stays null until set, so null-check it before
	 * reading.
	 */
	private MoneyInfo moneyNum;
	// 新评价数
	private int comments;
	// 课程变动数（机构为老师数）
	private int course;

	public HintMessageInfo() {
	}

	public int getVisitNum() { return visitNum; }
	public void setVisitNum(int visitNum) { this.visitNum = visitNum; }
	public int getOrderNum() { return orderNum; }
	public void setOrderNum(int orderNum) { this.orderNum = orderNum; }
	public int getFavoriteNum() { return favoriteNum; }
	public void setFavoriteNum(int favoriteNum) { this.favoriteNum = favoriteNum; }
	public MoneyInfo getMoneyNum() { return moneyNum; }
	public void setMoneyNum(MoneyInfo moneyNum) { this.moneyNum = moneyNum; }
	public int getComments() { return comments; }
	public void setComments(int comments) { this.comments = comments; }
	public int getCourse() { return course; }
	public void setCourse(int course) { this.course = course; }
}
