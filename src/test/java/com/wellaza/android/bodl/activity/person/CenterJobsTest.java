/*
 * Robolectric tests that drive the Me tab and the screens it opens against a backend started
 * afresh for each test, checking both what the screens show and what the backend data holds
 * afterwards. setUp logs the same user in on the backend and in the app's Session, marks the
 * network online and builds the tab. The tab's controller and activity stay in fields, so tests
 * can cycle its lifecycle or click its entries. Each test clicks a view, gets the started screen
 * with follow or the open helper, waits with waitFor for answers that arrive asynchronously, and
 * then asserts on texts, toasts and backend JSON.
 */
package com.wellaza.android.bodl.activity.person;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.online;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.VersionUpgradeActivity;
import com.wellaza.android.bodl.activity.address.NelAddresManageActivity;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.more.AboutJaldaLinActivity;
import com.wellaza.android.bodl.activity.more.HelpPageActivity;
import com.wellaza.android.bodl.activity.more.UserMsgActivity;
import com.wellaza.android.bodl.activity.pay.WebView4PayActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.activity.person.order.OrderListActivity;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageListActivity;
import com.wellaza.android.bodl.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.bodl.manager.Session;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The Me tab (CenterPageActivity) and what it opens, logged in as u1 (张三): its messages, bills
 * (data/center.json), collections (data/collection.json) and the settings page.
 */
@RunWith(AppTestRunner.class)
public class CenterJobsTest {
	/**
	 * Kept beside the activity so a test can take the tab through pause, stop, restart and resume,
	 * after which it shows its counts afresh.
	 */
	private ActivityController<CenterPageActivity> tab;
	private CenterPageActivity me;

	/**
	 * Runs before every test, so each one starts from the seeded backend data and not from what an
	 * earlier test changed.
	 */
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		// The backend login returns two values, which the session login below takes as its fourth
		// and fifth arguments; the session is filled before the tab is built.
		String[] s = Backend.login("u1");
		Session.getInstance().login("张三", "13800000000", "u1", s[0], s[1], "", "天天好心情", "1", "1", "");
		// the Me tab fetches its counts only on a network it can name (Robolectric's has no name)
		online(true);
		tab = Robolectric.buildActivity(CenterPageActivity.class).setup();
		me = tab.get();
	}

	@Test
	public void meShowsTheAccountAndItsCountsAndEachEntryOpensItsScreen() throws Exception {
		// The four counts arrive asynchronously, so the test waits for all of them together before
		// reading the fixed fields below; the message badge, for example, must read 2 first.
		waitFor(() -> "2".equals(text(me, R.id.center_title_num)) && "1".equals(text(me, R.id.my_group_form_much))
				&& "0".equals(text(me, R.id.my_market_form_much)) && "2".equals(text(me, R.id.my_sub_much)));
		assertEquals("张三", text(me, R.id.user_neckname));
		assertEquals("个性签名：天天好心情", text(me, R.id.user_sign));
		assertEquals("0", text(me, R.id.my_spot_form_much));
		assertEquals("1", text(me, R.id.my_spot_much));

		// Each pair maps an entry view id to the screen class its click must start; the casts
		// below rely on index 0 holding an Integer id and index 1 a Class. Both order entries
		// start one class and both voucher entries another, so only the started class name is
		// checked here, not the extras.
		Object[][] entries = { { R.id.center_title_image, MessageListActivity.class },
				{ R.id.my_center_View, UserMsgActivity.class }, { R.id.my_group_form, OrderListActivity.class },
				{ R.id.my_spot_form, OrderListActivity.class }, { R.id.my_market_form, MallOrderListActivity.class },
				{ R.id.my_group, VoucherPackageListActivity.class }, { R.id.my_spot, VoucherPackageListActivity.class },
				{ R.id.my_sub, CenterPaymentListActivity.class }, { R.id.my_coll, CollectionListActivity.class },
				{ R.id.le_my_address_rl, NelAddresManageActivity.class }, { R.id.red_bag_lin, RedBagHomeActivity.class } };
		for (Object[] entry : entries) {
			me.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
			// only the screen started by its own click.
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void readingAMessageMarksItReadAndDeletingSelectedOnesRemovesThem() throws Exception {
		MessageListActivity list = open(R.id.center_title_image, MessageListActivity.class);
		ListView rows = list.findViewById(R.id.message_list);
		// texts joins the row names in order with commas, so this checks both the three messages
		// and their order.
		waitFor(() -> "退款成功,壹卡充值到账,订单支付成功".equals(texts(rows, R.id.msg_list_item_name)));
		assertEquals("2015-05-20 10:11", text(row(rows, 0), R.id.msg_list_item_date));

		// Tapping the first row opens its detail; reading it is what lowers the tab's badge from 2
		// to 1 below.
		rows.performItemClick(row(rows, 0), 0, 0);
		MessageDescActivity desc = follow(list, MessageDescActivity.class);
		waitFor(() -> "退款成功".equals(text(desc, R.id.msg_desc_name)));
		assertEquals("2015-05-20 10:11", text(desc, R.id.msg_desc_date));
		assertEquals("老虎滩海洋公园门票一张已退款190.00元。", text(desc, R.id.msg_desc));
		// Cycling the tab through stop, restart and resume makes it show its badge afresh; the
		// count falls from 2 to 1 because one message has now been read.
		tab.pause().stop().restart().resume();
		waitFor(() -> "1".equals(text(me, R.id.center_title_num)));

		// The title's delete icon switches the list into selection mode, with a check box on each
		// row.
		list.findViewById(R.id.msg_title_del_image).performClick();
		((CheckBox) row(rows, 1).findViewById(R.id.msg_list_item_check)).setChecked(true);
		// With only the middle row ticked, the delete removes that one of three, leaving two
		// names, and the bottom bar (btn_view) is hidden again.
		list.findViewById(R.id.msg_del_btn).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("退款成功,订单支付成功", texts(rows, R.id.msg_list_item_name));
		assertEquals(View.GONE, list.findViewById(R.id.btn_view).getVisibility());
		// Opening the list afresh from the tab shows that the deletion reached the backend, not
		// only the adapter.
		ListView again = open(R.id.center_title_image, MessageListActivity.class).findViewById(R.id.message_list);
		waitFor(() -> "退款成功,订单支付成功".equals(texts(again, R.id.msg_list_item_name)));
	}

	/**
	 * Two edge cases: delete pressed with nothing ticked, and a message opened that the backend no
	 * longer holds.
	 */
	@Test
	public void deletingWithNoneSelectedSendsNothingAndAMessageGoneElsewhereIsNotShown() throws Exception {
		MessageListActivity list = open(R.id.center_title_image, MessageListActivity.class);
		ListView rows = list.findViewById(R.id.message_list);
		waitFor(() -> rows.getCount() == 3);
		list.findViewById(R.id.msg_title_del_image).performClick();
		list.findViewById(R.id.msg_del_btn).performClick();
		// Nothing was ticked, so the list keeps its three rows and the backend keeps its four
		// message entries, one more than this list shows.
		assertEquals(3, rows.getCount());
		assertEquals(4, Backend.data("center").getJSONArray("messages").size());

		Backend.data("center").getJSONArray("messages").remove(2); // 退款成功, deleted on another phone
		// The row is still on screen because the list was loaded before the removal; only the
		// detail request meets the change.
		rows.performItemClick(row(rows, 0), 0, 0);
		MessageDescActivity desc = follow(list, MessageDescActivity.class);
		// The detail answers the missing message with the network error toast and leaves its name
		// field empty.
		waitFor(() -> "网络不给力，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(desc, R.id.msg_desc_name));
	}

	@Test
	public void collectionsListEachTabOpenTheirItemsAndDeleteTheSelected() throws Exception {
		// The three collection tabs share one ListView, so rows shows whichever tab was chosen
		// last; the group tab is the one shown first.
		CollectionListActivity colls = open(R.id.my_coll, CollectionListActivity.class);
		ListView rows = colls.findViewById(R.id.coll_list);
		waitFor(() -> "家常菜四人餐,清蒸鲍鱼".equals(texts(rows, R.id.group_list_item_name)));
		// The second row starts the product screen with that collection's product id, g2, as the
		// prodId extra.
		rows.performItemClick(row(rows, 1), 1, 1);
		Intent product = shadowOf(colls).getNextStartedActivity();
		assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("g2", product.getStringExtra("prodId"));
		colls.findViewById(R.id.my_coll_spot_btn).performClick();
		waitFor(() -> "老虎滩海洋公园门票".equals(texts(rows, R.id.group_list_item_name)));

		// the third tab: community goods, collected and given up on their detail page
		colls.findViewById(R.id.my_coll_shop_btn).performClick();
		waitFor(() -> "刺参".equals(texts(rows, R.id.group_list_item_name)));
		assertEquals("星海海鲜坊", text(row(rows, 0), R.id.group_list_item_trader_name));
		assertEquals("￥168.0", text(row(rows, 0), R.id.group_list_item_now_price));
		rows.performItemClick(row(rows, 0), 0, 0);
		CommunityGoodsDescActivity good = follow(colls, CommunityGoodsDescActivity.class);
		waitFor(() -> "刺参".equals(text(good, R.id.mall_good_name)));
		// A pause before each collect click so it is not taken as a repeat of the click before it.
		Thread.sleep(800); // FastDoubleClickUtil
		// The collect button toggles: the item is collected now, so this click gives it up.
		good.findViewById(R.id.mall_good_title_collect).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Choosing the third tab again reloads it; with nothing collected there, the empty view
		// shows.
		colls.findViewById(R.id.my_coll_shop_btn).performClick();
		waitFor(() -> colls.findViewById(R.id.no_coll_view).getVisibility() == View.VISIBLE);
		Thread.sleep(800);
		// A second click collects the item again, and the reloaded tab lists it once more.
		good.findViewById(R.id.mall_good_title_collect).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		colls.findViewById(R.id.my_coll_shop_btn).performClick();
		waitFor(() -> "刺参".equals(texts(rows, R.id.group_list_item_name)));

		colls.findViewById(R.id.my_coll_group_btn).performClick();
		// The list carries footer views, so they are subtracted; two rows are the collected group
		// items.
		waitFor(() -> rows.getCount() - rows.getFooterViewsCount() == 2);
		colls.findViewById(R.id.coll_title_del_image).performClick();
		((CheckBox) row(rows, 0).findViewById(R.id.group_list_item_check)).setChecked(true);
		colls.findViewById(R.id.coll_del_text).performClick();
		// confirm accepts the dialog that the delete opens.
		confirm();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the first of the two rows was ticked, so the second name is the one left.
		assertEquals("清蒸鲍鱼", texts(rows, R.id.group_list_item_name));
		colls.findViewById(R.id.my_coll_group_btn).performClick();
		// Reloading the tab and waiting for its task to end shows the deletion was kept by the
		// backend.
		waitFor(() -> !colls.isTaskRunning());
		assertEquals("清蒸鲍鱼", texts(rows, R.id.group_list_item_name));
	}

	@Test
	public void billsFilterByKindAndEachKindOpensItsDetail() throws Exception {
		// Bills are grouped by month into three fixed ListViews: May 2015 in the first, April in
		// the second and an earlier month in the third.
		CenterPaymentListActivity bills = open(R.id.my_sub, CenterPaymentListActivity.class);
		ListView one = bills.findViewById(R.id.payment_list_one), two = bills.findViewById(R.id.payment_list_two),
				three = bills.findViewById(R.id.payment_list_three);
		waitFor(() -> "2015年05月".equals(text(bills, R.id.one_list_title_mouth_num_text)));
		// The two header texts are joined with a space to check them in one assert: 100.0 paid out
		// and 190.0 taken in for May, the 190.0 being the refund row below.
		assertEquals("支出：100.0元 收入：190.0元", text(bills, R.id.one_list_title_get_num) + " " + text(bills, R.id.one_list_title_out_balance));
		assertEquals("老虎滩海洋公园门票退款,壹卡充值", texts(one, R.id.payment_item_type));
		assertEquals("190.0 退款成功", text(row(one, 0), R.id.payment_item_money) + " " + text(row(one, 0), R.id.payment_item_balance));
		assertEquals("2015年04月", text(bills, R.id.two_list_title_mouth_num_text));
		assertEquals("话费充值50元,电费", texts(two, R.id.payment_item_type));
		assertEquals("支出：578.0元", text(bills, R.id.three_list_title_get_num));
		assertEquals("老虎滩海洋公园门票,海鲜自助午餐", texts(three, R.id.payment_item_type));

		// Each kind of bill opens its own detail screen: refunds and purchases the shopping one,
		// the electricity payment the bill one, the card top-up the card one.
		one.performItemClick(row(one, 0), 0, 0);
		CenterPaymentShoppingDescActivity refund = follow(bills, CenterPaymentShoppingDescActivity.class);
		waitFor(() -> "190.0".equals(text(refund, R.id.money_view_money)));
		assertEquals("老虎滩海洋公园 2015-05-20 10:10:00 R0000003", text(refund, R.id.payment_username) + " "
				+ text(refund, R.id.bill_desc_view_pay_time) + " " + text(refund, R.id.bill_desc_view_order_code));
		three.performItemClick(row(three, 1), 1, 1);
		CenterPaymentShoppingDescActivity bought = follow(bills, CenterPaymentShoppingDescActivity.class);
		// A purchase is shown negative, -198.0, while the refund above showed a positive 190.0.
		waitFor(() -> "-198.0".equals(text(bought, R.id.money_view_money)));
		assertEquals("海鲜自助午餐 浦发银行 6225****0001", text(bought, R.id.pro_name) + " " + text(bought, R.id.bill_desc_view_pay_type));
		two.performItemClick(row(two, 1), 1, 1);
		CenterPaymentBillDescActivity paid = follow(bills, CenterPaymentBillDescActivity.class);
		waitFor(() -> "-128.5".equals(text(paid, R.id.money_view_money)));
		assertEquals("国网大连供电公司 电费 1020304050", text(paid, R.id.payment_username) + " " + text(paid, R.id.bill_pro_view_name)
				+ " " + text(paid, R.id.bill_pro_view_code));
		one.performItemClick(row(one, 1), 1, 1);
		CenterPaymentYiCardDescActivity card = follow(bills, CenterPaymentYiCardDescActivity.class);
		waitFor(() -> "-100.0".equals(text(card, R.id.payment_yi_card_view_money)));
		assertEquals("6231000000000000011 2015-05-18 14:05:00", text(card, R.id.payment_yi_card_view_code) + " "
				+ text(card, R.id.payment_yi_card_view_pay_time));

		// The title opens the kind filter; the chosen kind leaves only April's phone top-up, so
		// the second list has one row, the others none, and April's header is recomputed to 49.8.
		bills.findViewById(R.id.center_payment_title_text).performClick();
		bills.findViewById(R.id.payment_choice_pp_view).performClick();
		waitFor(() -> two.getCount() == 1);
		assertEquals("话费充值", text(bills, R.id.center_payment_title_text));
		assertEquals(List.of(0, 0), List.of(one.getCount(), three.getCount()));
		assertEquals("支出：49.8元", text(bills, R.id.two_list_title_get_num));
		assertEquals("话费充值50元", texts(two, R.id.payment_item_type));
		bills.findViewById(R.id.center_payment_title_text).performClick(); // the filters open again
		assertEquals(View.VISIBLE, bills.findViewById(R.id.payment_choice_view).getVisibility());
	}

	@Test
	public void settingsPageOpensAboutHelpAndTheVersionCheck() throws Exception {
		// Built on its own rather than from the tab, so its started intents are read from its own
		// shadow.
		NelSettingActivity settings = Robolectric.buildActivity(NelSettingActivity.class).setup().get();
		assertEquals("设置", text(settings, R.id.nel_common_title_text));
		assertEquals("版本号2.30", text(settings, R.id.nel_setting_version_tv));
		settings.findViewById(R.id.nel_setting_about).performClick();
		assertEquals(AboutJaldaLinActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.nel_setting_help).performClick();
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(HelpPageActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("NelSettingActivity", help.getStringExtra("fromActivityName"));
		// With no newer version stored, the check shows the up-to-date toast.
		settings.findViewById(R.id.nel_setting_version).performClick();
		assertEquals("当前已经是最新版本了", ShadowToast.getTextOfLatestToast());
		// Storing 2.31, above the shown 2.30, under version.new makes the same click start the
		// upgrade screen instead.
		Session.getInstance().setPersistUserData("version.new", "2.31");
		settings.findViewById(R.id.nel_setting_version).performClick();
		assertEquals(VersionUpgradeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** The screen that the Me tab's entry opens. */
	private <T extends Activity> T open(int entry, Class<T> type) throws Exception {
		// Works only for entries on the tab; screens opened from other screens are reached with
		// follow on that screen.
		me.findViewById(entry).performClick();
		return follow(me, type);
	}

	@Test
	public void aPaymentMadeInTheAppShowsInTheBillsOfItsMonth() throws Exception {
		OrderListActivity orders = open(R.id.my_group_form, OrderListActivity.class);
		ListView rows = orders.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜双人餐".equals(texts(rows, R.id.order_list_item_name_textview)));
		row(rows, 0).findViewById(R.id.order_list_item_pay_textview).performClick();
		WebView4PayActivity pay = follow(orders, WebView4PayActivity.class);
		// The card number goes into the page's cardNo field; this payment is what the bills below
		// must show.
		PayPage.submit(PayPage.open(pay), "cardNo", "6225880000000001");

		CenterPaymentListActivity bills = open(R.id.my_sub, CenterPaymentListActivity.class);
		// The payment is dated when the test runs, so its month header is the current year and
		// month in the app's format, as 2015年05月 stands for May 2015.
		String month = YearMonth.now().format(DateTimeFormatter.ofPattern("yyyy年MM月"));
		waitFor(() -> month.equals(text(bills, R.id.one_list_title_mouth_num_text)));
		// Only that payment falls in the current month, so the month's total paid out equals its
		// 128.0.
		assertEquals("支出：128.0元", text(bills, R.id.one_list_title_get_num));
		assertEquals("海鲜双人餐", texts(bills.findViewById(R.id.payment_list_one), R.id.payment_item_type));
	}
}
