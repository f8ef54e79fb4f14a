/*
 * Tests the mall screens under Robolectric against the Backend that setUp starts, logged in as u1.
 * The cart lives in Session under u1mallCat as goodsId=count pairs ending in commas, and the tests
 * read, set and check it. Screens are built directly or from the intent the previous screen
 * started. An ActivityController is kept where a test must pause, resume, restart or deliver a new
 * intent. Backend's mall data holds the goods, orders and addresses that tests check, and the
 * price test changes it.
 */
package com.wellaza.android.bodl.activity.mall;

import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.pick;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.shows;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.manager.Session;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The older mall. Nothing in the app reaches it: its paid screen (MallPayOkActivity, whose
 * "continue shopping" opens it) opens only from its own checkout, from MallWebView4PayActivity that
 * nothing opens and from a paid Alipay answer, which never comes. So each test starts at
 * MallHomeActivity with the intent that screen builds, or at the screen that opens the one
 * tested; logged in as u1, in 大连 (what StartActivity keeps).
 */
@RunWith(AppTestRunner.class)
public class MallJobsTest {
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
		// The ads added with BackendHelper.ad use this same city code, 2102.
		Session.getInstance().saveCityCode("2102");
	}

	/** MallPayOkActivity's jumpTo(MallHomeActivity.class). */
	private static Intent homeIntent() {
		// Uses the same flags as the paid screen's jump to the mall home.
		// orderPaidThenContinueShopping compares its flags with these.
		return new Intent(RuntimeEnvironment.getApplication(), MallHomeActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** The mall home with the stand-in's five goods listed. */
	private static ActivityController<MallHomeActivity> home() throws Exception {
		ActivityController<MallHomeActivity> home = Robolectric.buildActivity(MallHomeActivity.class, homeIntent()).setup();
		// Waits for the five goods, since the list loads asynchronously.
		BackendHelper.waitFor(() -> rows(home.get(), R.id.mall_home_list) == 5);
		return home;
	}

	private static int rows(Activity activity, int list) {
		// Counts the adapter's items, not the child views, so rows that are not laid out count
		// too.
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	/** The cart screen opened on the stored cart ("goodsId=count,"), its goods listed. */
	private static MallCatActivity cart(String stored, int goods) throws Exception {
		// For example, "1=2,4=1," means goods 1 twice and goods 4 once. The cart screen is built
		// after this write, so it reads the new value.
		Session.getInstance().setMallCat("u1mallCat", stored);
		MallCatActivity cart = Robolectric.buildActivity(MallCatActivity.class).setup().get();
		BackendHelper.waitFor(() -> rows(cart, R.id.mall_cat_list) == goods);
		return cart;
	}

	private static JSONObject goods(int index) {
		// Index 0 is goods 1, the 12.5 item whose saleNum and salePrice the tests check and
		// change.
		return Backend.data("mall").getJSONArray("goods").getJSONObject(index);
	}

	@Test
	public void homeShowsTheBannerAndTheGoodsSorted() throws Exception {
		// a second mall ad, after the stand-in's 新鲜水果 (goodsId@1)
		BackendHelper.ad("008", "2102", "粮油", "cat@201");
		MallHomeActivity home = home().get();
		ViewGroup banner = home.findViewById(R.id.mall_home_adView);
		BackendHelper.waitFor(() -> banner.getChildCount() == 2);
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.mall_pages_image)).getChildCount());
		// the first ad opens its goods before the banner turns
		tap(banner.getChildAt(0));
		assertEquals("1", next(home, MallProDescActivity.class).getStringExtra("goodId"));
		// it turns to the next ad after 5 s; that ad opens its category
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		tap(banner.getChildAt(1));
		assertEquals("201", next(home, ProductListActivity.class).getStringExtra("categoryId"));
		// best selling first
		ListView goods = home.findViewById(R.id.mall_home_list);
		assertEquals("五常大米 5kg", text(row(goods, 0), R.id.mall_home_list_item_name));
		tap(home, R.id.mall_sort);
		MallListDialogActivity sort = follow(home, MallListDialogActivity.class);
		((ListView) sort.findViewById(R.id.mall_list_dialog_lv)).performItemClick(null, 2, 2);
		returnTo(home, sort);
		BackendHelper.waitFor(() -> "莱阳梨 2kg".equals(text(row(goods, 0), R.id.mall_home_list_item_name)));
		assertEquals("价格最低", text(home, R.id.mall_sort_name));
		assertEquals("￥8.9", text(row(goods, 0), R.id.mall_home_list_item_sale_price));
		assertEquals("9.0折", text(row(goods, 0), R.id.mall_home_list_item_discount));
		assertEquals("海参礼盒", text(row(goods, 4), R.id.mall_home_list_item_name));
	}

	@Test
	public void searchWithHistoryThenAGoodsDetail() throws Exception {
		ActivityController<MallHomeActivity> controller = home();
		MallHomeActivity home = controller.get();
		tap(home, R.id.mall_home_search);
		MallSearchActivity search = follow(home, MallSearchActivity.class);
		assertEquals(View.VISIBLE, search.findViewById(R.id.no_history_search_view).getVisibility());
		EditText edit = search.findViewById(R.id.search_edit);
		edit.setText("苹果");
		// Enter finishes the search screen. The home list narrows to the one matching item only
		// after the controller replays pause, stop, restart and resume.
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertTrue(search.isFinishing());
		controller.pause().stop().restart().resume();
		BackendHelper.waitFor(() -> rows(home, R.id.mall_home_list) == 1);
		// the search again: the term is in its history
		tap(home, R.id.mall_home_search);
		search = follow(home, MallSearchActivity.class);
		ListView history = search.findViewById(R.id.history_list);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("苹果", text(row(history, 0), R.id.search_item_name));
		// Clicking the stored term finishes the search screen as well.
		history.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		// the goods' detail
		((ListView) home.findViewById(R.id.mall_home_list)).performItemClick(null, 0, 0);
		MallProDescActivity desc = follow(home, MallProDescActivity.class);
		shows(desc, R.id.mall_pro_desc_name, "红富士苹果 2.5kg");
		assertEquals("￥12.50", text(desc, R.id.mall_pro_desc_sale_price));
		assertEquals("已售120件", text(desc, R.id.mall_pro_desc_sale_num));
		assertEquals("产地：大连金州\n规格：2.5kg", text(desc, R.id.mall_pro_desc_desc));
		tap(desc, R.id.mall_pro_desc_add_cat_btn);
		// Adding to the cart shows the count 1 and stores 1=1,.
		assertEquals("1", text(desc, R.id.mall_pro_desc_cat_num));
		assertEquals("1=1,", Session.getInstance().getMallCat("u1mallCat"));
	}

	@Test
	public void cartAddChangeAndRemove() throws Exception {
		MallHomeActivity home = home().get();
		ListView list = home.findViewById(R.id.mall_home_list);
		// 苹果 twice, 梨 once (rows by sales: 大米, 苹果, 梨, ...)
		for (int position : new int[] { 1, 1, 2 }) {
			// Each click adds one of that row's goods to the cart, so the header count reaches 3.
			row(list, position).findViewById(R.id.mall_home_list_item_cart_image).performClick();
		}
		assertEquals("3", text(home, R.id.mall_num_text));
		tap(home, R.id.mall_title_cat_image);
		MallCatActivity cart = follow(home, MallCatActivity.class);
		BackendHelper.waitFor(() -> rows(cart, R.id.mall_cat_list) == 2);
		// Two 苹果 at 12.5 plus one 梨 at 8.9 makes 33.9.
		shows(cart, R.id.mall_all_money, "33.9元");
		assertEquals("3", text(cart, R.id.mall_cat_much));
		ListView rows = cart.findViewById(R.id.mall_cat_list);
		// populateItems lays out the rows so that getChildAt returns the row views.
		shadowOf(rows).populateItems();
		// Plus on row 1, the 8.9 item, raises it to 2: 33.9 + 8.9 = 42.8.
		tap(rows.getChildAt(1).findViewById(R.id.mall_cat_list_item_mo_click));
		assertEquals("42.8元", text(cart, R.id.mall_all_money));
		assertEquals("2", ((TextView) rows.getChildAt(1).findViewById(R.id.mall_cat_list_item_num_edit)).getText().toString());
		// Minus on row 0, the 12.5 item, lowers it from 2 to 1: 42.8 − 12.5 = 30.3.
		tap(rows.getChildAt(0).findViewById(R.id.mall_cat_list_item_le_click));
		assertEquals("30.3元", text(cart, R.id.mall_all_money));
		// Deleting row 1 needs the dialog to be confirmed. It removes 2 × 8.9, leaving 12.5 and
		// the stored 1=1,.
		tap(rows.getChildAt(1).findViewById(R.id.mall_cat_list_item_del));
		confirm();
		BackendHelper.waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("12.5元", text(cart, R.id.mall_all_money));
		assertEquals("1=1,", Session.getInstance().getMallCat("u1mallCat"));
	}

	@Test
	public void plusAndMinusDoNothingWhileTheCountBoxIsEmpty() throws Exception {
		MallCatActivity cart = cart("1=2,", 1);
		shows(cart, R.id.mall_all_money, "25.0元");
		ListView rows = cart.findViewById(R.id.mall_cat_list);
		shadowOf(rows).populateItems();
		((TextView) rows.getChildAt(0).findViewById(R.id.mall_cat_list_item_num_edit)).setText(""); // the user empties the box
		tap(rows.getChildAt(0).findViewById(R.id.mall_cat_list_item_mo_click));
		tap(rows.getChildAt(0).findViewById(R.id.mall_cat_list_item_le_click));
		// With the box empty, neither button changes the total of 2 × 12.5 or the stored cart.
		assertEquals("25.0元", text(cart, R.id.mall_all_money));
		assertEquals("1=2,", Session.getInstance().getMallCat("u1mallCat"));
	}

	@Test
	public void checkoutToANewAddress() throws Exception {
		MallCatActivity cart = cart("1=2,", 1);
		tap(cart, R.id.mall_cat_sub_to_center);
		// Kept as a controller so the screen can be paused while the address screens are on top,
		// then resumed to show the chosen address.
		ActivityController<MallSubCenterActivity> subController = Robolectric.buildActivity(MallSubCenterActivity.class,
				next(cart, MallSubCenterActivity.class)).setup();
		MallSubCenterActivity sub = subController.get();
		shows(sub, R.id.mall_sub_user_add, "辽宁省大连市中山区人民路68号 王明 13800000001");
		tap(sub, R.id.mall_sub_user_add);
		subController.pause();
		ActivityController<MallChangeAddActivity> listController = Robolectric.buildActivity(MallChangeAddActivity.class,
				next(sub, MallChangeAddActivity.class)).setup();
		MallChangeAddActivity addresses = listController.get();
		ViewGroup rows = addresses.findViewById(R.id.add_list);
		// u1 starts with one stored address.
		BackendHelper.waitFor(() -> rows.getChildCount() == 1);
		tap(addresses, R.id.mall_add_list_user_add);
		listController.pause();
		MallNewAddActivity add = follow(addresses, MallNewAddActivity.class);
		((EditText) add.findViewById(R.id.mall_new_add_user_name_edit)).setText("李华");
		((EditText) add.findViewById(R.id.mall_new_add_user_street_edit)).setText("北京街12号");
		((EditText) add.findViewById(R.id.mall_new_add_phone_edit)).setText("13900000002");
		pick(add, R.id.mall_new_add_province, "辽宁省");
		pick(add, R.id.mall_new_add_city, "大连市");
		pick(add, R.id.mall_new_add_county, "西岗区");
		tap(add, R.id.mall_new_sub_add);
		BackendHelper.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving starts the address list again. Delivering that intent to the existing controller
		// and resuming reloads the list to two rows.
		listController.newIntent(next(add, MallChangeAddActivity.class)).resume();
		BackendHelper.waitFor(() -> rows.getChildCount() == 2);
		assertEquals("辽宁省-大连市-西岗区 北京街12号", ((TextView) rows.getChildAt(1).findViewById(R.id.item_province_text)).getText().toString());
		// Tapping the new row finishes the list. Resuming the order screen shows the address with
		// its parts joined and no separators.
		tap(rows.getChildAt(1));
		assertTrue(addresses.isFinishing());
		subController.resume();
		assertEquals("辽宁省大连市西岗区北京街12号 李华 13900000002", text(sub, R.id.mall_sub_user_add));
	}

	@Test
	public void orderPaidThenContinueShopping() throws Exception {
		MallCatActivity cart = cart("1=2,4=1,", 2);
		tap(cart, R.id.mall_cat_sub_to_center);
		MallSubCenterActivity sub = follow(cart, MallSubCenterActivity.class);
		shows(sub, R.id.mall_sub_total_price, "33.9元");
		assertEquals("0.0元", text(sub, R.id.mall_sub_freight));
		assertEquals(2, rows(sub, R.id.mall_sub_list));
		shows(sub, R.id.mall_sub_user_add, "辽宁省大连市中山区人民路68号 王明 13800000001");
		tap(sub, R.id.mall_sub_center_sub);
		// mallPayInfo is set only once Backend has accepted the order.
		BackendHelper.waitFor(() -> sub.mallPayInfo != null);
		JSONObject order = Backend.data("mall").getJSONArray("orders").getJSONObject(0);
		// 2 × 12.5 + 8.9 = 33.9 is stored as 3390, in hundredths. The consignee comes from the
		// default address, and placing the order empties the stored cart.
		assertEquals("3390", order.getString("totalAmount"));
		assertEquals("王明", order.getString("consigneeName"));
		assertEquals("", Session.getInstance().getMallCat("u1mallCat"));
		WebView web = sub.findViewById(R.id.sub_form_fragment_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		String page = PayPage.open(sub.mallPayInfo.getWebURL(), "REQMSG=" + sub.mallPayInfo.getREQMSG());
		assertTrue(page, page.contains("商城订单：红富士苹果 2.5kg等2件商品</p>\n<p>金额：33.90元"));
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		PayPage.tap(web, page, "完成");
		// Payment marks the order paid and adds the 2 bought to the 120 sold, giving 122.
		assertEquals("1", order.getString("paid"));
		assertEquals("122", goods(0).getString("saleNum"));
		MallPayOkActivity ok = follow(sub, MallPayOkActivity.class);
		assertEquals(order.getString("orderCode"), text(ok, R.id.order_code));
		assertEquals("33.9", text(ok, R.id.pay_money));
		tap(ok, R.id.look_goods_btn);
		// Continue shopping starts the mall home with the same flags as homeIntent and finishes
		// the paid screen.
		assertEquals(homeIntent().getFlags(), next(ok, MallHomeActivity.class).getFlags());
		assertTrue(ok.isFinishing());
	}

	@Test
	public void newAddressWithAWrongPhoneIsNotSent() throws Exception {
		MallChangeAddActivity addresses = Robolectric.buildActivity(MallChangeAddActivity.class).setup().get();
		tap(addresses, R.id.mall_add_list_user_add);
		MallNewAddActivity add = follow(addresses, MallNewAddActivity.class);
		((EditText) add.findViewById(R.id.mall_new_add_user_name_edit)).setText("李华");
		((EditText) add.findViewById(R.id.mall_new_add_phone_edit)).setText("1390000");
		tap(add, R.id.mall_new_sub_add);
		assertEquals("您输入的手机号码有误！", ShadowToast.getTextOfLatestToast());
		// u1 still has exactly one address, so nothing was sent.
		assertEquals(1, Backend.data("mall").getJSONObject("addresses").getJSONArray("u1").size());
	}

	@Test
	public void orderRefusedWhenThePriceHasChanged() throws Exception {
		MallCatActivity cart = cart("1=1,", 1);
		tap(cart, R.id.mall_cat_sub_to_center);
		MallSubCenterActivity sub = follow(cart, MallSubCenterActivity.class);
		shows(sub, R.id.mall_sub_total_price, "12.5元");
		// Changing goods 1's salePrice in Backend after the screen showed 12.5 makes Backend
		// refuse the order. No pay info is set, no order is stored and the cart is kept.
		goods(0).put("salePrice", "1300");
		tap(sub, R.id.mall_sub_center_sub);
		BackendHelper.waitFor(() -> "网络不给力，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(sub.mallPayInfo);
		assertTrue(Backend.data("mall").getJSONArray("orders").isEmpty());
		assertEquals("1=1,", Session.getInstance().getMallCat("u1mallCat"));
	}
}
