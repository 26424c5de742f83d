/*
 * Shows the current teacher's rating summary and a paged, filterable list of comments. Every
 * request goes through MainBiz.getTeacherComment with the shared teacher_id, show_type and p_id
 * fields. The radio buttons change the filter and reset to page one, pull to refresh reloads page
 * one, and load more asks for the next page. onNetworkResult receives each reply and updates the
 * score header via setData. It then replaces or extends the list depending on p_id and decides
 * whether load more stays enabled.
 */
package com.vellabex.teacher.view;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.adapter.CommentXListViewAdapter;
import com.vellabex.teacher.base.BaseActivity;
import com.vellabex.teacher.biz.MainBiz;
import com.vellabex.teacher.control.Controls;
import com.vellabex.teacher.custom.XListView;
import com.vellabex.teacher.info.Com_CommentInfo;
import com.vellabex.teacher.info.CommentInfo;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.JSONUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommentActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private ImageView ivBack;
	private TextView tvSumPoint;
	private TextView tvSumOne;
	private TextView tvSumTwo;
	private TextView tvSumThree;
	private TextView tvTotal;
	private RatingBar ratBTotal;
	private RatingBar ratBar1;
	private RatingBar ratBar2;
	private RatingBar ratBar3;
	private RadioButton rbAll;
	private RadioButton rbGood;
	private RadioButton rbNornal;
	private RadioButton rbBad;

	private XListView xListView;
	private ArrayList<CommentInfo> commentInfos;
	private CommentXListViewAdapter commentXListViewAdapter;
	private Handler mHandler;
	/**
	 * Filter sent with each request, as set in onClick: 4 for the all button, 1 for good, 2 for
	 * normal and 3 for bad.
	 */
	private int show_type = 4;
	/**
	 * One-based page number of the latest request. Every filter change and refresh sets it back to
	 * 1, and loadMoreItems raises it.
	 */
	private int p_id = 1;
	private View nullLayout;
	private String teacher_id;
	private String deptId;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_comment);
		alterNotificationBarBackground();

	}

	@Override
	public void initViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvSumPoint = (TextView) findViewById(R.id.tv_sum_point);
		tvTotal = (TextView) findViewById(R.id.tv_commentTotalNum);
		tvSumOne = (TextView) findViewById(R.id.tv_sumOne);
		tvSumTwo = (TextView) findViewById(R.id.tv_sumTwo);
		tvSumThree = (TextView) findViewById(R.id.tv_sumThree);
		ratBTotal = (RatingBar) findViewById(R.id.comment_ratingBar1);
		ratBar1 = (RatingBar) findViewById(R.id.comment_ratBar1);
		ratBar2 = (RatingBar) findViewById(R.id.comment_ratBar2);
		ratBar3 = (RatingBar) findViewById(R.id.comment_ratBar3);
		xListView = (XListView) findViewById(R.id.comment_XListView);
		rbAll = (RadioButton) findViewById(R.id.rb_all);
		rbGood = (RadioButton) findViewById(R.id.rb_good);
		rbNornal = (RadioButton) findViewById(R.id.rb_normoal);
		rbBad = (RadioButton) findViewById(R.id.rb_bad);
		nullLayout = findViewById(R.id.layout_null_data);

	}

	@Override
	public void initLists() {
		ivBack.setOnClickListener(this);
		rbAll.setOnClickListener(this);
		rbGood.setOnClickListener(this);
		rbNornal.setOnClickListener(this);
		rbBad.setOnClickListener(this);
		// Load more starts off and is enabled only once a reply brings a page of 16 or more
		// comments.
		xListView.setPullLoadEnable(false);
		xListView.setPullRefreshEnable(true);
		xListView.setXListViewListener(this);
	}

	@Override
	public void initDatas() {
		commentInfos = new ArrayList<CommentInfo>();
		mHandler = new Handler();
		commentXListViewAdapter = new CommentXListViewAdapter(this);
		xListView.setAdapter(commentXListViewAdapter);
		// The id sent depends on deptId: "0" uses the user id, "1" uses the account id, and any
		// other value leaves teacher_id null.
		deptId = mApplication.getMyUserInfo().getDeptId();
		if("0".equals(deptId)){
			teacher_id = mApplication.getMyUserInfo().getId();
		}
		if("1".equals(deptId)){
			teacher_id = mApplication.getMyUserInfo().getAccount_id();
		}
		MainBiz.getInstance(mContext).getTeacherComment(teacher_id, show_type,
				p_id, "1",deptId);

	}

	@Override
	public void onClick(View v) {
		if (v == ivBack) {
			onBackPressed();
		} else if (v == rbAll) {
			// Each filter button resets to page 1 first, so its reply replaces the list instead of
			// appending to it.
			p_id = 1;
			show_type = 4;
			MainBiz.getInstance(mContext).getTeacherComment(teacher_id,
					show_type, p_id, "1",deptId);

		} else if (v == rbGood) {
			show_type = 1;
			p_id = 1;
			MainBiz.getInstance(mContext).getTeacherComment(teacher_id,
					show_type, p_id, "1",deptId);
		} else if (v == rbNornal) {
			p_id = 1;
			show_type = 2;
			MainBiz.getInstance(mContext).getTeacherComment(teacher_id,
					show_type, p_id, "1",deptId);
		} else if (v == rbBad) {
			p_id = 1;
			show_type = 3;
			MainBiz.getInstance(mContext).getTeacherComment(teacher_id,
					show_type, p_id, "1",deptId);
		}

	}

	@Override
	public void onNetworkResult(Controls.ConnectState connectState, int control,
			String resoult) {
		MainBiz.getInstance(this).closeProgressDialog();
		if (connectState == Controls.ConnectState.Failure) {
			toToast("请求失败,请检查网络");
		} else if (control == Controls.CONTROL_SHOW_COMMENT) {
			System.out.println("评论" + resoult);
			try {
				JSONObject object = new JSONObject(resoult);
				boolean isSuccess = object.getBoolean("success");
				// When success is false nothing is updated and no message is shown; a null parse
				// result likewise leaves the screen as it is.
				if (isSuccess) {
					Com_CommentInfo info = JSONUtil.parserCommentJson(object
							.getString("obj"));
					if (info != null) {
						setData(info);
						ArrayList<CommentInfo> commentInfos2 = info
								.getCommentInfos();
						// p_id is read when the reply arrives, so it reflects the latest request.
						// Page 1 replaces the accumulated list and later pages append to it;
						// either way the adapter is given the whole accumulated list.
						if (p_id == 1) {
							if (commentInfos2.size() > 0) {
								xListView.setVisibility(View.VISIBLE);
								nullLayout.setVisibility(View.GONE);
								commentInfos.clear();
								commentInfos.addAll(commentInfos2);
								commentXListViewAdapter.addData(commentInfos);
							} else {
								xListView.setVisibility(View.GONE);
								nullLayout.setVisibility(View.VISIBLE);
								xListView.setPullLoadEnable(false);
							}

						} else {
							xListView.setVisibility(View.VISIBLE);
							nullLayout.setVisibility(View.GONE);
							commentInfos.addAll(commentInfos2);
							commentXListViewAdapter.addData(commentInfos);
						}
						// With fewer than 16 on the page just received, load more is switched off
						// and "no more" is shown. This also happens on an empty page 1.
						if (commentInfos2.size() < 16) {
							xListView.setPullLoadEnable(false);
							toToast("没有更多了");
						} else {
							xListView.setPullLoadEnable(true);
						}

					}
				}

			} catch (Exception e) {
				// Any exception here, including one thrown from setData while converting the
				// scores, is reported as a system error.
				e.printStackTrace();
				toToast("系统异常");
			}

		}

	}

	/**
	 * Fills the header: the overall score goes on its label and the main rating bar, the comment
	 * count goes on its label, and each of the three sub-scores goes on its own bar and label with
	 * a points suffix.
	 */
	private void setData(Com_CommentInfo info) {
		if (info != null) {
			tvSumPoint.setText(info.getSum_point() + "分");
			tvTotal.setText("共" + info.getComment_num() + "条评论");
			ratBTotal.setRating(Float.valueOf(info.getSum_point()));

			ratBar1.setRating(Float.valueOf(info.getSum_one()));
			ratBar2.setRating(Float.valueOf(info.getSum_two()));
			ratBar3.setRating(Float.valueOf(info.getSum_three()));

			tvSumOne.setText(info.getSum_one() + "分");
			tvSumTwo.setText(info.getSum_two() + "分");
			tvSumThree.setText(info.getSum_three() + "分");
		}

	}

	@Override
	public void onRefresh() {
		// The reload is posted with a one-second delay. stopRefresh runs right after the request
		// is sent, not when its reply arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				p_id = 1;
				MainBiz.getInstance(mContext).getTeacherComment(teacher_id,
						show_type, p_id, "1",deptId);
				xListView.stopRefresh();
				xListView.setRefreshTime(CommonUtil.getCharacterAndNumber());

			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// Uses the same one-second delay; the next page is requested and the footer indicator is
		// stopped without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadMoreItems();
				xListView.stopLoadMore();
			}
		}, 1000);

	}

	private void loadMoreItems() {
		// Raising p_id first sends the reply down the append branch of onNetworkResult.
		p_id++;
		MainBiz.getInstance(mContext).getTeacherComment(teacher_id, show_type,
				p_id, "1",deptId);
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

}
