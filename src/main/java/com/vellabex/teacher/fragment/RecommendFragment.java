/*
 * Shows a QR code built from the user's id and offers three ways to share the app: two WeChat
 * targets through CommonUtil and a prefilled SMS. The QR image is built once in initDatas, while
 * the three share rows send their clicks to this fragment's onClick, which tells them apart by
 * view identity.
 */
package com.vellabex.teacher.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vellabex.teacher.R;
import com.vellabex.teacher.base.BaseFragment;
import com.vellabex.teacher.utils.CommonUtil;
import com.vellabex.teacher.utils.QRCodeUtil;

public class RecommendFragment extends BaseFragment {

	private ImageView ivCode;
	private RelativeLayout relShareFriend, relCircleFriends, relSMS;

	@Override
	public View initContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_recommend, null);
	}

	@Override
	public void initViews(View indexView) {
		ivCode = (ImageView) indexView.findViewById(R.id.iv_RBcODE);
		relShareFriend = (RelativeLayout) indexView
				.findViewById(R.id.rel_friend);
		relCircleFriends = (RelativeLayout) indexView
				.findViewById(R.id.rel_CircleFriends);
		relSMS = (RelativeLayout) indexView.findViewById(R.id.rel_message);
	}

	@Override
	public void initLists() {
		relShareFriend.setOnClickListener(this);
		relCircleFriends.setOnClickListener(this);
		relSMS.setOnClickListener(this);
	}

	@Override
	public void initDatas() {

		// The user's id is appended as a query parameter, so each user's code carries their own
		// id.
		String myUrl = "http://www.tutorapp.example/download.php?id="
				+ mApplication.getMyUserInfo().getId();
		// The app logo is decoded and handed to QRCodeUtil together with the URL to build a 600 by
		// 600 pixel image.
		Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);
		// 显示二维码
		Bitmap qrBitmap = QRCodeUtil.createQRImage(myUrl, logoBitmap, 600, 600);
		ivCode.setImageBitmap(qrBitmap);

	}

	@Override
	public void onClick(View v) {
		if (v == relShareFriend) {// 微信好友
			String url = "http://tutorapp.example";
			// The two WeChat rows differ only in the second argument passed to wechatShare; every
			// other argument is the same.
			CommonUtil.wechatShare(mContext, 0, url, 3, "", "");
		} else if (v == relCircleFriends) {// 微信朋友圈
			String url = "http://tutorapp.example";
			CommonUtil.wechatShare(mContext, 1, url, 3, "", "");
		} else if (v == relSMS) {// 短信
			// An smsto URI with no number leaves the recipient to the user, and the sms_body extra
			// prefills the message text.
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			String msg = "【课外喵】专注K12线下课外教育，千万名师加盟，无数学子使用。提供线下优质教育环境，补习托管兴趣班，留学游学夏令营。最好的课外教育，就找课外喵！详情请看~ http://tutorapp.example";
			intent.putExtra("sms_body", msg);
			startActivity(intent);
		}
	}

}
