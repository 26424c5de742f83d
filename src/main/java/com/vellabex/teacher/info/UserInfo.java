/*
 * Serializable profile of the logged-in user, built from the login reply. It mixes account data
 * (ids, type, phone, chat credentials), display data (names, image, signature, banner photos) and
 * profile fields, all text except the photo list. Because it is cached as a serialized object,
 * serialVersionUID stays at 1 so a cached copy still reads after compatible changes; changing a
 * field's type makes old copies unreadable, and ACache then deletes the file and returns null.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 登录用户信息（登录接口的obj，缓存在ACache的"myuserinfo"）
 * 
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * User id; LinkManFragment passes it to MainBiz when asking for friends.
	 */
	private String id;
	// 0 个人老师 1 机构
	private String deptId;
	/**
	 * Account id kept apart from id; both are plain text.
	 */
	private String account_id;
	// 头像文件名，拼在HttpUri.getHeadimageUri()后
	private String image;
	private String userName;
	private String phone_number;
	// 资料完整度（数字文本，0-100）
	private String integrity;
	// 首页轮播图地址
	private List<String> adphotos;
	private String signature;
	private String realname;
	private String techplace;
	private String techarea;
	private String enterprise;
	private String nickname;
	private String education;
	private String school;
	private String major;
	// 1 男
	private String sex;
	private String age;
	private String techage;
	// 环信账号和密码
	private String HX_account;
	/**
	 * Kept on the object with everything else, so it is part of what ACache serializes.
	 */
	private String HX_pwd;

	/**
	 * The empty constructor and setters let the setter-based JSON parser build this from the login
	 * reply.
	 */
	public UserInfo() {
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getAccount_id() { return account_id; }
	public void setAccount_id(String account_id) { this.account_id = account_id; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getPhone_number() { return phone_number; }
	public void setPhone_number(String phone_number) { this.phone_number = phone_number; }
	/**
	 * Kept as text; parse it before comparing with 100.
	 */
	public String getIntegrity() { return integrity; }
	public void setIntegrity(String integrity) { this.integrity = integrity; }
	/**
	 * Null until set; check before iterating over banner addresses.
	 */
	public List<String> getAdphotos() { return adphotos; }
	public void setAdphotos(List<String> adphotos) { this.adphotos = adphotos; }
	public String getSignature() { return signature; }
	public void setSignature(String signature) { this.signature = signature; }
	public String getRealname() { return realname; }
	public void setRealname(String realname) { this.realname = realname; }
	public String getTechplace() { return techplace; }
	public void setTechplace(String techplace) { this.techplace = techplace; }
	public String getTecharea() { return techarea; }
	public void setTecharea(String techarea) { this.techarea = techarea; }
	public String getEnterprise() { return enterprise; }
	public void setEnterprise(String enterprise) { this.enterprise = enterprise; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getEducation() { return education; }
	public void setEducation(String education) { this.education = education; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getAge() { return age; }
	public void setAge(String age) { this.age = age; }
	public String getTechage() { return techage; }
	public void setTechage(String techage) { this.techage = techage; }
	public String getHX_account() { return HX_account; }
	public void setHX_account(String HX_account) { this.HX_account = HX_account; }
	public String getHX_pwd() { return HX_pwd; }
	public void setHX_pwd(String HX_pwd) { this.HX_pwd = HX_pwd; }
}
