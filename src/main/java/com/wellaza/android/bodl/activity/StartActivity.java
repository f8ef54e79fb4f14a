/*
 * Runs the app's launch screen. It checks the network, waits for a device location, resolves that
 * location to a supported city, then requests startup data and stores each part in the session or
 * the local FinalDb database before opening the home page. Work fans out to plain threads that
 * report back through mHandler on the main thread, and the done flags are set there. The order is
 * fixed: the location message triggers startData, the city-list reply (what 6) triggers
 * runningTask, and the startup reply (what 120) starts nine dispose workers whose completion
 * messages end in goHomeIfAllDone. A failed or empty task reply goes straight to goHomePage, which
 * on a first launch shows the guide pages instead of leaving.
 */
package com.wellaza.android.bodl.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.data.Brand;
import com.wellaza.android.bodl.data.BrandCatMapping;
import com.wellaza.android.bodl.data.CatInfo;
import com.wellaza.android.bodl.data.CatagoryForMall;
import com.wellaza.android.bodl.data.StartResult;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.bodl.data.TraderClassInfo;
import com.wellaza.android.bodl.data.VersionCheckVO;
import com.wellaza.android.bodl.receiver.ActionReceiver;
import com.wellaza.android.bodl.table.MallBrand;
import com.wellaza.android.bodl.table.MallBrandCatMapping;
import com.wellaza.android.bodl.table.MallCatagory;
import com.wellaza.android.bodl.table.TraderAllClass;
import com.wellaza.android.bodl.task.QuerySupportCityListTask;
import com.wellaza.android.bodl.task.StartTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.location.LocationInfo;
import com.wellaza.android.framework.common.location.LocationProvider;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.view.MoveListener;
import com.wellaza.android.framework.view.ScrollLayout;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalDb;

public class StartActivity extends BaseActivity {

	/**
	 * Main-thread handler that the worker threads in this class post to; onCreate creates it
	 * before starting any of them.
	 */
	private Handler mHandler;
	/**
	 * Message codes for mHandler. These eleven values are the only ones it handles, and each is
	 * sent from one place.
	 */
	private static final int CHECK_NETWORK_FLAG = 0;
	private static final int LOCATION_FLAG = 1;
	private static final int DISPOSEAREALIST_FLAG = 2;
	private static final int DISPOSEBUSLIST_FLAG = 3;
	private static final int DISPOSECATLIST_FLAG = 4;
	private static final int DISPOSETHEMELIST_FLAG = 5;
	private static final int DISPOSEMALLCATLIST_FLAG = 6;
	private static final int DISPOSEMALLBRANDLIST_FLAG = 7;
	private static final int DISPOSEMALLBRANDCATLIST_FLAG = 8;
	private static final int DISPOSECLASSLIST_FLAG = 9;
	private static final int DISPOSEVERSIONCHECKVO_FLAG = 10;

	/**
	 * Set to 1 by disposeVersionCheckVO when the server reports a newer version, otherwise left at
	 * 0, and handed to the home page under the key versionFlag.
	 */
	private int versionFlag = 0;	
	/**
	 * All nine flags start false. The handler sets one to true when the matching dispose worker
	 * posts its message, and goHomeIfAllDone needs all of them.
	 */
	private boolean queryAreaDone = false;
	private boolean qureyBusiDone = false;
	private boolean getCategoryListDone = false;
	private boolean getThemeListDone = false;
	private boolean getMallCategoryDone = false;
	private boolean getMallBrandDone = false;
	private boolean getMallBrandCatMappingDone = false;
	private boolean versionCheckDone = false;
	private boolean getTraderClassesDone = false;

	private LocationProvider locationProvider;
	private QuerySupportCityListTask querySupportCityListTask;
	/**
	 * Passed to both network tasks, created lazily and reused. The message codes set on those
	 * tasks (6 and 120) are the ones onTaskSuccess tests.
	 */
	private LifeHandler lifeHandler;
	/**
	 * Overwritten in onTaskSuccess by looking up cityName in the session's supported-city map.
	 */
	private String cityCode;
	private String cityName;
	private String latitude;
	private String longitude;
	private String address;
	private StartTask task;
	private Context mContext;
	/**
	 * Assigned on a background thread in onCreate and used by the mall and trader-class dispose
	 * workers, each of which replaces a whole table.
	 */
	private FinalDb liane_mall;
	/**
	 * Timestamp taken when the location message arrives; the timing logs subtract it from the
	 * current time.
	 */
	Long startData;

	private ScrollLayout guiderView;
	private ImageView goBtn;
	private ImageView loadImage;


	@Override
	protected void onResume() {
		this.setTitle("启动页面");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Start time for the debug log at the end of onCreate, so it measures only the main-thread
		// setup.
		Long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.start_activity);
		mContext = this;
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(mContext);
		this.setCancelable(false);

		// Runs before the handler and threads exist, so an exit request ends the process without
		// starting location, network or push work.
		disposeExitFlag();

		// Created before the threads below start, since each of them posts to mHandler.
		this.mHandler = new Handler() {
			@SuppressLint("HandlerLeak")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case CHECK_NETWORK_FLAG:
					// Value from NetworkControl.isWAP: -1 opens the exit dialog, 1 shows a
					// slow-network toast, and any other value continues silently.
					Integer isWAP = (Integer) msg.obj;
					switch (isWAP) {
					// no network available
					case -1:
						String title = "是否退出？";
						String text = "网络不可用，请正确设置网络";
						showAlertDialog(title, text);
						break;
					// slow (2G) network
					case 1:
						MyToast.getToast(mContext, "正在使用2G网络，网速较慢，加载时间较长，请等待").show();
						break;
					default:
						break;
					}
					break;
				case LOCATION_FLAG:
					// One fix is enough, so the listener stops before the result is used.
					locationProvider.stopListener();
					Object obj = msg.obj;
					// A null result or a null city leaves cityName null, and startData then falls
					// back to the default city.
					if (obj != null) {
						LocationInfo.SItude station = (LocationInfo.SItude) obj;
						cityName = station.city;
						if (cityName != null) {
							// The trimmed name is the key later looked up in the supported-city
							// map; a three-character name keeps its first two characters.
							cityName = cityName.substring(0,
									cityName.length() - 1);
							// Coordinates and address are taken only when a city was reported;
							// otherwise these fields keep their earlier values.
							latitude = Double.toString(station.latitude);
							longitude = Double.toString(station.longitude);
							address = station.address;
						}
					}
					// Marks the start of base-data loading for the later timing logs, then begins
					// the city lookup.
					startData = System.currentTimeMillis();
					startData();
					break;

				case DISPOSEAREALIST_FLAG:
					// Each of these flags becomes true when its worker thread has finished, not
					// while it runs. goHomeIfAllDone then checks whether this was the last one.
					queryAreaDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSEBUSLIST_FLAG:
					qureyBusiDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSECATLIST_FLAG:
					getCategoryListDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSETHEMELIST_FLAG:
					getThemeListDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSEMALLCATLIST_FLAG:
					getMallCategoryDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSEMALLBRANDLIST_FLAG:
					getMallBrandDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSEMALLBRANDCATLIST_FLAG:
					getMallBrandCatMappingDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSECLASSLIST_FLAG:
					getTraderClassesDone = true;
					goHomeIfAllDone();
					break;
				case DISPOSEVERSIONCHECKVO_FLAG:
					versionCheckDone = true;
					goHomeIfAllDone();
					break;
				default:
					break;
				}
			}
		};

		// The network check runs off the main thread and returns its result only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				int isWAP = checkNetwork();
				Message msg = new Message();
				msg.what = CHECK_NETWORK_FLAG;
				msg.obj = isWAP;
				mHandler.sendMessage(msg);
			}
		}).start();

		initView();
		// Must run before the location thread below, because location() reads locationProvider.
		locationProviderInit();
		
		// This thread blocks in location() until a fix arrives, so the whole startup chain waits
		// on location.
		new Thread(new Runnable() {
			@Override
			public void run() {
				LocationInfo.SItude station = location();
				Message msg = new Message();
				msg.what = LOCATION_FLAG;
				msg.obj = station;
				mHandler.sendMessage(msg);
			}
		}).start();

		// Opens the local database on its own thread; it is first used by the dispose workers
		// started from onTaskSuccess.
		new Thread(new Runnable() {
			@Override
			public void run() {
				finalDBInit();
			}
		}).start();

		// Push registration runs alongside the startup chain and posts nothing back to the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//记得设置自己的AppKey
				baiduPushInit();
			}
		}).start();
		MyLogger.logD("=======UI 线程完成用时========", String.valueOf(Long.valueOf(System.currentTimeMillis()) - start));
	}

	/**
	 * With no located city, setDefultLocationInfo runs only when a stored value is missing. The
	 * fields are reset to the fixed default city code, name, coordinates and address either way,
	 * and then the supported-city list is requested.
	 */
	private void startData() {

		if (cityName == null || "".equals(cityName)) {
			if (session.getPersistUserData("latitude") == null
					|| session.getPersistUserData("longitude") == null
					|| session.getPersistUserData("address") == null
					|| session.getCityCode() == null
					|| session.getCityName() == null) {
				setDefultLocationInfo();
			}
			cityCode = "2102";
			cityName = "大连";
			latitude = "38.927676";
			longitude = "121.651293";
			address = "辽宁省大连市中山广场";
		}
		// The reply arrives in onTaskSuccess with what 6.
		getSupportCityList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Repeats the exit check each time the screen becomes visible again.
		disposeExitFlag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates even when no fix has arrived, since the location thread may still
		// be polling.
		locationProvider.stopListener();
	}

	/**
	 * Ends the process when the launch URI has the query flag=outApp, after disabling
	 * ActionReceiver; the last argument 1 is the value of PackageManager.DONT_KILL_APP. With no
	 * URI or another flag, nothing happens.
	 */
	private void disposeExitFlag() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			String flag = uri.getQueryParameter("flag");
			if (flag != null && "outApp".equals(flag)) {
				PackageManager pm = getPackageManager();
				ComponentName compName = new ComponentName(
						getApplicationContext(), ActionReceiver.class);
				pm.setComponentEnabledSetting(compName,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
				finish();
				// finish alone would leave the process running; System.exit ends it right away.
				System.exit(0);
			}
		}
	}

	/**
	 * Registers for push only when push is off or either stored push id is missing or empty, so
	 * later launches with both ids saved skip it. The custom notification layout and view ids are
	 * found by name; getIdentifier returns 0 for a name that does not exist.
	 */
	private void baiduPushInit() {

		
		if (!PushManager.isPushEnabled(this.getApplicationContext())
				|| session.getBdChannelId() == null||"".equals(session.getBdChannelId())
				|| session.getBdUserId() == null||"".equals(session.getBdUserId())) {
			PushManager.startWork(getApplicationContext(),
					0, "YOUR_BAIDU_PUSH_API_KEY");
			Resources resource = this.getResources();
			String pkgName = this.getPackageName();
			CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
					this.getApplicationContext(), resource.getIdentifier(
							"notification_custom_builder", "layout", pkgName),
					resource.getIdentifier("notification_icon", "id", pkgName),
					resource.getIdentifier("notification_title", "id", pkgName),
					resource.getIdentifier("notification_text", "id", pkgName));
			// Notifications clear when tapped and use the default sound and vibration.
			cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
			cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE);
			cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
			cBuilder.setLayoutDrawable(resource.getIdentifier(
					"simple_notification_icon", "drawable", pkgName));
			PushManager.setNotificationBuilder(this, 1, cBuilder);
		}
	}

	private void finalDBInit() {
		liane_mall = FinalDb.create(this, "liane_mall.db");

	}

	private void locationProviderInit() {
		locationProvider = new LocationProvider(this);
		locationProvider.startLocation();
	}

	/**
	 * The guide pages are prepared but not shown here. The loading image stays visible until
	 * goHomePage swaps it for the guide on a first launch, and the guide cannot be moved left.
	 */
	private void initView() {
		guiderView = (ScrollLayout) findViewById(R.id.guide_views);
		guiderView.setMoveListener(move);
		guiderView.setCanMoveLeft(false);
		goBtn = (ImageView) findViewById(R.id.guide_third_image_btn);
		goBtn.setOnClickListener(goBtnOnClick);
		loadImage = (ImageView) findViewById(R.id.guide_load_image);
		loadImage.setVisibility(View.VISIBLE);
	}

	private int checkNetwork() {
		return NetworkControl.isWAP(getBaseContext());
	}

	/**
	 * Confirm leads to exit because the URI passed to goHome4Exit carries flag=outApp, the value
	 * disposeExitFlag checks. Cancel only closes the dialog, and startup continues.
	 */
	private void showAlertDialog(String title, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
		builder.setTitle(title);
		builder.setMessage(text);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						goHome4Exit(Uri
								.parse("jaldalin://StartActivity?flag=outApp"));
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

	/**
	 * Polls the provider until it reports a result, with no pause or time limit, so it must only
	 * run on a worker thread; it returns the last station read.
	 */
	private LocationInfo.SItude location() {
		LocationInfo.SItude station;
		do {
			station = locationProvider.getLocation();
		} while (!locationProvider.getResult());
		return station;
	}

	// 获取支持的城市列表
	private void getSupportCityList() {
		// The handler and task are created once and reused if this method runs again.
		if (lifeHandler == null) {
			lifeHandler = new LifeHandler(StartActivity.this);
		}
		if (querySupportCityListTask == null) {
			querySupportCityListTask = new QuerySupportCityListTask(
					lifeHandler, StartActivity.this);
		}
		// The reply code 6 set below is the first branch onTaskSuccess tests.
		querySupportCityListTask.setMothed("area/city");
		querySupportCityListTask.setRSA(false);
		querySupportCityListTask.setSign(true);
		querySupportCityListTask.setHasSession(false);
		querySupportCityListTask.setResultRSA(false);
		querySupportCityListTask.setMessageWhat(6);
		TaskManager.getInstance().addTask(querySupportCityListTask);
	}

	/**
	 * Requests startup data for the city code held in the session, not the cityCode field, so an
	 * unsupported city still loads data for whatever city the session holds.
	 */
	protected void runningTask() {
		if (lifeHandler == null) {
			lifeHandler = new LifeHandler(StartActivity.this);
		}
		if (task == null) {
			task = new StartTask(lifeHandler, this);
		}
		task.setMothed("start/start");
		task.setMessageWhat(120);
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(false);
		task.setResultRSA(false);
		task.addParam("city_code", session.getCityCode());
		task.addParam("os", "lianelife|android");
		task.addParam("version", "2.30");
		String mobile = "";
		String psn_id = "";
		String device_id = "";
		// Guests send empty mobile, psn_id and device_id. A logged-in user sends device_id as push
		// user id and channel id joined by a bar, so u1 and c9 give u1|c9, and device_id stays
		// empty when either id is missing.
		if (session.isLogin()) {
			if (session.getBdChannelId() != null
					&& !"".equals(session.getBdChannelId())
					&& session.getBdUserId() != null
					&& !"".equals(session.getBdUserId())) {
				device_id = session.getBdUserId() + "|"
						+ session.getBdChannelId();
			}
			mobile = session.getMobile();
			psn_id = session.getUserId();

		}
		task.addParam("mobile", mobile);
		task.addParam("psn_id", psn_id);
		task.addParam("device_id", device_id);
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Code 6 is the supported-city reply and 120 the startup-data reply; other codes are
		// ignored.
		if (msg.what == 6) {
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			// Each city name is mapped to its code in the session before cityName is looked up.
			for (Area city : list) {
				session.setSupportCityMap(city.getAreaName(),
						city.getAreaCode());
			}
			cityCode = session.getSupportCityMap(cityName);
			// There are three outcomes. An unsupported city shows a toast and keeps the stored
			// location; a different supported city saves location, code and name; the same city
			// refreshes only coordinates and address. runningTask follows in every case.
			if (cityCode == null || "".equals(cityCode)) {
				MyToast.getToast(mContext, "暂不支持当前城市！").show();
				if (session.getPersistUserData("latitude") == null
						|| session.getPersistUserData("longitude") == null
						|| session.getPersistUserData("address") == null
						|| session.getCityCode() == null
						|| session.getCityName() == null) {
					setDefultLocationInfo();
				}
			} else if (!cityCode.equals(session.getCityCode())) {
				session.setPersistUserData("latitude", latitude);
				session.setPersistUserData("longitude", longitude);
				session.setPersistUserData("address", address);
				session.saveCityCode(cityCode);
				session.saveCityName(cityName);
				session.save();
			} else {
				session.setPersistUserData("latitude", latitude);
				session.setPersistUserData("longitude", longitude);
				session.setPersistUserData("address", address);
				session.save();
			}
			runningTask();
		} else if (msg.what == 120) {
			StartResult res = bundle.getParcelable("data");
			MyLogger.logD("=======基础数据获取完成用时========",
					String.valueOf(Long.valueOf(System.currentTimeMillis())
							- startData));
			if(res!= null){
				// Each list goes to its own thread. The threads run in parallel, finish in any
				// order, and each posts its flag code when done.
				final List<Area> areaList = res.getAreaList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeAreaList(areaList);
						Message msg = new Message();
						msg.what = DISPOSEAREALIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======行政区划数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<Area> busList = res.getBusList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeBusList(busList);
						Message msg = new Message();
						msg.what = DISPOSEBUSLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======商圈数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<CatInfo> catList = res.getCatList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeCatList(catList);
						Message msg = new Message();
						msg.what = DISPOSECATLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======团购分类数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<ThemeInfo> themeList = res.getThemeList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeThemeList(themeList);
						Message msg = new Message();
						msg.what = DISPOSETHEMELIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======主题数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<CatagoryForMall> mallCatList = res.getMallCatList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeMallCatList(mallCatList);
						Message msg = new Message();
						msg.what = DISPOSEMALLCATLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======社区分类数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<Brand> mallBrandList = res.getMallBrandList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeMallBrandList(mallBrandList);
						Message msg = new Message();
						msg.what = DISPOSEMALLBRANDLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======社区品牌数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<BrandCatMapping> mallBrandCatList = res.getMallBrandCatList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeMallBrandCatList(mallBrandCatList);
						Message msg = new Message();
						msg.what = DISPOSEMALLBRANDCATLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======社区分类品牌关系数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				final List<TraderClassInfo> classList = res.getClassList();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeClassList(classList);
						Message msg = new Message();
						msg.what = DISPOSECLASSLIST_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======商户分类关系数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
				// The version check is also a worker. A forced upgrade opens
				// VersionUpgradeActivity from that thread and finishes this screen.
				final VersionCheckVO versionCheckVO = res.getVersionCheckVO();
				new Thread(new Runnable() {
					public void run() {
						Long start = System.currentTimeMillis();
						disposeVersionCheckVO(versionCheckVO);
						Message msg = new Message();
						msg.what = DISPOSEVERSIONCHECKVO_FLAG;
						mHandler.sendMessage(msg);
						MyLogger.logD(
								"=======版本数据处理完成用时========",
								String.valueOf(Long.valueOf(System
										.currentTimeMillis()) - start));
					}
				}).start();
			}
			
		} 
	}
	
	/**
	 * An empty reply goes straight to goHomePage, skipping the remaining steps.
	 */
	@Override
	public void NullMsg() {
		super.NullMsg();
		goHomePage();
	}

	/**
	 * A failure of either request also goes to goHomePage, and the stored data is not refreshed.
	 */
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		goHomePage();
	}

	/**
	 * Reaching page index 3 of the guide ends it; moves to other pages do nothing.
	 */
	private MoveListener move = new MoveListener(){

		@Override
		public void moveTo(View parent, int pre, int cur) {
			int index = cur;
			if(index == 3){
				goHomePage();
			}
		}

		@Override
		public void cancelMove(View parent, int index) {

			
		}
		
	};
	
	
	private View.OnClickListener goBtnOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Repeated fast taps are dropped so goHomePage does not run twice.
			if(!FastDoubleClickUtil.isFastDoubleClick()){
				goHomePage();
			}
		}
	};
	
	/**
	 * On the first launch this only reveals the guide and clears the first-start flag, so the next
	 * call, from the guide's last page or the button, opens the home page. Later launches open
	 * HomePageActivity and finish this screen.
	 */
	private void goHomePage(){
		if (session.IsFristStart("isFrist")) {
			loadImage.setVisibility(View.GONE);
			guiderView.setVisibility(View.VISIBLE);
	        session.setIsFristStart("isFrist", false);  
			
		} else {
			Bundle data = new Bundle();
			data.putString("begin", "gesturePwd");
			data.putInt("versionFlag", versionFlag);
			// A launch URI adds its partnerno and mobile parameters along with uriFlag 1.
			Uri uri = this.getIntent().getData();
			if (uri != null) {
				data.putString("partnerno", uri.getQueryParameter("partnerno"));
				data.putString("mobile", uri.getQueryParameter("mobile"));
				data.putString("uriFlag", "1");
			}
			// A Parameter extra sets uriFlag to 2, replacing 1 if both are present, and sets the
			// session's from flag to 1; otherwise the from flag is 0.
			String ss = this.getIntent().getStringExtra("Parameter");
			if (ss != null) {
				data.putString("uriFlag", "2");
				session.setFromFlag(1);
			}else{
				session.setFromFlag(0);
			}
			jumpTo(HomePageActivity.class, data);
			this.finish();
		}
		MyLogger.logD("=======基础数据完成用时========",
				String.valueOf(Long.valueOf(
						System.currentTimeMillis())
						- startData));
	}
	
	/**
	 * Builds district name-to-code and code-to-name maps, then saves both after the loop.
	 */
	private void disposeAreaList(List<Area> areaList) {
		// The maps saved for the city of an earlier run are cleared first, as a city switch does.
		session.clearAreaMap();
		session.clearAreaCodeMap();
		for (Area area : areaList) {
			session.setAreaMap(area.getAreaName(), area.getAreaCode());
			session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
		}
		session.saveAreaMap();
		session.saveAreaCodeMap();
	}

	private void disposeBusList(List<Area> busList) {
		// Orders business areas by numeric code, so 21 sorts before 100. A code that is not a
		// number throws NumberFormatException.
		Collections.sort(busList, new Comparator<Area>() {
			@Override
			public int compare(Area o1, Area o2) {
				Long a = Long.parseLong(o1.getAreaCode());
				Long b = Long.parseLong(o2.getAreaCode());
				return a.compareTo(b);
			}
		});
		session.clearAreaToBusiMap();
		session.clearBusiMap();
		session.clearBusiCodeMap();
		session.clearBusiToAreaMap();
		// Each entry is added to its parent's name list, which then passes through a HashSet to
		// drop duplicate names, so the list's order follows the set, not the sort above. The other
		// three maps link name to code, code to name and code to parent.
		for (Area busi : busList) {
			List<String> busiList = session.getBusiNameListByAreaCode(busi
					.getParentCode());
			// The first entry for a parent starts a new list.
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
			session.setBusiToAreaMap(busi.getAreaCode(), busi.getParentCode());
		}
		session.saveAreaToBusiMap();
		session.saveBusiMap();
		session.saveBusiCodeMap();
		session.saveBusiToAreaMap();
	}

	/**
	 * Fills category name-to-id and id-to-name maps and saves both.
	 */
	private void disposeCatList(List<CatInfo> catList) {
		for (CatInfo info : catList) {
			session.setCatMap(info.getCatName(), info.getCatId());
			session.setCatIdMap(info.getCatId(), info.getCatName());
		}
		session.saveCatMap();
		session.saveCatIdMap();
	}

	/**
	 * Fills theme name-to-id and id-to-name maps and saves both.
	 */
	private void disposeThemeList(List<ThemeInfo> themeList) {
		for (ThemeInfo info : themeList) {
			session.setThemeMap(info.getThemeName(), info.getThemeId());
			session.setThemeIdMap(info.getThemeId(), info.getThemeName());
		}
		session.saveThemeMap();
		session.saveThemeIdMap();
	}


	/**
	 * Replaces the whole category table by deleting all rows and then saving the new list in one
	 * batch; an empty list leaves the table empty.
	 */
	private void disposeMallCatList(List<CatagoryForMall> mallCatList) {
		liane_mall.deleteAll(MallCatagory.class);
		List<MallCatagory> list = new ArrayList<MallCatagory>();
			for (CatagoryForMall v : mallCatList) {
				MallCatagory vo = new MallCatagory();
				vo.setCatId(v.getCatId());
				vo.setCatLevel(v.getCatLevel());
				vo.setCatName(v.getCatName());
				vo.setIfValid(v.getIfValid());
				vo.setParentId(v.getParentId());
				vo.setParentName(v.getParentName());
				list.add(vo);
			}
			liane_mall.saveMallCatagory(list);

	}

	/**
	 * Replaces the whole brand table the same way: delete all rows, then one batch save.
	 */
	private void disposeMallBrandList(List<Brand> mallBrandList) {
		liane_mall.deleteAll(MallBrand.class);
		List<MallBrand> list = new ArrayList<MallBrand>();
			for (Brand v : mallBrandList) {
				MallBrand vo = new MallBrand();
				vo.setBrandDesc(v.getBrandDesc());
				vo.setBrandId(v.getBrandId());
				vo.setBrandName(v.getBrandName());
				vo.setIfValid(v.getIfValid());
				list.add(vo);
			}
			liane_mall.saveMallBrand(list);

	}

	/**
	 * Ids are numbered from 1 in the server's list order and restart at 1 each run, which matches
	 * the table being emptied first; three mappings get ids 1, 2 and 3.
	 */
	private void disposeMallBrandCatList(List<BrandCatMapping> mallBrandCatList) {
		liane_mall.deleteAll(MallBrandCatMapping.class);
		List<MallBrandCatMapping> list = new ArrayList<MallBrandCatMapping>();
		int i=1;
			for (BrandCatMapping v : mallBrandCatList) {
				MallBrandCatMapping vo = new MallBrandCatMapping();
				vo.setBrand_id(v.getBrand_id());
				vo.setCat_id(v.getCat_id());
				vo.setId(String.valueOf(i));i++;
				list.add(vo);
			}
			liane_mall.saveMallBrandCatMapping(list);

	}

	/**
	 * After clearing the table, rows are saved one at a time, unlike the batch saves of the other
	 * mall tables.
	 */
	private void disposeClassList(List<TraderClassInfo> classList) {
		liane_mall.deleteAll(TraderAllClass.class);
			for (TraderClassInfo v : classList) {
				TraderAllClass vo = new TraderAllClass();
				vo.setClassId(v.getClassId());
				vo.setClassLevel(v.getClassLevel());
				vo.setClassName(v.getClassName());
				vo.setParentClass(v.getParentClass());
				liane_mall.save(vo);
			}
	}

	/**
	 * A null result, or ifNewVersion of 0 or less, changes nothing. Otherwise the version details
	 * are saved under version.* keys, and mustUpdate above 0 then opens VersionUpgradeActivity and
	 * finishes this screen.
	 */
	private void disposeVersionCheckVO(VersionCheckVO vo) {
		if (vo != null) {
			int ifNewVersion = vo.getIfNewVersion();
			if (ifNewVersion > 0) {
				
				versionFlag = 1;
				int mustUpdate = vo.getMustUpdate();
				
				session.setPersistUserData("version.new",
						vo.getLatestVersionNo());
				session.setPersistUserData("version.force",
						String.valueOf(mustUpdate));
				session.setPersistUserData("version.store",
						vo.getStoreAddress());
				session.setPersistUserData("version.package",
						vo.getPackageLink());
				session.setPersistUserData("version.date",
						vo.getUpgradeDate());
				session.setPersistUserData("version.desc",
						vo.getUpgradeDesc());
				session.save();
				if(mustUpdate > 0){
					jumpTo(VersionUpgradeActivity.class);
					this.finish();
				}
			}
		}
	}

	/**
	 * Startup ends only when all nine flags are true, so adding another worker in onTaskSuccess
	 * needs its own flag, case and term here. A forced upgrade has closed this screen by then, and
	 * the home page is not opened behind it. Every flag is set on the main thread, so no two
	 * calls race.
	 */
	private void goHomeIfAllDone() {
		if (queryAreaDone == true&&qureyBusiDone == true
				&&getCategoryListDone==true&&getThemeListDone==true
				&&getMallCategoryDone==true&&getMallBrandDone==true
				&&getMallBrandCatMappingDone==true
				&&versionCheckDone==true&&getTraderClassesDone==true&&!isFinishing()) {
			goHomePage();
		}

	}
}
