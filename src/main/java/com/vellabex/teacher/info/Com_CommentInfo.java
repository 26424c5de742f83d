/*
 * Holds a rating summary together with the list of individual comments behind it, as a
 * serializable bean. It is filled either all at once by the nine-argument constructor, or left
 * empty and then filled field by field through the setters. Every score and count is kept as a
 * String, so callers must parse them before doing any arithmetic.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 我的评价
 * 
 */
public class Com_CommentInfo implements Serializable {
	/**
	 * Java serialization accepts stored data only while this id matches, so raise it when a field
	 * change breaks old serialized data.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves every field null until the setters run.
	 */
	public Com_CommentInfo() {

	}

	// 总评分
	private String sum_point;
	// 描述相符
	private String sum_one;
	// 服务态度
	private String sum_two;
	// 专业水平
	private String sum_three;
	// 高档次数
	private String high_num;
	// 中档次数
	private String mid_num;
	// 低档次数
	private String low_num;
	// 评价次数
	private String comment_num;
	// 评价信息
	private ArrayList<CommentInfo> commentInfos;

	/**
	 * Stores each argument unchecked, so null or non-numeric strings pass straight through to the
	 * getters.
	 */
	public Com_CommentInfo(String sum_point, String sum_one, String sum_two,
			String sum_three, String high_num, String mid_num, String low_num,
			String comment_num, ArrayList<CommentInfo> commentInfos) {
		super();
		this.sum_point = sum_point;
		this.sum_one = sum_one;
		this.sum_two = sum_two;
		this.sum_three = sum_three;
		this.high_num = high_num;
		this.mid_num = mid_num;
		this.low_num = low_num;
		this.comment_num = comment_num;
		this.commentInfos = commentInfos;
	}

	public String getSum_point() {
		return sum_point;
	}

	public void setSum_point(String sum_point) {
		this.sum_point = sum_point;
	}

	public String getSum_one() {
		return sum_one;
	}

	public void setSum_one(String sum_one) {
		this.sum_one = sum_one;
	}

	public String getSum_two() {
		return sum_two;
	}

	public void setSum_two(String sum_two) {
		this.sum_two = sum_two;
	}

	public String getSum_three() {
		return sum_three;
	}

	public void setSum_three(String sum_three) {
		this.sum_three = sum_three;
	}

	public String getHigh_num() {
		return high_num;
	}

	public void setHigh_num(String high_num) {
		this.high_num = high_num;
	}

	public String getMid_num() {
		return mid_num;
	}

	public void setMid_num(String mid_num) {
		this.mid_num = mid_num;
	}

	public String getLow_num() {
		return low_num;
	}

	public void setLow_num(String low_num) {
		this.low_num = low_num;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public ArrayList<CommentInfo> getCommentInfos() {
		return commentInfos;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show up here.
	 */
	public void setCommentInfos(ArrayList<CommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}
}
