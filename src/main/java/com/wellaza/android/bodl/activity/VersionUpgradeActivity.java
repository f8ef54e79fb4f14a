/*
 * Shows the details of a newer app version stored in the session and drives its download and
 * install. The upgrade button resets a status value in shared preferences, starts
 * VersionUpgradeService and a background thread that polls that status once a second. The thread
 * posts 1 (finished) or 2 (failed) to a handler, which swaps the waiting view for the install
 * button or brings the upgrade button back. Install opens the downloaded file named after the
 * version from the app's files directory.
 */
package com.wellaza.android.bodl.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.service.VersionUpgradeService;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ServiceUtil;

import java.io.File;

public class VersionUpgradeActivity extends BaseActivity {

	private Context context;
	private SharedPreferences prefs;

	// 版本号控件
	private TextView versionNumTextView;
	private TextView upgradeDateTextView;
	// 升级按钮控件
	private Button upgradeButton;
	private Button installButton;
	private LinearLayout forceUpgradeLayout;
	private LinearLayout waitingLayout;

	private String version;
	private String packageLink;

	/**
	 * Created with the default constructor while the activity is built, so messages are handled on
	 * the main thread where views may be touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				waitingLayout.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.GONE);
				installButton.setVisibility(View.VISIBLE);

			} else if (msg.what == 2) {

				MyToast.getToast(context, "网络异常或文件下载失败, 请重试!").show();
				waitingLayout.setVisibility(View.GONE);
				upgradeButton.setVisibility(View.VISIBLE);
				installButton.setVisibility(View.GONE);

			}

		}

	}; // end handler

	/**
	 * This first thread is started only in onCreate when the service is already running; an
	 * upgrade click replaces it with a new instance, since a thread cannot be started twice.
	 */
	private Thread listenerThread = new Thread() {

		@Override
		public void run() {

			int status;

			do {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}

				// Status 1 ends polling with success and any negative value with failure; 0 or
				// other positive values keep the loop polling.
				status = prefs.getInt(VersionUpgradeService.UPDATE_STATUS, 0);

				if (status == 1) {
					handler.sendEmptyMessage(1);
					break;
				} else if (status < 0) {
					handler.sendEmptyMessage(2);
					break;
				}

			} while (true);

		}

	}; // end listenerThread

	private OnClickListener buttonClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			// Resetting to 0 before either action keeps a 1 or negative value left from an earlier
			// run from ending the new poll on its first check.
			prefs.edit().putInt(VersionUpgradeService.UPDATE_STATUS, 0).commit();

			if (v == upgradeButton) {

				forceUpgradeLayout.setVisibility(View.GONE);
				waitingLayout.setVisibility(View.VISIBLE);
				upgradeButton.setVisibility(View.GONE);

				listenerThread = null;
				listenerThread = new Thread() {

					@Override
					public void run() {

						int status;

						do {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								return;
							}

							status = prefs.getInt(VersionUpgradeService.UPDATE_STATUS, 0);

							if (status == 1) {
								handler.sendEmptyMessage(1);
								break;
							} else if (status < 0) {
								handler.sendEmptyMessage(2);
								break;
							}

						} while (true);

					}

				}; // end listenerThread

				listenerThread.start();

				Intent intent = new Intent(VersionUpgradeActivity.this, VersionUpgradeService.class);

				intent.putExtra("package", packageLink);
				intent.putExtra("version", version);

				startService(intent);

				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Removes the notification posted under id 2 once the download starts.
				manager.cancel(2);

			} else if (v == installButton) {

				Intent apkfileIntent = new Intent(Intent.ACTION_VIEW);
				// Builds a file URI under the package's data directory with the same version-named
				// file that checkApkFile looks for.
				apkfileIntent
						.setDataAndType(
								Uri.parse("file:///data/data/"
										+ getPackageName() + "/files/"
										+ version
										+ ".apk"),
								"application/vnd.android.package-archive");
				startActivity(apkfileIntent);

				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(3);

			}

		}

	}; // end buttonClickListener

	@Override
	protected void onResume() {
		setTitle("版本更新");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Interrupting breaks the poller out of sleep into its return, and clearing the handler
		// drops any result still queued, so no view is updated after destroy.
		if (listenerThread != null) {
			listenerThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initCommonParam(1, R.layout.version_upgrade, "版本更新", null,
				null, null, null);

		context = this;

		versionNumTextView = (TextView) findViewById(R.id.versionNumTextView);
		upgradeButton = (Button) findViewById(R.id.upgradeButton);
		upgradeDateTextView = (TextView) findViewById(R.id.upgradeDateTextView);

		forceUpgradeLayout = (LinearLayout) findViewById(R.id.forceUpgradeTip);
		waitingLayout = (LinearLayout) findViewById(R.id.waitingLayout);
		installButton = (Button) findViewById(R.id.upgradeInstallButton);

		/* 读取新版本信息 */
		version = session.getPersistUserData("version.new");
		
		/* 是否强制升级 */
		String verSionForce = session.getPersistUserData("version.force");
		// A null or empty force flag counts as "0"; any value above zero shows the forced-upgrade
		// tip.
		if("".equals(verSionForce) || verSionForce == null){
			verSionForce = "0";
		}
		int mustUpdate = Integer.parseInt(verSionForce);
		
		String upgradeDate = session.getPersistUserData("version.date");
		packageLink = session.getPersistUserData("version.package");

		
		versionNumTextView.setText(version);
		upgradeDateTextView.setText(upgradeDate);

		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

		// If a download is already running the screen goes straight to waiting and resumes polling
		// instead of offering another download.
		boolean serviceRunning = ServiceUtil.checkServiceRunning(this, VersionUpgradeService.class.getName());

		if (mustUpdate>0) {
			forceUpgradeLayout.setVisibility(View.VISIBLE);
		} else {
			forceUpgradeLayout.setVisibility(View.GONE);
		}

		if (serviceRunning) { // 下载服务运行中时的UI

			waitingLayout.setVisibility(View.VISIBLE);
			upgradeButton.setVisibility(View.GONE);
			installButton.setVisibility(View.GONE);
			listenerThread.start();

		} else {

			waitingLayout.setVisibility(View.GONE);

			int total = prefs.getInt("upgrade.length", 0);
			int down = prefs.getInt("upgrade.down", 0);

			// Install is offered only when the stored totals match and the file exists; for
			// example length 2048 with 2048 downloaded and the file present shows install, while
			// 1024 downloaded shows the upgrade button.
			if (total > 0 && down == total && checkApkFile()) { // 下载完成，显示安装按钮

				upgradeButton.setVisibility(View.GONE);
				installButton.setVisibility(View.VISIBLE);

			} else { // 否则显示下载按钮

				upgradeButton.setVisibility(View.VISIBLE);
				installButton.setVisibility(View.GONE);

			}

		}

		upgradeButton.setOnClickListener(buttonClickListener);
		installButton.setOnClickListener(buttonClickListener);

	} // end method onCreate()

	private boolean checkApkFile() {

		// Looks for the version-named file in the app's files directory, the same name the install
		// intent opens.
		File temFile = new File(getFilesDir(), version
				+ ".apk");

		if (temFile.exists())
			return true;
		else
			return false;

	} // end checkApkFile

} // end class VersionUpgradeActivity
