/*
 * Shows a card's balance and a paged list of its payment details, using the card number and
 * password passed in the launching intent. On create it queues a balance request tagged with
 * message 44. A non-empty balance reply starts the first detail-page request, tagged 45. An empty
 * reply shows a toast and closes the screen. Later pages are requested when the list footer
 * appears, and the page and loadingMore fields decide whether a reply replaces or extends the
 * adapter's rows. Both replies arrive through onTaskSuccess via the shared LifeHandler.
 */
package com.wellaza.android.bodl.activity.recharge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.YikaPaymentDetailsAdapter;
import com.wellaza.android.bodl.data.YikaPaymentDetail;
import com.wellaza.android.bodl.task.GetYikaPaymentDetailsTask;
import com.wellaza.android.bodl.task.YikaBalanceTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class BalanceDetailedActivity extends BaseActivity {

	private TextView card_num;
	private TextView card_balance;
	private LifeHandler lifeHandler;
	private BalanceDetailedActivity context;
	private YikaBalanceTask yikaBalanceTask;
	private GetYikaPaymentDetailsTask task;

	private ListView balance_detail_list_view;

	/**
	 * These stay empty strings when the intent has no extras; when extras exist but lack a key,
	 * Bundle.getString yields null instead.
	 */
	private String card = "";
	private String pwd = "";
	/**
	 * True while a load-more page request is outstanding; onTaskSuccess reads it to choose append
	 * over replace and then clears it.
	 */
	private boolean loadingMore = false;
	private YikaPaymentDetailsAdapter adapter;
	private LoadMoreFooterView footerView;
	/**
	 * Zero-based page index sent as pageNum; a full refresh resets it to 0 and each load-more
	 * raises it by one.
	 */
	private int page = 0;

	@Override
	protected void onResume() {
		setTitle("余额明细");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initCommonParam(2,
				R.layout.balance_detailed_activity,
				getString(R.string.balance_det_title_text), null, null, null,
				null);

		lifeHandler = new LifeHandler(this);
		context = this;

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			card = bundle.getString("card");
			pwd = bundle.getString("pwd");
		}

		yikaBalanceTask = new YikaBalanceTask(lifeHandler, context);
		task = new GetYikaPaymentDetailsTask(lifeHandler, context);
		footerView = new LoadMoreFooterView(this);

		adapter = new YikaPaymentDetailsAdapter(this);

		initView();
	}

	private void initView() {
		card_num = (TextView) findViewById(R.id.card_num);
		card_num.setText(card);
		card_balance = (TextView) findViewById(R.id.card_balance);
		balance_detail_list_view = (ListView) findViewById(R.id.balance_detail_list_view);

		// The footer stays hidden until the first page reply shows whether more rows may exist.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(balance_detail_list_view);
		footerView.hide();

		balance_detail_list_view.setAdapter(adapter);

		// The balance lookup must succeed before any detail page is fetched. Unlike the detail
		// request it sets the RSA flag and sends no signature or session.
		showProgress();
		yikaBalanceTask.setMothed("payment/yikaBalance");
		yikaBalanceTask.setRSA(true);
		yikaBalanceTask.setSign(false);
		yikaBalanceTask.setHasSession(false);
		yikaBalanceTask.setResultRSA(false);
		yikaBalanceTask.addParam("yikaAccount", card);
		yikaBalanceTask.addParam("yikaPwd", pwd);
		yikaBalanceTask.setMessageWhat(44);
		TaskManager.getInstance().addTask(yikaBalanceTask);
	}

	private void refreshList() {
		refreshList(false);
	}

	/**
	 * Called by the base activity when the footer scrolls into view; it asks for the next page.
	 */
	@Override
	public void onLoadMoreAppear(View v) {
		super.onLoadMoreAppear(v);
		refreshList(true);
	}

	/**
	 * Does nothing while a task is running. For load-more, loadingMore stops a second page bump
	 * until the outstanding reply arrives: after a refresh page is 0, so the first footer
	 * appearance sends pageNum "1". A full refresh shows progress and restarts at page 0.
	 */
	private void refreshList(boolean loadMore) {
		if (!isTaskRunning()) {
			if (loadMore) {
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
	 * The pageNum parameter sent is read from the page field; each page asks for 10 rows of type
	 * "2", signed and with the session.
	 */
	private void runTask(String pageNum) {
		task.setMothed("payment/getYikaPaymentDetails");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);

		task.setMessageWhat(45);
		task.addParam("account", card);
		task.addParam("type", "2");
		task.addParam("pageSize", "10");
		task.addParam("pageNum", Integer.toString(page));

		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();

		// A non-empty balance is shown and starts the first page load. Empty or missing data is
		// treated as a wrong card number or password, and the screen closes.
		if (msg.what == 44) {
			String data = bundle.getString("data");
			hideProgress();
			if (data != null && !"".equals(data)) {
				card_balance.setText("余额：" + data + "元");
				refreshList();
			} else {
				MyToast.getToast(context, "卡号密码错误").show();
				this.finish();
			}
		} else if (msg.what == 45) {
			ArrayList<YikaPaymentDetail> yikaPaymentDetailList = bundle
					.getParcelableArrayList("data");

			// A load-more reply is appended to the existing rows; any other reply replaces them
			// and scrolls back to the top.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				balance_detail_list_view.scrollTo(0, 0);
			}

			// A page with fewer than 10 rows is taken as the last one, so the footer hides; 7 rows
			// hides it, while 10 rows keeps it shown so the next appearance fetches another page.
			if (yikaPaymentDetailList != null
					&& yikaPaymentDetailList.size() < Integer
							.parseInt("10")) {
				footerView.hide();
			} else {
				footerView.show();
			}

			adapter.addAll(yikaPaymentDetailList);

			balance_detail_list_view.setFocusable(true);
			balance_detail_list_view.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}
}
