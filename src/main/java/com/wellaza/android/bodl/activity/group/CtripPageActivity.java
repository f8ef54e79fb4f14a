/*
 * Runs the travel home screen: an auto-cycling ad strip with page dots, theme shortcut buttons, a
 * search field and a paged product list, all filled by server tasks queued on TaskManager. Each
 * task is set up with a message code (8 ads, 38 themes, 4 products, 1 areas, 2 business circles,
 * 72 city-code update), and onTaskSuccess and onTaskError branch on msg.what to handle its reply.
 * Picking a city saves it in the session and queues the area and business-circle queries, plus a
 * city-code update when logged in. Running flags make only the last of these replies reload ads
 * and product page 0. A private Handler posts message 76 every five seconds to step the ad strip,
 * and touching the strip pauses it.
 */
package com.wellaza.android.bodl.activity.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ADWebViewActivity;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.adapter.ProductListAdapterNew;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.task.GetProductListTaskNew;
import com.wellaza.android.bodl.task.GetThemeListTask;
import com.wellaza.android.bodl.task.QueryAreaTask;
import com.wellaza.android.bodl.task.QureyBusiTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.view.MoveListener;
import com.wellaza.android.framework.view.MyImageView;
import com.wellaza.android.framework.view.ScrollLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

/**
 * 旅游首页
 * 
 */
public class CtripPageActivity extends BaseActivity implements View.OnClickListener,
		MoveListener, AdapterView.OnItemClickListener {

	/**
	 * Tapping this row opens the city picker dialog built in showChangeDialog.
	 */
	private RelativeLayout changeView;// 切换城市

	private CtripPageActivity context;
	private LifeHandler lifeHandler;
	private ScrollLayout adScroll;// 广告滚屏
	private ListView ctripListView;// 景点推荐推荐（列表）
	private ProductListAdapterNew adapter;// 景点推荐（列表）适配器
	private GetAdImageTask getAdImageTask;// 获取广告任务
	private GetProductListTaskNew getProductListTask;// 查询产品任务
	private GetThemeListTask getThemeListTask;// 获取专题
	private ImageView goback;
	private EditText searchEdit;// 搜索框按钮

	private ScrollView ctripScroll;

	private ImageView closeAdview;// 关闭广告按钮

	private TextView spring;// 世界那么大

	private TextView themePark;// 国内主题公园

	private TextView spotMore;// 更多

	private LinearLayout pages;// 广告页面指示图标所在布局

	/**
	 * True while a finger is on the ad strip; the auto-scroll handler then neither snaps nor
	 * re-posts message 76 until the finger lifts.
	 */
	private boolean touchScroll = false;
	/**
	 * Set between a load-more request and its reply; it decides whether a product reply appends or
	 * replaces the list and whether an error rolls the page back.
	 */
	private boolean loadingMore = false;

	private TextView changeCity;// 显示城市名称

	private Dialog dialog;

	private TextView ski;// 超值美食

	private TextView explore;// 亲情出游

	private QueryAreaTask queryAreaTask;// 查询区域

	private QureyBusiTask qureyBusiTask;// 查询商圈

	private UpdatePSNCityCodeTask updatePSNCityCodeTask;

	/**
	 * Set to true when the task is queued in the city dialog and back to false by its success or
	 * error reply; the reload waits until the needed flags are all false.
	 */
	private boolean queryAreaTaskRunning = false;

	private boolean qureyBusiTaskRunning = false;

	private boolean updatePSNCityCodeTaskRunning = false;

	/**
	 * Filled only by the theme reply (code 38) and handed to the search and product-list screens,
	 * so until that reply arrives they receive an empty list.
	 */
	private ArrayList<ThemeInfo> themeList = new ArrayList<ThemeInfo>();;// 专题集合

	@Override
	protected void onDestroy() {
		// Delayed auto-scroll messages would otherwise still fire after destruction and keep
		// re-posting themselves every five seconds.
		myHandler.removeMessages(76);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		setTitle("出行");
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctrip_page_activity);
		this.context = this;
		lifeHandler = new LifeHandler(this);// 这里会捕获Handler的实现

		themeList.clear();

		// Each task object is created once and reused: every fetch sets its method, flags and
		// params again before queuing it.
		getAdImageTask = new GetAdImageTask(lifeHandler, context, true);
		getThemeListTask = new GetThemeListTask(lifeHandler, context, true);
		getProductListTask = new GetProductListTaskNew(lifeHandler, context);

		queryAreaTask = new QueryAreaTask(lifeHandler, this, true);
		qureyBusiTask = new QureyBusiTask(lifeHandler, this, true);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this,
				true);

		this.adapter = new ProductListAdapterNew(this);

		// Views are found and the adapter attached before any request is queued, so every reply
		// handler finds them ready.
		this.initView();
		// 获取广告
		getCityAdtask(session.getCityCode());
		// 获取专题
		this.getThemeListTask();
		refreshList();
	}

	public void initView() {
		changeView = (RelativeLayout) findViewById(R.id.change_ctrip_city);
		changeView.setOnClickListener(this);
		pages = (LinearLayout) findViewById(R.id.pages_ctrip_image);
		ctripScroll = (ScrollView) findViewById(R.id.group_ctrip_scrollview);

		changeCity = (TextView) findViewById(R.id.group_ctrip_city_text);
		changeCity.setText(session.getCityName());

		goback = (ImageView) findViewById(R.id.group_ctrip_back);
		goback.setOnClickListener(this);

		adScroll = (ScrollLayout) findViewById(R.id.ctrip_home_adView);
		adScroll.setMoveListener(this);
		// While touched, the parent ScrollView is told not to intercept, so horizontal swipes
		// reach the ad strip, and pending auto-scroll steps are cancelled. On lift the timer
		// restarts with a five-second delay. Returning false lets ScrollLayout still handle the
		// event itself.
		adScroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					ctripScroll.requestDisallowInterceptTouchEvent(false);
					touchScroll = false;
					// 广告滚屏
					myHandler.sendEmptyMessageDelayed(76, 5000);
				} else {
					ctripScroll.requestDisallowInterceptTouchEvent(true);
					myHandler.removeMessages(76);
					touchScroll = true;
				}

				return false;
			}
		});

		// 世界那么大
		spring = (TextView) findViewById(R.id.spring);
		spring.setOnClickListener(this);

		// 国内主题公园
		themePark = (TextView) findViewById(R.id.theme_park);
		themePark.setOnClickListener(this);

		// 超值美食
		ski = (TextView) findViewById(R.id.ski);
		ski.setOnClickListener(this);

		// 亲情出游
		explore = (TextView) findViewById(R.id.explore);
		explore.setOnClickListener(this);

		closeAdview = (ImageView) findViewById(R.id.close_ad_btn);
		closeAdview.setOnClickListener(this);


		ctripListView = (ListView) findViewById(R.id.ctrip_home_list_view);
		ctripListView.setOnItemClickListener(this);
		ctripListView.setAdapter(this.adapter);

		searchEdit = (EditText) findViewById(R.id.group_ctrip_home_search_edit);
		// With TYPE_NULL no keyboard opens, so the field works only as a button that starts
		// SearchActivity.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CtripPageActivity.this, SearchActivity.class);
				intent.putExtra("searchFlag", "ctripSearch");
				intent.putParcelableArrayListExtra("themeList", themeList);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		spotMore = (TextView) findViewById(R.id.ctrip_more_list);
		spotMore.setOnClickListener(this);
	}

	/**
	 * 第一页加载
	 */
	private void refreshList() {
		this.refreshList(false);
	}

	/**
	 * 刷新List 产品列表
	 * 
	 * @param isLoadingMore
	 *            是否加载更多
	 */
	private void refreshList(boolean isLoadingMore) {
		// Nothing is requested while a task is running. A load-more request advances page only if
		// none is pending, and any other call restarts at page 0. Example: page 2 shown, load more
		// requests page 3; if that fails, onTaskError sets page back to 2.
		if (!isTaskRunning()) {
			if (isLoadingMore && !loadingMore) {
				page++;
				runTask(Integer.toString(page));
				loadingMore = true;
			} else {
				page = 0;
				runTask(Integer.toString(page));
			}

		}
	}

	/**
	 * 查询产品
	 */
	private void runTask(String pageNo) {
		// Product search: signed, sent without a session, replies with code 4. The page number
		// sent is the page field kept by refreshList.
		this.getProductListTask.setMothed("product/search");
		this.getProductListTask.setRSA(false);
		this.getProductListTask.setSign(true);
		this.getProductListTask.setHasSession(false);
		this.getProductListTask.setResultRSA(false);
		this.getProductListTask.setMessageWhat(4);
		this.getProductListTask.addParam("cityCode", session.getCityCode());

		// Missing or empty stored coordinates fall back to fixed default values, so the request
		// always carries a longitude and latitude.
		String longitude = session.getPersistUserData("longitude");
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";
		}

		String latitude = session.getPersistUserData("latitude");

		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}
		getProductListTask.addParam("longitude", longitude);
		getProductListTask.addParam("latitude", latitude);
		// Filters are sent empty, with categoryId 10 (the same category as the theme query) and
		// ten items per page.
		this.getProductListTask.addParam("name", "");
		this.getProductListTask.addParam("areaCode", "");
		this.getProductListTask.addParam("busCode", "");
		this.getProductListTask.addParam("categoryId", "10");
		this.getProductListTask.addParam("themeId", "");
		this.getProductListTask.addParam("sortType", "");
		this.getProductListTask.addParam("pageSize", "10");
		this.getProductListTask.addParam("pageNum", Integer.toString(page));// 页数从0开始
		this.getProductListTask.addParam("isNew", "");
		this.getProductListTask.addParam("isOldest", "");
		this.getProductListTask.addParam("isNoReverser", "");
		this.getProductListTask.addParam("isHolisedayUse", "");
		this.getProductListTask.addParam("isVouchers", "");
		TaskManager.getInstance().addTask(this.getProductListTask);
	}

	/**
	 * 获取广告
	 */
	public void getCityAdtask(String cityCode) {
		// Ads request for the session's city, replying with code 8; its reply rebuilds the ad
		// strip.
		this.getAdImageTask.setMothed("ads/index");
		this.getAdImageTask.setRSA(false);
		this.getAdImageTask.setSign(true);
		this.getAdImageTask.setHasSession(false);
		this.getAdImageTask.setResultRSA(false);
		this.getAdImageTask.setMessageWhat(8);

		this.getAdImageTask.addParam("cityCode", session.getCityCode());
		this.getAdImageTask.addParam("posId", "006");
		TaskManager.getInstance().addTask(this.getAdImageTask);
	}

	/**
	 * 获取专题
	 */
	public void getThemeListTask() {
		// Theme request for category 10, replying with code 38.
		this.getThemeListTask.setMothed("product/theme");
		this.getThemeListTask.setRSA(false);
		this.getThemeListTask.setSign(true);
		this.getThemeListTask.setHasSession(false);
		this.getThemeListTask.setResultRSA(false);
		this.getThemeListTask.setMessageWhat(38);
		this.getThemeListTask.addParam("catId", "10");
		TaskManager.getInstance().addTask(this.getThemeListTask);
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 4) {
			// A failed first page clears and hides the list. A failed load-more clears the flag
			// and rolls the page back, so the items already shown stay.
			if (!loadingMore) {
				adapter.clear();
				ctripListView.setFocusable(false);
				ctripListView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多景点推荐").show();
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		} else if (msg.what == 1 || msg.what == 2 || msg.what == 72) {
			if (msg.what == 1) {
				queryAreaTaskRunning = false;
			} else if (msg.what == 2) {
				qureyBusiTaskRunning = false;
			} else {
				updatePSNCityCodeTaskRunning = false;
			}
			if (!queryAreaTaskRunning && !qureyBusiTaskRunning
					&& !updatePSNCityCodeTaskRunning) {
				super.hideProgress();
				page = 0;
				getCityAdtask(session.getCityCode());
				refreshList();
			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// An empty or missing ad list leaves the current strip and timer as they are.
		if (msg.what == 8) {// 广告

			ArrayList<AdInfo> ads = bundle.getParcelableArrayList("data");

			if (ads != null && ads.size() > 0) {
				// Kept in a field because moveTo reads list.get(lastIndex) to find which ad a
				// page's click opens.
				list = ads;

				LinearLayout.LayoutParams ivparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				FinalBitmap finalBitMap = FinalBitMapHelper.getInstance(context)
						.getFinalBitmap();

				// One ImageView per ad goes into adScroll and one dot into pages at the same index
				// i, so index i in both always refers to the same ad.
				int i = 0;
				pages.removeAllViews();
				adScroll.removeAllViews();
				for (AdInfo adinfo : list) {

					ImageView iv = new ImageView(context);
					iv.setLayoutParams(ivparams);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

					String url = null;
					if (adinfo.getImage_url() != null
							&& !"".equals(adinfo.getImage_url())) {
						url = adinfo.getImage_url();
					} else {
						// An empty image URL is replaced by a bare scheme so every ad still gets a
						// view and a dot.
						url = "http://";
					}

					finalBitMap.display(iv, url);
					adScroll.addView(iv, i);
					MyImageView image = new MyImageView(context,
							R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					i++;
				}

				// The first dot starts highlighted to match the first ad shown.
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}
				// The first ad is shown before any page change: its click listeners are set here.
				moveTo(adScroll, 0, 0);
				// Removing pending steps before posting keeps a single timer running when ads are
				// reloaded, for example after a city change.
				index = 0;
				rollback = false;
				myHandler.removeMessages(76);
				myHandler.sendEmptyMessageDelayed(76, 5000);
			}
		} else if (msg.what == 4) {

			// A load-more reply appends to the list; a first-page reply replaces the items and
			// scrolls to the top. Either way the list is shown again after a possible earlier
			// error hid it.
			ArrayList<ProductListItem> list = bundle
					.getParcelableArrayList("data");
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				ctripListView.scrollTo(0, 0);
			}
			adapter.addAll(list);
			ctripListView.setFocusable(true);
			ctripListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		} else if (msg.what == 1) {
			// The area and business-circle replies may arrive in either order. Only the one that
			// finishes second, when the other flag is false, reloads. For logged-out users it
			// reloads ads and page 0. For logged-in users it does so once the city-code update
			// is in too.
			queryAreaTaskRunning = false;
			// Each area is stored both as name to code and code to name, then both maps are saved.
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			Iterator<Area> alt = list.iterator();
			while (alt.hasNext()) {
				Area area = alt.next();
				session.setAreaMap(area.getAreaName(), area.getAreaCode());
				session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
			}
			session.saveAreaMap();
			session.saveAreaCodeMap();

			if (!qureyBusiTaskRunning) {
				if (session.isLogin()) {
					if (updatePSNCityCodeTaskRunning) {
						return;
					}
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				} else {
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 2) {
			qureyBusiTaskRunning = false;
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			Iterator<Area> blt = list.iterator();
			while (blt.hasNext()) {
				Area busi = blt.next();

				// Each business circle's parent code is an area code; its name joins that area's
				// list. The list then goes through a HashSet to drop duplicates, which does not
				// keep order: [A, B] plus B becomes the two names A and B.
				List<String> busiList = session
						.getBusiNameListByAreaCode(busi.getParentCode());
				if (busiList == null) {
					busiList = new ArrayList<String>();
				}
				busiList.add(busi.getAreaName());

				Set<String> set = new HashSet<String>();
				set.addAll(busiList);
				busiList.clear();
				busiList.addAll(set);
				session.setAreaToBusiMap(busi.getParentCode(), busiList);
				session.setBusiMap(busi.getAreaName(), busi.getAreaCode());
				session.setBusiCodeMap(busi.getAreaCode(), busi.getAreaName());
				session.setBusiToAreaMap(busi.getAreaCode(),
						busi.getParentCode());

			}
			session.saveAreaToBusiMap();
			session.saveBusiMap();
			session.saveBusiCodeMap();
			session.saveBusiToAreaMap();

			if (!queryAreaTaskRunning) {
				if (session.isLogin()) {
					if (updatePSNCityCodeTaskRunning) {
						return;
					}
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				} else {
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 72) {// updatePSNCityCodeTask
			updatePSNCityCodeTaskRunning = false;
			bundle.getString("data");
			// The city-code update reloads only when the area and circle replies have both come
			// in.
			if (!queryAreaTaskRunning && !qureyBusiTaskRunning) {

				super.hideProgress();
				page = 0;
				getCityAdtask(session.getCityCode());
				refreshList();
			}

		} else if (msg.what == 38) {// 获取专题
			// The theme list is replaced, not appended, on each reply.
			ArrayList<ThemeInfo> list = bundle.getParcelableArrayList("data");
			this.themeList.clear();
			this.themeList.addAll(list);
		}
	}

	@Override
	public void onBackPressed() {
		// Back always goes to the home activity.
		jumpToHome(HomePageActivity.class);
	}

	private void showChangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择城市");
		// The dialog rows come from this list, so the tapped index which looks up the same entry
		// to get the name and, from it, the city code.
		final List<String> list = session.getAllSupportCityNameList();
		String[] items = new String[list.size()];
		items = list.toArray(items);
		DialogInterface.OnClickListener lstener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress display stays up until the last city-change reply, success or
				// error, triggers the reload.
				showProgress();

				changeCity.setText(list.get(which));
				String cityCode = session.getSupportCityMap(list.get(which));
				// The city is saved before the queries are queued, because the later reload reads
				// the city code from the session.
				session.saveCityCode(cityCode);
				session.saveCityName(list.get(which));

				queryAreaTask.setMothed("area/area");
				queryAreaTask.setRSA(false);
				queryAreaTask.setSign(true);
				queryAreaTask.setHasSession(false);
				queryAreaTask.setResultRSA(false);
				queryAreaTask.setMessageWhat(1);
				queryAreaTask.addParam("cityCode", cityCode);
				queryAreaTaskRunning = true;
				TaskManager.getInstance().addTask(queryAreaTask);

				qureyBusiTask.setMothed("area/busCircle");
				qureyBusiTask.setRSA(false);
				qureyBusiTask.setSign(true);
				qureyBusiTask.setHasSession(false);
				qureyBusiTask.setResultRSA(false);
				qureyBusiTask.setMessageWhat(2);
				qureyBusiTask.addParam("cityCode", cityCode);
				qureyBusiTaskRunning = true;
				TaskManager.getInstance().addTask(qureyBusiTask);

				// For logged-in users a third task joins in, and its flag makes the area and
				// circle replies hold the reload until it finishes.
				if (session.isLogin()) {
					updatePsn();
				}
			}
		};
		builder.setItems(items, lstener);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 更新城市
	 */
	private void updatePsn() {
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		// Unlike the other requests here, this one is sent with the session.
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);

		// The city code falls back to a fixed code when the session has none. device_id is the
		// user id and channel id joined by a bar, for example "u1|c9", only when both are
		// non-empty, otherwise empty.
		updatePSNCityCodeTask.addParam("city_code",
				session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "lianelife|android");
		if (session.getBdChannelId() != null
				&& !"".equals(session.getBdChannelId())
				&& session.getBdUserId() != null
				&& !"".equals(session.getBdUserId())) {
			updatePSNCityCodeTask.addParam("device_id", session.getBdUserId()
					+ "|" + session.getBdChannelId());
		} else {
			updatePSNCityCodeTask.addParam("device_id", "");
		}
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		updatePSNCityCodeTaskRunning = true;
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}

	/**
	 * list holds the ads shown in the strip; info holds the ad whose page moveTo last handled.
	 */
	private ArrayList<AdInfo> list;
	private AdInfo info;
	/**
	 * Steps the ad strip on message 76 and re-posts itself five seconds later, moving back and
	 * forth. With three ads index goes 0, 1, 2, then rollback turns true and it goes 1, 0, then
	 * forward again.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 76: {
				// With zero or one ad there is nothing to cycle, and the timer stops because it is
				// not re-posted.
				if (adScroll.getChildCount() <= 1) {
					break;
				}
				if (index == adScroll.getChildCount() - 1) {
					rollback = true;
				} else if (index == 0) {
					rollback = false;
				}

				if (rollback) {
					index--;
				} else {
					index++;
				}
				int current = index;
				// While touched, the index still moves but no snap happens and the timer is not
				// re-posted; the touch listener restarts it on lift.
				if (!touchScroll) {
					adScroll.snapToScreen(current);
					myHandler.sendEmptyMessageDelayed(76, 5000);
				}
			}
				break;
			}
		}
	};

	/**
	 * Direction of auto-scroll: false steps forward, true steps back; it flips at either end.
	 */
	private boolean rollback = false;
	private int index = 0;

	@Override
	public void onClick(View v) {
		if (v == changeView) {
			this.registerForContextMenu(changeView);
			showChangeDialog();
		} else if (v == goback) {
			jumpToHome(HomePageActivity.class);
		} else if (v == this.closeAdview) {
			// Closing the ads hides the strip, its dots and the close button, and stops the timer.
			this.pages.removeAllViews();
			this.pages.setVisibility(View.GONE);
			this.closeAdview.setVisibility(View.GONE);
			this.adScroll.setVisibility(View.GONE);
			myHandler.removeMessages(76);
		} else if (v == this.spring) {// 世界那么大
			// The four shortcut buttons differ only in the themeId they send; the more button
			// below sends none.
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "10");
			bundle.putString("themeId", "15");
			bundle.putString("categoryId", "10");
			bundle.putParcelableArrayList("themeList", this.themeList);
			jumpTo(ProductListActivity.class, bundle);
		} else if (v == this.themePark) {// 国内主题公园
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "10");
			bundle.putString("themeId", "16");
			bundle.putString("categoryId", "10");
			bundle.putParcelableArrayList("themeList", this.themeList);
			jumpTo(ProductListActivity.class, bundle);
		} else if (v == this.ski) {// 超值美食
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "10");
			bundle.putString("themeId", "17");
			bundle.putString("categoryId", "10");
			bundle.putParcelableArrayList("themeList", this.themeList);
			jumpTo(ProductListActivity.class, bundle);
		} else if (v == this.explore) {// 亲情出游
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "10");
			bundle.putString("themeId", "18");
			bundle.putString("categoryId", "10");
			bundle.putParcelableArrayList("themeList", this.themeList);
			jumpTo(ProductListActivity.class, bundle);
		} else if (v == this.spotMore) {// 更多
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "10");
			bundle.putString("categoryId", "10");
			bundle.putParcelableArrayList("themeList", this.themeList);
			jumpTo(ProductListActivity.class, bundle);
		}
	}

	/**
	 * Zero-based page number of the last product request, sent as pageNum.
	 */
	private int page = 0;

	@Override
	public void moveTo(View view, int curIndex, int lastIndex) {
		// 判断是否广告滚屏

		if (view != adScroll || adScroll == null || pages == null) {
			return;
		}
		// The dot loop uses the strip's child count, which holds because each ad gets one view and
		// one dot at the same index. The dot at lastIndex turns red and all others white.
		int count = adScroll.getChildCount();
		for (int i = 0; i < count; i++) {

			MyImageView v = (MyImageView) pages.getChildAt(i);
			if (lastIndex == i) {
				v.setBackground(R.drawable.red_point);
				continue;
			}
			v.setBackground(R.drawable.white_point);

		}

		// 广告监听
		info = list.get(lastIndex);
		adScroll.getChildAt(lastIndex).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				String url = info.getLink_url();
				// Link prefixes pick the target: productId@, traderId@, goodsId@ and web@ are
				// stripped and the rest is passed on, so "productId@123" sends prodId "123". cat@
				// must split into exactly two parts: "cat@7" opens category 7, "cat@7@x" does
				// nothing. Blank or other links do nothing.
				if (url != null && !"".equals(url.trim())) {
					// 产品
					if (url.startsWith("productId@", 0)) {
						bundle.putString("prodId",
								url.replaceAll("productId@", ""));
						bundle.putString("prodType", "2");
						context.jumpTo(ProductInfoActivity.class, bundle);
					}
					// 商家
					else if (url.startsWith("traderId@", 0)) {
						bundle.putString("traderId",
								url.replaceAll("traderId@", ""));
						context.jumpTo(TraderInfoActivity.class, bundle);
					}
					// 跳商品
					else if (url.startsWith("goodsId@", 0)) {
						bundle.putString("goodId",
								url.replaceAll("goodsId@", ""));
						context.jumpTo(CommunityGoodsDescActivity.class, bundle);
					}
					// web网页
					else if (url.startsWith("web@", 0)) {
						bundle.putString("url", url.replaceAll("web@", ""));
						context.jumpTo(ADWebViewActivity.class, bundle);
					}
					// 跳转cat
					else if (url.startsWith("cat@", 0)) {
						String strs[] = url.split("@");
						if (strs.length == 2) {
							Bundle data = new Bundle();
							data.putString("categoryId", strs[1]);
							data.putString("prodType", "1");
							context.jumpTo(ProductListActivity.class, data);
						}
					}
				}

			}

		});
		// A long press runs the same link handling as a click and returns true, so the press is
		// consumed.
		adScroll.getChildAt(lastIndex).setOnLongClickListener(
				new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						Bundle bundle = new Bundle();
						String url = info.getLink_url();
						if (url != null && !"".equals(url.trim())) {
							// 产品
							if (url.startsWith("productId@", 0)) {
								bundle.putString("prodId",
										url.replaceAll("productId@", ""));
								bundle.putString("prodType", "2");
								context.jumpTo(ProductInfoActivity.class,
										bundle);
							}
							// 商家
							else if (url.startsWith("traderId@", 0)) {
								bundle.putString("traderId",
										url.replaceAll("traderId@", ""));
								context.jumpTo(TraderInfoActivity.class, bundle);
							}
							// 跳商品
							else if (url.startsWith("goodsId@", 0)) {
								bundle.putString("goodId",
										url.replaceAll("goodsId@", ""));
								context.jumpTo(
										CommunityGoodsDescActivity.class,
										bundle);
							}
							// web网页
							else if (url.startsWith("web@", 0)) {
								bundle.putString("url",
										url.replaceAll("web@", ""));
								context.jumpTo(ADWebViewActivity.class, bundle);
							}
							// 跳转cat
							else if (url.startsWith("cat@", 0)) {
								String strs[] = url.split("@");
								if (strs.length == 2) {
									Bundle data = new Bundle();
									data.putString("categoryId", strs[1]);
									data.putString("prodType", "1");
									context.jumpTo(ProductListActivity.class,
											data);
								}
							}
						}

						return true;
					}
				});

	}

	@Override
	public void cancelMove(View view, int index) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a product opens its detail page with prodType 2, the same type the productId@ ad
		// links use. Rows with no item are ignored.
		if (parent.getItemAtPosition(position) != null) {
			ProductListItem item = (ProductListItem) parent
					.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putString("prodId", item.getProdId());
			bundle.putString("prodType", "2");
			jumpTo(ProductInfoActivity.class, bundle);
		}
	}

}
