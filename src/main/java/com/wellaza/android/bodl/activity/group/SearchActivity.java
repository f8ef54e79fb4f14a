/*
 * Runs a product search screen with a search box, a history list of past terms, three filter tags
 * and a paged result list. The "searchFlag" extra ("spotSearch" or "groupSearch") picks the
 * session keys, the category sent and which dialog the first tag opens. onCreate loads the stored
 * history, and initView must run before setListData because it assigns hisListView. The search
 * button, the Enter key and history taps all lead to refreshList, and filter dialogs return
 * through onActivityResult, which restarts at page 0. runTask fills the shared task and queues it,
 * and replies tagged with what 4 come back through onTaskSuccess or onTaskError.
 */
package com.wellaza.android.bodl.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.ProductListAdapterNew;
import com.wellaza.android.bodl.adapter.SearchHisListAdapter;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.bodl.task.GetProductListTaskNew;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView goBack;
	private RelativeLayout twoTag;
	private RelativeLayout oneTag;
	private RelativeLayout threeTag;
	private EditText searchEdit;
	private ImageView cleanSearch;
	private TextView cleanHistoryBtn;
	private ListView hisListView;
	private ListView searchDataListView;

	private RelativeLayout search_group_no_list;

	private ImageView searchBtn;

	private RelativeLayout searchHisListView;// 历史搜索数据列表
	private RelativeLayout searchNoHisView;// 没有历史数据搜索关键字
	private RelativeLayout searchListView;// 搜索后列表
	/**
	 * Holds the history list; shown or hidden opposite searchNoHisView, and both are hidden while
	 * searchListView shows results.
	 */
	ScrollView scrollView;

	private TextView oneTagText;
	private TextView twoTagText;
	private TextView threeTagText;

	/**
	 * Stays null until the Enter key is first handled in onKey, which is why the back button
	 * checks it before hiding the keyboard.
	 */
	InputMethodManager imm;
	SearchHisListAdapter searchAdpter;
	/**
	 * The term being searched; runTask sends it as the "name" parameter.
	 */
	String hisString = "";

	private String searchFlag;

	private String categoryId;// 分类
	private String areaCode;// 区域
	private String busCode;// 商圈
	private String themeId;// 主题ID
	private String sortType;// 排序

	/**
	 * Zero-based page sent as pageNum: 0 on a fresh search, +1 on each load-more, and -1 again if
	 * that load-more fails.
	 */
	private int page = 0;
	private LoadMoreFooterView footerView;
	/**
	 * True while a load-more request is pending; it stops further page increments and tells
	 * onTaskSuccess to append rows instead of replacing them.
	 */
	private boolean loadingMore = false;
	/**
	 * History as a comma-joined string with a trailing comma, for example "a,b," after searching
	 * "a" then "b"; it is written whole to the session on every search.
	 */
	String listString = "";
	ArrayList<String> hisList = new ArrayList<String>();
	/**
	 * Used only as a set: its keys drop duplicate terms, so hisList follows HashMap iteration
	 * order, not the order the terms were searched.
	 */
	HashMap<String, String> hisDataMap = new HashMap<String, String>();

	/**
	 * These constants are passed to jumpToForResult and compared with resultCode, not requestCode,
	 * in onActivityResult.
	 */
	public static final int CAT_RESULT = 1;
	public static final int SORT_RESULT = 2;
	public static final int AREA_RESULT = 3;
	public static final int BUSI_RESULT = 4;
	public static final int THEME_RESULT = 5;
	LifeHandler lifeHandler;
	ProductListAdapterNew adapter;

	private GetProductListTaskNew getProductListTask;

	@Override
	protected void onResume() {
		setTitle("团购搜索");
		super.onResume();
		// Each resume puts the last term saved for this mode back into the search box.
		if ("groupSearch".equals(searchFlag)) {
			searchEdit.setText(session.getSearchData("groupSearchData"));
		} else {
			searchEdit.setText(session.getSearchData("spotSearchData"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		Intent intent = this.getIntent();
		lifeHandler = new LifeHandler(this);
		searchFlag = intent.getStringExtra("searchFlag");
		footerView = new LoadMoreFooterView(this);
		adapter = new ProductListAdapterNew(this);
		getProductListTask = new GetProductListTaskNew(lifeHandler, this);

		// Example: a stored ",a,b,a," splits into "", "a", "b", "a"; the empty piece is skipped
		// and the map keeps "a" and "b" once each.
		String hisStrings = session.getSearch(searchFlag);
		// The explicit null check is still needed because "".equals(null) is false.
		if (!"".equals(hisStrings) && hisStrings != null) {
			listString = listString + hisStrings;
			if (!"".equals(listString) && listString != null) {
				String[] listStrings = listString.split(",");
				for (int i = 0; i < listStrings.length; i++) {
					if (!"".equals(listStrings[i]) && listStrings[i] != null) {
						hisDataMap.put(listStrings[i], "");
					} else {
						continue;
					}
				}
			}
		}
		Set<String> keys = hisDataMap.keySet();
		if (keys != null) {
			for (String key : keys) {
				hisList.add(key);
			}
		}
		// initView reads hisList's size to pick the visible panel, so history must be loaded
		// first.
		initView();
		setListData();
	}

	/**
	 * Binds the history terms to hisListView and sizes the list from its rows through
	 * ListViewHelpUtil.
	 */
	private void setListData() {
		searchAdpter = new SearchHisListAdapter(this, hisList);
		hisListView.scrollTo(0, 0);
		hisListView.setAdapter(searchAdpter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(this, hisListView, 60);
		searchAdpter.notifyDataSetChanged();
		hisListView.setVisibility(View.VISIBLE);
	}

	/**
	 * View 初始化
	 */
	private void initView() {
		goBack = (ImageView) findViewById(R.id.search_title_back);
		goBack.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(onKey);
		oneTagText = (TextView) findViewById(R.id.search_one_flag);
		twoTagText = (TextView) findViewById(R.id.search_two_flag);
		threeTagText = (TextView) findViewById(R.id.search_three_flag);

		oneTag = (RelativeLayout) findViewById(R.id.mall_class);
		oneTag.setOnClickListener(this);
		twoTag = (RelativeLayout) findViewById(R.id.mall_brand);
		twoTag.setOnClickListener(this);
		threeTag = (RelativeLayout) findViewById(R.id.mall_sort);
		threeTag.setOnClickListener(this);

		cleanSearch = (ImageView) findViewById(R.id.search_edit_clean);
		cleanSearch.setOnClickListener(this);

		searchNoHisView = (RelativeLayout) findViewById(R.id.no_history_search_view);
		searchHisListView = (RelativeLayout) findViewById(R.id.search_history_view);
		searchListView = (RelativeLayout) findViewById(R.id.search_list_data_view);
		scrollView = (ScrollView) findViewById(R.id.search_scroll_view);
		// With no history the empty-history view shows; otherwise the history panel shows. Results
		// stay hidden until a search runs.
		if (hisList.size() <= 0) {
			searchNoHisView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			searchListView.setVisibility(View.GONE);
		} else {
			searchNoHisView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
		}

		cleanHistoryBtn = (TextView) findViewById(R.id.clean_history_btn);
		cleanHistoryBtn.setOnClickListener(this);
		hisListView = (ListView) findViewById(R.id.history_list);
		hisListView.setOnItemClickListener(this);
		searchDataListView = (ListView) findViewById(R.id.search_data_list_view);
		// The load-more footer is bound to the result list but hidden until a full page of rows
		// arrives.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(searchDataListView);
		footerView.hide();
		searchDataListView.setAdapter(adapter);
		searchDataListView.setOnItemClickListener(onItemClickListener);
		search_group_no_list = (RelativeLayout) findViewById(R.id.search_group_no_list);

		searchBtn = (ImageView) findViewById(R.id.pro_search_btn);
		searchBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == goBack) {
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			finish();
		} else if (v == cleanSearch) {
			searchEdit.setText("");
		} else if (v == cleanHistoryBtn) {
			hisList.clear();
			listString = "";
			scrollView.setVisibility(View.GONE);
			searchNoHisView.setVisibility(View.VISIBLE);
			searchListView.setVisibility(View.GONE);
			session.setSearch(searchFlag, "");
		} else if (v == oneTag) {
			if ("groupSearch".equals(searchFlag)) {
				showListDialog(1);
			} else {
				showListDialog(2);
			}
		} else if (v == twoTag) {
			// The two-level dialog can answer with AREA_RESULT or BUSI_RESULT, both handled in
			// onActivityResult.
			jumpToForResult(DoubleListDialogActivity.class, AREA_RESULT);
		} else if (v == threeTag) {
			showListDialog(3);
		} else if (v == searchBtn) {
			// Same steps as the Enter key in onKey, except the keyboard is not hidden. Repeated
			// terms are appended again and only merged when history is next loaded.
			hisString = searchEdit.getText().toString();
			listString = listString + hisString + ",";
			session.setSearch(searchFlag, listString);
			if ("spotSearch".equals(searchFlag)) {
				searcProductList();
				session.setSearchData("spotSearchData", hisString);
				searchNoHisView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			} else if ("groupSearch".equals(searchFlag)) {
				searcProductList();
				session.setSearchData("groupSearchData", hisString);
				searchNoHisView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch reads the "msg" extra, updates the matching tag label and calls refreshList,
		// so any filter change reloads from page 0.
		if (resultCode == CAT_RESULT) {// 返回的分类信息
			Object msgObj = data.getExtras().get("msg");
			categoryId = (String) msgObj;

			if (categoryId != null && !"".equals(categoryId)) {
				oneTagText.setText(session.getCatIdMap(categoryId));
			} else {
				oneTagText.setText("全部分类");
			}
			refreshList();
		} else if (resultCode == AREA_RESULT) {// 返回的区域信息
			Object msgObj = data.getExtras().get("msg");
			areaCode = (String) msgObj;
			// Area and business district exclude each other: choosing one blanks the other before
			// the reload.
			busCode = "";

			if (areaCode != null && !"".equals(areaCode)) {
				twoTagText.setText(session.getAreaNameByCode(areaCode));
			} else {
				twoTagText.setText("全部地区");
			}
			refreshList();
		}

		else if (resultCode == BUSI_RESULT) {// 返回的商圈信息
			Object msgObj = data.getExtras().get("msg");
			busCode = (String) msgObj;
			areaCode = "";
			twoTagText.setText(session.getBusiNameByCode(busCode));
			refreshList();

		} else if (resultCode == SORT_RESULT) {
			// 返回的排序信息
			Object msgObj = data.getExtras().get("msg");
			sortType = (String) msgObj;
			// Codes "1" to "5" get their own labels; any other value becomes "", which runTask
			// sends as "" rather than the "3" it uses for null.
			if ("1".equals(sortType)) {
				threeTagText.setText("折扣最大");
			} else if ("2".equals(sortType)) {
				threeTagText.setText("销量最高");
			} else if ("3".equals(sortType)) {
				threeTagText.setText("离我最近");
			} else if ("4".equals(sortType)) {
				threeTagText.setText("价格最低");
			} else if ("5".equals(sortType)) {
				threeTagText.setText("价格最高");
			} else {
				sortType = "";
				threeTagText.setText("默认排序");
			}
			refreshList();
		} else if (resultCode == THEME_RESULT) {// 主题
			Object msgObj = data.getExtras().get("msg");
			themeId = (String) msgObj;
			// Choosing a theme also sets categoryId to "99", the same value runTask always sends
			// in spot mode.
			categoryId = "99";
			if (themeId != null && !"".equals(themeId)) {
				oneTagText.setText(session.getThemeIdMap(themeId));
			} else {
				oneTagText.setText("全部分类");
			}
			refreshList();
		}
	}

	/**
	 * The number i goes out as the "type" extra and picks the result code: 1 gives CAT_RESULT, 2
	 * gives THEME_RESULT and any other value gives SORT_RESULT.
	 */
	private void showListDialog(int i) {
		if (i == 1) {
			// 分类
			Bundle data = new Bundle();
			data.putInt("type", i);
			jumpToForResult(ListDiaLogActivity.class, data, CAT_RESULT);
		} else if (i == 2) {
			Bundle data = new Bundle();
			data.putInt("type", i);
			jumpToForResult(ListDiaLogActivity.class, data, THEME_RESULT);
		} else {
			// 排序
			Bundle data = new Bundle();
			data.putInt("type", i);
			jumpToForResult(ListDiaLogActivity.class, data, SORT_RESULT);
		}
	}

	/**
	 * 点击历史列表事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a history entry searches for it again but does not append it to the stored
		// history.
		if (parent == hisListView) {
			searchEdit.setText(hisList.get(position));
			hisString = hisList.get(position);
			if ("spotSearch".equals(searchFlag)) {
				searcProductList();
				session.setSearchData("spotSearchData", hisList.get(position));
				searchNoHisView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			} else if ("groupSearch".equals(searchFlag)) {
				searcProductList();
				session.setSearchData("groupSearchData", hisList.get(position));
				searchNoHisView.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				searchListView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 搜索产品列表
	 */
	public void searcProductList() {
		refreshList();
	}

	/**
	 * 查询商品列表，非分页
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
	 * Does nothing while a task is running. A load-more only advances page when none is pending,
	 * for example page 2 shown leads to a request for 3; a fresh search shows progress and resets
	 * to page 0.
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

	private void runTask(String pageNum) {
		// The task object is shared across requests and reconfigured on every call; message what 4
		// is the tag that onTaskSuccess and onTaskError check.
		getProductListTask.setMothed("product/search");
		getProductListTask.setRSA(false);
		getProductListTask.setSign(true);
		getProductListTask.setHasSession(false);
		getProductListTask.setResultRSA(false);
		getProductListTask.setMessageWhat(4);
		getProductListTask.addParam("cityCode", session.getCityCode());

		String longitude = session.getPersistUserData("longitude");
		// If no location is stored, fixed default coordinates are sent instead.
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}

		getProductListTask.addParam("longitude", longitude);
		getProductListTask.addParam("latitude", latitude);
		getProductListTask.addParam("name", hisString == null ? "" : hisString);
		getProductListTask.addParam("areaCode", areaCode == null ? "" : areaCode);
		getProductListTask.addParam("busCode", busCode == null ? "" : busCode);
		// Spot mode always sends category "99"; group mode sends the chosen categoryId. Any other
		// flag value sends no category.
		if ("spotSearch".equals(searchFlag)) {
			getProductListTask.addParam("categoryId", "99");
		} else if ("groupSearch".equals(searchFlag)) {
			getProductListTask.addParam("categoryId", categoryId == null ? ""
					: categoryId);
		}
		getProductListTask.addParam("themeId", themeId == null ? "" : themeId);
		// A null sortType, meaning never chosen, is sent as "3"; an explicit "" from the sort
		// dialog is sent as "".
		getProductListTask.addParam("sortType", sortType == null ? "3"
				: sortType);
		// The page size of 10 matches the page-full test in onTaskSuccess.
		getProductListTask.addParam("pageSize", "10");
		getProductListTask.addParam("pageNum", Integer.toString(page));
		getProductListTask.addParam("isNew", "");
		getProductListTask.addParam("isOldest", "");
		getProductListTask.addParam("isNoReverser", "");
		getProductListTask.addParam("isHolisedayUse", "");
		getProductListTask.addParam("isVouchers", "");
		TaskManager.getInstance().addTask(getProductListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 4) {
			@SuppressWarnings("unchecked")
			ArrayList<ProductListItem> list = bundle.getParcelableArrayList("data");
			// The toast shows for any empty reply, including an empty load-more page.
			if (list.size() == 0) {
				Toast.makeText(this, "没有搜到相关商品信息", Toast.LENGTH_SHORT).show();
			}
			// A fresh search replaces the rows and scrolls to the top; a load-more keeps them and
			// only clears the pending flag.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				searchDataListView.scrollTo(0, 0);
			}
			// Fewer than 10 rows means this is the last page, so the footer hides; for example 7
			// rows. Exactly 10 keeps it shown, and an empty next page then hides it.
			if (list != null && list.size() < Integer.parseInt("10")) {
				// 不足一页，没有更多数据
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			searchDataListView.setFocusable(true);
			searchDataListView.setVisibility(View.VISIBLE);
			search_group_no_list.setVisibility(View.GONE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 4) {
			// A failed fresh search shows the no-results view. A failed load-more keeps the rows
			// already shown, clears the pending flag and steps page back so it is requested again.
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				// 暂无更多数据提醒
				searchDataListView.setFocusable(false);
				searchDataListView.setVisibility(View.GONE);
				search_group_no_list.setVisibility(View.VISIBLE);
			} else {
				loadingMore = false;
				// Example: a failed request for page 3 sets page back to 2, so the next load-more
				// asks for 3 again.
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}

	/**
	 * Opens ProductInfoActivity for a result row, with prodType "1" for group searches and "2"
	 * otherwise. Rows whose item is null are ignored.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			if (parent.getItemAtPosition(pos) == null) {
				return;
			} else {
				ProductListItem vo = (ProductListItem) parent.getItemAtPosition(pos);
				Bundle data = new Bundle();
				data.putString("prodId", vo.getProdId());
				if (searchFlag.endsWith("groupSearch")) {
					data.putString("prodType", "1");
				} else {
					data.putString("prodType", "2");
				}
				jumpTo(ProductInfoActivity.class, data);
			}
		}
	};
	View.OnKeyListener onKey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
			boolean handled = false;
			// Only ENTER key-down is handled. It hides the keyboard, stores imm for the back
			// button, saves the term to history and runs a search.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				hisString = searchEdit.getText().toString();

				listString = listString + hisString + ",";
				session.setSearch(searchFlag, listString);

				if ("spotSearch".equals(searchFlag)) {
					searcProductList();
					session.setSearchData("spotSearchData", hisString);
					searchNoHisView.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
				} else if ("groupSearch".equals(searchFlag)) {
					searcProductList();
					session.setSearchData("groupSearchData", hisString);
					searchNoHisView.setVisibility(View.GONE);
					scrollView.setVisibility(View.GONE);
					searchListView.setVisibility(View.VISIBLE);
				}
				// Returning true consumes the key-down, so the EditText does not also handle that
				// Enter press.
				handled = true;

			}
			return handled;
		}
	};
}
