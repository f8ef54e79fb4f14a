/*
 * Lists the user's collected items in three tabs, with paging and a delete-selection mode.
 * collType picks the tab ("1", "2" or "3") and is sent with every request. refreshList chooses
 * between a full reload and the next page, runTask queues the collection search on TaskManager,
 * and the reply arrives in onTaskSuccess or onTaskError with what 12. The fields page and
 * loadingMore span that round trip: page is raised before a load-more request and lowered again if
 * it fails, and loadingMore tells the reply whether to append or replace. isEditor blocks tab
 * switches while the checkboxes are shown.
 */
package com.wellaza.android.bodl.activity.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.adapter.MyCollProductAdapter;
import com.wellaza.android.bodl.data.CollProductListItem;
import com.wellaza.android.bodl.task.GetMyCollListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

public class CollectionListActivity extends BaseActivity implements
		View.OnClickListener {
	RelativeLayout myCollGroup;
	RelativeLayout myCollSpot;
	RelativeLayout myCollMall;

	ImageView collGoBack;
	ImageView delImage;
	TextView delText;
	TextView cantDelTextView;

	RelativeLayout noCollView;

	ListView mListView;
	private MyCollProductAdapter adapter;
	private LoadMoreFooterView footerView;
	/**
	 * True from the moment a next-page request is queued until its reply or error arrives; it also
	 * stops a second footer event from raising page twice.
	 */
	private boolean loadingMore = false;
	private ImageView whiteLine;
	LifeHandler lifeHandler;
	private GetMyCollListTask getMyCollListTask;

	TextView myCollGroupText;
	TextView myCollSpotText;
	TextView myCollShopText;
	/**
	 * The current tab, which also decides where an item click leads and whether the adapter is in
	 * mall mode.
	 */
	private String collType = "1";

	boolean isEditor = false;
	/**
	 * Zero-based page number, sent as pageNum.
	 */
	private int page = 0;

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long row) {
			if (parent.getItemAtPosition(pos) != null) {
				// items open only when not in delete-selection mode
				if (!adapter.getShowBoxStyle()) {
					CollProductListItem vo = (CollProductListItem) parent
							.getItemAtPosition(pos);
					Bundle data = new Bundle();
					// Tabs 1 and 2 both open ProductInfoActivity and pass the tab as prodType; tab
					// 3 opens CommunityGoodsDescActivity with the id under goodId.
					if ("1".equals(collType)) {
						data.putString("prodId", vo.getProdId());
						data.putString("prodType", "1");
						jumpTo(ProductInfoActivity.class, data);
					} else if ("2".equals(collType)) {
						data.putString("prodId", vo.getProdId());
						data.putString("prodType", "2");
						jumpTo(ProductInfoActivity.class, data);
					} else if ("3".equals(collType)) {
						Intent i = new Intent();
						i.putExtra("goodId", vo.getProdId());
						i.setClass(CollectionListActivity.this,
								CommunityGoodsDescActivity.class);
						startActivity(i);

					}
				}
			}
		}
	};

	@Override
	protected void onResume() {
		setTitle("收藏列表");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lifeHandler = new LifeHandler(this);
		setContentView(R.layout.my_coll_activity);
		getMyCollListTask = new GetMyCollListTask(lifeHandler, this);
		footerView = new LoadMoreFooterView(this);
		adapter = new MyCollProductAdapter(this);
		initView();
		refreshList();
	}

	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View v) {
		super.onLoadMoreAppear(v);
		refreshList(true);

	}

	private void refreshList(boolean more) {
		// While a request is in flight, both a reload and a load-more are dropped, not queued.
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					// page is raised before the request, so from page 0 the request carries "1";
					// onTaskError lowers it again on failure.
					++page;
					runTask(Integer.toString(page));
					loadingMore = true;
				}

			} else {
				// A full reload shows progress and restarts from page 0, and onTaskSuccess then
				// clears the adapter because loadingMore is false.
				super.showProgress();
				page = 0;
				runTask(Integer.toString(page));
			}

		}
	}

	private void runTask(String pageNum) {
		getMyCollListTask.setMothed("collection/search");
		getMyCollListTask.setRSA(false);
		getMyCollListTask.setSign(true);
		getMyCollListTask.setHasSession(true);
		getMyCollListTask.setResultRSA(false);
		getMyCollListTask.setMessageWhat(12);
		getMyCollListTask.addParam("collType", collType);
		// The persisted location is used when present; a null or empty value falls back to the
		// fixed coordinates below.
		String longitude = session.getPersistUserData("longitude");
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";// 经度
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";// 纬度
		}
		getMyCollListTask.addParam("longitude", longitude);
		getMyCollListTask.addParam("latitude", latitude);
		// A pageSize of 10 must stay in step with the 10 in onTaskSuccess that decides whether
		// another page may exist.
		getMyCollListTask.addParam("pageSize", "10");
		getMyCollListTask.addParam("pageNum", pageNum);
		TaskManager.getInstance().addTask(getMyCollListTask);
	}

	public void initView() {
		myCollGroup = (RelativeLayout) findViewById(R.id.my_coll_group_btn);
		myCollGroup.setOnClickListener(this);
		myCollSpot = (RelativeLayout) findViewById(R.id.my_coll_spot_btn);
		myCollSpot.setOnClickListener(this);
		myCollMall = (RelativeLayout) findViewById(R.id.my_coll_shop_btn);
		myCollMall.setOnClickListener(this);
		collGoBack = (ImageView) findViewById(R.id.coll_title_back);
		collGoBack.setOnClickListener(this);
		delImage = (ImageView) findViewById(R.id.coll_title_del_image);
		delImage.setOnClickListener(this);
		delText = (TextView) findViewById(R.id.coll_del_text);
		delText.setOnClickListener(this);
		cantDelTextView = (TextView) findViewById(R.id.coll_cant_del_text);
		cantDelTextView.setOnClickListener(this);

		noCollView = (RelativeLayout) findViewById(R.id.no_coll_view);
		// Kept hidden until a first-page reply comes back empty.
		noCollView.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.coll_list);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(mListView);
		// The footer stays hidden until a reply holds a full page of 10.
		footerView.hide();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(onItemClickListener);

		myCollGroupText = (TextView) findViewById(R.id.my_coll_group_text);
		myCollGroupText.setTextColor(getResources().getColor(R.color.black));
		myCollSpotText = (TextView) findViewById(R.id.my_coll_spot_text);
		myCollShopText = (TextView) findViewById(R.id.my_coll_shop_text);
		// Tab 1 is the starting tab, matching the collType of the first request made from
		// onCreate.
		collType = "1";
		myCollGroupText.setTextColor(getResources().getColor(R.color.black));
		myCollSpotText.setTextColor(getResources().getColor(
				R.color.grey_999999));
		myCollShopText.setTextColor(getResources().getColor(R.color.grey_999999));

		whiteLine = (ImageView) findViewById(R.id.coll_text_line);
	}

	@Override
	public void onClick(View v) {
		// A tab is ignored while a list request runs, since refreshList would not load it.
		if (v == myCollSpot) {
			if (!isEditor && !isTaskRunning()) {
				collType = "2";
				// collType is set before refreshList because runTask reads it when it builds the
				// request.
				refreshList();
				myCollGroupText.setTextColor(getResources().getColor(
						R.color.grey_999999));
				myCollSpotText.setTextColor(getResources().getColor(R.color.black));
				myCollShopText.setTextColor(getResources().getColor(
						R.color.grey_999999));

			}
		} else if (v == myCollGroup) {
			if (!isEditor && !isTaskRunning()) {
				collType = "1";
				refreshList();
				myCollGroupText.setTextColor(getResources().getColor(R.color.black));
				myCollSpotText.setTextColor(getResources().getColor(
						R.color.grey_999999));
				myCollShopText.setTextColor(getResources().getColor(
						R.color.grey_999999));

			}
		} else if (v == myCollMall) {
			if (!isEditor && !isTaskRunning()) {
				collType = "3";
				refreshList();
				myCollGroupText.setTextColor(getResources().getColor(
						R.color.grey_999999));
				myCollSpotText.setTextColor(getResources().getColor(R.color.grey_999999));
				myCollShopText.setTextColor(getResources().getColor(R.color.black));

			}
		} else if (v == collGoBack) {
			this.finish();
		} else if (v == delImage) {
			// Entering delete mode shows the adapter's checkboxes and swaps the delete icon for
			// the delete and cancel texts; tab clicks are ignored until isEditor is cleared.
			isEditor = true;
			adapter.showcheckBox(true);
			delImage.setVisibility(View.GONE);
			delText.setVisibility(View.VISIBLE);
			cantDelTextView.setVisibility(View.VISIBLE);
			whiteLine.setVisibility(View.VISIBLE);
		} else if (v == delText) {
			delDialog();

		} else if (v == cantDelTextView) {
			// Cancel leaves delete mode without deleting anything and redraws the list without
			// checkboxes.
			isEditor = false;
			adapter.showcheckBox(false);
			delImage.setVisibility(View.VISIBLE);
			delText.setVisibility(View.GONE);
			cantDelTextView.setVisibility(View.GONE);
			whiteLine.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks for confirmation. Confirming leaves delete mode and then calls adapter.delItems;
	 * cancelling only closes the dialog and stays in delete mode.
	 */
	public void delDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定要删除吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isEditor = false;
				adapter.showcheckBox(false);
				delImage.setVisibility(View.VISIBLE);
				delText.setVisibility(View.GONE);
				cantDelTextView.setVisibility(View.GONE);
				whiteLine.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				adapter.delItems();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 12) {
			ArrayList<CollProductListItem> list = bundle
					.getParcelableArrayList("data");
			// The empty view is shown only for an empty first page; an empty next page leaves the
			// rows already shown.
			if (list.size() == 0 && !loadingMore) {
				noCollView.setVisibility(View.VISIBLE);
			} else {
				noCollView.setVisibility(View.GONE);
			}
			// A next-page reply is appended, while a first-page reply replaces the list and
			// scrolls back to the top.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				mListView.scrollTo(0, 0);

			}
			// Fewer than 10 rows means this is the last page, so 7 rows hide the footer and 10
			// rows show it for another load.
			if (list != null && list.size() < Integer.parseInt("10"))
				footerView.hide();
			else if (footerView != null)
				footerView.show();
			if ("3".equals(collType)) {
				adapter.setMall(true);
			} else {
				adapter.setMall(false);
			}
			adapter.addAll(list);
			mListView.setFocusable(true);
			mListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// A failed first page empties and hides the list. A failed next page keeps the rows,
		// clears loadingMore and lowers page, so after a failed page 3 the next load-more asks for
		// page 3 again.
		super.onTaskError(msg);
		if (msg.what == 12) {
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				mListView.setFocusable(false);
				mListView.setVisibility(View.GONE);
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes to CenterPageActivity through jumpToHome rather than only finishing.
		this.jumpToHome(CenterPageActivity.class);
	}

	public void showNoDataBg(boolean value) {
		if (value) {
			noCollView.setVisibility(View.VISIBLE);
		} else {
			noCollView.setVisibility(View.GONE);
		}
	}

}
