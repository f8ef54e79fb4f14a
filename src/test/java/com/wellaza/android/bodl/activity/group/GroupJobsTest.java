/*
 * Exercises group buying, scenic spots and travel end to end under Robolectric, against the
 * Backend that setUp starts. Each test starts from the home screen kept in the field home and
 * follows each started intent to the next screen. waitFor bridges the asynchronous loads, usually
 * by comparing or counting the comma-joined row names that names builds. The helpers product and
 * buy reach a product page through search and then its order form. reply hands a picker's result
 * back to a list and checks the rows that follow. Tests then read Backend's order, product and pay
 * data, and CollectionHandlers, to check what the app sent.
 */
package com.wellaza.android.bodl.activity.group;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.click;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.StartActivity;
import com.wellaza.android.bodl.activity.pay.SuccessPayActivity;
import com.wellaza.android.bodl.activity.person.order.OrderListActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.view.GuideGallery;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;
import backend.CollectionHandlers;

/**
 * Group buying, scenic spots and travel as a user meets them: the app starts through its manifest
 * to the home page, whose tiles open these screens; each next screen is built from the intent the
 * last one started.
 */
@RunWith(AppTestRunner.class)
public class GroupJobsTest {
	/**
	 * Set in setUp and shared by each test as its starting point. Tests reopen other screens from
	 * its tiles, even after other screens have opened.
	 */
	private HomePageActivity home;

	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		Application app = RuntimeEnvironment.getApplication();
		// The first-start flag is set to false before StartActivity is built, and setUp then
		// expects StartActivity to start HomePageActivity.
		Session.getInstance().setIsFristStart("isFrist", false);
		// Built from the manifest's launch intent, so the app starts as it would from the
		// launcher.
		StartActivity start = Robolectric.buildActivity(StartActivity.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
		home = follow(start, HomePageActivity.class);
	}

	@Test
	public void homeTilesOpenTheGroupSpotAndTravelPagesWithTheirAdsThemesAndLists() throws Exception {
		tap(home, R.id.group_item_view);
		GroupPageActivity group = follow(home, GroupPageActivity.class);
		ListView hot = group.findViewById(R.id.group_home_list_view);
		// names joins the row names with commas, so the number of split pieces is the number of
		// listed rows: ten here.
		waitFor(() -> names(hot).split(",").length == 10);
		assertTrue(names(hot).startsWith("电影票2D单人,")); // the best sellers first
		assertEquals(1, ((ViewGroup) group.findViewById(R.id.pages_image)).getChildCount());
		((GuideGallery) group.findViewById(R.id.group_home_adView)).performItemClick(null, 0, 0);
		assertEquals("101", follow(group, ProductInfoActivity.class).getIntent().getStringExtra("prodId"));

		tap(home, R.id.spot_item_view);
		SpotsPageActivity spots = follow(home, SpotsPageActivity.class);
		ListView spotList = spots.findViewById(R.id.spot_home_list_view);
		waitFor(() -> names(spotList).split(",").length == 3);
		assertEquals("老虎滩海洋公园门票,森林动物园门票,安波温泉门票", names(spotList));
		assertEquals(1, ((ViewGroup) spots.findViewById(R.id.pages_image)).getChildCount());

		tap(home, R.id.go_out_view);
		CtripPageActivity travel = follow(home, CtripPageActivity.class);
		ListView trips = travel.findViewById(R.id.ctrip_home_list_view);
		waitFor(() -> names(trips).split(",").length == 2);
		assertEquals(1, ((ViewGroup) travel.findViewById(R.id.ctrip_home_adView)).getChildCount());
		// a theme tile lists the theme's trips, named from product/theme's list
		waitFor(() -> themes(travel).size() == 4);
		// themes reads themeList through reflection. Waiting for four entries makes sure the theme
		// data has arrived before a theme tile is tapped.
		tap(travel, R.id.spring);
		ProductListActivity world = follow(travel, ProductListActivity.class);
		waitFor(() -> "东京五日游".equals(names(world.findViewById(R.id.group_list))));
		// The list opened from a theme tile shows the theme's name as its category and the travel
		// list title.
		assertEquals("世界那么大", text(world, R.id.use_category_tv));
		assertEquals("出行列表", text(world, R.id.product_list_title_textview));

		// another city: its districts, then its spots
		pickShenyang(spots, R.id.change_city);
		waitFor(() -> "沈阳故宫门票".equals(names(spotList)));
		assertEquals("210103", Session.getInstance().getAreaCodeByName("沈河区"));
	}

	@Test
	public void productListPickersFilterAndSortThePagedListAndSearchFindsByName() throws Exception {
		tap(home, R.id.group_item_view);
		GroupPageActivity group = follow(home, GroupPageActivity.class);
		tap(group, R.id.group_more_list);
		ProductListActivity list = follow(group, ProductListActivity.class);
		ListView rows = list.findViewById(R.id.group_list);
		// The list arrives a page at a time: ten rows first, then scrolling to the end loads more,
		// to fifteen.
		waitFor(() -> names(rows).split(",").length == 10);
		scrollToEnd(rows);
		waitFor(() -> names(rows).split(",").length == 15);

		tap(list, R.id.use_category);
		Activity cats = follow(list, ListDiaLogActivity.class);
		click((ListView) cats.findViewById(R.id.list_dialog_lv), "美食");
		// Category 美食 narrows the list to nine rows. After that, the district 中山区 with the area
		// 青泥洼桥 narrows it to five.
		reply(list, cats, "海鲜自助午餐,海鲜双人餐,清蒸鲍鱼,代金券100元,火锅四人餐,家常菜四人餐,饺子宴双人套餐,牛肉面双人餐,烧烤自助晚餐");
		assertEquals("美食", text(list, R.id.use_category_tv));

		tap(list, R.id.use_adds);
		Activity areas = follow(list, DoubleListDialogActivity.class);
		click((ListView) areas.findViewById(R.id.double_list_dialog_area), "中山区");
		click((ListView) areas.findViewById(R.id.double_list_dialog_busi), "青泥洼桥");
		reply(list, areas, "海鲜自助午餐,海鲜双人餐,清蒸鲍鱼,代金券100元,牛肉面双人餐");
		assertEquals("青泥洼桥", text(list, R.id.use_adds_tv));

		tap(list, R.id.use_sortType);
		Activity sorts = follow(list, ListDiaLogActivity.class);
		click((ListView) sorts.findViewById(R.id.list_dialog_lv), "价格最低");
		// Sorting the same five rows by 价格最低 puts 牛肉面双人餐 first, at ￥39.0.
		reply(list, sorts, "牛肉面双人餐,清蒸鲍鱼,代金券100元,海鲜自助午餐,海鲜双人餐");
		assertEquals("￥39.0", text(row(rows, 0), R.id.group_list_item_now_price));

		tap(list, R.id.screening_btn);
		((CheckBox) list.findViewById(R.id.check_more_gord)).setChecked(true);
		tap(list, R.id.search_more_ok);
		waitFor(() -> "代金券100元".equals(names(rows)));

		// the theme picker of a travel list
		tap(home, R.id.go_out_view);
		CtripPageActivity travel = follow(home, CtripPageActivity.class);
		tap(travel, R.id.ctrip_more_list);
		ProductListActivity trips = follow(travel, ProductListActivity.class);
		waitFor(() -> names(trips.findViewById(R.id.group_list)).split(",").length == 2);
		tap(trips, R.id.use_category);
		Activity themes = follow(trips, ListDiaLogActivity.class);
		click((ListView) themes.findViewById(R.id.list_dialog_lv), "亲情出游");
		// On a travel list, the category picker offers themes. 亲情出游 leaves one trip.
		reply(trips, themes, "金石滩一日游");

		tap(group, R.id.group_home_search_edit);
		SearchActivity search = follow(group, SearchActivity.class);
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText("海鲜");
		// The Enter key submits the search. 海鲜 finds the two products with it in their names.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> "海鲜自助午餐,海鲜双人餐".equals(names(search.findViewById(R.id.search_data_list_view))));
	}

	@Test
	public void productDetailCollectsSharesOpensMoreDetailAndTheTraderWithItsProducts() throws Exception {
		BackendHelper.login("u1");
		ProductInfoActivity info = product("海鲜自助午餐");
		assertEquals("￥99.0", text(info, R.id.now_price));
		assertEquals("￥168.0", text(info, R.id.old_price));
		assertEquals("海味馆", text(info, R.id.special_name));
		assertEquals("库存充足", text(info, R.id.inventory));
		assertEquals("已售120件", text(info, R.id.much_people));

		ImageView collect = info.findViewById(R.id.title_bar3_collect);
		// The same button toggles. The first click adds a collection entry for u1, 1 and 101, and
		// the second click removes it, each confirmed by its own toast.
		collect.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(CollectionHandlers.has("u1", "1", "101"));
		collect.performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(CollectionHandlers.has("u1", "1", "101"));
		// Sharing is only clicked, so this part passes as long as nothing throws.
		info.findViewById(R.id.title_bar3_share).performClick();

		tap(info, R.id.more_pro_message_layout);
		ProductInfoMoreActivity more = follow(info, ProductInfoMoreActivity.class);
		// Once isTaskRunning is false the detail load has finished, so the WebView's data is set.
		waitFor(() -> !more.isTaskRunning());
		assertTrue(shadowOf((WebView) more.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data.contains("海味馆午市海鲜自助"));
		assertEquals("￥99.0", text(more, R.id.more_now_price));

		// no position stored: the distance is from the default one
		Session.getInstance().setPersistUserData("latitude", "");
		Session.getInstance().setPersistUserData("longitude", "");
		tap(info, R.id.special_view_layout);
		TraderInfoActivity trader = follow(info, TraderInfoActivity.class);
		waitFor(() -> "海味馆".equals(text(trader, R.id.special_name)));
		// The distance 1.3km is measured from the default position, because both coordinates were
		// just cleared.
		assertEquals("1.3km", text(trader, R.id.special_dis));
		assertEquals("中山区友好路1号", text(trader, R.id.special_message_add_text));
		assertEquals(4, ((ListView) trader.findViewById(R.id.trader_pro_list)).getCount());
	}

	@Test
	public void buyingWithAConsigneeCreatesTheOrderAndOpensTheWebPaymentPage() throws Exception {
		BackendHelper.login("u1");
		SubOrderActivity order = buy("超市购物卡200元");
		// mo_click raises the quantity from 1 to 2, so the total is 2 × 190.0 = ￥380.0. Backend
		// stores this as buyNum 2 and totalPrice 38000, in hundredths.
		tap(order, R.id.mo_click);
		assertEquals("￥380.0", text(order, R.id.sub_pro_lastprice));
		((EditText) order.findViewById(R.id.uname)).setText("张三");
		((EditText) order.findViewById(R.id.uname_phone)).setText("13800000000");
		((EditText) order.findViewById(R.id.uname_adds)).setText("中山区人民路1号");
		tap(order, R.id.sub_btn);
		WebView web = order.findViewById(R.id.sub_form_fragment_webview);
		// The form's WebView turns visible once the order is placed. The newest order is the last
		// one in Backend's list.
		waitFor(() -> web.getVisibility() == View.VISIBLE);
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		JSONObject placed = orders.getJSONObject(orders.size() - 1);
		assertEquals("2", placed.getString("buyNum"));
		assertEquals("38000", placed.getString("totalPrice"));
		assertEquals("中山区人民路1号", placed.getString("address"));

		// Opens the payment page with the REQMSG the app posted for this order, as the WebView
		// does, and checks the 380.00 amount.
		String page = PayPage.open(Backend.url("webpay/page"), "REQMSG=" + reqMsg(placed.getString("orderCode")));
		assertTrue(page.contains("金额：380.00元"));
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		// Tapping 完成 in the WebView starts SuccessPayActivity with the order code, and Backend has
		// set orderStatus to 2.
		PayPage.tap(web, page, "完成");
		Intent paid = shadowOf(order).getNextStartedActivity();
		assertEquals(SuccessPayActivity.class.getName(), paid.getComponent().getClassName());
		assertEquals(placed.getString("orderCode"), paid.getStringExtra("orderCode"));
		assertEquals("2", placed.getString("orderStatus"));
	}

	@Test
	public void buyingForPickupTakesTheChosenPoint() throws Exception {
		BackendHelper.login("u1");
		SubOrderActivity order = buy("大连特产礼盒");
		tap(order, R.id.sub_btn);
		// Without a pickup point, submitting only shows a toast.
		assertEquals("请选择自提点", ShadowToast.getTextOfLatestToast());
		tap(order, R.id.choice_point);
		Activity points = follow(order, SubPointActivity.class);
		click(points.findViewById(R.id.sub_point_list), 1);
		returnTo(order, points);
		// The second point in the list is picked, and its name is written into the order's remark
		// after 配送支行：.
		assertEquals("壹街区小微支行", text(order, R.id.choice_point_view_text));
		tap(order, R.id.sub_btn);
		waitFor(() -> order.findViewById(R.id.sub_form_fragment_webview).getVisibility() == View.VISIBLE);
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		assertTrue(orders.getJSONObject(orders.size() - 1).getString("remark")
				.startsWith("配送支行：壹街区小微支行"));
	}

	@Test
	public void aMissingPhoneOrNoQuantityIsRefusedAndTooManyIsToldByTheStandIn() throws Exception {
		BackendHelper.login("u1");
		SubOrderActivity order = buy("超市购物卡200元");
		((EditText) order.findViewById(R.id.uname)).setText("张三");
		((EditText) order.findViewById(R.id.uname_adds)).setText("中山区人民路1号");
		tap(order, R.id.sub_btn);
		// A missing phone is refused before any order is made.
		assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.uname_phone)).setText("13800000000");
		((EditText) order.findViewById(R.id.pro_edit)).setText("0");
		tap(order, R.id.sub_btn);
		// A quantity of 0 is refused too. No order exists for product 110, so neither refusal
		// reached Backend.
		assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.data("order").getJSONArray("orders").stream().noneMatch(o -> "110".equals(((JSONObject) o).getString("prodId"))));

		SubOrderActivity abalone = buy("清蒸鲍鱼"); // at most 2 a person
		((EditText) abalone.findViewById(R.id.pro_edit)).setText("3");
		tap(abalone, R.id.sub_btn);
		// A quantity of 3 passes the form's check but goes over the product's limit. Backend
		// refuses it with a toast, and the payment WebView stays GONE.
		waitFor(() -> "商品库存不足或购买数量超过限制".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, abalone.findViewById(R.id.sub_form_fragment_webview).getVisibility());
	}

	/** A product withdrawn after the list was shown: the stand-in answers 404. */
	@Test
	public void aWithdrawnProductShowsTheNetworkToast() throws Exception {
		tap(home, R.id.food_view);
		ProductListActivity list = follow(home, ProductListActivity.class);
		ListView rows = list.findViewById(R.id.group_list);
		waitFor(() -> names(rows).split(",").length == 9);
		// Removing the first product from Backend after it was listed makes the detail request
		// fail. The page shows the network toast and leaves the name empty.
		Backend.data("product").getJSONArray("products").remove(0);
		click(rows, 0);
		ProductInfoActivity info = follow(list, ProductInfoActivity.class);
		waitFor(() -> "网络不给力，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(info, R.id.product_name));
	}

	@Test
	public void switchingCityLoggedInListsTheNewCitysSpots() throws Exception {
		BackendHelper.login("u1");
		tap(home, R.id.spot_item_view);
		SpotsPageActivity spots = follow(home, SpotsPageActivity.class);
		ListView spotList = spots.findViewById(R.id.spot_home_list_view);
		waitFor(() -> names(spotList).split(",").length == 3);
		pickShenyang(spots, R.id.change_city);
		settle();
		// After settle, isTaskRunning is false, so the city switch has finished and the list holds
		// only 沈阳's spot.
		assertFalse(spots.isTaskRunning());
		assertEquals("沈阳故宫门票", names(spotList));
	}

	@Test
	public void aCityWithoutTravelAdsKeepsTheShownAdsTurningAndOpening() throws Exception {
		// Adds a second 大连 travel ad with product 102, so the banner has two ads. These ads stay
		// shown after the switch to 沈阳.
		BackendHelper.ad("006", "2102", "老虎滩", "productId@102");
		tap(home, R.id.go_out_view);
		CtripPageActivity travel = follow(home, CtripPageActivity.class);
		ViewGroup banner = travel.findViewById(R.id.ctrip_home_adView);
		waitFor(() -> banner.getChildCount() == 2);
		pickShenyang(travel, R.id.change_ctrip_city);
		settle();
		// the banner turns to the second 大连 ad, which opens its product
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		tap(banner.getChildAt(1));
		// next gives the intent the travel page started, so the tapped ad is checked without
		// building the product screen.
		assertEquals("102", next(travel, ProductInfoActivity.class).getStringExtra("prodId"));
	}

	/** Picks 沈阳 in the city dialog that the page's view opens. */
	private static void pickShenyang(Activity page, int view) {
		tap(page, view);
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks index 0 if that item is 沈阳 and index 1 otherwise, so either order of the two
		// cities works.
		shadowOf(cities).clickOnItem("沈阳".equals(cities.getListView().getItemAtPosition(0)) ? 0 : 1);
	}

	/** The product's page, found through the group-buy search. */
	private ProductInfoActivity product(String name) throws Exception {
		tap(home, R.id.group_item_view);
		GroupPageActivity group = follow(home, GroupPageActivity.class);
		tap(group, R.id.group_home_search_edit);
		SearchActivity search = follow(group, SearchActivity.class);
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText(name);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView rows = search.findViewById(R.id.search_data_list_view);
		// Waits until the search lists exactly this one name, so row 0 is that product.
		waitFor(() -> name.equals(names(rows)));
		click(rows, 0);
		ProductInfoActivity info = follow(search, ProductInfoActivity.class);
		// The page's fields are filled in asynchronously, so the helper returns only once the name
		// is shown.
		waitFor(() -> name.equals(text(info, R.id.product_name)));
		return info;
	}

	/** The order form of the product. */
	private SubOrderActivity buy(String name) throws Exception {
		ProductInfoActivity info = product(name);
		tap(info, R.id.buy_now);
		return follow(info, SubOrderActivity.class);
	}

	/** What the app posts to the web payment page for the order. */
	private static String reqMsg(String orderCode) {
		// Backend keeps the pay requests in a JSON object. The first whose orderCode matches gives
		// its REQMSG, and get throws if none matches.
		return Backend.data("pay").getJSONObject("orders").values().stream().map(o -> (JSONObject) o)
				.filter(o -> o.getString("orderCode").equals(orderCode)).findFirst().get().getString("REQMSG");
	}

	/** Hands the finished picker's result to the list; the products it shows then. */
	private static void reply(Activity list, Activity picker, String names) throws Exception {
		// returnTo delivers the picker's result to the list, which reloads. The rows are then
		// compared as one comma-joined string, order included.
		returnTo(list, picker);
		assertEquals(names, names(list.findViewById(R.id.group_list)));
	}

	/** The travel page's themes (product/theme). */
	private static List<?> themes(CtripPageActivity travel) {
		// Reads the page's private themeList field through reflection, with no cast check.
		return ReflectionHelpers.getField(travel, "themeList");
	}

	private static String names(ListView rows) {
		// The comma-joined name text of each row. Waits compare it, or count its pieces.
		return texts(rows, R.id.group_list_item_name);
	}

	@Test
	public void aDeliveredProductBoughtFromItsMoreDetailPageTakesTheConsignee() throws Exception {
		BackendHelper.login("u1");
		ProductInfoActivity info = product("超市购物卡200元");
		tap(info, R.id.more_pro_message_layout);
		ProductInfoMoreActivity more = follow(info, ProductInfoMoreActivity.class);
		tap(more, R.id.buy_now);
		SubOrderActivity order = follow(more, SubOrderActivity.class);
		// need_view is visible for this delivered product, so the consignee fields must be filled
		// in. The address is stored on the order.
		assertEquals(View.VISIBLE, order.findViewById(R.id.need_view).getVisibility());
		((EditText) order.findViewById(R.id.uname)).setText("张三");
		((EditText) order.findViewById(R.id.uname_phone)).setText("13800000000");
		((EditText) order.findViewById(R.id.uname_adds)).setText("中山区人民路1号");
		tap(order, R.id.sub_btn);
		waitFor(() -> order.findViewById(R.id.sub_form_fragment_webview).getVisibility() == View.VISIBLE);
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		assertEquals("中山区人民路1号", orders.getJSONObject(orders.size() - 1).getString("address"));
	}

	@Test
	public void aTripBoughtFromATravelThemeListIsListedWithTheSpotOrders() throws Exception {
		BackendHelper.login("u1");
		tap(home, R.id.go_out_view);
		CtripPageActivity travel = follow(home, CtripPageActivity.class);
		waitFor(() -> themes(travel).size() == 4);
		// The explore tile lists 金石滩一日游 alone, so row 0 is that trip.
		tap(travel, R.id.explore);
		ProductListActivity family = follow(travel, ProductListActivity.class);
		ListView rows = family.findViewById(R.id.group_list);
		waitFor(() -> "金石滩一日游".equals(names(rows)));
		click(rows, 0);
		ProductInfoActivity info = follow(family, ProductInfoActivity.class);
		waitFor(() -> "金石滩一日游".equals(text(info, R.id.product_name)));
		tap(info, R.id.buy_now);
		SubOrderActivity order = follow(info, SubOrderActivity.class);
		tap(order, R.id.sub_btn);
		WebView web = order.findViewById(R.id.sub_form_fragment_webview);
		waitFor(() -> web.getVisibility() == View.VISIBLE);
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		String page = PayPage.open(Backend.url("webpay/page"), "REQMSG=" + reqMsg(orders.getJSONObject(orders.size() - 1).getString("orderCode")));
		// Tapping 返回 on the payment page leaves without paying and opens OrderListActivity, where
		// the unpaid trip is listed.
		PayPage.tap(web, page, "返回");
		OrderListActivity list = follow(order, OrderListActivity.class);
		waitFor(() -> "金石滩一日游".equals(texts(list.findViewById(R.id.order_list_activity_listview), R.id.order_list_item_name_textview)));
	}

}
