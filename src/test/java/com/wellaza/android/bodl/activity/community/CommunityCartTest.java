/*
 * Robolectric tests of the community shopping cart, its two checkout screens and the invoice-title
 * screen. They run against a stubbed backend and a session cart string. The cart string has the
 * form trader@good=qty#...#, with one comma-ended group per trader. The helpers build on each
 * other. cart opens the mall home and follows its cart icon, checkout goes on from the cart's 下单
 * button, and deliverTomorrow fills in a checkout's per-trader delivery time. Tests then read
 * screen texts and the orders the backend recorded.
 */
package com.wellaza.android.bodl.activity.community;

import static com.wellaza.android.bodl.ScreenHelper.click;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.address.NelAddresManageActivity;
import com.wellaza.android.bodl.activity.order.InvoiceActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.order.OrderListActivity;
import com.wellaza.android.bodl.activity.order.OrderTimerSettingActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.view.wheelview.WheelView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.CartHandlers;

/** The community cart and checkout: the cart, the checkout with its delivery times, the invoice title, the older checkout. */
@RunWith(AppTestRunner.class)
public class CommunityCartTest {
	/**
	 * JUnit runs this before every test, so each test begins logged in as u1 against a backend
	 * that BackendHelper has started.
	 */
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
	}

	/**
	 * Returns the cart screen showing the given cart string. The string must be stored only after
	 * open returns, because storing it earlier would be lost when the mall starts.
	 */
	public static CommunityCatActivity cart(String cart) throws Exception {
		CommunityMallPageActivity home = open(CommunityMallPageActivity.class, new Intent());
		Session.getInstance().setMallCat("mallCat", cart); // as the goods screens leave it (the mall's first start empties it)
		tap(home.findViewById(R.id.community_title_cat_image));
		return follow(home, CommunityCatActivity.class);
	}

	/** The checkout that the cart's 下单 opens. */
	public static NelSubOrderActivity checkout(String goods) throws Exception {
		// Goes through the cart rather than opening the checkout directly, so the checkout gets
		// whatever the cart hands on.
		CommunityCatActivity cart = cart(goods);
		tap(cart.findViewById(R.id.mall_cat_sub_to_center));
		// 下单 first runs a backend check, which the cart-drop test shows ending in a toast. The
		// check must settle before a started checkout can be followed.
		settle();
		return follow(cart, NelSubOrderActivity.class);
	}

	/** The cart's row (built as the list builds it) of the good called name. */
	private static View row(CommunityCatActivity cart, String name) {
		// Rows come from the adapter with a null convertView instead of the laid-out children.
		// Rows scrolled off screen are still found, and a found row is a fresh copy, so tests look
		// it up again after each change.
		AdapterView<?> list = (AdapterView<?>) cart.findViewById(R.id.mall_cat_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView goods = (TextView) row.findViewById(R.id.mall_cat_list_item_name);
			// Rows without a name view, such as trader headers, are skipped by the null check.
			if (goods != null && goods.getText().toString().equals(name)) {
				return row;
			}
		}
		// A missing good fails the test with its name as the message.
		throw new AssertionError(name);
	}

	/**
	 * The raw cart string that the cart screen writes back after each change.
	 */
	static String mallCat() {
		return Session.getInstance().getMallCat("mallCat");
	}

	@Test
	public void goodsAddedOnAnotherScreenAreInTheCartOnReturn() throws Exception {
		Session.getInstance().setMallCat("mallCat", "稻香粮油店@3=1#,");
		// Built through a controller rather than open, so the test can drive the stop and restart
		// of the lifecycle itself.
		ActivityController<CommunityCatActivity> screen = Robolectric.buildActivity(CommunityCatActivity.class).setup();
		settle();
		screen.pause().stop(); // 差￥10.10起送 opens the trader's goods, and 鱿鱼丝 is added there
		Session.getInstance().setMallCat("mallCat", "稻香粮油店@3=1#7=1#,");
		// The cart has to re-read the session cart string on restart. Otherwise the list would
		// still hold only the rice.
		screen.restart().start().resume();
		settle();
		assertEquals("东北大米5kg,鱿鱼丝", texts(screen.get(), R.id.mall_cat_list_item_name));
		tap(screen.get().findViewById(R.id.mall_cat_sub_to_center));
		settle();
		next(screen.get(), NelSubOrderActivity.class);
	}

	/** A key typed as the user types it, into the focused box. */
	private static void key(CommunityCatActivity cart, int code) {
		// A down and an up event are both sent, as a real key press does. Idling the looper lets
		// any work posted by the edit run before the next key.
		cart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		cart.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aQuantityTypedDigitByDigitStaysInItsBox() throws Exception {
		CommunityCatActivity cart = cart("稻香粮油店@3=1#,");
		// Child 0 is the trader header, so child 1 is the rice row's quantity box.
		EditText box = (EditText) ((ListView) cart.findViewById(R.id.mall_cat_list)).getChildAt(1)
				.findViewById(R.id.mall_cat_list_item_num_edit);
		box.requestFocus();
		// The cursor goes after the existing 1, so typing 2 and then 0 gives 120. If focus were
		// lost during the rebuild, the second digit would land elsewhere.
		box.setSelection(1);
		key(cart, KeyEvent.KEYCODE_2);
		key(cart, KeyEvent.KEYCODE_0); // the list is built again between the two
		assertTrue(mallCat(), mallCat().contains("稻香粮油店@3=120#,"));
	}

	@Test
	public void cartGroupsTheGoodsByTraderChangesQuantitiesSelectsAndDeletes() throws Exception {
		// Worked totals: rice 49.9, abalone 2 x 48 = 96 and cherries 78. The trader subtotals are
		// 49.90 and 174.00, and the sum is 223.90.
		CommunityCatActivity cart = cart("星海海鲜坊@1=2#6=1#,稻香粮油店@3=1#,");
		assertEquals("稻香粮油店,星海海鲜坊", texts(cart, R.id.trader_name));
		assertEquals("东北大米5kg,大连鲍鱼,大樱桃", texts(cart, R.id.mall_cat_list_item_name));
		assertEquals("49.9元,48元,78元", texts(cart, R.id.mall_cat_list_item_price));
		assertEquals("小计:49.90,小计:174.00", texts(cart, R.id.trader_amount));
		assertEquals("本店满￥60.00起送,满￥200.00免运费", texts(cart, R.id.trader_postage));
		// 60 - 49.90 = 10.10 still needed before the first trader delivers, and 200 - 174 = 26.00
		// before the second ships free.
		assertEquals("差￥10.10起送,差￥26.00免运费", texts(cart, R.id.trader_postage_amount));
		assertEquals("223.90元", text(cart, R.id.mall_all_money));

		tap(row(cart, "大连鲍鱼").findViewById(R.id.mall_cat_list_item_mo_click)); // a third one, past the limit of two
		assertEquals("3", text(row(cart, "大连鲍鱼"), R.id.mall_cat_list_item_num_edit));
		assertEquals("已超限购按58.0元计算", text(row(cart, "大连鲍鱼"), R.id.mall_cat_list_item_buylimit_tips));
		// Only the third abalone is priced at 58: 96 + 58 + 78 = 232.00, and 49.90 + 232.00 =
		// 281.90.
		assertEquals("281.90元", text(cart, R.id.mall_all_money));
		assertEquals("小计:49.90,小计:232.00", texts(cart, R.id.trader_amount));
		assertEquals("本店满￥60.00起送", texts(cart, R.id.trader_postage)); // past 200 yuan: no free-shipping hint

		TextView rice = (TextView) row(cart, "东北大米5kg").findViewById(R.id.mall_cat_list_item_num_edit);
		// A quantity of 0 is refused and put back to 1.
		rice.setText("0");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", rice.getText().toString());
		// 2 x 49.9 = 99.80 passes the 60 minimum, so that trader's hint becomes the free-shipping
		// one: 100 - 99.80 = 0.20.
		rice.setText("2");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("满￥100.00免运费", texts(cart, R.id.trader_postage));
		assertEquals("差￥0.20免运费", texts(cart, R.id.trader_postage_amount));
		assertTrue(mallCat().contains("稻香粮油店@3=2#,"));

		tap(row(cart, "大樱桃").findViewById(R.id.mall_cat_list_item_checkbox));
		// Unchecking the cherries drops their 78: 99.80 + 232.00 - 78 = 253.80. The button counts
		// pieces, not rows: 2 rice + 3 abalone = 5.
		assertEquals("253.80元", text(cart, R.id.mall_all_money));
		assertEquals("下单(5)", text(cart, R.id.mall_cat_sub_to_center));
		// Select-all restores the cherries: 331.80 and 6 pieces.
		tap(cart.findViewById(R.id.mall_cat_list_item_checkbox_all));
		assertEquals("331.80元", text(cart, R.id.mall_all_money));
		assertEquals("下单(6)", text(cart, R.id.mall_cat_sub_to_center));

		// Going back to two abalone removes the over-limit piece at 58: 331.80 - 58 = 273.80. The
		// limit tip is hidden again.
		tap(row(cart, "大连鲍鱼").findViewById(R.id.mall_cat_list_item_le_click));
		assertEquals(View.GONE, row(cart, "大连鲍鱼").findViewById(R.id.mall_cat_list_item_buylimit_tips).getVisibility());
		assertEquals("273.80元", text(cart, R.id.mall_all_money));
		// Deleting asks first, and confirm accepts the dialog. The rice's 99.80 leaves 174.00, and
		// its trader group disappears from both the screen and the cart string.
		tap(row(cart, "东北大米5kg").findViewById(R.id.mall_cat_list_item_del));
		confirm();
		assertEquals("星海海鲜坊", texts(cart, R.id.trader_name));
		assertEquals("174.00元", text(cart, R.id.mall_all_money));
		assertEquals("星海海鲜坊@1=2#6=1#,", mallCat());
	}

	@Test
	@Config(qualifiers = "de") // a decimal comma
	public void totalsKeepTheirPointWhereTheLocaleWritesACommaAndAGoodIsUnchecked() throws Exception {
		CommunityCatActivity cart = cart("星海海鲜坊@1=2#6=1#,稻香粮油店@3=1#,");
		// With the cherries unchecked, the totals are 49.90 + 96.00 = 145.90, and they must still
		// be written with a point under the German locale.
		tap(row(cart, "大樱桃").findViewById(R.id.mall_cat_list_item_checkbox));
		assertEquals("145.90元", text(cart, R.id.mall_all_money));
		assertEquals("小计:49.90,小计:96.00", texts(cart, R.id.trader_amount));
	}

	/** Picks tomorrow's first slot for the trader's row (index) of the checkout. */
	public static void deliverTomorrow(NelSubOrderActivity order, int trader) throws Exception {
		// trader is the position among the checkout's time rows, which are in the same trader
		// order as the screen shows.
		tap(views(order, R.id.nel_suborder_senttime_rl).get(trader));
		// Peeking leaves the started intent queued, unlike getNext. The time screen is opened from
		// that intent so that its result can be returned to this checkout.
		OrderTimerSettingActivity times = open(OrderTimerSettingActivity.class, shadowOf(order).peekNextStartedActivityForResult().intent);
		WheelView days = (WheelView) times.findViewById(R.id.nel_wheel_day_wv);
		days.setCurrentItem(days.getAdapter().getItemsCount() - 1, true); // 明天 is the last day
		// The time wheel is left at its first entry, which gives each trader's earliest slot.
		tap(times.findViewById(R.id.nel_wheel_sure_btn));
		returnTo(order, times);
	}

	@Test
	public void checkoutTakesAnAddressAndATimePerTraderThenPlacesTheOrdersAndOpensTheCashier() throws Exception {
		NelSubOrderActivity order = checkout("星海海鲜坊@1=2#6=1#,稻香粮油店@3=2#,");
		assertEquals("王明", text(order, R.id.mall_order_info_consignee_name_tv));
		assertEquals("大连星海花园3号楼2单元501", text(order, R.id.mall_order_info_point_address_tv));
		assertEquals("稻香粮油店,星海海鲜坊", texts(order, R.id.nel_suborder_trader_name_tv));
		// Each trader line includes its postage: 99.80 + 5 = 104.80 and 174 + 10 = 184.00. The
		// goods total is 273.80, and with 15.00 postage the amount to pay is 288.80.
		assertEquals("￥104.80,￥184.00", texts(order, R.id.nel_suborder_trader_price_tv));
		assertEquals("运费￥5.00,运费￥10.00", texts(order, R.id.nel_suborder_trader_postage_tv));
		assertEquals("￥273.80", text(order, R.id.nel_suborder_totalmoney_tv));
		assertEquals("￥15.00", text(order, R.id.nel_suborder_postmoney_tv));
		assertEquals("￥288.80", text(order, R.id.nel_suborder_paymoney_tv));

		// Index 1 is the second trader. Its goods list shows the quantities from the cart string.
		tap(views(order, R.id.nel_suborder_goods_ll).get(1));
		OrderListActivity goods = follow(order, OrderListActivity.class);
		assertEquals("大连鲍鱼,大樱桃", texts(goods, R.id.order_list_item_prod_name_tv));
		assertEquals("x2,x1", texts(goods, R.id.order_list_item_price_num_tv));

		// Placing the order without delivery times is refused with a toast.
		tap(order.findViewById(R.id.nel_suborder_btn));
		assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());
		deliverTomorrow(order, 0);
		deliverTomorrow(order, 1);
		assertEquals("明天 08:00-10:00,明天 09:00-11:00", texts(order, R.id.nel_suborder_senttime_tv));

		tap(order.findViewById(R.id.nel_suborder_address_rl));
		NelAddresManageActivity addresses = open(NelAddresManageActivity.class, shadowOf(order).peekNextStartedActivityForResult().intent);
		click((ListView) addresses.findViewById(R.id.nel_address_list_lv), 1);
		confirm();
		returnTo(order, addresses);
		assertEquals("李华", text(order, R.id.mall_order_info_consignee_name_tv));
		assertEquals("明天 08:00-10:00,明天 09:00-11:00", texts(order, R.id.nel_suborder_senttime_tv));

		tap(order.findViewById(R.id.nel_suborder_btn));
		settle();
		Intent cashier = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(NelPayActivity.class.getName(), cashier.getComponent().getClassName());
		// One order is placed per trader, and their ids are passed to the cashier joined by a
		// comma.
		assertEquals("2,3", cashier.getStringExtra("orderIds"));
		// Order 2 is the second trader's. Its point id and phone come from the address chosen
		// above, and its start time is tomorrow's 09:00 slot.
		JSONObject placed = CartHandlers.orders().getJSONObject(2);
		assertEquals("星海海鲜坊", placed.getString("trader_name"));
		assertEquals("6", placed.getString("point_id"));
		assertEquals("13800000002", placed.getString("consignee_phone"));
		assertEquals(LocalDate.now().plusDays(1) + " 09:00:00", placed.getString("shipping_time_start"));
		// 184.00 yuan written in hundredths: the goods plus postage.
		assertEquals("18400", placed.getString("total_amount"));
		// Placing the orders empties the cart string.
		assertEquals("", mallCat());
	}

	@Test
	public void cartDropsGoodsNoLongerSoldAndItsCheckRefusesATraderThatDoesNotDeliverThere() throws Exception {
		// Good 99 is one the backend no longer sells.
		CommunityCatActivity cart = cart("星海海鲜坊@1=2#99=1#,西岗果园@5=1#,");
		assertEquals("购物车中有部分商品已下架", ShadowToast.getTextOfLatestToast());
		assertEquals("西岗果园,星海海鲜坊", texts(cart, R.id.trader_name));
		// The dropped good is also removed from the stored cart string, not just from the list.
		assertTrue(!mallCat().contains("99="));
		tap(cart.findViewById(R.id.mall_cat_sub_to_center));
		settle();
		assertEquals("西岗果园不能配送到您选择的小区", ShadowToast.getTextOfLatestToast());
		// When the check refuses a trader, no checkout is started.
		assertEquals(null, shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void invoiceTitleIsEnteredAndHandedBack() throws Exception {
		InvoiceActivity invoice = open(InvoiceActivity.class, new Intent().putExtra("invoiceTitle", "个人"));
		assertEquals("个人", text(invoice, R.id.type_edit));
		// The clean button empties the title box.
		tap(invoice.findViewById(R.id.clean_edit_btn));
		assertEquals("", text(invoice, R.id.type_edit));
		((EditText) invoice.findViewById(R.id.type_edit)).setText("大连星海科技有限公司");
		tap(invoice.findViewById(R.id.sureButton));
		assertTrue(invoice.isFinishing());
		// The screen finishes with this result code and hands the title back under the title
		// extra.
		assertEquals(9024, shadowOf(invoice).getResultCode());
		assertEquals("大连星海科技有限公司", shadowOf(invoice).getResultIntent().getStringExtra("title"));
	}

	@Test
	public void olderCheckoutPricesOneTradersGoodsAtThePointThenOrdersAndPaysOnTheWebPage() throws Exception {
		// The older checkout reads the pickup point from the persisted user data. The point's name
		// and hours come from point 5.
		Session.getInstance().setPersistUserData("pointId", "5");
		// The session copy is set as well, so the test can see it cleared after ordering.
		Session.getInstance().setMallCat("mallCat", "星海海鲜坊@1=2#6=1#,");
		CommunitySubOrderActivity order = open(CommunitySubOrderActivity.class, new Intent() // as the cart hands its goods on
				.putExtra("mallCat", "星海海鲜坊@1=2#6=1#,").putExtra("traders", "星海海鲜坊=1,").putExtra("totelPrice", "174.0"));
		assertEquals("星海自提点", text(order, R.id.point_name));
		assertEquals("08:00-20:00", text(order, R.id.point_time));
		assertEquals("星海海鲜坊", texts(order, R.id.sub_item_trader_name));
		// 174.0 for goods plus 10.0 freight gives 184.0.
		assertEquals("174.0元", text(order, R.id.mall_sub_how_much));
		assertEquals("10.0元", text(order, R.id.mall_sub_freight));
		assertEquals("184.0元", text(order, R.id.mall_sub_total_price));
		assertEquals(View.VISIBLE, order.findViewById(R.id.mall_sub_msg_form_cut).getVisibility()); // the limited-time price

		((EditText) order.findViewById(R.id.sub_phone_edit)).setText("");
		tap(order.findViewById(R.id.mall_sub_center_sub));
		assertEquals("您输入的电话号码有误", ShadowToast.getTextOfLatestToast());
		((EditText) order.findViewById(R.id.sub_uname)).setText("王明");
		((EditText) order.findViewById(R.id.sub_phone_edit)).setText("13800000001");
		tap(order.findViewById(R.id.mall_sub_center_sub));
		settle();
		WebView web = (WebView) order.findViewById(R.id.sub_form_fragment_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		// placed is read before paying. The later order_status check holds only if the backend
		// updates this same object.
		JSONObject placed = CartHandlers.orders().getJSONObject(1);
		assertEquals("王明", placed.getString("consignee_name"));
		assertEquals("星海花园1号楼底商", placed.getString("consignee_address"));
		assertEquals("", mallCat());

		// The first order key recorded in the backend's pay data is used as the request message
		// for the payment page.
		String reqMsg = Backend.data("pay").getJSONObject("orders").keySet().iterator().next();
		String page = PayPage.open(Backend.url("webpay/page"), "REQMSG=" + reqMsg);
		// The page must show the same 184.00 amount.
		assertTrue(page.contains("金额：184.00元"));
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		// Finishing on the web page must lead to the pay-OK screen and set the order's status to
		// 2.
		PayPage.tap(web, page, "完成");
		assertEquals(CommunityPayOkActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", placed.getString("order_status"));
	}

	@Test
	public void theInvoiceTitleEnteredAtCheckoutGoesWithTheOrder() throws Exception {
		NelSubOrderActivity order = checkout("星海海鲜坊@1=2#6=1#,");
		// The invoice screen is started for a result, and returnTo hands the entered title back to
		// this checkout.
		tap(order.findViewById(R.id.nel_suborder_ticket_rl));
		InvoiceActivity invoice = open(InvoiceActivity.class, shadowOf(order).peekNextStartedActivityForResult().intent);
		((EditText) invoice.findViewById(R.id.type_edit)).setText("大连星海科技有限公司");
		tap(invoice.findViewById(R.id.sureButton));
		returnTo(order, invoice);
		assertEquals("大连星海科技有限公司", text(order, R.id.nel_suborder_ticket_tv));
		// A delivery time is required before the order can be placed, as the earlier test shows.
		deliverTomorrow(order, 0);
		tap(order.findViewById(R.id.nel_suborder_btn));
		settle();
		// With a single trader, the placed order is order 1, and it carries the entered title.
		assertEquals("大连星海科技有限公司", CartHandlers.orders().getJSONObject(1).getString("invoice_title"));
	}
}
