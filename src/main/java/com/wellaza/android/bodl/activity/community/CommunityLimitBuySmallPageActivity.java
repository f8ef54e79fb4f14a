/*
 * Shows one promotion theme page: onCreate reads the promName and promId extras, builds the views
 * and requests the promotion, and onTaskSuccess fills two list containers and starts a countdown
 * that a Timer feeds to mHandler and setTime once a second. The cart lives in the session string
 * "mallCat", shaped like trader@good=count#...,. onResume and rushCat parse it into catMap and sum
 * the counts for the catNum badge. Adding a good runs rushCatTask, then the isSelf request, then
 * (on reply "1") rushCat, Anim and setAnim, which fly an icon to the cart button. shareApk opens
 * the OnekeyShare dialog with promotion text.
 */
package com.wellaza.android.bodl.activity.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoCat;
import com.wellaza.android.bodl.data.PromoInfo;
import com.wellaza.android.bodl.task.GetCommunityThemeDescTask;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.view.CommunityBigThemeItemView;
import com.wellaza.android.bodl.view.CommunitySmallThemeItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyCatIcon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CommunityLimitBuySmallPageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Default heading, replaced by the promName extra in onCreate and by the promotion title once
	 * reply 109 arrives.
	 */
	private String title = "限时抢购";
	private CommunityLimitBuySmallPageActivity mContext;
	private ImageView goBack;
	private ImageView catBtn;
	private TextView catNum;
	private TextView titleText;
	private TextView promoRule;
	private ImageView SBSwhitch;
	private LinearLayout listsView;
	private LinearLayout smallListsView;
	private ImageView promoImage;
	private LifeHandler lifeHandler;
	private GetCommunityThemeDescTask getCommunityThemeDescTask;// 异步任务处理
	private ImageView goTop;// 返回顶部按钮

	private ScrollView mScrollView;

	private String promId = "";
	private String pointId = "";
	/**
	 * Decides which branch the next tap on SBSwhitch takes: true hides smallListsView and shows
	 * listsView, false does the opposite.
	 */
	private boolean showSamll = true;
	private int width;

	private RelativeLayout endTimeView;

	private TextView days;// 天
	private TextView hours;// 时
	private TextView mins;// 分
	/**
	 * Milliseconds left until the promotion ends; set in onTaskSuccess, then reduced by the Timer
	 * thread in steps of 1000.
	 */
	private long diff;// 时间差
	private Timer timer;// 定时器
	private ImageView shareBtn;// 分享按钮
	private HashMap<String, String> shareHashMap;// 分享内容

	/**
	 * Good taken from the tapped view's tag in rushCatTask, kept so the later isSelf reply knows
	 * what to add.
	 */
	CommunityGoodsInfo addGood;

	/**
	 * Cart parsed from the session: trader key to a map of good id to count, with counts held as
	 * decimal strings.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
	GetIsSelfTask getIsSelfTask;
	/**
	 * Result of the latest isSelf reply: true after "1", false after "0".
	 */
	public boolean canAdd = false;

	@Override
	protected void onResume() {
		setTitle("促销主题");
		super.onResume();
		shareHashMap = new HashMap<String, String>();
		// The stored cart must hold "@" in each comma entry and "=" in each "#" part, or the [1]
		// lookups below throw; e.g. "t1@g1=2#g2=1,t2@g3=4," gives two traders and a badge of
		// 2+1+4=7.
		String catString = session.getMallCat("mallCat");

		// Cleared first so the badge reflects only what the session holds now, not an earlier
		// parse.
		catMap.clear();
		if (!"".equals(catString) && catString != null) {
			String traderdata[] = catString.split(",");

			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}

		Set<String> traderIter = catMap.keySet();
		int num = 0;
		Iterator<String> itt = traderIter.iterator();
		while (itt.hasNext()) {
			String traderkey = itt.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Set<String> goodsIter = goodsval.keySet();
			Iterator<String> itg = goodsIter.iterator();
			while (itg.hasNext()) {
				String goodskey = itg.next();
				String goodVal = goodsval.get(goodskey);
				// Each count must parse as an int, or NumberFormatException ends onResume here.
				num += Integer.parseInt(goodVal);
			}
		}
		catNum.setText(StringUtil.catNumLimit(num));
	}

	@Override
	protected void onDestroy() {
		// Stops the ticking task so it no longer posts to mHandler after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_limit_buy_small_page_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);

		// Point id is sent with both the promotion request and the isSelf check.
		pointId = session.getPointId();
		getCommunityThemeDescTask = new GetCommunityThemeDescTask(lifeHandler, mContext);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, mContext);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			title = data.getString("promName");
			promId = data.getString("promId");
		}
		// Screen width is handed to each big item view when the list is built.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		// Views are looked up before the request is queued, since the reply handler writes
		// straight into them.
		initView();
		getMallThemeDesc();
	}

	private void initView() {

		titleText = (TextView) findViewById(R.id.small_limit_title_text);
		titleText.setText(title);
		goBack = (ImageView) findViewById(R.id.community_small_limit_title_back);
		goBack.setOnClickListener(this);
		catBtn = (ImageView) findViewById(R.id.community_small_limit_title_cat_image);
		catBtn.setOnClickListener(this);

		catNum = (TextView) findViewById(R.id.community_small_limit_num_text);

		shareBtn = (ImageView) findViewById(R.id.mall_small_limit_good_title_share);// 分享按钮
		shareBtn.setOnClickListener(this);

		promoImage = (ImageView) findViewById(R.id.small_prom_icon);
		promoRule = (TextView) findViewById(R.id.small_prom_rule);
		promoRule.setOnClickListener(this);

		listsView = (LinearLayout) findViewById(R.id.big_pro_list_view);

		SBSwhitch = (ImageView) findViewById(R.id.prom_go_big_icon);
		SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.mail_smallpic));
		SBSwhitch.setOnClickListener(this);
		smallListsView = (LinearLayout) findViewById(R.id.small_pro_list_view);
		smallListsView.setVisibility(View.GONE);
		listsView.setVisibility(View.VISIBLE);

		goTop = (ImageView) findViewById(R.id.go_top);
		goTop.setOnClickListener(this);
		goTop.setVisibility(View.GONE);

		mScrollView = (ScrollView) findViewById(R.id.small_prom_scroll);
		endTimeView = (RelativeLayout) findViewById(R.id.small_time_view);
		days = (TextView) findViewById(R.id.time_end_day);
		hours = (TextView) findViewById(R.id.time_end_hour);
		mins = (TextView) findViewById(R.id.time_end_min);

		// Any touch on the scroll view reveals the back-to-top button; returning false leaves the
		// event to the ScrollView so scrolling still works.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent arg1) {

				goTop.setVisibility(View.VISIBLE);

				return false;

			}

		});
	}

	/** 促销主题 */
	public void getMallThemeDesc() {
		getCommunityThemeDescTask.setMothed("communityMall/getPromoInfo");
		getCommunityThemeDescTask.setRSA(false);
		getCommunityThemeDescTask.setSign(true);
		getCommunityThemeDescTask.setHasSession(false);
		getCommunityThemeDescTask.setResultRSA(false);
		// 109 is the code onTaskSuccess checks to recognise the promotion reply.
		getCommunityThemeDescTask.setMessageWhat(109);
		getCommunityThemeDescTask.addParam("cityCode", session.getCityCode());
		getCommunityThemeDescTask.addParam("pointId", pointId);
		getCommunityThemeDescTask.addParam("promId", promId);
		TaskManager.getInstance().addTask(getCommunityThemeDescTask);
	}

	public void isSelf(CommunityGoodsInfo info) {
		// The progress shown here is hidden only in the 91 branch of onTaskSuccess.
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		// 91 marks the reply to this delivery check in onTaskSuccess.
		getIsSelfTask.setMessageWhat(91);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getIsSelfTask);
	}

	private PromoInfo promoInfo;

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 109) {
			promoInfo = bundle.getParcelable("data");
			if (promoInfo != null) {
				FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(promoImage, promoInfo.getProm_pic());
				List<PromoCat> promoCatList = promoInfo.getList();

				// Both containers are rebuilt from the same category list, so the switch button
				// only changes which one is visible.
				smallListsView.removeAllViews();
				for (int i = 0; i < promoCatList.size(); i++) {
					PromoCat promoCat = promoCatList.get(i);
					CommunitySmallThemeItemView item = new CommunitySmallThemeItemView(mContext, promoCat);
					smallListsView.addView(item);
				}

				listsView.removeAllViews();
				for (int i = 0; i < promoCatList.size(); i++) {
					PromoCat promoCat = promoCatList.get(i);
					CommunityBigThemeItemView item = new CommunityBigThemeItemView(mContext, promoCat, width);
					listsView.addView(item);
				}

				String endTime = promoInfo.getDate_end();
				// Without an end time the countdown block stays hidden and no timer is started.
				if (endTime == null || "".equals(endTime)) {
					endTimeView.setVisibility(View.GONE);
				} else {
					endTimeView.setVisibility(View.VISIBLE);

					// 定义时间格式
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Now is formatted and parsed with the same pattern as the end time, so both
					// are cut to whole seconds; an end 90 seconds away gives diff = 90000.
					String nowDate = df.format(new Date());// 取得当前时间
					try {
						Date d1 = df.parse(endTime);
						Date d2 = df.parse(nowDate);
						diff = d1.getTime() - d2.getTime();
					} catch (Exception e) {

					}

					// If parsing failed, diff keeps its earlier value (0 on first load) and the
					// display starts from that.
					setTime(diff);

					// Draws the first value at once, then starts the one-second ticks.
					runTimerTask();
				}

				title = promoInfo.getProm_title();
				titleText.setText(title);// 活动标题

			} else {
				endTimeView.setVisibility(View.GONE);
			}
		} else if (msg.what == 91) {
			String status = bundle.getString("data");
			// Status "1" means the good can be delivered to the chosen point, so the cart entry
			// and the fly-to-cart animation follow.
			if ("1".endsWith(status)) {
				canAdd = true;
				rushCat(addGood);
				// Uses the view stored by rushCatTask as the animation start point.
				Anim(v);
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".endsWith(status)) {
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			}

			super.hideProgress();
		}
	}

	// 设置时间
	private void setTime(long difff) {
		// Despite the field names, the three texts show hours, minutes and seconds; 3,723,000 ms
		// gives 3723000/3600000 = 1 h, remainder 123000/60000 = 2 min, remainder 3000/1000 = 3 s.
		// Hours are not capped at 24, so two days reads 48.
		long hour = (difff) / (60 * 60 * 1000);
		long min = ((difff) % (60 * 60 * 1000)) / (60 * 1000);
		long sec = (((difff) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

		days.setText(String.valueOf(hour));
		hours.setText(String.valueOf(min));
		mins.setText(String.valueOf(sec));

	}

	private void runTimerTask() {

		// A new promotion reply cancels the running timer first, so ticks never stack.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		TimerTask task = new TimerTask() {
			@Override
			public void run() {

				// diff shrinks while at least 1000 ms remain, so it never goes negative through
				// this loop; the handler stops the timer once it sees a value under 1000.
				if (diff >= 1000) {
					diff = diff - 1000;
				}
				// The tick runs on the Timer thread, so the value is passed to mHandler, which
				// updates the texts on the thread the activity created it on.
				Message msg = new Message();
				msg.what = TIME_TASK_FLAG;
				msg.obj = diff;
				mHandler.sendMessage(msg);
			}
		};

		timer = new Timer();
		// Delay 0 means the first run already subtracts 1000 from the value set in onTaskSuccess.
		timer.schedule(task, 0, 1000); // 立即启动任务，每1s执行一次
	}

	private static final int TIME_TASK_FLAG = 1;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TIME_TASK_FLAG) {

				// Reads the copy carried in the message rather than the shared field.
				long diff = Long.parseLong(msg.obj.toString());

				// Once under one second the timer is cancelled; this value is still drawn, so the
				// last display shows it.
				if (diff < 1000) {
					timer.cancel();
				}
				setTime(diff);

			}
		};
	};

	/**
	 * The request is asynchronous, so the returned value is canAdd as left by the previous isSelf
	 * reply; the new reply lands later in onTaskSuccess.
	 */
	public boolean rushCatTask(View view) {
		addGood = (CommunityGoodsInfo) view.getTag();
		v = view;
		isSelf(addGood);
		return canAdd;
	}

	public void rushCat(CommunityGoodsInfo info) {

		// Reparsed from the session on each add, so an add made on another screen is not lost.
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			String traderdata[] = catStr.split(",");

			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}

		// Here the trader key is the trader name; an existing good is incremented, e.g.
		// "t1@g1=2#," becomes g1=3, and a new good or trader starts at "1".
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				velNum += 1;
				String velNow = String.valueOf(velNum);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			} else {
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		} else {
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}

		Set<String> traderIter = catMap.keySet();
		// Rebuilt so each trader ends in "," and each good in "#", e.g. "t1@g1=3#,"; split drops
		// the trailing empties when read back. Entry order follows HashMap iteration.
		String catForSession = "";
		int num = 0;
		Iterator<String> itt = traderIter.iterator();
		while (itt.hasNext()) {
			String traderkey = itt.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Set<String> goodsIter = goodsval.keySet();
			Iterator<String> itg = goodsIter.iterator();
			String catgoodsStrForSession = "";
			while (itg.hasNext()) {
				String goodskey = itg.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += goodskey + "=" + goodVal + "#";
			}
			catForSession += traderkey + "@" + catgoodsStrForSession + ",";
		}
		session.setMallCat("mallCat", catForSession);
		// Badge shows the new total, the same sum onResume computes.
		catNum.setText(StringUtil.catNumLimit(num));

	}

	/**
	 * 购物车添加动画部分
	 */
	private ViewGroup anim_mask_layout;
	private View v;

	public void Anim(View v) {// anim_mask_layout是用来盛放动画的布局
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();

		int[] start_location = new int[2];
		// Window coordinates of the tapped view are the icon's starting point.
		v.getLocationInWindow(start_location);
		start_location[0] = start_location[0];
		start_location[1] = start_location[1];
		MyCatIcon buyImg = new MyCatIcon(mContext);
		// An empty image string is passed when the good has no picture.
		if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());
		} else {
			buyImg.setImage("");
		}
		mContext.setAnim(buyImg, start_location);
	}

	public void onClick(View v) {
		// Toggle between the small-item and big-item lists, swapping the button icon to match.
		if (v == SBSwhitch) {
			if (showSamll == true) {
				smallListsView.setVisibility(View.GONE);
				listsView.setVisibility(View.VISIBLE);
				showSamll = false;
				SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.mail_smallpic));
			} else if (showSamll == false) {
				smallListsView.setVisibility(View.VISIBLE);
				listsView.setVisibility(View.GONE);
				showSamll = true;
				SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.mail_bigpic));
			}
		} else if (v == goBack) {
			this.finish();
		} else if (v == catBtn) {
			jumpTo(CommunityCatActivity.class);
		} else if (v == shareBtn) {
			// Sharing does nothing until the promotion reply has filled promoInfo.
			if (promoInfo != null) {
				shareApk(promoInfo.getProm_title());
			}
		} else if (v == promoRule) {
			Bundle data = new Bundle();
			// Rule page receives an empty rule when the promotion has not loaded.
			if (promoInfo != null) {
				rule = promoInfo.getProm_rule();
			} else {
				rule = "";
			}
			data.putString("rule", rule);
			jumpTo(CommunityRulePageActivity.class, data);
		} else if (v == goTop) {
			// Scrolls the content back to the top.
			mScrollView.fullScroll(ScrollView.FOCUS_UP);// 滚动到顶部
		}
	}

	private String rule = "";

	public void setAnim(final View v, int[] start_location) {

		anim_mask_layout = null;
		// Each call adds a fresh full-window transparent layer on the decor view to draw the
		// flying icon above everything.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
		int[] end_location = new int[2];// 存储动画结束位置的X，Y坐标
		catBtn.getLocationInWindow(end_location);// catBtn是购物车按钮

		// Offsets from the start point to the cart button; e.g. start (100, 900) and cart (600,
		// 50) give endX 500 and endY -850.
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标

		// X moves at a steady rate while Y accelerates, so the combined path is a curve rather
		// than a straight line.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

		// false lets each child keep its own interpolator; setDuration(800) applies to all three
		// children.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);
		view.startAnimation(set);

		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The icon is hidden when the flight ends and the cart button plays the shake
				// animation.
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
				catBtn.startAnimation(shake);
			}
		});
	}

	private ViewGroup createAnimLayout() {
		// The layer fills the decor view, so the margins set later match window coordinates.
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window point via left and top margins and returns the same
	 * view.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	 /**
	  * No platform and not silent, so OnekeyShare shows its platform picker.
	  */
	 public void shareApk(String promoName){
	 showOnekeyshare(promoName, (String)null,false);
	 }
	 @Override
		protected void setShareHashMap(HashMap<String, String> shareHashMap) {
			// Stores share content that showOnekeyshare reads for the title and clickFlag.
			this.shareHashMap = shareHashMap;
		}
	 
	 /**
	  * Title comes from the map, or the default when absent; the text is always rebuilt from
	  * promoName with the download link.
	  */
	 protected void showOnekeyshare(String promoName,String platform, boolean silent) {
			 String title,text;
			 if(shareHashMap != null){
				 title = shareHashMap.get("title");
				 if(title == null || "".equals(title)){
					 title = "欢迎使用连e生活！";
				 }
				 text = shareHashMap.get("text");
				 if(text != null && "".equals(text)){
				 }
				 text = "@连e生活【"+promoName+"】手机逛超市，当日送到家,请戳连接http://app.shop.example/download/app.html";
				 String imageUrl = shareHashMap.get("imageUrl");
			 }else{
				 title = "欢迎使用连e生活！";
				 text = "@连e生活【"+promoName+"】手机逛超市，当日送到家,请戳连接http://app.shop.example/download/app.html";
			 }
		 	OnekeyShare oks = new OnekeyShare();
		 	// 分享时Notification的图标和文字
		 	oks.setNotification(com.wellaza.android.bodl.R.drawable.logo_image, getString(com.wellaza.android.bodl.R.string.app_name));
		 	// title标题，微信、QQ和QQ空间等平台使用
		 	oks.setTitle(title);
		 	// titleUrl QQ和QQ空间跳转链接
		 	oks.setTitleUrl("http://app.shop.example/download/app.html");
		 	// text是分享文本，所有平台都需要这个字段
		 	oks.setText(text);
		 	String clickFlag = null;
		 	// A clickFlag in the map suppresses the link otherwise set for WeChat below.
		 	if(shareHashMap != null){
		 		clickFlag = shareHashMap.get("clickFlag");
		 	}
		 	// url仅在微信（包括好友和朋友圈）中使用
		 	if(shareHashMap != null){
		 		clickFlag = shareHashMap.get("clickFlag");
		 	}
		 	if(clickFlag == null){
		 		oks.setUrl("http://app.shop.example/download/app.html");
		 	}
		 	// site是分享此内容的网站名称，仅在QQ空间使用
		 	oks.setSite(getString(com.wellaza.android.bodl.R.string.app_name));
		 	// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		 	oks.setSiteUrl("http://app.shop.example/download/app.html");
		 	
		 	// 是否直接分享（true则直接分享）
			oks.setSilent(silent);
			
		 	// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		 	if (platform != null) {
		 		oks.setPlatform(platform);
		 	}
		 	
		 	// 自定义不同平台的分享内容
		 	oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		 	
		 	oks.show(this);
		 	// Share content is dropped after showing, so a later share falls back to defaults
		 	// until a new map is set; onResume also starts a new empty one.
		 	shareHashMap.clear();
		 	shareHashMap = null;
		 }
}
