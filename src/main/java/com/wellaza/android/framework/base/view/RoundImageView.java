/*
 * Clips the normal ImageView drawing to a rounded rectangle that covers the whole view, with an 8
 * dp corner radius turned into pixels on each draw.
 */
package com.wellaza.android.framework.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with round corners.
 */
public class RoundImageView extends ImageView {
	private static final float RADIUS_DP = 8f;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is converted to pixels here, so at density 2.0 it is 16 px.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// Saving first and restoring to that count afterwards keeps the clip from cutting off
		// anything drawn on this canvas after the image.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
