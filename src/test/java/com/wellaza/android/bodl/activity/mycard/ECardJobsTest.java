/*
 * Tests the card screens end to end: listing, binding, activating, unbinding, buying, recharging,
 * detail and transactions, password change and retrieval, sharing, and input checks, against the
 * local backend with "u1" logged in before each test. Lists load on background tasks, so tests
 * wait on isTaskRunning or on a shown count before reading rows. Payments run through PayPage,
 * which fills in and submits the web payment form, then taps a link on the resulting page; results
 * are then read back from the backend's "ecard" data. The backend stores money in fen: a balance
 * of 9630 shows as 96.3 yuan.
 */
package com.wellaza.android.bodl.activity.mycard;

import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static com.wellaza.android.bodl.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ChoiceActivity;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.recharge.BalanceDetailedActivity;
import com.wellaza.android.bodl.activity.recharge.RechargeBalanceQueryActivity;
import com.wellaza.android.bodl.activity.recharge.RechargePageActivity;
import com.wellaza.android.bodl.activity.trader.TraderListPageActivity;
import com.wellaza.android.framework.utils.Code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(AppTestRunner.class)
public class ECardJobsTest {
	@Before
	public void startBackend() throws Exception {
		BackendHelper.start();
		// Logs in without the UI so every test starts with an account.
		BackendHelper.login("u1");
	}

	/**
	 * Scans the backend's card array for the matching number; get() throws if none matches, which
	 * fails the test.
	 */
	private static JSONObject card(String cardNum) {
		return Backend.data("ecard").getJSONArray("cards").stream().map(c -> (JSONObject) c)
				.filter(c -> c.getString("cardNum").equals(cardNum)).findFirst().get();
	}

	/** Pays the screen's order on the web payment page with a bank card, then taps the page's link. */
	private static void payOnThePage(Activity screen, String link) throws Exception {
		// Submits the bank card number on the page the screen opened and gets back the page shown
		// after payment.
		String page = PayPage.submit(PayPage.open(screen), "cardNo", "6222020200112233445");
		// WebViewActivity hosts its payment page in pay_webview; the other screen used here,
		// ECardWebViewActivity, hosts its page in e_card_webview.
		PayPage.tap(screen.findViewById(screen instanceof WebViewActivity ? R.id.pay_webview : R.id.e_card_webview), page, link);
	}

	/**
	 * Waits for the list's loading task to end so counts and rows are filled before a test reads
	 * them.
	 */
	private static MyEcardListPageActivity myCards() throws Exception {
		MyEcardListPageActivity list = open(MyEcardListPageActivity.class);
		BackendHelper.waitFor(() -> !list.isTaskRunning());
		return list;
	}

	@Test
	public void myCardsListElectronicAndPhysicalCards() throws Exception {
		ChoiceActivity hub = open(ChoiceActivity.class);
		tap(hub, R.id.yi_card_view);
		MyEcardListPageActivity list = follow(hub, MyEcardListPageActivity.class);
		// The electronic card count label reads "(2)" once loading is done.
		BackendHelper.waitFor(() -> "(2)".equals(text(list, R.id.electron_card_num)));
		ListView electronic = list.findViewById(R.id.electron_card_list);
		assertEquals("6231000000000000011", text(row(electronic, 0), R.id.my_electron_card_list_item_code));
		assertEquals("200", text(row(electronic, 1), R.id.my_electron_card_list_item_money));
		// The physical-card button switches to that list, which must then be visible with its own
		// count.
		tap(list, R.id.entity_card_btn);
		assertEquals(View.VISIBLE, list.findViewById(R.id.entity_card_list_view).getVisibility());
		assertEquals("(1)", text(list, R.id.entity_card_num));
		ListView physical = list.findViewById(R.id.entity_card_list);
		assertEquals("6231000000000000037", text(row(physical, 0), R.id.my_entity_card_list_item_code));
	}

	@Test
	public void bindActivateAndUnbindCards() throws Exception {
		MyEcardListPageActivity list = myCards();
		tap(list, R.id.electron_card_list_add_btn);
		ECardBindActivity bind = follow(list, ECardBindActivity.class);
		type(bind, R.id.bind_view_num_edittext, "6231000000000000052");
		type(bind, R.id.bind_view_much_edittext, "000000");
		tap(bind, R.id.bind_view_bind_btn);
		// A wrong card password is refused; the same screen then accepts the right one, finishes,
		// and the card is bound to "u1".
		toast("卡号或密码错误");
		type(bind, R.id.bind_view_much_edittext, "246810");
		tap(bind, R.id.bind_view_bind_btn);
		toast("绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals("u1", card("6231000000000000052").getString("boundTo"));

		tap(list, R.id.entity_card_list_add_btn);
		bind = follow(list, ECardBindActivity.class);
		type(bind, R.id.bind_view_num_edittext, "6231000000000000045");
		type(bind, R.id.bind_view_much_edittext, "888888");
		tap(bind, R.id.bind_view_bind_btn);
		// Binding a physical card opens activation, where the new six-digit password is typed
		// twice.
		ECardActivateActivity activate = follow(bind, ECardActivateActivity.class);
		type(activate, R.id.act_view_num_edittext, "135790");
		type(activate, R.id.act_again_view_much_edittext, "135790");
		tap(activate, R.id.act_view_act_btn);
		toast("您的卡片已经成功激活");
		// Activation returns to the card list, which must reload to show two physical cards.
		MyEcardListPageActivity cards = follow(activate, MyEcardListPageActivity.class);
		BackendHelper.waitFor(() -> "(2)".equals(text(cards, R.id.entity_card_num)));
		assertEquals("135790", card("6231000000000000045").getString("pwd"));

		ListView physical = cards.findViewById(R.id.entity_card_list);
		// Called directly with a null view to open the drop-down menu on row 0, the card listed
		// first before this test's binding.
		cards.onItemLongClick(physical, null, 0, 0);
		View menu = row(physical, 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.my_entity_card_down_view).getVisibility());
		tap(menu.findViewById(R.id.my_entity_card_list_item_bind_or_not));
		toast("解绑成功");
		BackendHelper.waitFor(() -> "(1)".equals(text(cards, R.id.entity_card_num)));
		// Unbinding sets that card's "boundTo" to an empty string, and the count drops back to
		// one.
		assertEquals("", card("6231000000000000037").getString("boundTo"));
	}

	@Test
	public void buyCardsAndRechargeACardThroughThePaymentPage() throws Exception {
		MyEcardListPageActivity list = myCards();
		tap(list, R.id.electron_card_list_buy_btn);
		ECardPageActivity buy = follow(list, ECardPageActivity.class);
		tap(buy, R.id.e_card_buy_view_two_hundred_text);
		tap(buy, R.id.e_card_buy_view_up_btn);
		tap(buy, R.id.e_card_buy_view_buy_btn);
		ECardWebViewActivity pay = follow(buy, ECardWebViewActivity.class);
		JSONObject order = Backend.data("ecard").getJSONObject("orders").getJSONObject(pay.getIntent().getStringExtra("orderNo"));
		// The order records a count of 2 and an amount of 20000 for the chosen face value.
		assertEquals(2, order.getIntValue("count"));
		assertEquals(20000, order.getIntValue("amount"));
		payOnThePage(pay, "完成");
		toast("够买成功");
		assertTrue(pay.isFinishing());
		MyEcardListPageActivity cards = myCards();
		// Two bought cards on top of the two listed before give four.
		assertEquals("(4)", text(cards, R.id.electron_card_num));

		// Works on the list opened at the start, so the recharge screen is followed from that
		// instance.
		ListView electronic = list.findViewById(R.id.electron_card_list);
		list.onItemLongClick(electronic, null, 0, 0);
		tap(row(electronic, 0).findViewById(R.id.my_electron_card_list_item_recharge));
		ECardPageActivity recharge = follow(list, ECardPageActivity.class);
		assertEquals("在线充值", text(recharge, R.id.e_card_page_title_textview));
		type(recharge, R.id.e_card_recharge_view_much_edittext, "50");
		tap(recharge, R.id.e_card_recharge_view_recharge_btn);
		pay = follow(recharge, ECardWebViewActivity.class);
		payOnThePage(pay, "完成");
		assertTrue(pay.isFinishing());
		// A 50 yuan recharge adds 5000 fen to the starting 9630.
		assertEquals(9630 + 5000, card("6231000000000000011").getIntValue("balance"));
	}

	@Test
	public void cardDetailShowsQrCodeBalanceAndPagedTransactions() throws Exception {
		MyEcardListPageActivity list = myCards();
		ListView electronic = list.findViewById(R.id.electron_card_list);
		electronic.performItemClick(row(electronic, 0), 0, 0);
		MyECardDescActivity desc = follow(list, MyECardDescActivity.class);
		// The 9630 fen balance shows as 96.3.
		BackendHelper.waitFor(() -> "96.3".equals(text(desc, R.id.my_ecard_go_desc_money)));
		assertNotNull(((BitmapDrawable) ((ImageView) desc.findViewById(R.id.code_image)).getDrawable()).getBitmap());
		tap(desc, R.id.my_ecard_money_view);
		ECardBalancePageActivity balance = follow(desc, ECardBalancePageActivity.class);
		assertEquals("余额：96.3", text(balance, R.id.card_balance));
		ListView rows = balance.findViewById(R.id.balance_detail_list_view);
		BackendHelper.waitFor(() -> rows.getAdapter().getCount() == 11); // 10 and the footer
		assertEquals("老菜馆", text(row(rows, 0), R.id.use_fun));
		// Scrolling to the end loads the next page; the wait requires the count to stay 11 with
		// row 10 now a recharge entry.
		scrollToEnd(rows);
		BackendHelper.waitFor(() -> rows.getAdapter().getCount() == 11 && !balance.isTaskRunning()
				&& "充值".equals(text(row(rows, 10), R.id.money_type)));
		assertEquals("200.00", text(row(rows, 10), R.id.money_num));
	}

	@Test
	public void changeTheCardPasswordAndRetrieveItBySms() throws Exception {
		// Builds the detail screen directly for one card; the "flag" extra is passed as "1".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyECardDescActivity.class)
				.putExtra("cardNum", "6231000000000000011").putExtra("flag", "1");
		MyECardDescActivity desc = Robolectric.buildActivity(MyECardDescActivity.class, intent).setup().get();
		tap(desc, R.id.e_card_desc_title_bar_change_pwd);
		ECardChangePwdActivity change = follow(desc, ECardChangePwdActivity.class);
		// The change screen arrives with the card number filled in.
		assertEquals("6231000000000000011", text(change, R.id.change_pwd_view_num_edittext));
		type(change, R.id.change_pwd_view_old_pwd_edittext, "123456");
		type(change, R.id.change_pwd_view_new_pwd_edit, "777777");
		type(change, R.id.change_pwd_view_new_pwd_again_edit, "777777");
		tap(change, R.id.change_pwd_view_recharge_btn);
		toast("修改成功");
		assertTrue(change.isFinishing());
		assertEquals("777777", card("6231000000000000011").getString("pwd"));

		MyEcardListPageActivity list = myCards();
		tap(list, R.id.buy_e_card);
		// The menu button shows a popup window; the latest one is fetched from the application
		// shadow to tap its password item.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.nel_myecard_modify_pwd_ll));
		ECardForgetPwdActivity forget = follow(list, ECardForgetPwdActivity.class);
		type(forget, R.id.e_card_code_edit, "6231000000000000011");
		type(forget, R.id.code_edit, "0000");
		tap(forget, R.id.clean_edit_btn);
		// The clear button empties the code field.
		assertEquals("", text(forget, R.id.code_edit));
		// The code the screen asks for is the one Code currently holds.
		type(forget, R.id.code_edit, Code.getInstance().getCode());
		tap(forget, R.id.activate_sub);
		toast("密码已经成功发送到您绑定的手机");
		follow(forget, MyEcardListPageActivity.class);
		// The backend stores the SMS sent to the bound phone; it ends with the password set
		// earlier in this test.
		assertTrue(Backend.data("ecard").getJSONObject("sms").getString("13800000000").endsWith("777777"));
	}

	@Test
	public void shareAnElectronicCardAndOpenTheSignedMerchants() throws Exception {
		MyEcardListPageActivity list = myCards();
		ListView electronic = list.findViewById(R.id.electron_card_list);
		// Opens the drop-down menu on row 1.
		list.onItemLongClick(electronic, null, 1, 1);
		View menu = row(electronic, 1);
		// Row 0's menu stays hidden, so only the pressed row's menu is open.
		assertEquals(View.GONE, row(electronic, 0).findViewById(R.id.my_electron_card_down_view).getVisibility());
		tap(menu.findViewById(R.id.my_electron_card_list_item_share));
		// The share text carries the card number, its password and face value.
		assertTrue(OnekeyShare.lastShown.text.contains("卡号 :6231000000000000029密码：654321面值200元"));

		tap(list, R.id.buy_e_card);
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.nel_myecard_sign_trader_ll));
		TraderListPageActivity traders = follow(list, TraderListPageActivity.class);
		ListView rows = traders.findViewById(R.id.trader_list);
		// The merchant list loads asynchronously; its adapter is null until then, and more than
		// one row means data arrived.
		BackendHelper.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
	}

	@Test
	public void rechargeCentreTopsUpACardAndQueriesItsBalance() throws Exception {
		RechargePageActivity centre = open(RechargePageActivity.class);
		type(centre, R.id.card_num_edittext, "6231000000000000045");
		type(centre, R.id.recharge_much_edittext, "12.5");
		tap(centre, R.id.recharge_btn);
		// The number typed first belongs to a card the centre refuses as not activated, before any
		// payment page opens.
		toast("此卡未激活");
		type(centre, R.id.card_num_edittext, "6231000000000000011");
		tap(centre, R.id.recharge_btn);
		WebViewActivity pay = follow(centre, WebViewActivity.class);
		payOnThePage(pay, "返回");
		assertTrue(pay.isFinishing());
		// 12.5 yuan adds 1250 fen to 9630.
		assertEquals(9630 + 1250, card("6231000000000000011").getIntValue("balance"));

		tap(centre, R.id.recharge_balance_text);
		RechargeBalanceQueryActivity query = follow(centre, RechargeBalanceQueryActivity.class);
		assertEquals("6231000000000000011", text(query, R.id.query_card_num_edittext));
		type(query, R.id.query_pwdedittext, "000000");
		tap(query, R.id.query_btn);
		// A wrong password still opens the result screen, which shows the error toast and finishes
		// itself.
		BalanceDetailedActivity wrong = follow(query, BalanceDetailedActivity.class);
		toast("卡号密码错误");
		assertTrue(wrong.isFinishing());
		type(query, R.id.query_pwdedittext, "123456");
		tap(query, R.id.query_btn);
		BalanceDetailedActivity balance = follow(query, BalanceDetailedActivity.class);
		// 9630 plus 1250 fen is 10880, shown as 108.80 yuan.
		BackendHelper.waitFor(() -> "余额：108.80元".equals(text(balance, R.id.card_balance)));
		ListView rows = balance.findViewById(R.id.balance_detail_list_view);
		BackendHelper.waitFor(() -> rows.getAdapter().getCount() == 11);
		// The recharge just made is the first row.
		assertEquals("12.50", text(row(rows, 0), R.id.money_num));
	}

	@Test
	public void inputMistakesAreCaughtBeforeAnyRequest() throws Exception {
		// An empty card number extra opens the bind screen with no number filled in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ECardBindActivity.class).putExtra("cardNum", "");
		ECardBindActivity bind = Robolectric.buildActivity(ECardBindActivity.class, intent).setup().get();
		type(bind, R.id.bind_view_num_edittext, "623100000000000005");
		type(bind, R.id.bind_view_much_edittext, "246810");
		tap(bind, R.id.bind_view_bind_btn);
		// The typed number has 18 digits, one short of the 19 required.
		assertEquals("请输入正确的19位壹卡卡号", ShadowToast.getTextOfLatestToast());
		ECardActivateActivity activate = open(ECardActivateActivity.class);
		type(activate, R.id.act_view_num_edittext, "12345");
		type(activate, R.id.act_again_view_much_edittext, "12345");
		tap(activate, R.id.act_view_act_btn);
		assertEquals("请输入6位数字新密码", ShadowToast.getTextOfLatestToast());
		// Neither refusal started a background request.
		assertFalse(bind.isTaskRunning() || activate.isTaskRunning());
	}

	@Test
	public void aRechargeOfYuanAndFenIsPaidToTheFen() throws Exception {
		RechargePageActivity centre = open(RechargePageActivity.class);
		type(centre, R.id.card_num_edittext, "6231000000000000011");
		type(centre, R.id.recharge_much_edittext, "37.85"); // sent as 3784.9998
		tap(centre, R.id.recharge_btn);
		WebViewActivity pay = follow(centre, WebViewActivity.class);
		assertTrue(PayPage.open(pay).contains("金额：37.85元"));
		payOnThePage(pay, "返回");
		// The balance grows by exactly 3785 fen, not 3784, despite the fractional amount in the
		// request.
		assertEquals(9630 + 3785, card("6231000000000000011").getIntValue("balance"));
	}
}
