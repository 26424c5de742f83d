/*
 * Serializable holder for a teaching centre's name, set through the constructor or the setter.
 */
package com.vellabex.teacher.info;

import java.io.Serializable;

/**
 * @describe 授课中心（由JSONUtil.parserMyCourseJson构造）
 * 
 */
public class CenterInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cname;

	public CenterInfo() {
	}

	public CenterInfo(String cname) {
		this.cname = cname;
	}

	public String getCname() { return cname; }
	public void setCname(String cname) { this.cname = cname; }
}
