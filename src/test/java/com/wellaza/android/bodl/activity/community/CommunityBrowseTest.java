/*
 * Tests browsing the community mall: its home page, the goods list with its category, brand and
 * sort pickers, search with history, a good's detail, adding to the cart, limited-time buys, theme
 * promotions, nearby stores and hot sale. Before each test the backend is started; some tests also
 * log in or fill the local mall database through startData. start builds a screen from key and
 * value extras, detail opens a good from the list's picture grid, and addToCart finds a good by
 * its shown name and taps the matching cart button. Results are checked through the views' texts,
 * toasts, the intents started, and the session's mall cart string read with mallCat. Some tests
 * change the backend data mid-test to reach a case.
 */
package com.wellaza.android.bodl.activity.community;

import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static com.wellaza.android.bodl.ScreenHelper.views;
import static com.wellaza.android.bodl.activity.community.CommunityCartTest.mallCat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.address.NelAddressAddActivity;
import com.wellaza.android.bodl.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.bodl.activity.mall.MallDoubleListDialogActivity;
import com.wellaza.android.bodl.activity.mall.MallListDialogActivity;
import com.wellaza.android.bodl.activity.mall.MallStoreActivity;
import com.wellaza.android.bodl.activity.mall.MallStoreSubCatListActivity;
import com.wellaza.android.bodl.activity.mall.NelWellAroundStoreActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.table.MallBrand;
import com.wellaza.android.bodl.table.MallBrandCatMapping;
import com.wellaza.android.bodl.table.MallCatagory;

import java.util.List;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The community mall's browsing jobs: the mall home, the goods list with its pickers and search,
 * a good's detail, adding to the cart after the delivery check, promotions, hot sale, stores.
 */
@RunWith(AppTestRunner.class)
public class CommunityBrowseTest {
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
	}

	/** Fills liane_mall.db from start/start's lists, as StartActivity does. */
	private static void startData() {
		// Empties the category, brand and mapping tables before saving the start data's lists, so
		// repeated calls never leave duplicate rows for the pickers.
		FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "liane_mall.db");
		JSONObject start = Backend.data("start");
		db.deleteAll(MallCatagory.class);
		db.deleteAll(MallBrand.class);
		db.deleteAll(MallBrandCatMapping.class);
		db.saveMallCatagory(start.getJSONArray("mallCatList").toJavaList(MallCatagory.class));
		db.saveMallBrand(start.getJSONArray("mallBrandList").toJavaList(MallBrand.class));
		db.saveMallBrandCatMapping(start.getJSONArray("mallBrandCatList").toJavaList(MallBrandCatMapping.class));
	}

	/**
	 * Extras come as alternating key and value. ("traderId", "1") gives one extra, while an odd
	 * count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
	 */
	private static <T extends Activity> T start(Class<T> type, String... extras) throws Exception {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return open(type, intent);
	}

	/** Taps the cart button (cartId) of the good called name (nameId) and waits for the answer. */
	private static void addToCart(Activity activity, int nameId, int cartId, String name) throws Exception {
		// Clears earlier toasts, so the latest toast afterwards is this tap's answer.
		ShadowToast.reset();
		// The names are split on commas to find the good's index, which then picks the cart button
		// at the same index. Both lists come in the same order. A name that is not shown gives −1,
		// and get then throws.
		tap(views(activity, cartId).get(List.of(texts(activity, nameId).split(",")).indexOf(name)));
		settle();
	}

	@Test
	public void mallHomeShowsTheDefaultAddressItsPromotionsAndTradersAndChangesTheAddress() throws Exception {
		BackendHelper.login("u1");
		Session.getInstance().saveCityCode("2102"); // as the start leaves it
		CommunityMallPageActivity home = start(CommunityMallPageActivity.class);
		// One banner image is shown, and clicking it opens the detail of 大连鲍鱼.
		assertEquals(1, ((ViewGroup) home.findViewById(R.id.community_pages_image)).getChildCount());
		home.images_ga.performItemClick(null, 0, 0);
		assertEquals("大连鲍鱼", text(follow(home, CommunityGoodsDescActivity.class), R.id.mall_good_name));
		assertEquals("星海花园", text(home, R.id.le_address_tv));
		// The default address's point is 5. After the second address is picked, the point becomes
		// 6.
		assertEquals("5", Session.getInstance().getPointId());
		assertEquals("大连鲍鱼", text(home, R.id.time_buy_item_one_text));
		assertEquals("48元", text(home, R.id.time_buy_item_one_sale_price));
		assertEquals("红富士苹果", text(home, R.id.time_buy_item_two_text));
		// Only two limited-time goods exist, so the third slot is hidden.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.time_buy_item_three).getVisibility());
		assertEquals("海鲜节", texts(home, R.id.theme_item_title));
		assertEquals("星海海鲜坊,稻香粮油店", texts(home, R.id.comm_page_list_item_name));

		tap(home.findViewById(R.id.le_address_tv));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView addresses = (ListView) popup.getContentView().findViewById(R.id.nel_address_list_lv);
		assertEquals("王明,李华", texts(addresses, R.id.nel_address_name_tv));
		// The row view is made from the adapter and handed to the item listener with position 1,
		// as a tap on the second address would.
		View second = addresses.getAdapter().getView(1, null, addresses);
		addresses.getOnItemClickListener().onItemClick(addresses, second, 1, 1);
		settle();
		assertEquals("中山大厦", text(home, R.id.le_address_tv));
		// Picking an address also closes the popup.
		assertTrue(!popup.isShowing());
		assertEquals("6", Session.getInstance().getPointId());

		tap(home.findViewById(R.id.le_address_tv));
		tap(popup.getContentView().findViewById(R.id.nel_address_layout_add_ll));
		// Adding an address from the home popup is started for a result with addFrom "1".
		Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(NelAddressAddActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("1", add.getStringExtra("addFrom"));

		ListView traders = (ListView) home.findViewById(R.id.community_home_list);
		traders.performItemClick(null, 0, 0);
		CommunityListActivity list = follow(home, CommunityListActivity.class);
		assertEquals("星海海鲜坊", text(list, R.id.community_list_title_text));
		assertEquals("大连鲍鱼,大樱桃,刺参", texts(list, R.id.prom_grid_item_title));
	}

	@Test
	public void goodsListFiltersThroughTheCategoryBrandAndSortPickersAndShowsAListToo() throws Exception {
		// startData fills the tables the category and brand pickers read.
		startData();
		CommunityMallPageActivity home = start(CommunityMallPageActivity.class);
		// Without a login the address bar shows 示例楼 instead of u1's default address.
		assertEquals("示例楼", text(home, R.id.le_address_tv));
		tap(home.findViewById(R.id.group_more_rLayout));
		CommunityListActivity list = follow(home, CommunityListActivity.class);
		// The list starts unfiltered, with all ten goods.
		assertEquals("东北大米5kg,红富士苹果,大连鲍鱼,五常大米10kg,大樱桃,刺参,抽纸3包,鱿鱼丝,大连啤酒6罐装,海盐香皂", texts(list, R.id.prom_grid_item_title));

		tap(list.findViewById(R.id.mall_class));
		MallDoubleListDialogActivity cats = follow(list, MallDoubleListDialogActivity.class);
		ListView parents = (ListView) cats.findViewById(R.id.mall_double_list_dialog_area);
		assertEquals("生鲜,粮油,零食,酒水饮料,进口食品,美容护理,纸品母婴", texts(parents, R.id.item_double_list_name));
		// Parent row 0 (生鲜) lists its children. Child row 1 (海鲜) is handed back through returnTo
		// and narrows the list to two goods.
		parents.performItemClick(null, 0, 0);
		ListView children = (ListView) cats.findViewById(R.id.mall_double_list_dialog_busi);
		assertEquals("水果,海鲜", texts(children, R.id.item_double_list_busi_name));
		children.performItemClick(null, 1, 1);
		returnTo(list, cats);
		assertEquals("海鲜", text(list, R.id.mall_class_name));
		assertEquals("大连鲍鱼,刺参", texts(list, R.id.prom_grid_item_title));

		tap(list.findViewById(R.id.mall_sort));
		MallListDialogActivity sorts = follow(list, MallListDialogActivity.class);
		ListView sortList = (ListView) sorts.findViewById(R.id.mall_list_dialog_lv);
		assertEquals("折扣最大,销量最高,价格最低,价格最高", texts(sortList, R.id.item_list_sort));
		// Row 3 sorts by highest price first, so 刺参 (￥168) comes before 大连鲍鱼 (￥58).
		sortList.performItemClick(null, 3, 3);
		returnTo(list, sorts);
		assertEquals("价格最高", text(list, R.id.mall_sort_name));
		assertEquals("刺参,大连鲍鱼", texts(list, R.id.prom_grid_item_title));
		// Switching to list mode keeps the filter and the order.
		tap(list.findViewById(R.id.prom_go_big_small_icon));
		assertEquals("刺参,大连鲍鱼", texts(list, R.id.mall_home_list_item_name));
		assertEquals("￥168,￥58", texts(list, R.id.mall_home_list_item_sale_price));

		tap(list.findViewById(R.id.mall_brand));
		MallListDialogActivity brands = follow(list, MallListDialogActivity.class);
		ListView brandList = (ListView) brands.findViewById(R.id.mall_list_dialog_lv);
		assertEquals("海之味,果园鲜", texts(brandList, R.id.item_list_sort));
		// Brand 1 (果园鲜) has none of the filtered goods, so the empty view is shown.
		brandList.performItemClick(null, 1, 1);
		returnTo(list, brands);
		assertEquals("果园鲜", text(list, R.id.mall_brand_name));
		assertEquals(View.VISIBLE, list.findViewById(R.id.no_list).getVisibility());
		// a brand with goods again: the list is shown again
		tap(list.findViewById(R.id.mall_brand));
		brands = follow(list, MallListDialogActivity.class);
		((ListView) brands.findViewById(R.id.mall_list_dialog_lv)).performItemClick(null, 0, 0);
		returnTo(list, brands);
		assertEquals(View.VISIBLE, list.findViewById(R.id.community_list_home_list).getVisibility());
		assertEquals("刺参,大连鲍鱼", texts(list, R.id.mall_home_list_item_name));
	}

	@Test
	public void searchingGoodsKeepsAHistoryToSearchAgain() throws Exception {
		// A list for point 4 with no category, trader or name.
		CommunityListActivity list = start(CommunityListActivity.class, "catId", "", "catagoryLevel", "0",
				"traderId", "", "pointId", "4", "traderName", "");
		String all = texts(list, R.id.prom_grid_item_title);
		tap(list.findViewById(R.id.comm_list_search));
		CommunitySearchActivity search = follow(list, CommunitySearchActivity.class);
		tap(search.findViewById(R.id.search_title_back)); // back without a search: the goods come back
		returnTo(list, search);
		assertEquals(all, texts(list, R.id.prom_grid_item_title));
		tap(list.findViewById(R.id.comm_list_search));
		search = follow(list, CommunitySearchActivity.class);
		((EditText) search.findViewById(R.id.search_edit)).setText("大米");
		tap(search.findViewById(R.id.comm_search_btn));
		returnTo(list, search);
		assertEquals("当前搜索：大米", text(list, R.id.search_small_bar_tv));
		assertEquals("东北大米5kg,五常大米10kg", texts(list, R.id.prom_grid_item_title));

		// Tapping the small bar reopens search with the term filled in and stored as the only
		// history row. Clicking that row searches again.
		tap(list.findViewById(R.id.search_small_bar));
		search = follow(list, CommunitySearchActivity.class);
		assertEquals("大米", text(search, R.id.search_edit));
		ListView history = (ListView) search.findViewById(R.id.history_list);
		assertEquals("大米", texts(history, R.id.search_item_name));
		history.performItemClick(null, 0, 0);
		returnTo(list, search);
		assertEquals("东北大米5kg,五常大米10kg", texts(list, R.id.prom_grid_item_title));

		tap(list.findViewById(R.id.comm_list_search));
		search = follow(list, CommunitySearchActivity.class);
		// Clearing the history shows the empty view and leaves the session's commSearch entry as
		// the empty string.
		tap(search.findViewById(R.id.clean_history_btn));
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_history_search_view).getVisibility());
		assertEquals("", Session.getInstance().getSearch("commSearch"));
		// a search after the clearing: the history has that term only
		((EditText) search.findViewById(R.id.search_edit)).setText("刺参");
		tap(search.findViewById(R.id.comm_search_btn));
		returnTo(list, search);
		tap(list.findViewById(R.id.comm_list_search));
		search = follow(list, CommunitySearchActivity.class);
		assertEquals("刺参", texts((ListView) search.findViewById(R.id.history_list), R.id.search_item_name));
	}

	/** Opens the good from the list's picture grid. */
	private static CommunityGoodsDescActivity detail(CommunityListActivity list, String name) throws Exception {
		// Only the first big_theme_grid_view is used. The index found by name is passed as both
		// position and id.
		AdapterView<?> grid = (AdapterView<?>) views(list, R.id.big_theme_grid_view).get(0);
		int position = List.of(texts(grid, R.id.prom_grid_item_title).split(",")).indexOf(name);
		grid.performItemClick(null, position, position);
		return follow(list, CommunityGoodsDescActivity.class);
	}

	@Test
	public void goodDetailShowsItsTabsAndCallsOrMapsTheTrader() throws Exception {
		CommunityListActivity list = start(CommunityListActivity.class, "traderId", "1", "traderName", "星海海鲜坊");
		CommunityGoodsDescActivity desc = detail(list, "大连鲍鱼");
		assertEquals("大连鲍鱼", text(desc, R.id.mall_good_name));
		assertEquals("￥48", text(desc, R.id.mall_sale_price));
		assertEquals("￥68.0", text(desc, R.id.mall_price));
		assertEquals("每人限购2件", text(desc, R.id.mall_can_buy));
		// Only the prefix is checked, since the rest of the text is the time remaining.
		assertTrue(text(desc, R.id.pro_overdue_ly_data).startsWith("优惠价仅剩"));
		// The three spaces after 商家地址 are part of the expected text.
		assertEquals("商家地址   沙河口区星海广场3号", text(desc, R.id.desc_trader_adds));

		// The two tabs exclude each other: showing the pictures hides the description.
		tap(desc.findViewById(R.id.good_desc));
		assertEquals(View.VISIBLE, desc.findViewById(R.id.good_desc_view).getVisibility());
		tap(desc.findViewById(R.id.good_image));
		assertEquals(View.VISIBLE, desc.findViewById(R.id.good_image_view).getVisibility());
		assertEquals(View.GONE, desc.findViewById(R.id.good_desc_view).getVisibility());

		// The phone button asks first. The neutral button then starts a CALL intent with the
		// trader's number.
		tap(desc.findViewById(R.id.image_trader_phone_view));
		confirm(DialogInterface.BUTTON_NEUTRAL);
		Intent call = shadowOf(desc).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:041182000001", call.getDataString());
		// The address button starts a VIEW intent for a map marker URL carrying the trader's
		// coordinates and name.
		tap(desc.findViewById(R.id.image_trader_adds_view));
		Intent map = shadowOf(desc).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertTrue(map.getDataString().startsWith("http://api.map.baidu.com/marker?location=38.88,121.59&title=星海海鲜坊"));
		tap(desc.findViewById(R.id.mall_good_title_share));

		// The trader's name opens the list for that trader.
		tap(desc.findViewById(R.id.image_trader_name_view));
		CommunityListActivity trader = follow(desc, CommunityListActivity.class);
		assertEquals("星海海鲜坊", text(trader, R.id.community_list_title_text));
	}

	@Test
	public void addingToTheCartFromTheListAndTheDetailChecksTheDeliveryFirst() throws Exception {
		CommunityListActivity list = start(CommunityListActivity.class, "catId", "", "catagoryLevel", "0");
		// The first add also records the good in the session cart as 星海海鲜坊@1=1#, and the list's
		// counter shows 1.
		addToCart(list, R.id.prom_grid_item_title, R.id.prom_grid_item_cat_image, "大连鲍鱼");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@1=1#,", mallCat());
		assertEquals("1", text(list, R.id.community_list_num_text));

		// 红富士苹果 cannot be delivered to the chosen point. The refusal toast leaves the cart
		// unchanged.
		addToCart(list, R.id.prom_grid_item_title, R.id.prom_grid_item_cat_image, "红富士苹果");
		assertEquals("该商品暂不能配送到您选择的小区！", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@1=1#,", mallCat());
		// The cart button of 五常大米10kg is hidden, found by the good's position among the names.
		int soldOut = List.of(texts(list, R.id.prom_grid_item_title).split(",")).indexOf("五常大米10kg");
		assertEquals(View.GONE, views(list, R.id.prom_grid_item_cat_image).get(soldOut).getVisibility());

		// The detail shows the cart's quantity of 1. buy_now adds one more, so @1=1# becomes @1=2#
		// and the shown quantity becomes 2.
		CommunityGoodsDescActivity desc = detail(list, "大连鲍鱼");
		assertEquals("1", text(desc, R.id.mall_num_text));
		tap(desc.findViewById(R.id.buy_now));
		settle();
		assertEquals("商品已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@1=2#,", mallCat());
		assertEquals("2", text(desc, R.id.mall_num_text));
	}

	@Test
	public void aGoodAlreadyInTheCart999TimesIsNotAddedAgain() throws Exception {
		// The cart is preset with good 1 at 999, and the counter shows 99+ for that count.
		Session.getInstance().setMallCat("mallCat", "星海海鲜坊@1=999#,");
		CommunityListActivity list = start(CommunityListActivity.class, "traderId", "1");
		assertEquals("99+", text(list, R.id.community_list_num_text));
		// Adding one more would pass 999, so it is refused and the cart string is unchanged.
		addToCart(list, R.id.prom_grid_item_title, R.id.prom_grid_item_cat_image, "大连鲍鱼");
		assertEquals("数量不能超过999", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@1=999#,", mallCat());
	}

	@Test
	public void aGoodTheStandInDoesNotKnowShowsTheNetworkError() throws Exception {
		// The backend has no good 99. The screen shows the network toast and leaves the name
		// empty.
		CommunityGoodsDescActivity desc = start(CommunityGoodsDescActivity.class, "goodId", "99");
		assertEquals("网络不给力，请稍候再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(desc, R.id.mall_good_name));
	}

	@Test
	public void limitedTimeBuyCountsDownOpensItsRulesAndAddsToTheCart() throws Exception {
		CommunityMallPageActivity home = start(CommunityMallPageActivity.class);
		tap(home.findViewById(R.id.time_end_more));
		CommunityLimitBuySmallPageActivity limit = follow(home, CommunityLimitBuySmallPageActivity.class);
		assertEquals("限时抢购", text(limit, R.id.small_limit_title_text));
		// The countdown's time_end_day field holds a number greater than 24.
		assertTrue(Long.parseLong(text(limit, R.id.time_end_day)) > 24);
		// Waits until time_end_min changes, which shows the countdown running.
		String seconds = text(limit, R.id.time_end_min);
		BackendHelper.waitFor(() -> !text(limit, R.id.time_end_min).equals(seconds));
		assertEquals("海鲜,水果", texts(limit, R.id.big_theme_item_trader_name));
		assertEquals("大连鲍鱼,红富士苹果", texts(limit, R.id.prom_grid_item_title));
		addToCart(limit, R.id.prom_grid_item_title, R.id.prom_grid_item_cat_image, "大连鲍鱼");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@1=1#,", mallCat());

		tap(limit.findViewById(R.id.small_prom_rule));
		CommunityRulePageActivity rules = follow(limit, CommunityRulePageActivity.class);
		WebView rule = (WebView) rules.findViewById(R.id.rule_webview);
		// The rule text is loaded into the WebView as data, not from a URL.
		assertEquals("每人每种商品限购两件", shadowOf(rule).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void nearbyStoresOpenAStoreItsSubCategoriesAndAThemePromotion() throws Exception {
		NelWellAroundStoreActivity stores = start(NelWellAroundStoreActivity.class);
		assertEquals("星海海鲜坊,稻香粮油店", texts(stores, R.id.nel_well_store_trader_tv));
		// The first store row opens that store. Its page lists one category and the store's goods.
		tap(views(stores, R.id.nel_well_store_rl).get(0));
		MallStoreActivity store = follow(stores, MallStoreActivity.class);
		assertEquals("星海海鲜坊", text(store, R.id.nel_common_title_text));
		assertEquals("生鲜", texts(store, R.id.mall_store_list_item_categoryname));
		assertEquals("大连鲍鱼,刺参,大樱桃", texts(store, R.id.mall_home_list_item_name));
		addToCart(store, R.id.mall_home_list_item_name, R.id.mall_home_list_item_cart_image, "大樱桃");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// 大樱桃 is good 6 of 星海海鲜坊, so the cart gets @6=1#.
		assertEquals("星海海鲜坊@6=1#,", mallCat());
		// The more link lists the store's sub-categories with their goods.
		tap(store.findViewById(R.id.nel_catgoods_more_tv));
		MallStoreSubCatListActivity sub = follow(store, MallStoreSubCatListActivity.class);
		assertEquals("水果,海鲜", texts(sub, R.id.mall_store_list_item_categoryname));
		assertEquals("大樱桃,大连鲍鱼,刺参", texts(sub, R.id.mall_home_list_item_name));

		// The theme screen is built from the intent that next returns. The controller is kept so
		// the screen can be paused and resumed later, and settle lets the first page load.
		tap(stores.findViewById(R.id.nel_well_store_good_03_ll));
		ActivityController<NelSubjectPromActivity> screen = Robolectric.buildActivity(NelSubjectPromActivity.class,
				next(stores, NelSubjectPromActivity.class)).setup();
		settle();
		NelSubjectPromActivity theme = screen.get();
		assertEquals("海鲜节", text(theme, R.id.nel_common_title_text));
		assertEquals("大连鲍鱼,刺参,东北大米5kg,五常大米10kg", texts(theme, R.id.prom_grid_item_title));
		scrollToEnd(theme); // the second page is empty
		assertEquals("没有更多商品了", ShadowToast.getTextOfLatestToast());
		tap(theme.findViewById(R.id.nel_subobject_cat_rl));
		// The category rows are found by their name views, and a tap goes to each name's parent
		// row.
		List<View> cats = views(theme.findViewById(R.id.nel_subobject_cat_list_ll), R.id.nel_subobect_cat_name_tv);
		assertEquals("全部,海鲜,粮油", texts(theme.findViewById(R.id.nel_subobject_cat_list_ll), R.id.nel_subobect_cat_name_tv));
		// The third row (粮油) narrows the goods to the two rice goods.
		tap((View) cats.get(2).getParent());
		settle();
		assertEquals("东北大米5kg,五常大米10kg", texts(theme, R.id.prom_grid_item_title));
		addToCart(theme, R.id.prom_grid_item_title, R.id.prom_grid_item_cat_image, "东北大米5kg");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The cart already holds a 星海海鲜坊 entry, so only the presence of the new trader's entry is
		// checked.
		assertTrue(mallCat().contains("稻香粮油店@3=1#"));
		// back on the screen after paging, the goods reload from the first page
		scrollToEnd(theme);
		ShadowToast.reset();
		// After the pause and resume the goods reload from the first page. No "没有更多商品了" toast
		// appears, and the 粮油 filter stays applied.
		screen.pause().resume();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("东北大米5kg,五常大米10kg", texts(theme, R.id.prom_grid_item_title));
		// a category left with no goods shows none
		Backend.data("community").getJSONArray("promos").stream().map(p -> (JSONObject) p)
				.flatMap(p -> p.getJSONArray("cats").stream()).map(c -> (JSONObject) c)
				.filter(c -> "海鲜".equals(c.getString("cat_name"))).forEach(c -> c.getJSONArray("goods").clear());
		tap(theme.findViewById(R.id.nel_subobject_cat_rl));
		// The second row (海鲜) now gives an empty goods list.
		tap((View) cats.get(1).getParent());
		settle();
		assertEquals("", texts(theme, R.id.prom_grid_item_title));
	}

	/** Drags the theme's goods at their end, which asks for the next page. */
	private static void scrollToEnd(NelSubjectPromActivity theme) throws Exception {
		ScrollView goods = theme.findViewById(R.id.nel_subject_sv);
		// Scrolls to the content's measured height, which is the end.
		goods.scrollTo(0, goods.getChildAt(0).getMeasuredHeight());
		long t = SystemClock.uptimeMillis();
		// A single MOVE with no DOWN before it reaches the scroll view's touch handling at the
		// end, which asks for the next page. settle lets that request finish.
		goods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		settle();
	}

	@Test
	public void hotSaleListsTheBestSellersTheCommunityGetsAndAddsToTheCart() throws Exception {
		NelHotSaleActivity hot = start(NelHotSaleActivity.class);
		// Hot sale lists nine best sellers, including 进口橄榄油1L, which is not in the mall list.
		assertEquals("东北大米5kg,大连鲍鱼,大樱桃,刺参,抽纸3包,鱿鱼丝,大连啤酒6罐装,海盐香皂,进口橄榄油1L", texts(hot, R.id.prom_grid_item_title));
		// Switching views keeps the same goods in the same order under the small list's item
		// names.
		tap(hot.findViewById(R.id.prom_go_big_icon));
		assertEquals("东北大米5kg,大连鲍鱼,大樱桃,刺参,抽纸3包,鱿鱼丝,大连啤酒6罐装,海盐香皂,进口橄榄油1L", texts(hot, R.id.small_prom_list_item_name));
		addToCart(hot, R.id.small_prom_list_item_name, R.id.small_prom_list_item_cart_image, "大樱桃");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@6=1#,", mallCat());
		// After the add, the screen's cart counter shows 1.
		assertEquals("1", text(hot, R.id.nel_root_cart_num));
	}

	@Test
	public void aGoodWithoutPicturesIsAddedFromItsDetail() throws Exception {
		CommunityListActivity list = start(CommunityListActivity.class, "traderId", "1", "traderName", "星海海鲜坊");
		// 刺参 is good 2 of 星海海鲜坊. Added from its detail with buy_now, it enters the empty cart as
		// @2=1#.
		CommunityGoodsDescActivity desc = detail(list, "刺参");
		tap(desc.findViewById(R.id.buy_now));
		settle();
		assertEquals("商品已加入购物车", ShadowToast.getTextOfLatestToast());
		assertEquals("星海海鲜坊@2=1#,", mallCat());
		assertEquals("1", text(desc, R.id.mall_num_text));
	}
}
