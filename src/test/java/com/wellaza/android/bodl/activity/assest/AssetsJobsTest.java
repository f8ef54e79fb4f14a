/*
 * Tests the assets, balance, bank-card and wallet screens against a fresh backend logged in as u1.
 * account() reads u1's stored account, so tests can edit it or check what a screen changed. back
 * replays the lifecycle a screen goes through when the one above it finishes, and size leaves
 * footer rows out of list counts. Web payments go through PayPage, which opens the
 * WebViewActivity's page, submits form fields and taps links. The wallet test starts from the
 * cashier CashierJobsTest builds and feeds a payment-plugin result by calling WebViewActivity's
 * onActivityResult through reflection.
 */
package com.wellaza.android.bodl.activity.assest;

import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.shows;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.community.CashierJobsTest;
import com.wellaza.android.bodl.activity.more.WalletActivity;
import com.wellaza.android.bodl.activity.more.WalletBillActivity;
import com.wellaza.android.bodl.activity.more.WalletChoiceActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderInfoActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PayHandlers;

@RunWith(AppTestRunner.class)
public class AssetsJobsTest {
	@Before
	public void startBackend() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
	}

	private static JSONObject account() {
		// The backend's account record for u1. Edits to it change later replies, as removing the
		// balance shows.
		return Backend.data("assets").getJSONObject("accounts").getJSONObject("u1");
	}

	/** The screen comes back to the front (the one above it has finished). */
	private static void back(ActivityController<?> screen) {
		// The full order Android runs for a screen coming back to the front, so any reload tied to
		// restart, start or resume runs.
		screen.pause().stop().restart().start().resume();
	}

	private static int size(ListView list) {
		// getCount includes footer rows. For example, ten data rows plus a loading footer gives 11
		// - 1 = 10.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void assetsTabShowsBalanceAndCardCount() throws Exception {
		AssestPageActivity assets = open(AssestPageActivity.class);
		shows(assets, R.id.user_balance_text, "123.45元");
		shows(assets, R.id.user_cards_text, "共2张");
		account().remove("balance"); // the reply then holds no balance
		// An account reply with no balance shows as zero, formatted "0.00元".
		shows(open(BalancePageActivity.class), R.id.user_balance_text, "0.00元");
	}

	@Test
	public void topUpOnTheWebPaymentPage() throws Exception {
		AssestPageActivity assets = open(AssestPageActivity.class);
		tap(assets, R.id.user_balance_view);
		// Kept as a controller, not just an activity, so back() can replay its return to the front
		// after the web page finishes.
		ActivityController<BalancePageActivity> balance = Robolectric.buildActivity(BalancePageActivity.class,
				next(assets, BalancePageActivity.class)).setup();
		shows(balance.get(), R.id.user_balance_text, "123.45元");
		tap(balance.get(), R.id.user_Recharge_view);
		CashPageActivity cash = follow(balance.get(), CashPageActivity.class);
		((EditText) cash.findViewById(R.id.cash_page_view_edit)).setText("20元");
		// An amount with a unit suffix is refused before any web page opens.
		tap(cash, R.id.cash_btn);
		assertEquals("您输入的金额不合法", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.cash_page_view_edit)).setText("20");
		tap(cash, R.id.cash_btn);
		WebViewActivity web = follow(cash, WebViewActivity.class);
		String page = PayPage.open(web);
		assertTrue(page, page.contains("账户充值") && page.contains("金额：20.00元"));
		// A short card number is refused on the page, and the page stays open for another try.
		page = PayPage.submit(page, "cardNo", "6225 8800");
		assertTrue(page, page.contains("卡号有误"));
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		assertTrue(page, page.contains("支付成功"));
		// Tapping the page's return link finishes the web screen.
		PayPage.tap((WebView) web.findViewById(R.id.pay_webview), page, "返回");
		assertTrue(web.isFinishing());
		back(balance);
		// 123.45 plus the 20 paid gives 143.45.
		shows(balance.get(), R.id.user_balance_text, "143.45元");
		// The newest detail stores the 20 entered as "2000", the amount times 100.
		assertEquals("2000", account().getJSONArray("details").getJSONObject(0).getString("ATXAMOUNT"));
	}

	@Test
	public void incomeAndExpenseTabsListAndPage() throws Exception {
		BalancePageActivity balance = open(BalancePageActivity.class);
		tap(balance, R.id.user_balance_view);
		PaymentPageActivity payments = follow(balance, PaymentPageActivity.class);
		ListView list = (ListView) payments.findViewById(R.id.payment_list);
		// The first page holds ten rows, not counting the loading footer.
		BackendHelper.waitFor(() -> size(list) == 10);
		assertEquals("消费", text(row(list, 0), R.id.payment_item_type));
		assertEquals("2015-06-01 10:00:00", text(row(list, 0), R.id.payment_item_date));
		assertEquals("余额：123.45", text(row(list, 0), R.id.payment_item_balance));
		// the footer row is in sight: the next page
		scrollToEnd(list);
		// The second page adds one row, and the footer is removed because nothing more is left to
		// load.
		BackendHelper.waitFor(() -> size(list) == 11);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("充值", text(row(list, 10), R.id.payment_item_type));

		// Tapping the title opens the type chooser; picking expense reloads the list with only
		// outgoing types.
		tap(payments, R.id.payment_title_text);
		tap(payments, R.id.payment_choice_pay_view);
		BackendHelper.waitFor(() -> texts(list, R.id.payment_item_type).equals("消费,消费,转账,提现,消费,消费"));
		// The title is read through the decor view and now names the chosen filter.
		assertEquals("支出", text(payments.getWindow().getDecorView(), R.id.payment_title_text));
		tap(payments, R.id.payment_title_text);
		tap(payments, R.id.payment_choice_income_view);
		BackendHelper.waitFor(() -> texts(list, R.id.payment_item_type).equals("退款,充值,退回,充值,充值"));
	}

	@Test
	public void bankCardsListBindAndUnbind() throws Exception {
		AssestPageActivity assets = open(AssestPageActivity.class);
		tap(assets, R.id.user_cards_view);
		ActivityController<CardsPageActivity> screen = Robolectric.buildActivity(CardsPageActivity.class,
				next(assets, CardsPageActivity.class)).setup();
		CardsPageActivity cards = screen.get();
		ListView deposit = (ListView) cards.findViewById(R.id.save_cards_list), credit = (ListView) cards.findViewById(R.id.credit_cards_list);
		// One deposit card and one credit card before binding.
		BackendHelper.waitFor(() -> deposit.getCount() == 1 && credit.getCount() == 1);
		assertEquals("浦发银行", texts(deposit, R.id.item_card_name));
		assertEquals("尾号：0001", texts(deposit, R.id.item_card_last_num));
		assertEquals("尾号：8888", texts(credit, R.id.item_card_last_num));

		// bind: the web page takes the card
		tap(cards, R.id.bind_more_card);
		WebViewActivity web = follow(cards, WebViewActivity.class);
		String page = PayPage.open(web);
		// submit takes field name/value pairs: bank, card type and card number.
		page = PayPage.submit(page, "bank", "110", "cardType", "credit", "cardNo", "4367420000000077");
		assertTrue(page, page.contains("绑定成功"));
		PayPage.tap((WebView) web.findViewById(R.id.pay_webview), page, "返回");
		back(screen);
		// After the web screen finishes and the cards screen returns, the credit list grows from
		// one card to two.
		BackendHelper.waitFor(() -> credit.getCount() == 2);
		assertEquals("尾号：8888,尾号：0077", texts(credit, R.id.item_card_last_num));

		// unbind the deposit card with the payment password
		shadowOf(deposit).performItemClick(0);
		tap(cards, R.id.relieve_sub);
		assertEquals(View.VISIBLE, cards.findViewById(R.id.write_pwd_view).getVisibility());
		((EditText) cards.findViewById(R.id.user_pwd)).setText("pay123");
		tap(cards, R.id.write_yes);
		toast("解绑成功！");
		// The deposit list is hidden once it has no cards left.
		BackendHelper.waitFor(() -> deposit.getVisibility() == View.GONE);
		// One deposit card, one credit card and the newly bound card make three; unbinding one
		// leaves two.
		assertEquals(2, account().getJSONArray("cards").size());
	}

	@Test
	public void unbindRefusesAWrongPaymentPassword() throws Exception {
		CardsPageActivity cards = open(CardsPageActivity.class);
		ListView deposit = (ListView) cards.findViewById(R.id.save_cards_list);
		// Also waits for the load task to end, so the item click is not overtaken by a late
		// reload.
		BackendHelper.waitFor(() -> deposit.getCount() == 1 && !cards.isTaskRunning());
		shadowOf(deposit).performItemClick(0);
		tap(cards, R.id.relieve_sub);
		((EditText) cards.findViewById(R.id.user_pwd)).setText("pay124");
		tap(cards, R.id.write_yes);
		settle();
		assertNull(shadowOf(cards).getDialogById(0)); // the check's progress (BaseActivity's dialog 0) is taken down
		// After a wrong password nothing is removed, no toast appears, and the deposit card stays
		// listed.
		assertEquals(2, account().getJSONArray("cards").size());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(1, deposit.getCount());
	}

	@Test
	public void walletRechargeChoosesAPackageAndAPayMethod() throws Exception {
		NelPayActivity cashier = CashierJobsTest.cashier();
		shadowOf(cashier).clearNextStartedActivities(); // the checkout's start of the cashier
		tap(cashier, R.id.nel_pay_accountpay_ll);
		ActivityController<WalletActivity> screen = Robolectric.buildActivity(WalletActivity.class,
				next(cashier, WalletActivity.class)).setup();
		WalletActivity wallet = screen.get();
		// The wallet shows the account's 50.00 balance before any recharge.
		shows(wallet, R.id.wallet_balance, "50.00");
		ViewGroup packages = (ViewGroup) wallet.findViewById(R.id.nel_recharge_card_ll);
		assertEquals(2, packages.getChildCount());
		assertEquals("充50得55", text(packages.getChildAt(0), R.id.wallet_bill_item_show));
		// Tapping the first package opens the pay-method chooser with that package's price.
		tap(packages.getChildAt(0));
		WalletChoiceActivity choice = follow(wallet, WalletChoiceActivity.class);
		assertEquals("￥50", text(choice.getWindow().getDecorView(), R.id.wallet_choice_title_text_pay));
		tap(choice, R.id.wallet_pay_by_alipay); // Alipay never pays
		toast("支付失败");
		tap(choice, R.id.wallet_pay_by_wechat);
		// The WeChat option is not built; it only shows a toast.
		assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());

		// 现金: the e-card pay screen gets the order's REQMSG
		tap(choice, R.id.wallet_pay_by_one);
		// The e-card screen is started asynchronously after the order is created, hence the wait.
		BackendHelper.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
		Intent ecard = shadowOf(choice).getNextStartedActivity();
		assertEquals(ECardPayActivity.class.getName(), ecard.getComponent().getClassName());
		// PayHandlers.find looks up the order by its payMsg. The ¥50 package is stored as 5000,
		// the price times 100.
		assertEquals("5000", PayHandlers.find(ecard.getStringExtra("payMsg")).getString("amount"));

		// the web page: UnionPay's app pays nothing; a bank card pays
		tap(choice, R.id.wallet_pay_by_one_blue);
		WebViewActivity web = follow(choice, WebViewActivity.class);
		String page = PayPage.open(web);
		PayPage.tap((WebView) web.findViewById(R.id.pay_webview), page, "银联手机支付");
		// the plugin (here the test) reports success: the stand-in's page tells the order is unpaid
		Method result = WebViewActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(web, 10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		settle();
		assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
		// Despite the success report, the order found by REQMSG is still unpaid, and the web
		// screen stays open.
		assertEquals("0", PayHandlers.find(web.getIntent().getStringExtra("REQMSG")).getString("paid"));
		assertFalse(web.isFinishing());

		// Paying by bank card on the same page completes the order, and its return link closes the
		// web screen.
		page = PayPage.submit(page, "cardNo", "6225880000000001");
		PayPage.tap((WebView) web.findViewById(R.id.pay_webview), page, "返回");
		assertTrue(web.isFinishing());
		back(screen);
		// 50.00 plus the 55 the first package gives makes 105.00.
		shows(wallet, R.id.wallet_balance, "105.00");
	}

	@Test
	public void aPackageNoLongerSoldIsRefused() throws Exception {
		// Opened directly with rootJumpTo "0" rather than through the cashier.
		WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("rootJumpTo", "0"));
		shows(wallet, R.id.wallet_balance, "50.00");
		// Removes the first package from the backend after the screen has already shown it, so the
		// screen still offers a package the backend no longer sells.
		Backend.data("assets").getJSONArray("rechargeCards").remove(0);
		((ViewGroup) wallet.findViewById(R.id.nel_recharge_card_ll)).getChildAt(0).performClick();
		WalletChoiceActivity choice = follow(wallet, WalletChoiceActivity.class);
		tap(choice, R.id.wallet_pay_by_one_blue);
		toast("网络不给力，请稍候再试！");
		// After the refusal no payment screen is started.
		assertNull(shadowOf(choice).getNextStartedActivity());
	}

	@Test
	public void walletBillOpensTheLinkedMallOrder() throws Exception {
		WalletActivity wallet = open(WalletActivity.class, new Intent().putExtra("rootJumpTo", "0"));
		tap(wallet, R.id.nel_wallet_bill_ll);
		WalletBillActivity bill = follow(wallet, WalletBillActivity.class);
		ListView list = (ListView) bill.findViewById(R.id.nel_wallet_bill_lv);
		// Three bill entries, shown with signed amounts.
		BackendHelper.waitFor(() -> list.getCount() == 3);
		assertEquals("+12.00,-62.00,+100.00", texts(list, R.id.nel_wallet_bill_amount_tv));
		assertEquals("2015-06-01 18:30:00", text(row(list, 1), R.id.nel_wallet_bill_time_tv));
		// Entry 2 has no linked mall order, so tapping it starts nothing; entry 1 opens the order
		// screen with orderId "1".
		shadowOf(list).performItemClick(2);
		assertNull(shadowOf(bill).getNextStartedActivity());
		shadowOf(list).performItemClick(1);
		Intent order = shadowOf(bill).getNextStartedActivity();
		assertEquals(MallOrderInfoActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1", order.getStringExtra("orderId"));
	}
}
