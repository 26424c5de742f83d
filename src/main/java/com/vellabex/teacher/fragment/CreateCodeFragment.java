/*
 * Lets a teacher manage course QR codes. Each resume posts the teacher ID to fetch a code list,
 * shows the teacher name and the existing codes, and keeps the response in codeListInfo. The two
 * choosers read that saved response: picking a course sets courseId, the base price and the coupon
 * list, and picking one of those coupons sets couponId and a discounted price. The create button
 * checks the shown texts, then posts the teacher, course and coupon IDs and opens the returned
 * code in CourseCodeActivity. Tapping a listed code opens it, and long-pressing it asks to delete
 * it and refetches the list on success.
 */
package com.vellabex.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.CodeChoooseCouponListViewAdapter;
import com.vellabex.teacher.adapter.CodeChoooseCourseListViewAdapter;
import com.vellabex.teacher.adapter.CodeCourseListViewAdapter;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.control.HttpUri;
import com.vellabex.teacher.info.CodeInfo;
import com.vellabex.teacher.info.CouponInfo;
import com.vellabex.teacher.info.CourseCodeInfo;
import com.vellabex.teacher.info.CourseCodeListInfo;
import com.vellabex.teacher.utils.FastJsonUtil;
import com.vellabex.teacher.view.CourseCodeActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CreateCodeFragment extends BaseFragment {
	private TextView tvTeachTeacher;
	private TextView tvTeachCourse;
	private TextView tvCoupon;
	private TextView tvCoursePrice;
	private RelativeLayout relChooseCourse;
	private RelativeLayout relChooseCoupon;
	private Button btnCreatCode;
	private LinearLayout haveData;
	private View nullData;
	private TextView tvNotData;
	private ListView lvCourseCode;
	/**教师ID**/
	private String TeacherId="";
	/**课程ID**/
	private String courseId="";
	/**优惠券ID**/
	private int couponId = 0;//无优惠券的时候是0
	private String courseName = "";//课程名称
	/**
	 * Price currently shown: the course's base price after a course is chosen, replaced by the
	 * coupon's total price after a coupon is chosen.
	 */
	private String price = "";
	//原价
	private String Sprice="";
	/**课程二维码**/
	private CourseCodeListInfo codeListInfo;
	/**有优惠券数据**/
	private List<CouponInfo> couponList;
	@SuppressLint("ValidFragment")
	public CreateCodeFragment(String teachId) {
		// TeacherId is sent as t_id by the fetch and create requests; the no-argument constructor
		// leaves it as the empty string.
		TeacherId = teachId;
	}
	/**框架重建碎片时用的空构造**/
	public CreateCodeFragment() {
	}
	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragent_gen_qr_image, null);
	}

	@Override
	public void initViews(View view) {
		// nullData and haveData are swapped by the fetch result, while tvNotData and lvCourseCode
		// inside haveData are swapped by whether the code list is empty.
		nullData =  view.findViewById(R.id.layout_null_data);
		haveData = (LinearLayout) view.findViewById(R.id.lineat_data);
		
		tvTeachTeacher = (TextView) view.findViewById(R.id.tv_teach_Teacher);
		tvTeachCourse = (TextView) view.findViewById(R.id.tv_teach_Course);
		tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);
		tvCoursePrice = (TextView) view.findViewById(R.id.tv_coursePrice);
		relChooseCourse = (RelativeLayout)view.findViewById(R.id.rel_course);
		relChooseCoupon = (RelativeLayout)view.findViewById(R.id.rel_choose_coupon);
		btnCreatCode = (Button) view.findViewById(R.id.btn_creat_code);
		tvNotData = (TextView) view.findViewById(R.id.tv_notData);
		lvCourseCode = (ListView) view.findViewById(R.id.lv_course_code);
	}

	@Override
	public void onResume() {
		// Because the fetch runs on every resume, the list is reloaded when the user comes back
		// from CourseCodeActivity.
		RequestCourseCode();
		super.onResume();
	}
	@Override
	public void initDatas() {
		// couponList is created once here and later cleared and refilled in place, so the coupon
		// chooser always works on this same list object.
		couponList = new ArrayList<CouponInfo>();
	}

	@Override
	public void initLists() {
		relChooseCourse.setOnClickListener(this);
		relChooseCoupon.setOnClickListener(this);
		btnCreatCode.setOnClickListener(this);
		// Rows come from codeListInfo.getQrlist(), the same list setData handed to the adapter, so
		// a row position indexes it directly.
		lvCourseCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//只需获取二维码参数
				CodeInfo codeInfo = codeListInfo.getQrlist().get(position);
				if (codeInfo!=null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("CodeInfo", codeInfo);
					startActivityNotFinish(CourseCodeActivity.class, bundle);
				}
			}
		});
		lvCourseCode.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				final CodeInfo codeInfo = codeListInfo.getQrlist().get(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("删除课程二维码").setMessage("您确定删除该课程二维码吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (codeInfo!=null) {
									// Deletion sends the row's own teacher, course and coupon IDs,
									// not the fragment's current selection.
									RequestDeleteCode(codeInfo);
								}
								dialog.cancel();
							}
						}).show();
				// Returning true consumes the long press, so the item click handler does not also
				// open the code.
				return true;
			}
		});
	}
	
	/**请求课程二维码**/
	private void RequestCourseCode() {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("t_id", TeacherId);
		// The 6000 passed here is the request timeout given to xUtils; onFailure ignores errors,
		// so a failed fetch leaves the views unchanged.
		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/teacher/tp_qr_course"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null) {
					System.out.println("课程二维码="+responseInfo.result);
					/**判定返回是否成功**/
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// getBoolean throws JSONException when the key is missing or not a
						// boolean, which the catch below only prints; success false also leaves
						// the views as they were.
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							String obj = jsonObject.getString("obj");
							/**二维码**/
							CourseCodeListInfo code = FastJsonUtil.parseObject(obj, CourseCodeListInfo.class);
							if (code!=null) {
								// Saving the response before setData lets the row click handlers
								// and both dialogs read the latest list.
								codeListInfo = code;
								setData(code);
								haveData.setVisibility(View.VISIBLE);
								nullData.setVisibility(View.GONE);
							}else {
								haveData.setVisibility(View.GONE);
								nullData.setVisibility(View.VISIBLE);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Both dialogs read codeListInfo, so until a code list fetch has succeeded the taps do
		// nothing.
		if (v==relChooseCourse && codeListInfo!=null) {
			showChooseCourseDialog();
		}
		if (v==relChooseCoupon && codeListInfo!=null) {
			showChooseCouponDialog();
		}
		if (v==btnCreatCode) {
			String tname = tvTeachTeacher.getText().toString().trim();
			String tCourse = tvTeachCourse.getText().toString().trim();
			String tPrice = tvCoursePrice.getText().toString().trim();
			// setData always fills the teacher text, falling back to 未命名, so tname is empty only
			// until the first successful fetch; the course and price texts are filled by the
			// course chooser.
			if (TextUtils.isEmpty(tname)) {
				toToast("请选择授课教师");
			}else if(TextUtils.isEmpty(tCourse)){
				toToast("请选择课程");
			}else if(TextUtils.isEmpty(tPrice)){
				toToast("课程价格不能为空");
			}else {
				RequestCreatCode();
			}
		}
	}
	/**创建二维码**/
	private void RequestCreatCode() {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("t_id", TeacherId);
		params.addBodyParameter("c_id", courseId);
		// couponId stays 0 when no coupon was chosen, so s_id is sent as "0".
		params.addBodyParameter("s_id", String.valueOf(couponId));
		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/teacher/gen_qrcode"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null) {
					System.out.println("生成二维码="+responseInfo.result);
					/**判定返回是否成功**/
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							//成功后还原Item选择处
							tvTeachCourse.setText("");
							tvCoursePrice.setText("");
							tvCoupon.setText("");
							//解析二维码
							String obj = jsonObject.getString("obj");
							/**二维码**/
							CodeInfo code = FastJsonUtil.parseObject(obj, CodeInfo.class);
							if (code!=null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("CodeInfo", code);
								startActivityNotFinish(CourseCodeActivity.class, bundle);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**删除二维码**/
	private void RequestDeleteCode(CodeInfo codeInfo) {
		RequestParams params = new RequestParams("utf-8");
		params.addBodyParameter("t_id", codeInfo.getTid());
		params.addBodyParameter("c_id", codeInfo.getCid());
		params.addBodyParameter("s_id", codeInfo.getSid());
		HttpUtils httpUtils = new HttpUtils(6000);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUri.getUri("gateway.php?/m/teacher/del_qrcode"), params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo!=null) {
					System.out.println("删除二维码="+responseInfo.result);
					/**判定返回是否成功**/
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							toToast("删除成功");
							// Refetching replaces codeListInfo and rebuilds the adapter, so the
							// deleted code disappears from the list.
							RequestCourseCode();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**选择课程Dialog**/
	@SuppressLint("NewApi")
	private void showChooseCourseDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, and the custom content set afterwards replaces it.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_coursecode_choosecourse);
		// Dismissing the dialog without a tap leaves the previous course selection untouched.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		TextView tvTname = (TextView) dialog.getWindow().findViewById(R.id.tv_teacherName);
		TextView tv_noData = (TextView) dialog.getWindow().findViewById(R.id.tv_noData);
		ListView listView = (ListView) dialog.getWindow().findViewById(R.id.listView1);
		tvTname.setText(codeListInfo.getTname()+"老师");
		final List<CourseCodeInfo> course_list = codeListInfo.getCourse_list();
		if (course_list.size()>0) {
			tv_noData.setVisibility(View.GONE);
			// Course choices live in codeListInfo, which is set only by a successful course-code
			// fetch; onClick opens this dialog only after that.
			listView.setVisibility(View.VISIBLE);
			CodeChoooseCourseListViewAdapter adapter = new CodeChoooseCourseListViewAdapter(mContext, course_list);
			listView.setAdapter(adapter);
		}else {
			listView.setVisibility(View.GONE);
			tv_noData.setVisibility(View.VISIBLE);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				CourseCodeInfo courseCodeInfo = course_list.get(position);
				if (courseCodeInfo!=null) {
					courseId = courseCodeInfo.getCid();
					courseName = courseCodeInfo.getCname();
					//原价
					price = courseCodeInfo.getSprice();
					// Sprice keeps the base price for the coupon dialog header and adapter, while
					// price may later be overwritten by a coupon's total.
					Sprice = courseCodeInfo.getSprice();
					//获取优惠券
					List<CouponInfo> coupon_list = courseCodeInfo.getCoupon_list();
					// A new course drops the coupon picked for the previous one, and the coupon
					// dialog lists only this course's coupons.
					couponId = 0;
					tvCoupon.setText("");
					couponList.clear();
					if (coupon_list.size()>0) {
						couponList.addAll(coupon_list);
					}
					tvTeachCourse.setText(courseName);
					tvCoursePrice.setText("￥"+price);
				}
				dialog.dismiss();
			}});
	}
	/**选择优惠券**/
	private void showChooseCouponDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.dialog_coursecode_choosecoupon);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		TextView tvTname = (TextView) dialog.getWindow().findViewById(R.id.tv_teacherName);
		TextView tvCourseName = (TextView) dialog.getWindow().findViewById(R.id.tv_CourseName);
		TextView tvPrice = (TextView) dialog.getWindow().findViewById(R.id.tv_price);
		TextView tv_noData = (TextView) dialog.getWindow().findViewById(R.id.tv_noData);
		ListView listView2 = (ListView) dialog.getWindow().findViewById(R.id.listView2);
		tvTname.setText(codeListInfo.getTname()+"老师");
		tvCourseName.setText(courseName);
		// The header shows the base price per hour, e.g. Sprice "100" gives "￥100/时".
		tvPrice.setText("￥"+Sprice+"/时");
		if (couponList.size()>0) {
			tv_noData.setVisibility(View.GONE);
			listView2.setVisibility(View.VISIBLE);
			// The adapter gets the base price alongside the coupons, and the list it shows is the
			// one filled when the course was picked.
			CodeChoooseCouponListViewAdapter adapter = new CodeChoooseCouponListViewAdapter(mContext, couponList,Sprice);
			listView2.setAdapter(adapter);
		}else {
			listView2.setVisibility(View.GONE);
			tv_noData.setVisibility(View.VISIBLE);
		}
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//获取点击的优惠卷
				CouponInfo couponInfo = couponList.get(position);
				if (couponInfo!=null) {
					//优惠卷ID
					couponId = couponInfo.getId();
					int hour = couponInfo.getHour();
					String discount = couponInfo.getDiscount();
					double totalPrice = couponInfo.getTotalPrice();
					// The price text comes from the coupon's total, e.g. a total of 80.0 is shown
					// as "￥80.0", so the create check on the price text still passes.
					price = String.valueOf(totalPrice);
					tvCoursePrice.setText("￥"+price);
					// With hour 10 and discount "8" the coupon text reads "10课时，8折".
					tvCoupon.setText(String.valueOf(hour)+"课时，"+discount+"折");
				}
				dialog.dismiss();
			}
		});
	}
	private void setData(CourseCodeListInfo codeListInfo) {
		if (codeListInfo!=null) {
			/**设置老师姓名**/
			tvTeachTeacher.setText(TextUtils.isEmpty( codeListInfo.getTname())?"未命名":codeListInfo.getTname());
			final List<CodeInfo> qrlist = codeListInfo.getQrlist();
			// An empty qrlist keeps the data layout visible but swaps the list for the no-codes
			// text.
			if (qrlist.size()>0) {
				tvNotData.setVisibility(View.GONE);
				lvCourseCode.setVisibility(View.VISIBLE);
				CodeCourseListViewAdapter adapter = new CodeCourseListViewAdapter(mContext, qrlist);
				lvCourseCode.setAdapter(adapter);
			}else {
				tvNotData.setVisibility(View.VISIBLE);
				lvCourseCode.setVisibility(View.GONE);
			}
		}
	}
}
