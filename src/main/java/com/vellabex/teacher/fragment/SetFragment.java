/*
 * Handles the settings screen's four controls in onClick: logging out, opening the change-password
 * and feedback screens, and clearing the image cache.
 */
package com.vellabex.teacher.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.net.ImageLoadHelder;
import com.vellabex.teacher.view.ChangePwdActivity;
import com.vellabex.teacher.view.FeekBackActivity;
import com.vellabex.teacher.view.LoginActivity;
import com.vellabex.teacher.view.MainActivity;
import com.vellabex.teacher.view.MyDataActivity;

/**
 * 设置
 */
public class SetFragment extends BaseFragment {
	private Button btnChangePassword, btnExitUser, btnFeekBack;
	private RelativeLayout btnClearCaceh;
	private String mCachePath, mCacheSize;
	private TextView tvCacheSize;
	@Override
	public View initContentView(LayoutInflater inflate) {
		return inflate.inflate(R.layout.fragment_set, null);
	}

	@Override
	public void initViews(View view) {
		btnChangePassword = (Button) view.findViewById(R.id.btn_changePassword);
		btnExitUser = (Button) view.findViewById(R.id.btn_exit_user);
		btnFeekBack = (Button) view.findViewById(R.id.btn_feekBack);

		btnClearCaceh = (RelativeLayout) view.findViewById(R.id.btn_clearCaeh);
		tvCacheSize = (TextView) view.findViewById(R.id.textView1);
	}

	@Override
	public void initLists() {
		btnChangePassword.setOnClickListener(this);
		btnExitUser.setOnClickListener(this);
		btnFeekBack.setOnClickListener(this);
		
		btnClearCaceh.setOnClickListener(this);
	}

	@Override
	public void initDatas() {
	}

	@Override
	public void onClick(View v) {
		// Logout clears the current user through the application and opens LoginActivity, then
		// finishes MyDataActivity and MainActivity if the application still holds them under those
		// names, so they do not stay on the back stack behind the login screen.
		if (v == btnExitUser) {
			mApplication.exitCurrentUser();
			startActivity(LoginActivity.class);
			MyDataActivity activity=(MyDataActivity) mApplication.getActivity("MyDataActivity");
			if(activity!=null){
				activity.finish();
			}
			MainActivity mainActivity=(MainActivity) mApplication.getActivity("MainActivity");
			if(mainActivity!=null){
				mainActivity.finish();
			}
		}
		// 修改密码
		else if (v == btnChangePassword) {
			startActivityNotFinish(ChangePwdActivity.class);
		}
		// 意见反馈
		else if (v == btnFeekBack) {
			startActivityNotFinish(FeekBackActivity.class);
		}
		// 清除缓存
		else if (v == btnClearCaceh) {
			// Only the bitmap cache held by ImageLoadHelder is cleared, and the toast appears as
			// soon as the call returns.
			ImageLoadHelder.getInstance(mContext).getmBitmapUtils().clearCache();// 清除图片缓存
			toToast("清理完成");
		}
	}
}
