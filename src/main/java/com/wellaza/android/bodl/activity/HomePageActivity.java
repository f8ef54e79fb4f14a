/*
 * Drives the app's home screen: a self-advancing ad carousel with a row of position dots, fixed
 * shortcut tiles, a scrolling row of feature items and a city picker. onCreate reads the launch
 * extras, starts a Timer task and a watcher thread that together step the carousel, builds the
 * views, then requests the ads. Replies come back through onTaskSuccess and onTaskError, told
 * apart by message code: 8 for ads, 1 for areas, 2 for business circles and 72 for the city-code
 * update. Choosing a city saves it to the session and fires two or three requests; whichever
 * finishes last hides the progress and reloads the ads. Clicks on slides, tiles and items open
 * other activities through jumpTo.
 */
package com.wellaza.android.bodl.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.activity.community.CommunityMallPageActivity;
import com.wellaza.android.bodl.activity.group.CtripPageActivity;
import com.wellaza.android.bodl.activity.group.GroupPageActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.activity.group.SpotsPageActivity;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.activity.redbag.NelWebViewActivity;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.data.GalleyItem;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.task.QueryAreaTask;
import com.wellaza.android.bodl.task.QureyBusiTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.ChoiceItemView;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends BaseActivityWithMenuBar implements View.OnClickListener{



	/**
	 * Holds only the ads shown as slides, in order; entry i matches dot i in pages, and the click
	 * and selection handlers map gallery positions onto it modulo its size.
	 */
	public ArrayList<AdInfo> adInfoList;
	public Dialog dialog;
	public GuideGallery images_ga;
	private HomePageActivity context;
	private ImageView spImage,smallSp,spForMeizu;
	/**
	 * Filled by galleryList in onCreate before initView reads it to build the feature row.
	 */
	private ArrayList<GalleyItem> galleryItemList = new ArrayList<GalleyItem>();
	private boolean rollback = false;
	private TextView groupTv,mallTv,spotTv;
	private int index =  0;
	private boolean touchScroll = false;
	private LinearLayout pages;
	/**
	 * Created in onCreate, so onResume, onPause and onDestroy rely on onCreate having run first;
	 * it is also the monitor that the watcher thread and onDestroy lock to wake the task.
	 */
	public ImageTimerTask timeTaks = null;
	ImageAdapter imageAdapter;
	/**
	 * Last target index computed by the touch listener or the timer task before it is posted to
	 * autoGalleryHandler.
	 */
	int gallerypisition=0;
	/**
	 * The single Timer thread that runs ImageTimerTask; onDestroy cancels it.
	 */
	Timer autoGallery=new Timer();
	private ScrollView homeScroll;
	/**
	 * onResume sets this to false to request a wake-up; the watcher thread sees it, sets the
	 * task's timeCondition and sets this back to true, so the wake-up happens once per resume.
	 */
	public boolean timeFlag=true;
	private Thread timeThread=null;
	/**
	 * Index of the dot currently drawn red; changePointView repaints it white before painting the
	 * new one.
	 */
	private int positon = 0;
	private float startX;
	private float endX;
	private LinearLayout mGallery;
	/**
	 * Ends the watcher thread's loop; onDestroy sets it under the task's lock.
	 */
	private boolean isExit = false;
	private GetAdImageTask getAdImageTask;
	private ArrayList<AdInfo> list;
	private AdInfo info;
	private LifeHandler lifeHandler;

	private TextView cityName;
	private QueryAreaTask queryAreaTask;
	private QureyBusiTask qureyBusiTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	/**
	 * These three flags mark which city-change requests are still outstanding; each is set before
	 * its task is queued and cleared on success or error, and the ads reload only when none is
	 * still set.
	 */
	private boolean queryAreaTaskRunning=false;
	private boolean qureyBusiTaskRunning=false;
	private boolean updatePSNCityCodeTaskRunning=false;
	private int heightPixels;
	/**
	 * True from a finger down on the carousel until a delayed swipe message runs or the finger
	 * lifts with none pending; while it is true the timer task posts nothing.
	 */
	private boolean touch=false;
	private String uriFlag="";
	private String partnerno="";
	private String mobile="";

	private RelativeLayout foodView,liveView,goOutView,
							playView,shoppingView,goMarketPageHome,goSpotPageHome,
								goGroupPageHome;

	private String brand;

	/**
	 * Built during activity construction on the main thread, so setSelection runs there even when
	 * the timer task posts the message. Message 1 carries the target index under "pos" and also
	 * ends the touch pause.
	 */
	final Handler autoGalleryHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				touch=false;
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	/**
	 * Set from the launch extras; 1 makes each non-empty ad load end with the upgrade prompt.
	 */
	private int versionFlag = 0;

	@Override
	protected void onResume() {
		setTitle("连e生活主页");
		super.onResume();
		// Asks the watcher thread to resume the carousel; within about 1.5 s it sets timeCondition
		// and wakes the task.
		timeFlag = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the carousel: the timer task's next run blocks in wait until timeCondition is set
		// again.
		timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// Under the task's lock, marks exit and wakes a task blocked in wait so it can leave its
		// loop; the watcher thread stops after its current 1.5 s sleep, and cancelling the Timer
		// stops further runs.
		synchronized (timeTaks) {
			isExit = true;
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		autoGallery.cancel();
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_home_page);
		initBottomMenu(1);
		context = this;
		// All four tasks report back through this one handler; the message code set on each
		// request tells onTaskSuccess and onTaskError which one replied.
		lifeHandler = new LifeHandler(this);
		getAdImageTask = new GetAdImageTask(lifeHandler, context, true);
		queryAreaTask = new QueryAreaTask(lifeHandler, this, true);
		qureyBusiTask = new QureyBusiTask(lifeHandler, this, true);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, true);
		// Extras are optional; without them versionFlag stays 0 and the three strings keep their
		// empty defaults.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			versionFlag = bundle.getInt("versionFlag");
			uriFlag = bundle.getString("uriFlag");
			partnerno = bundle.getString("partnerno");
			mobile = bundle.getString("mobile");
		}

		// When the session's from flag is 1, the title bar gets back controls that leave the app
		// (see UriJumpToHere).
		if(session.getFromFlag()== 1){
			UriJumpToHere();
		}

		adInfoList = new ArrayList<AdInfo>();
		adInfoList.clear();

		// First auto-advance after 5 s, then every 5 s with a fixed delay.
		timeTaks = new ImageTimerTask();
		autoGallery.schedule(timeTaks, 5000, 5000);
		// Watcher thread: every 1.5 s it checks timeFlag under the task's lock and, after a
		// resume, sets timeCondition and notifies, which releases a timer task waiting in run. It
		// stops once isExit is true.
		timeThread=new Thread(){
			@Override
			public void run() {
				while(!isExit){
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if(!timeFlag){
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
							timeFlag=true;
						}
					}
				}
			}
		};
		timeThread.start();

		// galleryList must run before initView, which builds one ChoiceItemView per entry it
		// added; the ad request goes last, so the views it fills already exist.
		galleryList();
		initView();
		getCityAdtask(session.getCityCode());
	}

	/**
	 * Shows the title bar's back icon and label; the label calls goHome4Exit with a URI whose flag
	 * query is outApp, the same flag that onStart checks before finishing and exiting the process.
	 */
	private void UriJumpToHere() {
		ImageView le_title_back_iv = (ImageView)findViewById(R.id.le_title_back_iv);
		le_title_back_iv.setVisibility(View.VISIBLE);
		TextView le_title_backto_tv = (TextView)findViewById(R.id.le_title_backto_tv);
		le_title_backto_tv.setVisibility(View.VISIBLE);
		le_title_backto_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goHome4Exit(Uri.parse("jaldalin://StartActivity?flag=outApp"));
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		images_ga = (GuideGallery) findViewById(R.id.paper_adview);
		images_ga.setImageActivity(this);
		// Each slide click reads the link of the ad at position modulo the ad count and dispatches
		// on its prefix; an empty or blank link, or a prefix not listed, does nothing.
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Bundle bundle = new Bundle();
				if(adInfoList != null && adInfoList.size() != 0){
					String url;

					url = adInfoList.get (position%adInfoList.size()).getLink_url();

					if( url != null && !"".equals(url.trim())){
						// replaceAll removes every occurrence of the prefix, so "productId@123"
						// passes prodId "123" with prodType "1"; spotsId links open the same
						// screen with prodType "2".
						if(url.startsWith("productId@", 0)){
							bundle.putString("prodId",url.replaceAll("productId@", ""));
							bundle.putString("prodType","1");
							context.jumpTo(ProductInfoActivity.class, bundle);
						}else if(url.startsWith("spotsId@", 0)){
							bundle.putString("prodId",url.replaceAll("spotsId@", ""));
							bundle.putString("prodType","2");
							context.jumpTo(ProductInfoActivity.class, bundle);
						}else if(url.startsWith("traderId@", 0)){
							bundle.putString("traderId", url.replaceAll("traderId@", ""));
							context.jumpTo(TraderInfoActivity.class, bundle);
						}else if(url.startsWith("goodsId@", 0)){
							bundle.putString("goodId", url.replaceAll("goodsId@", ""));
							context.jumpTo(CommunityGoodsDescActivity.class, bundle);
						}else if(url.startsWith("web@", 0)){
							// The os=android parameter is joined with "&" when the link already
							// has a "?", otherwise with "?"; the ad title becomes the page name.
							url = url.replaceAll("web@", "");
							if(url.contains("?")){
								url = url+"&os=android";
							}else{
								url = url+"?os=android";
							}
							bundle.putString("url", url);
							bundle.putString("name", adInfoList.get (position%adInfoList.size()).getAd_title());
							context.jumpTo(NelWebViewActivity.class,bundle);
						}else if(url.startsWith("cat@", 0)){
							// split drops trailing empty strings, so "cat@12" gives two parts and
							// opens category "12", while "cat@" or "cat@12@x" gives a different
							// count and is ignored.
							String[] str = url.split("@");
							if(str.length==2){
								Bundle data = new Bundle();
								data.putString("categoryId",str[1]);
								data.putString("prodType","1");
								context.jumpTo(ProductListActivity.class, data);
							}
						}else if(url.startsWith("prom@", 0)){
							String[] str = url.split("@");
							if(str.length==2){
								Bundle data = new Bundle();
								data.putString("promId",str[1]);
								context.jumpTo(CommunityLimitBuySmallPageActivity.class, data);
							}
						}
					}
				}
			}

		});

		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if(adInfoList != null && adInfoList.size() != 0 ){
					if(adInfoList != null&&!adInfoList.isEmpty()&&adInfoList.size()>0){
						// The dot follows the selection; the item id arg3 is reduced modulo the ad
						// count before the dot is picked.
						int position=(int) (arg3%adInfoList.size());
						changePointView(position);
					}
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		images_ga.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A finger down pauses auto-advance and drops any pending delayed selection;
					// falling through then sets endX equal to startX, so the down event itself
					// posts nothing.
					touch=true;
					startX = event.getX();
					autoGalleryHandler.removeMessages(1);
					// 不中断，继续记录 endX
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					endX = event.getX();
					// A finger moving right schedules the previous slide and one moving left
					// schedules the next, each 5 s later. For example, selected 3 with endX >
					// startX posts pos 2. Equal X posts nothing; a finger up then clears touch
					// unless a message is still pending.
					if (endX - startX > 0) {
						autoGalleryHandler.removeMessages(1);
						gallerypisition = images_ga.getSelectedItemPosition() - 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
					}else if (endX -startX < 0) {
						autoGalleryHandler.removeMessages(1);
						gallerypisition = images_ga.getSelectedItemPosition() + 1;
						Message msg = new Message();
						Bundle date = new Bundle();
						date.putInt("pos", gallerypisition);
						msg.setData(date);
						msg.what = 1;
						autoGalleryHandler.sendMessageDelayed(msg, 5000);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							&& !autoGalleryHandler.hasMessages(1)) {
						touch=false;
					}
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the gallery still scrolls and
				// fires its click and selection listeners.
				return false;
			}

		});

		// Holds the dots; onTaskSuccess fills it with one dot per slide.
		pages = (LinearLayout) findViewById(R.id.pages_image);

		goGroupPageHome = (RelativeLayout)findViewById(R.id.group_item_view);
		goGroupPageHome.setOnClickListener(this);
		goMarketPageHome = (RelativeLayout)findViewById(R.id.market_item_view);
		goMarketPageHome.setOnClickListener(this);
		goSpotPageHome = (RelativeLayout)findViewById(R.id.spot_item_view);
		goSpotPageHome.setOnClickListener(this);

		groupTv = (TextView)findViewById(R.id.group_tv);
		mallTv = (TextView)findViewById(R.id.mall_tv);
		spotTv = (TextView)findViewById(R.id.spot_tv);

		foodView = (RelativeLayout)findViewById(R.id.food_view);
		foodView.setOnClickListener(this);

		liveView = (RelativeLayout)findViewById(R.id.live_view);
		liveView.setOnClickListener(this);

		goOutView = (RelativeLayout)findViewById(R.id.go_out_view);
		goOutView.setOnClickListener(this);

		playView = (RelativeLayout)findViewById(R.id.play_view);
		playView.setOnClickListener(this);
		shoppingView = (RelativeLayout)findViewById(R.id.shopping_view);
		shoppingView.setOnClickListener(this);
		spImage = (ImageView)findViewById(R.id.home_page_sp_image);
		spForMeizu = (ImageView)findViewById(R.id.home_page_sp_image_for_meizu);
		smallSp = (ImageView)findViewById(R.id.home_page_sp_image_for_small);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		heightPixels=dm.heightPixels;
		brand = Build.BRAND;
		// Brand matching is by substring and case-sensitive; these brands get the dedicated image.
		// Other devices pick by screen height: 800 px or less shows the small image, so 800 gets
		// the small one and 854 the regular one.
		if(brand.contains("Meizu")||brand.contains("Lenovo")||brand.contains("Huawei")||brand.contains("lge")){
			spForMeizu.setVisibility(View.VISIBLE);
			spImage.setVisibility(View.GONE);
			smallSp.setVisibility(View.GONE);
		}else{
			if(heightPixels<=800){
				spForMeizu.setVisibility(View.GONE);
				spImage.setVisibility(View.GONE);
				smallSp.setVisibility(View.VISIBLE);
			}else{
				spForMeizu.setVisibility(View.GONE);
				spImage.setVisibility(View.VISIBLE);
				smallSp.setVisibility(View.GONE);
			}
		}
		homeScroll = (ScrollView)findViewById(R.id.home_scroll);
		mGallery = (LinearLayout)findViewById(R.id.gallery);

		// One ChoiceItemView per gallery entry, each tagged with its name; the click handler below
		// routes by comparing that tag with the same fixed names, so renaming an entry in
		// galleryList needs the same change here.
		for(int i=0; i<galleryItemList.size();i++){
			ChoiceItemView itemView = new ChoiceItemView(context, galleryItemList.get(i));
			mGallery.addView(itemView, i);
			mGallery.getChildAt(i).setTag(galleryItemList.get(i).getName());
			mGallery.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks that FastDoubleClickUtil reports as too quick are dropped.
					if (FastDoubleClickUtil.isFastDoubleClick()) {
					return;
					} else {
						if("智慧城市".equals(v.getTag())){
							jumpTo(ChoiceActivity.class);
						}else if("超级管家".equals(v.getTag())){
							jumpTo(ButlerPageActivity.class);
						}else if("异业联盟".equals(v.getTag())){
							jumpTo(AlliancePageActivity.class);
						}else if("互动娱乐".equals(v.getTag())){
							Bundle d = new Bundle();
							d.putString("url", "http://h.4399.com");
							d.putString("title", "互动娱乐");
							jumpTo(LeFunActivity.class,d);
						}else if("连e早报".equals(v.getTag())){
							Bundle d = new Bundle();
							d.putString("url", "http://weixin.news.example/news.php?a=newsyoulife");
							d.putString("title", "连e早报");
							jumpTo(LeFunActivity.class,d);
						}else{
							MyToast.getToast(context, getString(R.string.test_hint)).show();
						}
					}
				}
			});
		}

		cityName = (TextView)findViewById(R.id.change_city_btn);
		cityName.setOnClickListener(this);
		// The city label starts from the session, and the city dialog updates it.
		cityName.setText(session.getCityName());
	}
	/**
	 * 更新滑动页签的位置
	 * @param cur
	 */
	public void changePointView(int cur) {
		// Repaints the old dot white and the new one red, then remembers cur; with positon 0 and
		// cur 2, dot 0 turns white and dot 2 red. If either index has no child, nothing changes
		// and positon keeps its value.
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if (view!=null&&curView!=null) {
			MyImageView pointView = (MyImageView) view;
			MyImageView curPointView = (MyImageView) curView;
			pointView.setBackground(R.drawable.white_point);
			curPointView.setBackground(R.drawable.red_point);
			positon = cur;
		}
	}

	/**
	 * Reuses the single GetAdImageTask built in onCreate and queues it with message code 8 for
	 * position "007"; the city code sent is read from the session at call time. The reply arrives
	 * in onTaskSuccess or onTaskError.
	 */
	public void getCityAdtask(String cityCode){
		getAdImageTask.setMothed("ads/index");
		getAdImageTask.setRSA(false);
		getAdImageTask.setSign(true);
		getAdImageTask.setHasSession(false);
		getAdImageTask.setResultRSA(false);
		getAdImageTask.setMessageWhat(8);
		getAdImageTask.addParam("cityCode", session.getCityCode());
		getAdImageTask.addParam("posId", "007");
		TaskManager.getInstance().addTask(getAdImageTask);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Rebinds the adapter when ads are already loaded, as when the activity returns to the
		// front; on first start the list is still empty and onTaskSuccess binds it.
		if(adInfoList != null&&!adInfoList.isEmpty()&&adInfoList.size()>0){
			imageAdapter = new ImageAdapter(adInfoList,context);
			images_ga.setAdapter(imageAdapter);
		}

		// A launch URI with flag=outApp finishes the activity and ends the process.
		Uri uri = getIntent().getData();
		if(uri!=null){
			String flag = uri.getQueryParameter("flag");
			if(flag!=null&&"outApp".equals(flag)){
				finish();
				System.exit(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
		return;
		} else {
			// Routes by view identity to the matching screen; the food, live and play tiles open
			// the same product list with category ids "1", "9" and "4" and prodType "1".
			if(v == goGroupPageHome){
				jumpTo(GroupPageActivity.class);
			}else if(v== goMarketPageHome){
				jumpTo(CommunityMallPageActivity.class);
			}else if(v== goSpotPageHome){
				jumpTo(SpotsPageActivity.class);
			}else if(v== foodView){
				Bundle data = new Bundle();
				data.putString("categoryId","1");
				data.putString("prodType","1");
				jumpTo(ProductListActivity.class, data);
			}else if(v== liveView){
				Bundle data = new Bundle();
				data.putString("categoryId","9");
				data.putString("prodType","1");
				jumpTo(ProductListActivity.class, data);
			}else if(v== goOutView){
				jumpTo(CtripPageActivity.class);
			}else if(v== playView){
				Bundle data = new Bundle();
				data.putString("categoryId","4");
				data.putString("prodType","1");
				jumpTo(ProductListActivity.class, data);
			}else if(v== shoppingView){
				jumpTo(ProductWebViewActivity.class);
			}else if(v== cityName){
				// The city label opens the city picker dialog.
				registerForContextMenu(cityName);
				showChangeDialog();
			}
		}




	}


	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		// Only the three city-change requests are tracked here. Each error clears its own flag,
		// and when none is still running the progress is hidden and the ads reload as after a
		// success, so a failed request does not leave the screen waiting.
		if (msg.what == 1 || msg.what == 2 || msg.what == 72) {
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
				getCityAdtask(session.getCityCode());
			}
		}
	}

    /**
     * 处理通过消息机制返回的结果集
     * @param msg
     */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Code 8: entries whose link starts with groupText, mallText or spotsText only set the
		// three tile captions; every other entry becomes a slide with a white dot. For example,
		// five entries, one per caption prefix plus two others, give two slides and two dots.
		if (msg.what == 8) {
			list = bundle.getParcelableArrayList("data");
			// A missing or empty list returns before anything changes, including the hideProgress
			// at the end.
			if(list == null || list.size() == 0){
				return;
			}
			if(list != null && list.size() > 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				FinalBitMapHelper helper=FinalBitMapHelper.getInstance(context);
				helper.getFinalBitmap();

				int i=0;
				// Dots and slides are cleared together and rebuilt in the same loop, so dot i
				// stays matched to adInfoList entry i.
				pages.removeAllViews();
				adInfoList.clear();
				for (AdInfo info : list) {
					if(info.getLink_url().startsWith("groupText") ){
						groupTv.setText(info.getAd_title());
						continue;
					}else if(info.getLink_url().startsWith("mallText")){
						mallTv.setText(info.getAd_title());
					}else if(info.getLink_url().startsWith("spotsText")){
						spotTv.setText(info.getAd_title());
						continue;
					}else{
						adInfoList.add(info);
						MyImageView image = new MyImageView(context, R.layout.my_image);
						image.setBackground(R.drawable.white_point);
						pages.addView(image,i);
						i++;
					}
				}
				// The first dot starts red to mark the first slide.
				final MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image!=null) {
					image.setBackground(R.drawable.red_point);
				}


				final ImageView v = new ImageView(context);
				v.setScaleType(ImageView.ScaleType.CENTER_CROP);
				v.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_image_h));

			}
			// Rebinding the adapter shows the new slides. With versionFlag 1 the upgrade prompt
			// follows, and when no description is stored its text is built from the stored version
			// number.
			imageAdapter = new ImageAdapter(adInfoList,context);
			images_ga.setAdapter(imageAdapter);
			if(versionFlag == 1){
				String latestVersionNo = session.getPersistUserData("version.new");
				String versionMsg = session.getPersistUserData("version.desc");
				if(versionMsg == null || "".equals(versionMsg))
					versionMsg = "新版本发布，是否立即升级到" + latestVersionNo + "版？";
				showUpdateAlert(versionMsg,latestVersionNo);
			}
		}else if(msg.what == 1){
			queryAreaTaskRunning = false;

			// Code 1: the area list replaces both session maps, name to code and code to name, and
			// both are saved.
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			session.clearAreaMap();
			session.clearAreaCodeMap();
			Iterator<Area> it = list.iterator();
			while (it.hasNext()) {
				Area area = it.next();
				session.setAreaMap(area.getAreaName(), area.getAreaCode());
				session.setAreaCodeMap(area.getAreaCode(), area.getAreaName());
			}
			session.saveAreaMap();
			session.saveAreaCodeMap();

			// The city change starts up to three requests. Whichever finishes last hides the
			// progress and reloads the ads for the new city (for a guest only the area and business
			// responses are awaited).
			if(qureyBusiTaskRunning)
				return;
			if(session.isLogin()){
				if(updatePSNCityCodeTaskRunning)
					return;
				getCityAdtask(session.getCityCode());
			}else{
				hideProgress();
				getCityAdtask(session.getCityCode());
			}

		}else if(msg.what == 2){
			qureyBusiTaskRunning = false;
			// Code 2: each business circle is added to its parent area's name list and to three
			// maps: name to code, code to name and code to parent. The HashSet pass removes
			// duplicate names, so two circles named alike under one parent leave one entry, but
			// the list then takes the set's order.
			ArrayList<Area> list = bundle.getParcelableArrayList("data");
			session.clearAreaToBusiMap();
			session.clearBusiMap();
			session.clearBusiCodeMap();
			session.clearBusiToAreaMap();
			Iterator<Area> it = list.iterator();
			while (it.hasNext()) {
				Area busi = it.next();
				// The area-to-business map was cleared above, so this reads only names added
				// earlier in this loop.
				List<String> busiList = session.getBusiNameListByAreaCode(busi.getParentCode());
				if(busiList == null)
					busiList = new ArrayList<String>();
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

			if(queryAreaTaskRunning)
				return;
			if(session.isLogin()){
				if(updatePSNCityCodeTaskRunning)
					return;
				getCityAdtask(session.getCityCode());
			}else{
				hideProgress();
				getCityAdtask(session.getCityCode());
			}

		}else if(msg.what == 72){
			// Code 72 is the city-code update. It hides the progress and reloads the ads only when
			// the area and business queries are both done.
			updatePSNCityCodeTaskRunning = false;
			bundle.getString("data");
			if(queryAreaTaskRunning)
				return;
			if(qureyBusiTaskRunning)
				return;
			getCityAdtask(session.getCityCode());
		}
		// Reached by every code that does not return early, so the progress hides after an ad load
		// and after the last city-change reply.
		hideProgress();
	}

    /**
     * 改变城市弹出框
     */
    private void showChangeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("选择城市");
        // The dialog lists every supported city name from the session; the tapped index picks the
        // name, and its code comes from the session's city map.
        final List<String> list = session.getAllSupportCityNameList();
        String[] citys = new String[list.size()];
        String[] citys1 = list.toArray(citys);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The choice is saved before the requests go out, so getCityAdtask and updatePsn
                // read the new city later. Each running flag is set before its task is queued, so
                // the completion checks in onTaskSuccess and onTaskError count it.
                showProgress();
                cityName.setText(list.get(which));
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

                // Logged-in users also get the city-code update (code 72), which makes three
                // requests to wait for.
                if(session.isLogin())
                    updatePsn();
            }
        };
        builder.setItems(citys1,listener);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends the session's city code, or a fixed default code when none is stored, and is the only
     * one of these requests marked with setHasSession(true). device_id is the user id and channel
     * id joined by "|", such as "u1|c9", or empty when either is missing or empty.
     */
    private void updatePsn(){
        updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
        updatePSNCityCodeTask.setRSA(false);
        updatePSNCityCodeTask.setSign(true);
        updatePSNCityCodeTask.setHasSession(true);
        updatePSNCityCodeTask.setResultRSA(false);
        updatePSNCityCodeTask.addParam("city_code", session.getCityCode() == null ? "2102":session.getCityCode());
        updatePSNCityCodeTask.addParam("os", "lianelife|android");
        if(session.getBdChannelId() == null || "".equals(session.getBdChannelId()) ||
                        session.getBdUserId() == null || "".equals(session.getBdUserId()))
            updatePSNCityCodeTask.addParam("device_id", "");
        else
            updatePSNCityCodeTask.addParam("device_id", session.getBdUserId()+ "|" + session.getBdChannelId());
        updatePSNCityCodeTask.addParam("mobile", session.getMobile());
        updatePSNCityCodeTask.setMessageWhat(72);
        updatePSNCityCodeTaskRunning = true;
        TaskManager.getInstance().addTask(updatePSNCityCodeTask);
    }

    /**
     * Shows the upgrade prompt with a custom layout set on the window after show(); the confirm
     * button opens VersionUpgradeActivity and closes the dialog, cancel closes it, and both ignore
     * too-quick repeated taps.
     */
    private void showUpdateAlert(String msg,final String code) {

		final AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.update_dialog);

		TextView versionMsg = (TextView) window.findViewById(R.id.version_msg);
		TextView versioncode = (TextView) window.findViewById(R.id.find_new_version);
		versionMsg.setText(msg);
		versioncode.setText("发现新版本："+code);
		// 为确认按钮添加事件,跳转到版本升级页面
		TextView ok = (TextView) window.findViewById(R.id.update_version);
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
				} else {
					jumpTo(VersionUpgradeActivity.class);
					dlg.dismiss();
				}
			}
		});

		TextView cancel = (TextView) window.findViewById(R.id.cancel_version);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
				} else {
					dlg.cancel();
					dlg.dismiss();
				}
			}
		});
	}
	/**
	 * Runs on the Timer thread. While timeCondition is false, as after onPause, it blocks in wait
	 * on itself until the watcher thread or onDestroy sets the flag and notifies.
	 */
	public class ImageTimerTask extends TimerTask {
		/**
		 * volatile because the main thread and the watcher thread write it while the timer thread
		 * reads it.
		 */
		public volatile boolean timeCondition = true;
		@Override
		public void run() {
			synchronized(this){
				while(!timeCondition){
					try{
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e){
						// An interrupt is cleared and the loop checks timeCondition again.
						Thread.interrupted();
					}
				}
			}
			try {
				// A touch on the gallery sets touch to true, and no auto-advance is posted until
				// the delayed swipe message, or a finger up with none pending, clears it again.
				if(touch==false){
					// Asks for the next slide; with slide 4 selected it posts pos 5, and the
					// handler applies it on the main thread.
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

	/**
	 * Appends the five feature entries in display order and returns the same field list; each call
	 * appends another five, and onCreate calls it once.
	 */
	public ArrayList<GalleyItem> galleryList(){
		GalleyItem mGalleyItem1 = new GalleyItem();
		mGalleyItem1.setName("超级管家");
		mGalleyItem1.setImageid(R.drawable.butler_image);
		mGalleyItem1.setBgid(R.drawable.shape_corner_violet_bg);

		GalleyItem mGalleyItem2 = new GalleyItem();
		mGalleyItem2.setName("智慧城市");
		mGalleyItem2.setImageid(R.drawable.wisdom_image);
		mGalleyItem2.setBgid(R.drawable.shape_corner_someblue_bg);

		GalleyItem mGalleyItem3 = new GalleyItem();
		mGalleyItem3.setName("异业联盟");
		mGalleyItem3.setImageid(R.drawable.app_center_image);
		mGalleyItem3.setBgid(R.drawable.shape_corner_moreblue_bg);

		GalleyItem mGalleyItem4 = new GalleyItem();
		mGalleyItem4.setName("连e早报");
		mGalleyItem4.setImageid(R.drawable.news);
		mGalleyItem4.setBgid(R.drawable.shape_corner_muchblue_bg);

		GalleyItem mGalleyItem5 = new GalleyItem();
		mGalleyItem5.setName("互动娱乐");
		mGalleyItem5.setImageid(R.drawable.fun);
		mGalleyItem5.setBgid(R.drawable.shape_corner_yellow_bg);

		galleryItemList.add(mGalleyItem1);
		galleryItemList.add(mGalleyItem2);
		galleryItemList.add(mGalleyItem3);
		galleryItemList.add(mGalleyItem4);
		galleryItemList.add(mGalleyItem5);

		return galleryItemList;
	}
}
