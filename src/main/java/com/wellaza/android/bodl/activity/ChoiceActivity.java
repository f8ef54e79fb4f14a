/*
 * Shows a home screen with an auto-advancing ad gallery above a grid of service tiles, each
 * opening another screen or a toast. onCreate starts a Timer-driven ImageTimerTask and a helper
 * thread, then requests ads whose result arrives in onTaskSuccess and rebuilds the gallery adapter
 * and its dot indicators. The task and thread share the task's monitor, timeFlag and
 * timeCondition: onPause parks the task, and onResume lets the helper thread wake it. Each tick
 * reads the selected position on the timer thread and posts position + 1 to autoGalleryHandler,
 * which moves the gallery on the main thread.
 */
package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.convenience.ConveniencePageActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ChoiceActivity extends BaseActivity implements View.OnClickListener {

	private GetAdImageTask getAdImageTask;
	boolean rollback = false;
	int index = 0;
	boolean touchScroll = false;
	/**
	 * Runs on the Timer's own thread and doubles as the monitor that the lifecycle methods and
	 * timeThread synchronize on, so it must exist before onResume or onDestroy run.
	 */
	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;

	Timer autoGallery = new Timer();
	Timer mTimer;
	/**
	 * Starts true; onResume sets it false to ask timeThread to wake the parked task, and
	 * timeThread sets it back to true.
	 */
	public boolean timeFlag = true;
	private Thread timeThread = null;
	private ChoiceActivity context;
	private LifeHandler lifeHandler;
	ImageAdapter imageAdapter;
	private RelativeLayout phonePayView;
	private RelativeLayout yiCardView;
	private RelativeLayout moonCardView;
	private RelativeLayout lifePayView;
	private RelativeLayout trafficView;
	private RelativeLayout berthView;
	private RelativeLayout divingVIew;
	private RelativeLayout medicalView;
	public GuideGallery images_ga;
	public ArrayList<AdInfo> adInfoList;
	ArrayList<AdInfo> list;
	AdInfo info;
	private LinearLayout pages;
	/**
	 * Index of the dot currently drawn red; changePointView repaints this child white before
	 * highlighting the new one.
	 */
	private int positon = 0;
	private boolean isExit = false;

	@Override
	protected void onResume() {
		// 设置标题
		setTitle("智慧大连");
		super.onResume();
		// The helper thread polls timeFlag every 1.5 seconds, so a parked ad task resumes within
		// about that long after the screen returns.
		synchronized (timeTaks) {
			timeFlag = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Makes the next timer tick block inside ImageTimerTask.run; Timer runs its tasks on one
		// thread, so later ticks wait behind it instead of piling up gallery moves.
		timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// Shutdown order matters: isExit ends the helper loop, interrupt cuts its 1.5 s sleep
		// short, cancel stops further ticks, and the notify below releases a task still waiting so
		// the timer thread can finish.
		isExit = true;
		timeThread.interrupt();
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		super.onDestroy();
	}

	protected void onStart() {
		super.onStart();
		// Rebuilt on every start; the list is empty until the ad request succeeds, and later
		// starts reuse whatever ads were loaded last.
		imageAdapter = new ImageAdapter(adInfoList, context);
		images_ga.setAdapter(imageAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.e_choice_activity,
				getString(R.string.wisdom_dalian), null, null, null, null);
		context = this;
		lifeHandler = new LifeHandler(this);
		getAdImageTask = new GetAdImageTask(lifeHandler, context, true);
		adInfoList = new ArrayList<AdInfo>();
		adInfoList.clear();
		// 定时执行顶部广告翻页
		timeTaks = new ImageTimerTask();
		// First tick after 5 seconds, then every 5 seconds; timeCondition starts true, so ticks
		// run until onPause.
		autoGallery.schedule(timeTaks, 5000, 5000);
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						// An interrupt from onDestroy lands here, is printed, and the loop then
						// exits because isExit is already true.
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (!timeFlag)// 如果线程不等待并且没有顶部广告变色
						{
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
							// timeFlag is set again after each wake-up, so the task is woken only
							// once per onResume.
							timeFlag = true;
						}
					}
				}
			}
		};
		timeThread.start();
		initView();
		getCityAdtask(session.getCityCode());
	}

	public void initView() {
		images_ga = (GuideGallery) findViewById(R.id.jaldalin_adView);
		images_ga.setImageActivity(this);
		images_ga
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Bundle bundle = new Bundle();
						if (adInfoList == null || adInfoList.size() == 0) {
							return;
						}
						// The modulo maps any gallery position into the list, e.g. with 3 ads
						// position 7 picks index 1.
						String linkURL = adInfoList.get(
								position % adInfoList.size()).getLink_url();
						if (null != linkURL && !"".equals(linkURL.trim())) {
							// The prefix selects the target screen; replaceAll strips it, so
							// "productId@42" sends prodId "42".
							if (linkURL.startsWith("productId@", 0)) {
								bundle.putString("prodId",
										linkURL.replaceAll("productId@", ""));
								bundle.putString("prodType", "1");
								context.jumpTo(ProductInfoActivity.class,
										bundle);
							} else if (linkURL.startsWith("traderId@", 0)) {
								bundle.putString("traderId",
										linkURL.replaceAll("traderId@", ""));
								context.jumpTo(TraderInfoActivity.class,
										bundle);
							} else if (linkURL.startsWith("goodsId@", 0)) {
								bundle.putString("goodId",
										linkURL.replaceAll("goodsId@", ""));
								context.jumpTo(
										CommunityGoodsDescActivity.class,
										bundle);
							} else if (linkURL.startsWith("web@", 0)) {
								bundle.putString("url",
										linkURL.replaceAll("web@", ""));
								context.jumpTo(ADWebViewActivity.class, bundle);
							} else if (linkURL.startsWith("cat@", 0)) {
								// Only a link with exactly one id part navigates: "cat@12" gives
								// categoryId "12", while "cat@" splits to a single element and is
								// ignored.
								String[] str = linkURL.split("@");
								if (str.length == 2) {
									Bundle data = new Bundle();
									data.putString("categoryId", str[1]);
									data.putString("prodType", "1");
									context.jumpTo(ProductListActivity.class,
											data);
								}
							}
						}

					}
				});

		// 监听选择动作
		images_ga
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						int position;
						if (adInfoList != null && !adInfoList.isEmpty()
								&& adInfoList.size() > 0) {
							// The item id is reduced modulo the list size so the dot index stays
							// in range, as in the click handler.
							position = (int) (arg3 % adInfoList.size());
							changePointView(position);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		pages = (LinearLayout) findViewById(R.id.pages_image);
		phonePayView = (RelativeLayout) findViewById(R.id.phone_pay_view);
		phonePayView.setOnClickListener(this);
		lifePayView = (RelativeLayout) findViewById(R.id.life_pay_view);
		lifePayView.setOnClickListener(this);
		yiCardView = (RelativeLayout) findViewById(R.id.yi_card_view);
		yiCardView.setOnClickListener(this);
		moonCardView = (RelativeLayout) findViewById(R.id.moon_card_view);
		moonCardView.setOnClickListener(this);
		trafficView = (RelativeLayout) findViewById(R.id.traffic_view);
		trafficView.setOnClickListener(this);
		berthView = (RelativeLayout) findViewById(R.id.berth_view);
		berthView.setOnClickListener(this);
		divingVIew = (RelativeLayout) findViewById(R.id.driving_view);
		divingVIew.setOnClickListener(this);
		medicalView = (RelativeLayout) findViewById(R.id.medical_view);
		medicalView.setOnClickListener(this);
	}

	/**
	 * 广告点位切换
	 */
	public void changePointView(int cur) {
		// If either dot is missing, e.g. before ads load, nothing is repainted and positon keeps
		// its old value.
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if (view != null && curView != null) {
			MyImageView pointView = (MyImageView) view;
			MyImageView curPointView = (MyImageView) curView;
			pointView.setBackground(R.drawable.white_point);
			curPointView.setBackground(R.drawable.red_point);
			positon = cur;
		}
	}

	public void getCityAdtask(String cityCode) {
		showProgress();
		getAdImageTask.setMothed("ads/index");
		getAdImageTask.setRSA(false);
		getAdImageTask.setSign(true);
		getAdImageTask.setHasSession(false);
		getAdImageTask.setResultRSA(false);
		// onTaskSuccess only handles a result carrying this same message code 8.
		getAdImageTask.setMessageWhat(8);
		getAdImageTask.addParam("cityCode", session.getCityCode());
		// The request sends the session's city code together with a fixed position id.
		getAdImageTask.addParam("posId", "005");
		TaskManager.getInstance().addTask(getAdImageTask);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// For any other message code the ad views are left untouched, but the progress shown in
		// getCityAdtask is still hidden below.
		if (msg.what == 8) {
			list = bundle.getParcelableArrayList("data");
			// On a null or empty result the previous adInfoList is kept and the adapter below is
			// rebuilt over it.
			if (list != null && list.size() > 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				FinalBitMapHelper helper = FinalBitMapHelper.getInstance(context);
				helper.getFinalBitmap();
				pages.removeAllViews();
				int i = 0;
				adInfoList.clear();
				// Adds one white dot per ad in list order, so dot i matches ad i; the first is
				// then turned red.
				for (AdInfo info : list) {
					adInfoList.add(info);
					MyImageView image = new MyImageView(context,
							R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					i++;
				}
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (null != image) {
					image.setBackground(R.drawable.red_point);
				}
				ImageView v = new ImageView(context);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				v.setImageDrawable(context.getResources().getDrawable(
						R.drawable.default_user_image_h));
			}
			imageAdapter = new ImageAdapter(adInfoList, context);
			images_ga.setAdapter(imageAdapter);
		}
		hideProgress();
	}

	/**
	 * 功能： 点击监听处理 <br/>
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Taps that come too fast after the previous one are dropped, so a tile cannot open its
		// screen twice.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == phonePayView) {
				Bundle data = new Bundle();
				data.putString("showFlag", "phoneView");
				jumpTo(ConveniencePageActivity.class, data);
			} else if (v == yiCardView) {
				// Without a login the user is sent to LoginActivity, with a name passed to
				// identify where the request came from.
				if (session.isLogin()) {
					jumpTo(MyEcardListPageActivity.class);
				} else {
					MyToast.getToast(context, "请登录后查看").show();
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "ECardPageActivity");
					jumpTo(LoginActivity.class, bundle);
				}
			} else if (v == moonCardView) {
				// Several tiles only show the test hint toast and open nothing.
				MyToast.getToast(context, getString(R.string.test_hint)).show();
			} else if (v == lifePayView) {
				Bundle data = new Bundle();
				data.putString("showFlag", "lifeView");
				jumpTo(ConveniencePageActivity.class, data);
			} else if (v == trafficView) {
				MyToast.getToast(context, getString(R.string.test_hint)).show();
			} else if (v == berthView) {
				MyToast.getToast(context, getString(R.string.test_hint)).show();
			} else if (v == divingVIew) {
				MyToast.getToast(context, getString(R.string.test_hint)).show();
			} else if (v == medicalView) {
				Bundle d = new Bundle();
				d.putString("url",
						"http://m.0411jkzx.com/index.php/Index/Prereg/index#&ui-state=dialog");
				d.putString("title", "医疗");
				jumpTo(LeFunActivity.class, d);
			}
		}
	}

	/**
	 * 为ImageGallery刷新用的定时任务
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			// Holding this monitor, the loop waits while timeCondition is false; wait releases the
			// monitor so timeThread or onDestroy can enter it, set the flag and call notifyAll.
			synchronized (this) {
				while (timeCondition == false) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						// Clears the interrupt flag and re-checks the condition instead of leaving
						// the wait early.
						Thread.interrupted();
					}
				}
			}
			try {
				// Advancing by one from the current selection; this is read off the main thread
				// and only posted, while setSelection itself runs in the handler.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created during activity construction with no looper given, so it is bound to the main thread
	 * and applies the positions the timer thread sends.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 1:
				// 改变图片
				images_ga.setSelection(message.getData().getInt("pos"));
				break;
			default:
				break;
			}
		}

	};
}
