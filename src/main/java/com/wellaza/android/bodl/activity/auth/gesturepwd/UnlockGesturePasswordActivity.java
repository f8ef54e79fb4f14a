/*
 * Runs the gesture-unlock screen, driven by the callbacks of LockPatternView. Each finished
 * pattern is checked against the stored one through the application's LockPatternUtils, and a
 * match closes the screen. Misses count toward a limit of five; the fifth counted miss schedules a
 * lockout that disables the view for a 30-second countdown. The counter shown in the header, the
 * shared Handler and the timer all act on the same fields, so onDestroy cancels the pending
 * lockout and the timer. onResume sends the user to the guide screen when no pattern has been
 * saved yet.
 */
package com.wellaza.android.bodl.activity.auth.gesturepwd;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.manager.MainApplication;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.base.view.gesturepwd.LockPatternView;
import com.wellaza.android.framework.utils.ImageHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UnlockGesturePasswordActivity extends BaseActivity {
	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	/**
	 * Counts only wrong patterns of four or more cells; it returns to 0 only in the countdown's
	 * onFinish, not on a correct unlock.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;

	private ImageView persionIcon;//用户头像

	private UnlockGesturePasswordActivity context;

	private Bitmap photo;

	TextView forgetText, otherText;

	String phone, password, paypassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous listeners below can pass the activity to Intent and MyToast.
		context = this;
		Intent i = getIntent();
		phone = i.getStringExtra("phone");
		password = i.getStringExtra("password");
		paypassword = i.getStringExtra("paypassword");

		setContentView(R.layout.gesturepassword_unlock);

		persionIcon = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		mLockPatternView = (LockPatternView) this
				.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		// Loaded once and replayed on the header after every counted miss.
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		forgetText = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		otherText = (TextView) findViewById(R.id.gesturepwd_unlock_other_login);

		forgetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putString("flag", "x");
				jumpTo(LoginActivity.class, data);
			}
		});

		otherText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,LoginActivity.class);
				// With CLEAR_TOP plus SINGLE_TOP, a LoginActivity already in the task drops the
				// activities above it and receives this intent instead of a new instance being
				// created.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				Bundle data = new Bundle();
				data.putString("fromActivityName", "UnlockGesturePasswordActivity");
				intent.putExtras(data);
				startActivity(intent);
			}
		});

		if (session.isLogin()) {
			String photoStr = session.getPic();
			// A stored avatar string is turned into bytes and then a Bitmap; if that throws, the
			// ImageView is left as the layout set it. A null or empty string, or a logged-out
			// session, gets the default icon.
			if (!"".equals(photoStr) && photoStr != null) {
				try {
					photo = ImageHelper.getBitmapFromByte(ImageHelper.StringToByte(photoStr));
					persionIcon.setImageBitmap(photo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				persionIcon.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
			}
		}else{
			persionIcon.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
		}
	}

	@Override
	protected void onResume() {
		setTitle("手势密码");
		super.onResume();
		// With no saved pattern there is nothing to check against, so the guide screen opens and
		// this one finishes and drops out of the back stack.
		if (!MainApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
			startActivity(new Intent(this, GuideGesturePasswordActivity.class));
			finish();
		}
	}

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a clear still pending from the last miss, so the 2-second delayed clear
			// cannot wipe a pattern the user is drawing now.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);

			patternInProgress();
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

			// 匹配密码
			if (MainApplication.getInstance().getLockPatternUtils()
					.checkPattern(pattern)) {
				mLockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Correct);
				MyToast.getToast(context, "解锁成功").show();
				finish();
			} else {
				mLockPatternView
						.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns under four cells only raise a toast and leave the counter unchanged.
				// For example, three cells give a toast and then a clear after 2 s.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					// Remaining tries are 5 minus counted misses: the first miss shows 4, and the
					// fifth shows 0 along with the 30-second toast.
					int retry = 5
							- mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0)
							MyToast.getToast(context, "您已5次输错密码，请30秒后再试").show();
						mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
						mHeadTextView.setTextColor(Color.RED);
						mHeadTextView.startAnimation(mShakeAnim);
					}
				} else {
					MyToast.getToast(context, "输入长度不够，请重试").show();
				}
				// From five misses on, the lockout runs after 2 s instead of the plain clear;
				// removing it first keeps repeated misses from queuing several lockouts.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.removeCallbacks(attemptLockout);
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		private void patternInProgress() {

		}
	};

	/**
	 * Clears and disables the pattern view, then counts down for 30001 ms in 1000 ms ticks.
	 */
	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			mCountdownTimer = new CountDownTimer(
					30001, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					// The first tick arrives with about 30001 ms left, so it shows 30 - 1 = 29 s.
					// Below 2000 ms the value reaches 0, and the prompt returns in white.
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Re-enables input and resets the counter, so another five counted misses lock
					// again.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	private Handler mHandler = new Handler();
	private Animation mShakeAnim;

	private CountDownTimer mCountdownTimer = null;

	/**
	 * Posted 2 s after a miss so the Wrong display stays visible before the pattern is cleared.
	 */
	private Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacks(attemptLockout);
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要退出吗？");
		//添加AlertDialog.Builder对象的setPositiveButton()方法
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Confirming exits through goHome4Exit with a URI carrying flag=outApp; the cancel
				// button only dismisses the dialog.
				goHome4Exit(Uri.parse("jaldalin://StartActivity?flag=outApp"));
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
