/*
 * Shows a paged list of red-bag vouchers fetched from the server, under two tabs that send status
 * "1" or "2". When opened with the extra fromFlag "nelPay", the tabs are hidden and tapping a
 * voucher returns it to the caller. onCreate builds the handler and task, sets up the views and
 * queues the first request through runTask. Replies arrive in onTaskSuccess as message 150; each
 * page is appended to allList, which the adapter shares, and the page size decides whether pull-up
 * paging continues. Pulling from the bottom goes through refreshList, and switching tabs in
 * onClick resets the list and the paging state before requesting again.
 */
package com.wellaza.android.bodl.activity.redbag;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.RedBagListAdapter;
import com.wellaza.android.bodl.data.PsnVouchers;
import com.wellaza.android.bodl.task.RedbagListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我的红包
 */
public class RedBagHomeActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView redbaglist;
	private RedBagListAdapter adapter;
	private RedBagHomeActivity context = RedBagHomeActivity.this;
	private RedbagListTask redbagListTask;
	private LifeHandler lifeHandler;
	/**
	 * Stays true while the last page came back with a full 10 items; refreshList requests another
	 * page only while it is true.
	 */
	private boolean loadingMore = true;
	/**
	 * Sent as pageNum. It starts at 0, refreshList raises it before each further page, and a tab
	 * switch resets it to 0.
	 */
	int page = 0;
	/**
	 * Holds every page loaded for the current tab. The adapter is given this same list object, so
	 * it is only cleared or appended to, never replaced, and notifyDataSetChanged then shows the
	 * new rows.
	 */
	private ArrayList<PsnVouchers> allList = new ArrayList<PsnVouchers>();
	private RelativeLayout redbag_can_use;// 可使用tab
	private RelativeLayout redbag_history;// 历史tab
	private ImageView redbag_can_use_grey_line;
	private ImageView redbag_can_use_red_line;
	private ImageView redbag_grey_line;
	private ImageView redbag_card_red_line;
	private ImageView redbag_nodata_imageview;
	private TextView redbag_history_tv;
	private TextView redbag_can_use_tv;
	private TextView redbag_overtime;
	private LinearLayout redbag_info;
	private LinearLayout redbag_nodata_lin;
	private LinearLayout redbag_choice_view;
	/**
	 * Sent as the status parameter: "1" for the can-use tab and "2" for the history tab.
	 */
	private String statusFlag = "1";
	private View view;
	private String fromFlag = "";
	/**
	 * Sent as the totalAmount parameter; "-1" is used whenever the caller supplies no amount.
	 */
	private String totalAmount = "-1";
	private TextView nel_title_right_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.red_bag_home);
		// The handler is created first because the task is constructed with it.
		lifeHandler = new LifeHandler(context);
		redbagListTask = new RedbagListTask(lifeHandler, context);
		initView();
		initTitle();
		runTask();
	}

	private void initView() {
		redbaglist = (PullToRefreshListView) findViewById(R.id.redbag_list);
		redbag_can_use = (RelativeLayout) findViewById(R.id.redbag_can_use);
		redbag_can_use.setOnClickListener(this);
		redbag_history = (RelativeLayout) findViewById(R.id.redbag_history);
		redbag_history.setOnClickListener(this);
		redbag_choice_view = (LinearLayout) findViewById(R.id.redbag_choice_view);
		redbag_info = (LinearLayout) findViewById(R.id.redbag_info);
		redbag_nodata_lin = (LinearLayout) findViewById(R.id.redbag_nodata_lin);
		redbag_grey_line = (ImageView) findViewById(R.id.redbag_grey_line);
		redbag_card_red_line = (ImageView) findViewById(R.id.redbag_card_red_line);
		redbag_can_use_grey_line = (ImageView) findViewById(R.id.redbag_can_use_grey_line);
		redbag_can_use_red_line = (ImageView) findViewById(R.id.redbag_can_use_red_line);
		redbag_history_tv = (TextView) findViewById(R.id.redbag_history_tv);
		redbag_can_use_tv = (TextView) findViewById(R.id.redbag_can_use_tv);
		redbag_overtime = (TextView) findViewById(R.id.redbag_overtime);
		redbag_nodata_imageview = (ImageView) findViewById(R.id.redbag_nodata_imageview);
		view = LayoutInflater.from(context).inflate(
				R.layout.nel_common_title_layout, null);
		nel_title_right_tv = (TextView) findViewById(R.id.nel_title_right_tv);
		nel_title_right_tv.setText("使用说明");
		nel_title_right_tv.setOnClickListener(this);
		nel_title_right_tv.setVisibility(View.VISIBLE);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			fromFlag = mBundle.getString("fromFlag");// fromFlag=nelPay
			totalAmount = mBundle.getString("totalAmount");
			// Only the nelPay caller gets the picking behaviour; other callers keep the tabs and
			// have no item click listener.
			if (fromFlag != null && !fromFlag.equals("")
					&& fromFlag.equals("nelPay")) {
				redbag_choice_view.setVisibility(View.GONE);
				redbaglist
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The voucher is read from the tag of the row's price text view,
								// so this depends on the adapter storing the PsnVouchers object as
								// that view's tag.
								PsnVouchers redbag = (PsnVouchers) view
										.findViewById(R.id.redbag_price_tv)
										.getTag();
								Intent intent = new Intent();
								intent.putExtra("returnvalue", redbag);
								// The caller receives result code 151 with the voucher under the
								// extra "returnvalue".
								setResult(151, intent);
								RedBagHomeActivity.this.finish();
							}
						});
			}
			// Bundle.getString gives null when the key is absent, so the default is restored to
			// keep the request parameter non-null.
			if(totalAmount==null){
				totalAmount= "-1";
			}
		}

		adapter = new RedBagListAdapter(context);
		adapter.setAllData(allList);
		redbaglist.setAdapter(adapter);
		// Only pulling from the end is allowed, which makes the pull a load-more gesture rather
		// than a reload.
		redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		redbaglist
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						refreshList(true);
					}
				});
		// The progress shown here is hidden in onTaskSuccess once message 150 arrives.
		super.showProgress();
		statusFlag = "1";
	}

	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_text = (TextView) findViewById(R.id.nel_common_title_text);
		title_text.setText("我的红包");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Configures the shared task and queues it. The message code 150 set here is the one
	 * onTaskSuccess checks, and the parameters are read from page, statusFlag and totalAmount at
	 * call time.
	 */
	private void runTask() {
		redbagListTask.setMothed("vouchers/getVouchersList");
		redbagListTask.setRSA(false);
		redbagListTask.setSign(true);
		redbagListTask.setHasSession(true);
		redbagListTask.setResultRSA(false);
		redbagListTask.setMessageWhat(150);
		// Page size 10 must match the 10 compared against in onTaskSuccess; otherwise paging stops
		// too early or keeps requesting.
		redbagListTask.addParam("pageSize", "10");
		redbagListTask.addParam("pageNum", page+"");
		redbagListTask.addParam("status", statusFlag);
		redbagListTask.addParam("useChannel", "1");
		redbagListTask.addParam("useFunc", "2");
		redbagListTask.addParam("totalAmount", totalAmount);
		TaskManager.getInstance().addTask(redbagListTask);
	}

	@Override
	public void onLoadMoreAppear(View v) {
		super.onLoadMoreAppear(v);
	}

	@SuppressWarnings("unused")
	private void refreshList(boolean newest) {
		// Skipped while a request is still running or after a short page. For example, if page 0
		// returned 10 items, loadingMore is true, so page becomes 1 and is requested.
		if (!isTaskRunning() && loadingMore) {
			page++;
			runTask();
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		// Only the voucher list reply is handled here.
		if (msg.what == 150) {
			super.hideProgress();
			redbaglist.onRefreshComplete();
			
			ArrayList<PsnVouchers> arrayList = msg.getData()
					.getParcelableArrayList("data");

			// An empty page turns off pulling. The no-data view replaces the list only if nothing
			// was loaded before, so an empty page 2 after two full pages leaves those 20 items on
			// screen.
			if (arrayList == null || arrayList.size() == 0) {
				redbaglist.setMode(PullToRefreshBase.Mode.DISABLED);
				if (allList.size() == 0) {
					redbag_nodata_lin.setVisibility(View.VISIBLE);
					redbaglist.setVisibility(View.GONE);
				}
				return;
			}
			// Counts vouchers in this page alone whose getIfValid is "1"; the count overwrites
			// redbag_overtime on every page rather than adding up.
			int num = 0;
			for (PsnVouchers psnVouchers : arrayList) {
				if (psnVouchers.getIfValid().equals("1")) {
					if (psnVouchers.getIfValid().equals("1")) {
						num++;
					}
				}
			}
			redbag_overtime.setText(String.valueOf(num));

			if (arrayList.size() > 0) {

				// Fewer than 10 items marks the last page; for example, 7 items disables pulling
				// and clears loadingMore. Exactly 10 keeps paging on, and if the next page is then
				// empty, it is handled by the branch above.
				if (arrayList != null
						&& arrayList.size() < Integer.parseInt("10")) {
					redbaglist.setMode(PullToRefreshBase.Mode.DISABLED);
					loadingMore = false;
				} else {
					loadingMore = true;
				}
				allList.addAll(arrayList);

				if (allList.size() == 0) {
					redbag_nodata_lin.setVisibility(View.VISIBLE);
					redbaglist.setVisibility(View.GONE);
				} else {
					redbag_nodata_lin.setVisibility(View.GONE);
					redbaglist.setVisibility(View.VISIBLE);
				}
				redbaglist.setFocusable(true);
				adapter.notifyDataSetChanged();
			}
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored, which avoids queuing duplicate requests on a tab.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			redbag_nodata_lin.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.nel_title_right_tv:
				jumpTo(RedBagInstruction.class);
				break;
			case R.id.redbag_can_use:
				// Switching tabs starts paging over: the list is emptied, page returns to 0 and
				// pulling is re-enabled before the new status is requested.
				allList.clear();
				page = 0;
				loadingMore = true;
				redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				redbag_info.setVisibility(View.VISIBLE);
				redbag_can_use_grey_line.setVisibility(View.GONE);
				redbag_can_use_red_line.setVisibility(View.VISIBLE);
				redbag_grey_line.setVisibility(View.VISIBLE);
				redbag_card_red_line.setVisibility(View.GONE);
				redbag_nodata_imageview.setImageResource(R.drawable.redbag_nodata_now);
				redbag_history_tv.setTextColor(getResources().getColor(R.color.black_2a2a2a));
				redbag_can_use_tv.setTextColor(getResources().getColor(R.color.red_d35d2e));
				statusFlag = "1";
				runTask();
				super.showProgress();
				break;
			case R.id.redbag_history:
				allList.clear();
				page = 0;
				loadingMore = true;
				redbaglist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				redbag_info.setVisibility(View.GONE);
				redbag_grey_line.setVisibility(View.GONE);
				redbag_card_red_line.setVisibility(View.VISIBLE);
				redbag_can_use_grey_line.setVisibility(View.VISIBLE);
				redbag_can_use_red_line.setVisibility(View.GONE);
				redbag_nodata_imageview.setImageResource(R.drawable.redbag_history_icon);
				redbag_history_tv.setTextColor(getResources().getColor(R.color.red_d35d2e));
				redbag_can_use_tv.setTextColor(getResources().getColor(R.color.black_2a2a2a));
				statusFlag = "2";
				super.showProgress();
				runTask();
				break;
			}
		}
	}
}
