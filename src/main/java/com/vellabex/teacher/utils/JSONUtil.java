/*
 * Turns server JSON text into lists and info objects for the carousel, orders, timetable, teacher
 * comments and course screens. Each parser creates its result first, fills it while reading, and
 * catches every exception, returning whatever was built so far instead of throwing. A bad entry
 * therefore cuts a list short at that point, and in the object parsers it can leave later fields
 * unset. Keys are read with getString, so a missing key also counts as a failure.
 */
package com.vellabex.teacher.utils;

import com.vellabex.teacher.info.CenterInfo;
import com.vellabex.teacher.info.Com_CommentInfo;
import com.vellabex.teacher.info.CommentInfo;
import com.vellabex.teacher.info.CommonInfo;
import com.vellabex.teacher.info.CourseInfo;
import com.vellabex.teacher.info.MyCourseInfo;
import com.vellabex.teacher.info.OrderInfo;
import com.vellabex.teacher.info.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json数据解析帮助类
 */
public class JSONUtil {
	
	/**
	 * 解析首页轮播图数据
	 * @param json
	 * @return
	 */
	public static ArrayList<String> parserCarouselJson(String json) {
		JSONArray mArray;
		ArrayList<String> mCarouselUris = new ArrayList<String>();
		try {
			mArray = new JSONArray(json);
			// Expects a top-level array of objects, each holding a pic URL; a parse error keeps
			// the URLs read before it.
			for (int i = 0; i < mArray.length(); i++) {
				String imageUrl = mArray.getJSONObject(i).getString("pic");
				mCarouselUris.add(imageUrl);
			}
		} catch (Exception e) {
			// The catch returns the same list as the normal path, so callers cannot tell a parse
			// error from a shorter result.
			return mCarouselUris;
		}
		return mCarouselUris;
	}
	
	/**
	 * 解析我的订单界面数据
	 * @param json
	 * @return
	 */
	public static CommonInfo parserOrderJson(String json){
		CommonInfo mCommonInfo = new CommonInfo();
		JSONObject mObject;
		try {
			mObject = new JSONObject(json);
			// status, success and msg are read first but stored only after the order list, so any
			// failure inside obj returns a CommonInfo with none of them set.
			String status = mObject.getString("status");
			boolean success = mObject.getBoolean("success");
			String msg =  mObject.getString("msg");
			// getString also returns the text of a nested array, which is parsed again below; an
			// empty string skips the list and leaves the orders unset.
			String obj = mObject.getString("obj");
			if (!"".equals(obj)) {
				JSONArray array = new JSONArray(obj);
				List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject mJsonObject = array.getJSONObject(i);
					String order_id = mJsonObject.getString("order_id");
					String price = mJsonObject.getString("price");
					String study_time = mJsonObject.getString("study_time");
					String ord_time = mJsonObject.getString("ord_time");
					String realname = mJsonObject.getString("realname");// 学生名字
					String imgurl = mJsonObject.getString("imgurl");
					String subject_name = mJsonObject.getString("subject_name");// 课程名字
					String grade_name = mJsonObject.getString("grade_name");
					OrderInfo orderInfo = new OrderInfo(order_id, price, study_time, ord_time, realname, imgurl, subject_name, grade_name);
					orderInfos.add(orderInfo);
				}
				// Stored only once every order parses, so one bad order drops the whole list.
				mCommonInfo.setOrderInfos(orderInfos);
			}
			mCommonInfo.setStatus(status);
			mCommonInfo.setSuccess(success);
			mCommonInfo.setMsg(msg);
		} catch (Exception e) {
			return mCommonInfo;
		}
		return mCommonInfo;
	}
	
	/**
	 * 解析新版我的课表信息
	 * @param json
	 * @return
	 */
	public static ArrayList<CourseInfo> parserCourseInfoJson(String json){
		ArrayList<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
		JSONArray jsonArray;
		try {
			// Expects a top-level array; any other payload fails here and returns an empty list.
			jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String cname = jsonObject.getString("cname");
				String course_name = jsonObject.getString("course_name");
				String address = jsonObject.getString("address");
				String student_name = jsonObject.getString("student_name");
				String imgurl = jsonObject.getString("imgurl");
				String ymd = jsonObject.getString("ymd");
				String bhour = jsonObject.getString("bhour");
				String ehour = jsonObject.getString("ehour");
				String btime = jsonObject.getString("btime");
				String etime = jsonObject.getString("etime");
				String nowtime = jsonObject.getString("nowtime");
				String StudyTime_tips = jsonObject.getString("StudyTime_tips");	
				// Only course_type is read as a number; getInt accepts a JSON number or a numeric
				// string, and anything else ends the loop through the catch.
				int  course_type = jsonObject.getInt("course_type");
				CourseInfo courseInfo = new CourseInfo(cname, course_name,address,course_type, student_name, imgurl, ymd,bhour,ehour,btime, etime, nowtime, StudyTime_tips);
				// An entry is added only after all thirteen fields are read, so a failing entry is
				// dropped along with every entry after it.
				courseInfos.add(courseInfo);
			}
		} catch (Exception e) {
			return courseInfos;
		}
		return courseInfos;
	}
	
	/**
	 * 解析老师点评数据
	 */
	public static Com_CommentInfo parserCommentJson(String json){
		Com_CommentInfo com_CommentInfo = new Com_CommentInfo();
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(json);
			ArrayList<CommentInfo> commentInfos = new ArrayList<CommentInfo>();
			//解析第一个数组
			String comments = jsonObject.getString("comments");
			// Skips parsing for an empty array, an empty string, or the text null, which getString
			// yields for a JSON null; the list then stays empty rather than null.
			if (!"[]".equals(comments) && !"".equals(comments) && !"null".equals(comments)) {
				JSONArray jsonArray = new JSONArray(comments);
				for(int i = 0 ;i<jsonArray.length();i++){
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String id = jsonObject2.getString("id");
					String teacher_id = jsonObject2.getString("teacher_id");
					String all_point = jsonObject2.getString("all_point");
					String teach_id = jsonObject2.getString("teach_id");
					String teach_name = jsonObject2.getString("teach_name");
					String comment_type = jsonObject2.getString("comment_type");
					String point_one = jsonObject2.getString("point_one");
					String point_two = jsonObject2.getString("point_two");
					String point_three = jsonObject2.getString("point_three");
					String contents = jsonObject2.getString("contents");
					String student_id = jsonObject2.getString("student_id");
					String student_name = jsonObject2.getString("student_name");
					String mtime = jsonObject2.getString("mtime");
					String dtime = jsonObject2.getString("dtime");
					CommentInfo commentInfo = new CommentInfo(id, teacher_id, all_point, teach_id, teach_name, comment_type, point_one, point_two, point_three, contents, student_id, student_name, mtime, dtime);
					commentInfos.add(commentInfo);
				}
			}
			//开始解析后面的数据
			String sum_point = jsonObject.getString("sum_point");
			String sum_one = jsonObject.getString("sum_one");
			String sum_two = jsonObject.getString("sum_two");
			String sum_three = jsonObject.getString("sum_three");
			String high_num = jsonObject.getString("high_num");
			String mid_num = jsonObject.getString("mid_num");
			String low_num = jsonObject.getString("low_num");
			String comment_num = jsonObject.getString("comment_num");
			com_CommentInfo.setSum_point(sum_point);
			com_CommentInfo.setSum_one(sum_one);
			com_CommentInfo.setSum_two(sum_two);
			com_CommentInfo.setSum_three(sum_three);
			com_CommentInfo.setHigh_num(high_num);
			com_CommentInfo.setLow_num(low_num);
			com_CommentInfo.setMid_num(mid_num);
			com_CommentInfo.setComment_num(comment_num);
			// The list is set even when empty, so on the skip path callers get an empty list
			// rather than null.
			com_CommentInfo.setCommentInfos(commentInfos);
		} catch (Exception e) {
			return com_CommentInfo;
		}
		return com_CommentInfo;
	}
	/**
	 * 解析我的课程数据
	 */
	public static ArrayList<MyCourseInfo> parserMyCourseJson(String json){
		//课程List
		ArrayList<MyCourseInfo> myCourseInfos = new ArrayList<MyCourseInfo>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i = 0 ; i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);//获取当前对象数据
				// Each course is filled step by step but added only at the end of its iteration,
				// so a failure drops the current course and all later ones while keeping earlier
				// ones.
				MyCourseInfo myCourseInfo = new MyCourseInfo();
				//获取不是对象和数组的普通变量
				String type_name = jsonObject.getString("type_name");
				String lesson_name = jsonObject.getString("lesson_name");
				String grade_name = jsonObject.getString("grade_name");
				String price = jsonObject.getString("price");
				myCourseInfo.setType_name(type_name);
				myCourseInfo.setLesson_name(lesson_name);
				myCourseInfo.setGrade_name(grade_name);
				myCourseInfo.setPrice(price);
				//获取第一个数组的数据
				String package_list = jsonObject.getString("package_list");
				// The same three empty markers as in parserCommentJson apply, but here an empty
				// package list is stored as null, as are timeList and centerInfos below.
				if (!"[]".equals(package_list) && !"".equals(package_list) && !"null".equals(package_list)) {
					JSONArray jsonArray2 = new JSONArray(package_list);
					ArrayList<PackageInfo> packageInfos = new ArrayList<PackageInfo>();
					for(int j = 0 ; j<jsonArray2.length();j++){
						JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
						String id = jsonObject2.getString("id");
						String hour = jsonObject2.getString("hour");
						String discount = jsonObject2.getString("discount");
						PackageInfo packageInfo = new PackageInfo(id, hour, discount);
						packageInfos.add(packageInfo);
					}
					myCourseInfo.setPackageInfos(packageInfos);
				}else{
					myCourseInfo.setPackageInfos(null);
				}
				//获取普通数据
				String contents = jsonObject.getString("contents");
				String if_kwm = jsonObject.getString("if_kwm");
				String com_adrs = jsonObject.getString("com_adrs");
				myCourseInfo.setContents(contents);
				myCourseInfo.setIf_kwm(if_kwm);
				myCourseInfo.setCom_adrs(com_adrs);
				//获取第二个数组的数据
				String timedesc = jsonObject.getString("timedesc");
				if (!"[]".equals(timedesc) && !"".equals(timedesc) && !"null".equals(timedesc)) {
					JSONArray jsonArray3 = new JSONArray(timedesc);
					ArrayList<String> timeList = new ArrayList<String>();
					for(int q = 0;q<jsonArray3.length();q++){
						// timedesc holds plain strings rather than objects, so each element is
						// taken with getString.
						String time = jsonArray3.getString(q);
						timeList.add(time);
					}
					myCourseInfo.setTimeList(timeList);
				}else{
					myCourseInfo.setTimeList(null);
				}
				
				//获取第三个数组//最后一个数组
				String center_list = jsonObject.getString("center_list");
				if (!"[]".equals(center_list) && !"".equals(center_list) && !"null".equals(center_list)) {
					JSONArray jsonArray4 = new JSONArray(center_list);
					ArrayList<CenterInfo> centerInfos = new ArrayList<CenterInfo>();
					for(int q = 0;q<jsonArray4.length();q++){
						JSONObject jsonObject2 = jsonArray4.getJSONObject(q);
						String cname = jsonObject2.getString("cname");
						// Only cname is kept from each center entry.
						CenterInfo centerInfo = new CenterInfo(cname);
						centerInfos.add(centerInfo);
					}
					myCourseInfo.setCenterInfos(centerInfos);
				}else {
					myCourseInfo.setCenterInfos(null);
				}
				
				//添加当前数据
				myCourseInfos.add(myCourseInfo);
			}
		} catch (Exception e) {
			// Only this parser prints the exception before returning the partial list.
			e.printStackTrace();
			return myCourseInfos;
		}
		return myCourseInfos;
	}
}
