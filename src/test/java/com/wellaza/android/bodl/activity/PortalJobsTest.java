/*
 * Drives the home page's gallery entries, the hubs they open and the web pages behind their tiles
 * and banners, with the backend started again before each test. Each screen is built only from the
 * intent the previous screen started: the start screen comes from the launcher intent, the home
 * page from what the start screen starts, and a hub from what a tapped gallery child starts.
 * Assertions read the started intents' extras, the banner's dot count once the hub's tasks end,
 * and the URL each WebView was last asked to load.
 */
package com.wellaza.android.bodl.activity;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.convenience.ConveniencePageActivity;
import com.wellaza.android.bodl.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.bodl.data.AllianceData;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The home page's portals as a user meets them: the smart-city and butler hubs and the alliance list
 * open from the home gallery, and their tiles and banners open the web pages.
 */
@RunWith(AppTestRunner.class)
public class PortalJobsTest {
	@Before
	public void setUp() throws Exception {
		// Started before the session is touched and before any screen is built, since every test's
		// first screen sends requests to it.
		BackendHelper.start();
		// With the first-start flag cleared, the start screen skips the guide and starts the home
		// page itself; otherwise next(start) in home() would wait for a screen that is only
		// started from the guide's button.
		Session.getInstance().setIsFristStart("isFrist", false);
	}

	/** The home page, reached from the launcher. */
	private static HomePageActivity home() throws InterruptedException {
		Activity start = Robolectric.buildActivity(StartActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.wellaza.android.bodl")).setup().get();
		// Unlike ScreenHelper.open, neither build here waits for queued requests, so callers that
		// need the ads wait through ads() instead.
		return Robolectric.buildActivity(HomePageActivity.class, next(start)).setup().get();
	}

	/** Taps the home gallery's entry and opens the screen it starts. */
	private static <T extends Activity> T open(Class<T> screen, int entry) throws Exception {
		// The entry is the gallery's child position: 0 opens the butler hub, 1 the smart-city hub,
		// 2 the alliance list, 3 and 4 web pages.
		HomePageActivity home = home();
		tap(((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(entry));
		return follow(home, screen);
	}

	/** The screen the tile's tap opens. */
	private static Intent tile(Activity hub, int id, Class<?> screen) throws InterruptedException {
		tap(hub.findViewById(id));
		// next checks the started screen's class and takes that intent off the queue, so the next
		// tile's tap is read as its own start.
		return next(hub, screen);
	}

	/** The banner's dots, one per ad, once the ads have come. */
	private static int ads(BaseActivity hub) throws InterruptedException {
		// The hub's tasks must end first, since the dots are only added once the ad request is
		// answered; with adList removed the count stays 0.
		waitFor(() -> !hub.isTaskRunning());
		return ((ViewGroup) hub.findViewById(R.id.pages_image)).getChildCount();
	}

	/** Opens the web page the intent names and checks its title and loaded url; Back closes it. */
	private static void webPage(Class<? extends Activity> screen, Intent intent, String title, String url) {
		Activity page = Robolectric.buildActivity(screen, intent).setup().get();
		assertEquals(title, ((TextView) page.findViewById(R.id.title_bar2_textview)).getText().toString());
		// The shadow records what the page asked its WebView to load, since Robolectric's WebView
		// loads nothing.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_page_webview)).getLastLoadedUrl());
		page.findViewById(R.id.title_bar2_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void smartCityHubShowsItsBannerAndEachTileOpensItsPage() throws Exception {
		ChoiceActivity hub = open(ChoiceActivity.class, 1);
		assertEquals(1, ads(hub));
		// The phone and life tiles open the same screen and differ only in showFlag.
		assertEquals("phoneView", tile(hub, R.id.phone_pay_view, ConveniencePageActivity.class).getStringExtra("showFlag"));
		assertEquals("lifeView", tile(hub, R.id.life_pay_view, ConveniencePageActivity.class).getStringExtra("showFlag"));
		Intent medical = tile(hub, R.id.medical_view, LeFunActivity.class);
		assertEquals("医疗", medical.getStringExtra("title"));
		// The traffic tile starts no screen; it only shows a toast.
		tap(hub.findViewById(R.id.traffic_view));
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		// Logged out, the e-card tile starts the login screen, naming in fromActivityName the
		// screen to go to after login, and toasts; after logging in, the same tile opens the
		// e-card list directly.
		assertEquals("ECardPageActivity", tile(hub, R.id.yi_card_view, LoginActivity.class).getStringExtra("fromActivityName"));
		assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
		BackendHelper.login("u1");
		tile(hub, R.id.yi_card_view, MyEcardListPageActivity.class);
	}

	@Test
	public void butlerHubShowsItsBannerAndEachTileOpensItsWebPage() throws Exception {
		ButlerPageActivity hub = open(ButlerPageActivity.class, 0);
		assertEquals(1, ads(hub));
		assertEquals("http://wx.bank.example/weixinServer/beijmap/beijmap.html",
				tile(hub, R.id.dot_view, ButlerWebViewActivity.class).getStringExtra("url"));
		assertEquals("http://wx.bank.example/weixinServer/downLoad/downLoadApp.html",
				tile(hub, R.id.download_view, ButlerWebViewActivity.class).getStringExtra("url"));
		assertEquals("http://wx.bank.example/weixinServer/wxHtml/product.html",
				tile(hub, R.id.money_view, ButlerWebViewActivity.class).getStringExtra("url"));
		// The bank tile, unlike the other butler tiles, opens LeFunActivity with both a URL and a
		// title.
		Intent bank = tile(hub, R.id.bank_view, LeFunActivity.class);
		assertEquals("https://ibank.bank.example/pwap", bank.getStringExtra("url"));
		assertEquals("手机银行", bank.getStringExtra("title"));
	}

	@Test
	public void allianceListShowsThePartnerCompanies() throws Exception {
		AlliancePageActivity page = open(AlliancePageActivity.class, 2);
		ListView list = page.findViewById(R.id.alliance_list);
		// 32 rows; the first and last names check that the backend's order is kept.
		assertEquals(32, list.getAdapter().getCount());
		assertEquals("大连明珠公交卡股份有限公司", ((AllianceData) list.getAdapter().getItem(0)).getName());
		assertEquals("钱景网", ((AllianceData) list.getAdapter().getItem(31)).getName());
	}

	@Test
	public void webPagesLoadTheirUrlUnderTheirTitleAndBackLeavesThem() throws Exception {
		HomePageActivity home = home();
		tap(((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(3));
		webPage(LeFunActivity.class, next(home), "连e早报", "http://weixin.news.example/news.php?a=newsyoulife");
		tap(home.findViewById(R.id.shopping_view));
		// The shopping page uses its own WebView and back-button ids, so webPage cannot check it.
		Activity shopping = Robolectric.buildActivity(ProductWebViewActivity.class, next(home)).setup().get();
		assertEquals("http://d.app.example/ad/20150630.html", shadowOf((WebView) shopping.findViewById(R.id.webview)).getLastLoadedUrl());
		shopping.findViewById(R.id.product_list_back_iv).performClick();
		assertTrue(shopping.isFinishing());

		tap(((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(0));
		ButlerPageActivity hub = Robolectric.buildActivity(ButlerPageActivity.class, next(home)).setup().get();
		// The banner's ads must have arrived before its item at position 0 is clicked.
		ads(hub);
		((GuideGallery) hub.findViewById(R.id.butler_page_adView)).performItemClick(null, 0, 0);
		webPage(ADWebViewActivity.class, next(hub), "详情", "http://bank.service.example/wealth");
		webPage(ButlerWebViewActivity.class, tile(hub, R.id.money_view, ButlerWebViewActivity.class), "超级管家",
				"http://wx.bank.example/weixinServer/wxHtml/product.html");
	}

	@Test
	public void aHubWhoseBannerFailsSaysSoAndKeepsItsTiles() throws Exception {
		// Removing adList from the backend's start data makes the ad request fail, so the hub
		// shows no dots and the failure toast, but its tiles still open their screens.
		Backend.data("start").remove("adList");
		ChoiceActivity hub = open(ChoiceActivity.class, 1);
		assertEquals(0, ads(hub));
		assertEquals("网络不给力，请稍候再试！", ShadowToast.getTextOfLatestToast());
		tile(hub, R.id.phone_pay_view, ConveniencePageActivity.class);
	}
}
