/*
 * Serializable holder for one lesson in the teacher's timetable: centre, course, address, who
 * travels, student, date and time pieces, and a tip. course_type is the only number; every other
 * field keeps the server's text as is, with no parsing or checks.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 我的课表中的一节课（由JSONUtil.parserCourseInfoJson构造）
 * 
 */
public class CourseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 中心名称
	private String cname;
	private String course_name;
	private String address;
	// 1 老师上门 2 学生上门
	private int course_type;
	private String student_name;
	private String imgurl;
	/**
	 * Date and begin/end pieces are stored as separate texts; nothing here keeps them consistent
	 * with each other or with nowtime.
	 */
	private String ymd;
	private String bhour;
	private String ehour;
	private String btime;
	private String etime;
	// 上课日期时间，DateUtil.getDay8取其日期
	private String nowtime;
	// 上课时间提示
	private String StudyTime_tips;

	public CourseInfo() {
	}

	/**
	 * Thirteen positional arguments, twelve of them String; only course_type is type-checked, so a
	 * swapped pair of text arguments lands in the wrong fields unnoticed.
	 */
	public CourseInfo(String cname, String course_name, String address, int course_type, String student_name,
			String imgurl, String ymd, String bhour, String ehour, String btime, String etime, String nowtime,
			String StudyTime_tips) {
		this.cname = cname;
		this.course_name = course_name;
		this.address = address;
		this.course_type = course_type;
		this.student_name = student_name;
		this.imgurl = imgurl;
		this.ymd = ymd;
		this.bhour = bhour;
		this.ehour = ehour;
		this.btime = btime;
		this.etime = etime;
		this.nowtime = nowtime;
		this.StudyTime_tips = StudyTime_tips;
	}

	public String getCname() { return cname; }
	public void setCname(String cname) { this.cname = cname; }
	public String getCourse_name() { return course_name; }
	public void setCourse_name(String course_name) { this.course_name = course_name; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public int getCourse_type() { return course_type; }
	public void setCourse_type(int course_type) { this.course_type = course_type; }
	public String getStudent_name() { return student_name; }
	public void setStudent_name(String student_name) { this.student_name = student_name; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getYmd() { return ymd; }
	public void setYmd(String ymd) { this.ymd = ymd; }
	public String getBhour() { return bhour; }
	public void setBhour(String bhour) { this.bhour = bhour; }
	public String getEhour() { return ehour; }
	public void setEhour(String ehour) { this.ehour = ehour; }
	public String getBtime() { return btime; }
	public void setBtime(String btime) { this.btime = btime; }
	public String getEtime() { return etime; }
	public void setEtime(String etime) { this.etime = etime; }
	public String getNowtime() { return nowtime; }
	public void setNowtime(String nowtime) { this.nowtime = nowtime; }
	/**
	 * The getter and setter keep the capitalised name StudyTime_tips, which is the name a
	 * setter-based parser matches against keys.
	 */
	public String getStudyTime_tips() { return StudyTime_tips; }
	public void setStudyTime_tips(String StudyTime_tips) { this.StudyTime_tips = StudyTime_tips; }
}
