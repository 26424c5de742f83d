/*
 * Holds the pieces the app builds server addresses from: a changeable base, folder paths for
 * static files, and endpoint paths that all start with a common gateway prefix. The getters join
 * the base and a path when they are called, so they always read whatever base is set at that
 * moment. The endpoint constants are relative and become full addresses only through getUri.
 */
package com.vellabex.teacher.control;

public class HttpUri {
	
	public static final String DEFAULT_BASE_URI = "http://uc.school-app.example/";
	/**
	 * Unlike the paths below, this is a complete address, and none of the getters here prefix it
	 * with BASE_URI.
	 */
	public static final String SERVER_URI = "http://url.school-app.example/index.php";
	/**
	 * Public and not final, so code elsewhere can point every later getter result at another
	 * server; it starts from DEFAULT_BASE_URI.
	 */
	public static String BASE_URI = DEFAULT_BASE_URI;
	
	/**
	 * Folder paths relative to BASE_URI; each ends with a slash, so a file name can be appended
	 * directly to the matching getter's result.
	 */
	public static final String HEADIMAGE_URI = "static/images/";
	public static final String PHOTO_URI = "static/photos/";
	public static final String CODE_URI = "static/qrcode/";
	/**
	 * Every CONTROL_*_URI below starts with this prefix and is relative; pass it to getUri to get
	 * a full address.
	 */
	public final static String COMMON_URI = "gateway.php?/m/";
	
	public static final String CONTROL_UPDATE_VERSION_URI = COMMON_URI+"sys/getversion";
	/**登陆*/
	public static final String CONTROL_LOGIN_URI = COMMON_URI+"sys/tp_login";
	/**注册*/
	public static final String CONTROL_REGISTER_URI = COMMON_URI+"sys/tp_regist";
	/**获取验证码*/
	public static final String CONTROL_GET_CODE_URI = COMMON_URI+"sys/gettprsms";
	/** 机构所有老师*/
	public static final String CONTROL_ORG_ALLTEACHER_URI = COMMON_URI+"org/get_teacher_list";
	/** 查看详情*/
	public static final String CONTROL_SHOWTEACHER_URI = COMMON_URI+"teacher/tp_showinfo";
	

	/**订单信息*/
	public static final String CONTROL_SHOW_ORDER_URI = COMMON_URI+"order/tp_show_order";
	/**课程啊管理信息*/
	public static final String CONTROL_GET_MYCOURSE_URI = COMMON_URI+"teacher/tp_course_info";
	/**我有朋友*/
	public static final String CONTROL_SHOWFRIEND_URI = COMMON_URI+"student/show_friend";
	/** 删除二维码*/
	public static final String CONTROL_DELETE_COURSE_CODE_URI = COMMON_URI+"teacher/del_qrcode";
	/** 创建课程二维码*/
	public static final String CONTROL_CREAT_COURSE_CODE_URI = COMMON_URI+"teacher/gen_qrcode";
	/** 显示所有二维码*/
	public static final String CONTROL_OBTAIN_COURSE_CODE_URI = COMMON_URI+"teacher/tp_qr_course";
	
	/**获取课程信息*/
	public static final String CONTROL_GET_COURSEINFO_URI = COMMON_URI+"course_order/tp_course_info";
	
	/**评论信息*/
	public static final String CONTROL_SHOWCOMMENT_URI = COMMON_URI+"teacher/show_comments";
	
	/**修改密码*/
	public static final String CONTROL_CHAGEPWD_URI = COMMON_URI+"sys/TPchangePwd";
	/**忘记密码获取验证码*/
	public static final String CONTROL_FGP_GETCODE_URI = COMMON_URI+"sys/tp_getfgpsms";
	/**忘记密码设置新密码*/
	public static final String CONTROL_FGP_CNGPWD_URI = COMMON_URI+"sys/tp_forget_newpwd";
	
	/**反馈信息*/
	public static final String CONTROL_FEEDBACK_URI = COMMON_URI+"user_set/send_feedback";
	
	/**用户查询设置弹窗提示语*/
	public static final String CONTROL_HINTMESSAGE_URI = COMMON_URI+"sys/tp_explore";
	
	/** 绑定银行卡*/
	public static final String CONTROL_BUNDLE_BANKCARD_URI = COMMON_URI+"teacher/tp_binging_bankcard";
	/** 提现*/
	public static final String CONTROL_TAKECASH_URI = COMMON_URI+"teacher/tp_take_money";
	
	/**查看系统通知*/
	public static final String CONTROL_NOTICE_CENTER_URI = COMMON_URI + "teacher/tp_notice_center";
	public static final String CONTROL_ORG_ADDCOMMENT_URI = COMMON_URI + "org/show_org_comments";
	
	/**
	 * Concatenates at call time, so a call made after BASE_URI changes reflects the new base.
	 */
	public static final String getHeadimageUri() {
		return BASE_URI+HEADIMAGE_URI;
	}
	
	public static final String getPhotoUri() {
		return BASE_URI+PHOTO_URI;
	}
	
	public static final String getCodeUri() {
		return BASE_URI+CODE_URI;
	}
	
	
	/**
	 * Plain concatenation with no check on separators: the argument must be relative with no
	 * leading slash, because the default base already ends in one. A null argument becomes the
	 * text null.
	 */
	public static final String getUri(String enUrl) {
		return BASE_URI+enUrl;
	}

}
