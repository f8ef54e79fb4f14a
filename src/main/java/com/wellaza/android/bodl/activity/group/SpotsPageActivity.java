/*
 * Runs the scenic-spot home page: an auto-advancing ad gallery with a row of dot indicators, theme
 * and sort shortcuts that open ProductListActivity with fixed filters, and a paged spot list.
 * onCreate schedules ImageTimerTask on a Timer every 5 s and starts timeThread. The timer task
 * posts "select next item" to autoGalleryHandler. The thread reopens the timer task's gate shortly
 * after onResume clears timeFlag. Requests are queued on TaskManager with a message code, and
 * onTaskSuccess and onTaskError dispatch on it: 8 ads, 4 product list, 1 areas, 2 business
 * circles, 72 account city update. Picking a city runs 1 and 2, plus 72 when logged in, and the
 * last of them to finish reloads ads and list.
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
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SpotsPageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to this in onCreate so anonymous listeners can call jumpTo and build dialogs and
	 * adapters.
	 */
	private SpotsPageActivity context;

	private RelativeLayout changeView;
	private TextView changeCity;
	private ImageView goback;
	private ListView spotListView;
	private EditText searchEdit;
	private RelativeLayout maxSaleSpot;

	private LifeHandler lifeHandler;

	private GetAdImageTask getAdImageTask;
	private GetProductListTaskNew getProductListTask;
	private ProductListAdapterNew adapter;

	private TextView spring;
	private TextView themePark;
	private TextView ski;
	private TextView zoo;
	private TextView expend;
	private TextView act;

	private RelativeLayout nearSpot;
	private TextView spotMore;

	public Dialog dialog;

	/**
	 * True while a next-page request is pending; onTaskSuccess and onTaskError read it to append
	 * instead of replace, or to roll page back.
	 */
	private boolean loadingMore = false;
	/**
	 * Set just before each city-change task is queued and cleared in both result callbacks; ads
	 * and the list reload only once all three are false.
	 */
	private boolean queryAreaTaskRunning = false;
	private boolean qureyBusiTaskRunning = false;
	private boolean updatePSNCityCodeTaskRunning = false;
	private QueryAreaTask queryAreaTask;
	private QureyBusiTask qureyBusiTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;

	// 广告位
	public ArrayList<AdInfo> adInfoList;
	public GuideGallery images_ga;
	ImageAdapter imageAdapter;
	private LinearLayout pages;
	private ImageView closeAdview;

	/**
	 * Ad list from the latest code-8 response, copied into adInfoList when non-empty.
	 */
	ArrayList<AdInfo> list;
	AdInfo info;

	ScrollView spotScroll;

	Timer mTimer;

	@Override
	public void onClick(View v) {
		// The city view opens the picker dialog; each shortcut below opens ProductListActivity
		// with prodType "2" and categoryId "99" plus one themeId or sortType.
		if (v == changeView) {
			registerForContextMenu(changeView);
			showChangeDialog();
		} else if (v == goback) {
			jumpToHome(HomePageActivity.class);
		} else if (v == closeAdview) {
			// Closing the ad strip hides gallery and dots and closes the timer task's gate, which
			// stops auto-advance; the next onResume clears timeFlag and timeThread reopens it.
			pages.removeAllViews();
			pages.setVisibility(View.GONE);
			closeAdview.setVisibility(View.GONE);
			images_ga.setVisibility(View.GONE);
			timeTaks.timeCondition = false;
		} else if (v == spring) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "19");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == themePark) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "20");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == ski) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "21");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == zoo) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "22");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == expend) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "23");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == act) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("themeId", "24");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == nearSpot) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("sortType", "3");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == maxSaleSpot) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("sortType", "1");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		} else if (v == spotMore) {
			Bundle data = new Bundle();
			data.putString("prodType", "2");
			data.putString("categoryId", "99");
			jumpTo(ProductListActivity.class, data);
		}

	}

	@Override
	protected void onResume() {
		this.setTitle("景点");
		super.onResume();
		// Clearing timeFlag tells timeThread to reopen the timer gate on its next 1.5 s check, so
		// auto-scroll resumes after a pause.
		timeFlag = false;
	}

	@Override
	protected void onDestroy() {
		// Shutdown order: stop timeThread's loop, cancel the Timer, then open the gate and notify
		// so a timer task blocked in wait() can return. Finally drop any delayed selection still
		// queued.
		isExit = true;
		timeThread.interrupt();
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		autoGalleryHandler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 在暂停的时候调用
	 */
	@Override
	protected void onPause() {
		// 暂停时间器
		super.onPause();
		// Closing the gate makes the next timer tick block in ImageTimerTask.run until onResume
		// and timeThread reopen it.
		timeTaks.timeCondition = false;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spot_home_activity);
		this.context = this;
		this.lifeHandler = new LifeHandler(this);
		this.getAdImageTask = new GetAdImageTask(lifeHandler, this, true);
		this.getProductListTask = new GetProductListTaskNew(lifeHandler, this);
		this.queryAreaTask = new QueryAreaTask(lifeHandler, this, true);
		this.qureyBusiTask = new QureyBusiTask(lifeHandler, this, true);
		this.updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, true);
		this.adapter = new ProductListAdapterNew(this);
		this.adInfoList = new ArrayList<AdInfo>();

		this.adInfoList.clear();
		// First tick comes 5 s after scheduling, then every 5 s; by then initView has bound
		// images_ga, which the tick reads.
		timeTaks = new ImageTimerTask();
		this.autoGallery.schedule(timeTaks, 5 * 1000, 5 * 1000);
		// Polls every 1.5 s until isExit. When timeFlag is false it opens the gate once and sets
		// timeFlag so later polls do nothing until the next onResume. timeFlag starts true, so
		// nothing happens before the first onResume.
		timeThread = new Thread() {
			@Override
			public void run() {

				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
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
		// Views are bound before the first ad and list requests are queued, because their result
		// callbacks write to them.
		initView();
		getCityAdtask(this.session.getCityCode());
		refreshList();
	}

	private void initView() {

		images_ga = (GuideGallery) this.findViewById(R.id.spot_home_adView);
		images_ga.setImageActivity(this);
		// 这里是onItemclick.
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The gallery reports positions past the ad count, so the index wraps; with 3 ads,
				// position 7 reads ad 1.
				String linkURL = adInfoList.get(position % adInfoList.size()).getLink_url();
				// The link prefix picks the target screen; the id after the prefix is extracted by
				// removing the prefix text, so "productId@123" gives "123". A null or blank link
				// does nothing.
				if (linkURL == null || "".equals(linkURL.trim())) {
					
				} else if (linkURL.startsWith("productId@", 0)) {
					bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
					bundle.putString("prodType", "2");
					context.jumpTo(ProductInfoActivity.class, bundle);
					return;
				} else if (linkURL.startsWith("spotsId@", 0)) {
					bundle.putString("prodId", linkURL.replaceAll("spotsId@", ""));
					bundle.putString("prodType", "2");
					context.jumpTo(ProductInfoActivity.class, bundle);
					return;
				} else if (linkURL.startsWith("traderId@", 0)) {
					bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
					context.jumpTo(TraderInfoActivity.class, bundle);
					return;
				} else if (linkURL.startsWith("goodsId@", 0)) {
					bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
					context.jumpTo(CommunityGoodsDescActivity.class, bundle);
					return;
				} else if (linkURL.startsWith("web@", 0)) {
					bundle.putString("url", linkURL.replaceAll("web@", ""));
					bundle.putString("name", adInfoList.get(position % adInfoList.size()).getAd_title());
					context.jumpTo(ADWebViewActivity.class, bundle);
				} else if (linkURL.startsWith("cat@", 0)) {
					// Splitting "cat@5" gives ["cat", "5"]; any other part count is ignored.
					// Unlike the spot links, this opens the list with prodType "1".
					String[] current = linkURL.split("@");
					if (current.length == 2) {
						Bundle data = new Bundle();
						data.putString("categoryId", current[1]);
						data.putString("prodType", "1");
						context.jumpTo(ProductListActivity.class, data);
					}
				}
			}
		});

		// 这里是选中.
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (adInfoList == null || adInfoList.isEmpty() || adInfoList.size() <= 0)
					return;

				// Wraps the selected id into the ad count so the matching dot turns red; with 4
				// ads, id 9 lights dot 1.
				int idfun = (int) (id % adInfoList.size());
				SpotsPageActivity.this.changePointView(idfun);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		images_ga.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// ACTION_DOWN records the start x, marks touching and cancels any pending
				// selection. It has no break and falls into the MOVE and UP code, where endX
				// equals startX, so no message is posted on DOWN.
				case MotionEvent.ACTION_DOWN:
					touch = true;
					startX = event.getX();
					autoGalleryHandler.removeMessages(1);
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					endX = event.getX();
					// A rightward drag targets the previous item and a leftward drag the next. The
					// selection is applied 5 s later, which also clears touch and lets the timer
					// resume. Every MOVE event replaces the pending delayed message.
					if (endX - startX > 0) { // 向右
						autoGalleryHandler.removeMessages(1);
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5 * 1000);
					} else if (endX - startX < 0) { // 向左
						autoGalleryHandler.removeMessages(1);
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5 * 1000);

					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						touch = false;
					}
					break;
				}
				// Returning false lets the gallery still handle the event itself for scrolling and
				// clicks.
				return false;
			}
		});

		changeView = (RelativeLayout) findViewById(R.id.change_city);
		pages = (LinearLayout) findViewById(R.id.pages_image);
		spotScroll = (ScrollView) findViewById(R.id.group_scrollview);
		changeCity = (TextView) findViewById(R.id.group_city_text);
		closeAdview = (ImageView) findViewById(R.id.close_ad_btn);
		closeAdview.setOnClickListener(this);
		spring = (TextView) findViewById(R.id.spring);
		spring.setOnClickListener(this);
		themePark = (TextView) findViewById(R.id.theme_park);
		themePark.setOnClickListener(this);
		ski = (TextView) findViewById(R.id.ski);
		ski.setOnClickListener(this);
		zoo = (TextView) findViewById(R.id.zoo);
		zoo.setOnClickListener(this);
		expend = (TextView) findViewById(R.id.expend);
		expend.setOnClickListener(this);
		act = (TextView) findViewById(R.id.act);
		act.setOnClickListener(this);

		spotListView = (ListView) findViewById(R.id.spot_home_list_view);
		spotListView.setOnItemClickListener(this);
		spotListView.setAdapter(adapter);

		nearSpot = (RelativeLayout) this.findViewById(R.id.near_spot);
		nearSpot.setOnClickListener(this);

		maxSaleSpot = (RelativeLayout) this.findViewById(R.id.sale_max);
		maxSaleSpot.setOnClickListener(this);
		goback = (ImageView) findViewById(R.id.group_back);
		goback.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.group_home_search_edit);
		// TYPE_NULL keeps the keyboard from opening; a tap only launches SearchActivity in
		// spot-search mode.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(SpotsPageActivity.this, com.wellaza.android.bodl.activity.group.SearchActivity.class);
				i.putExtra("searchFlag", "spotSearch");
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		spotMore = (TextView) findViewById(R.id.spot_more_list);
		spotMore.setOnClickListener(this);
	}

	/**
	 * positon holds the index of the red dot. The old dot turns white and the new one red, and
	 * positon is updated only when both child views exist.
	 */
	public void changePointView(int cur) {
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if (view == null || curView == null)
			return;
		MyImageView pointView = (MyImageView) view;
		MyImageView curPointView = (MyImageView) curView;
		pointView.setBackground(R.drawable.white_point);
		curPointView.setBackground(R.drawable.red_point);
		positon = cur;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
		// A null item at the clicked position is ignored; otherwise the item's prodId opens
		// ProductInfoActivity as a spot (prodType "2").
		if (parent.getItemAtPosition(pos) == null) {
			return;
		}

		ProductListItem vo = (ProductListItem) parent.getItemAtPosition(pos);

		Bundle data = new Bundle();
		data.putString("prodId", vo.getProdId());
		data.putString("prodType", "2");
		jumpTo(ProductInfoActivity.class, data);

	}

	private void showChangeDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择城市");
		// Dialog items come from the session's supported city names; the tapped index maps back to
		// the name and then to its code.
		final List<String> list = session.getAllSupportCityNameList();
		String[] citys = new String[list.size()];
		final String[] citys1 = list.toArray(citys);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// The choice is saved to the session before the tasks are queued, so requests made
				// after they finish use the new city code.
				showProgress();
				changeCity.setText(list.get(which));
				String cityCode = session.getSupportCityMap(list.get(which));
				session.saveCityCode(cityCode);
				session.saveCityName(list.get(which));

				queryAreaTask.setMothed("area/area");
				queryAreaTask.setRSA(false);
				queryAreaTask.setSign(true);
				queryAreaTask.setHasSession(false);
				queryAreaTask.setResultRSA(false);
				queryAreaTask.setMessageWhat(1);
				queryAreaTask.addParam("cityCode", cityCode);
				// Each running flag is set before its task is queued so the result callbacks see
				// the full set of pending work.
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

				// Only logged-in users also get the account city update, and that sets its own
				// flag in updatePsn.
				if (session.isLogin()) {
					updatePsn();
				}
			}

		};
		builder.setItems(citys1, listener);

		dialog = builder.create();
		dialog.show();
	}

	private void updatePsn() {
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		// A null session city code is sent as "2102".
		updatePSNCityCodeTask.addParam("city_code", session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "lianelife|android");
		// device_id is "userId|channelId" only when both stored ids are non-null and non-empty;
		// otherwise an empty string is sent.
		if (session.getBdChannelId() == null || "".equals(session.getBdChannelId()) || session.getBdUserId() == null || "".equals(session.getBdUserId())) {
			updatePSNCityCodeTask.addParam("device_id", "");
		} else {
			String deviceId = new StringBuilder(session.getBdUserId()).append("|").append(session.getBdChannelId()).toString();
			updatePSNCityCodeTask.addParam("device_id", deviceId);

		}
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());

		// Code 72 routes the result to the matching branch of onTaskSuccess or onTaskError.
		updatePSNCityCodeTask.setMessageWhat(72);
		updatePSNCityCodeTaskRunning = true;
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}

	/**
	 * Zero-based page sent as pageNum; incremented for a "more" load and decremented again if that
	 * load fails.
	 */
	private int page = 0;

	private void refreshList() {
		refreshList(false);
	}

	private void refreshList(boolean more) {
		// Does nothing while the base class reports a task running. A fresh load resets to page 0.
		// A "more" load advances the page only if no other "more" load is pending.
		if (this.isTaskRunning()) {

		} else {

			if (!more) {
				page = 0;
				runTask(Integer.toString(page));
			} else if (!loadingMore) {
				page++;
				runTask(Integer.toString(page));
				loadingMore = true;
			}
		}
	}

	private void runTask(String pageNum) {
		this.getProductListTask.setMothed("product/search");
		this.getProductListTask.setRSA(false);
		this.getProductListTask.setSign(true);
		this.getProductListTask.setHasSession(false);
		this.getProductListTask.setResultRSA(false);
		this.getProductListTask.setMessageWhat(4);

		// Every request uses page size 10, sortType "2" and categoryId "99"; other filters are
		// sent empty.
		this.getProductListTask.addParam("cityCode", this.session.getCityCode());
		String ll = this.session.getPersistUserData("longitude");
		// When no location is stored, fixed fallback coordinates are sent so the request always
		// has a position.
		if (ll == null || "".equals(ll)) {
			ll = "121.651293";
		}
		String lat = this.session.getPersistUserData("latitude");
		if (lat == null || "".equals(lat)) {
			lat = "38.927676";
		}
		this.getProductListTask.addParam("longitude", ll);
		this.getProductListTask.addParam("latitude", lat);
		this.getProductListTask.addParam("name", "");
		this.getProductListTask.addParam("areaCode", "");
		this.getProductListTask.addParam("busCode", "");
		this.getProductListTask.addParam("categoryId", "99");
		this.getProductListTask.addParam("themeId", "");
		this.getProductListTask.addParam("sortType", "2");
		this.getProductListTask.addParam("pageSize", "10");
		// The page number sent is read from the page field.
		this.getProductListTask.addParam("pageNum", Integer.toString(page));
		this.getProductListTask.addParam("isNew", "");
		this.getProductListTask.addParam("isOldest", "");
		this.getProductListTask.addParam("isNoReverser", "");
		this.getProductListTask.addParam("isHolisedayUse", "");
		this.getProductListTask.addParam("isVouchers", "");

		TaskManager.getInstance().addTask(this.getProductListTask);
	}

	public void getCityAdtask(String city_code) {
		this.getAdImageTask.setMothed("ads/index");
		this.getAdImageTask.setRSA(false);
		this.getAdImageTask.setSign(true);
		this.getAdImageTask.setHasSession(false);
		this.getAdImageTask.setResultRSA(false);
		this.getAdImageTask.setMessageWhat(8);
		// Position "002" selects the ad slot; code 8 routes the reply to the gallery branch of
		// onTaskSuccess.
		this.getAdImageTask.addParam("cityCode", session.getCityCode());
		this.getAdImageTask.addParam("posId", "002");
		TaskManager.getInstance().addTask(getAdImageTask);
	}

	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 4) {
			// A failed first-page load empties and hides the list. A failed "more" load clears
			// loadingMore and rolls page back.
			if (!loadingMore) {
				adapter.clear();
				spotListView.setFocusable(false);
				spotListView.setVisibility(View.GONE);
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
				hideProgress();
				page = 0;
				getCityAdtask(session.getCityCode());
				refreshList();
			}
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 8) {
			// With a non-empty reply, the dot row and adInfoList are rebuilt together, one dot per
			// ad in the same order. The first dot is red, and a new adapter is set. An empty or
			// missing reply keeps the current gallery.
			list = bundle.getParcelableArrayList("data");
			if (this.list != null && list.size() > 0) {
				int i = 0;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				FinalBitMapHelper.getInstance(context).getFinalBitmap();
				pages.removeAllViews();
				adInfoList.clear();
				for (AdInfo info : list) {
					adInfoList.add(info);
					MyImageView image = new MyImageView(context, R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					i++;
				}
				// 获取第一个图片
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}

				imageAdapter = new ImageAdapter(adInfoList, context);
				images_ga.setAdapter(imageAdapter);
			}
		} else if (msg.what == 4) {

			// A "more" reply appends to the current rows; a fresh reply replaces them and scrolls
			// back to the top.
			ArrayList<ProductListItem> list = bundle.getParcelableArrayList("data");
			if (loadingMore) {
				loadingMore = false;
			} else {
				adapter.clear();
				spotListView.scrollTo(0, 0);
			}
			adapter.addAll(list);

			spotListView.setFocusable(true);
			spotListView.setVisibility(View.VISIBLE);
			super.hideProgress();
		} else if (msg.what == 1) {
			queryAreaTaskRunning = false;
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			// Stores name-to-code and code-to-name area maps in the session and persists both for
			// other screens to look up.
			for (Area area : list) {
				session.setAreaMap(area.getAreaName(), area.getAreaCode());
				session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
			}
			session.saveAreaMap();
			session.saveAreaCodeMap();

			// Area and business-circle lookups run in parallel, each clearing its own flag.
			// Whichever finishes second sees the other flag false and, for a guest, reloads ads
			// and the product list once. For a logged-in user the last of these and the city-code
			// update reloads them.
			if (!qureyBusiTaskRunning) {
				if (session.isLogin()) {
					if (updatePSNCityCodeTaskRunning) {

					} else {

						hideProgress();
						page = 0;
						getCityAdtask(session.getCityCode());
						refreshList();
					}

				} else {
					hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 2) {
			qureyBusiTaskRunning = false;
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			for (Area busi : list) {
				// Each business circle's name is added to its parent area's list, which is then
				// deduplicated through a HashSet. If the list already holds "X", adding "X" again
				// leaves one "X"; the list order is not kept.
				List<String> busiList = session.getBusiNameListByAreaCode(busi.getParentCode());
				if (busiList == null) {
					busiList = new ArrayList<String>();
				}
				busiList.add(busi.getAreaName());

				// 去除重复的商圈名称
				Set<String> set = new HashSet<String>();
				set.addAll(busiList);
				busiList.clear();
				busiList.addAll(set);
				session.setAreaToBusiMap(busi.getParentCode(), busiList);

				// Also records name-to-code, code-to-name and circle-to-area maps, all persisted
				// after the loop.
				session.setBusiMap(busi.getAreaName(), busi.getAreaCode());
				session.setBusiCodeMap(busi.getAreaCode(), busi.getAreaName());
				session.setBusiToAreaMap(busi.getAreaCode(), busi.getParentCode());
			}
			session.saveAreaToBusiMap();
			session.saveBusiMap();
			session.saveBusiCodeMap();
			session.saveBusiToAreaMap();
			if (!queryAreaTaskRunning) {
				if (session.isLogin()) {
					if (updatePSNCityCodeTaskRunning) {

					} else {

						hideProgress();
						page = 0;
						getCityAdtask(session.getCityCode());
						refreshList();
					}

				} else {

					hideProgress();
					page = 0;
					getCityAdtask(session.getCityCode());
					refreshList();
				}
			}
		} else if (msg.what == 72) {
			updatePSNCityCodeTaskRunning = false;
			bundle.getString("data");
			// The account update finishing last triggers the reload; otherwise the later area or
			// circle reply does it.
			if (!queryAreaTaskRunning && !qureyBusiTaskRunning) {

				hideProgress();
				page = 0;
				getCityAdtask(session.getCityCode());
				refreshList();
			}
		}
	}

	/**
	 * Built with the no-argument Handler, so it runs on the looper of the thread that creates the
	 * activity; both timer ticks and swipes post code 1 here.
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Applying a selection also ends the touch state, so timer ticks resume after a
				// swipe's delayed message runs.
				touch = false;
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	boolean rollback = false;
	int index = 0;
	boolean touchScroll = false;
	private float startX;
	private float endX;
	private boolean touch = false;
	/**
	 * Gate object shared by the Timer thread, timeThread and the lifecycle methods; they
	 * synchronize on it to wait and notify.
	 */
	public ImageTimerTask timeTaks = null;
	/**
	 * Last target position computed for the gallery, written by both the swipe handler and the
	 * timer.
	 */
	int gallerypisition = 0;
	Timer autoGallery = new Timer(); // 广告条timer
	public boolean timeFlag = true;
	private Thread timeThread = null;
	/**
	 * Index of the dot currently drawn red; changePointView reads it and updates it.
	 */
	private int positon = 0;
	private boolean isExit = false;

	/**
	 * Each tick first waits at the gate, then, unless the user is touching the gallery, posts the
	 * item after the current selection. If item 4 is selected it posts 5.
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * true lets ticks run. onPause and the close button set it false; timeThread and onDestroy
		 * set it true and notify.
		 */
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				// wait() releases this monitor so timeThread or onDestroy can set the flag and
				// notify. An interrupt is cleared and the flag checked again.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// touch is set on ACTION_DOWN and cleared when autoGalleryHandler handles a message
				// or on ACTION_UP. While the user is swiping, timer ticks are skipped.
				if (!touch) {
					gallerypisition = images_ga.getSelectedItemPosition() + 1;
					System.out.println(gallerypisition + "");
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 1;
					autoGalleryHandler.sendMessage(msg);

				}

			} catch (Exception e) {
				// Failures while reading the gallery or posting are printed and dropped, so the
				// Timer keeps scheduling later ticks.
				e.printStackTrace();
			}

		}
	}

}
