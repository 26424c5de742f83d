/*
 * Stand-in for the app's server: its data and its work. The state is kept in memory, seeded from a
 * plain data file (stubs/server/seed.json), and every reply is computed from that state and the
 * request: accounts, SMS codes, passwords, orders, comments, courses, timetable, QR codes, bank card
 * and balance. TeacherServer carries the requests here over HTTP.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 服务端数据：种子文件载入，内存保存，按请求计算回复
 */
public class ServerState {

	/** 分页大小：应用在一页少于16条时显示"没有更多了" */
	public static final int PAGE_SIZE = 16;
	/** 登录回复(UserInfo)的字段 */
	private static final String[] USER_KEYS = { "id", "account_id", "deptId", "image", "userName", "phone_number",
			"integrity", "adphotos", "signature", "realname", "techplace", "techarea", "enterprise", "nickname",
			"education", "school", "major", "sex", "age", "techage", "HX_account", "HX_pwd" };
	private static final String[] DETAIL_KEYS = { "realname", "nickname", "sex", "age", "techage", "education",
			"school", "major", "techarea", "signature" };

	private final LocalDate mToday = LocalDate.now();
	private final JSONObject mConfig;
	private final JSONObject mVersion;
	private final List<JSONObject> mUsers, mStudents, mCourses, mCodes, mOrders, mComments, mLessons;
	private final List<String> mFeedback = new ArrayList<String>();
	private final Map<String, String> mSmsCodes = new HashMap<String, String>();
	private final Random mRandom = new Random();

	/** 读种子文件；日期以"今天"为基准由天数偏移算出 */
	public ServerState(String seedFile) {
		JSONObject seed;
		try {
			seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + seedFile, e);
		}
		mConfig = seed.getJSONObject("config");
		mVersion = seed.getJSONObject("version");
		mUsers = list(seed, "users");
		mStudents = list(seed, "students");
		mCourses = list(seed, "courses");
		mCodes = list(seed, "qrcodes");
		mOrders = list(seed, "orders");
		mComments = list(seed, "comments");
		mLessons = list(seed, "lessons");
		for (JSONObject o : mOrders) {
			o.put("ord_time", date(o.getIntValue("day")) + " " + o.getString("time"));
		}
		for (JSONObject c : mComments) {
			c.put("dtime", date(c.getIntValue("day")));
			c.put("mtime", c.getString("dtime") + " 20:00:00");
		}
		for (JSONObject l : mLessons) {
			l.put("ymd", date(l.getIntValue("day")));
		}
	}

	/** 处理一个接口请求；route 如 "sys/tp_login"，"config" 为域名配置；未知接口返回 null */
	public synchronized String reply(String route, Map<String, String> f) {
		switch (route) {
		case "config": return config(f);
		case "sys/tp_login": return login(f);
		case "sys/tp_regist": return register(f);
		case "sys/gettprsms": return sendCode(f.get("mobile"), false);
		case "sys/tp_getfgpsms": return sendCode(f.get("mobile"), true);
		case "sys/tp_forget_newpwd": return resetPassword(f);
		case "sys/TPchangePwd": return changePassword(f);
		case "sys/getversion": return ok("", new JSONObject(mVersion));
		case "sys/tp_explore": return hints(user("id", f.get("tid")));
		case "user_set/send_feedback": return feedback(f);
		case "order/tp_show_order": return orders(f);
		case "teacher/show_comments": return comments(user("id", f.get("teacher_id")), f);
		case "org/show_org_comments": return comments(user("account_id", f.get("oid")), f);
		case "teacher/tp_course_info": return courses(user("id", f.get("t_id")));
		case "course_order/tp_course_info": return lessons(user("id", f.get("tid")));
		case "student/show_friend": return friends(user("id", f.get("tid")));
		case "teacher/tp_binging_bankcard": return bindCard(f);
		case "teacher/tp_take_money": return takeMoney(f);
		case "org/get_teacher_list": return orgTeachers(f);
		case "teacher/tp_showinfo": return teacherInfo(user("id", f.get("t_id")));
		case "teacher/tp_notice_center": return notices(user("id", f.get("tid")));
		case "teacher/tp_qr_course": return qrCourses(user("id", f.get("t_id")));
		case "teacher/gen_qrcode": return createCode(f);
		case "teacher/del_qrcode": return deleteCode(f);
		default: return null;
		}
	}

	/** 最近发给该号码的短信验证码(测试代替手机收件箱)，没有则为 null */
	public synchronized String smsCode(String mobile) {
		return mSmsCodes.get(mobile);
	}

	public synchronized void setNewestVersion(String version) {
		mVersion.put("version", version);
	}

	public synchronized void setBalance(String tid, String balance) {
		user("id", tid).put("balance", money(new BigDecimal(balance)));
	}

	public synchronized String getBalance(String tid) {
		return user("id", tid).getString("balance");
	}

	/** 收到的意见反馈内容 */
	public synchronized List<String> getFeedback() {
		return new ArrayList<String>(mFeedback);
	}

	// ---- 账号 ----

	private String config(Map<String, String> f) {
		JSONObject o = new JSONObject(true);
		o.put("url", "com.vellabex.teacher".equals(f.get("appid")) ? mConfig.getString("url") : "");
		o.put("chat", mConfig.getString("chat"));
		return toJson(o);
	}

	private String login(Map<String, String> f) {
		JSONObject u = user("account", f.get("account"));
		if (u == null || !u.getString("password").equals(f.get("password"))) {
			return fail("账号或者密码错误");
		}
		JSONObject o = new JSONObject(true);
		for (String k : USER_KEYS) {
			o.put(k, u.containsKey(k) ? u.get(k) : "");
		}
		if ("".equals(o.get("integrity"))) {
			o.put("integrity", "0");
		}
		if ("".equals(o.get("adphotos"))) {
			o.put("adphotos", new JSONArray());
		}
		if ("1".equals(u.getString("deptId"))) {
			// 机构的 enterprise 为旗下老师数(应用在"老师数量"一行显示)
			o.put("enterprise", String.valueOf(members(u).size() - 1));
		}
		return ok("登录成功", o);
	}

	private String sendCode(String mobile, boolean registered) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return fail("手机号格式不正确");
		}
		boolean known = user("account", mobile) != null;
		if (known != registered) {
			return fail(known ? "该手机号已注册" : "该手机号未注册");
		}
		String code = String.format("%04d", mRandom.nextInt(10000));
		mSmsCodes.put(mobile, code);
		System.out.println("[sms] " + mobile + " 验证码：" + code);
		return ok("验证码已发送，请注意查收", "");
	}

	private boolean checkCode(String mobile, String code) {
		return code != null && code.equals(mSmsCodes.get(mobile));
	}

	private String register(Map<String, String> f) {
		String group = f.get("GroupID"), phone = f.get("SuperName"), pwd = f.get("Password");
		String dept = "9".equals(group) ? "0" : "10".equals(group) ? "1" : null;
		if (dept == null) {
			return fail("请选择账号类型");
		}
		if (user("account", phone) != null) {
			return fail("该手机号已注册");
		}
		if (!checkCode(phone, f.get("code"))) {
			return fail("验证码错误");
		}
		if (empty(pwd)) {
			return fail("密码不能为空");
		}
		JSONObject u = new JSONObject(true);
		u.put("id", next("id"));
		u.put("account_id", next("account_id"));
		u.put("deptId", dept);
		u.put("account", phone);
		u.put("password", pwd);
		u.put("phone_number", phone);
		u.put("userName", phone);
		u.put("integrity", "10");
		u.put("HX_account", "t" + phone);
		u.put("HX_pwd", "hx" + phone.substring(5));
		u.put("org", "");
		u.put("balance", "0.00");
		u.put("cards", new JSONArray());
		u.put("invite_code", f.get("invite_code"));
		mUsers.add(u);
		mSmsCodes.remove(phone);
		JSONObject o = new JSONObject(true);
		o.put("account_id", u.get("account_id"));
		o.put("url", "");
		return ok("注册成功", o);
	}

	private String resetPassword(Map<String, String> f) {
		String mobile = f.get("mobile");
		JSONObject u = user("account", mobile);
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!checkCode(mobile, f.get("code"))) {
			return fail("验证码错误");
		}
		if (empty(f.get("password"))) {
			return fail("密码不能为空");
		}
		u.put("password", f.get("password"));
		mSmsCodes.remove(mobile);
		return ok("密码重置成功", "");
	}

	private String changePassword(Map<String, String> f) {
		JSONObject u = user("account", f.get("account"));
		if (u == null) {
			return fail("账号不存在");
		}
		if (!u.getString("password").equals(f.get("oldpwd"))) {
			return fail("原密码错误");
		}
		if (empty(f.get("newpwd"))) {
			return fail("新密码不能为空");
		}
		u.put("password", f.get("newpwd"));
		return ok("密码修改成功", "");
	}

	private String feedback(Map<String, String> f) {
		if (user("account_id", f.get("userId")) == null) {
			return fail("用户不存在");
		}
		if (empty(f.get("content")) || f.get("content").trim().isEmpty()) {
			return fail("反馈内容不能为空");
		}
		mFeedback.add(f.get("content"));
		return ok("感谢您的反馈", "");
	}

	// ---- 首页提示、订单、评价 ----

	private String hints(JSONObject u) {
		if (u == null) {
			return fail("用户不存在");
		}
		List<String> ids = members(u);
		BigDecimal paid = BigDecimal.ZERO, unpaid = BigDecimal.ZERO;
		int orderNum = 0;
		for (JSONObject o : mOrders) {
			if (ids.contains(course(o.getString("cid")).getString("tid"))) {
				orderNum++;
				if (o.getIntValue("type_id") == 1) {
					paid = paid.add(price(o));
				} else {
					unpaid = unpaid.add(price(o));
				}
			}
		}
		JSONObject money = new JSONObject(true);
		money.put("cur_num", u.getString("balance"));
		money.put("unconsumed", money(unpaid));
		money.put("total_num", money(paid));
		money.put("card_list", u.getJSONArray("cards"));
		JSONObject o = new JSONObject(true);
		o.put("visitNum", u.getIntValue("visitNum"));
		o.put("orderNum", orderNum);
		o.put("favoriteNum", u.getIntValue("favoriteNum"));
		o.put("moneyNum", money);
		o.put("comments", filter(mComments, c -> ids.contains(c.getString("tid")) && c.getBooleanValue("new")).size());
		o.put("course", "1".equals(u.getString("deptId")) ? ids.size() - 1
				: filter(mLessons, l -> u.getString("id").equals(l.getString("tid")) && l.getBooleanValue("changed")).size());
		return ok("", o);
	}

	private String orders(Map<String, String> f) {
		JSONObject u = user("id", f.get("tid"));
		JSONObject r = new JSONObject(true);
		r.put("status", u == null ? "0" : "1");
		r.put("success", u != null);
		r.put("msg", u == null ? "用户不存在" : "");
		JSONArray arr = new JSONArray();
		if (u != null) {
			List<String> ids = members(u);
			List<JSONObject> list = filter(mOrders, o -> ids.contains(course(o.getString("cid")).getString("tid"))
					&& o.getString("type_id").equals(f.get("type_id")));
			list.sort(Comparator.comparing((JSONObject o) -> o.getString("ord_time")).reversed());
			for (JSONObject o : page(list, f.get("p_id"))) {
				JSONObject c = course(o.getString("cid")), s = student(o.getString("student"));
				JSONObject j = new JSONObject(true);
				j.put("order_id", o.getString("order_id"));
				j.put("price", plain(price(o)));
				j.put("study_time", o.getString("study_time"));
				j.put("ord_time", o.getString("ord_time"));
				j.put("realname", s.getString("name"));
				j.put("imgurl", s.getString("image"));
				j.put("subject_name", c.getString("lesson_name"));
				j.put("grade_name", c.getString("grade_name"));
				arr.add(j);
			}
		}
		r.put("obj", arr);
		return toJson(r);
	}

	/** 评价：show_type 4全部/1好评/2中评/3差评；汇总按全部评价计算；查看后不再算作新评价 */
	private String comments(JSONObject u, Map<String, String> f) {
		if (u == null) {
			return fail("用户不存在");
		}
		List<String> ids = members(u);
		List<JSONObject> all = filter(mComments, c -> ids.contains(c.getString("tid")));
		all.sort(Comparator.comparing((JSONObject c) -> c.getString("mtime")).thenComparing(c -> c.getString("id")).reversed());
		String type = f.get("show_type");
		List<JSONObject> shown = "1".equals(type) || "2".equals(type) || "3".equals(type)
				? filter(all, c -> type.equals(c.getString("type"))) : all;
		JSONArray arr = new JSONArray();
		double[] sum = new double[3];
		for (JSONObject c : all) {
			for (int i = 0; i < 3; i++) {
				sum[i] += c.getJSONArray("points").getIntValue(i);
			}
		}
		for (JSONObject c : page(shown, f.get("p_id"))) {
			JSONArray p = c.getJSONArray("points");
			JSONObject t = user("id", c.getString("tid")), s = student(c.getString("student"));
			JSONObject j = new JSONObject(true);
			j.put("id", c.getString("id"));
			j.put("teacher_id", c.getString("tid"));
			j.put("all_point", avg(p.getIntValue(0) + p.getIntValue(1) + p.getIntValue(2), 3));
			j.put("teach_id", c.getString("tid"));
			j.put("teach_name", t.getString("realname"));
			j.put("comment_type", c.getString("type"));
			j.put("point_one", p.getString(0));
			j.put("point_two", p.getString(1));
			j.put("point_three", p.getString(2));
			j.put("contents", c.getString("contents"));
			j.put("student_id", s.getString("id"));
			j.put("student_name", s.getString("name"));
			j.put("mtime", c.getString("mtime"));
			j.put("dtime", c.getString("dtime"));
			arr.add(j);
		}
		int n = all.size();
		JSONObject o = new JSONObject(true);
		o.put("comments", arr);
		o.put("sum_point", avg(sum[0] + sum[1] + sum[2], 3 * n));
		o.put("sum_one", avg(sum[0], n));
		o.put("sum_two", avg(sum[1], n));
		o.put("sum_three", avg(sum[2], n));
		o.put("high_num", String.valueOf(filter(all, c -> "1".equals(c.getString("type"))).size()));
		o.put("mid_num", String.valueOf(filter(all, c -> "2".equals(c.getString("type"))).size()));
		o.put("low_num", String.valueOf(filter(all, c -> "3".equals(c.getString("type"))).size()));
		o.put("comment_num", String.valueOf(n));
		for (JSONObject c : all) {
			c.put("new", false);
		}
		return ok("", o);
	}

	// ---- 课程、课表、好友 ----

	private String courses(JSONObject u) {
		if (u == null) {
			return fail("老师不存在");
		}
		JSONArray arr = new JSONArray();
		for (JSONObject c : filter(mCourses, c -> u.getString("id").equals(c.getString("tid")))) {
			JSONObject j = new JSONObject(true);
			j.put("type_name", c.getString("type_name"));
			j.put("lesson_name", c.getString("lesson_name"));
			j.put("grade_name", c.getString("grade_name"));
			j.put("price", c.getString("sprice"));
			JSONArray packages = new JSONArray();
			for (Object p : c.getJSONArray("packages")) {
				JSONObject q = (JSONObject) p, k = new JSONObject(true);
				k.put("id", q.getString("id"));
				k.put("hour", q.getString("hour"));
				k.put("discount", q.getString("discount"));
				packages.add(k);
			}
			j.put("package_list", packages);
			j.put("contents", c.getString("contents"));
			j.put("if_kwm", c.getString("if_kwm"));
			j.put("com_adrs", c.getString("com_adrs"));
			j.put("timedesc", new JSONArray(c.getJSONArray("timedesc")));
			JSONArray centers = new JSONArray();
			for (Object name : c.getJSONArray("centers")) {
				JSONObject k = new JSONObject(true);
				k.put("cname", name);
				centers.add(k);
			}
			j.put("center_list", centers);
			arr.add(j);
		}
		return ok("", arr);
	}

	/** 课表：nowtime 为该节课的上课时间(应用按它的日期在日历上标课)；查看后课程变动清零 */
	private String lessons(JSONObject u) {
		if (u == null) {
			return fail("老师不存在");
		}
		List<JSONObject> list = filter(mLessons, l -> u.getString("id").equals(l.getString("tid")));
		list.sort(Comparator.comparing((JSONObject l) -> l.getString("ymd") + l.getString("bhour")));
		JSONArray arr = new JSONArray();
		for (JSONObject l : list) {
			JSONObject s = student(l.getString("student"));
			String ymd = l.getString("ymd"), b = l.getString("bhour"), e = l.getString("ehour");
			JSONObject j = new JSONObject(true);
			j.put("cname", l.getString("center"));
			j.put("course_name", l.getString("course_name"));
			j.put("address", l.getString("address"));
			j.put("student_name", s.getString("name"));
			j.put("imgurl", s.getString("image"));
			j.put("ymd", ymd);
			j.put("bhour", b);
			j.put("ehour", e);
			j.put("btime", ymd + " " + b + ":00");
			j.put("etime", ymd + " " + e + ":00");
			j.put("nowtime", ymd + " " + b + ":00");
			j.put("StudyTime_tips", tips(LocalDateTime.parse(ymd + "T" + b), LocalDateTime.parse(ymd + "T" + e)));
			j.put("course_type", l.getIntValue("type"));
			arr.add(j);
			l.put("changed", false);
		}
		return ok("", arr);
	}

	private static String tips(LocalDateTime begin, LocalDateTime end) {
		LocalDateTime now = LocalDateTime.now();
		if (now.isAfter(end)) {
			return "已结束";
		}
		if (!now.isBefore(begin)) {
			return "正在上课";
		}
		long days = ChronoUnit.DAYS.between(now.toLocalDate(), begin.toLocalDate());
		String hour = begin.toLocalTime().toString();
		return days == 0 ? "今天" + hour + "上课" : days == 1 ? "明天" + hour + "上课" : days + "天后上课";
	}

	/** 好友：student 为上过课或下过单的学生，home 为上门授课的学生，center 为授课中心，friend 为同机构老师 */
	private String friends(JSONObject u) {
		if (u == null) {
			return fail("用户不存在");
		}
		String id = u.getString("id");
		Set<String> students = new LinkedHashSet<String>(), home = new LinkedHashSet<String>();
		Set<String> centers = new LinkedHashSet<String>(), friends = new LinkedHashSet<String>();
		for (JSONObject o : mOrders) {
			if (id.equals(course(o.getString("cid")).getString("tid"))) {
				students.add(o.getString("student"));
			}
		}
		for (JSONObject l : filter(mLessons, l -> id.equals(l.getString("tid")))) {
			students.add(l.getString("student"));
			if (l.getIntValue("type") == 1) {
				home.add(student(l.getString("student")).getString("name"));
			}
		}
		for (JSONObject c : filter(mCourses, c -> id.equals(c.getString("tid")))) {
			centers.addAll(c.getJSONArray("centers").toJavaList(String.class));
		}
		String org = "1".equals(u.getString("deptId")) ? id : u.getString("org");
		for (JSONObject t : filter(mUsers, t -> !empty(org) && org.equals(t.getString("org")) && !id.equals(t.getString("id")))) {
			friends.add(t.getString("realname"));
		}
		JSONArray arr = new JSONArray();
		for (String sid : students) {
			JSONObject s = student(sid), j = new JSONObject(true);
			j.put("HX_account", s.getString("HX_account"));
			j.put("userName", s.getString("name"));
			j.put("userImg", s.getString("image"));
			j.put("friend_id", sid);
			arr.add(j);
		}
		JSONObject o = new JSONObject(true);
		o.put("home", new ArrayList<String>(home));
		o.put("center", new ArrayList<String>(centers));
		o.put("friend", new ArrayList<String>(friends));
		o.put("student", arr);
		return ok("", o);
	}

	// ---- 钱包 ----

	private String bindCard(Map<String, String> f) {
		JSONObject u = user("id", f.get("tid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String name = f.get("card_name"), num = f.get("card_number"), bank = f.get("card_bank");
		if (empty(name) || empty(num) || empty(bank)) {
			return fail("银行卡信息不完整");
		}
		if (!num.matches("\\d{16,19}")) {
			return fail("不是正确的银行卡号");
		}
		JSONObject card = new JSONObject(true);
		card.put("card_name", name);
		card.put("card_num", num);
		card.put("card_bank", bank);
		u.getJSONArray("cards").clear();
		u.getJSONArray("cards").add(card);
		return ok("绑定成功", new JSONObject(card));
	}

	private String takeMoney(Map<String, String> f) {
		JSONObject u = user("id", f.get("tid"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (u.getJSONArray("cards").isEmpty()) {
			return fail("请先绑定银行卡");
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(f.get("take_num").trim());
		} catch (RuntimeException e) {
			return fail("提现金额不正确");
		}
		if (amount.signum() <= 0 || amount.scale() > 2) {
			return fail("提现金额不正确");
		}
		BigDecimal balance = new BigDecimal(u.getString("balance"));
		if (amount.compareTo(balance) > 0) {
			return fail("提现金额不能大于当前余额");
		}
		u.put("balance", money(balance.subtract(amount)));
		JSONObject o = new JSONObject(true);
		o.put("cur_num", u.getString("balance"));
		return ok("提现成功", o);
	}

	// ---- 机构老师、通知 ----

	private String orgTeachers(Map<String, String> f) {
		JSONObject org = user("account_id", f.get("oid"));
		if (org == null || !"1".equals(org.getString("deptId"))) {
			return fail("机构不存在");
		}
		JSONArray arr = new JSONArray();
		for (JSONObject t : page(filter(mUsers, t -> org.getString("id").equals(t.getString("org"))), f.get("pid"))) {
			List<JSONObject> cs = filter(mCourses, c -> t.getString("id").equals(c.getString("tid")));
			JSONArray names = new JSONArray();
			BigDecimal min = null;
			for (JSONObject c : cs) {
				names.add(cname(c));
				BigDecimal p = new BigDecimal(c.getString("sprice"));
				min = min == null || p.compareTo(min) < 0 ? p : min;
			}
			JSONObject j = new JSONObject(true);
			j.put("tid", t.getString("id"));
			j.put("tname", t.getString("realname"));
			j.put("price", min == null ? "" : plain(min));
			j.put("imgurl", image(t.getString("image")));
			j.put("course_list", names);
			j.put("course_num", cs.size());
			arr.add(j);
		}
		return ok("", arr);
	}

	private String teacherInfo(JSONObject t) {
		if (t == null) {
			return fail("老师不存在");
		}
		JSONObject o = new JSONObject(true);
		for (String k : DETAIL_KEYS) {
			o.put(k, t.containsKey(k) ? t.getString(k) : "");
		}
		o.put("imgurl", image(t.getString("image")));
		return ok("", o);
	}

	/** 通知：近7天已付款的订单(mtype 1)和今天起的课程(mtype 2)，只列时间已到的，新的在前 */
	private String notices(JSONObject u) {
		if (u == null) {
			return fail("用户不存在");
		}
		List<String> ids = members(u);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : mOrders) {
			JSONObject c = course(o.getString("cid"));
			if (ids.contains(c.getString("tid")) && o.getIntValue("type_id") == 1 && o.getIntValue("day") >= -7) {
				JSONObject j = new JSONObject(true);
				j.put("id", "o" + o.getString("order_id"));
				j.put("mtype", 1);
				j.put("mtime", o.getString("ord_time"));
				j.put("course_name", cname(c));
				j.put("price", plain(price(o)));
				j.put("order_id", o.getString("order_id"));
				j.put("study_time", o.getString("study_time"));
				j.put("ord_time", o.getString("ord_time"));
				j.put("student_name", student(o.getString("student")).getString("name"));
				list.add(j);
			}
		}
		for (JSONObject l : mLessons) {
			if (ids.contains(l.getString("tid")) && l.getIntValue("day") >= 0) {
				JSONObject j = new JSONObject(true);
				j.put("id", "c" + mLessons.indexOf(l));
				j.put("mtype", 2);
				j.put("mtime", LocalDate.parse(l.getString("ymd")).minusDays(1) + " 20:00");
				j.put("curtime", l.getString("ymd"));
				j.put("btime", l.getString("bhour"));
				j.put("etime", l.getString("ehour"));
				j.put("address", l.getString("address"));
				j.put("course_name", l.getString("course_name"));
				j.put("student_name", student(l.getString("student")).getString("name"));
				list.add(j);
			}
		}
		LocalDateTime now = LocalDateTime.now();
		list.removeIf(j -> LocalDateTime.parse(j.getString("mtime").replace(' ', 'T')).isAfter(now));
		list.sort(Comparator.comparing((JSONObject j) -> j.getString("mtime")).reversed());
		return ok("", new JSONArray(new ArrayList<Object>(list)));
	}

	// ---- 扫码收费 ----

	private String qrCourses(JSONObject t) {
		if (t == null) {
			return fail("老师不存在");
		}
		String id = t.getString("id");
		JSONArray qr = new JSONArray(), cs = new JSONArray();
		for (JSONObject q : filter(mCodes, q -> id.equals(q.getString("tid")))) {
			qr.add(codeInfo(q));
		}
		for (JSONObject c : filter(mCourses, c -> id.equals(c.getString("tid")))) {
			JSONObject j = new JSONObject(true);
			j.put("cid", c.getString("cid"));
			j.put("cname", cname(c));
			j.put("tid", Integer.parseInt(id));
			j.put("desc", c.getString("contents"));
			j.put("sprice", c.getString("sprice"));
			JSONArray coupons = new JSONArray();
			for (Object p : c.getJSONArray("packages")) {
				coupons.add(new JSONObject((JSONObject) p));
			}
			j.put("coupon_list", coupons);
			cs.add(j);
		}
		JSONObject o = new JSONObject(true);
		o.put("tname", t.getString("realname"));
		o.put("qrlist", qr);
		o.put("course_list", cs);
		return ok("", o);
	}

	/** 生成二维码：价格为原价，或 原价×课时×折扣/10 */
	private String createCode(Map<String, String> f) {
		JSONObject t = user("id", f.get("t_id"));
		JSONObject c = course(f.get("c_id"));
		String sid = empty(f.get("s_id")) ? "0" : f.get("s_id");
		if (t == null) {
			return fail("老师不存在");
		}
		if (c == null || !t.getString("id").equals(c.getString("tid"))) {
			return fail("课程不存在");
		}
		if (!"0".equals(sid) && coupon(c, sid) == null) {
			return fail("优惠券不存在");
		}
		JSONObject q = code(t.getString("id"), c.getString("cid"), sid);
		if (q == null) {
			q = new JSONObject(true);
			q.put("tid", t.getString("id"));
			q.put("cid", c.getString("cid"));
			q.put("sid", sid);
			mCodes.add(q);
		}
		return ok("生成成功", codeInfo(q));
	}

	private String deleteCode(Map<String, String> f) {
		JSONObject q = code(f.get("t_id"), f.get("c_id"), f.get("s_id"));
		if (q == null) {
			return fail("二维码不存在");
		}
		mCodes.remove(q);
		return ok("删除成功", "");
	}

	private JSONObject codeInfo(JSONObject q) {
		JSONObject t = user("id", q.getString("tid")), c = course(q.getString("cid"));
		JSONObject coupon = coupon(c, q.getString("sid"));
		BigDecimal price = new BigDecimal(c.getString("sprice"));
		if (coupon != null) {
			price = price.multiply(new BigDecimal(coupon.getString("hour"))).multiply(new BigDecimal(coupon.getString("discount")))
					.divide(BigDecimal.TEN);
		}
		JSONObject j = new JSONObject(true);
		j.put("tid", q.getString("tid"));
		j.put("cid", q.getString("cid"));
		j.put("sid", q.getString("sid"));
		j.put("tname", t.getString("realname"));
		j.put("imgurl", t.getString("image"));
		j.put("cname", cname(c));
		j.put("price", plain(price));
		j.put("desc", coupon == null ? "" : coupon.getString("hour") + "课时，" + coupon.getString("discount") + "折");
		j.put("qrimg", qrimg(q));
		return j;
	}

	private static String qrimg(JSONObject q) {
		return "qr_" + q.getString("tid") + "_" + q.getString("cid") + "_" + q.getString("sid") + ".png";
	}

	/** 二维码图片(static/qrcode/下的文件名)编码的链接：本服务器上指明老师、课程和优惠券的付款页；没有该码则为 null */
	public synchronized String codeLink(String file) {
		for (JSONObject q : mCodes) {
			if (qrimg(q).equals(file)) {
				return mConfig.getString("url") + "/pay?t_id=" + q.getString("tid") + "&c_id=" + q.getString("cid")
						+ "&s_id=" + q.getString("sid");
			}
		}
		return null;
	}

	// ---- 工具 ----

	private static List<JSONObject> list(JSONObject seed, String key) {
		return new ArrayList<JSONObject>(seed.getJSONArray(key).toJavaList(JSONObject.class));
	}

	private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (p.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	private static List<JSONObject> page(List<JSONObject> list, String p) {
		int n = 1;
		try {
			n = Math.max(1, Integer.parseInt(p));
		} catch (RuntimeException e) {
			// 无页码按第一页
		}
		int from = (int) Math.min(list.size(), (long) (n - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	private JSONObject user(String key, String value) {
		for (JSONObject u : mUsers) {
			if (value != null && value.equals(u.getString(key))) {
				return u;
			}
		}
		return null;
	}

	/** 该用户本人，及机构下的老师 */
	private List<String> members(JSONObject u) {
		List<String> ids = new ArrayList<String>();
		ids.add(u.getString("id"));
		for (JSONObject t : filter(mUsers, t -> u.getString("id").equals(t.getString("org")))) {
			ids.add(t.getString("id"));
		}
		return ids;
	}

	private String next(String key) {
		int max = 0;
		for (JSONObject u : mUsers) {
			max = Math.max(max, Integer.parseInt(u.getString(key)));
		}
		return String.valueOf(max + 1);
	}

	private JSONObject student(String id) {
		return filter(mStudents, s -> s.getString("id").equals(id)).get(0);
	}

	private JSONObject course(String cid) {
		List<JSONObject> l = filter(mCourses, c -> c.getString("cid").equals(cid));
		return l.isEmpty() ? null : l.get(0);
	}

	private static JSONObject coupon(JSONObject course, String sid) {
		for (Object p : course.getJSONArray("packages")) {
			if (((JSONObject) p).getString("id").equals(sid)) {
				return (JSONObject) p;
			}
		}
		return null;
	}

	private JSONObject code(String tid, String cid, String sid) {
		List<JSONObject> l = filter(mCodes, q -> q.getString("tid").equals(tid) && q.getString("cid").equals(cid)
				&& q.getString("sid").equals(sid));
		return l.isEmpty() ? null : l.get(0);
	}

	private static String cname(JSONObject c) {
		return c.getString("grade_name") + c.getString("lesson_name");
	}

	private BigDecimal price(JSONObject order) {
		return new BigDecimal(course(order.getString("cid")).getString("sprice")).multiply(new BigDecimal(order.getString("study_time")));
	}

	private String image(String name) {
		return mConfig.getString("url") + "/static/images/" + name;
	}

	private String date(int dayOffset) {
		return mToday.plusDays(dayOffset).toString();
	}

	private static String avg(double sum, int n) {
		return n == 0 ? "0" : BigDecimal.valueOf(sum / n).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String ok(String msg, Object obj) {
		return reply(true, msg, obj);
	}

	private static String fail(String msg) {
		return reply(false, msg, "");
	}

	private static String reply(boolean success, String msg, Object obj) {
		JSONObject r = new JSONObject(true);
		r.put("success", success);
		r.put("msg", msg);
		r.put("obj", obj);
		return toJson(r);
	}

	private static String toJson(Object o) {
		return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
	}
}
