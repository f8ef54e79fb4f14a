/*
 * Lets the user pick a community from a paged list loaded from "communityMall/getCommunityList".
 * runTask configures the one GetCommunityListTask and queues it on TaskManager, and the result
 * returns through LifeHandler to onTaskSuccess or onTaskError, tagged with message code 87.
 * refreshList(false) restarts from page 0 and replaces the rows; onLoadMoreAppear from the footer
 * asks for the next page and appends. The page, loadingMore and commName fields tie these steps
 * together. Tapping a row returns its ids to the caller.
 */
package com.wellaza.android.bodl.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.adapter.CommunityChoiceListAdapter;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.bodl.task.GetCommunityListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;

public class CommunityChoiceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	CommunityChoiceActivity mContext;
	private ImageView nel_comm_title_back;
	private EditText mEditText;
	private TextView searchBtn, cleanhisBtn;
	private RelativeLayout dataView, hisListView, noDataView;
	private ImageView cleanEdit;
	private LoadMoreFooterView footerView;
	private ListView dataList, hisList;
	CommunityChoiceListAdapter adapter;
	/**
	 * When the intent gives no cityCode, or an empty one, runTask sends the session's city
	 * instead.
	 */
	private String cityCode;
	/**
	 * True while a next-page request is out. The callbacks use it to choose append over replace,
	 * and it blocks a second load-more.
	 */
	private boolean loadingMore = false;
	private String commName = "";
	/**
	 * Zero-based; raised before a load-more request and lowered again if that request fails.
	 */
	private int page = 0;
	GetCommunityListTask getCommunityListTask;
	LifeHandler lifeHandler;

	@Override
	protected void onResume() {
		setTitle("选择小区");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_choice_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		// One task object serves every request; runTask sets its method, flags and parameters
		// again each time.
		getCommunityListTask = new GetCommunityListTask(lifeHandler, mContext);
		footerView = new LoadMoreFooterView(this);
		adapter = new CommunityChoiceListAdapter(this);
		cityCode = getIntent().getStringExtra("cityCode");
		initView();
		refreshList();
	}

	public void initView() {
		mEditText = (EditText) findViewById(R.id.comm_search_edit);
		searchBtn = (TextView) findViewById(R.id.comm_search_edit_comm_search);
		searchBtn.setOnClickListener(this);
		// 搜索历史界面
		hisListView = (RelativeLayout) findViewById(R.id.comm_search_history_view);
		hisList = (ListView) findViewById(R.id.history_list);
		cleanhisBtn = (TextView) findViewById(R.id.clean_history_btn);
		cleanhisBtn.setOnClickListener(this);
		// 搜索数据界面
		dataView = (RelativeLayout) findViewById(R.id.comm_search_list_data_view);
		dataList = (ListView) findViewById(R.id.comm_search_data_list_view);
		footerView.getFooterView().setBackgroundResource(
				R.drawable.blank);
		footerView.bind(dataList);
		// The footer stays hidden until a full page has arrived.
		footerView.hide();
		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(onItemClickListener);
		noDataView = (RelativeLayout) findViewById(R.id.comm_search_group_no_list);
		cleanEdit = (ImageView) findViewById(R.id.comm_search_edit_clean);
		cleanEdit.setOnClickListener(this);

		ImageView title_back = (ImageView) findViewById(R.id.nel_comm_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mEditText.setTextColor(getResources().getColor(
						R.color.black_333333));
			}
		});
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
        	// A tap whose position yields no item does nothing.
        	if(parent.getItemAtPosition(pos)!=null){
				CommunityInfo info = (CommunityInfo) parent.getItemAtPosition(pos);
				String itemValue = info.getComm_id();
				String display = info.getComm_name();
				String pointId = info.getPoint_id();
				Intent intent = new Intent();
				intent.putExtra("commId", itemValue);
				intent.putExtra("commName", display);
				intent.putExtra("pointId", pointId);
				// The caller gets result code 9012 with commId, commName and pointId in the
				// intent.
				setResult(9012, intent);
				finish();
			}
        }
    };
	
	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	private void refreshList(boolean loadMore) {
		// While any task runs, both a refresh and a load-more are ignored rather than queued.
		if (this.isTaskRunning()) {
			return;
		}
		if (loadMore) {
			if (loadingMore) {
				return;
			}
			// After page 0, reaching the footer requests page 1; if that fails, onTaskError steps
			// back to 0 so the next try asks for page 1 again.
			page++;
			runTask(Integer.toString(page));
			loadingMore = true;
		} else {
			super.showProgress();
			// A full refresh shows the progress indicator, which the callbacks hide, and restarts
			// at page 0.
			page = 0;
			runTask(Integer.toString(page));
		}
	}

	// 访问网络获取小区列表
	public void runTask(String pages) {
		getCommunityListTask.setMothed("communityMall/getCommunityList");
		getCommunityListTask.setRSA(false);
		getCommunityListTask.setSign(true);
		getCommunityListTask.setHasSession(false);
		getCommunityListTask.setResultRSA(false);
		// The callbacks match on this code to tell this task's replies apart.
		getCommunityListTask.setMessageWhat(87);
		getCommunityListTask
				.addParam("cityCode", (cityCode==null || "".equals(cityCode))? session.getCityCode() : cityCode);

		String longitude = session
				.getPersistUserData("longitude");
		// Missing or empty stored coordinates fall back to fixed values, so the request always
		// carries both.
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}
		getCommunityListTask.addParam("longitude", longitude);
		getCommunityListTask.addParam("latitude", latitude);
		getCommunityListTask.addParam("commName", commName);

		// The page size of 10 must match the 10 in onTaskSuccess that decides whether the footer
		// shows.
		getCommunityListTask.addParam("pageSize",
				"10");
		getCommunityListTask.addParam("pageNum", Integer.toString(page));

		TaskManager.getInstance().addTask(getCommunityListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 87) {
			ArrayList<CommunityInfo> list = bundle.getParcelableArrayList("data");
			// A load-more reply is appended without changing the empty state.
			if (loadingMore) {
				loadingMore = false;
			} else {
				// An empty first page shows the no-data view and returns before touching the
				// adapter.
				if (list == null || list.size() == 0) {
					noDataView.setVisibility(View.VISIBLE);
					dataList.setVisibility(View.GONE);
					super.hideProgress();
					return;
				} else {
					// A full refresh removes the old rows and scrolls to the top before appending.
					adapter.clear();
					dataList.scrollTo(0, 0);
				}
			}
			// 设置页脚显示
			if (list != null
					&& list.size() < Integer
							.parseInt("10")) {
				// A short page marks the end: 7 rows hide the footer. Exactly 10 rows keep it
				// shown, so its next appearance requests another page, which may come back with an
				// error.
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			dataList.setFocusable(true);
			dataList.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			super.hideProgress();
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// When the first page fails, the list is emptied and the no-data view shows. A failed
		// load-more only rolls the page back and shows a toast.
		super.onTaskError(msg);
		if (msg.what == 87) {
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				dataList.setFocusable(false);
				dataList.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Taps arriving too close together are dropped, so one press cannot start two searches.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == searchBtn) {
			// The trimmed text becomes the filter for every later request, including load-more,
			// until search is pressed again.
			commName = mEditText.getText().toString().trim();
			refreshList();
		} else if (v == cleanEdit) {
			// Only the text box is cleared; the filter and the list stay until search is pressed.
			mEditText.setText("");
		}
	}

	/**
	 * On confirm, the community and pick-up point fields are stored in the session and saved, and
	 * then setMallCat is called with an empty value, as the dialog title warns about the cart.
	 */
	public void changeCommDilog(final CommunityInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确定切换？");
		builder.setTitle("切换小区会清空您的购物车");
		// 添加AlertDialog.Builder对象的setPositiveButton()方法
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						session.setPersistUserData("commId", info.getComm_id());
						session.setPersistUserData("commName",
								info.getComm_name());
						session.setPersistUserData("commAdd",
								info.getComm_address());
						session.setPersistUserData("pointId",
								info.getPoint_id());
						session.setPersistUserData("pointName",
								info.getPoint_name());
						session.setPersistUserData("pointAdd",
								info.getPoint_address());
						session.save();
						session.setMallCat("mallCat","");
						dialog.dismiss();
						mContext.finish();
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

	@Override
    public void onBackPressed() {
        // With no stored commId, either empty or null, home opens before this screen closes;
        // otherwise the screen simply closes without a result.
        if("".equals(session.getPersistUserData("commId")) || session.getPersistUserData("commId") == null){
            jumpToHome(HomePageActivity.class);
            mContext.finish();
        }else{
            mContext.finish();
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
