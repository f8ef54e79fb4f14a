/*
 * Shows one mall order's details. onCreate reads orderStatus, orderCode and orderId from the
 * intent extras, creates three request tasks that share one LifeHandler, and queues the detail
 * request straight away. onTaskSuccess tells the replies apart by message what: 33 fills the
 * screen from a CommunityMallOrderInfo and sets up the bottom action button by order status, 34
 * handles the cancel reply, and 98 the refund reply. Within this class, the pay, refund, cancel
 * and trader click handlers are attached only inside the 33 branch after info is known to be
 * non-null, and those handlers read info. Amounts arrive as strings in hundredths and are divided
 * by 100 before display.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.data.CommunityMallOrderInfo;
import com.wellaza.android.bodl.data.MallOrderSnapshot;
import com.wellaza.android.bodl.task.CancelMallOrderTask;
import com.wellaza.android.bodl.task.GetMallOrderInfoTask;
import com.wellaza.android.bodl.task.SubRefundTask;
import com.wellaza.android.bodl.view.MallOrderListProductLinearLayout;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订单详情
 */
public class MallOrderInfoActivity extends BaseActivity {
	private TextView mall_order_info_order_code_tv;
	private TextView mall_order_info_status_tv;
	private TextView mall_order_info_order_time_tv;
	private TextView mall_order_info_order_time_name_tv;
	private TextView mall_order_info_point_address_tv;
	private TextView mall_order_info_consignee_name_tv;
	private TextView mall_order_info_consignee_phone_tv;
	private RelativeLayout nel_order_paylayout_rl;
	private TextView mall_order_info_shopping_price_tv;
	private TextView mall_order_info_total_amount_tv;
	private TextView nel_pay_price_tv;

	private TextView nel_order_info_tradername_tv;
	private TextView mall_order_info_sendtime_tv;
	private TextView vouchers_discount_tv;
	private TextView mall_order_info_paytype_tv;
	private TextView nel_order_info_traderprice_tv;
	private RelativeLayout nel_discount_amount_rl;
	private TextView mall_order_info_invoice_tv;
	private LinearLayout mall_order_info_goods_list_ly;

	private TextView nel_title_right_tv;
	private RelativeLayout mall_order_info_invoice_ry;

	private Button nel_myorder_action_btn;

	/**
	 * The activity itself, assigned in onCreate. The listeners and tasks below use it, so they
	 * depend on onCreate having run.
	 */
	private MallOrderInfoActivity context;
	private LifeHandler lifeHandler;
	private String orderCode;
	/**
	 * The "" default is overwritten in onCreate by getString, which gives null when the key is
	 * absent, so runningTask checks for both null and empty.
	 */
	private String orderId = "";
	private int orderStatusI;
	private String title;

	private GetMallOrderInfoTask task;
	/**
	 * Set only by the what 33 reply and read later by the click handlers. runningRefundTask and
	 * payOnClickListener dereference it without a check.
	 */
	private CommunityMallOrderInfo info;
	/**
	 * 取消订单
	 */
	private CancelMallOrderTask cancelTask;

	/**
	 * Sends orderCode to communityMall/cancelOrder. Within this class it is attached only to the
	 * title-right text, and only for status "-2".
	 */
	private View.OnClickListener cancelOnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			context.showProgress();

			cancelTask.setMothed("communityMall/cancelOrder");
			cancelTask.setRSA(false);
			cancelTask.setSign(true);
			cancelTask.setHasSession(true);
			cancelTask.setResultRSA(false);
			// what 34 sends the reply to the cancel branch of onTaskSuccess. It must stay distinct
			// from 33 and 98, because all three tasks share lifeHandler.
			cancelTask.setMessageWhat(34);

			cancelTask.addParam("orderCode", orderCode);
			TaskManager.getInstance().addTask(cancelTask);
		}
	};

	/**
	 * 申请退款
	 */
	private SubRefundTask subRefundTask;

	/**
	 * Asks for confirmation first. Only the positive button sends a refund, and it passes the
	 * clicked view's tag as goodsId, so that view must carry a String tag. For the action button,
	 * that tag is the comma-joined goods ids built in the goods loop.
	 */
	private View.OnClickListener retTvOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("退款后请联系自提点服务人员，活动商品申请退款将一次退掉订单内所有活动商品，确认申请退款？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 申请退款
							runningRefundTask((String) v.getTag());
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	};

	/**
	 * Exposes the refund listener. Any view it is set on needs a String tag holding the goods ids,
	 * because the dialog casts getTag() to String.
	 */
	public View.OnClickListener getRetTvOnClickListener() {
		return retTvOnClickListener;
	};

	/**
	 * Opens the goods description page, passing the clicked view's String tag as goodId.
	 */
	private View.OnClickListener infoTvOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 跳转到商品详情
			Bundle data = new Bundle();
			data.putString("goodId", (String) v.getTag());
			context.jumpTo(CommunityGoodsDescActivity.class, data);
		}
	};

	public View.OnClickListener getInfoTvOnClickListener() {
		return infoTvOnClickListener;
	};

	@Override
	protected void onResume() {
		// 设置标题
		super.setTitle("商城订单详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取传入参数
		Bundle data = this.getIntent().getExtras();
		// With no extras, orderCode stays null and orderId stays "", so runningTask sends no order
		// key.
		if (data != null) {
			this.orderStatusI = data.getInt("orderStatus");
			this.orderCode = data.getString("orderCode");
			this.orderId = data.getString("orderId");
		}

		title = "订单详情";
		this.setContentView(R.layout.mall_order_info_activity);
		lifeHandler = new LifeHandler(this);
		context = this;

		// All three tasks post to the same lifeHandler and are distinguished by the message what
		// each one sets. The views are looked up before runningTask queues the request, so the
		// reply code finds them assigned.
		task = new GetMallOrderInfoTask(lifeHandler, context);
		cancelTask = new CancelMallOrderTask(lifeHandler, context);
		subRefundTask = new SubRefundTask(lifeHandler, context);

		// 初始化标题
		this.initTitle();
		// 初始化UI控件
		this.initView();
		// 运行任务
		this.runningTask();

	}

	/**
	 * 初始化标题
	 * 
	 */
	private void initTitle() {
		// 设置标题
		TextView nel_common_title_text = (TextView) this
				.findViewById(R.id.nel_common_title_text);
		nel_common_title_text.setText("订单详情");

		ImageView help_title_back = (ImageView) this
				.findViewById(R.id.nel_title_back);
		// The back arrow only finishes this activity. No result is returned.
		help_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MallOrderInfoActivity.this.finish();
			}
		});

	}

	/**
	 * 初始化UI控件
	 * 
	 */
	private void initView() {
		// Only looks up views and stores them in fields. The discount-amount text view is the
		// exception: onTaskSuccess looks it up later, when it is needed.
		mall_order_info_order_code_tv = (TextView) this
				.findViewById(R.id.mall_order_info_order_code_tv);
		mall_order_info_status_tv = (TextView) this
				.findViewById(R.id.mall_order_info_status_tv);
		mall_order_info_order_time_name_tv = (TextView) this
				.findViewById(R.id.mall_order_info_order_time_name_tv);
		mall_order_info_order_time_tv = (TextView) this
				.findViewById(R.id.mall_order_info_order_time_tv);
		mall_order_info_point_address_tv = (TextView) this
				.findViewById(R.id.mall_order_info_point_address_tv);
		mall_order_info_consignee_name_tv = (TextView) this
				.findViewById(R.id.mall_order_info_consignee_name_tv);
		mall_order_info_consignee_phone_tv = (TextView) this
				.findViewById(R.id.mall_order_info_consignee_phone_tv);
		mall_order_info_goods_list_ly = (LinearLayout) this
				.findViewById(R.id.mall_order_info_goods_list_ly);
		nel_order_paylayout_rl = (RelativeLayout) this
				.findViewById(R.id.nel_order_paylayout_rl);

		mall_order_info_shopping_price_tv = (TextView) this
				.findViewById(R.id.mall_order_info_shopping_price_tv);
		mall_order_info_total_amount_tv = (TextView) this
				.findViewById(R.id.mall_order_info_total_amount_tv);
		nel_pay_price_tv = (TextView) this.findViewById(R.id.nel_pay_price_tv);

		nel_myorder_action_btn = (Button) this
				.findViewById(R.id.nel_myorder_action_btn);

		nel_order_info_tradername_tv = (TextView) this
				.findViewById(R.id.nel_order_info_tradername_tv);
		mall_order_info_sendtime_tv = (TextView) this
				.findViewById(R.id.mall_order_info_sendtime_tv);
		mall_order_info_paytype_tv = (TextView) this
				.findViewById(R.id.mall_order_info_paytype_tv);
		nel_title_right_tv = (TextView) this
				.findViewById(R.id.order_title_right_tv);
		nel_order_info_traderprice_tv = (TextView) this
				.findViewById(R.id.nel_order_info_traderprice_tv);

		mall_order_info_invoice_ry = (RelativeLayout) this
				.findViewById(R.id.mall_order_info_invoice_ry);
		mall_order_info_invoice_tv = (TextView) this
				.findViewById(R.id.mall_order_info_invoice_tv);

		vouchers_discount_tv = (TextView) this
				.findViewById(R.id.mall_order_info_redbag_tv);
		mall_order_info_invoice_ly = (LinearLayout) this
				.findViewById(R.id.mall_order_info_invoice_ly);
		nel_discount_amount_rl = (RelativeLayout) this
				.findViewById(R.id.nel_discount_amount_rl);
		mall_order_info_redbag_ll = (RelativeLayout) this
				.findViewById(R.id.mall_order_info_redbag_ll);

	}

	/**
	 * 运行任务
	 * 
	 */
	private void runningTask() {
		// The progress indicator shown here is hidden in the what 33 branch. That happens even
		// when the reply carries no order.
		super.showProgress();
		task.setMothed("communityMall/getMallOrderInfo");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(33);
		// 设置请求参数
		if (orderCode != null && !"".equals(orderCode)) {
			task.addParam("orderCode", orderCode);
		}
		if (orderId != null && !"".equals(orderId)) {
			task.addParam("orderId", orderId);
		}

		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();

		// Detail reply. Every field below comes from info, so the whole block is skipped when the
		// parcel has no data.
		if (msg.what == 33) {
			info = bundle.getParcelable("data");
			if (info != null) {
				mall_order_info_order_code_tv.setText(info.getOrder_code());
				String status = info.getOrder_status();
				vouchers_discount = info.getVouchers_discount();
				// A non-null value shows the voucher row even when it is an empty string. Only
				// null hides it.
				if (vouchers_discount != null) {
					mall_order_info_redbag_ll.setVisibility(View.VISIBLE);
					vouchers_discount_tv.setText("￥"
							+ StringUtil.moneyFormat(vouchers_discount));
				} else {
					mall_order_info_redbag_ll.setVisibility(View.GONE);
				}
				// Maps status codes to text and actions. "1" gets a pay button; "2" and "3" get a
				// refund button; "4" gets a call button; "5", "13" and "14" hide the payment
				// layout; "-2" shows the cancel text in the title and hides the pay type. Any
				// other code leaves the status text and button as the layout defines them.
				if ("1".equals(status)) {
					mall_order_info_status_tv.setText("待付款");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("支付");
					nel_myorder_action_btn.setOnClickListener(payOnClickListener);
				} else if ("2".equals(status)) {
					mall_order_info_status_tv.setText("待发货");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请退款");
					nel_myorder_action_btn.setOnClickListener(retTvOnClickListener);
				} else if ("3".equals(status)) {
					mall_order_info_status_tv.setText("已发货");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请退款");
					nel_myorder_action_btn.setOnClickListener(retTvOnClickListener);
				} else if ("4".equals(status)) {
					mall_order_info_status_tv.setText("已签收");
					nel_myorder_action_btn.setVisibility(View.VISIBLE);
					nel_myorder_action_btn.setText("申请客服");
					nel_myorder_action_btn
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									// ACTION_CALL places the call directly rather than opening the
									// dialer, which requires the CALL_PHONE permission on Android.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:4000000000"));
									context.startActivity(intent);
								}
							});
				} else if ("5".equals(status)) {
					mall_order_info_status_tv.setText("已送达");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				} else if ("-1".equals(status)) {
					mall_order_info_status_tv.setText("已取消");
				} else if ("-2".equals(status)) {
					mall_order_info_status_tv.setText("已关闭");
					nel_title_right_tv.setText("取消订单");
					nel_title_right_tv.setVisibility(View.VISIBLE);
					nel_title_right_tv
							.setOnClickListener(cancelOnOnClickListener);
					mall_order_info_paytype_tv.setVisibility(View.GONE);
				} else if ("11".equals(status)) {
					mall_order_info_status_tv.setText("申请退货");
				} else if ("12".equals(status)) {
					mall_order_info_status_tv.setText("退款中");
				} else if ("13".equals(status)) {
					mall_order_info_status_tv.setText("已退款");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				} else if ("14".equals(status)) {
					mall_order_info_status_tv.setText("退款失败");
					nel_order_paylayout_rl.setVisibility(View.GONE);
				}
				String payTime = info.getPay_time();
				// 支付时间获取
				if (payTime == null || "".equals(payTime)) {
					mall_order_info_order_time_name_tv.setText("下订时间");
					mall_order_info_order_time_tv.setText(info.getOrder_time().substring(0, 19));
				} else {
					mall_order_info_order_time_name_tv.setText("支付时间");
					mall_order_info_order_time_tv.setText(payTime.substring(0, 19));
				}
				// 配送时间获取
				String postTimeStart = info.getShipping_time_start();
				String postTimeEnd = info.getShipping_time_end();

				// 截取到秒
				if(postTimeStart!=null&&!"".equals(postTimeStart)&&postTimeStart.length()>=19)
					postTimeStart = postTimeStart.substring(0, 19);
				if(postTimeEnd!=null&&!"".equals(postTimeEnd)&&postTimeEnd.length()>=19)
					postTimeEnd = postTimeEnd.substring(0,19);

				// 开始与结束在同一天时，结束时间只显示时刻
				if (postTimeEnd != null && postTimeStart != null && !"".equals(postTimeEnd) && !"".equals(postTimeStart)) {
					if (postTimeStart.startsWith(postTimeEnd.substring(0, 10)))
						postTimeEnd = postTimeEnd.substring(11,
								postTimeEnd.length());
				}

				// If either time is null, Java string concatenation prints "null" in its place.
				mall_order_info_sendtime_tv.setText(postTimeStart + "-"
						+ postTimeEnd);
				String payType = info.getPay_type();
				String payGate = info.getPay_gate();
				// Pay type 1 uses the gate alone and leaves the text unset for an unknown gate.
				// Type 2 is account only. Type 3 combines the account with the gate and falls back
				// to account only.
				if ("1".equals(payType)) {
					if ("1".equals(payGate)) {
						mall_order_info_paytype_tv.setText("支付宝");
					}
					if ("2".equals(payGate)) {
						mall_order_info_paytype_tv.setText("壹付通");
					}
					if ("3".equals(payGate)) {
						mall_order_info_paytype_tv.setText("壹卡");
					}
				}
				if ("2".equals(payType)) {
					mall_order_info_paytype_tv.setText("账户支付");
				}
				if ("3".equals(payType)) {
					if ("1".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+支付宝");
					} else if ("2".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+壹付通");
					} else if ("3".equals(payGate)) {
						mall_order_info_paytype_tv.setText("账户支付+壹卡");
					} else
						mall_order_info_paytype_tv.setText("账户支付");
				}

				nel_order_info_tradername_tv.setText(info.getTrader_name());
				nel_order_info_tradername_tv
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Opens the trader's listing with traderId taken from info at
								// click time. The bundle here shadows the reply bundle.
								Intent intent = new Intent(context,
										CommunityListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("traderId",
										info.getTrader_id());
								intent.putExtras(bundle);
								// 跳转页面
								startActivity(intent);
							}
						});

				// 对订单金额进行处理，将交易价格 = 订单金额-配送费

				float totalFloat = Float.parseFloat(info.getTotal_amount()) / 100;
				// Trade price is total minus shipping, in hundredths. For example, total "12550"
				// and shipping "500" give 125.5 - 5.0 = 120.5, formatted as "120.50".
				float shippingFloat = Float.parseFloat(info.getShipping_amount()) / 100;
				DecimalFormat fnum = new DecimalFormat("##0.00");
				String traderMoney = fnum.format(totalFloat - shippingFloat);

				nel_order_info_traderprice_tv.setText("￥" + traderMoney);

				// 发票抬头
				String invoice = info.getInvoice_title();
				// The invoice row is hidden for an empty, null or "无" title. Any other title is
				// shown.
				if ("".equals(invoice) || invoice == null||"无".equals(invoice)) {
					mall_order_info_invoice_ry.setVisibility(View.GONE);
				} else {
					mall_order_info_invoice_ry.setVisibility(View.VISIBLE);
					mall_order_info_invoice_tv.setText(invoice);
				}

				// 自提点，收货人
				mall_order_info_point_address_tv.setText(info
						.getConsignee_address());
				mall_order_info_consignee_name_tv.setText(info.getConsignee_name());
				mall_order_info_consignee_phone_tv.setText(info.getConsignee_phone());

				// 配送费
				float f = Float.parseFloat(info.getShipping_amount()) / 100;
				// Uses String.valueOf instead of the two-decimal format, so a shipping amount of
				// "500" shows as "￥5.0".
				mall_order_info_shopping_price_tv.setText("￥" + String.valueOf(f));

				// The total shows traderMoney, the same value as the trade price, not the raw
				// total_amount.
				mall_order_info_total_amount_tv.setText("￥" + traderMoney);
				nel_pay_price_tv.setText("￥"
						+ StringUtil.moneyFormat(info.getPay_amount()));

				// 抵扣
				if (info.getDiscount_amount() != null
						&& !"".equals(info.getDiscount_amount())) {
					// Shown only for a non-empty discount. Otherwise the row keeps its layout
					// visibility.
					nel_discount_amount_rl.setVisibility(View.VISIBLE);
					TextView mall_order_info_disacount_amount_tv = (TextView) findViewById(R.id.mall_order_info_disacount_amount_tv);
					mall_order_info_disacount_amount_tv.setText("￥"
							+ StringUtil.moneyFormat(info.getDiscount_amount()));
				}
				List<MallOrderSnapshot> list = info.getList();
				// i is the insertion index, so goods appear in list order. It also marks the first
				// item for the tag reset below.
				int i = 0;
				for (final MallOrderSnapshot vo : list) {
					String productPrice = vo.getSale_price();
					vo.getBuy_num();

					MallOrderListProductLinearLayout layout = new MallOrderListProductLinearLayout(
							this);
					layout.setImage(vo.getGoods_pic());
					layout.setProductName(vo.getGoods_name());
					layout.setProductPrice("￥"
							+ (Float.parseFloat(productPrice) / 100));
					layout.setProductNum("×" + vo.getBuy_num());
					layout.setProm(vo.getProm_type(), vo.getProm_title());
					layout.setOnclick(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 点击跳转到商品详情
							String goodsId = vo.getGoods_id();
							Intent intent = new Intent(context,
									CommunityGoodsDescActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("goodId", goodsId);
							intent.putExtras(bundle);
							// 跳转页面
							startActivity(intent);
						}
					});

					// The goods rows are added to the container without clearing it first.
					this.mall_order_info_goods_list_ly.addView(layout, i);
					// The action button's refund takes the order's goods ids, as the list's does: "1,3,".
					nel_myorder_action_btn.setTag((i == 0 ? "" : nel_myorder_action_btn.getTag()) + vo.getGoods_id() + ",");
					i++;
				}
			}
			super.hideProgress();

		} else if (msg.what == 34) {
			super.hideProgress();
			// The status string is parsed as an int, and any value above zero counts as a
			// successful cancel and closes the screen.
			if (Integer.parseInt(bundle.getString("status")) > 0) {
				MyToast.getToast(context, "取消订单成功").show();
				finish();
			} else {
				MyToast.getToast(context, "取消订单失败").show();
			}
		}else if(msg.what == 98){
			super.hideProgress();
			// For the refund reply, "1" means success. Any other data string is shown to the user
			// as the toast text.
			String status = bundle.getString("data");
			if ("1".equals(status)) {
				MyToast.getToast(context, "申请退货成功").show();
				finish();
			}else{
				MyToast.getToast(context, status).show();
			}
		}
	}
	

	/**
	 * Sends the order id from info together with the comma-joined goods ids, which include a
	 * trailing comma. The reply comes back as what 98.
	 */
	private void runningRefundTask(String goodsId) {
		context.showProgress();

		subRefundTask.setMothed("communityMall/subRefund");
		subRefundTask.setRSA(false);
		subRefundTask.setSign(true);
		subRefundTask.setHasSession(true);
		subRefundTask.setResultRSA(false);
		subRefundTask.setMessageWhat(98);

		subRefundTask.addParam("orderId", info.getOrder_id());
		subRefundTask.addParam("goodsId",goodsId);
		TaskManager.getInstance().addTask(subRefundTask);
	}

	/**
	 * Holds the voucher discount from the latest detail reply. It is read only within the what 33
	 * branch.
	 */
	private String vouchers_discount;

	private RelativeLayout mall_order_info_redbag_ll;

	private LinearLayout mall_order_info_invoice_ly;

	/**
	 * 未支付时候的点击事件
	 */
	private View.OnClickListener payOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// mallCat and traders are sent as empty strings. orderIds carries this single order's
			// id.
			String mallCat = "";
			String orderId = "";
			String traders = "";

			orderId = info.getOrder_id();
			info.getList();

			Intent intent = new Intent();
			Bundle data = new Bundle();
			DecimalFormat myformat = new DecimalFormat();
			// "#.00" keeps two decimals but no leading zero. For example, total "12550" gives
			// "125.50", while "50" gives ".50".
			myformat.applyPattern("#.00");
			data.putString("totelPrice",
					myformat.format(Long.parseLong(info.getTotal_amount())/ 100.00));
			data.putString("traders", traders);
			data.putString("orderIds", orderId);
			data.putString("isPayAgain", "isPayAgain");
			data.putString("mallCat", mallCat);
			data.putString("unpaySub", "1");

			intent.setClass(context, NelPayActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	};

}
