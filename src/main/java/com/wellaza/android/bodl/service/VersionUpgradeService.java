/*
 * Downloads an upgrade APK from the URL in the start intent into the app's private files directory
 * and reports progress through a single status-bar notification. onStartCommand creates one
 * DownloadThread and one listener thread per service instance; the download thread writes bytes
 * and updates downLength/fileLength, while the listener polls those fields and the network once a
 * second to refresh the notification. Progress (version, bytes written, total, status) is
 * persisted in SharedPreferences after every attempt, so a later start resumes with an HTTP Range
 * request. The listener stops the service once the download finishes, fails or the network drops.
 */
package com.wellaza.android.bodl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.VersionUpgradeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUpgradeService extends Service {
	/**
	 * 更新状态, 0(正在下载), 1(下载完成), -1(下载错误)
	 */
	public static final String UPDATE_STATUS = "upgrade.status";
	/**
	 * 更新版本号
	 */
	public static final String UPDATE_FILE_VERSIONCODE = "upgrade.version";
	/**
	 * 更新文件已下载大小
	 */
	public static final String UPDATE_DOWN_FILE_LENGTH = "upgrade.down";
	/**
	 * 更新文件大小
	 */
	public static final String UPDATE_APK_FILE_LENGTH = "upgrade.length";

	/**
	 * Created once per service instance and reused by later start commands, so extras from a later
	 * intent are ignored while it exists.
	 */
	private DownloadThread downloadThread;
	private Thread listenningThread;

	@Override
	public IBinder onBind(Intent params) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The "package" extra is the download URL and "version" names the target file as version +
		// ".apk".
		String downUrl = intent.getExtras().getString("package");
		String versionCode = intent.getExtras().getString("version");
		if (downloadThread == null) {
			downloadThread = new DownloadThread(this, downUrl, versionCode);
		}
		if (listenningThread == null) {
			listenningThread = new Thread() {
				@Override
				public void run() {
					boolean live = true;
					try {
						// live is reset each pass and set again only while the network is up, no
						// error is flagged and the download is unfinished, so any of those ends
						// the loop after one last notification.
						while (live) {
							sleep(1000);
							live = false;
							if (!isNetworkAvailable(VersionUpgradeService.this)) {
								// Flagging the error here makes DownloadThread return after its
								// current attempt, as its loop and finally check downError.
								downloadThread.downError = true;
								downloadThread.showNotification(-1);
							} else {
								if (downloadThread != null) {
									if (!downloadThread.downError) {
										// downFinish is read before showNotification(0), so the
										// pass that sees completion still draws the 100%
										// notification and then exits.
										live |= !downloadThread.downFinish;
										downloadThread.showNotification(0);
									} else {
										downloadThread.showNotification(-1);
									}
								}
							}
						}
					} catch (Exception e) {
					} finally {
						// Runs on normal exit and on any exception, including an interrupted
						// sleep; it stops the service but not DownloadThread.
						VersionUpgradeService.this.stopSelf();
					}
				}
			};
		}
		// A Thread can be started only once, so later start commands skip threads already running
		// or finished.
		if (downloadThread.getState() == Thread.State.NEW) {
			downloadThread.start();
		}
		if (listenningThread.getState() == Thread.State.NEW) {
			listenningThread.start();
		}
		// If the process is killed, the system restarts the service with the same intent, and
		// checkTemFile resumes from the saved byte count.
		return Service.START_REDELIVER_INTENT;
	}

	private class DownloadThread extends Thread {
		private final static int BUFFER_SIZE = 1024;
		/**
		 * Both timeouts are 60 * 60 * 1000 ms, one hour.
		 */
		private final static int NETWORK_SO_TIMEOUT = 60 * 60 * 1000;
		private final static int NETWORK_CONNECTION_TIMEOUT = 60 * 60 * 1000;
		private String downUrl;// 下载地址
		private int downLength;
		/**
		 * Integer.MAX_VALUE means the total size is not known yet; run() opens a connection only
		 * while it holds this value.
		 */
		private int fileLength = Integer.MAX_VALUE;
		private String newestVersionCode;// 要下载的新版本号
		private String existTemFileVersionCode;// 已存在的下载文件版本 即升级文件的当前版本号
		private boolean downFinish;// 是否下载结束
		private boolean stop;// 是否关闭下载线程
		private boolean isPercentZeroRunning = false;// 百分比为0的通知是否已经显示
		private Context context;
		private NotificationManager nm;
		private RemoteViews rv;
		private boolean downError;// 是否下载过程中有错误
		private Object block = new Object();
		@SuppressWarnings("unused")
		private boolean receiverRegistered = false;

		public DownloadThread(Context context, String downUrl,
				String newestVersionCode) {
			super("DownloadThread");
			this.downUrl = downUrl;
			this.newestVersionCode = newestVersionCode;
			this.context = context;
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			rv = new RemoteViews(context.getPackageName(),
					R.layout.upgrade_notice_view);
			downFinish = false;
		}

		/**
		 * Same version as saved: a missing file resets progress to 0; a file whose saved byte
		 * count equals a positive saved total sets fileLength so run() skips the network and
		 * finishes at once; a partial file keeps the sentinel and resumes. A different version
		 * deletes the old file and resets progress and status.
		 */
		private void checkTemFile() {
			existTemFileVersionCode = preferences().getString(
					UPDATE_FILE_VERSIONCODE, "");
			if (newestVersionCode.equals(existTemFileVersionCode)) {
				File temFile = new File(context.getFilesDir(),
						newestVersionCode + ".apk");
				if (!temFile.exists()) {
					saveDownProgress(newestVersionCode, 0, 0);
				} else {
					int total = preferences().getInt(UPDATE_APK_FILE_LENGTH, 0);
					if (total > 0
							&& preferences().getInt(UPDATE_DOWN_FILE_LENGTH, 0) == total) {
						fileLength = total;
					}
				}
			} else {
				// 删除临时文件, 重新下载
				deleteApkFile(existTemFileVersionCode);
				saveDownProgress(newestVersionCode, 0, 0);
				saveStatus(0);
			}
		}

		private void deleteApkFile(String existVersionCode) {
			File temFile = new File(context.getFilesDir(), existVersionCode
					+ ".apk");
			if (temFile.exists()) {
				temFile.delete();
			}
		}

		private SharedPreferences preferences() {
			return context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
		}

		private void saveDownProgress(String version, int length,
				int totalLength) {
			SharedPreferences.Editor editor = preferences().edit();
			editor.putString(UPDATE_FILE_VERSIONCODE, version);
			editor.putInt(UPDATE_DOWN_FILE_LENGTH, length);
			editor.putInt(UPDATE_APK_FILE_LENGTH, totalLength);
			editor.commit();
		}

		private void saveStatus(int status) {
			SharedPreferences.Editor editor = preferences().edit();
			editor.putInt(UPDATE_STATUS, status);
			editor.commit();
		}

		/**
		 * Each pass reloads downLength from preferences, so it starts from the byte count saved by
		 * the previous attempt's finally block.
		 */
		public void run() {
			checkTemFile();
			stop = false;
			while (!downFinish && !downError) {
				downLength = preferences().getInt(UPDATE_DOWN_FILE_LENGTH, 0);
				// 再次尝试连接，清空下载的流
				InputStream in = null;
				FileOutputStream fos = null;
				try {
					HttpURLConnection conn = null;
					if (fileLength == Integer.MAX_VALUE) {
						URL url = new URL(downUrl);
						conn = (HttpURLConnection) url.openConnection();
						// Example: 4000 of 10000 bytes saved sends "bytes=4000-"; a 206 reply with
						// length 6000 gives fileLength 4000 + 6000 = 10000.
						if (downLength > 0) {
							// 设置断点续传时已经请求的数据量
							conn.setRequestProperty("RANGE", "bytes="
									+ downLength + "-");
						}
						conn.setConnectTimeout(NETWORK_CONNECTION_TIMEOUT);
						conn.setReadTimeout(NETWORK_SO_TIMEOUT);
						conn.connect();
						// Requires a 2xx status and a known Content-Length; otherwise the break
						// still runs the finally block, which saves progress and returns.
						if (conn.getResponseCode() / 100 == 2
								&& conn.getContentLength() != -1) {
							// A 200 to a ranged request means the server sent the whole file, so
							// the offset is dropped and the file is rewritten from the start.
							if (downLength > 0
									&& conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								downLength = 0;
							}
							fileLength = downLength + conn.getContentLength();
						} else {
							// 链接失败 停止下载
							downError = true;
							break;
						}
					}
					// When checkTemFile already set fileLength, conn is null and downLength equals
					// fileLength, so this block is skipped and the download is marked finished
					// below.
					if (downLength < fileLength) {
						in = conn.getInputStream();
						byte[] buffer = new byte[BUFFER_SIZE];
						int readsize = 0;
						// Append keeps the bytes from earlier attempts; without it the file is
						// truncated. The install intent in showNotification points at this file
						// path, which it opens world-readable.
						if (downLength > 0) {
							fos = context.openFileOutput(newestVersionCode
									+ ".apk", Context.MODE_WORLD_READABLE
									+ Context.MODE_APPEND);
						} else {
							fos = context.openFileOutput(newestVersionCode
									+ ".apk", Context.MODE_WORLD_READABLE);
						}
						while ((readsize = in.read(buffer)) > 0) {
							fos.write(buffer, 0, readsize);
							// The listener thread reads this running total to compute the
							// percentage.
							downLength += readsize;
						}
					}
					if (downLength == fileLength) {
						downFinish = true;
					}
				} catch (Exception ex) {
					downError = true;
				} finally {
					// Saved on success, error or short read alike, so the next start resumes from
					// the bytes actually written.
					saveDownProgress(newestVersionCode, downLength, fileLength);
					try {
						if (fos != null) {
							fos.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
					}
					if (stop || downFinish || downError) {
						return;
					}
				}
			}
		}

		/**
		 * Replaces Thread.interrupt: calling it only wakes a thread waiting on block and does not
		 * set the interrupt status or break a blocking read.
		 */
		@Override
		public void interrupt() {
			synchronized (block) {
				block.notify();
			}
		}

		@SuppressWarnings("deprecation")
		public void showNotification(int len) {
			Notification notification = new Notification(R.drawable.notify,
					null, 0);
			PendingIntent contentIntent;
			if (len < 0) {
				saveStatus(-1);
				notification.tickerText = "更新失败";
				notification.when = System.currentTimeMillis();
				Intent notificationIntent = new Intent(context,
						VersionUpgradeActivity.class);
				notification.contentView = rv;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.contentView.setProgressBar(
						R.id.upgradeNoticeProgress, 100, 0, false);
				notification.contentView
						.setTextViewText(R.id.upgradeNoticePercent, "");
				notification.contentView.setTextViewText(
						R.id.upgradeNoticeTitle, "网络异常或文件下载失败, 请重试");
				contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);
				notification.contentIntent = contentIntent;
			} else {
				// Example: 4000 / 10000 gives p = 40; while fileLength is still the sentinel, p is
				// 0.
				float value = (float) (downLength) / (float) (fileLength);
				int p = (int) (value * 100);
				if (p == 0) {
					// The 0% notice is posted once and suppressed until the percentage rises above
					// zero.
					if (isPercentZeroRunning) {
						return;
					}
				} else {
					isPercentZeroRunning = false;
				}
				if (p == 100) {//下载完成
					saveStatus(1);
					// 修改提醒信息
					notification.tickerText = "下载完成";
					notification.when = System.currentTimeMillis();
					Intent notificationIntent = new Intent();
					notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Tapping opens the downloaded file with the package-archive MIME type, which
					// hands it to the system installer.
					notificationIntent.setAction(Intent.ACTION_VIEW);
					String type = "application/vnd.android.package-archive";
					notificationIntent.setDataAndType(Uri.parse("file://"+ "/data/data/"
							+ context.getPackageName() + "/files/"
							+ newestVersionCode + ".apk"), type);
					notification.contentView = rv;
					// Plain assignment drops the ongoing flag, so the finished notice can be
					// dismissed.
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					notification.contentView.setProgressBar(
							R.id.upgradeNoticeProgress, 100, p, false);
					notification.contentView.setTextViewText(
							R.id.upgradeNoticePercent, p + "%");
					notification.contentView.setTextViewText(
							R.id.upgradeNoticeTitle, "下载完成，点击安装");
					contentIntent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					notification.contentIntent = contentIntent;
				} else if (p == 0) {//准备下载
					notification.tickerText = "准备下载";
					notification.when = System.currentTimeMillis();
					Intent notificationIntent = new Intent(context,
							VersionUpgradeActivity.class);
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					notification.contentView = rv;
					notification.contentView.setProgressBar(
							R.id.upgradeNoticeProgress, 100, p, true);
					notification.contentView
							.setTextViewText(R.id.upgradeNoticePercent, "");
					notification.contentView.setTextViewText(
							R.id.upgradeNoticeTitle, "正在准备下载 ...");
					contentIntent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					notification.contentIntent = contentIntent;
					isPercentZeroRunning = true;
				} else {//开始下载
					notification.tickerText = "开始下载";
					notification.when = System.currentTimeMillis();
					Intent notificationIntent = new Intent(context,
							VersionUpgradeActivity.class);
					notification.contentView = rv;
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
					notification.contentView.setProgressBar(
							R.id.upgradeNoticeProgress, 100, p, false);
					notification.contentView.setTextViewText(
							R.id.upgradeNoticePercent, p + "%");
					notification.contentView.setTextViewText(
							R.id.upgradeNoticeTitle, "正在下载...");
					contentIntent = PendingIntent.getActivity(context, 0,
							notificationIntent, 0);
					notification.contentIntent = contentIntent;
				}
			}
			// 用上面的属性发起通知
			nm.notify(3, notification);
		}
	}

	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager or an
	 * empty list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = cm.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
