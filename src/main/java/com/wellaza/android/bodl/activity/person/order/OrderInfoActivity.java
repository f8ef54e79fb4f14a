/*
 * Shows the details of a group-buy or scenic-spot order and lets the user pay, cancel or ask for a
 * refund. Each time the screen starts, it requests the order (code 28). For a paid order (status
 * "2"), that reply chains a second request (code 42) for the voucher list. The two running flags
 * decide which reply may close the progress spinner. Pay (22) and cancel (78) requests share the
 * same onTaskSuccess dispatcher, which branches on the message code. All buttons read orderInfo,
 * which is only set once a code 28 reply has arrived.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.pay.WebView4PayActivity;
import com.wellaza.android.bodl.adapter.OrderInfoListViewAdapter;
import com.wellaza.android.bodl.data.OrderInfo;
import com.wellaza.android.bodl.task.CancelOrderTask;
import com.wellaza.android.bodl.task.GetOrderInfoTask;
import com.wellaza.android.bodl.task.GetQrcodeStatusListTask;
import com.wellaza.android.bodl.task.SubPayTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
	private OrderInfoActivity context;
	private GetOrderInfoTask task;
	private LifeHandler lifeHandler;
	private ImageView orderInfoReveIv;
	private LinearLayout orderInfoProdLY;
	private LinearLayout orderInfoVoucherListMainLY;
	private ListView order_info_voucher_listview;
	private ImageView orderInfoImaIv;
	private TextView orderInfoNameTV;
	private TextView orderInfoIntroTV;
	private TextView orderInfoSalePriceTV;
	private TextView orderInfoPriceTV;
	private LinearLayout orderInfoAnytimeRefundLY;
	private LinearLayout orderInfoOverdueRefundLY;
	private TextView orderInfoPayTV;
	private TextView orderInfoValidTV;
	private TextView orderInfoDescTV;
	private TextView orderInfoOrderIdTV;
	private TextView orderInfoMobileTV;
	private TextView orderInfoPayTimeTV;
	private TextView orderInfoNumTV;
	private TextView orderInfototalPriceTV;
	private TextView order_info_re_textview;
	private OrderInfoListViewAdapter adapter;
	private CancelOrderTask cancelTask;
	private SubPayTask subPayTask;
	private GetQrcodeStatusListTask getQrcodeStatusListTask;
	private OrderInfo orderInfo;
	/**
	 * Holds "1" for group-buy and "2" for scenic spot; it becomes null when the extras lack the
	 * key.
	 */
	private String type = "1";
	private String prodId;
	private String orderId;
	private String title;
	/**
	 * True while the order request is outstanding; the voucher reply only hides the progress when
	 * this is false.
	 */
	private boolean getOrderInfoTaskRunning = false;
	/**
	 * Set to true only when the voucher request is queued for a paid order. Voucher replies that
	 * arrive while it is false are ignored.
	 */
	private boolean getQrcodeStatusListTaskRunning = false;
	private TextView moreMessage;
	private LinearLayout needView;
	private TextView uname;
	private TextView uPhone;
	private TextView uAdds;

	/**
	 * This listener is passed to the title bar in onCreate. It sends the buy number, product id
	 * and order id from the last loaded orderInfo, and the reply comes back as code 78.
	 */
	private View.OnClickListener cancelOnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			context.showProgress();
			cancelTask.setMothed("order/cancelOrder");
			cancelTask.setRSA(false);
			cancelTask.setSign(true);
			cancelTask.setHasSession(true);
			cancelTask.setResultRSA(false);
			cancelTask.setMessageWhat(78);
			cancelTask.addParam("buyNum", orderInfo.getBuyNum());
			cancelTask.addParam("prodId", orderInfo.getProdId());
			cancelTask.addParam("orderId", orderInfo.getOrderId());
			TaskManager.getInstance().addTask(cancelTask);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		getOrderInfoTaskRunning = false;
		getQrcodeStatusListTaskRunning = false;
		runningTask();
	}

	@Override
	protected void onResume() {
		// A type other than "1" or "2" leaves title unchanged, which is null on a fresh instance.
		if ("1".equals(type)) {
			title = "团购订单详情";
		} else if ("2".equals(type)) {
			title = "景点订单详情";
		}
		setTitle(title);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = super.getIntent().getExtras();
		// Defaults to empty, so without extras the title bar style is 5. Only status "2" selects
		// style 2.
		String ORDER_STATUS = "";
		if (bundle != null) {
			type = bundle.getString("type");
			prodId = bundle.getString("prodId");
			orderId = bundle.getString("orderId");
			ORDER_STATUS = bundle.getString("orderStatus");
		}
		if ("1".equals(type)) {
			title = "团购订单详情";
		} else if ("2".equals(type)) {
			title = "景点订单详情";
		}
		int titleBar;
		if ("2".equals(ORDER_STATUS)) {
			titleBar = 2;
		} else {
			titleBar = 5;
		}
		// The last argument wires the cancel listener into the shared title bar.
		super.initCommonParam(titleBar, R.layout.order_info_activity, title, null, null, null, cancelOnOnClickListener);
		this.lifeHandler = new LifeHandler(this);
		this.context = this;
		this.cancelTask = new CancelOrderTask(this.lifeHandler, context);
		// The tasks are created here, before onStart calls runningTask, which depends on task
		// existing.
		this.task = new GetOrderInfoTask(this.lifeHandler, context, true);
		this.getQrcodeStatusListTask = new GetQrcodeStatusListTask(this.lifeHandler, context, true);
		this.subPayTask = new SubPayTask(this.lifeHandler, this);
		adapter = new OrderInfoListViewAdapter(this.context);
		initView();
	}

	private void runningTask() {
		super.showProgress();
		getOrderInfoTaskRunning = true;
		task.setMothed("order/getOrderInfo");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(28);

		// orderId and prodId come straight from the intent extras.
		task.addParam("orderId", orderId);
		task.addParam("prodId", prodId);

		TaskManager.getInstance().addTask(task);
	}

	private TextView tuan1;
	private TextView tuan2;

	private void initView() {
		tuan1 = (TextView) findViewById(R.id.tuan1);
		tuan2 = (TextView) findViewById(R.id.tuan2);

		// Any type except "1", including null, gets the scenic-spot labels.
		if ("1".equals(type)) {
			tuan1.setText("团购券");
			tuan2.setText("团购详情");
		} else {
			tuan1.setText("景点券");
			tuan2.setText("景点详情");
		}
		orderInfoReveIv = (ImageView) findViewById(R.id.order_info_reve);
		orderInfoImaIv = (ImageView) findViewById(R.id.order_info_ima);
		orderInfoProdLY = (LinearLayout) findViewById(R.id.order_info_prod_layout);
		orderInfoProdLY.setOnClickListener(this);
		orderInfoNameTV = (TextView) findViewById(R.id.order_info_name_textview);
		orderInfoIntroTV = (TextView) findViewById(R.id.order_info_intro_textview);
		orderInfoSalePriceTV = (TextView) findViewById(R.id.order_info_sale_price_textview);
		orderInfoPriceTV = (TextView) findViewById(R.id.order_info_price_textview);
		orderInfoAnytimeRefundLY = (LinearLayout) findViewById(R.id.order_info_anytime_refund_ly);
		orderInfoOverdueRefundLY = (LinearLayout) findViewById(R.id.order_info_overdue_refund_ly);
		orderInfoPayTV = (TextView) findViewById(R.id.order_info_pay_textview);
		orderInfoPayTV.setOnClickListener(this);
		orderInfoVoucherListMainLY = (LinearLayout) findViewById(R.id.order_info_voucher_list_main_layout);
		orderInfoValidTV = (TextView) findViewById(R.id.order_info_valid_textview);
		orderInfoDescTV = (TextView) findViewById(R.id.order_info_desc_textview);
		orderInfoOrderIdTV = (TextView) findViewById(R.id.order_info_order_id_textview);
		orderInfoMobileTV = (TextView) findViewById(R.id.order_info_mobile_textview);
		orderInfoPayTimeTV = (TextView) findViewById(R.id.order_info_pay_time_textview);
		orderInfoNumTV = (TextView) findViewById(R.id.order_info_num_textview);
		orderInfototalPriceTV = (TextView) findViewById(R.id.order_info_total_price_textview);
		order_info_re_textview = (TextView) findViewById(R.id.order_info_re_textview);
		order_info_re_textview.setOnClickListener(this);
		order_info_voucher_listview = (ListView) findViewById(R.id.order_info_voucher_listview);
		moreMessage = (TextView) findViewById(R.id.order_more_message);

		needView = (LinearLayout) findViewById(R.id.need_view);
		// Hidden until an order reply says the order needs delivery.
		needView.setVisibility(View.GONE);
		uname = (TextView) findViewById(R.id.order_info_uname);
		uPhone = (TextView) findViewById(R.id.order_info_uphone);
		uAdds = (TextView) findViewById(R.id.order_info_uadd);
	}

	@Override
	public void onClick(View view) {
		// One bundle serves both navigation branches; the pay branch ignores it.
		Bundle bundle = new Bundle();
		if (view == orderInfoProdLY) {
			bundle.putString("prodId", orderInfo.getProdId());
			bundle.putString("prodType", type);
			jumpTo(ProductInfoActivity.class, bundle);
		} else if (view == orderInfoPayTV) {

			context.showProgress();
			subPayTask.setMothed("order/subPay");
			subPayTask.setRSA(false);
			subPayTask.setSign(true);
			subPayTask.setHasSession(true);
			subPayTask.setResultRSA(false);
			// The reply code 22 leads to either the off-shelf toast or the payment web page.
			subPayTask.setMessageWhat(22);
			subPayTask.addParam("prodId", orderInfo.getProdId());
			subPayTask.addParam("orderId", orderInfo.getOrderId());
			TaskManager.getInstance().addTask(subPayTask);
		} else if (view == order_info_re_textview) {
			bundle.putString("orderId", orderInfo.getOrderId());
			bundle.putString("prodName", orderInfo.getProdName());
			bundle.putString("price", orderInfo.getSalePrice());
			bundle.putString("type", type);
			jumpTo(OrderRefundActivity.class, bundle);
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 28) {
			getOrderInfoTaskRunning = false;
			OrderInfo reply = data.getParcelable("data");
			// A null reply only stops the spinner and leaves any earlier orderInfo in place.
			if (reply == null) {
				super.hideProgress();
			} else {
				orderInfo = reply;
				// 收货人姓名
				String unameStr = orderInfo.getConsignee();
				// 收货人电话号码
				String uPhoneStr = orderInfo.getMobilePhone();
				// 收货人地址
				String uAddStr = orderInfo.getAddress();
				// Any value other than "0", including null, shows the consignee block.
				if ("0".equals(orderInfo.getNeedDelivery())) {
					needView.setVisibility(View.GONE);
				} else {
					needView.setVisibility(View.VISIBLE);
					uname.setText("姓名：" + unameStr);
					uPhone.setText("电话：" + uPhoneStr);
					uAdds.setText("地址：" + uAddStr);
				}

				if ("1".equals(orderInfo.getNoReverse())) {
					orderInfoReveIv.setVisibility(View.VISIBLE);
				} else {
					orderInfoReveIv.setVisibility(View.GONE);
				}
				FinalBitMapHelper.getInstance(context).getFinalBitmap().display(orderInfoImaIv, orderInfo.getImaUrl());
				orderInfoNameTV.setText(orderInfo.getProdName());
				orderInfoIntroTV.setText(orderInfo.getProdIntro());
				// Prices come as whole-unit strings and are divided by 100; for example "1990" is
				// shown as ￥19.9.
				orderInfoSalePriceTV.setText("￥" + (Float.parseFloat(orderInfo.getSalePrice()) / 100F));
				orderInfoPriceTV.setText("￥" + (Float.parseFloat(orderInfo.getProdPrice()) / 100F));

				// OR-ing the strike-through flag into the existing paint flags crosses out the
				// list price and keeps the other flags.
				orderInfoPriceTV.getPaint().setFlags(orderInfoPriceTV.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				if ("1".equals(orderInfo.getCanRefund())) {// 1是支持随时退款，其他是不支持随时退款
					orderInfoAnytimeRefundLY.setVisibility(View.VISIBLE);
				} else {
					orderInfoAnytimeRefundLY.setVisibility(View.GONE);
				}
				if ("1".equals(orderInfo.getExpiredRefund())) {// 1是支持过期退款，其他是不支持过期退款
					orderInfoOverdueRefundLY.setVisibility(View.VISIBLE);
				} else {
					orderInfoOverdueRefundLY.setVisibility(View.GONE);
				}
				if ("1".equals(orderInfo.getOrderStatus())) {// 等待支付
					orderInfoPayTV.setVisibility(View.VISIBLE);
					// For unpaid and other states, the flag is cleared and the voucher list is
					// hidden. For status "2", the list is left to the voucher reply.
					getQrcodeStatusListTaskRunning = false;
					orderInfoVoucherListMainLY.setVisibility(View.GONE);
					order_info_re_textview.setVisibility(View.GONE);
				} else if ("2".equals(orderInfo.getOrderStatus())) {// 完成支付
					orderInfoPayTV.setVisibility(View.GONE);
					// Only the first ten characters of the validity are kept; a null validity is
					// shown as 不限制.
					orderInfoValidTV.setText("有效期至：" + (orderInfo.getCodeValid() == null ? "不限制" : orderInfo.getCodeValid().substring(0, 10)));
					order_info_re_textview.setVisibility(View.VISIBLE);
				} else {
					// 其他状态
					orderInfoPayTV.setVisibility(View.GONE);
					getQrcodeStatusListTaskRunning = false;
					orderInfoVoucherListMainLY.setVisibility(View.GONE);
					order_info_re_textview.setVisibility(View.GONE);
				}
				orderInfoDescTV.setText(orderInfo.getProdDesc());
				orderInfoOrderIdTV.setText("订单编号：" + orderInfo.getOrderCode());
				// The phone number comes from the session, not from the order reply.
				orderInfoMobileTV.setText("购买手机号：" + this.session.getMobile());
				// The last two characters of the pay time are dropped; a null pay time shows an
				// empty value.
				orderInfoPayTimeTV.setText("支付时间：" + (orderInfo.getPayTime() == null ? "" : orderInfo.getPayTime().substring(0, orderInfo.getPayTime().length() - 2)));
				orderInfoNumTV.setText("购买数量：" + orderInfo.getBuyNum());
				orderInfototalPriceTV.setText("总价：" + (Float.parseFloat(orderInfo.getTotalPrice()) / 100F));
				moreMessage.setText(orderInfo.getRemark());

				// For a paid order, the spinner stays up and the voucher request is chained; it
				// uses the intent's orderId. For any other status, loading ends here.
				if ("2".equals(orderInfo.getOrderStatus())) {
					getQrcodeStatusListTaskRunning = true;
					getQrcodeStatusListTask.setMothed("order/getQrcodeStatusList");
					getQrcodeStatusListTask.setRSA(false);
					getQrcodeStatusListTask.setSign(true);
					getQrcodeStatusListTask.setHasSession(true);
					getQrcodeStatusListTask.setResultRSA(false);
					getQrcodeStatusListTask.setMessageWhat(42);
					getQrcodeStatusListTask.addParam("orderId", orderId);
					TaskManager.getInstance().addTask(getQrcodeStatusListTask);
				} else {
					super.hideProgress();
				}
			}

		} else if (msg.what == 42) {
			if (getQrcodeStatusListTaskRunning) {
				getQrcodeStatusListTaskRunning = false;

				ArrayList<String> qrcodeStatusList = data.getStringArrayList("data");
				// The list is cleared before refilling so that repeated replies do not append
				// duplicates.
				orderInfoVoucherListMainLY.setVisibility(View.VISIBLE);
				adapter.clear();
				adapter.addAll(qrcodeStatusList);
				order_info_voucher_listview.setAdapter(adapter);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(this, order_info_voucher_listview, 50);

				// The refund button starts hidden and is shown when at least one voucher is
				// refundable. For example, "A1|2" splits into ["A1","2"] and turns it on, while
				// "A1" alone has length 1 and is skipped.
				order_info_re_textview.setVisibility(View.GONE);
				// 每项格式为"券码|状态"，状态为2或3时可退款
				for (String s : qrcodeStatusList) {
					String[] t = s.split("\\|");
					if (t.length == 2 && ("2".equals(t[1]) || "3".equals(t[1]))) {
						order_info_re_textview.setVisibility(View.VISIBLE);
					}
				}

				// The spinner is only hidden when no order request is outstanding.
				if (!getOrderInfoTaskRunning) {
					super.hideProgress();
				}
			}

		} else if (msg.what == 22) {
			Bundle param = new Bundle();
			super.hideProgress();
			if ("-1".equals(data.getString("orderCode"))) {// orderCode为-1是商品已下架
				MyToast.getToast(context, "商品已下架，请选择其他商品").show();
			} else {
				// The payment page URL and request message from the reply are passed on, together
				// with the order type.
				param.putString("webURL", data.getString("webURL"));
				param.putString("REQMSG", data.getString("REQMSG"));
				param.putString("prodType", type);
				jumpTo(WebView4PayActivity.class, param);
			}
		} else if (msg.what == 78) {// 取消订单
			super.hideProgress();
			String status = data.getString("status");
			// A positive status counts as success. The screen closes in both branches.
			if (Integer.parseInt(status) > 0) {
				MyToast.getToast(context, "订单取消成功").show();
				super.finish();
			} else {
				MyToast.getToast(context, "订单取消失败").show();
				super.finish();
			}
		}
	}
}
