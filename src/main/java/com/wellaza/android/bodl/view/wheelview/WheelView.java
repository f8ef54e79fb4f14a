package com.wellaza.android.bodl.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows of its adapter with the current item in the middle
 * band. Dragging up or down moves the current item one row per row height; every change is
 * reported to the changing listeners.
 */
public class WheelView extends View {

	public interface OnWheelChangedListener {
		void onChanged(WheelView wheel, int oldValue, int newValue);
	}

	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint textPaint;
	private Paint bandPaint;
	private int itemHeight;
	/** Pixels the rows are dragged away from their resting place. */
	private float offset = 0;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint = new Paint();
		bandPaint.setColor(Color.parseColor("#f0f0f0"));
		itemHeight = (int) (40 * density);
	}

	public ArrayWheelAdapter<?> getAdapter() {
		return adapter;
	}

	/**
	 * A new adapter keeps the current index where it still exists, else starts at the first item.
	 */
	public void setAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		if (currentItem >= getCount()) {
			currentItem = 0;
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to index (wrapped round when cyclic, ignored when out of range otherwise) and tells
	 * the listeners. The move is shown at once, animated or not.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (int i = 0; i < getCount(); i++) {
			String item = adapter.getItem(i);
			if (item != null) {
				width = Math.max(width, (int) textPaint.measureText(item));
			}
		}
		width += getPaddingLeft() + getPaddingRight() + itemHeight;
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getHeight() / 2f;
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			canvas.drawText(text, getWidth() / 2f, centerY + i * itemHeight + offset - baseline, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by half a row shows the previous item, up by half a row the next one.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				float rest = offset - itemHeight;
				setCurrentItem(currentItem - 1, false);
				offset = rest;
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < getCount() - 1)) {
				float rest = offset + itemHeight;
				setCurrentItem(currentItem + 1, false);
				offset = rest;
			}
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
