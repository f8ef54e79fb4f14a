/*
 * Runs the forced-upgrade flow end to end under Robolectric. Backend data is edited before launch,
 * so the start screen hands off to the upgrade screen. The upgrade helper taps the button and then
 * runs the started service by hand, because Robolectric only records a started service. The test
 * lets the first download fail, reopens the screen through the failure notification's pending
 * intent, and completes the download. It then checks the saved file byte for byte against the
 * backend's package string. The notification helpers read whatever the service last posted under
 * id 3 and inflate its RemoteViews to get at the text.
 */
package com.wellaza.android.bodl.activity;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.service.VersionUpgradeService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/**
 * The app upgrade: start/start reports a newer version that must be taken, the start opens the
 * upgrade screen, and its service downloads the package from the stand-in.
 */
@RunWith(AppTestRunner.class)
public class UpgradeJobsTest {
	/**
	 * Robolectric's application, used for system services, the files directory and the shadow that
	 * records started activities and services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// A fresh backend for each test, so data edits made by one test do not leak into the next.
		BackendHelper.start();
		// Clears the session's first-start flag before each launch, so every test starts from the
		// same session state.
		Session.getInstance().setIsFristStart("isFrist", false);
	}

	/** Taps the screen's upgrade button and runs the service it starts. */
	private void upgrade(VersionUpgradeActivity screen) {
		tap(screen, R.id.upgradeButton);
		// The waiting layout must already be visible after the tap, before the service has run.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.waitingLayout).getVisibility());
		// getNextStartedService pops the intent the tap recorded. Building the service from it and
		// calling startCommand(0, 1) runs onStartCommand with flags 0 and start id 1; without this
		// step no download would happen.
		Robolectric.buildService(VersionUpgradeService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
	}

	/** The download notification's text in the given view. */
	private String notice(Notification notification, int id) {
		// contentView is a RemoteViews, so apply inflates it under a throwaway FrameLayout parent
		// to give real TextViews to read.
		View view = notification.contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private Notification notification() {
		// Both the failure notice and the completion notice are posted under id 3, so reading it
		// after each phase returns the latest one.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
	}

	@Test
	public void aForcedUpgradeDownloadsThePackageResumingABrokenDownloadAndInstallsIt() throws Exception {
		// Start data now reports 2.40 as the latest version with mustUpdate 1. The screen later
		// shows "2.40" and the forced-upgrade tip from this.
		Backend.data("start").getJSONObject("versionCheckVO").fluentPut("latestVersionNo", "2.40").put("mustUpdate", 1);
		// Sets dropAfter on the upgrade data. As the assertions below check, the first download
		// then fails and the second one completes.
		Backend.data("upgrade").put("dropAfter", 30);
		Activity start = Robolectric.buildActivity(StartActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		// The intent the start screen fired for the upgrade screen; it is reused later to open
		// that screen a second time.
		Intent opened = next(start, VersionUpgradeActivity.class);
		// the start closes behind it, and goes home neither before nor after it
		Thread.sleep(1000);
		// Idling the main looper after the real-time wait runs any delayed tasks the start screen
		// posted, so a late extra start would be caught by the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
		VersionUpgradeActivity screen = Robolectric.buildActivity(VersionUpgradeActivity.class, opened).setup().get();
		assertEquals("2.40", ((TextView) screen.findViewById(R.id.versionNumTextView)).getText().toString());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.forceUpgradeTip).getVisibility());

		// the network breaks off the first download
		upgrade(screen);
		// The upgrade button reappearing marks the end of the failed download.
		waitFor(() -> screen.findViewById(R.id.upgradeButton).getVisibility() == View.VISIBLE);
		assertEquals("网络异常或文件下载失败, 请重试!", ShadowToast.getTextOfLatestToast());
		Notification failed = notification();
		assertEquals("网络异常或文件下载失败, 请重试", notice(failed, R.id.upgradeNoticeTitle));
		// its notification opens the upgrade screen again, where the download resumes
		ShadowPendingIntent tapped = shadowOf(failed.contentIntent);
		assertTrue(tapped.isActivityIntent());
		// getSavedIntent is the intent wrapped by the pending intent, so this builds exactly the
		// screen a tap on the notification would open.
		VersionUpgradeActivity again = Robolectric.buildActivity(VersionUpgradeActivity.class, tapped.getSavedIntent()).setup().get();
		upgrade(again);
		// The install button appearing marks the completed download.
		waitFor(() -> again.findViewById(R.id.upgradeInstallButton).getVisibility() == View.VISIBLE);
		// The file is named after the version, 2.40.apk. Its bytes must equal the UTF-8 bytes of
		// the package string, so the two attempts together wrote the package exactly once.
		assertArrayEquals(Backend.data("upgrade").getString("package").getBytes(StandardCharsets.UTF_8),
				Files.readAllBytes(new File(app.getFilesDir(), "2.40.apk").toPath()));
		Notification done = notification();
		assertEquals("下载完成，点击安装", notice(done, R.id.upgradeNoticeTitle));
		assertEquals("100%", notice(done, R.id.upgradeNoticePercent));

		// The file URI both the completion notification and the install intent must carry.
		String apk = "file:///data/data/com.wellaza.android.bodl/files/2.40.apk";
		assertEquals(apk, shadowOf(done.contentIntent).getSavedIntent().getDataString());
		Thread.sleep(800);
		again.findViewById(R.id.upgradeInstallButton).performClick();
		// The intent the install button started, which must be a view request for the package file
		// with the package-archive MIME type.
		Intent install = next(again);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the screen, opened again, offers the install at once
		VersionUpgradeActivity later = Robolectric.buildActivity(VersionUpgradeActivity.class, opened).setup().get();
		// Install shows and upgrade is gone, so the finished file is offered without a new
		// download.
		assertEquals(View.VISIBLE, later.findViewById(R.id.upgradeInstallButton).getVisibility());
		assertEquals(View.GONE, later.findViewById(R.id.upgradeButton).getVisibility());
	}
}
