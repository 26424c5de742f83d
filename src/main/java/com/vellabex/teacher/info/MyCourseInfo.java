/*
 * Describes one course entry: its ids, names, grade, price, text contents, packages, class times,
 * an address string and centers. It is built either by the twelve-argument constructor or empty
 * and then filled through setters. Every field has a getter and setter pair named after the field
 * itself.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @describe 我的课程内容
 * 
 */
public class MyCourseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public MyCourseInfo() {

	}

	// 列表点击后跳转要用到的id
	private String id;
	// 老师id
	private String teacher_id;
	// 课程名称
	private String type_name;
	// 科目名称
	private String lesson_name;
	// 适合年级
	private String grade_name;
	// 信息价格
	private String price;
	// 套餐
	private ArrayList<PackageInfo> packageInfos;
	// 课程内容
	private String contents;
	// 0推课id 1 加入学生信息 2机构id
	private String if_kwm;
	// 上课时间
	private ArrayList<String> timeList;
	/**
	 * A plain string, set only through the constructor or setCom_adrs.
	 */
	private String com_adrs;
	// 门店信息
	private ArrayList<CenterInfo> centerInfos;

	/**
	 * Argument order matters here. Nine of the twelve parameters are Strings, so swapping two of
	 * them (for example type_name and lesson_name) still compiles but silently stores the values
	 * in the wrong fields.
	 */
	public MyCourseInfo(String id, String teacher_id, String type_name,
			String lesson_name, String grade_name, String price,
			ArrayList<PackageInfo> packageInfos, String contents,
			String if_kwm, ArrayList<String> timeList, String com_adrs,
			ArrayList<CenterInfo> centerInfos) {
		super();
		this.id = id;
		this.teacher_id = teacher_id;
		this.type_name = type_name;
		this.lesson_name = lesson_name;
		this.grade_name = grade_name;
		this.price = price;
		this.packageInfos = packageInfos;
		this.contents = contents;
		this.if_kwm = if_kwm;
		// timeList, packageInfos and centerInfos keep the caller's ArrayList instances, so later
		// changes to those lists show up here.
		this.timeList = timeList;
		this.com_adrs = com_adrs;
		this.centerInfos = centerInfos;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	public String getLesson_name() {
		return lesson_name;
	}

	public void setLesson_name(String lesson_name) {
		this.lesson_name = lesson_name;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<PackageInfo> getPackageInfos() {
		return packageInfos;
	}

	public void setPackageInfos(ArrayList<PackageInfo> packageInfos) {
		this.packageInfos = packageInfos;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getIf_kwm() {
		return if_kwm;
	}

	public void setIf_kwm(String if_kwm) {
		this.if_kwm = if_kwm;
	}

	public ArrayList<String> getTimeList() {
		return timeList;
	}

	public void setTimeList(ArrayList<String> timeList) {
		this.timeList = timeList;
	}

	public String getCom_adrs() {
		return com_adrs;
	}

	public void setCom_adrs(String com_adrs) {
		this.com_adrs = com_adrs;
	}

	public ArrayList<CenterInfo> getCenterInfos() {
		return centerInfos;
	}

	public void setCenterInfos(ArrayList<CenterInfo> centerInfos) {
		this.centerInfos = centerInfos;
	}
}
