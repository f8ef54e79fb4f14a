/*
 * Shows a card's number and balance from the intent extras and a paged list of payment details
 * fetched ten at a time from "onlycard/getCardDetail". refreshList(false) resets to page 0 behind
 * a progress dialog, and onLoadMoreAppear calls refreshList(true) to request the next page. The
 * loadingMore flag records which kind of request is in flight. onTaskSuccess replaces or appends
 * rows based on that flag, and onTaskError either hides the list or steps the page back.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.YikaPaymentDetailsAdapter;
import com.wellaza.android.bodl.data.YikaPaymentDetail;
import com.wellaza.android.bodl.task.ECardGetCardBalanceListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class ECardBalancePageActivity extends BaseActivity {

	private LifeHandler lifeHandler;
	private ECardBalancePageActivity context;
	private YikaPaymentDetailsAdapter adapter;
	private LoadMoreFooterView footerView;
	private ListView balance_detail_list_view;
	private TextView card_num; // 卡号
	private TextView card_balance; // 余额
	// 余额
	private String balance;
	// 卡片号码
	private String cardNum = "";
	private ECardGetCardBalanceListTask task;
	// 加载
	private boolean loadingMore = false;
	/**
	 * Zero-based page index sent as pageNum.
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
		super.initCommonParam(2,
				R.layout.balance_detailed_activity,
				getString(R.string.balance_det_title_text), null, null, null,
				null);
		lifeHandler = new LifeHandler(this);
		context = this;

		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
			balance = data.getString("balance");
		}
		task = new ECardGetCardBalanceListTask(lifeHandler, context);
		footerView = new LoadMoreFooterView(this);
		adapter = new YikaPaymentDetailsAdapter(this);
		initView();
		refreshList();
	}

	/**
	 * 初始化基本View
	 */
	private void initView() {
		card_num = (TextView) findViewById(R.id.card_num);
		card_num.setText(cardNum);
		card_balance = (TextView) findViewById(R.id.card_balance);
		if (balance != null && !"".equals(balance)) {
			// The balance extra is in hundredths; for example "1234" becomes 12.34 after Float
			// division by 100.
			String blances = String.valueOf(Float.parseFloat(balance) / 100);
			card_balance.setText("余额：" + blances);
		}
		balance_detail_list_view = (ListView) findViewById(R.id.balance_detail_list_view);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(balance_detail_list_view);
		footerView.hide();
		balance_detail_list_view.setAdapter(adapter);
	}

	/**
	 * 刷新数据
	 */
	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	/**
	 * 刷新数据
	 * 
	 * @param more
	 *            加载更多
	 */
	private void refreshList(boolean more) {
		// While any task runs, both a fresh refresh and a load-more are ignored.
		if (isTaskRunning()) {
			return;
		}
		if (more) {
			if (!loadingMore) {
				// The page is incremented before the request so the new index is sent; onTaskError
				// decrements it again if this request fails.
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

	/**
	 * 任务
	 * 
	 * @param pageNum
	 *            页码
	 */
	private void runTask(String pageNum) {
		task.setMothed("onlycard/getCardDetail");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		task.setMessageWhat(99);
		task.addParam("cardNum", cardNum);
		task.addParam("type", "2");
		task.addParam("pageSize", "10");
		task.addParam("pageNum", Integer.toString(page));
		TaskManager.getInstance().addTask(task);
	}

	/**
	 * 读取数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 99) {
			ArrayList<YikaPaymentDetail> list = bundle
					.getParcelableArrayList("data");
			// A fresh load clears the adapter and scrolls to the top, while a load-more keeps the
			// existing rows and only resets the flag.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				balance_detail_list_view.scrollTo(0, 0); // 显示第一条
			}
			// The footer shows when the list is null or holds 10 or more rows, hinting at another
			// page; for example 10 rows shows it and 7 rows hides it.
			if (!(list != null && list.size() < Integer
					.parseInt("10"))) {
				footerView.show();
			} else {
				footerView.hide();
			}
			adapter.addAll(list);
			balance_detail_list_view.setFocusable(true);
			balance_detail_list_view.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}

	/**
	 * 读取数据错误
	 */
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 99) {
			// A failed first load empties and hides the list. A failed load-more rolls the page
			// index back, so the same page is asked for next time, and tells the user there is
			// nothing more.
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				balance_detail_list_view.setFocusable(false);
				balance_detail_list_view.setVisibility(View.GONE);
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}
}
