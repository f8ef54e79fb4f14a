/*
 * Pages horizontally by moving this view's own scroll offset across children laid out at multiples
 * of its width. Dragging changes the offset directly. On release, the fling velocity or the
 * nearest page picks a target, and snapToScreen animates there through the Scroller, which
 * computeScroll advances frame by frame. mCurScreen is the logical page, and it changes as soon as
 * a snap starts, before the animation ends.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页: lays its children side by side, each as wide as itself, and shows one at a time.
 * A swipe or snapToScreen moves to another child; the MoveListener hears moveTo(this, previous,
 * current) when the shown child changes and cancelMove(this, current) when a swipe falls back.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * The speed in pixels per second that a release must exceed to flip a page however little it
	 * was dragged.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mIsBeingDragged = false;
	/**
	 * false: a swipe cannot go back to a child on the left.
	 */
	private boolean canMoveLeft = true;
	private MoveListener moveListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMoveListener(MoveListener moveListener) {
		this.moveListener = moveListener;
	}

	public void setCanMoveLeft(boolean canMoveLeft) {
		this.canMoveLeft = canMoveLeft;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children take the full width but measure their own height; the tallest one sets this
			// view's height unless the parent fixes it exactly.
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i * width to (i + 1) * width, so page n shows at scroll offset n *
			// width.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// After a size change the offset jumps, without animation, to the current page at the new
		// width.
		if (changed) {
			mScroller.abortAnimation();
			scrollTo(mCurScreen * width, 0);
		}
	}

	/**
	 * Scrolls to the child at whichScreen (kept within the children).
	 */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int previous = mCurScreen;
		// delta is measured from the current offset, so a snap made mid-drag or mid-animation
		// continues from where the view is.
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration is 2 ms per pixel, capped at 600 ms, so a 200 px move takes 400 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
			invalidate();
		}
		// The page changes before the animation finishes, so listeners see the target page at
		// once.
		mCurScreen = whichScreen;
		if (moveListener != null) {
			if (whichScreen != previous) {
				moveListener.moveTo(this, previous, whichScreen);
			} else {
				// Landing back on the same page counts as a cancelled move.
				moveListener.cancelMove(this, whichScreen);
			}
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		// Rounds to the nearest page: with 400 px pages, scrollX 650 gives (650 + 200) / 400 = 2,
		// and scrollX 550 gives 1.
		int destination = width == 0 ? mCurScreen : (getScrollX() + width / 2) / width;
		// With left moves barred, a release short of the current page snaps back to it.
		if (!canMoveLeft && destination < mCurScreen) {
			destination = mCurScreen;
		}
		snapToScreen(destination);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// postInvalidate asks for another frame, which calls computeScroll again until the
			// Scroller is finished.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A press during an animation is taken at once, so the children do not get it while
			// pages move.
			mIsBeingDragged = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Otherwise only horizontal travel beyond the touch slop takes the gesture from the
			// children.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mIsBeingDragged = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			break;
		}
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created on the first event of a gesture and recycled on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive deltaX, which scrolls toward the next page.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// The drag is clamped to the children's span; with canMoveLeft false it cannot go left
			// of the current page.
			int minX = canMoveLeft ? 0 : mCurScreen * getWidth();
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(minX, Math.min(getScrollX() + deltaX, maxX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A fast right fling goes back a page unless left moves are barred, a fast left fling
			// goes forward, and slower releases settle on the nearest page.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0 && canMoveLeft) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mIsBeingDragged = false;
			break;
		}
		return true;
	}
}
