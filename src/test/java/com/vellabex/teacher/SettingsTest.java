/*
 * Checks MyDataActivity pages opened by a position extra: position 2 holds feedback and cache
 * clearing, and position 4 is the recommend page. The recommend test decodes the page's QR bitmap
 * with ZXing. It then registers a share target in Robolectric's package manager, which moves the
 * share buttons from the not-installed branch to the share chooser, and finally checks the SMS
 * intent.
 */
package com.vellabex.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellabex.teacher.view.FeekBackActivity;
import com.vellabex.teacher.view.MyDataActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPackageManager;

/** 设置页的意见反馈、清理缓存；推荐给朋友的二维码、微信分享和短信 */
public class SettingsTest extends AppTest {

	/** 个人中心打开的 MyDataActivity 页 */
	private MyDataActivity page(int position) throws Exception {
		signIn(TEACHER);
		Bundle extras = new Bundle();
		extras.putInt("position", position);
		return launch(MyDataActivity.class, extras);
	}

	@Test
	public void feedbackRefusesEmptyThenSends() throws Exception {
		MyDataActivity settings = page(2);
		settings.findViewById(R.id.btn_feekBack).performClick();
		FeekBackActivity feedback = follow(settings, FeekBackActivity.class);
		EditText text = (EditText) feedback.findViewById(R.id.et_connents);
		// Spaces alone count as empty, so the toast shows and nothing reaches the server.
		text.setText("  ");
		feedback.findViewById(R.id.btn_send).performClick();
		assertEquals("您未填写反馈内容", toast());
		text.setText("希望增加课表提醒");
		feedback.findViewById(R.id.btn_send).performClick();
		// waitFor is needed because the success toast follows only after the server reply.
		waitFor("sent", () -> "发送成功".equals(toast()));
		assertTrue(feedback.isFinishing());
		// The server kept exactly one entry, the second text, so the blank attempt never reached
		// it.
		assertEquals("[希望增加课表提醒]", server.getState().getFeedback().toString());
	}

	@Test
	public void clearCacheToasts() throws Exception {
		page(2).findViewById(R.id.btn_clearCaeh).performClick();
		// The toast is read right after the click, without waiting.
		assertEquals("清理完成", toast());
	}

	@Test
	public void recommendShowsQrAndShares() throws Exception {
		MyDataActivity recommend = page(4);
		assertEquals("推荐给朋友", text(recommend, R.id.tv_title));
		// The QR image is read back from the ImageView's BitmapDrawable.
		Bitmap qr = ((BitmapDrawable) ((ImageView) recommend.findViewById(R.id.iv_RBcODE)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Pixels go to RGBLuminanceSource as ARGB ints; HybridBinarizer turns them into the black
		// and white grid that QRCodeReader decodes.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		// The encoded download link ends with the signed-in teacher's id, 1001.
		assertEquals("http://www.tutorapp.example/download.php?id=1001", new QRCodeReader().decode(image).getText());

		// 没装微信：提示，不分享
		recommend.findViewById(R.id.rel_friend).performClick();
		assertEquals("您还未安装微信客户端", toast());
		assertNull(Shadows.shadowOf(recommend).getNextStartedActivity());

		// Registering an activity with a text/plain ACTION_SEND filter under the chat app's
		// package lets both share buttons proceed for the rest of the test.
		ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
		ShadowPackageManager pm = Shadows.shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(wechat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		pm.addIntentFilterForActivity(wechat, filter);
		// Both buttons build a chooser around a share intent for that package carrying the app
		// link; only the chooser title differs.
		for (int id : new int[] { R.id.rel_friend, R.id.rel_CircleFriends }) {
			recommend.findViewById(id).performClick();
			Intent chooser = started(recommend);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			assertEquals(id == R.id.rel_friend ? "分享给微信好友" : "分享到朋友圈",
					chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("com.tencent.mm", share.getPackage());
			assertEquals("http://tutorapp.example", share.getStringExtra(Intent.EXTRA_TEXT));
		}

		recommend.findViewById(R.id.rel_message).performClick();
		Intent sms = started(recommend);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith("详情请看~ http://tutorapp.example"));
		// Sending an SMS leaves the recommend page open.
		assertFalse(recommend.isFinishing());
	}
}
