/*
 * Produces a four-character picture code and keeps its text for the caller to compare with input.
 * createBitmap replaces code with a new random string before drawing, so getCode must be read
 * after the matching createBitmap call, and it returns null before the first one. The shared
 * instance holds one code, so any later createBitmap replaces the earlier answer.
 */
package com.wellaza.android.framework.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Makes picture check codes: four random characters drawn on a bitmap with noise lines.
 */
public class Code {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 120;
	private static final int HEIGHT = 48;
	private static final int LENGTH = 4;

	private static Code instance;

	private Random random = new Random();
	private String code;

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/**
	 * Makes a new code and returns its picture; getCode returns the code.
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 2 / 3);
		paint.setFakeBoldText(true);
		for (int i = 0; i < LENGTH; i++) {
			paint.setColor(randomColor());
			// Characters start at x=10 and are spaced 25 px apart ((120 - 20) / 4). Baselines sit
			// at 36 plus a random drop of 0 to 7 px, and the text is 32 px high.
			canvas.drawText(code.substring(i, i + 1), 10 + i * (WIDTH - 20) / LENGTH, HEIGHT * 3 / 4 + random.nextInt(HEIGHT / 6), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel is 0 to 159, which keeps every colour well away from the white background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
