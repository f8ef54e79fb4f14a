/*
 * Drives the group-buying home screen: an auto-rotating ad gallery with dot indicators, category
 * shortcuts that open a product list with a filter in the bundle, a paged product list, a city
 * picker and a nearby-location lookup. Network work goes through tasks queued on TaskManager, each
 * tagged with a message number (8 ads, 4 product list, 1 areas, 2 business circles, 72 city-code
 * update). Results come back through onTaskSuccess or onTaskError, which branch on that number.
 * The gallery is advanced by a Timer task that posts to autoGalleryHandler; onPause pauses it
 * through timeCondition, and a polling thread resumes it after onResume clears timeFlag. Changing
 * city fires two or three requests and reloads ads and products only after every outstanding one
 * has reported back.
 */
package com.wellaza.android.bodl.activity.group;

import android.annotation.SuppressLint;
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
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.bodl.adapter.ProductListAdapterNew;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.task.GetProductListTaskNew;
import com.wellaza.android.bodl.task.QueryAreaTask;
import com.wellaza.android.bodl.task.QureyBusiTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.location.LocationInfo;
import com.wellaza.android.framework.common.location.LocationProvider;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 团购页面Activity
 */
public class GroupPageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message number used both when the location worker thread posts to mHandler and in mHandler's
	 * switch.
	 */
	private static final int LOCATION_FLAG = 1;
	/** 顶部广告Gallery */
	public GuideGallery images_ga;
	private ImageView goBack;
	private TextView changeCity;
	private RelativeLayout changeCityBtn;
	/** 广告圆点图片切换视图 */
	private LinearLayout pages;
	/** 分类搜索栏 */
	private EditText searchEdit;
	private RelativeLayout lookNearby;
	private RelativeLayout lookClassify;
	private GroupPageActivity context;
	/** 异步线程任务 */
	private GetAdImageTask getAdImageTask;
	private ImageView closeAd;
	private RelativeLayout groupFoodImage;
	private RelativeLayout groupMovieImage;
	private RelativeLayout groupHotelImage;
	private RelativeLayout groupfunImage;
	private RelativeLayout groupGirlImage;
	private RelativeLayout groupShoppingImage;
	private RelativeLayout groupLifeImage;
	private RelativeLayout groupMoreImage;
	private RelativeLayout newProductImage;
	private RelativeLayout saleEmptyImage;
	private RelativeLayout maxSaleImage;
	private ListView groupListView;
	private TextView groupMore;
	private LifeHandler lifeHandler;
	private GetProductListTaskNew getProductListTask;
	private QueryAreaTask queryAreaTask;
	private QureyBusiTask qureyBusiTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	private ProductListAdapterNew adapter;
	/**
	 * True only while a load-more page request is outstanding; it decides whether a what 4 result
	 * is appended to the list or replaces it.
	 */
	private boolean loadingMore = false;
	/**
	 * These three flags track the requests started by a city change; the reload of ads and
	 * products waits until the relevant ones are false again.
	 */
	private boolean queryAreaTaskRunning = false;
	private boolean qureyBusiTaskRunning = false;
	private boolean updatePSNCityCodeTaskRunning = false;
	private LocationProvider locationProvider;
	public Dialog dialog;
	boolean rollback = false;
	int index = 0;
	boolean touchScroll = false;
	private float startX;
	private float endX;
	public ArrayList<AdInfo> adInfoList;
	ImageAdapter imageAdapter;
	public ImageTimerTask timeTaks = null;

	/**
	 * 广告界面，自动切换计时Thread
	 */
	private Thread timeThread = null;
	ArrayList<AdInfo> list;
	/**
	 * Index of the dot currently drawn red, so changePointView knows which dot to turn back to
	 * white.
	 */
	private int positon = 0;
	// 当前gallery的pisition
	int gallerypisition = 0;
	// 广告切换task
	Timer autoGallery = new Timer();
	// 广告切换Hnadler
	final Handler autoGalleryHandler = new Handler() {
		// Runs on the main thread, so both the timer task and the swipe handler route gallery
		// moves through here instead of touching the view from another thread; it also clears
		// touch so auto-advance may resume.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				touch = false;
				// 设置图片
				images_ga.setSelection(msg.getData().getInt("pos"));
			}
		}
	};
	/** 线程启动标志 */
	public boolean timeFlag = true;
	// 退出标志为false
	private boolean isExit = false;

	AdInfo info;

	/**
	 * Set on a finger down in the gallery; while true the timer task posts nothing, so a swipe is
	 * not overridden by an automatic move.
	 */
	private boolean touch = false;

	/**
	 * Receives the location found by the worker thread started from the nearby button and updates
	 * the saved city and coordinates on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCATION_FLAG: {
				locationProvider.stopListener();
				Object obj = msg.obj;
				if (obj != null) {
					LocationInfo.SItude station = (LocationInfo.SItude) obj;
					String cityName = station.city;
					if (cityName == null) {
						MyToast.getToast(context, "定位失败！").show();
					} else {
						// Drops the last character of the located city name before looking it up,
						// e.g. a three-character name becomes its first two characters, so it
						// matches the keys of the supported-city map.
						cityName = cityName.substring(0, cityName.length() - 1);

						String cityCode = session.getSupportCityMap(cityName);
						if (cityCode == null || "".equals(cityCode)) {
							MyToast.getToast(context, "暂不支持当前城市！").show();
							// When the city is unsupported, defaults are set only if any of the
							// five stored location values is missing; an existing saved city is
							// left as it is.
							if (session.getPersistUserData("latitude") == null
									|| session.getPersistUserData("longitude") == null
									|| session.getPersistUserData("address") == null
									|| session.getCityCode() == null
									|| session.getCityName() == null) {
								setDefultLocationInfo();
							}
						} else {
							// A new supported city overwrites the saved code and name as well; for
							// the same city only the coordinates and address are refreshed.
							if (!cityCode.equals(session.getCityCode())) {
								session.setPersistUserData("latitude",
										Double.toString(station.latitude));
								session.setPersistUserData("longitude",
										Double.toString(station.longitude));
								session.setPersistUserData("address",
										station.address);
								session.saveCityCode(cityCode);
								session.saveCityName(cityName);
								session.save();
							} else {
								session.setPersistUserData("latitude",
										Double.toString(station.latitude));
								session.setPersistUserData("longitude",
										Double.toString(station.longitude));
								session.setPersistUserData("address",
										station.address);
								session.save();
							}
						}
					}
				}
				// Whatever the location outcome, including a null result, the screen then opens
				// the product list with sortType 3.
				Bundle bundle = new Bundle();
				bundle.putString("sortType", "3");
				bundle.putString("prodType", "1");
				jumpTo(ProductListActivity.class, bundle);
			}
				break;
			}
		};
	};
	/**
	 * Zero-based page index sent as pageNum; refreshList advances it for load-more and onTaskError
	 * steps it back when a load-more fails.
	 */
	private int page = 0;

	/**
	 * Dispatches every click registered with this listener; the category tiles differ only in the
	 * extra bundle key they pass along with prodType 1.
	 */
	@Override
	public void onClick(View view) {
		if (view == goBack) {
			jumpToHome(HomePageActivity.class);

		} else if (view == changeCityBtn) {
			registerForContextMenu(changeCityBtn);
			showChangeDialog();

		} else if (view == lookNearby) {
			// Location polling runs on a new thread because location() loops until the provider
			// reports success; the result is handed to mHandler as a LOCATION_FLAG message.
			locationProvider.startLocation();
			new Thread(new Runnable() {
				public void run() {
					LocationInfo.SItude station = location();
					Message msg = new Message();
					msg.what = LOCATION_FLAG;
					msg.obj = station;
					mHandler.sendMessage(msg);
				}
			}).start();
		} else if (view == lookClassify) {
			Bundle bundle = new Bundle();
			bundle.putString("class", "1");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == closeAd) {
			// Hides the whole ad block and pauses the timer task; a later onResume clears
			// timeFlag, so the polling thread switches the timer back on.
			pages.removeAllViews();
			pages.setVisibility(View.GONE);
			closeAd.setVisibility(View.GONE);
			images_ga.setVisibility(View.GONE);
			timeTaks.timeCondition = false;

		} else if (view == groupFoodImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "1");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupMovieImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "2");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupHotelImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "3");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupfunImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "4");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupGirlImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "6");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupShoppingImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "5");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupLifeImage) {
			Bundle bundle = new Bundle();
			bundle.putString("categoryId", "7");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupMoreImage) {
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == newProductImage) {
			Bundle bundle = new Bundle();
			bundle.putString("isNew", "1");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == saleEmptyImage) {
			Bundle bundle = new Bundle();
			bundle.putString("isOldest", "1");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == maxSaleImage) {
			Bundle bundle = new Bundle();
			bundle.putString("sortType", "1");
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		} else if (view == groupMore) {
			Bundle bundle = new Bundle();
			bundle.putString("prodType", "1");
			jumpTo(ProductListActivity.class, bundle);

		}
	}

	/**
	 * Clearing timeFlag is the signal the polling thread in onCreate checks; within about 1.5 s it
	 * sets timeCondition and wakes the timer task.
	 */
	@Override
	protected void onResume() {
		setTitle("团购");
		super.onResume();
		timeFlag = false;
	}

	/**
	 * With timeCondition false the next timer run blocks inside ImageTimerTask.run until resumed.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		timeTaks.timeCondition = false;
	}

	/**
	 * The adapter is created before initView because initView attaches it to the list view, and
	 * initView runs before the ad and list requests because their result handlers fill those
	 * views. The timer is scheduled with a 5 s delay and 5 s period.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_home_page_activity);
		context = this;

		lifeHandler = new LifeHandler(this);

		getAdImageTask = new GetAdImageTask(lifeHandler, this, true);

		getProductListTask = new GetProductListTaskNew(lifeHandler, this);
		queryAreaTask = new QueryAreaTask(lifeHandler, this, true);
		qureyBusiTask = new QureyBusiTask(lifeHandler, this, true);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this,
				true);
		adapter = new ProductListAdapterNew(this);

		locationProvider = new LocationProvider(this);
		adInfoList = new ArrayList<AdInfo>();
		adInfoList.clear();
		timeTaks = new ImageTimerTask();
		// 广告切换执行
		autoGallery.schedule(timeTaks, 5000, 5000);

		// 广告切换线程创建
		timeThread = new Thread() {
			// Polls every 1.5 s until isExit is set by onDestroy; this thread, not the main
			// thread, resumes the timer task after onResume.
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The lock is required to call notifyAll on timeTaks; it can be taken because
					// a blocked timer task releases it while in wait().
					synchronized (timeTaks) {
						// onResume 将 timeFlag 置为 false 后，恢复广告自动切换
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
							timeFlag = true;
						}
					}
				}
			}
		};
		timeThread.start();

		initView();
		getCityAdtask(session.getCityCode());
		refreshList();

	}

	/**
	 * 初始化设置界面布局控件
	 */
	private void initView() {
		images_ga = (GuideGallery) findViewById(R.id.group_home_adView);
		images_ga.setImageActivity(this);
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Bundle bundle = new Bundle();
				// Gallery positions are mapped into the ad list with a modulo, e.g. position 7
				// with 3 ads gives index 1.
				if (adInfoList != null && adInfoList.size() > 0) {
					// 执行相应的操作跳转
					String linkURL = adInfoList.get(position
							% adInfoList.size()).getLink_url();
					// 跳转路由约定
					if (linkURL != null && !"".equals(linkURL.trim())) {
						// The link URL carries a route prefix; the prefix text is removed to get
						// the id, e.g. productId@123 opens product 123 with prodType 1, while
						// spotsId@ uses prodType 2.
						if (linkURL.startsWith("productId@", 0)) {
							bundle.putString("prodId",
									linkURL.replaceAll("productId@", ""));
							bundle.putString("prodType", "1");
							context.jumpTo(ProductInfoActivity.class, bundle);
						} else if (linkURL.startsWith("spotsId@", 0)) {
							bundle.putString("prodId", linkURL.replaceAll(
									"spotsId@", ""));
							bundle.putString("prodType", "2");
							context.jumpTo(ProductInfoActivity.class, bundle);
						} else if (linkURL.startsWith("traderId@", 0)) {
							bundle.putString("traderId",
									linkURL.replaceAll("traderId@", ""));
							context.jumpTo(TraderInfoActivity.class, bundle);
						} else if (linkURL.startsWith("goodsId@", 0)) {
							bundle.putString("goodId",
									linkURL.replaceAll("goodsId@", ""));
							context.jumpTo(CommunityGoodsDescActivity.class,
									bundle);
						} else if (linkURL.startsWith("web@", 0)) {
							bundle.putString("url",
									linkURL.replaceAll("web@", ""));
							bundle.putString(
									"name",
									adInfoList
											.get(position % adInfoList.size())
											.getAd_title());
							context.jumpTo(ADWebViewActivity.class, bundle);
						} else if (linkURL.startsWith("cat@", 0)) {
							// For cat@ and prom@ the link is split on @ and used only when it
							// yields exactly two parts, e.g. cat@5 gives category 5, while cat@5@x
							// is ignored.
							String[] str = linkURL.split("@");
							if (str.length == 2) {
								Bundle bundle2 = new Bundle();
								bundle2.putString("categoryId", str[1]);
								bundle2.putString("prodType", "1");
								context.jumpTo(ProductListActivity.class,
										bundle2);
							}
						} else if (linkURL.startsWith("prom@", 0)) {
							String[] str = linkURL.split("@");
							if (str.length == 2) {
								Bundle bundle2 = new Bundle();
								bundle2.putString("promId", str[1]);
								context.jumpTo(
										CommunityLimitBuySmallPageActivity.class,
										bundle2);
							}
						}
					}
				}
			}
		});
		// Moves the red dot whenever the gallery selection changes, including selections made by
		// the timer and swipe messages.
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// arg2 current
				if (adInfoList != null && !adInfoList.isEmpty()
						&& adInfoList.size() > 0) {
					// Uses the item id modulo the ad count as the dot index, e.g. id 5 with 3 ads
					// lights dot 2.
					int position = (int) (arg3 % adInfoList.size());

					changePointView(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 监听touch事件，负责广告Message的移除与添加
		images_ga.setOnTouchListener(new View.OnTouchListener() {
			// Returns false so the gallery still receives the event and performs its own scrolling
			// and item clicks.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				// Touch按下时移除事件
				case MotionEvent.ACTION_DOWN:
					// There is no break after this case, so a down event also runs the comparison
					// below; endX then equals startX and neither delayed message is posted.
					touch = true;
					startX = event.getX();
					autoGalleryHandler.removeMessages(1);

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					endX = event.getX();
					// Swiping right (endX > startX) targets the previous item; swiping left
					// targets the next. The selection happens 5 s later through
					// autoGalleryHandler. Each posting replaces the pending message.
					if (endX - startX > 0) {

						autoGalleryHandler.removeMessages(1);
						// Example: with item 4 selected, a rightward swipe queues selection of
						// item 3 to run 5 s later.
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						// 启动5秒钟计时器
						autoGalleryHandler.sendMessageDelayed(msg, 5000);

					} else if (endX - startX < 0) {

						autoGalleryHandler.removeMessages(1);
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						// 启动5秒钟计时器
						autoGalleryHandler.sendMessageDelayed(msg, 5000);

					} else if (event.getAction() == MotionEvent.ACTION_UP
							&& !autoGalleryHandler.hasMessages(1)) {
						// A tap that moved nothing and left no pending message clears touch at
						// once, so auto-advance is not held off.
						touch = false;
					}
				default:
					break;
				}
				return false;
			}
		});

		goBack = (ImageView) findViewById(R.id.group_back);
		goBack.setOnClickListener(this);
		changeCityBtn = (RelativeLayout) findViewById(R.id.group_change_city_rLayout);
		changeCity = (TextView) findViewById(R.id.group_city_text);
		pages = (LinearLayout) findViewById(R.id.pages_image);
		searchEdit = (EditText) findViewById(R.id.group_home_search_edit);
		// With no input type the soft keyboard does not open, so tapping the field only launches
		// the search screen.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(GroupPageActivity.this, SearchActivity.class);
				i.putExtra("searchFlag", "groupSearch");
				// Clear-top plus single-top reuses an existing SearchActivity in the task instead
				// of stacking a new one; searchFlag tells it the search came from this screen.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(i);
			}
		});
		lookNearby = (RelativeLayout) findViewById(R.id.look_nearby);
		lookNearby.setOnClickListener(this);
		lookClassify = (RelativeLayout) findViewById(R.id.look_classify);
		lookClassify.setOnClickListener(this);
		groupScroll = (ScrollView) findViewById(R.id.group_scrollview);
		closeAd = (ImageView) findViewById(R.id.close_ad_btn);
		closeAd.setOnClickListener(this);
		groupFoodImage = (RelativeLayout) findViewById(R.id.group_food_rLayout);
		groupFoodImage.setOnClickListener(this);
		groupMovieImage = (RelativeLayout) findViewById(R.id.group_movie_rLayout);
		groupMovieImage.setOnClickListener(this);
		groupHotelImage = (RelativeLayout) findViewById(R.id.group_hotel_rLayout);
		groupHotelImage.setOnClickListener(this);
		groupfunImage = (RelativeLayout) findViewById(R.id.group_fun_rLayout);
		groupfunImage.setOnClickListener(this);
		groupGirlImage = (RelativeLayout) findViewById(R.id.group_girl_rLayout);
		groupGirlImage.setOnClickListener(this);
		groupShoppingImage = (RelativeLayout) findViewById(R.id.group_shopping_rLayout);
		groupShoppingImage.setOnClickListener(this);
		groupLifeImage = (RelativeLayout) findViewById(R.id.group_life_rLayout);
		groupLifeImage.setOnClickListener(this);
		groupMoreImage = (RelativeLayout) findViewById(R.id.group_more_rLayout);
		groupMoreImage.setOnClickListener(this);
		newProductImage = (RelativeLayout) findViewById(R.id.group_new_rLayout);
		newProductImage.setOnClickListener(this);
		saleEmptyImage = (RelativeLayout) findViewById(R.id.group_empty_rLayout);
		saleEmptyImage.setOnClickListener(this);
		maxSaleImage = (RelativeLayout) findViewById(R.id.group_max_rLayout);
		maxSaleImage.setOnClickListener(this);
		groupListView = (ListView) findViewById(R.id.group_home_list_view);
		groupListView.setOnItemClickListener(this);
		groupListView.setAdapter(adapter);
		groupMore = (TextView) findViewById(R.id.group_more_list);
		groupMore.setOnClickListener(this);
	}

	// 更换广告界面对应的圆点上下标显示
	public void changePointView(int cur) {
		// Nothing changes if either dot is missing, e.g. when the index is outside the current dot
		// count; positon is updated only after both dots are recoloured.
		MyImageView pointView, curPointView;
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if (view == null || curView == null)
			return;
		pointView = ((MyImageView) view);
		curPointView = ((MyImageView) curView);
		pointView.setBackground(R.drawable.white_point);
		curPointView.setBackground(R.drawable.red_point);
		positon = cur;
	}

	ScrollView groupScroll;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
		// A null item at the tapped position is ignored; otherwise its product id opens the
		// product detail with prodType 1.
		if (parent.getItemAtPosition(pos) != null) {
			ProductListItem vo = (ProductListItem) parent
					.getItemAtPosition(pos);
			Bundle bundle = new Bundle();
			bundle.putString("prodId", vo.getProdId());
			bundle.putString("prodType", "1");
			jumpTo(ProductInfoActivity.class, bundle);
		}
	}

	private LocationInfo.SItude location() {

		while (true) {
			// Loops until the provider reports success, with no delay between tries; callers run
			// it off the main thread.
			LocationInfo.SItude station = locationProvider.getLocation();
			// false 标示定位失败
			if (locationProvider.getResult()) {
				return station;
			}
		}
	}

	private void showChangeDialog() {
		AlertDialog.Builder dialogBuidler = new AlertDialog.Builder(context);
		dialogBuidler.setTitle("选择城市");

		// The dialog rows come from the session's supported-city names, and the row index is used
		// to read the chosen name back from the same list.
		final List<String> list = session.getAllSupportCityNameList();
		String[] citys = new String[list.size()];
		final String[] citys1 = list.toArray(citys);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The chosen city is saved before the requests start, so the area and
				// business-circle queries and the later reload all use the new code.
				showProgress();
				changeCity.setText(list.get(which));
				String cityCode = session.getSupportCityMap(list.get(which));
				session.saveCityCode(cityCode);
				session.saveCityName(list.get(which));
				// 根据城市查询区域
				queryAreaTask.setMothed("area/area");
				// Area results return as what 1, business circles as what 2 and the account city
				// update as what 72; the matching running flag is set before each task is queued.
				queryAreaTask.setRSA(false);
				queryAreaTask.setSign(true);
				queryAreaTask.setHasSession(false);
				queryAreaTask.setResultRSA(false);
				queryAreaTask.setMessageWhat(1);
				queryAreaTask.addParam("cityCode", cityCode);
				queryAreaTaskRunning = true;

				TaskManager.getInstance().addTask(queryAreaTask);

				// 根据城市得到城市下的商圈
				qureyBusiTask.setMothed("area/busCircle");
				qureyBusiTask.setRSA(false);
				qureyBusiTask.setSign(true);
				qureyBusiTask.setHasSession(false);
				qureyBusiTask.setResultRSA(false);
				qureyBusiTask.setMessageWhat(2);
				qureyBusiTask.addParam("cityCode", cityCode);
				qureyBusiTaskRunning = true;

				TaskManager.getInstance().addTask(qureyBusiTask);

				// 如果用户已经登录更新用户所选城市代码
				if (session.isLogin()) {
					// Only a logged-in user also gets the account city update; the success
					// handlers for 1 and 2 ignore its flag when the user is not logged in.
					updatePsn();
				}

			}
		};
		dialogBuidler.setItems(citys1, listener);
		dialog = dialogBuidler.create();
		dialog.show();

	}

	private void updatePsn() {

		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		// Falls back to a fixed city code when none is saved.
		updatePSNCityCodeTask.addParam("city_code",
				session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "lianelife|android");
		// device_id is sent as userId|channelId when both are non-empty, otherwise as an empty
		// string.
		if (session.getBdChannelId() == null
				|| "".equals(session.getBdChannelId())
				|| session.getBdUserId() == null
				|| "".equals(session.getBdUserId())) {
			updatePSNCityCodeTask.addParam("device_id", "");
		} else {
			updatePSNCityCodeTask.addParam("device_id", new StringBuilder(
					session.getBdUserId()).append("|")
					.append(session.getBdChannelId()).toString());
		}
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		// Cleared by the what 72 success or error handler, which then triggers the reload once the
		// other two queries are done.
		updatePSNCityCodeTaskRunning = true;
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);

	}

	private void refreshList() {
		refreshList(false);
	}

	/**
	 * more=true advances page only when no load-more request is in flight. loadingMore is cleared
	 * by the what==4 success or error. more=false restarts from page 0.
	 */
	private void refreshList(boolean more) {
		// Does nothing while isTaskRunning() reports true, so taps during a request do not queue a
		// second one.
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					page += 1;
					runTask(Integer.toString(page));
					loadingMore = true;
				}
			} else {
				page = 0;
				runTask(Integer.toString(page));
			}
		}
	}

	/**
	 * The page number sent comes from the page field, which refreshList sets before calling.
	 */
	private void runTask(String pageNum) {
		getProductListTask.setMothed("product/search");
		getProductListTask.setRSA(false);
		getProductListTask.setSign(true);
		getProductListTask.setHasSession(false);
		getProductListTask.setResultRSA(false);
		getProductListTask.setMessageWhat(4);

		getProductListTask.addParam("cityCode", session.getCityCode());
		// Saved coordinates are used when present and non-empty; otherwise fixed fallback
		// coordinates are sent.
		getProductListTask
				.addParam(
						"longitude",
						(session.getPersistUserData("longitude") != null && !""
								.equals(session.getPersistUserData("longitude"))) ? session
								.getPersistUserData("longitude") : "121.651293");
		getProductListTask
				.addParam(
						"latitude",
						(session.getPersistUserData("latitude") != null && !""
								.equals(session.getPersistUserData("latitude"))) ? session
								.getPersistUserData("latitude") : "38.927676");
		getProductListTask.addParam("name", "");
		getProductListTask.addParam("areaCode", "");
		getProductListTask.addParam("busCode", "");
		getProductListTask.addParam("categoryId", "");
		getProductListTask.addParam("themeId", "");
		// A fixed sort of 2, 10 items per page and empty filters request the unfiltered list for
		// the current city.
		getProductListTask.addParam("sortType", "2");
		getProductListTask.addParam("pageSize", "10");
		getProductListTask.addParam("pageNum", Integer.toString(page));
		getProductListTask.addParam("isNew", "");
		getProductListTask.addParam("isOldest", "");
		getProductListTask.addParam("isNoReverser", "");
		getProductListTask.addParam("isHolisedayUse", "");
		getProductListTask.addParam("isVouchers", "");

		TaskManager.getInstance().addTask(getProductListTask);
	}

	/**
	 * Queues the ad request for position 001; the city sent is read from the session, and the
	 * result arrives as what 8.
	 */
	public void getCityAdtask(String cityCode) {

		// 获取广告task
		getAdImageTask.setMothed("ads/index");
		getAdImageTask.setRSA(false);
		getAdImageTask.setSign(true);
		getAdImageTask.setHasSession(false);
		getAdImageTask.setResultRSA(false);
		getAdImageTask.setMessageWhat(8);
		getAdImageTask.addParam("cityCode", session.getCityCode());
		getAdImageTask.addParam("posId", "001");

		TaskManager.getInstance().addTask(getAdImageTask);
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		// what 4 is handled as "no results". On a first page, the list is cleared and hidden. On
		// load-more, the flag is reset and page is rolled back.
		if (msg.what == 4) {
			if (!loadingMore) {
				adapter.clear();
				groupListView.setFocusable(false);
				groupListView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多热门推荐了").show();
			} else {
				// Example: if page 3 fails, page returns to 2, so the next load-more asks for page
				// 3 again.
				loadingMore = false;
				page -= 1;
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
			// Unlike the success path, this check includes the update flag whether or not the user
			// is logged in.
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
		// 获得广告返回
		if (msg.what == 8) {

			// An empty or missing ad list leaves the current gallery and dots as they were.
			list = bundle.getParcelableArrayList("data");
			if (list != null && list.size() > 0) {
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				FinalBitMapHelper finalBitMapHelper = FinalBitMapHelper
						.getInstance(context);
				finalBitMapHelper.getFinalBitmap();
				int i = 0;
				// Dots are rebuilt with one per ad and the first one red, matching the gallery's
				// first item.
				pages.removeAllViews();
				adInfoList.clear();
				for (AdInfo info : list) {
					adInfoList.add(info);

					MyImageView image = new MyImageView(context,
							R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					i++;
				}
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}
				// A new adapter replaces the gallery contents with the freshly copied adInfoList.
				imageAdapter = new ImageAdapter(adInfoList, context);
				images_ga.setAdapter(imageAdapter);
			}
		} else if (msg.what == 4) {
			ArrayList<ProductListItem> list = bundle
					.getParcelableArrayList("data");
			// A load-more result is appended; a first-page result replaces the list and scrolls
			// back to the top.
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				groupListView.scrollTo(0, 0);
			}
			adapter.addAll(list);
			groupListView.setFocusable(true);
			groupListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		} else if (msg.what == 1) {
			// Each area is stored in both directions, name to code and code to name, before both
			// maps are saved.
			queryAreaTaskRunning = false;
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			// Example for a logged-in user: areas finish first while business circles run, so
			// nothing reloads yet; the last of the three requests to finish triggers the reload.
			for (Iterator<Area> iterator = list.iterator(); iterator.hasNext();) {
				Area area = iterator.next();
				session.setAreaMap(area.getAreaName(), area.getAreaCode());
				session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
			}
			session.saveAreaMap();
			session.saveAreaCodeMap();

			// Reloads ads and the product list only once both city queries are done and, for a
			// logged-in user, the city-code update (updatePsn from the dialog) too.
			if (!qureyBusiTaskRunning) {
				if (!session.isLogin() || !updatePSNCityCodeTaskRunning) {
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 2) {
			// Each business circle is filed under its parent area code, and name-to-code,
			// code-to-name and code-to-parent maps are saved.
			qureyBusiTaskRunning = false;
			ArrayList<Area> busi = bundle.getParcelableArrayList("data");
			for (Iterator<Area> iterator = busi.iterator(); iterator.hasNext();) {
				Area area = iterator.next();
				List<String> al = session.getBusiNameListByAreaCode(area
						.getParentCode());
				if (al == null) {
					al = new ArrayList<String>();
				}
				al.add(area.getAreaName());
				// 去除重复
				Set<String> s = new HashSet<String>();
				// Passing the names through a HashSet removes duplicates, but the resulting list
				// order follows the set, not insertion.
				s.addAll(al);
				al.clear();
				al.addAll(s);
				session.setAreaToBusiMap(area.getParentCode(), al);
				session.setBusiMap(area.getAreaName(), area.getAreaCode());
				session.setBusiCodeMap(area.getAreaCode(), area.getAreaName());
				session.setBusiToAreaMap(area.getAreaCode(),
						area.getParentCode());
			}
			session.saveAreaToBusiMap();
			session.saveBusiMap();
			session.saveBusiCodeMap();
			session.saveBusiToAreaMap();

			// Mirrors the area branch: reload only when areas are done and, for a logged-in user,
			// the city update is done too.
			if (!queryAreaTaskRunning) {
				if (!session.isLogin() || !updatePSNCityCodeTaskRunning) {
					super.hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 72) {
			updatePSNCityCodeTaskRunning = false;
			bundle.getString("data");
			// The update is the last to finish here only if both city queries have already cleared
			// their flags.
			if (!queryAreaTaskRunning && !qureyBusiTaskRunning) {
				super.hideProgress();
				page = 0;
				getCityAdtask(session.getCityCode());
				refreshList();
			}
		}
	}

	/**
	 * TimerTask子类
	 */
	public class ImageTimerTask extends TimerTask {

		/**
		 * Volatile because onPause, the close button, the polling thread and onDestroy change it
		 * from threads other than the timer thread.
		 */
		public volatile boolean timeCondition = true;

		/**
		 * Runs on the Timer's single thread; while it is blocked in wait no later run of this
		 * timer can start.
		 */
		public void run() {

			// timeCondition 为 false 时阻塞，等待恢复
			synchronized (this) {

				// The condition is re-checked after every wake-up, so a notify without
				// timeCondition set sends the task back to waiting.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						// wait() releases the lock on this task, which lets the polling thread or
						// onDestroy enter their synchronized blocks and notify it.
						this.wait();
					} catch (InterruptedException e) {
						// Clears the interrupt status so the loop can re-check the condition and
						// wait again.
						Thread.interrupted();
					}
				}
			}

			try {
				// Auto-advance is skipped while touch is true. touch is set on ACTION_DOWN and
				// cleared when autoGalleryHandler handles a "pos" message, or on a finger up with none
				// pending, so a swipe holds off the timer until its delayed message fires.
				if (!touch) {

					// Example: with item 2 selected, the message asks for item 3, and
					// autoGalleryHandler applies it on the main thread.
					gallerypisition = images_ga.getSelectedItemPosition() + 1;
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Tears down the rotation: isExit ends the polling thread after its current sleep, the
		// timer is cancelled, and a task blocked in wait is released.
		super.onDestroy();
		locationProvider.stopListener();
		isExit = true;
		autoGallery.cancel();
		// Setting the condition before notifyAll keeps a woken task from going back to waiting.
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
	}

}
