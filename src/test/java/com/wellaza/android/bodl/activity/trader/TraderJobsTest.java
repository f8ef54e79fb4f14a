/*
 * Exercises the merchant list and merchant detail screens against the local backend, with a Dalian
 * city, position, district and business circle seeded into Session before the list is built.
 * Network loads finish asynchronously, so tests poll with BackendHelper.waitFor until the expected
 * rows or texts appear. Each picker (category, area, sort, search) is followed from the intent the
 * list queued and driven there. Its result is then handed back with returnTo, after which reply
 * checks the merchant names the list reloaded. Detail tests follow the screens the detail page
 * opens and read the intents it starts for products, calls and the map.
 */
package com.wellaza.android.bodl.activity.trader;

import static com.wellaza.android.bodl.ScreenHelper.click;
import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.DoubleListDialogActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.manager.Session;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class TraderJobsTest {
	/**
	 * Built once per test in setUp; search, reply and names all act on this instance.
	 */
	private TraderListPageActivity list;

	/** What StartActivity keeps for Dalian: the city, the last position, districts and circles. */
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		Session s = Session.getInstance();
		// Each mapping is saved both ways (name to code and code to name), with the district's
		// circle list, so the area picker has one district and one circle to offer.
		s.saveCityCode("2102");
		s.setSupportCityMap("大连", "2102");
		s.setPersistUserData("latitude", "38.9800");
		s.setPersistUserData("longitude", "121.5800");
		s.setPersistUserData("address", "甘井子区华南路");
		s.setAreaMap("中山区", "210202");
		s.setAreaCodeMap("210202", "中山区");
		s.setAreaToBusiMap("210202", new ArrayList<String>(Arrays.asList("青泥洼桥")));
		s.setBusiMap("青泥洼桥", "21020201");
		s.setBusiCodeMap("21020201", "青泥洼桥");
		// MyEcardListPageActivity's jumpTo(TraderListPageActivity.class)
		list = Robolectric.buildActivity(TraderListPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TraderListPageActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get();
	}

	@Test
	public void merchantListFiltersSortsPagesAndSearchesByName() throws Exception {
		ListView rows = list.findViewById(R.id.trader_list);
		// Before any refresh the location label shows the address saved in setUp.
		assertEquals("甘井子区华南路", text(list, R.id.trader_list_loc_tv));
		// The first page holds ten merchants; scrolling to the end loads the eleventh.
		BackendHelper.waitFor(() -> names().split(",").length == 10);
		scrollToEnd(rows);
		BackendHelper.waitFor(() -> names().split(",").length == 11);

		// Tapping the location row refreshes the position: both the label and the stored longitude
		// change.
		tap(list, R.id.trader_list_loc_ly);
		BackendHelper.waitFor(() -> "辽宁省大连市中山广场".equals(text(list, R.id.trader_list_loc_tv)));
		assertEquals("121.6147", Session.getInstance().getPersistUserData("longitude"));

		tap(list, R.id.trader_list_use_category);
		Activity classes = follow(list, TraderDialogListActivity.class);
		ListView classRows = classes.findViewById(R.id.list_dialog_lv);
		BackendHelper.waitFor(() -> classRows.getAdapter() != null);
		click(classRows, 2); // 1, 2, 101, 201
		// Returning the chosen class reloads the list with the four merchants in that class, and
		// the label shows its name.
		reply(classes, "海味馆,老菜馆,华南饺子馆,青泥洼面馆");
		assertEquals("中餐", text(list, R.id.trader_list_category_tv));

		tap(list, R.id.trader_list_adds);
		Activity areas = follow(list, DoubleListDialogActivity.class);
		click((ListView) areas.findViewById(R.id.double_list_dialog_area), "中山区");
		click((ListView) areas.findViewById(R.id.double_list_dialog_busi), "青泥洼桥");
		// District and circle narrow the class's four merchants to two.
		reply(areas, "海味馆,青泥洼面馆");
		assertEquals("青泥洼桥", text(list, R.id.trader_list_adds_tv));

		tap(list, R.id.trader_list_use_sortType);
		Activity sorts = follow(list, TraderDialogListActivity.class);
		// The first sort option orders by distance, so the nearer of the two now leads, at 2.1Km.
		click(sorts.findViewById(R.id.list_dialog_lv), 0);
		reply(sorts, "青泥洼面馆,海味馆");
		assertEquals("距离最近", text(list, R.id.trader_list_sortType_tv));
		assertEquals("2.1Km", text(row(rows, 0), R.id.trader_list_item_add_dis));

		// A name search drops the area filter, and the label returns to 全部地区.
		reply(search("面"), "青泥洼面馆");
		assertEquals("全部地区", text(list, R.id.trader_list_adds_tv));

		tap(list, R.id.trader_screening_btn);
		((CheckBox) list.findViewById(R.id.can_pre)).setChecked(true);
		tap(list, R.id.ok_btn);
		BackendHelper.waitFor(() -> list.findViewById(R.id.trader_no_list).getVisibility() == View.VISIBLE);

		tap(list, R.id.trader_list_search);
		Activity history = follow(list, TraderSearchActivity.class);
		ListView historyRows = history.findViewById(R.id.trader_search_history_list);
		// The history keeps the last term; tapping it finishes the search screen with result code
		// 5 and the term as searchName.
		assertEquals("面", text(row(historyRows, 0), R.id.search_item_name));
		click(historyRows, 0);
		assertEquals(5, shadowOf(history).getResultCode());
		assertEquals("面", shadowOf(history).getResultIntent().getStringExtra("searchName"));
	}

	@Test
	public void merchantDetailShowsProductsOfferReviewsIntroAndOpensCallAndMap() throws Exception {
		ListView rows = list.findViewById(R.id.trader_list);
		BackendHelper.waitFor(() -> names().split(",").length == 10);
		click(rows, 0);
		Activity detail = follow(list, TraderInfoDescActivity.class);
		BackendHelper.waitFor(() -> "海味馆".equals(text(detail, R.id.trader_desc_name)));
		assertEquals("0411-82800001", text(detail, R.id.trader_desc_phone));
		assertEquals("(共3条)", text(detail, R.id.trader_desc_group_view_num));
		assertEquals("壹卡支付九折", text(detail, R.id.trader_desc_pre_view_msg));
		assertEquals("(11)", text(detail, R.id.trader_desc_user_say_view_num));
		assertEquals("小王 说：", text(detail, R.id.user_say_list_item_name));
		ListView products = detail.findViewById(R.id.trader_desc_list);
		// Only two products show until look_all expands the list to all three; position 2 then
		// opens product g3.
		assertEquals(2, products.getAdapter().getCount());
		tap(detail, R.id.look_all_btn_text);
		assertEquals(3, products.getAdapter().getCount());
		assertEquals("￥66.0", text(row(products, 1), R.id.trader_desc_info_list_item_sale_price));
		click(products, 2);
		Intent product = shadowOf(detail).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("g3", product.getStringExtra("prodId"));

		tap(detail, R.id.trader_desc_pre_view);
		Activity offer = follow(detail, TraderPrefActivity.class);
		BackendHelper.waitFor(() -> "【壹卡支付九折】".equals(text(offer, R.id.trader_pref_msg_text)));
		assertEquals("有效时间：2015-01-01至2015-12-31", text(offer, R.id.trader_pref_msg_time));

		tap(detail, R.id.trader_desc_user_say_go);
		Activity reviews = follow(detail, TraderUsedSayActivity.class);
		ListView reviewRows = reviews.findViewById(R.id.trader_used_say_list);
		// The count label follows the reviews loaded: 10 on the first page, 11 after scrolling to
		// the end, with the eleventh at row 10.
		BackendHelper.waitFor(() -> "（10）".equals(text(reviews, R.id.trader_used_say_list_msg_num)));
		scrollToEnd(reviewRows);
		BackendHelper.waitFor(() -> "（11）".equals(text(reviews, R.id.trader_used_say_list_msg_num)));
		assertEquals("小陈 说：", text(row(reviewRows, 10), R.id.user_say_list_item_name));

		tap(detail, R.id.trader_desc_go_intro_view);
		Activity intro = follow(detail, TraderIntroActivity.class);
		assertEquals("三十年老店，主营海鲜。", text(intro, R.id.trader_intro));

		tap(detail, R.id.trader_desc_call_phone);
		// The call dialog dials when its neutral button is pressed.
		confirm(DialogInterface.BUTTON_NEUTRAL);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0411-82800001", call.getDataString());

		tap(detail, R.id.trader_desc_location_view);
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The map opens as a browser URL carrying the merchant's coordinates and name.
		assertTrue(map.getDataString().startsWith("http://api.map.baidu.com/marker?location=38.9215,121.6387&title="));
	}

	/** A search with nothing typed lists every merchant again; the history keeps the earlier term, not the empty one. */
	@Test
	public void emptySearchListsEveryMerchantAndKeepsTheHistory() throws Exception {
		BackendHelper.waitFor(() -> names().split(",").length == 10);
		reply(search("面"), "青泥洼面馆");
		// An empty term brings back the whole first page of ten merchants.
		reply(search(""), "海味馆,老菜馆,火锅城,百货大楼,星海超市,西安路超市,华南饺子馆,奥林匹克商城,青泥洼面馆,天津街烧烤");
		tap(list, R.id.trader_list_search);
		Activity history = follow(list, TraderSearchActivity.class);
		assertEquals("面", texts(history.findViewById(R.id.trader_search_history_list), R.id.search_item_name));
	}

	/** A merchant withdrawn after the list was shown: the stand-in answers 404. */
	@Test
	public void withdrawnMerchantShowsTheNetworkToast() throws Exception {
		ListView rows = list.findViewById(R.id.trader_list);
		BackendHelper.waitFor(() -> names().split(",").length == 10);
		// The merchant is removed after its row was shown, so the detail request fails and its
		// name stays empty.
		Backend.data("trader").getJSONArray("traders").remove(0);
		click(rows, 0);
		Activity detail = follow(list, TraderInfoDescActivity.class);
		BackendHelper.waitFor(() -> "网络不给力，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(detail, R.id.trader_desc_name));
	}

	/** Opens the search screen, types the text and presses Enter; returns the finished screen. */
	private Activity search(String name) throws Exception {
		tap(list, R.id.trader_list_search);
		Activity search = follow(list, TraderSearchActivity.class);
		EditText edit = search.findViewById(R.id.trader_search_edit);
		edit.setText(name);
		// Only the key-down event is sent; it is enough for the search screen to finish with the
		// typed text.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return search;
	}

	/** Hands the finished child's result to the list page; the merchants it shows then. */
	private void reply(Activity child, String names) throws Exception {
		returnTo(list, child);
		assertEquals(names, names());
	}

	private String names() {
		// Comma-joined names of the list's rows in order; used both as a waitFor condition and by
		// reply.
		return texts(list.findViewById(R.id.trader_list), R.id.trader_list_item_name);
	}
}
