/*
 * Drives the community-mall order screens under Robolectric against a local backend, reaching them
 * from the Me tab, the cashier's result screen and the wallet bill. Orders are placed through the
 * cashier helper and, when needed, paid from u1's wallet. setUp starts the backend and logs in u1,
 * so every order list begins with u1's existing order 1, and orders placed in a test follow it in
 * CartHandlers.orders(). Helpers open each screen from the intent the previous one queued and tap
 * row buttons through the list adapter. Tests read stored orders back to check that a screen
 * action changed the server's state as well as the texts.
 */
package com.wellaza.android.bodl.activity.person.order;

import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static com.wellaza.android.bodl.activity.community.CashierJobsTest.cashier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.ScreenHelper;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.activity.community.CommunityPayOkActivity;
import com.wellaza.android.bodl.activity.more.WalletActivity;
import com.wellaza.android.bodl.activity.more.WalletBillActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.data.MallOrder4List;
import com.wellaza.android.bodl.manager.Session;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.CartHandlers;

/**
 * My community-mall orders as a user meets them: from the Me tab, the cashier's result and the
 * wallet bill, on orders placed through the cart (星海海鲜坊: 大连鲍鱼 ×2 and 大樱桃, 184.00 yuan
 * with shipping; 稻香粮油店: 东北大米5kg ×2, 104.80 yuan) and paid from the wallet.
 */
@RunWith(AppTestRunner.class)
public class MallOrderJobsTest {
	/**
	 * Each string is a trader name, '@', then goods as id=count pairs each closed by '#', and the
	 * group ends with ','; SEAFOOD's 6=1 is the one 大樱桃 that later opens as goodId 6, and
	 * concatenating both strings orders from two traders in one checkout.
	 */
	private static final String SEAFOOD = "星海海鲜坊@1=2#6=1#,", RICE = "稻香粮油店@3=2#,";

	@Before
	public void setUp() throws Exception {
		// A fresh backend per test keeps order ids predictable: u1 already has order 1, so the
		// first order placed here is order 2.
		BackendHelper.start();
		BackendHelper.login("u1");
	}

	/** Orders the goods and pays them from a wallet that holds their amount; gives the cashier. */
	private static NelPayActivity paid(String goods) throws Exception {
		// The balance is raised before the cashier is built and its wallet button tapped; settle
		// lets the payment request finish before the caller looks at the orders.
		Backend.data("assets").getJSONObject("accounts").getJSONObject("u1").put("wallet", "30000");
		NelPayActivity cashier = cashier(goods);
		tap(cashier.findViewById(R.id.nel_pay_psnaccount_btn));
		settle();
		return cashier;
	}

	/** Runs the screen of this class that was started last (the queue is the whole app's). */
	private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
		// ScreenHelper.started finds the intent that from queued for type, and open builds and
		// runs that activity with it.
		return open(type, ScreenHelper.started(from, type));
	}

	/** My mall orders, as the Me tab's row opens them. */
	private static MallOrderListActivity orders() throws Exception {
		// The Me tab is opened with a blank intent; its my_market_form row queues the order list,
		// which started then runs.
		CenterPageActivity me = open(CenterPageActivity.class, new Intent());
		tap(me.findViewById(R.id.my_market_form));
		return started(me, MallOrderListActivity.class);
	}

	/** The order placed here by index (after u1's order 1, the wallet bill's). */
	private static JSONObject stored(int index) {
		// Position 0 holds u1's order 1, so index 0 is the first order placed in the test; for
		// example, paid(SEAFOOD) then cashier(RICE) makes stored(0) the seafood order and
		// stored(1) the rice one.
		return CartHandlers.orders().getJSONObject(index + 1);
	}

	/** The row's button (todo1 or todo2) tapped, and the answers shown. */
	private static void act(MallOrderListActivity list, int row, int button) throws Exception {
		ListView rows = (ListView) list.findViewById(R.id.mall_order_list_listview);
		// The row is built straight from the adapter with no convertView, so a row can be acted on
		// whether or not it is laid out on screen.
		tap(rows.getAdapter().getView(row + 1, null, rows).findViewById(button)); // row 0 is the header
		settle();
	}

	@Test
	public void myOrdersShowByStatusTabAndPageByTen() throws Exception {
		// Placed but not paid: it shows as 待付款 above u1's signed-for order 1, and each order lists
		// its two goods, so the names appear twice.
		cashier(SEAFOOD);
		MallOrderListActivity list = orders();
		assertEquals("待付款,已签收", texts(list, R.id.mall_order_list_item_status_tv)); // and u1's order 1
		assertEquals("大连鲍鱼,大樱桃,大连鲍鱼,大樱桃", texts(list, R.id.order_list_item_prod_name_tv));
		assertEquals("共2件商品  合计：￥184.00,共2件商品  合计：￥62.00", texts(list, R.id.mall_order_list_item_total_tv));
		assertEquals("取消订单", texts(list, R.id.mall_order_list_item_todo1_tv));
		assertEquals("立即支付,订单详情", texts(list, R.id.mall_order_list_item_todo2_tv));
		// The tab behind mall_order_list_pay_textview holds neither order, so the list switches to
		// its empty view.
		tap(list.findViewById(R.id.mall_order_list_pay_textview));
		settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.nel_myorder_empty_ll).getVisibility());

		// Each copy goes through a new HashMap so order_id changes on the copy, not on order 2;
		// with ids 3 to 12 there are eleven unpaid orders.
		for (int id = 3; id <= 12; id++) { // ten more unpaid orders: a page of ten, then the first at the list's end
			CartHandlers.orders().add(new JSONObject(new HashMap<>(stored(0))).fluentPut("order_id", Integer.toString(id)));
		}
		tap(list.findViewById(R.id.mall_order_list_no_pay_textview));
		settle();
		ListView rows = (ListView) list.findViewById(R.id.mall_order_list_listview);
		// 11 is the header plus the first page of ten unpaid orders.
		assertEquals(11, rows.getCount());
		scrollToEnd(rows);
		settle();
		// Reaching the end fetches the next page, which holds only the eleventh order, making 12
		// with the header.
		assertEquals(12, rows.getCount());
		// Newer ids come first, so order 2, the first one placed, is the last item.
		assertEquals("2", ((MallOrder4List) rows.getItemAtPosition(11)).getOrderId());
	}

	@Test
	public void anUnpaidOrderIsPaidAtTheCashierAndItsResultOpensTheOrdersAgain() throws Exception {
		cashier(SEAFOOD);
		// The wallet is filled after the order is placed, so the order starts unpaid and the 立即支付
		// button is shown.
		Backend.data("assets").getJSONObject("accounts").getJSONObject("u1").put("wallet", "20000");
		MallOrderListActivity list = orders();
		act(list, 0, R.id.mall_order_list_item_todo2_tv);
		NelPayActivity cashier = started(list, NelPayActivity.class);
		// The cashier gets the order id as orderIds and shows the order's 184.00 total.
		assertEquals("2", cashier.getIntent().getStringExtra("orderIds"));
		assertEquals("￥184.00", text(cashier, R.id.nel_pay_total_tv));
		tap(cashier.findViewById(R.id.nel_pay_psnaccount_btn));
		settle();
		// The result screen is started only after a delay on the main looper, so the clock is
		// advanced two seconds before looking for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		CommunityPayOkActivity done = started(cashier, CommunityPayOkActivity.class);
		tap(done.findViewById(R.id.look_order_btn));
		MallOrderListActivity again = started(done, MallOrderListActivity.class);
		assertEquals("待发货,已签收", texts(again, R.id.mall_order_list_item_status_tv));
		assertEquals("申请退款", texts(again, R.id.mall_order_list_item_todo1_tv));
		assertEquals("2", stored(0).getString("order_status"));
	}

	@Test
	public void anUnpaidOrderIsCancelledAndAPaidOneAsksARefund() throws Exception {
		paid(SEAFOOD);
		cashier(RICE);
		MallOrderListActivity list = orders();
		// Newest first: the unpaid rice order, the paid seafood order, then u1's order 1.
		assertEquals("待付款,待发货,已签收", texts(list, R.id.mall_order_list_item_status_tv));
		// Cancelling needs no confirmation: the toast and the new status follow the tap directly.
		act(list, 0, R.id.mall_order_list_item_todo1_tv);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消,待发货,已签收", texts(list, R.id.mall_order_list_item_status_tv));
		// A cancelled order keeps only 订单详情, while the paid one offers its pickup code.
		assertEquals("订单详情,提货码,订单详情", texts(list, R.id.mall_order_list_item_todo2_tv));

		// A refund request on the paid row asks first; confirm presses the dialog's positive
		// button.
		act(list, 1, R.id.mall_order_list_item_todo1_tv);
		confirm();
		assertEquals("申请退货成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已取消,申请退货,已签收", texts(list, R.id.mall_order_list_item_status_tv));
		// The request is stored on the order's second goods entry as refund_status "1".
		assertEquals("1", stored(0).getJSONArray("list").getJSONObject(1).getString("refund_status"));
	}

	@Test
	public void detailFromTheWalletBillShowsTheOrderOpensItsGoodsAndTraderAsksARefundAndCallsService() throws Exception {
		paid(SEAFOOD + RICE);
		stored(0).put("order_status", "4"); // 稻香粮油店's (the checkout orders the traders by name), signed for at the point
		WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("rootJumpTo", "0")); // as the cashier's account row opens it
		tap(wallet.findViewById(R.id.nel_wallet_bill_ll));
		WalletBillActivity bill = started(wallet, WalletBillActivity.class);
		ListView bills = (ListView) bill.findViewById(R.id.nel_wallet_bill_lv);
		// Item 0 is the seafood order's bill, the newer of the two, which stored(1) holds after
		// the by-name ordering.
		shadowOf(bills).performItemClick(0); // the bills of the two orders, newest first
		MallOrderInfoActivity info = started(bill, MallOrderInfoActivity.class);
		assertEquals(stored(1).getString("order_code"), text(info, R.id.mall_order_info_order_code_tv));
		assertEquals("待发货", text(info, R.id.mall_order_info_status_tv));
		assertEquals("账户支付", text(info, R.id.mall_order_info_paytype_tv));
		assertEquals("星海海鲜坊", text(info, R.id.nel_order_info_tradername_tv));
		assertEquals("大连鲍鱼,大樱桃", texts(info, R.id.order_list_item_prod_name_tv));
		// 174.00 in goods plus the ￥10.0 shipping makes the 184.00 paid; the shipping line is
		// shown with one decimal and the totals with two.
		assertEquals("￥174.00", text(info, R.id.nel_order_info_traderprice_tv));
		assertEquals("￥10.0", text(info, R.id.mall_order_info_shopping_price_tv));
		assertEquals("￥184.00", text(info, R.id.nel_pay_price_tv));
		assertEquals("王明", text(info, R.id.mall_order_info_consignee_name_tv));

		// Tapping the trader's name queues its goods list, keyed by traderId.
		tap(info.findViewById(R.id.nel_order_info_tradername_tv));
		Intent trader = shadowOf(info).getNextStartedActivity();
		assertEquals(CommunityListActivity.class.getName(), trader.getComponent().getClassName());
		assertEquals("1", trader.getStringExtra("traderId"));
		// Child 1 of the goods list is 大樱桃, so its tap queues goodId 6.
		tap(((ViewGroup) info.findViewById(R.id.mall_order_info_goods_list_ly)).getChildAt(1).findViewById(R.id.order_list_item_prod_name_tv));
		Intent good = shadowOf(info).getNextStartedActivity();
		assertEquals(CommunityGoodsDescActivity.class.getName(), good.getComponent().getClassName());
		assertEquals("6", good.getStringExtra("goodId"));

		// For a 待发货 order the action button asks a refund; once confirmed the detail screen closes
		// and the order is stored as "11".
		tap(info.findViewById(R.id.nel_myorder_action_btn));
		confirm();
		assertEquals("申请退货成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		assertEquals("11", stored(1).getString("order_status"));

		// Bill item 1 is the rice order, set to "4" above, which shows as 已签收; its action button
		// dials the service number instead.
		shadowOf(bills).performItemClick(1);
		MallOrderInfoActivity signed = started(bill, MallOrderInfoActivity.class);
		assertEquals("已签收", text(signed, R.id.mall_order_info_status_tv));
		tap(signed.findViewById(R.id.nel_myorder_action_btn));
		Intent call = shadowOf(signed).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void aPaidOrdersPickupCodeShowsAsTextAndQrCode() throws Exception {
		paid(SEAFOOD);
		MallOrderListActivity list = orders();
		act(list, 0, R.id.mall_order_list_item_todo2_tv);
		MallOrderQrcodeActivity code = started(list, MallOrderQrcodeActivity.class);
		assertEquals(stored(0).getString("order_code"), text(code, R.id.mall_order_qrcode_date_textview));
		assertEquals("提货串码：" + stored(0).getString("pickup_code"), text(code, R.id.mall_order_qrcode_textview));
		assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.mall_order_qrcode_imageview)).getDrawable()).getBitmap());
	}

	@Test
	public void refusalsAndFailuresAreToldAndChangeNothing() throws Exception {
		paid("星海海鲜坊@2=1#,"); // 刺参 can't be refunded
		cashier(RICE);
		MallOrderListActivity list = orders();
		// Row 1 is the paid 刺参 order and row 0 the unpaid rice one.
		act(list, 1, R.id.mall_order_list_item_todo1_tv);
		confirm(DialogInterface.BUTTON_NEGATIVE); // changed one's mind: nothing is asked
		assertNull(ShadowToast.getTextOfLatestToast());
		act(list, 1, R.id.mall_order_list_item_todo1_tv);
		confirm();
		assertEquals("所选商品不支持退款", ShadowToast.getTextOfLatestToast());
		// A refused refund leaves the order's status as it was.
		assertEquals("2", stored(0).getString("order_status"));

		stored(1).put("order_status", "2"); // paid meanwhile on another phone
		// The list still shows the rice order as unpaid, but the server's status is no longer
		// unpaid, so the cancel fails and nothing is stored.
		act(list, 0, R.id.mall_order_list_item_todo1_tv);
		assertEquals("取消订单失败", ShadowToast.getTextOfLatestToast());
		assertEquals("2", stored(1).getString("order_status"));

		act(list, 1, R.id.mall_order_list_item_todo2_tv);
		// The status changes after the tap but before the QR screen runs, so the screen's own
		// request sees it, shows the toast and finishes.
		stored(0).put("order_status", "13"); // refunded by the trader before the code came
		MallOrderQrcodeActivity code = started(list, MallOrderQrcodeActivity.class);
		assertEquals("订单提货码异常", ShadowToast.getTextOfLatestToast());
		assertTrue(code.isFinishing());

		// a bill whose order the server no longer has
		CartHandlers.orders().remove(0);
		WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("rootJumpTo", "0"));
		tap(wallet.findViewById(R.id.nel_wallet_bill_ll));
		WalletBillActivity bill = started(wallet, WalletBillActivity.class);
		shadowOf((ListView) bill.findViewById(R.id.nel_wallet_bill_lv)).performItemClick(2); // 社区商城订单, order 1
		MallOrderInfoActivity info = started(bill, MallOrderInfoActivity.class);
		assertEquals("网络不给力，请稍候再试！", ShadowToast.getTextOfLatestToast());
		// The failed load leaves the order code empty.
		assertEquals("", text(info, R.id.mall_order_info_order_code_tv));

		// Ending the session on the server while the app still holds it makes the next order list
		// send the user to LoginActivity for a result.
		Backend.logout(Session.getInstance().getSessionId()); // the session ended: log in again
		ShadowActivity.IntentForResult login = shadowOf(orders()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(900, login.requestCode);
	}
}
