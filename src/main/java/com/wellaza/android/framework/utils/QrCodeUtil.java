/*
 * Encodes text as a 300x300 QR code with ZXing and copies the bit matrix into an ARGB bitmap,
 * pixel by pixel.
 */
package com.wellaza.android.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QrCodeUtil {
	private static final int SIZE = 300;

	/**
	 * The text as a black-on-white QR code bitmap.
	 */
	public static Bitmap Create2DCode(String text) throws WriterException {
		// encode throws WriterException when the text cannot be encoded, and that exception is
		// passed on to the caller.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so (x, y) sits at y * width + x, and set bits
				// become black.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
