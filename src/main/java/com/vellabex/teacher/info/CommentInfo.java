/*
 * Serializable holder for one student review of a teacher: ids, an overall and three partial
 * scores, the review type and text, the student, and two time stamps. Every value, scores and
 * comment_type included, is kept as text, so checking comment_type against 1, 2 or 3 is a string
 * comparison or needs parsing by the caller.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 一条评价（由JSONUtil.parserCommentJson构造）
 * 
 */
public class CommentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String teacher_id;
	/**
	 * Overall score as received; nothing here checks its range or that it agrees with the three
	 * partial scores.
	 */
	private String all_point;
	private String teach_id;
	private String teach_name;
	// 1 好评 2 中评 3 差评
	private String comment_type;
	private String point_one;
	private String point_two;
	private String point_three;
	private String contents;
	private String student_id;
	private String student_name;
	/**
	 * Both time stamps stay raw server text; no format is parsed or checked here.
	 */
	private String mtime;
	private String dtime;

	public CommentInfo() {
	}

	/**
	 * Takes all fourteen values by position and every one is a String, so swapping two arguments
	 * still compiles and silently stores values under the wrong fields; keep call sites in field
	 * order.
	 */
	public CommentInfo(String id, String teacher_id, String all_point, String teach_id, String teach_name,
			String comment_type, String point_one, String point_two, String point_three, String contents,
			String student_id, String student_name, String mtime, String dtime) {
		this.id = id;
		this.teacher_id = teacher_id;
		this.all_point = all_point;
		this.teach_id = teach_id;
		this.teach_name = teach_name;
		this.comment_type = comment_type;
		this.point_one = point_one;
		this.point_two = point_two;
		this.point_three = point_three;
		this.contents = contents;
		this.student_id = student_id;
		this.student_name = student_name;
		this.mtime = mtime;
		this.dtime = dtime;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTeacher_id() { return teacher_id; }
	public void setTeacher_id(String teacher_id) { this.teacher_id = teacher_id; }
	public String getAll_point() { return all_point; }
	public void setAll_point(String all_point) { this.all_point = all_point; }
	public String getTeach_id() { return teach_id; }
	public void setTeach_id(String teach_id) { this.teach_id = teach_id; }
	public String getTeach_name() { return teach_name; }
	public void setTeach_name(String teach_name) { this.teach_name = teach_name; }
	public String getComment_type() { return comment_type; }
	public void setComment_type(String comment_type) { this.comment_type = comment_type; }
	public String getPoint_one() { return point_one; }
	public void setPoint_one(String point_one) { this.point_one = point_one; }
	public String getPoint_two() { return point_two; }
	public void setPoint_two(String point_two) { this.point_two = point_two; }
	public String getPoint_three() { return point_three; }
	public void setPoint_three(String point_three) { this.point_three = point_three; }
	public String getContents() { return contents; }
	public void setContents(String contents) { this.contents = contents; }
	public String getStudent_id() { return student_id; }
	public void setStudent_id(String student_id) { this.student_id = student_id; }
	public String getStudent_name() { return student_name; }
	public void setStudent_name(String student_name) { this.student_name = student_name; }
	public String getMtime() { return mtime; }
	public void setMtime(String mtime) { this.mtime = mtime; }
	public String getDtime() { return dtime; }
	public void setDtime(String dtime) { this.dtime = dtime; }
}
