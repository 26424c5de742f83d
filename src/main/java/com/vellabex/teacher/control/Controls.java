/*
 * Defines request codes and maps each code to the name of the screen that handles its reply, along
 * with the success or failure state passed with a reply.
 */
package com.vellabex.teacher.control;

public class Controls {

	/**
	 * Negative codes are not requests; -1 means no request and yields no screen name.
	 */
	public static final int CONTROLS_DEFAULT = -1;
	public static final int CONTROLS_OPEN_PROGRESS_DIALOG = -2;
	public static final int CONTROLS_CLOSE_PROGRESS_DIALOG = -3;
	
	public static final int CONTROL_GET_HINTMESSAGE = 6;
	public static final int CONTROL_LOGIN = 50;
	public static final int CONTROL_SHOW_ORDER = 101;
	public static final int CONTROL_SHOW_COMMENT = 201;
	public static final int CONTROL_CHAGE_PWD = 301;
	public static final int CONTROL_FEEKBACK = 351;
	public static final int CONTROL_BUNDLE_BANKCARD = 401;
	public static final int CONTROL_TAKE_CASH = 451;
	public static final int CONTROL_GET_MYCOURSE = 251;
	public static final int CONTROL_SHOW_FRIEND = 252;
	public static final int CONTROL_GET_COURSEINFO = 253;
	
	public enum ConnectState {
		Success,
		Failure;
	}
	
	/**
	 * Codes fall into bands of 50, tested in order. -1 gives null, anything else below 50 gives
	 * MainActivity, each later band up to 499 gives one screen name, and 500 or more gives null.
	 * For example, 251 is not below 250 but is below 300, so it maps to MyDataActivity. The dialog
	 * codes -2 and -3 are below 50, so they map to MainActivity.
	 */
	public static String getActivityName(int controls) {
		String s = null;
		
		if( controls == Controls.CONTROLS_DEFAULT) {
			return s;
		}else if(controls < 50){
			return "MainActivity";
		}else if(controls < 100) {
			//登录模块
			return "LoginActivity";
		} else if(controls < 150) {
			//订单模块
			return "MyOrderActivity";
		} else if(controls < 200) {
			return "CourseManagementActivity";
		} else if(controls < 250) {
			//评论模块
			return "CommentActivity";
		} else if(controls < 300) {
			//资料模块
			return "MyDataActivity";
		} else if(controls < 350) {
			return "ChangePwdActivity";
		} else if(controls < 400) {
			//反馈模块
			return "FeekBackActivity";
		} else if(controls < 450) {
			//绑定银行卡
			return "BundleBankCardActivity";
		} else if(controls < 500) {
			//提现模块
			return "TakeCashActivity";
		}
		return s;
	}

}
