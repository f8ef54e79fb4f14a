/*
 * Launches the app as a phone does, from the manifest's launcher intent or a partner link, and
 * follows the start screen to the home page through the real views. The backend is started before
 * each test, and the location-city system property is cleared after it. Each test changes the
 * backend's data, the network state or that property before the start screen is built, because the
 * start screen reads them during its own requests. The Session singleton is read afterwards to
 * check what the start stored, such as the city, its districts and business circles, and the push
 * channel.
 */
package com.wellaza.android.bodl.activity;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.online;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.assest.AssestPageActivity;
import com.wellaza.android.bodl.activity.community.CommunityMallPageActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.more.MorePageActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.activity.redbag.NelWebViewActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.table.MallCatagory;
import com.wellaza.android.bodl.table.TraderAllClass;
import com.wellaza.android.bodl.view.GuideGallery;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The start's jobs as a user meets them: the app is launched through its manifest, each screen is
 * built from the intent the previous one started, and taps go to the real views.
 */
@RunWith(AppTestRunner.class)
public class StartJobsTest {
	/**
	 * Its package manager gives the launcher intent and resolves the partner link to the activity
	 * the manifest declares for it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same singleton the app writes during the start, so reading it here shows the app's
	 * stored state.
	 */
	private Session session;

	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		session = Session.getInstance();
	}

	@After
	public void tearDown() {
		// The tests that fake a location fix set this property; clearing it keeps the next test on
		// the default location.
		System.clearProperty("bodl.location.city");
	}

	/** The launcher's intent, as the manifest gives it. */
	private Intent launcher() {
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** A later start through the given launch intent, followed to the home page and its ads. */
	private HomePageActivity home(Intent launch) throws Exception {
		// Marks a later start, so the start screen goes straight to the home page and skips the
		// guide.
		session.setIsFristStart("isFrist", false);
		// open waits until the start screen's requests are answered, and follow checks that the
		// home page was started before building and settling it.
		HomePageActivity home = follow(open(StartActivity.class, launch), HomePageActivity.class);
		// The banner gets one dot per ad, so a count above 0 means the ad answer has been shown.
		waitFor(() -> pages(home) > 0);
		return home;
	}

	/** The banner's dots: one per ad it shows. */
	private static int pages(Activity home) {
		return ((ViewGroup) home.findViewById(R.id.pages_image)).getChildCount();
	}

	/** A quick swipe to the left over the view. */
	private static void swipe(View view) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// Down at x 300, then moves to 200 and 100, then up at 20: 280 px to the left within 30
		// ms, at half the view's height.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 20, y, 0));
	}

	@Test
	public void firstStartShowsTheGuideItsButtonOpensHomeAndLaterStartsGoStraightHome() throws Exception {
		assertEquals(StartActivity.class.getName(), launcher().getComponent().getClassName());
		StartActivity start = open(StartActivity.class, launcher());
		View guide = start.findViewById(R.id.guide_views);
		// With no first-start flag set, the start screen shows the guide instead of starting
		// anything.
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
		assertFalse(start.isFinishing());
		swipe(guide);
		swipe(guide);
		// Two swipes reach the third guide page, and still nothing has been started.
		assertNull(shadowOf(start).peekNextStartedActivity());
		tap(start.findViewById(R.id.guide_third_image_btn));
		next(start, HomePageActivity.class);
		assertTrue(start.isFinishing());

		// These values are what the start's requests stored: a district's code comes from its
		// name, and a circle's district from its code (21020402 gives 210204).
		assertEquals("2102", session.getCityCode());
		assertEquals("210202", session.getAreaCodeByName("中山区"));
		assertEquals("210204", session.getBusiCodeByAreaCode("21020402"));
		FinalDb db = FinalDb.create(app, "liane_mall.db");
		// The start also fills the local mall database with 10 categories and 4 trader classes.
		assertEquals(10, db.findAllByWhere(MallCatagory.class, "").size());
		assertEquals(4, db.findAllByWhere(TraderAllClass.class, "").size());
		assertFalse(session.getBdChannelId().isEmpty());

		// The second start, from the same launcher intent, reaches the home page without a guide
		// tap.
		next(open(StartActivity.class, launcher()), HomePageActivity.class);
	}

	@Test
	public void swipingPastTheLastGuidePageOpensHome() throws Exception {
		StartActivity start = open(StartActivity.class, launcher());
		View guide = start.findViewById(R.id.guide_views);
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
		swipe(guide);
		swipe(guide);
		// A third swipe, past the last guide page, starts the home page just as the button does.
		swipe(guide);
		next(start, HomePageActivity.class);
	}

	@Test
	public void homePageShowsTheAdsAndOpensBannerLinksTilesAndGallery() throws Exception {
		HomePageActivity home = home(launcher());
		assertEquals(3, pages(home));
		assertEquals("团购七折起", text(home, R.id.group_tv));
		assertEquals("社区超市满减", text(home, R.id.mall_tv));
		assertEquals("景点门票特惠", text(home, R.id.spot_tv));

		GuideGallery banner = home.findViewById(R.id.paper_adview);
		// Position 0's ad opens a product by its prodId, and position 1's ad opens a web page by
		// URL; each next takes its intent off the queue.
		banner.performItemClick(null, 0, 0);
		Intent product = next(home, ProductInfoActivity.class);
		assertEquals("101", product.getStringExtra("prodId"));
		banner.performItemClick(null, 1, 1);
		Intent web = next(home, NelWebViewActivity.class);
		assertEquals("http://news.service.example/today?os=android", web.getStringExtra("url"));

		tap(home.findViewById(R.id.market_item_view));
		next(home, CommunityMallPageActivity.class);
		tap(((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(0));
		next(home, ButlerPageActivity.class);
		tap(((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(4));
		assertEquals("互动娱乐", next(home, LeFunActivity.class).getStringExtra("title"));
	}

	/** What the stand-in keeps of the user's city (auth/updatePSNCityCode), or null. */
	private static JSONObject city(String user) {
		// The entry appears only once the app has sent that user's city and device; it is null
		// before then.
		return Backend.data("start").getJSONObject("persons").getJSONObject(user);
	}

	@Test
	public void switchingCityReloadsAreasAndBusinessCircles() throws Exception {
		// Logging in before the start makes the start's push bind send the user's city and device.
		BackendHelper.login("u1");
		HomePageActivity home = home(launcher());
		// the push bind of the start sends a logged-in user's city and device
		waitFor(() -> city("u1") != null);
		// The device id is the push user id and channel id joined by a bar.
		assertEquals(session.getBdUserId() + "|" + session.getBdChannelId(), city("u1").getString("device_id"));

		tap(home.findViewById(R.id.change_city_btn));
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, cities.getListView().getCount());
		// The order of the two cities is not fixed, so the index is found by text.
		int shenyang = "沈阳".equals(cities.getListView().getItemAtPosition(0)) ? 0 : 1;
		shadowOf(cities).clickOnItem(shenyang);
		// the progress ends (hideProgress) once the three answers are in
		waitFor(() -> !home.isTaskRunning());
		// The switch saves 2101 for the user, shows the new city, and replaces the districts: 中山区
		// is gone, and circle 21010301 falls in district 210103.
		assertEquals("2101", city("u1").getString("city_code"));
		assertEquals("沈阳", text(home, R.id.change_city_btn));
		assertEquals("210102", session.getAreaCodeByName("和平区"));
		assertNull(session.getAreaCodeByName("中山区"));
		assertEquals("210103", session.getBusiCodeByAreaCode("21010301"));
		// a later start in 大连 keeps 大连's districts and circles only
		home(launcher());
		assertNull(session.getAreaCodeByName("和平区"));
		assertNull(session.getBusiCodeByAreaCode("21010301"));
	}

	@Test
	public void eachTabStartsItsPageAndFinishesTheCurrentOne() throws Exception {
		HomePageActivity home = home(launcher());
		// The current tab has no listener, so tapping it starts nothing.
		assertFalse(home.findViewById(R.id.menu_bar_home_page_relativelayout).hasOnClickListeners());
		home.findViewById(R.id.menu_bar_assets_relativelayout).performClick();
		next(home, AssestPageActivity.class);
		// Each tab starts its page and finishes the current one; the finishing home page still
		// starts the next tabs' pages.
		assertTrue(home.isFinishing());
		home.findViewById(R.id.menu_bar_center_relativelayout).performClick();
		next(home, CenterPageActivity.class);
		home.findViewById(R.id.menu_bar_more_relativelayout).performClick();
		MorePageActivity morePage = follow(home, MorePageActivity.class);
		morePage.findViewById(R.id.menu_bar_home_page_relativelayout).performClick();
		next(morePage, HomePageActivity.class);
		assertTrue(morePage.isFinishing());
	}

	@Test
	public void backOnATabPageAsksThenExitsThroughTheStartPage() throws Exception {
		HomePageActivity home = home(launcher());
		home.onBackPressed();
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Confirming exits through the start screen, with flag=outApp in the intent's data.
		confirm();
		Intent exit = next(home, StartActivity.class);
		assertEquals("outApp", exit.getData().getQueryParameter("flag"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aPartnerLinkShowsTheBackToPartnerButton() throws Exception {
		// A partner link carries partnerno and mobile in its query and Parameter as an extra;
		// setClassName targets the activity the manifest resolves for it.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jaldalin://StartActivity?partnerno=P01&mobile=13800000000"))
				.putExtra("Parameter", "P01");
		link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		HomePageActivity home = home(link);
		assertEquals(View.VISIBLE, home.findViewById(R.id.le_title_backto_tv).getVisibility());
		// The home page's intent carries the partner number passed on from the link.
		assertEquals("P01", home.getIntent().getStringExtra("partnerno"));
		home.findViewById(R.id.le_title_backto_tv).performClick();
		assertEquals("outApp", next(home).getData().getQueryParameter("flag"));
	}

	@Test
	public void aNewerVersionMakesTheHomePageOfferTheUpgrade() throws Exception {
		// A version above the app's makes the home page show the upgrade offer.
		Backend.data("start").getJSONObject("versionCheckVO").put("latestVersionNo", "2.40");
		HomePageActivity home = home(launcher());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：2.40", ((TextView) offer.findViewById(R.id.find_new_version)).getText().toString());
		tap(offer.findViewById(R.id.update_version));
		next(home, VersionUpgradeActivity.class);
	}

	@Test
	public void withoutANetworkTheStartOffersToQuit() throws Exception {
		// With no active network, the start screen asks to quit instead of sending requests.
		online(false);
		StartActivity start = open(StartActivity.class, launcher());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络不可用，请正确设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertEquals("outApp", next(start).getData().getQueryParameter("flag"));
	}

	@Test
	public void withoutALocationFixTheStartTakesTheDefaultCity() throws Exception {
		// An empty city means no location fix, so the start uses the default city and its stored
		// latitude.
		System.setProperty("bodl.location.city", "");
		HomePageActivity home = home(launcher());
		assertEquals("大连", text(home, R.id.change_city_btn));
		assertEquals("38.927676", session.getPersistUserData("latitude"));
	}

	@Test
	public void anUnsupportedCityIsToldAndTheDefaultCityKept() throws Exception {
		// A city outside the supported list is reported with a toast, and city code 2102 stays.
		System.setProperty("bodl.location.city", "北京市");
		home(launcher());
		assertEquals("暂不支持当前城市！", ShadowToast.getTextOfLatestToast());
		assertEquals("2102", session.getCityCode());
	}

	@Test
	public void aFailedStartGoesStraightHome() throws Exception {
		Backend.data("start").remove("areaList"); // the stand-in fails (500) without its districts
		session.setIsFristStart("isFrist", false);
		// Even when the start's requests fail, the start screen still starts the home page.
		next(open(StartActivity.class, launcher()), HomePageActivity.class);
		assertEquals("网络不给力，请稍候再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchingCityLoggedInShowsTheNewCitysAds() throws Exception {
		BackendHelper.login("u1");
		HomePageActivity home = home(launcher());
		tap(home.findViewById(R.id.change_city_btn));
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(cities).clickOnItem("沈阳".equals(cities.getListView().getItemAtPosition(0)) ? 0 : 1);
		// settle waits until every queued request is answered, including those queued by earlier
		// answers, so the ads for the new city are in.
		settle();
		assertFalse(home.isTaskRunning());
		assertEquals(1, pages(home));
		((GuideGallery) home.findViewById(R.id.paper_adview)).performItemClick(null, 0, 0);
		// The new city's only ad opens product 201, where the default city's first ad opened
		// product 101.
		assertEquals("201", next(home, ProductInfoActivity.class).getStringExtra("prodId"));
	}
}
