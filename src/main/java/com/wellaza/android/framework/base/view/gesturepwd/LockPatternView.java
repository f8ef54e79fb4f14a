/*
 * Turns touches on a 3x3 grid into an ordered list of cells and draws the result. onTouchEvent
 * feeds each touch point, including batched historical ones, to detectAndAddHit. That method maps
 * the point to a cell with hitCell and adds it through addCell and appendCell, which update
 * pattern (the order) and drawn (membership) together. Listener calls follow the gesture:
 * onPatternStart on the first hit, onPatternCellAdded for each cell, and onPatternDetected on
 * lift. onDraw reads the same state to paint the stroke, the dots and the arrows in the colours of
 * displayMode.
 */
package com.wellaza.android.framework.base.view.gesturepwd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.wellaza.android.bodl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码: a 3x3 grid of dots that the user joins in one stroke. The drawn cells are reported to
 * an OnPatternListener; the owner then shows the result with setDisplayMode and clears it with
 * clearPattern. Attributes (declare-styleable LockPatternView): aspect ("square", "lock_width" or
 * "lock_height"), line (the stroke colour), and drawables for the dots and the direction arrows;
 * without drawables the dots are painted as plain circles.
 */
public class LockPatternView extends View {

	/**
	 * One dot of the grid, shared per position: compare with ==.
	 */
	public static class Cell {
		/**
		 * All nine cells are built once here, so of() returns the same instance for a position and
		 * == works; a row or column outside 0..2 throws ArrayIndexOutOfBoundsException.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					CELLS[i][j] = new Cell(i, j);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * Correct: the pattern in progress or accepted; Wrong: a rejected pattern, drawn in red.
	 */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = Color.rgb(0xbc, 0xbc, 0xbc);
	private static final int COLOR_CORRECT = Color.rgb(0x71, 0xb8, 0x1a);
	private static final int COLOR_WRONG = Color.rgb(0xe3, 0x5a, 0x52);

	private OnPatternListener onPatternListener;
	/**
	 * Holds the cells in the order drawn, at most nine, because a cell is added only while its
	 * drawn flag is false.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	/**
	 * drawn[row][column] mirrors membership in pattern so that no cell is added twice; the two
	 * must be cleared together, as clearPattern does.
	 */
	private final boolean[][] drawn = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inProgress = false;
	private boolean tactileFeedbackEnabled = true;
	/**
	 * The last touch position, used for the open segment from the last cell to the finger while
	 * inProgress.
	 */
	private float touchX = -1;
	private float touchY = -1;

	private String aspect;
	private int lineColor;
	private Drawable btnNormal, btnTouched, circleNormal, circleGreen, circleRed, arrowGreenUp, arrowRedUp;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LockPatternView);
		aspect = a.getString(R.styleable.LockPatternView_aspect);
		// Without the attribute, the stroke uses the same green as selected dots.
		lineColor = a.getColor(R.styleable.LockPatternView_line, COLOR_CORRECT);
		btnNormal = a.getDrawable(R.styleable.LockPatternView_btnNormal);
		btnTouched = a.getDrawable(R.styleable.LockPatternView_btnTouched);
		circleNormal = a.getDrawable(R.styleable.LockPatternView_circleNormal);
		circleGreen = a.getDrawable(R.styleable.LockPatternView_circleGreen);
		circleRed = a.getDrawable(R.styleable.LockPatternView_circleRed);
		arrowGreenUp = a.getDrawable(R.styleable.LockPatternView_arrowGreenUp);
		arrowRedUp = a.getDrawable(R.styleable.LockPatternView_arrowRedUp);
		a.recycle();
		setClickable(true);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		this.onPatternListener = onPatternListener;
	}

	public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
		this.tactileFeedbackEnabled = tactileFeedbackEnabled;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
		invalidate();
	}

	/**
	 * Removes the drawn pattern and goes back to Correct, without telling the listener.
	 */
	public void clearPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		inProgress = false;
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		// lock_width keeps the width and caps the height at it, lock_height does the reverse, and
		// any other value, including a missing attribute, makes a square of the smaller side; for
		// example, 400x600 with no aspect is measured as 400x400.
		if ("lock_width".equals(aspect)) {
			height = Math.min(width, height);
		} else if ("lock_height".equals(aspect)) {
			width = Math.min(width, height);
		} else {
			width = height = Math.min(width, height);
		}
		setMeasuredDimension(width, height);
	}

	private float cellWidth() {
		// Each cell is a third of the padded content box; with 30 px left padding and 300 px of
		// content, centerX(1) is 30 + 100 * 1.5 = 180.
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	/**
	 * The cell whose dot (the inner 70% of its square) holds the point, or null.
	 */
	private Cell hitCell(float x, float y) {
		float w = cellWidth(), h = cellHeight();
		// Points left of or above the padding give small negative fractions, which truncate to 0,
		// so the check below rules them out explicitly, just as row or column above 2 does.
		int column = (int) ((x - getPaddingLeft()) / w);
		int row = (int) ((y - getPaddingTop()) / h);
		if (x < getPaddingLeft() || y < getPaddingTop() || row > 2 || column > 2) {
			return null;
		}
		// A point counts only within 35% of the cell size from the centre, so a stroke that
		// crosses the corner of a square does not pick that cell; with 100 px cells, 30 px off
		// centre hits and 40 px misses.
		if (Math.abs(x - centerX(column)) > w * 0.35f || Math.abs(y - centerY(row)) > h * 0.35f) {
			return null;
		}
		return Cell.of(row, column);
	}

	/**
	 * Adds the cell, first adding the one it jumps over on a straight line (0 to 2 passes 1).
	 */
	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			int dRow = cell.row - last.row, dColumn = cell.column - last.column;
			// Both differences are 0 or ±2, and not both 0 because a drawn cell is not hit again,
			// so the move jumps over exactly one cell: (0,0) to (2,2) passes (1,1), and (0,0) to
			// (0,2) passes (0,1); a jump such as (0,0) to (2,1) has no middle cell.
			if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
				int midRow = last.row + dRow / 2, midColumn = last.column + dColumn / 2;
				// A middle cell that is already drawn is crossed without being added again.
				if (!drawn[midRow][midColumn]) {
					appendCell(Cell.of(midRow, midColumn));
				}
			}
		}
		appendCell(cell);
	}

	private void appendCell(Cell cell) {
		drawn[cell.row][cell.column] = true;
		pattern.add(cell);
		if (tactileFeedbackEnabled) {
			// The flags make the device vibrate even when the view or system setting turns haptics
			// off, so tactileFeedbackEnabled alone decides.
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
							| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
		if (onPatternListener != null) {
			// The listener gets a copy, so keeping or changing it does not disturb the view's
			// list.
			onPatternListener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
	}

	private void detectAndAddHit(float x, float y) {
		Cell cell = hitCell(x, y);
		if (cell != null && !drawn[cell.row][cell.column]) {
			// The first hit starts the gesture; a press outside every dot leaves inProgress false
			// until the finger reaches one.
			if (!inProgress) {
				inProgress = true;
				displayMode = DisplayMode.Correct;
				if (onPatternListener != null) {
					onPatternListener.onPatternStart();
				}
			}
			addCell(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new press wipes the previous pattern, including a Wrong one still on show.
			clearPattern();
			touchX = event.getX();
			touchY = event.getY();
			detectAndAddHit(touchX, touchY);
			// A press that lands on no dot reports a cleared pattern instead of a start.
			if (!inProgress && onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Historical points are the positions batched since the last move event; checking them
			// keeps a fast stroke from skipping a dot.
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			touchX = event.getX();
			touchY = event.getY();
			detectAndAddHit(touchX, touchY);
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			// onPatternDetected fires only if at least one cell was hit, so lifting after an empty
			// stroke reports nothing.
			if (inProgress) {
				inProgress = false;
				if (onPatternListener != null) {
					onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops the pattern and reports a clear to any listener, even if
			// nothing was drawn.
			clearPattern();
			if (onPatternListener != null) {
				onPatternListener.onPatternCleared();
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean wrong = displayMode == DisplayMode.Wrong;
		// The dot radius is 30% of the smaller cell side and the line a fifth of that, so 100 px
		// cells give 30 px dots and a 6 px line.
		float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
		// the stroke through the drawn cells, and on to the finger while drawing
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius * 0.2f);
		// In Wrong mode, red replaces the configured line colour.
		paint.setColor(wrong ? COLOR_WRONG : lineColor);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				// Dots are drawn after the lines so they sit on top of the stroke.
				drawCell(canvas, i, j, radius, drawn[i][j], wrong);
			}
		}
		// an arrow in each drawn cell, pointing on to the next one
		Drawable arrow = wrong ? arrowRedUp : arrowGreenUp;
		if (arrow != null) {
			for (int i = 0; i + 1 < pattern.size(); i++) {
				Cell a = pattern.get(i), b = pattern.get(i + 1);
				float cx = centerX(a.column), cy = centerY(a.row);
				// atan2 gives the direction to the next cell with 0° pointing right, and adding 90
				// suits an arrow drawable that points up. For a cell straight below, 90° + 90 =
				// 180°, so the arrow turns to point down; for a cell to the right, 0° + 90 = 90°
				// turns it to point right.
				double degrees = Math.toDegrees(Math.atan2(centerY(b.row) - cy, centerX(b.column) - cx)) + 90;
				// Saving and restoring around each arrow keeps one rotation from adding to the
				// next.
				canvas.save();
				canvas.rotate((float) degrees, cx, cy);
				arrow.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
				arrow.draw(canvas);
				canvas.restore();
			}
		}
	}

	private void drawCell(Canvas canvas, int row, int column, float radius, boolean selected, boolean wrong) {
		float cx = centerX(column), cy = centerY(row);
		int left = (int) (cx - radius), top = (int) (cy - radius), right = (int) (cx + radius), bottom = (int) (cy + radius);
		// An unselected dot uses circleNormal; a selected one is red in Wrong mode and green
		// otherwise, and the button drawable is painted over the circle.
		Drawable circle = !selected ? circleNormal : (wrong ? circleRed : circleGreen);
		Drawable btn = selected ? btnTouched : btnNormal;
		// If either drawable is set, this dot is drawn from drawables alone, even if the other one
		// is missing.
		if (circle != null || btn != null) {
			if (circle != null) {
				circle.setBounds(left, top, right, bottom);
				circle.draw(canvas);
			}
			if (btn != null) {
				btn.setBounds(left, top, right, bottom);
				btn.draw(canvas);
			}
			return;
		}
		// The fallback is an outline ring plus a filled centre, which is 35% of the radius when
		// selected and 20% otherwise.
		int color = !selected ? COLOR_NORMAL : (wrong ? COLOR_WRONG : COLOR_CORRECT);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius * 0.08f);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, selected ? radius * 0.35f : radius * 0.2f, paint);
	}
}
