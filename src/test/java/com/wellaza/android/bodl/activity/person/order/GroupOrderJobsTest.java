/*
 * Robolectric tests for group-buy and spot orders and their vouchers, reached from the Me tab with
 * a backend started for each test and the user logged in. Tests open order or voucher screens
 * through the tab, wait with waitFor for each asynchronous answer, act on rows and buttons, and
 * check both the screens and the backend's order JSON. Several tests also edit that JSON mid-test,
 * so the backend answers differently from what the screen already shows. The helpers orders,
 * detail and names open a loaded order list, open its first order's detail and join the shown
 * order names.
 */
package com.wellaza.android.bodl.activity.person.order;

import static com.wellaza.android.bodl.BackendHelper.waitFor;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.online;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.scrollToEnd;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.pay.SuccessPayActivity;
import com.wellaza.android.bodl.activity.pay.WebView4PayActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageInfoActivity;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageListActivity;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageShareActivity;
import com.wellaza.android.bodl.data.Order4List;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Group-buy and spot orders and vouchers as a user meets them: from the Me tab
 * (CenterPageActivity), logged in as u1, whose orders data/order.json seeds: 海鲜自助午餐 paid with
 * two unused vouchers, 海鲜双人餐 unpaid, 老虎滩海洋公园门票 paid (one voucher used, one unused).
 */
@RunWith(AppTestRunner.class)
public class GroupOrderJobsTest {
	/**
	 * Built fresh in setUp and used by the helpers, which open each list from its entries.
	 */
	private CenterPageActivity me;

	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
		online(true);
		me = Robolectric.buildActivity(CenterPageActivity.class).setup().get();
	}

	@Test
	public void orderListShowsTheUnpaidOrdersAndPagesThePaidOnes() throws Exception {
		// The group order list opens on its unpaid tab, so only the unpaid order shows until the
		// paid tab is chosen.
		OrderListActivity list = orders(R.id.my_group_form);
		ListView rows = list.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜双人餐".equals(names(rows)));
		View row = row(rows, 0);
		assertEquals("总价：128.0元", text(row, R.id.order_list_item_total_price_textview));
		assertEquals(View.VISIBLE, row.findViewById(R.id.order_list_item_pay_textview).getVisibility());

		// ten more paid orders: a page of ten, then the eleventh at the list's end
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		for (int i = 5; i < 15; i++) {
			// Each copy is a new JSONObject over a shallow map copy of the first, paid order, with
			// orderId 5 to 14, so the paid tab holds eleven orders: ten copies and the original.
			orders.add(new JSONObject(new HashMap<>(orders.getJSONObject(0))).fluentPut("orderId", Integer.toString(i)));
		}
		list.findViewById(R.id.order_list_activity_pay_textview).performClick();
		// The first page holds ten rows; the original order, orderId 1, is left for the second
		// page.
		waitFor(() -> names(rows).split(",").length == 10);
		assertEquals("未消费", text(row(rows, 0), R.id.order_list_item_status_textview));
		// Scrolling to the end asks for the next page, which adds the one remaining order at
		// position 10.
		scrollToEnd(rows);
		waitFor(() -> names(rows).split(",").length == 11);
		assertEquals("1", ((Order4List) rows.getItemAtPosition(10)).getOrderId());
	}

	@Test
	public void anUnpaidOrderIsPaidAgainAndThePaidScreenShowsItsVoucherCodes() throws Exception {
		OrderListActivity list = orders(R.id.my_group_form);
		ListView rows = list.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜双人餐".equals(names(rows)));
		row(rows, 0).findViewById(R.id.order_list_item_pay_textview).performClick();
		WebView4PayActivity pay = follow(list, WebView4PayActivity.class);
		// The opened page's text must show the unpaid order's amount, 128.00.
		String page = PayPage.open(pay);
		assertTrue(page.contains("金额：128.00元"));
		// The finish link on the result page is tapped to start the success screen followed below.
		PayPage.tap(pay.findViewById(R.id.pay_webview), PayPage.submit(page, "cardNo", "6225880000000001"), "完成");

		SuccessPayActivity paid = follow(pay, SuccessPayActivity.class);
		waitFor(() -> "海鲜双人餐".equals(text(paid, R.id.pay_ok_pro_name)));
		// Index 1 is the order just paid; its status becomes 2 and it now holds one voucher code.
		JSONObject order = Backend.data("order").getJSONArray("orders").getJSONObject(1);
		assertEquals("2", order.getString("orderStatus"));
		assertEquals("共1张", text(paid, R.id.pay_ok_coupons_name));
		// Each qrcodes entry is a code and a state joined by a pipe; the screen shows only the
		// code part.
		String code = order.getJSONArray("qrcodes").getString(0).split("\\|")[0];
		assertEquals("凭证码：" + code, ((TextView) ((ViewGroup) paid.findViewById(R.id.coupons_image_view)).getChildAt(0)).getText());
		Thread.sleep(800); // FastDoubleClickUtil
		paid.findViewById(R.id.look_my_coupons).performClick();
		// The button that leads to the vouchers opens their list with qrCodeType 1.
		assertEquals("1", follow(paid, VoucherPackageListActivity.class).getIntent().getStringExtra("qrCodeType"));
	}

	@Test
	public void orderDetailShowsTheVouchersStatesAndCancelsAnUnpaidOrder() throws Exception {
		OrderListActivity spots = orders(R.id.my_spot_form);
		ListView rows = spots.findViewById(R.id.order_list_activity_listview);
		// The spot order is paid, so it appears only after the paid tab is chosen.
		spots.findViewById(R.id.order_list_activity_pay_textview).performClick();
		waitFor(() -> "老虎滩海洋公园门票".equals(names(rows)));
		OrderInfoActivity info = detail(spots, rows);
		ListView vouchers = info.findViewById(R.id.order_info_voucher_listview);
		// The voucher adapter may still be null before the detail arrives, hence the null check.
		waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2);
		assertEquals("已消费", text(row(vouchers, 0), R.id.order_info_qr_status_tv));
		assertEquals("凭证码：529917004322", text(row(vouchers, 1), R.id.order_info_qr_name_textview));
		assertEquals("未消费", text(row(vouchers, 1), R.id.order_info_qr_status_tv));
		assertEquals("有效期至：2099-12-31", text(info, R.id.order_info_valid_textview));
		assertEquals("支付时间：2015-03-03 09:02:10", text(info, R.id.order_info_pay_time_textview));
		assertEquals("景点券", text(info, R.id.tuan1));
		assertEquals(View.VISIBLE, info.findViewById(R.id.order_info_re_textview).getVisibility());

		OrderListActivity group = orders(R.id.my_group_form);
		ListView unpaid = group.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜双人餐".equals(names(unpaid)));
		OrderInfoActivity order = detail(group, unpaid);
		waitFor(() -> "￥128.0".equals(text(order, R.id.order_info_sale_price_textview)));
		assertEquals(View.VISIBLE, order.findViewById(R.id.order_info_pay_textview).getVisibility());
		// Cancelling the unpaid order closes its detail and sets its backend status to 3.
		order.findViewById(R.id.title_bar5_cancel).performClick();
		waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(order.isFinishing());
		assertEquals("3", Backend.data("order").getJSONArray("orders").getJSONObject(1).getString("orderStatus"));
	}

	/** The refund screen's intent, from the detail of the paid order 海鲜自助午餐. */
	private Intent refundIntent() throws Exception {
		OrderListActivity list = orders(R.id.my_group_form);
		ListView rows = list.findViewById(R.id.order_list_activity_listview);
		list.findViewById(R.id.order_list_activity_pay_textview).performClick();
		waitFor(() -> "海鲜自助午餐".equals(names(rows)));
		OrderInfoActivity info = detail(list, rows);
		// The voucher block shows once the detail has loaded, and only then is the refund link
		// clicked.
		waitFor(() -> info.findViewById(R.id.order_info_voucher_list_main_layout).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.order_info_re_textview).performClick();
		// next gives the refund screen's intent without building it, so each caller builds the
		// screen as its test needs.
		return next(info, OrderRefundActivity.class);
	}

	@Test
	public void refundOfTheChosenVouchersIsRecordedAndConfirmed() throws Exception {
		OrderRefundActivity refund = open(OrderRefundActivity.class, refundIntent());
		ListView vouchers = refund.findViewById(R.id.order_refund_list);
		waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2);
		assertEquals("海鲜自助午餐", text(refund, R.id.order_refund_product_name));

		refund.findViewById(R.id.order_refund_btn).performClick();
		assertEquals("请选择至少一张凭证码", ShadowToast.getTextOfLatestToast());
		// the second voucher, used at the trader meanwhile, can't be refunded
		JSONArray codes = Backend.data("order").getJSONArray("orders").getJSONObject(0).getJSONArray("qrcodes");
		// Setting the second code's state to 4 after the list loaded means the screen still offers
		// it while the backend now refuses it.
		codes.set(1, "318400261158|4");
		CheckBox second = row(vouchers, 1).findViewById(R.id.order_refund_item_check_box);
		second.setChecked(true);
		((CheckBox) refund.findViewById(R.id.order_refund_buy_more_checkbox)).setChecked(true);
		refund.findViewById(R.id.order_refund_btn).performClick();
		waitFor(() -> "部分二维码不可退".equals(ShadowToast.getTextOfLatestToast()));
		second.setChecked(false);
		((CheckBox) row(vouchers, 0).findViewById(R.id.order_refund_item_check_box)).setChecked(true);
		// One ticked voucher gives the total 99.0; ticking the second and unticking it again
		// leaves only the first counted.
		assertEquals("￥99.0元", text(refund, R.id.order_totel_price));
		refund.findViewById(R.id.order_refund_btn).performClick();
		waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
		// The refunded code keeps its number while its state becomes -2.
		assertEquals("318400261157|-2", codes.getString(0));
		JSONObject recorded = Backend.data("order").getJSONArray("orders").getJSONObject(0).getJSONArray("refunds").getJSONObject(0);
		assertEquals("买多了/买错了;", recorded.getString("reason"));
		// The amount is stored as 9900, a hundred times the 99.0 shown.
		assertEquals("9900", recorded.getString("amount"));

		OrderRefSuccessActivity done = follow(refund, OrderRefSuccessActivity.class);
		done.findViewById(R.id.order_refund_ok_btn).performClick();
		// The done button leads back to the order list, where the paid order now shows as
		// refunded.
		OrderListActivity paid = follow(done, OrderListActivity.class);
		ListView paidRows = paid.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜自助午餐".equals(names(paidRows)));
		assertEquals("已退款", text(row(paidRows, 0), R.id.order_list_item_status_textview));
	}

	@Test
	public void aVoucherTickedBeforeTheScreenWasStoppedIsStillRefunded() throws Exception {
		// Built from the intent that refundIntent captured, so that the controller can be cycled.
		ActivityController<OrderRefundActivity> screen = Robolectric.buildActivity(OrderRefundActivity.class, refundIntent()).setup();
		ListView vouchers = screen.get().findViewById(R.id.order_refund_list);
		waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 2);
		((CheckBox) row(vouchers, 0).findViewById(R.id.order_refund_item_check_box)).setChecked(true);
		// The tick must survive stop and restart; the refund then succeeds without ticking again.
		screen.pause().stop().restart().start().resume(); // the user left the app and came back
		screen.get().findViewById(R.id.order_refund_btn).performClick();
		waitFor(() -> "退款成功".equals(ShadowToast.getTextOfLatestToast()));
		next(screen.get(), OrderRefSuccessActivity.class);
	}

	@Test
	public void vouchersListShowCodesWithQrShareChosenCodesAndComeFromTheCacheOffline() throws Exception {
		me.findViewById(R.id.my_group).performClick();
		VoucherPackageListActivity vouchers = follow(me, VoucherPackageListActivity.class);
		ListView rows = vouchers.findViewById(R.id.voucher_packege_activity_listview);
		// Only the paid group order with unused vouchers is listed, and its row counts its two
		// codes.
		waitFor(() -> rows.getCount() == 1);
		View row = row(rows, 0);
		assertEquals("海鲜自助午餐", text(row, R.id.voucher_packege_list_item_name_textview));
		assertEquals("2", text(row, R.id.voucher_packege_list_item_num_textview));
		assertEquals("有效期至：2099-12-31", text(row, R.id.voucher_packege_list_item_date_textview));

		rows.performItemClick(row, 0, 0);
		VoucherPackageInfoActivity info = follow(vouchers, VoucherPackageInfoActivity.class);
		ListView codes = info.findViewById(R.id.voucher_packege_detail_listview);
		assertEquals(2, codes.getCount());
		View code = row(codes, 1);
		assertEquals("凭证码：318400261158", text(code, R.id.voucher_packege_detail_qrcode_textview));
		// Each code row renders a QR image; a non-null bitmap shows it was drawn.
		assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.voucher_packege_detail_qrcode_imageview)).getDrawable()).getBitmap());

		// The gift button opens a screen for choosing which codes to share.
		info.findViewById(R.id.title_bar6_gift).performClick();
		VoucherPackageShareActivity share = follow(info, VoucherPackageShareActivity.class);
		share.findViewById(R.id.title_bar7_confirm).performClick();
		assertEquals("请先选择券码！", ShadowToast.getTextOfLatestToast());
		ListView choices = share.findViewById(R.id.vp_share_list);
		((CheckBox) row(choices, 1).findViewById(R.id.vp_share_lt_check)).setChecked(true);
		share.findViewById(R.id.title_bar7_confirm).performClick();
		// The share text names the app, the product, only the chosen second code with its expiry
		// date, and the trader.
		assertTrue(OnekeyShare.lastShown.text.startsWith("[" + share.getString(R.string.app_name) + "]海鲜自助午餐。券码1：318400261158，"
				+ "有效期至：2099-12-31。商家：海味馆"));

		// offline (and the orders gone from the stand-in): the list kept from the last answer
		online(false);
		// With the backend orders cleared, the rows below can come only from the copy kept from
		// the earlier answer.
		Backend.data("order").getJSONArray("orders").clear();
		me.findViewById(R.id.my_group).performClick();
		VoucherPackageListActivity cached = follow(me, VoucherPackageListActivity.class);
		// The offline list shows the kept data with the warning toast at once, without a wait.
		assertEquals("网络不太好哟，使用最近更新数据", ShadowToast.getTextOfLatestToast());
		ListView cachedRows = cached.findViewById(R.id.voucher_packege_activity_listview);
		assertEquals("海鲜自助午餐", text(row(cachedRows, 0), R.id.voucher_packege_list_item_name_textview));
	}

	@Test
	public void anOrderOfAWithdrawnProductIsNotPaidAgain() throws Exception {
		OrderListActivity list = orders(R.id.my_group_form);
		ListView rows = list.findViewById(R.id.order_list_activity_listview);
		waitFor(() -> "海鲜双人餐".equals(names(rows)));
		// With product g1 removed from the backend, the pay link refuses the order with a toast
		// instead of starting the pay screen.
		Backend.data("product").getJSONArray("products").removeIf(p -> "g1".equals(((JSONObject) p).getString("prodId")));
		row(rows, 0).findViewById(R.id.order_list_item_pay_textview).performClick();
		waitFor(() -> "商品已下架，请选择其他商品".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(list).peekNextStartedActivity());
	}

	/** The order list that the Me tab's row opens, once its first page is answered. */
	private OrderListActivity orders(int id) throws Exception {
		me.findViewById(id).performClick();
		OrderListActivity list = follow(me, OrderListActivity.class);
		// Waits for the first page's task so callers see loaded rows.
		waitFor(() -> !list.isTaskRunning());
		return list;
	}

	/** The detail of the list's first order. */
	private static OrderInfoActivity detail(OrderListActivity list, ListView rows) throws Exception {
		rows.performItemClick(row(rows, 0), 0, 0);
		return follow(list, OrderInfoActivity.class);
	}

	/**
	 * The shown order names, comma separated in list order.
	 */
	private static String names(ListView rows) {
		return texts(rows, R.id.order_list_item_name_textview);
	}

	@Test
	public void aProductSoldWithoutRefundsIsNotRefunded() throws Exception {
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		// A new paid order for product 111 with one code in state 3; it is listed first on the
		// paid tab.
		JSONArray codes = new JSONArray(List.of("318400261160|3"));
		orders.add(new JSONObject(new HashMap<>(orders.getJSONObject(0))).fluentPut("orderId", "5").fluentPut("prodId", "111")
				.fluentPut("buyNum", "1").fluentPut("qrcodes", codes));
		OrderListActivity list = orders(R.id.my_group_form);
		ListView rows = list.findViewById(R.id.order_list_activity_listview);
		list.findViewById(R.id.order_list_activity_pay_textview).performClick();
		waitFor(() -> "大连特产礼盒,海鲜自助午餐".equals(names(rows)));
		OrderInfoActivity info = detail(list, rows);
		waitFor(() -> info.findViewById(R.id.order_info_voucher_list_main_layout).getVisibility() == View.VISIBLE);
		// The anytime-refund note is hidden for this product, yet the refund link still opens the
		// refund screen.
		assertEquals(View.GONE, info.findViewById(R.id.order_info_anytime_refund_ly).getVisibility());
		info.findViewById(R.id.order_info_re_textview).performClick();
		OrderRefundActivity refund = follow(info, OrderRefundActivity.class);
		ListView vouchers = refund.findViewById(R.id.order_refund_list);
		waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getCount() == 1);
		((CheckBox) row(vouchers, 0).findViewById(R.id.order_refund_item_check_box)).setChecked(true);
		refund.findViewById(R.id.order_refund_btn).performClick();
		// The backend refuses the refund and leaves the code's state at 3.
		waitFor(() -> "部分二维码不可退".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("318400261160|3", codes.getString(0));
	}

}
