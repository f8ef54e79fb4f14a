/*
 * Tests the cashier screen that opens after community-mall goods are checked out, its payment ways
 * and the red bags that lower the amount. Before each test the backend is started and u1 is logged
 * in. The public cashier helpers build the order through CommunityCartTest's checkout and
 * deliverTomorrow, submit it, and build the cashier from the intent the order screen started for a
 * result, so other tests can reuse them. Each test pays or tries to pay, then checks the screen
 * text and the backend's records (orders, e-cards, wallet, pay requests) through Backend,
 * CartHandlers and PayHandlers. The red-bag page test reaches the page from the home banner and
 * calls its JavaScript bridge on another thread, as a page script would.
 */
package com.wellaza.android.bodl.activity.community;

import static com.wellaza.android.bodl.ScreenHelper.click;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.started;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static com.wellaza.android.bodl.activity.community.CommunityCartTest.checkout;
import static com.wellaza.android.bodl.activity.community.CommunityCartTest.deliverTomorrow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.StartActivity;
import com.wellaza.android.bodl.activity.mall.MallPayOkActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.pay.MallWebView4PayActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.activity.redbag.NelWebViewActivity;
import com.wellaza.android.bodl.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.bodl.activity.redbag.RedBagInstruction;
import com.wellaza.android.bodl.activity.redbag.RemoteInvokeService;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.view.GuideGallery;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.CartHandlers;
import backend.PayHandlers;

/** The cashier of the community-mall orders, paying by e-card, web page and wallet, the result, the red bags and their H5 page. */
@RunWith(AppTestRunner.class)
public class CashierJobsTest {
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
	}

	/** Orders 星海海鲜坊's goods (184.00 yuan with shipping) for tomorrow (order 2: u1 has order 1); the checkout's submit opens the cashier. */
	public static NelPayActivity cashier() throws Exception {
		// The goods string holds one trader entry per comma, in the form used by the session's
		// mall cart. Here trader 星海海鲜坊 has good 1 twice and good 6 once.
		return cashier("星海海鲜坊@1=2#6=1#,");
	}

	/** Orders the cart's goods (each trader's first slot tomorrow); gives the cashier the checkout opens. */
	public static NelPayActivity cashier(String goods) throws Exception {
		NelSubOrderActivity order = checkout(goods);
		// Counts the traders by splitting on commas. String.split drops trailing empty strings, so
		// "星海海鲜坊@1=2#6=1#," gives one entry, and the delivery slot is set for trader 0 only.
		for (int trader = 0; trader < goods.split(",").length; trader++) {
			deliverTomorrow(order, trader);
		}
		// The submit starts the cashier for a result. settle lets the order request finish, and
		// the cashier is built from that pending intent rather than followed.
		tap(order.findViewById(R.id.nel_suborder_btn));
		settle();
		return open(NelPayActivity.class, shadowOf(order).getNextStartedActivityForResult().intent);
	}

	/** Opens the red bags from the cashier and picks the row. */
	private static void pickRedBag(NelPayActivity cashier, int row) throws Exception {
		tap(cashier.findViewById(R.id.redbag_add));
		// Peeks rather than takes the started intent, so the caller's pending result is left in
		// place.
		RedBagHomeActivity bags = open(RedBagHomeActivity.class, shadowOf(cashier).peekNextStartedActivityForResult().intent);
		// The rows sit in a ListView that is the first child of redbag_list.
		ListView list = (ListView) ((ViewGroup) bags.findViewById(R.id.redbag_list)).getChildAt(0);
		click(list, row);
		// returnTo hands the picked bag back to the cashier as the red-bag screen's result.
		returnTo(cashier, bags);
	}

	@Test
	public void cashierShowsTheAmountThePayMethodsAndARedBagLowersTheAmount() throws Exception {
		NelPayActivity cashier = cashier();
		assertEquals("￥184.00", text(cashier, R.id.nel_pay_total_tv));
		// With no red bag picked, the real price equals the total.
		assertEquals("184.00", text(cashier, R.id.nel_pay_real_price_tv));
		assertEquals(View.VISIBLE, cashier.findViewById(R.id.nel_pay_other_paygate_ll).getVisibility());
		// A wallet too small for the amount hides the wallet row and shows the other pay ways. The
		// wallet test sets a wallet large enough and gets the reverse.
		assertEquals(View.GONE, cashier.findViewById(R.id.nel_pay_psnaccount_ll).getVisibility());

		tap(cashier.findViewById(R.id.redbag_add));
		Intent intent = shadowOf(cashier).peekNextStartedActivityForResult().intent;
		// The amount goes to the red-bag screen as a string in fen: 184.00 yuan becomes 18400.
		assertEquals("18400", intent.getStringExtra("totalAmount"));
		RedBagHomeActivity bags = open(RedBagHomeActivity.class, intent);
		assertEquals(View.GONE, bags.findViewById(R.id.redbag_choice_view).getVisibility());
		assertEquals("新人红包,满150减20,满300减50", texts(bags, R.id.redbag_type_tv));
		assertEquals("2", text(bags, R.id.redbag_overtime)); // 满300减50 wants an order of 300 yuan
		// Takes the intent this tap started, so the next pickRedBag peeks at its own tap's intent.
		shadowOf(cashier).getNextStartedActivityForResult();

		// Row 2 (满300减50) needs an order of 300 yuan, so it is refused with a toast and the price
		// stays 184.00.
		pickRedBag(cashier, 2);
		assertEquals("此红包不能用于本订单", ShadowToast.getTextOfLatestToast());
		assertEquals("184.00", text(cashier, R.id.nel_pay_real_price_tv));
		// Row 1 (满150减20) applies: 184.00 − 20.00 = 164.00, shown both as the real price and as
		// the amount to pay.
		pickRedBag(cashier, 1);
		assertEquals("20.00", text(cashier, R.id.redbag_add_value));
		assertEquals("满150减20", text(cashier, R.id.nel_pay_disacount_title_tv));
		assertEquals("20.00", text(cashier, R.id.nel_pay_disacount_price_tv));
		assertEquals("164.00", text(cashier, R.id.nel_pay_real_price_tv));
		assertEquals("￥164.00", text(cashier, R.id.nel_pay_needpay_tv));
	}

	@Test
	public void eCardPaysWhenItsPasswordIsRightAndItsBalanceHoldsTheAmount() throws Exception {
		NelPayActivity cashier = cashier();
		tap(cashier.findViewById(R.id.nel_pay_yikapay_ll));
		settle();
		// The e-card screen is started by the cashier, and started() gives its intent.
		ECardPayActivity pay = open(ECardPayActivity.class, started(cashier, ECardPayActivity.class));
		assertEquals("￥184.00", text(pay, R.id.nel_payamount_tv));
		tap(pay.findViewById(R.id.e_card_select));
		ListView cards = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cards_list);
		assertEquals(2, cards.getAdapter().getCount()); // the bound ones
		click(cards, 0);
		settle();
		assertEquals("6231000000000000011", text(pay, R.id.pay_card_num));
		assertEquals("余额:￥96.30", text(pay, R.id.nel_yika_balance_tv));

		EditText password = (EditText) pay.findViewById(R.id.pay_pwd);
		// The tries meet one refusal each, in order: an empty password, a wrong password, then the
		// right password on a card whose 96.30 balance is below 184.00.
		String[][] tries = { { "", "请输入密码" }, { "111111", "卡号或密码错误" }, { "123456", "卡内余额不足" } };
		for (String[] attempt : tries) {
			password.setText(attempt[0]);
			tap(pay.findViewById(R.id.pay_sub));
			settle();
			assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
		}
		((EditText) pay.findViewById(R.id.pay_card_num)).setText("6231000000000000037");
		settle();
		assertEquals("余额:￥320.00", text(pay, R.id.nel_yika_balance_tv));
		password.setText("112233");
		tap(pay.findViewById(R.id.pay_sub));
		settle();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The paid screen gets the order id "2", because u1 already has order 1.
		assertEquals("2", started(pay, CommunityPayOkActivity.class).getStringExtra("orderIds"));
		// The third card (index 2) is the one paid with. Its balance in fen drops from 32000 to
		// 32000 − 18400 = 13600.
		JSONObject card = (JSONObject) Backend.data("ecard").getJSONArray("cards").get(2);
		assertEquals(13600, card.getIntValue("balance"));
		// Order 2 sits at index 1 of the orders. Its status moves from 1 to 2, and the pay gate
		// recorded for this e-card payment is "3".
		assertEquals("2", CartHandlers.orders().getJSONObject(1).getString("order_status"));
		assertEquals("3", CartHandlers.orders().getJSONObject(1).getString("pay_gate"));
	}

	@Test
	public void webPayPageOpensUnionPayLeavesItUnpaidAndABankCardPaysIt() throws Exception {
		NelPayActivity cashier = cashier();
		tap(cashier.findViewById(R.id.nel_pay_yifutongpay_ll));
		settle();
		// The web form is shown inside the cashier. Its request message is taken as the first key
		// of the pay store's orders, and the test fetches the page itself with that key.
		WebView web = (WebView) cashier.findViewById(R.id.sub_form_fragment_webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		String reqMsg = Backend.data("pay").getJSONObject("orders").keySet().iterator().next();
		String page = PayPage.open(Backend.url("webpay/page"), "REQMSG=" + reqMsg);
		assertTrue(page.contains("金额：184.00元"));
		// The tap leaves the request unpaid ("0"), and 返回 hides the web view again.
		PayPage.tap(web, page, "银联手机支付"); // UnionPay's app is not there: nothing is paid
		assertEquals("0", PayHandlers.find(reqMsg).getString("paid"));
		PayPage.tap(web, page, "返回");
		assertEquals(View.GONE, web.getVisibility());

		// paying again from the order list, whose screen hands the extras on so; UnionPay's "success"
		// goes to order/chinaPayNotice, whose page tells the order is still unpaid
		String code = CartHandlers.orders().getJSONObject(1).getString("order_code");
		MallWebView4PayActivity again = open(MallWebView4PayActivity.class, new Intent().putExtra("orderCode", code)
				.putExtra("goodsName", "大连鲍鱼").putExtra("totalAmount", "184.00")
				.putExtra("webURL", Backend.url("webpay/page")).putExtra("REQMSG", reqMsg));
		web = (WebView) again.findViewById(R.id.pay_webview);
		PayPage.tap(web, page, "银联手机支付");
		// onActivityResult is not public, so reflection calls it with a success result, the way
		// the payment app's answer would arrive.
		Method result = MallWebView4PayActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(again, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		settle();
		// The success answer alone shows no toast and keeps the screen open. The order stays at
		// status 1 until the page itself is paid.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
		assertEquals("1", CartHandlers.orders().getJSONObject(1).getString("order_status"));

		// Submitting a card number on the page and tapping 完成 pays the order. The paid screen gets
		// the order code, and the status becomes 2.
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		PayPage.tap(web, page, "完成");
		assertEquals(code, started(again, MallPayOkActivity.class).getStringExtra("orderCode"));
		assertEquals("2", CartHandlers.orders().getJSONObject(1).getString("order_status"));
	}

	@Test
	public void aWalletThatHoldsTheAmountPaysAtOnceAndTheResultScreenShowsThePayment() throws Exception {
		// The wallet is kept in fen: 20000 covers 18400, so the other pay ways hide, and 20000 −
		// 18400 leaves the 1600 checked at the end.
		Backend.data("assets").getJSONObject("accounts").getJSONObject("u1").put("wallet", "20000");
		NelPayActivity cashier = cashier();
		assertEquals(View.GONE, cashier.findViewById(R.id.nel_pay_other_paygate_ll).getVisibility());
		tap(cashier.findViewById(R.id.nel_pay_psnaccount_btn));
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the paid screen opens 2 s after the answer
		// The paid screen shows the consignee and delivery address of the order's point, and the
		// 184.00 paid.
		CommunityPayOkActivity done = open(CommunityPayOkActivity.class, started(cashier, CommunityPayOkActivity.class));
		assertEquals("付款成功，我们会尽快为您安排！", text(done, R.id.show_pay_status_tv));
		assertEquals("王明", text(done, R.id.mall_order_info_consignee_name_tv));
		assertEquals("13800000001", text(done, R.id.mall_order_info_consignee_phone_tv));
		assertEquals("大连星海花园3号楼2单元501", text(done, R.id.mall_order_info_point_address_tv));
		assertEquals("￥184.00", text(done, R.id.nel_pay_ok_paymoney_tv));
		assertEquals("1600", Backend.data("assets").getJSONObject("accounts").getJSONObject("u1").getString("wallet"));
	}

	@Test
	public void redBagsOfTheMeTabShowTheUsableOnesTheHistoryAndTheInstructions() throws Exception {
		CenterPageActivity me = open(CenterPageActivity.class, new Intent());
		tap(me.findViewById(R.id.red_bag_lin));
		RedBagHomeActivity bags = open(RedBagHomeActivity.class, started(me, RedBagHomeActivity.class));
		assertEquals("新人红包,满150减20,满300减50", texts(bags, R.id.redbag_type_tv));
		// Prices are shown as floats, and the history lists the used or expired bags after settle.
		assertEquals("10.0,20.0,50.0", texts(bags, R.id.redbag_price_tv));
		assertEquals("3", text(bags, R.id.redbag_overtime));
		tap(bags.findViewById(R.id.redbag_history));
		settle();
		assertEquals("5元红包,春节红包", texts(bags, R.id.redbag_type_tv));
		// The validity period of the second history row.
		assertEquals("使用期限2015-02-01 - 2015-02-28", texts(bags, R.id.redbag_date_tv).split(",")[1]);
		tap(bags.findViewById(R.id.nel_title_right_tv));
		RedBagInstruction help = open(RedBagInstruction.class, started(bags, RedBagInstruction.class));
		assertEquals("使用说明", text(help, R.id.title_bar2_textview));
	}

	/** Runs the call as the page does, on the WebView's JavaScript thread. */
	private static <T> T fromPage(Callable<T> call) throws Exception {
		// Each call gets a new single-thread executor and blocks on get, so the bridge method runs
		// off the main thread. Any exception from it comes back wrapped in ExecutionException.
		return Executors.newSingleThreadExecutor().submit(call).get();
	}

	@Test
	public void redBagPageLoadsWithItsBridgeThatAnswersSharesAndOpensLinks() throws Exception {
		// The start data reports version 2.31, and the first-start flag is cleared before the
		// start screen is built from the launcher intent.
		Backend.data("start").getJSONObject("versionCheckVO").put("latestVersionNo", "2.31");
		Session.getInstance().setIsFristStart("isFrist", false);
		StartActivity start = Robolectric.buildActivity(StartActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.wellaza.android.bodl")).setup().get();
		BackendHelper.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		HomePageActivity home = open(HomePageActivity.class, started(start, HomePageActivity.class));
		((GuideGallery) home.findViewById(R.id.paper_adview)).performItemClick(null, 1, 1); // 连e早报
		NelWebViewActivity page = open(NelWebViewActivity.class, started(home, NelWebViewActivity.class));
		WebView web = (WebView) page.findViewById(R.id.web_page_webview);
		// The object the page reaches under the name RemoteInvokeService.
		RemoteInvokeService bridge = (RemoteInvokeService) shadowOf(web).getJavascriptInterface("RemoteInvokeService");
		assertEquals("2.31", fromPage(bridge::sendVersionNumber));
		Session session = Session.getInstance();
		// sendToken joins the token and the session id with &&&.
		assertEquals(session.getToken() + "&&&" + session.getSessionId(), fromPage(bridge::sendToken));
		fromPage(() -> {
			// The calls run in order on one bridge thread. Each linkView starts a screen, so two
			// screens end up pending.
			bridge.redbagShare("抢红包", "新人红包等你来拿", "", "http://news.service.example/redbag");
			bridge.linkView("goodsId@3");
			bridge.linkView("mallCat3@2@1");
			return null;
		});
		assertEquals("新人红包等你来拿", OnekeyShare.lastShown.text);
		Intent list = started(page, CommunityListActivity.class); // the last one first
		// mallCat3@2@1 gives the list screen category 2 and trader 1, and goodsId@3 gives the
		// detail screen good 3.
		assertEquals("2", list.getStringExtra("catId"));
		assertEquals("1", list.getStringExtra("traderId"));
		assertEquals("3", started(page, CommunityGoodsDescActivity.class).getStringExtra("goodId"));
	}

	@Test
	public void alipayAnswersThatNothingIsPaidAndCanBeTriedAgain() throws Exception {
		NelPayActivity cashier = cashier();
		tap(cashier.findViewById(R.id.nel_pay_alipay_ll));
		// The Alipay route answers that nothing is paid. A second tap sends the request again, and
		// waiting for the second toast confirms it.
		toast("支付失败");
		tap(cashier.findViewById(R.id.nel_pay_alipay_ll));
		BackendHelper.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// After two failed tries the order is still at status 1.
		assertEquals("1", CartHandlers.orders().getJSONObject(1).getString("order_status"));
	}

	@Test
	public void aRefusedAlipayRequestIsSentAgainOnTheNextTap() throws Exception {
		NelPayActivity cashier = cashier();
		CartHandlers.orders().getJSONObject(1).put("order_status", "3"); // cancelled meanwhile
		tap(cashier.findViewById(R.id.nel_pay_alipay_ll));
		toast("订单已支付或已取消");
		tap(cashier.findViewById(R.id.nel_pay_alipay_ll));
		BackendHelper.waitFor(() -> ShadowToast.shownToastCount() == 2);
		// The refusal does not block the button: the next tap sends the request again and gets the
		// same refusal.
		assertEquals("订单已支付或已取消", ShadowToast.getTextOfLatestToast());
	}
}
