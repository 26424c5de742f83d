/*
 * One static parser that turns a server time, given as date text or unix seconds, into an 8-digit
 * day string.
 */
package com.vellabex.teacher.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期帮助类
 */
public class DateUtil {

	/**
	 * 服务器时间的日期，8位yyyyMMdd。nowtime为"yyyy-MM-dd HH:mm:ss"（或只有日期），或unix秒数；
	 * 读不出时返回"0"（不与任何日期相等）。
	 */
	public static String getDay8(String nowtime) {
		try {
			String s = nowtime.trim();
			// Text with a time part still parses, since parse reads the leading date and ignores
			// the rest; null, blank or too-long digit strings throw and end as "0".
			Date date = s.matches("\\d+") ? new Date(Long.parseLong(s) * 1000)
					: new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s);
			return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
		} catch (Exception e) {
			return "0";
		}
	}
}
