/*
 * Lists the user's orders page by page for the order type passed in, and starts payment for a
 * listed order. The status tabs, the end-of-list footer and onStart all call refreshList, which
 * sends one paged list request. Its result comes back to onTaskSuccess or onTaskError as message
 * 21. The loadingMore flag and the page counter decide whether a reply replaces the list or is
 * appended to it. The pay listener sends a separate request that returns as message 22, then
 * either opens the payment web view or shows a toast.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.pay.WebView4PayActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.adapter.OrderListAdapter;
import com.wellaza.android.bodl.data.Order4List;
import com.wellaza.android.bodl.task.GetOrderListTask;
import com.wellaza.android.bodl.task.SubPayTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

/**
 * Status "1" is the no-pay tab and "2" is the pay tab. The selected tab is drawn black and the
 * other grey.
 */
public class OrderListActivity extends BaseActivity {

	private LifeHandler lifeHandler;

	private OrderListActivity context;
	private GetOrderListTask task;
	/**
	 * Stays "1" when there are no extras, and is overwritten by the "type" extra when extras
	 * exist. It is sent with each list request and passed on to the detail and payment screens.
	 */
	private String type = "1";
	private String orderCode;

	private TextView noPayTVTab;
	private TextView payTVTab;
	private String orderStatus;
	private OrderListAdapter adapter;
	private boolean loadingMore = false;
	private String title;
	private LoadMoreFooterView footerView;
	private ListView listView;
	private Resources resource;
	private SubPayTask subPayTask;

	/**
	 * The clicked view's tag must hold the item's adapter position as an Integer. The reply
	 * arrives as message 22 and is handled in onTaskSuccess.
	 */
	private View.OnClickListener payTVOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Order4List item = (Order4List) adapter
					.getItem((Integer) v.getTag());
			context.showProgress();

			subPayTask.setMothed("order/subPay");
			subPayTask.setRSA(false);
			subPayTask.setSign(true);
			subPayTask.setHasSession(true);
			subPayTask.setResultRSA(false);
			subPayTask.setMessageWhat(22);

			subPayTask.addParam("prodId", item.getProdId());
			subPayTask.addParam("orderId", item.getOrderId());

			TaskManager.getInstance().addTask(subPayTask);

		}
	};

	/**
	 * Runs each time the screen becomes visible, so coming back from detail or payment reloads
	 * from page 0.
	 */
	protected void onStart() {
		super.onStart();
		refreshList();
	};

	protected void onResume() {
		setTitle("团购订单列表");
		super.onResume();

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			type = data.getString("type");
			if (data.getString("orderStatus") != null) {
				orderStatus = data.getString("orderStatus");
			}
		}

		// For any value other than "1" or "2", title stays null.
		if ("1".equals(type)) {
			title = getString(R.string.title_bar_text_order_group);
		} else if ("2".equals(type)) {
			title = getString(R.string.title_bar_text_order_spots);
		}

		super.initCommonParam(2,
				R.layout.order_list_activity, title, null, null, null, null);

		lifeHandler = new LifeHandler(this);
		context = this;
		task = new GetOrderListTask(lifeHandler, this);
		subPayTask = new SubPayTask(lifeHandler, this);
		adapter = new OrderListAdapter(this);
		footerView = new LoadMoreFooterView(this);
		resource = getBaseContext().getResources();

		// Only an explicit "2" opens on the pay tab. A missing or other value selects the no-pay
		// tab and forces orderStatus to "1".
		if (orderStatus != null && "2".equals(orderStatus)) {

			payTVTab = (TextView) findViewById(R.id.order_list_activity_pay_textview);
			payTVTab.setTextColor(this.resource.getColor(R.color.black));
			payTVTab.setOnClickListener(payTVTabOnClickListener);

			noPayTVTab = (TextView) findViewById(R.id.order_list_activity_no_pay_textview);
			noPayTVTab.setTextColor(this.resource.getColor(R.color.grey_999999));
			noPayTVTab.setOnClickListener(noPayTVTabOnClickListener);

		} else {
			noPayTVTab = (TextView) findViewById(R.id.order_list_activity_no_pay_textview);
			noPayTVTab.setTextColor(this.resource.getColor(R.color.black));
			orderStatus = "1";
			noPayTVTab.setOnClickListener(noPayTVTabOnClickListener);

			payTVTab = (TextView) findViewById(R.id.order_list_activity_pay_textview);
			payTVTab.setTextColor(this.resource.getColor(R.color.grey_999999));
			payTVTab.setOnClickListener(payTVTabOnClickListener);

		}

		listView = (ListView) findViewById(R.id.order_list_activity_listview);
		// The footer is bound to the list but stays hidden until a full page has been received.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(listView);
		footerView.hide();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

	}

	public View.OnClickListener getPayTVOnClickListener() {
		return payTVOnClickListener;
	}

	/**
	 * Does nothing if this tab is already selected or a request is running; otherwise swaps tab
	 * colours, switches status and reloads from page 0.
	 */
	private View.OnClickListener noPayTVTabOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (!"1".equals(orderStatus) && !isTaskRunning()) {

				noPayTVTab.setTextColor(OrderListActivity.this.resource
						.getColor(R.color.black));
				payTVTab.setTextColor(OrderListActivity.this.resource
						.getColor(R.color.grey_999999));
				orderStatus = "1";
				refreshList();

			}

		}
	};

	/**
	 * Mirror of the no-pay tab listener: it switches to status "2" only when that tab is not
	 * already selected and no request is running.
	 */
	private View.OnClickListener payTVTabOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (!"2".equals(orderStatus) && !isTaskRunning()) {

				noPayTVTab.setTextColor(OrderListActivity.this.resource
						.getColor(R.color.grey_999999));
				payTVTab.setTextColor(OrderListActivity.this.resource
						.getColor(R.color.black));
				orderStatus = "2";
				refreshList();

			}
		}
	};

	private void refreshList() {
		refreshList(false);
	}

	/**
	 * Triggered when the footer scrolls into view; requests the next page.
	 */
	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	/**
	 * Rows whose item is null are ignored. The detail screen gets the current status and type
	 * along with the order's ids.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			if (parent.getItemAtPosition(pos) != null) {
				Order4List vo = (Order4List) parent.getItemAtPosition(pos);
				Bundle data = new Bundle();
				data.putString("prodId", vo.getProdId());
				data.putString("orderId", vo.getOrderId());
				data.putString("orderStatus", orderStatus);
				data.putString("type", type);
				jumpTo(OrderInfoActivity.class, data);
			}
		}
	};

	/**
	 * A running request blocks both kinds of load. A load-more is also blocked while another
	 * load-more is pending. The page is incremented before the request is sent, so the first
	 * load-more after a refresh asks for page 1.
	 */
	private void refreshList(boolean more) {
		if (isTaskRunning()) {
			return;
		}
		if (more) {
			if (loadingMore) {
				return;
			}
			page++;
			runTask(Integer.toString(page));
			loadingMore = true;
		} else {
			super.showProgress();
			page = 0; // 重置页码，从头加载
			runTask(Integer.toString(page));
		}
	}

	/**
	 * Reuses the single task instance and asks for 10 orders per page. The reply is tagged 21.
	 */
	private void runTask(String pageNum) {
		task.setMothed("order/getOrderList");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(21);
		task.addParam("type", type);
		task.addParam("orderStatus", orderStatus);
		task.addParam("pageSize", "10");
		task.addParam("pageNum", pageNum);
		TaskManager.getInstance().addTask(task);
	}

	/**
	 * Zero-based index of the last requested page. It is decremented again when a load-more fails.
	 */
	int page = 0;

	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();
		if (msg.what == 21) {
			// 显示列表数据
			ArrayList<Order4List> list = bundle.getParcelableArrayList("data");
			// A load-more reply is appended, while a fresh load first clears the adapter and
			// scrolls back to the top.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				listView.scrollTo(0, 0);
			}

			// 是否出现加载更多
			if (list != null && list.size() < Integer.parseInt("10")) {
				footerView.hide();
			} else {
				footerView.show();
			}

			adapter.addAll(list);
			listView.setFocusable(true);
			listView.setVisibility(View.VISIBLE);
			super.hideProgress();
		} else if (msg.what == 22) {
			Bundle data = new Bundle();
            orderCode = bundle.getString("orderCode");
            super.hideProgress();
            // An orderCode of "-1" keeps the user on the list. Any other value opens the payment
            // web view with the returned URL and request message.
            if("-1".equals(bundle.getString("orderCode"))) {
            	MyToast.getToast(context, "商品已下架，请选择其他商品").show();
            } else {
    		    data.putString("webURL", bundle.getString("webURL"));
    		    data.putString("REQMSG", bundle.getString("REQMSG"));
    		    data.putString("prodType", type);
                jumpTo(WebView4PayActivity.class, data);
            
            }
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		// When a full reload fails, the list is emptied and hidden. When a load-more fails, the
		// page counter is rolled back so the next attempt asks for the same page.
		if (msg.what == 21) {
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

	/**
	 * Goes to the personal centre screen instead of the default back behaviour.
	 */
	@Override
	public void onBackPressed() {
		jumpToHome(CenterPageActivity.class);
	}
}
