/*
 * Shows the signed-in user's mall orders in a paged list filtered by status tabs, and starts pay,
 * cancel, refund, detail and QR-code actions for single rows. Tab clicks and onStart call
 * refreshList, which queues the shared list task through TaskManager. Results come back through
 * onTaskSuccess and onTaskError, told apart by the message code each task was given: 30 list, 31
 * re-pay, 34 cancel, 98 refund, 121 payment notify. The fields orderStatusI, page and loadingMore
 * link each list request to how its result is merged: a fresh load replaces the rows and a paging
 * load appends them. Successful cancel, refund or payment notify reload page 0.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.community.CommunityMallPageActivity;
import com.wellaza.android.bodl.activity.mall.MallPayOkActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.pay.MallWebView4PayActivity;
import com.wellaza.android.bodl.adapter.MallOrderListAdapter;
import com.wellaza.android.bodl.adapter.PayTypeListAdapter;
import com.wellaza.android.bodl.data.Goods;
import com.wellaza.android.bodl.data.MallOrder4List;
import com.wellaza.android.bodl.task.AliNotifyTask;
import com.wellaza.android.bodl.task.CancelMallOrderTask;
import com.wellaza.android.bodl.task.GetMallOrderListTask;
import com.wellaza.android.bodl.task.MallSubPayTask;
import com.wellaza.android.bodl.task.SubRefundTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.PayTypeId;
import com.wellaza.android.framework.utils.PayTypeUtil;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.view.HeadView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements PayTypeId so the payment-type list can report the chosen gate through setPayId, and
 * OnClickListener for the title bar back button.
 */
public class MallOrderListActivity extends BaseActivity implements PayTypeId,
		OnClickListener {

	/**
	 * Message codes handled by mHandler: a payment result string, or a check result that is only
	 * shown as a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private ListView listView;
	private MallOrderListAdapter adapter;
	private GetMallOrderListTask task;
	private AliNotifyTask aliTask;
	private LoadMoreFooterView footerView;
	private LifeHandler lifeHandler;
	/**
	 * True from queuing a next-page request until its result or error arrives; it blocks a second
	 * page request and makes onTaskSuccess append instead of clearing.
	 */
	private boolean loadingMore = false;
	private TextView noPayTabTV, payTabTV, dealTabTV, mall_order_list_all_textview;
	/**
	 * Status filter sent as orderStatus; the tabs use 0, 1, 2 and 4.
	 */
	private int orderStatusI = 0;
	/**
	 * List position of the last visible row, header included, as computed in onScroll.
	 */
	private int lastItem = 0;
	private MallOrderListActivity context;
	/**
	 * Payment gate code sent as paymentGate; "2" and "3" pick the follow-up screen in the code 31
	 * branch of onTaskSuccess.
	 */
	private String payId = "1";
	/**
	 * Status of the last list shown; starting at -1 makes the first result always jump to the top.
	 */
	private int curTab = -1;
	private LinearLayout nel_myorder_empty_ll;
	private ListView payListView;
	private MallSubPayTask mallSubPayTask;
	private PayTypeListAdapter payAdapter;
	/**
	 * Filled by the re-pay flow and read again when a later payment result opens a confirmation
	 * screen.
	 */
	private String oldOrderCode, orderCode, goodName, totelPrice;
	private PayTypeId payTypeId;
	private View mall_order_list_all_line, mall_order_list_no_pay_line,
			mall_order_list_pay_line, mall_order_list_deal_line;
	@Override
	protected void onResume() {
		setTitle("订单列表");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handed to the payment-type adapter in showPayTypeDialog so its selection calls back into
		// setPayId.
		payTypeId = this;

		super.initCommonParam(2, R.layout.mall_order_list_activity,
				getString(R.string.title_bar_text_order_mall), this,
				null, null, null);
		lifeHandler = new LifeHandler(this);
		context = this;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			orderStatusI = data.getInt("orderStatus");
		}
		if (orderStatusI == 0) {
			orderStatusI = 1;
		}

		/* 让其默认值为全部 */
		orderStatusI = 0;

		// The three tasks are built once and reused, so runTask reconfigures the same list task on
		// every request.
		mallSubPayTask = new MallSubPayTask(lifeHandler, this);
		task = new GetMallOrderListTask(lifeHandler, this);
		aliTask = new AliNotifyTask(lifeHandler, this);
		adapter = new MallOrderListAdapter(this);
		footerView = new LoadMoreFooterView(this);
		// Must run after adapter and footerView exist, because initView attaches both to the list.
		initView();
	}

	private void initRootNav() {
	}

	/**
	 * Every start resets to page 0, redraws the current tab and does a fresh load, so coming back
	 * from pay or detail screens shows current data.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		page = 0;
		changeSelectedTab(orderStatusI);
		refreshList();
	}

	/**
	 * Looks up the tab and list views, adds the header, and ties scrolling to paging; tab click
	 * listeners are attached later in clearAllSelectedTab.
	 */
	private void initView() {
		noPayTabTV = (TextView) findViewById(R.id.mall_order_list_no_pay_textview);
		payTabTV = (TextView) findViewById(R.id.mall_order_list_pay_textview);
		dealTabTV = (TextView) findViewById(R.id.mall_order_list_deal_textview);
		mall_order_list_all_textview = (TextView)findViewById(R.id.mall_order_list_all_textview);
		listView = (ListView) findViewById(R.id.mall_order_list_listview);
		HeadView head = new HeadView(this);
		// The header shifts list positions by one relative to adapter rows, which is why lastItem
		// can reach adapter.getCount().
		listView.addHeaderView(head);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.hide();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// Fires once scrolling stops on the last row: with the header and 10 rows, the
				// last position is 10, and 10 >= 10 triggers.
				if ((lastItem) >= adapter.getCount()
						&& state == OnScrollListener.SCROLL_STATE_IDLE) {
					// Only asks for more when at least one full page of 10 is loaded; fewer rows
					// means the server had no more.
					if (adapter.getData().size() >= Integer.parseInt("10")) {
						refreshList(true);
					}
					MyLogger.logI("onScrollStateChanged", "lastItem:" + lastItem);
				}
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible position 3 with 8 rows on screen gives 3 + 8 - 1 = 10.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				System.out.println("lastItem:" + lastItem);
				MyLogger.logI("onScroll", "lastItem:" + lastItem);
			}
		});

		// The empty-state button sends the user to the home page to shop.
		TextView nel_myorder_gobuy_tv = (TextView) findViewById(R.id.nel_myorder_gobuy_tv);
		nel_myorder_gobuy_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jumpTo(HomePageActivity.class);
			}
		});
		
		mall_order_list_all_line = findViewById(R.id.mall_order_list_all_line);
		mall_order_list_no_pay_line = findViewById(R.id.mall_order_list_no_pay_line);
		mall_order_list_pay_line = findViewById(R.id.mall_order_list_pay_line);
		mall_order_list_deal_line = findViewById(R.id.mall_order_list_deal_line);
		
		
		
		nel_myorder_empty_ll = (LinearLayout) findViewById(R.id.nel_myorder_empty_ll);
	}

	/**
	 * Each tab listener ignores clicks while any task runs, so the filter cannot change under a
	 * list request that is still in flight.
	 */
	private OnClickListener allTabTVOnClickListerner = new OnClickListener () {
		public void onClick(View v) {
			if (isTaskRunning()) {
				return;
			}
			orderStatusI = 0;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};
	
	private OnClickListener noPayTabTVOnClickListerner = new OnClickListener() {
		public void onClick(View v) {
			if (isTaskRunning()) {
				return;
			}
			orderStatusI = 1;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};

	private OnClickListener payTabTVOnClickListerner = new OnClickListener() {
		public void onClick(View v) {
			if (isTaskRunning()) {
				return;
			}
			orderStatusI = 2;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};

	private OnClickListener dealTabTVOnClickListerner = new OnClickListener() {
		public void onClick(View v) {
			if (isTaskRunning()) {
				return;
			}
			orderStatusI = 4;
			changeSelectedTab(orderStatusI);
			refreshList();
		}
	};

	/**
	 * Greys every tab, then colours the text and shows the underline of the tab matching the
	 * status; an unknown value leaves all tabs grey and the underlines as they were.
	 */
	protected void changeSelectedTab(int tab) {
		clearAllSelectedTab();
		switch (tab) {
			case 0 :
				mall_order_list_all_textview.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
				mall_order_list_all_line.setVisibility(View.VISIBLE);
				mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_deal_line.setVisibility(View.INVISIBLE);
				break;
			case 1 :
				noPayTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
				mall_order_list_all_line.setVisibility(View.INVISIBLE);
				mall_order_list_no_pay_line.setVisibility(View.VISIBLE);
				mall_order_list_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_deal_line.setVisibility(View.INVISIBLE);
				
				break;
			case 2 :
				payTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
				mall_order_list_all_line.setVisibility(View.INVISIBLE);
				mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_pay_line.setVisibility(View.VISIBLE);
				mall_order_list_deal_line.setVisibility(View.INVISIBLE);
				break;
			case 4 :
				dealTabTV.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
				mall_order_list_all_line.setVisibility(View.INVISIBLE);
				mall_order_list_no_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_pay_line.setVisibility(View.INVISIBLE);
				mall_order_list_deal_line.setVisibility(View.VISIBLE);
				break;
			default :
				break;
		}
	}

	/**
	 * This is the only place the tabs get their click listeners, so they respond only after the
	 * first changeSelectedTab call in onStart.
	 */
	protected void clearAllSelectedTab() {
		mall_order_list_all_textview.setTextColor(getResources().getColor(R.color.nel_black_474646));
		mall_order_list_all_textview.setOnClickListener(allTabTVOnClickListerner);
		
		noPayTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		noPayTabTV.setOnClickListener(noPayTabTVOnClickListerner);

		payTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		payTabTV.setOnClickListener(payTabTVOnClickListerner);

		dealTabTV.setTextColor(getResources().getColor(R.color.nel_black_474646));
		dealTabTV.setOnClickListener(dealTabTVOnClickListerner);
	}

	private void refreshList() {
		refreshList(false);
	}

	/**
	 * Zero-based page last requested, sent as pageNum; onTaskError steps it back when a next-page
	 * request fails.
	 */
	int page = 0;

	/**
	 * Base-activity callback for the load-more footer coming into view; treated like scrolling to
	 * the end.
	 */
	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	/**
	 * Does nothing while a task runs. A paging call moves to the next page only if no page load is
	 * pending: after page 0, reaching the end asks for page 1 and sets loadingMore, so further
	 * scrolling is ignored until that result clears it. A fresh call shows progress and restarts
	 * at page 0.
	 */
	private void refreshList(boolean more) {
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					page++;
					runTask(Integer.toString(page));
					loadingMore = true;
				}
			} else {
				super.showProgress();
				page = 0;
				runTask(Integer.toString(page));
			}
		}
	}

	/**
	 * 请求指定页的订单列表
	 */
	private void runTask(String pageNum) {
		// Reconfigures the shared list task with the endpoint, signing and session flags, result
		// code 30, the current status filter, a page size of 10 and the page number, then queues
		// it.
		showProgress();
		task.setMothed("communityMall/getMallOrderList");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(30);
		task.addParam("orderStatus", Integer.toString(orderStatusI));
		task.addParam("pageSize", "10");
		task.addParam("pageNum", pageNum);
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 30) {
			ArrayList<MallOrder4List> list = bundle.getParcelableArrayList("data");
			// loadingMore tells a next-page result, which keeps the rows, from a fresh load, which
			// clears them and scrolls back up.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				listView.scrollTo(0, 0);
			}
			// An empty first page swaps the list for the empty-state layout.
			if (page == 0 && (list == null || list.size() == 0)) {
				listView.setVisibility(View.GONE);
				nel_myorder_empty_ll.setVisibility(View.VISIBLE);
				super.hideProgress();
			} else {
				listView.setVisibility(View.VISIBLE);
				nel_myorder_empty_ll.setVisibility(View.GONE);

				if (list == null || list.size() > Integer.parseInt("10")) {
					listView.addFooterView(footerView.getFooterView());
				} else {
					listView.removeFooterView(footerView.getFooterView());
				}

				adapter.addAll(list);
				listView.setFocusable(true);
				listView.setVisibility(View.VISIBLE);

				// Jumps to the top only when the tab changed since the last shown list, so paging
				// keeps the scroll position.
				if (curTab != orderStatusI) {
					listView.requestFocusFromTouch();
					listView.setSelection(0);
				}
				curTab = orderStatusI;
				super.hideProgress();
			}

		}
		// 重新支付子单时的回调
		else if (msg.what == 31) {
			super.hideProgress();
			Bundle data = new Bundle();
			// Kept in fields so the later payment-result screens can show the order name and
			// amount.
			orderCode = bundle.getString("orderCode");
			goodName = bundle.getString("goodsName");
			totelPrice = bundle.getString("totalAmount");
			String errorMsg = bundle.getString("errorMsg");
			if (errorMsg != null && !"".equals(errorMsg)) {
				MyToast.getToast(context, errorMsg).show();
			} else {
				// The chosen gate decides the next screen: "2" opens MallWebView4PayActivity with
				// the server's webURL and REQMSG; "3" hands REQMSG to ECardPayActivity as payMsg,
				// together with the order code saved when the pay button was pressed.
				if ("2".equals(payId)) {
					data.putString("orderCode", bundle.getString("orderCode"));
					data.putString("goodsName", bundle.getString("goodsName"));
					data.putString("totalAmount", bundle.getString("totalAmount"));

					data.putString("webURL", bundle.getString("webURL"));
					data.putString("REQMSG", bundle.getString("REQMSG"));

					this.jumpTo(MallWebView4PayActivity.class, data);
				} else if ("1".equals(payId)) {
					String alipay_TXT = bundle.getString("REQMSG");
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else if ("3".equals(payId)) {
					data.putString("payMsg", bundle.getString("REQMSG"));
					data.putString("payFrom", "comm");
					data.putString("orderCode", oldOrderCode);
					data.putString("orderTotelPrice", totelPrice);
					data.putString("orderItemName", goodName);
					jumpTo(ECardPayActivity.class, data);
				}
			}
		}
		// 回调支付宝支付结果报文
		else if (msg.what == 121) {
			// Code 121 is the server's reply to the payment notify queued in mHandler; "ok" opens
			// the pay-ok screen with the saved order code, name and amount.
			String status = bundle.getString("data");
			if ("ok".equals(status)) {
				Bundle data = new Bundle();
				data.putString("orderCode", oldOrderCode);
				data.putString("orderTotelPrice", totelPrice);
				data.putString("orderItemName", goodName);
				jumpTo(MallPayOkActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				// Reloads the list from page 0.
				page = 0;
				runTask(Integer.toString(page));
			} else {
				MyToast.getToast(context, "支付状态处理失败").show();
			}
		} 
		// 取消订单回调
		else if (msg.what == 34){
			super.hideProgress();
			// Any status above zero counts as a successful cancel and reloads page 0; zero or
			// below only shows the failure toast.
			int status = Integer.parseInt(bundle.getString("status"));
			if (status > 0) {
				MyToast.getToast(context, "取消订单成功").show();
				page = 0;
				runTask(Integer.toString(page));
			} else {
				MyToast.getToast(context, "取消订单失败").show();
			}
		} 
		// 申请原单退单回调
		else if(msg.what == 98) {
			super.hideProgress();
			String status = bundle.getString("data");
			// "1" means the refund request was accepted; any other value is shown to the user as
			// the toast text.
			if ("1".equals(status)) {
				MyToast.getToast(context, "申请退货成功").show();
				page = 0;
				runTask(Integer.toString(page));
			} else {
				MyToast.getToast(context, status).show();
			}
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 30) {
			// An error on a fresh load clears and hides the list. An error while paging keeps the
			// rows, clears loadingMore and steps page back so the same page is asked for again.
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();

				listView.setFocusable(false);
				listView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多订单").show();
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}

	// 立即支付
	private OnClickListener payTvOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The adapter stores the row position in the button's tag; the other row listeners
			// read it the same way.
			int tag = (Integer) v.getTag();
			MallOrder4List item = adapter.getItem(tag);

			// 购物车内容，格式：商家名@商品id=数量#商品id=数量#,商家名@商品id=数量#,
			String mallCat = "";
			String orderId = item.getOrderId();

			List<Goods> list = item.getList();

			String traderName = "";
			String traders = "";
			// Consecutive goods from the same trader share one group. Example: A(t1, id 5, qty 2),
			// B(t1, id 7, qty 1), C(t2, id 9, qty 3) give "t1@5=2#,", then the trailing comma is
			// cut and "7=1#," added, giving "t1@5=2#7=1#,", then "t1@5=2#7=1#,t2@9=3#,". The same
			// trader appearing again after another trader starts a new group.
			for (Goods g : list) {
				String goodsId = g.getGoodsId();
				String goodsNum = g.getBuyNum();
				String traderId = g.getTraderId();

				if (!traderName.equals(g.getTraderName())) {
					// traders lists each group's name and id as "name=id,", in the same order as
					// the groups in mallCat.
					traders += g.getTraderName() + "=" + traderId + ",";
					mallCat += g.getTraderName() + "@" + goodsId + "=" + goodsNum + "#"
							+ ",";
				} else {
					if (mallCat.endsWith(",")) {
						mallCat = mallCat.substring(0, mallCat.length() - 1);
					}
					mallCat += goodsId + "=" + goodsNum + "#" + ",";
				}
				traderName = g.getTraderName();
			}

			if (mallCat.startsWith(",")) {
				mallCat = mallCat.substring(1, mallCat.length());
			} else {
				mallCat = mallCat.substring(0, mallCat.length());
			}

			Intent intent = new Intent();
			Bundle data = new Bundle();

			// The total amount string is parsed as a long, divided by 100 and shown with two
			// decimals: "12345" becomes "123.45" and "50" becomes ".50".
			DecimalFormat myformat = new java.text.DecimalFormat();
			myformat.applyPattern("#.00");
			data.putString("totelPrice", myformat.format(Long.parseLong(item.getTotalAmount())
					/ 100.0));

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
	
	// 订单详情
	private OnClickListener orderInfoOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			MallOrder4List vo = adapter.getItem(tag);
			Bundle data = new Bundle();
			// Passes the current tab status along with the order code so the detail screen knows
			// which list it was opened from.
			data.putInt("orderStatus", orderStatusI);
			data.putString("orderCode", vo.getOrderCode());
			jumpTo(MallOrderInfoActivity.class, data);
			
		}
	};
	
	// 二维码
	private OnClickListener qrcodeOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			MallOrder4List vo = adapter.getItem(tag);
			Bundle data = new Bundle();
			data.putString("orderCode", vo.getOrderCode());
			jumpTo(MallOrderQrcodeActivity.class, data);
			
		}
	};

	public OnClickListener getPayTvOnClickListener() {
		return payTvOnClickListener;
	}

	/**
	 * Sets the dialog content after show(); the chosen gate arrives in payId through setPayId, and
	 * the submit button queues the re-pay request with result code 31.
	 */
	private void showPayTypeDialog(MallOrder4List item) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 注意此处要放在show之后 否则会报异常
		window.setContentView(R.layout.pay_type_dialog);
		// Reset on every opening so a gate chosen in an earlier dialog does not carry over.
		payId = "1";
		payListView = (ListView) window.findViewById(R.id.pay_type_dialog_list_view);
		payAdapter = new PayTypeListAdapter(context, PayTypeUtil.getPayTypeList(context));
		payAdapter.addAll(PayTypeUtil.getPayTypeList(context));
		payAdapter.setPayIdFace(payTypeId);
		payListView.setAdapter(payAdapter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(context, payListView, 60);
		TextView subBtn = (TextView) window.findViewById(R.id.pay_list_dialog_btn);
		// The order rides on the button's tag so the click handler can read it without another
		// field.
		subBtn.setTag(item);
		subBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MallOrder4List info = (MallOrder4List) v.getTag();
				// Saved for the ECardPayActivity hand-off and the pay-ok screen, which run after
				// the result arrives.
				oldOrderCode = info.getOrderCode();
				context.showProgress();
				mallSubPayTask.setMothed("communityMall/mallOrderSubPay");
				mallSubPayTask.setRSA(false);
				mallSubPayTask.setSign(true);
				mallSubPayTask.setHasSession(true);
				mallSubPayTask.setResultRSA(false);
				mallSubPayTask.setMessageWhat(31);
				mallSubPayTask.addParam("paymentGate", payId);
				mallSubPayTask.addParam("orderId", info.getOrderId());
				TaskManager.getInstance().addTask(mallSubPayTask);
				dlg.dismiss();
			}
		});
	}

	public OnClickListener getOrderInfoOnClickListener() {
		return orderInfoOnClickListener;
	}
	
	public OnClickListener getQrcodeOnClickListener() {
		return qrcodeOnClickListener;
	}

	/**
	 * Called by the payment-type adapter; needs payAdapter, so it works only after
	 * showPayTypeDialog has run. The redraw moves the selection mark.
	 */
	@Override
	public void setPayId(String id) {
		payId = id;
		payAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new cancel task per click, unlike the shared list task, and sends the row's order
	 * code with result code 34.
	 */
	public OnClickListener cancelOnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			CancelMallOrderTask cancelTask = new CancelMallOrderTask(lifeHandler, context);
			int tag = (Integer) v.getTag();
			MallOrder4List vo = adapter.getItem(tag);
			
			context.showProgress();
			cancelTask.setMothed("communityMall/cancelOrder");
			cancelTask.setRSA(false);
			cancelTask.setSign(true);
			cancelTask.setHasSession(true);
			cancelTask.setResultRSA(false);
			cancelTask.setMessageWhat(34);
			cancelTask.addParam("orderCode", vo.getOrderCode());
			TaskManager.getInstance().addTask(cancelTask);
		}
	};

	public OnClickListener getCancelOnOnClickListener() {
		return cancelOnOnClickListener;
	}

	public OnClickListener getRunningRefundListener() {
		return retTvOnClickListener;
	}

	// 退款
	private OnClickListener retTvOnClickListener =new OnClickListener() {
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示：");
			builder.setMessage("退款后请联系自提点服务人员，活动商品申请退款将一次退掉订单内所有活动商品，确认申请退款？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					runningRefundTask(v);
				}
			});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			
		}
	};

	/**
	 * Sends every goods id in the order joined with trailing commas, for example ids 5 and 7 give
	 * "5,7,", with result code 98.
	 */
	private void runningRefundTask(View v) {
		int tag = (Integer) v.getTag();
		MallOrder4List vo = adapter.getItem(tag);
		
		String goodsIds = "";
		for (Goods goods : vo.getList()) {
			goodsIds += goods.getGoodsId() + ",";
		}
		context.showProgress();
		SubRefundTask subRefundTask= new SubRefundTask(lifeHandler, context);
		subRefundTask.setMothed("communityMall/subRefund");
		subRefundTask.setRSA(false);
		subRefundTask.setSign(true);
		subRefundTask.setHasSession(true);
		subRefundTask.setResultRSA(false);
		subRefundTask.setMessageWhat(98);
		subRefundTask.addParam("orderId", vo.getOrderId());
		subRefundTask.addParam("goodsId", goodsIds);
		TaskManager.getInstance().addTask(subRefundTask);
	}

	/**
	 * 处理登录失效的response
	 */
	@Override
	public void onTaskAuthFail() {
		String catFlag = "1";
		hideProgress();
		session.logout();
		session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent, 900);
	}
	
	/**
	 * 处理登录回调的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen when the login started by onTaskAuthFail returns result code 9000;
		// any other result leaves it open.
		if (requestCode == 900 && resultCode == 9000) {
			finish();
		}
	}
	@Override
	public void onClick(View view) {
		// Only the title bar back button is handled; it goes to CommunityMallPageActivity.
		switch (view.getId()) {
			case R.id.title_bar2_back :
				jumpTo(CommunityMallPageActivity.class);
				break;
		}
	}

	/**
	 * Handles payment result messages: for SDK_PAY_FLAG the raw string is parsed with Result, and
	 * only status "9000" goes on to the server notify.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG : {
					Result resultObj = new Result((String) msg.obj);
					String resultStatus = resultObj.resultStatus;

					// resultStatus 为"9000"代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Takes the out_trade_no field and strips its quotes:
						// "a=1&out_trade_no=\"X1\"&b=2" yields payFlow X1; the server reply comes
						// back as code 121.
						String[] ress = resultObj.result.split("&");
						String payFlow = "";
						for (String str : ress) {
							if (str.startsWith("out_trade_no")) {
								str = str.replaceAll("out_trade_no=", "");
								str = str.replaceAll("\"", "");
								payFlow = str;
								break;
							}
						}

						// 回调服务端更新本地订单信息
						aliTask.setMothed("alipaynotify/aliPayNotify");
						aliTask.setRSA(false);
						aliTask.setSign(true);
						aliTask.setHasSession(true);
						aliTask.setResultRSA(false);
						aliTask.setMessageWhat(121);
						aliTask.addParam("payFlow", payFlow);

						TaskManager.getInstance().addTask(aliTask);

					} else {
						// "8000"代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(MallOrderListActivity.this, "支付结果确认中",
									Toast.LENGTH_SHORT).show();

						} else {
							// 其他值判断为支付失败
							Toast.makeText(MallOrderListActivity.this, "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
				case SDK_CHECK_FLAG : {
					Toast.makeText(MallOrderListActivity.this, "检查结果为：" + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default :
					break;
			}
		}
	};
}
