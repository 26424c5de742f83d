/*
 * Turns a string into a QR code bitmap with zxing and can stamp a logo in its centre. The
 * encoder's bit matrix is copied pixel by pixel into an ARGB bitmap, black for set modules and
 * white for the rest. The logo is then drawn scaled over the middle. Any exception is printed and
 * the method returns null.
 */
package com.vellabex.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class QRCodeUtil {

	/**
	 * 生成带中间logo的二维码图片（纠错级别H，logo占宽度的1/5）；失败返回null
	 */
	public static Bitmap createQRImage(String content, Bitmap logo, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// High error correction leaves room for the logo hiding the centre modules.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int w = matrix.getWidth(), h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major index: pixel (x=3, y=2) in a 250-wide matrix lands at 2*250+3 =
					// 503.
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
				// The logo is a fifth of the matrix width, and its height keeps the logo's aspect
				// ratio. For a 250×250 matrix and a 100×50 logo, lw = 50 and lh = 25, so it is
				// drawn into (100,112)-(150,137). The zero-size check above prevents division by
				// zero.
				int lw = w / 5, lh = lw * logo.getHeight() / logo.getWidth();
				new Canvas(bitmap).drawBitmap(logo, null, new Rect((w - lw) / 2, (h - lh) / 2, (w + lw) / 2, (h + lh) / 2), null);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
