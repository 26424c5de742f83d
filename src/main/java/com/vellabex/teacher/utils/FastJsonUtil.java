/*
 * Two thin fastjson wrappers that print the stack trace and return null instead of throwing, so
 * callers must null-check the result.
 */
package com.vellabex.teacher.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Json字符串转对象（fastjson）。键按setter名对应属性，列表为ArrayList；解析失败返回null。
 */
public class FastJsonUtil {

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
