/*
 * Paged bill list: onResume requests page 0 from "wallet/getBill" with ten rows per page and
 * message code 139, and onTaskSuccess adds each non-empty page to allList, which the adapter
 * displays. Scrolling to the end of the list or the load-more footer appearing asks refreshList
 * for the next page. Tapping a bill of type "2" or "3" that has a non-empty original order id
 * opens MallOrderInfoActivity with that id.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.MallOrderInfoActivity;
import com.wellaza.android.bodl.adapter.WalletBillListAdapter;
import com.wellaza.android.bodl.data.PsnBill;
import com.wellaza.android.bodl.task.WalletBillListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.view.HeadView;

import java.util.ArrayList;

/**
 * 账单
 */
public class WalletBillActivity extends BaseActivity{

	/** 上下文对象 */
	private WalletBillActivity context = this;
	
	private WalletBillListAdapter adapter;
	
    /**
     * Decides what onTaskSuccess does with a non-empty page. If true, the page is appended and the
     * flag is reset to false. If false, the adapter is cleared and the list scrolled to the top
     * first. refreshList(true) requests a page only while this is false, then sets it true.
     */
    private boolean loadingMore = true;
	private LoadMoreFooterView footerView;
	/** LifeHandler */
	private LifeHandler lifeHandler;
	int page = 0;
	/**
	 * One past the index of the last visible row, kept up to date by onScroll and compared with
	 * the adapter count to detect the end of the list.
	 */
	private int lastItem = 0;
	/** 账户列表 */
	private ListView nel_wallet_bill_lv;
	/** 账户任务 */
	private WalletBillListTask walletBillListTask;
	/** 全部list */
	private ArrayList<PsnBill> allList = new ArrayList<PsnBill>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_wallet_bill_activity);
		lifeHandler = new LifeHandler(context);
		walletBillListTask = new WalletBillListTask(lifeHandler, context);
		initTitle();
		initView();
	}
	/** 初始化 */
	private void initView(){
		nel_wallet_bill_lv = (ListView)findViewById(R.id.nel_wallet_bill_lv);
		nel_wallet_bill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bill is read from the tag on the row's time text view, so each row must
				// carry its PsnBill there.
				PsnBill bill = (PsnBill) view.findViewById(R.id.nel_wallet_bill_time_tv).getTag();
				String billType = bill.getBillType();
				if(("2".equals(billType) ||"3".equals(billType)) &&
						bill.getOrgOrderId() != null && !"".equals(bill.getOrgOrderId())){
					//跳转到订单详情页面
					Intent intent = new Intent(context,MallOrderInfoActivity.class);
					Bundle bunlde = new Bundle();
					bunlde.putString("orderId", bill.getOrgOrderId());
					intent.putExtras(bunlde);
					startActivity(intent);
				}
			}
		});
		//增加滚动事件
		nel_wallet_bill_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
				// Example: first visible row 5 and 6 rows visible gives lastItem 11; with 11 rows
				// in the adapter, the scroll coming to rest requests the next page.
				if (lastItem >= adapter.getCount() && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					refreshList(true);
					MyLogger.logI("onScrollStateChanged", "lastItem:" + lastItem);
					MyLogger.logI("onScrollStateChanged", "state:" + state);
				}
			}
			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount;
				System.out.println("lastItem:" + lastItem);
				MyLogger.logI("onScroll", "lastItem:" + lastItem);
			}
		});
		adapter = new WalletBillListAdapter(context);
		// The adapter receives allList here, so adding to allList and calling notifyDataSetChanged
		// updates the display.
		adapter.setAllData(allList);	
		nel_wallet_bill_lv.setAdapter(adapter);
		new HeadView(this);
		footerView = new LoadMoreFooterView(this);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
	}
	/**
	 * 标题
	 */
	private void initTitle(){
		ImageView title_back = (ImageView)findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WalletBillActivity.this.finish();
			}
		});
		TextView helpTitle = (TextView) findViewById(R.id.nel_common_title_text);
		helpTitle.setText("\u8d26\u5355");
	}

	@Override
	protected void onResume() {
		super.onResume();
		page = 0;
		// On the first visit the list is empty, so true makes the reply append. On later visits
		// false sends the reply down the clear-and-scroll branch before page 0 is added.
		loadingMore = allList.isEmpty();
		runTask(0);
	}
	private void runTask(int page) {
		super.showProgress();
		walletBillListTask.setMothed("wallet/getBill");
		walletBillListTask.setRSA(false);
		walletBillListTask.setSign(true);// 是否签名
		walletBillListTask.setHasSession(true);// 设置获取session
		walletBillListTask.setResultRSA(false);// 设置返回值是否转化成RSA加密
		walletBillListTask.setMessageWhat(139);
		walletBillListTask.addParam("pageSize", "10");
		walletBillListTask.addParam("pageNum", page + "");
		TaskManager.getInstance().addTask(walletBillListTask);
	}
	@Override
	public void onLoadMoreAppear(View v) {
		super.onLoadMoreAppear(v);
		refreshList(true);
	}
	private void refreshList(boolean more) {
		// Nothing is requested while a task is running, so repeated scroll or footer events during
		// a load are dropped.
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					++page;
					runTask(page);
					loadingMore = true;
				}
			} else {
				super.showProgress();
				page = 0;
				runTask(page);
			}
		}
	}
	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 139) {
			@SuppressWarnings("unchecked")
			ArrayList<PsnBill> arrayList = msg.getData().getParcelableArrayList("data");
			// An empty page shows a toast and leaves the list as it is; the progress is hidden in
			// both cases.
			if (arrayList.size() > 0) {
				if (loadingMore) {
					loadingMore = false;
				} else {
					adapter.clear();
					nel_wallet_bill_lv.scrollTo(0, 0);
				}
				int size = 0;
				int datasize = 0 ;
				if (arrayList != null) {
					size = arrayList.size();
					datasize = Integer.parseInt("10");
				}
				allList.addAll(arrayList);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.getToast(context, "\u6ca1\u6709\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e").show();
			}
			super.hideProgress();
		}
	}
}
