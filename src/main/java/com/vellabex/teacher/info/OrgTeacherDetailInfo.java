/*
 * Serializable profile of one teacher under an organisation: names, image address, sex, age,
 * teaching years, education, school, major, teaching area and signature. Every value, sex and age
 * included, is text, so comparing sex with "1" or "0" is a string comparison.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 机构老师详情
 * 
 */
public class OrgTeacherDetailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String realname;
	// 头像完整地址
	private String imgurl;
	private String nickname;
	// 1 男 0 女
	private String sex;
	/**
	 * Age and teaching years are text; parse them before any arithmetic.
	 */
	private String age;
	private String techage;
	private String education;
	private String school;
	private String major;
	private String techarea;
	private String signature;

	/**
	 * Only a no-argument constructor and setters exist: the object is built empty and filled field
	 * by field.
	 */
	public OrgTeacherDetailInfo() {
	}

	public String getRealname() { return realname; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getImgurl() { return imgurl; }
	public void setImgurl(String imgurl) { this.imgurl = imgurl; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getTechage() { return techage; }
	public void setTechage(String techage) { this.techage = techage; }
	public String getEducation() { return education; }
	public void setEducation(String education) { this.education = education; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getTecharea() { return techarea; }
	public void setTecharea(String techarea) { this.techarea = techarea; }
	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
}
