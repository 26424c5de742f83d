/*
 * Checks user input with a regular-expression test for mainland mobile numbers.
 */
package com.vellabex.teacher.utils;

/**
 * 用户输入校验
 */
public class UserUtil {

	/** 大陆手机号：11位，1开头，第二位3-9 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
