/*
 * Customizes a Gallery so that each fling moves exactly one item and user touches clear timing
 * flags on the host activity. setImageActivity must be called with the host first. Without it, or
 * with any other activity type, no flag is touched. When a fling lands the selection on position
 * 0, the gallery jumps to the position equal to the size of ImageAdapter.images.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.community.CommunityMallPageActivity;
import com.wellaza.android.bodl.activity.group.GroupPageActivity;
import com.wellaza.android.bodl.activity.group.SpotsPageActivity;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GuideGallery extends Gallery {

	/**
	 * The host activity whose flag is cleared by touches. Its concrete type decides which field is
	 * cleared.
	 */
	private BaseActivity activity;

	public GuideGallery(Context context) {
		super(context);
	}

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageActivity(BaseActivity iact) {
		this.activity = iact;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int kEvent;
		// A finger moving right (e2 to the right of e1) maps to DPAD_LEFT, which selects the
		// previous item, and a finger moving left maps to DPAD_RIGHT.
		if (isScrollingLeft(e1, e2)) { // Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
			System.out.println("AAAA" + this.getSelectedItemPosition());

		} else { // Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
			System.out.println("BBB" + this.getSelectedItemPosition());

		}
		// Passing the key to onKeyDown moves the selection by one item in place of Gallery's own
		// fling. Returning true below marks the fling as handled.
		onKeyDown(kEvent, null);

		// When the selection reaches 0, it is set to images.size(), so with 5 images the gallery
		// jumps to position 5.
		if (this.getSelectedItemPosition() == 0) {
			if (ImageAdapter.images != null) {
				int position = ImageAdapter.images.size();
				setSelection(position);
				System.out.println("DDD"
						+ this.getSelectedItemPosition());
			} else {
				System.out.println("position = null");
			}
		}
		System.out.println("DDD" + this.getSelectedItemPosition());
		// Five seconds later the hosting activity's timeFlag is cleared, and the timer cancels
		// itself after one run. Each fling starts a new Timer thread.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (activity instanceof HomePageActivity) {
					((HomePageActivity) activity).timeFlag = false;
				} else if (activity instanceof CommunityMallPageActivity) {
					((CommunityMallPageActivity) activity).timeFlag = false;
				} else if (activity instanceof GroupPageActivity) {
					((GroupPageActivity) activity).timeFlag = false;
				} else if (activity instanceof SpotsPageActivity) {
					((SpotsPageActivity) activity).timeFlag = false;
				}
				timer.cancel();
			}
		}, 5000);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1,
			MotionEvent e2) {
		System.out.println(this.getSelectedItemPosition());
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Dragging clears the host's flag right away. For HomePageActivity the field is
		// timeTaks.timeCondition, not timeFlag. Gallery's own scrolling still runs through super.
		if (activity instanceof HomePageActivity) {

			((HomePageActivity) activity).timeTaks.timeCondition = false;
		} else if (activity instanceof CommunityMallPageActivity) {

			((CommunityMallPageActivity) activity).timeFlag = false;
		} else if (activity instanceof GroupPageActivity) {

			((GroupPageActivity) activity).timeFlag = false;
		} else if (activity instanceof SpotsPageActivity) {

			((SpotsPageActivity) activity).timeFlag = false;
		}

		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
