/*
 * Walks the user through setting a gesture password in two drawings on a LockPatternView.
 * mChooseNewLockPatternListener receives each finished drawing. The first must join four or more
 * dots and is kept in mChosenPattern. The second must equal it, and only then is the pattern saved
 * through the application's LockPatternUtils and the screen closed. Every rejected drawing goes
 * through showWrong, which marks the view wrong and posts mClearPatternRunnable to wipe it two
 * seconds later.
 */
package com.wellaza.android.bodl.activity.auth.gesturepwd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.manager.MainApplication;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.base.view.gesturepwd.LockPatternView;

import java.util.List;

/**
 * 设置手势密码: the user draws a new pattern of at least four dots, then draws it again to confirm.
 * A confirmed pattern is saved through LockPatternUtils, which the unlock screen checks against.
 */
public class GuideGesturePasswordActivity extends BaseActivity {
	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	private Animation mShakeAnim;
	/**
	 * The pattern of the first drawing; null until one of four or more dots is drawn.
	 */
	private List<LockPatternView.Cell> mChosenPattern = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
	}

	@Override
	protected void onResume() {
		setTitle("设置手势密码");
		super.onResume();
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// A new drawing cancels the clear still pending from a rejected one, so the two-second
			// wipe cannot erase the stroke in progress.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			mHeadTextView.setText("完成后松开手指");
			mHeadTextView.setTextColor(Color.WHITE);
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null)
				return;
			// With no first drawing yet, this drawing is the first. A three-dot drawing is
			// rejected and the step repeats; four or more dots are kept and the view is cleared
			// for the confirmation.
			if (mChosenPattern == null) {
				if (pattern.size() < 4) {
					showWrong("至少连接4个点，请重新绘制");
				} else {
					mChosenPattern = pattern;
					mLockPatternView.clearPattern();
					mHeadTextView.setText("请再次绘制手势密码");
				}
			} else if (mChosenPattern.equals(pattern)) {
				// A failed save drops the first drawing, so the user starts over with two
				// drawings.
				if (!MainApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern)) {
					mChosenPattern = null;
					showWrong("手势密码保存失败，请重新绘制");
					return;
				}
				MyToast.getToast(GuideGesturePasswordActivity.this, "手势密码设置成功").show();
				finish();
			} else {
				// A different second drawing starts the choice again from the first drawing.
				mChosenPattern = null;
				showWrong("与上次绘制不一致，请重新绘制");
			}
		}
	};

	private void showWrong(String text) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(text);
		mHeadTextView.setTextColor(Color.RED);
		mHeadTextView.startAnimation(mShakeAnim);
		// The wrong drawing stays visible for 2000 ms before mClearPatternRunnable clears it,
		// unless onPatternStart or onPatternCleared removes the post first.
		mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
}
