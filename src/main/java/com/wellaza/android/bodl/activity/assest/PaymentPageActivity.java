/*
 * Shows the user's income and expense records in a paged list. A dropdown under the title filters
 * the list by all, expense or income. Opening the screen and each filter choice reload from page
 * 0, while reaching the list footer fetches the next page. Both paths go through refreshList,
 * which shares the page and loadingMore fields and one reused GetPaymentListTask whose replies
 * arrive tagged 57. In onTaskSuccess and onTaskError, loadingMore decides whether a reply replaces
 * the rows or is appended to them.
 */
package com.wellaza.android.bodl.activity.assest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.PaymentListAdapter;
import com.wellaza.android.bodl.data.PaymentListItem;
import com.wellaza.android.bodl.task.GetPaymentListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

/**
 * 收支明细
 * 
 */
public class PaymentPageActivity extends BaseActivity implements View.OnClickListener {
	LifeHandler lifeHandler;
	PaymentListAdapter adapter;
	GetPaymentListTask getPaymentListTask;
	private LoadMoreFooterView footerView;
	private ListView paymentListView;
	private ImageView goBack, yesChoiceAll, yesChoicePay, yesChoiceImcome;
	private TextView titleText;
	private RelativeLayout paymentChoiceView, choiceAllView, choicePayView,
			choiceInComeView;
	/**
	 * True while the filter dropdown is shown; each title tap flips it.
	 */
	boolean isShowChoiceView = false;
	/**
	 * True from sending a next-page request until its reply or error. It makes that reply append
	 * instead of replace, and it blocks a second next-page request meanwhile.
	 */
	private boolean loadingMore = false;// 加载更多
	/**
	 * Zero-based number of the last page requested: set to 0 on each refresh, raised by one per
	 * load-more, lowered by one when a load-more fails.
	 */
	private int page = 0;
	/**
	 * Filter sent as the "type" parameter: "2" for all, "0" for expense, "1" for income, matching
	 * the titles set in onClick.
	 */
	String typeFun = "2";

	@Override
	protected void onResume() {
		setTitle("收支明细");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化基本UI
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_page_activity);
		lifeHandler = new LifeHandler(this);
		adapter = new PaymentListAdapter(this);
		getPaymentListTask = new GetPaymentListTask(lifeHandler, this);
		footerView = new LoadMoreFooterView(this);
		initView();
		// First load: page 0 with the default filter "2".
		getPaymentList();
	}

	/**
	 * 初始化view
	 */
	public void initView() {
		titleText = (TextView) findViewById(R.id.payment_title_text);
		titleText.setOnClickListener(this);
		paymentListView = (ListView) findViewById(R.id.payment_list);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(paymentListView);
		footerView.hide();
		paymentListView.setAdapter(adapter);
		goBack = (ImageView) findViewById(R.id.payment_title_back);
		goBack.setOnClickListener(this);
		paymentChoiceView = (RelativeLayout) findViewById(R.id.payment_choice_view);
		choiceAllView = (RelativeLayout) findViewById(R.id.payment_choice_all_view);
		choiceAllView.setOnClickListener(this);
		yesChoiceAll = (ImageView) findViewById(R.id.payment_choice_all_image);
		choicePayView = (RelativeLayout) findViewById(R.id.payment_choice_pay_view);
		choicePayView.setOnClickListener(this);
		yesChoicePay = (ImageView) findViewById(R.id.payment_choice_pay_image);
		choiceInComeView = (RelativeLayout) findViewById(R.id.payment_choice_income_view);
		choiceInComeView.setOnClickListener(this);
		yesChoiceImcome = (ImageView) findViewById(R.id.payment_choice_income_image);
	}

	@Override
	public void onClick(View v) {
		if (v == titleText) {
			if (!isShowChoiceView) {
				paymentChoiceView.setVisibility(View.VISIBLE);
				isShowChoiceView = true;
			} else if (isShowChoiceView) {
				paymentChoiceView.setVisibility(View.GONE);
				isShowChoiceView = false;
			}
		} else if (v == choiceAllView) {
			// Each filter branch ticks only its own row, hides the dropdown, sets typeFun and the
			// title, then reloads from page 0 so rows of the old filter are replaced.
			yesChoiceAll.setVisibility(View.VISIBLE);
			yesChoicePay.setVisibility(View.GONE);
			yesChoiceImcome.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			typeFun = "2";
			titleText.setText("收支明细");
			getPaymentList();
		} else if (v == choicePayView) {
			yesChoiceAll.setVisibility(View.GONE);
			yesChoicePay.setVisibility(View.VISIBLE);
			yesChoiceImcome.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			typeFun = "0";
			titleText.setText("支出");
			getPaymentList();
		} else if (v == choiceInComeView) {
			yesChoiceAll.setVisibility(View.GONE);
			yesChoicePay.setVisibility(View.GONE);
			yesChoiceImcome.setVisibility(View.VISIBLE);
			paymentChoiceView.setVisibility(View.GONE);
			typeFun = "1";
			titleText.setText("收入");
			getPaymentList();
		} else if (v == goBack) {
			finish();
		}
	}

	/**
	 * 获取收支明细
	 */
	public void getPaymentList() {
		refreshList();
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		// The footer came into view, so ask for the next page.
		refreshList(true);
	}

	private void refreshList() {
		refreshList(false);
	}

	private void refreshList(boolean more) {
		// One request at a time: while a task runs, refreshes and load-mores are dropped, not
		// queued.
		if (isTaskRunning())
			return;
		if (more) {// 加载更多
			// Also guards against the footer appearing again before the reply arrives.
			if (!loadingMore) {
				// The page is raised before sending; after page 0 is shown, the first load-more
				// asks for pageNum 1.
				page++;
				runTask(Integer.toString(page));
				loadingMore = true;
			}
		} else {// 刷新列表
			// Only a refresh shows the progress view; onTaskSuccess hides it.
			super.showProgress();
			page = 0;
			runTask(Integer.toString(page));
		}
	}

	private void runTask(String pageNum) {
		// The same task object is reconfigured on every call; pageNum is taken from the page
		// field.
		getPaymentListTask.setMothed("assets/getPaymentDetails");
		getPaymentListTask.setRSA(false);
		getPaymentListTask.setSign(true);
		getPaymentListTask.setHasSession(true);
		getPaymentListTask.setResultRSA(false);
		getPaymentListTask.setMessageWhat(57);
		// The page size "10" must match the 10 that onTaskSuccess uses to decide whether more
		// pages exist.
		getPaymentListTask.addParam("pageSize", "10");
		getPaymentListTask.addParam("pageNum", Integer.toString(page));
		getPaymentListTask.addParam("type", typeFun);
		TaskManager.getInstance().addTask(getPaymentListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 57) {
			ArrayList<PaymentListItem> list = bundle.getParcelableArrayList("data");
			// A load-more reply is appended to the rows. A refresh reply first clears the old rows
			// and scrolls to the top.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				paymentListView.scrollTo(0, 0);
			}
			// Fewer than 10 rows means the last page, so the footer is hidden; exactly 10 keeps
			// the footer so another load can start. For example, 23 records arrive as 10, 10 and
			// 3, and the third reply hides the footer.
			if (null != list && list.size() < Integer.parseInt("10")) {
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			paymentListView.setFocusable(true);
			// Brings back the list that onTaskError hides after a failed first page.
			paymentListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 57) {
			// If the first page fails, the list is emptied and hidden. If a load-more fails, rows
			// already loaded stay, the flag is reset and the page is rolled back.
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				paymentListView.setFocusable(false);
				paymentListView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多明细").show();
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}
}
