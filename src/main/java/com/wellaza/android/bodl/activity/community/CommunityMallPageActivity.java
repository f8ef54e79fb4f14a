/*
 * Builds a community mall home page: a rotating ad gallery with indicator dots, category tiles, a
 * limit-buy section with up to three goods and a countdown, a promotion grid, a hot-trader list
 * and an address drop-down. onResume queues server tasks for ads, page data and the address list
 * on TaskManager, and their results come back through onTaskSuccess, which branches on the message
 * codes 8, 110, 128 and 130 that each task was given. The gallery advances every 5 seconds through
 * ImageTimerTask on its own Timer, which blocks on its monitor while paused; a watcher thread
 * releases it whenever timeFlag is false, and touch gestures defer the advance through
 * autoGalleryHandler. A second Timer counts the limit-buy time down once per second and hands each
 * value to mHandler so the text views are updated on the main thread.
 */
package com.wellaza.android.bodl.activity.community;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.address.NelAddressAddActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.activity.redbag.NelWebViewActivity;
import com.wellaza.android.bodl.adapter.CommPageGuidViewAdapter;
import com.wellaza.android.bodl.adapter.HotTraderListAdapter;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.bodl.adapter.NelAddressListAdapter;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.CommunityTraderInfo;
import com.wellaza.android.bodl.data.NelAddress;
import com.wellaza.android.bodl.data.Promo;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.task.GetCommunityPageDataTask;
import com.wellaza.android.bodl.task.NelAddressTask;
import com.wellaza.android.bodl.task.NelSetAddrDefaultTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.bodl.view.NelMainAddressView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyGridView;
import com.wellaza.android.framework.view.MyImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so that one onClick handles the back, cart, category, ad-close and
 * limit-buy views, telling them apart by object identity.
 */
public class CommunityMallPageActivity extends BaseActivity implements OnClickListener {
    /**
     * Holds this activity, used as the Context for tasks and adapters and as the target of jumpTo.
     */
    CommunityMallPageActivity mContext;
    /**
     * Handed to every server task together with a message code; onTaskSuccess branches on those
     * same codes.
     */
    LifeHandler lifeHandler;
    /**
     * These three tasks are created once in onCreate and configured and queued again on each
     * request.
     */
    private GetAdImageTask getAdImageTask;
    private GetCommunityPageDataTask getCommunityPageDataTask;
    private NelSetAddrDefaultTask nelSetAddrDefaultTask;
    ImageAdapter imageAdapter;
    // 广告图
    public GuideGallery images_ga;
    /**
     * Ads behind the gallery; gallery positions and ids are reduced modulo its size, so a position
     * such as 7 with 3 ads maps to ad 1.
     */
    public ArrayList<AdInfo> adInfoList;
    /**
     * Last ad list received under code 8; it is copied into adInfoList, which is what the gallery
     * uses.
     */
    ArrayList<AdInfo> list;
    AdInfo info;
    boolean rollback = false;
    int index = 0;
    boolean touchScroll = false;
    private ImageView catBtn;
    private TextView catNum;
    private ImageView goBack;
    private ImageView closeAdBtn;
    private ScrollView mScrollView;
    private LinearLayout pages;
    private RelativeLayout grainoil;
    private RelativeLayout snacks;
    private RelativeLayout drinks;
    private RelativeLayout importedfood;
    private RelativeLayout beautycare;
    private RelativeLayout papermother;
    private RelativeLayout storecleaning;
    private RelativeLayout more;
    private ListView mListView;
    private RelativeLayout noDataView;
    private HotTraderListAdapter adapter;
    private CommPageGuidViewAdapter gridAdapter;
    private TextView moreLimitBuyBtn;
    private RelativeLayout oneLimitView;
    private ImageView onelimitIcon;
    private TextView oneLimitTitle;
    private TextView oneLimitSalePrice;
    private TextView oneLimitPrice;
    private RelativeLayout twoLimitView;
    private ImageView twolimitIcon;
    private TextView twoLimitTitle;
    private TextView twoLimitSalePrice;
    private TextView twoLimitPrice;
    private RelativeLayout threeLimitView;
    private ImageView threelimitIcon;
    private TextView threeLimitTitle;
    private TextView threeLimitSalePrice;
    private TextView threeLimitPrice;
    private MyGridView myGridView;
    private RelativeLayout timeBuyView;
    private TextView hotSpLine;
    private TextView days;
    private TextView hours;
    private TextView mins;
    private TextView gridTopLine;
    private TextView gridBottomLine;
    private TextView gridBigGridBottomLine;
    private TextView timeViewLine;
    private TextView gLine;
    private TextView time_grey_line;
    /**
     * Milliseconds left until the limit-buy end time. onTaskSuccess sets it, and the countdown
     * TimerTask decrements it on the Timer thread.
     */
    private long diff;
    /**
     * Countdown Timer; runTimerTask cancels the previous one before creating a new one, so at most
     * one countdown runs.
     */
    private Timer timer;
    // 当前设置的地址
    private NelAddress mAddress;

    // 街道
    private TextView le_address_tv;
    // 地址下拉列表
    private PopupWindow popupWindow;
    // 灰色背景
    private RelativeLayout le_alpha_bg_rl;
    // 地址列表适配器
    private NelAddressListAdapter addressAdapter;
    // 屏幕宽度
    int width;

    /**
     * Read from session on each onResume, then sent with the page-data request and passed to every
     * goods-list screen.
     */
    String pointId = "";
    /**
     * Cart read from the session string, mapping trader id to a map of goods id to quantity text;
     * onResume sums the quantities for the badge.
     */
    HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();

    /**
     * Promotion id of the limit-buy section, filled in from the code-110 response and passed when
     * any limit-buy view is tapped.
     */
    private String limitPromId = "";
    private String oneGoodId = "";
    private String twoGoodId = "";
    private String threeGoodId = "";
    /**
     * Gallery TimerTask; its monitor and timeCondition flag are also used by onPause, onDestroy,
     * the close button and the watcher thread to pause and release it.
     */
    public ImageTimerTask timeTaks = null;
    /**
     * Target gallery position most recently computed by the timer task or by a swipe, sent to
     * autoGalleryHandler in the message bundle under "pos".
     */
    int gallerypisition = 0;// 轮播起始位置
    /**
     * Runs timeTaks; cancelled only in onDestroy.
     */
    Timer autoGallery = new Timer();// 广告栏轮播控制
    /**
     * false asks the watcher thread to release the gallery task within about 1.5 seconds; the
     * watcher then sets it back to true. onResume sets it to false.
     */
    public volatile boolean timeFlag = true;
    /**
     * Message code for the delayed or immediate gallery selection handled by autoGalleryHandler.
     */
    private static final int TIME_TASK_FLAG = 1;
    /**
     * Watcher thread that polls timeFlag; interrupted in onDestroy to cut its sleep short.
     */
    private Thread timeThread = null;

    /**
     * Horizontal positions of the finger-down event and the latest touch event; the sign of endX
     * minus startX picks the swipe direction.
     */
    private float startX;
    private float endX;

    /**
     * Index of the indicator dot that is currently red; changePointView updates it.
     */
    private int positon = 0;
    /**
     * Ends the watcher thread's loop once onDestroy sets it.
     */
    private volatile boolean isExit = false;
    /**
     * While true, ImageTimerTask skips its automatic advance.
     */
    private boolean touch = false;// 触碰图片
    private boolean getHander = false;

    /**
     * Sets timeCondition to false so the next gallery run blocks in wait and holds the Timer's
     * only thread until onResume's timeFlag reset lets the watcher release it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        timeTaks.timeCondition = false;
    };

    /**
     * Order matters. isExit stops the watcher loop, both Timers are cancelled, and a gallery task
     * blocked in wait is then woken with timeCondition true so it can return, because Timer.cancel
     * does not interrupt a running task. Finally the watcher is interrupted out of its sleep.
     */
    @Override
    protected void onDestroy() {
        isExit = true;
        autoGallery.cancel();
        if (timer != null) {
            timer.cancel();
        }
        // notifyAll must be called while holding timeTaks' monitor, the same one the task waits
        // on.
        synchronized (timeTaks) {
            timeTaks.timeCondition = true;
            timeTaks.notifyAll();
        }
        timeThread.interrupt();
        super.onDestroy();
    }

    /**
     * Creates the tasks and adapters, starts the gallery Timer and the watcher thread, stores the
     * screen width for the promotion grid, and then wires the views in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_page_activity);
        mContext = this;
        lifeHandler = new LifeHandler(this);
        getAdImageTask = new GetAdImageTask(lifeHandler, mContext, true);
        getCommunityPageDataTask = new GetCommunityPageDataTask(lifeHandler, mContext, true);
        nelSetAddrDefaultTask = new NelSetAddrDefaultTask(lifeHandler, mContext);
        adapter = new HotTraderListAdapter(mContext);
        gridAdapter = new CommPageGuidViewAdapter(mContext);
        adInfoList = new ArrayList<AdInfo>();
        adInfoList.clear();
        session.setIsLoad("loadCat", true);
        timeTaks = new ImageTimerTask();
        // First advance comes 5 seconds after creation, then one every 5 seconds with a fixed delay.
        autoGallery.schedule(timeTaks, 5000, 5000);
        // Every 1.5 seconds, under timeTaks' monitor, checks whether timeFlag has dropped to
        // false. If so, it sets timeCondition true and wakes the waiting task, so the gallery
        // resumes at most about 1.5 seconds after onResume.
        timeThread = new Thread() {

            @Override
            public void run() {
                while (!isExit) {

                    try {
                        // An interrupt from onDestroy ends this sleep early, and the loop
                        // condition then sees isExit.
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
        // Width in pixels, used later for the promotion grid's column width.
        Display mDisplay = getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        initView();
    }

    @Override
    protected void onResume() {
        this.setTitle("社区商城");
        super.onResume();
        session.setIsLoad("loadCat", true);
        timeFlag = false;
        pointId = session.getPointId();
        getCityAdTask(session.getCityCode());
        getPageData();
        // Expected format is traders separated by ",", each one "traderId@goods", with goods
        // separated by "#" and each one "goodsId=quantity". For example "t1@g1=2#g2=1,t2@g3=4"
        // gives {t1:{g1:2,g2:1}, t2:{g3:4}} and a badge total of 7.
        String catString = session.getMallCat("mallCat");
        // Cleared first so that repeated resumes do not carry over goods that have left the cart.
        catMap.clear();
        if (!"".equals(catString) && catString != null) {
            String[] traderdata = catString.split(",");
            for (int i = 0; i < traderdata.length; i++) {
                HashMap<String, String> goodMap = new HashMap<String, String>();
                // Each trader entry needs an "@" and each goods entry an "=", or indexing [1]
                // throws ArrayIndexOutOfBoundsException; a quantity that is not an integer makes
                // parseInt throw NumberFormatException.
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
        // Adds up the quantities of every goods entry under every trader; with an empty or null
        // cart string the total stays 0.
        Iterator<String> traderIter = catMap.keySet().iterator();
        int num = 0;
        while (traderIter.hasNext()) {
            String traderkey = traderIter.next();
            HashMap<String, String> goodsval = catMap.get(traderkey);
            Iterator<String> goodsIter = goodsval.keySet().iterator();
            while (goodsIter.hasNext()) {
                String goodskey = goodsIter.next();
                String goodVal = goodsval.get(goodskey);
                num += Integer.parseInt(goodVal);
            }
        }
        // 显示购物车商品数量
        catNum.setText(StringUtil.catNumLimit(num));
        // Refreshes the address label and popup list, either from the server when logged in or
        // back to the placeholder text.
        initTitleTarget();
    }

    public void initView() {

        // The popup is built first. Its dismiss listener reads le_alpha_bg_rl only when it fires,
        // by which time initView has assigned it further down.
        initPopupWindow();

        images_ga = (GuideGallery) this.findViewById(R.id.community_home_adView);
        images_ga.setImageActivity(this);

        // Opens the screen chosen by the ad's link_url prefix, with the ad found as position
        // modulo the ad count. For example "traderId@42" opens TraderInfoActivity with traderId
        // "42", and "productId@7" opens ProductInfoActivity with prodType "1". Empty links and
        // unknown prefixes do nothing.
        images_ga.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                if (adInfoList != null && adInfoList.size() > 0) {
                    String linkURL = adInfoList.get(position % adInfoList.size()).getLink_url();
                    if (linkURL != null && !"".equals(linkURL.trim())) {
                        if (linkURL.startsWith("productId@", 0)) {
                            // replaceAll removes every occurrence of the marker, not only the
                            // leading one.
                            bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
                            bundle.putString("prodType", "1");
                            mContext.jumpTo(ProductInfoActivity.class, bundle);
                        } else if (linkURL.startsWith("spotsId@", 0)) {
                            bundle.putString("prodId", linkURL.replaceAll("spotsId@", ""));
                            bundle.putString("prodType", "2");
                            mContext.jumpTo(ProductInfoActivity.class, bundle);
                        } else if (linkURL.startsWith("traderId@", 0)) {
                            bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
                            mContext.jumpTo(TraderInfoActivity.class, bundle);
                        } else if (linkURL.startsWith("goodsId@", 0)) {
                            bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
                            mContext.jumpTo(CommunityGoodsDescActivity.class, bundle);
                        } else if (linkURL.startsWith("web@", 0)) {
                            // Adds os=android with "&" when the link already has a query and with
                            // "?" otherwise; for example "page?a=1" becomes "page?a=1&os=android".
                            String link = linkURL.replaceAll("web@", "");
                            if (link.contains("?")) {
                                link += "&os=android";
                            } else {
                                link += "?os=android";
                            }
                            bundle.putString("url", link);
                            bundle.putString("name",
                                    adInfoList.get(position % adInfoList.size()).getAd_title());
                            mContext.jumpTo(NelWebViewActivity.class, bundle);
                        } else if (linkURL.startsWith("cat@", 0)) {// 跳转到全部分类
                            // Only links that split into exactly two parts are followed: "cat@12"
                            // opens category "12", while "cat@1@2" is ignored.
                            String[] str = linkURL.split("@");
                            if (str.length == 2) {
                                Bundle data = new Bundle();
                                data.putString("categoryId", str[1]);
                                data.putString("prodType", "1");
                                mContext.jumpTo(ProductListActivity.class, data);
                            }
                        } else if (linkURL.startsWith("prom@", 0)) {// 跳转到活动
                            String[] str = linkURL.split("@");
                            if (str.length == 2) {
                                Bundle data = new Bundle();
                                data.putString("promId", str[1]);
                                mContext.jumpTo(CommunityLimitBuySmallPageActivity.class, data);
                            }
                        }
                    }
                }
            }
        });
        images_ga.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picks the red dot from the selected item's id reduced modulo the ad count.
                if (adInfoList != null && !adInfoList.isEmpty() && adInfoList.size() > 0) {
                    int position = (int) (arg3 % adInfoList.size());
                    changePointView(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        images_ga.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // There is no break here, so DOWN falls through. Because endX then equals startX
                // and the action is not UP, none of the branches below fires, and the down event
                // only records startX, sets touch and cancels a pending resume.
                case MotionEvent.ACTION_DOWN:
                    startX = event.getX();
                    touch = true;
                    autoGalleryHandler.removeMessages(TIME_TASK_FLAG);
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE:
                    endX = event.getX();
                    // The gallery is scheduled to settle one item back or forward 5 seconds after
                    // the gesture. Each move or up event with horizontal travel replaces the
                    // pending delayed message. Returning false leaves the gallery's own touch
                    // handling in place.
                    if (endX - startX > 0) {
                        autoGalleryHandler.removeMessages(TIME_TASK_FLAG);
                        // A finger moving right aims one item back; for example, with item 5
                        // selected the gallery moves to 4 five seconds after the last movement.
                        gallerypisition = images_ga.getSelectedItemPosition() - 1;
                        Message msg = new Message();
                        Bundle date = new Bundle();
                        date.putInt("pos", gallerypisition);
                        msg.setData(date);
                        msg.what = TIME_TASK_FLAG;
                        autoGalleryHandler.sendMessageDelayed(msg, 5000);
                        getHander = false;

                    } else if (endX - startX < 0) {
                        autoGalleryHandler.removeMessages(TIME_TASK_FLAG);
                        // A finger moving left aims one item forward, delivered after the same
                        // 5-second delay.
                        gallerypisition = images_ga.getSelectedItemPosition() + 1;
                        Message msg = new Message();
                        Bundle date = new Bundle();
                        date.putInt("pos", gallerypisition);
                        msg.setData(date);
                        msg.what = TIME_TASK_FLAG;
                        autoGalleryHandler.sendMessageDelayed(msg, 5000);
                        getHander = false;

                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            && !autoGalleryHandler.hasMessages(TIME_TASK_FLAG)) {
                        // A tap with no horizontal travel and no pending delayed selection clears
                        // touch at once, so the next timer run advances normally.
                        touch = false;
                    }
                    break;
                }
                return false;
            }
        });
        catBtn = (ImageView) this.findViewById(R.id.community_title_cat_image);
        catBtn.setOnClickListener(this);
        catNum = (TextView) this.findViewById(R.id.community_num_text);
        goBack = (ImageView) this.findViewById(R.id.community_title_back);
        goBack.setOnClickListener(this);
        closeAdBtn = (ImageView) this.findViewById(R.id.community_close_ad_btn);
        closeAdBtn.setOnClickListener(this);
        mScrollView = (ScrollView) this.findViewById(R.id.community_scrollview);
        pages = (LinearLayout) this.findViewById(R.id.community_pages_image);
        grainoil = (RelativeLayout) this.findViewById(R.id.group_grainoil_rLayout);
        grainoil.setOnClickListener(this);
        snacks = (RelativeLayout) this.findViewById(R.id.group_snacks_rLayout);
        snacks.setOnClickListener(this);
        drinks = (RelativeLayout) this.findViewById(R.id.group_drinks_rLayout);
        drinks.setOnClickListener(this);
        importedfood = (RelativeLayout) this.findViewById(R.id.group_importedfood_rLayout);
        importedfood.setOnClickListener(this);
        beautycare = (RelativeLayout) this.findViewById(R.id.group_beautycare_rLayout);
        beautycare.setOnClickListener(this);
        papermother = (RelativeLayout) this.findViewById(R.id.group_papermother_rLayout);
        papermother.setOnClickListener(this);
        storecleaning = (RelativeLayout) this.findViewById(R.id.group_storecleaning_rLayout);
        storecleaning.setOnClickListener(this);
        more = (RelativeLayout) this.findViewById(R.id.group_more_rLayout);
        more.setOnClickListener(this);
        mListView = (ListView) this.findViewById(R.id.community_home_list);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(onItemClickListener);
        noDataView = (RelativeLayout) this.findViewById(R.id.no_list);
        // On the first start of the mall, clears the stored cart string and records that the first
        // start has happened.
        if (session.isIsFristStartmall("isIsFristStartmall")) {
            session.setMallCat("mallCat", "");
            session.setIsFristStart("isIsFristStartmall", false);
        }
        moreLimitBuyBtn = (TextView) this.findViewById(R.id.time_end_more);
        moreLimitBuyBtn.setOnClickListener(this);
        oneLimitView = (RelativeLayout) this.findViewById(R.id.time_buy_item_one);
        oneLimitView.setOnClickListener(this);
        onelimitIcon = (ImageView) this.findViewById(R.id.time_buy_item_one_icon);
        oneLimitTitle = (TextView) this.findViewById(R.id.time_buy_item_one_text);
        oneLimitSalePrice = (TextView) this.findViewById(R.id.time_buy_item_one_sale_price);
        oneLimitPrice = (TextView) this.findViewById(R.id.time_buy_item_one_price);
        twoLimitView = (RelativeLayout) this.findViewById(R.id.time_buy_item_two);
        twoLimitView.setOnClickListener(this);
        twolimitIcon = (ImageView) this.findViewById(R.id.time_buy_item_two_icon);
        twoLimitTitle = (TextView) this.findViewById(R.id.time_buy_item_two_text);
        twoLimitSalePrice = (TextView) this.findViewById(R.id.time_buy_item_two_sale_price);
        twoLimitPrice = (TextView) this.findViewById(R.id.time_buy_item_two_price);
        threeLimitView = (RelativeLayout) this.findViewById(R.id.time_buy_item_three);
        threeLimitView.setOnClickListener(this);
        threelimitIcon = (ImageView) this.findViewById(R.id.time_buy_item_three_icon);
        threeLimitTitle = (TextView) this.findViewById(R.id.time_buy_item_three_text);
        threeLimitSalePrice = (TextView) this.findViewById(R.id.time_buy_item_three_sale_price);
        threeLimitPrice = (TextView) this.findViewById(R.id.time_buy_item_three_price);
        myGridView = (MyGridView) this.findViewById(R.id.hot_theme);
        timeBuyView = (RelativeLayout) this.findViewById(R.id.time_buy);
        hotSpLine = (TextView) this.findViewById(R.id.hot_sp_line);
        // Kept hidden until a code-110 response brings at least one limit-buy good.
        timeBuyView.setVisibility(View.GONE);
        // Opens the promotion page for the tapped grid item's prom id.
        myGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Promo promo = (Promo) arg0.getItemAtPosition(arg2);
                String promoId = promo.getProm_id();
                Bundle data = new Bundle();
                data.putString("promId", promoId);
                jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            }
        });
        days = (TextView) this.findViewById(R.id.time_end_day);
        hours = (TextView) this.findViewById(R.id.time_end_hour);
        mins = (TextView) this.findViewById(R.id.time_end_min);

        gridTopLine = (TextView) this.findViewById(R.id.time_buy_grey_line);
        gridBottomLine = (TextView) this.findViewById(R.id.hot_theme_grey_sp_line);
        gridBigGridBottomLine = (TextView) this.findViewById(R.id.hot_theme_sp_line);
        timeViewLine = (TextView) this.findViewById(R.id.time_sp_line);
        gLine = (TextView) this.findViewById(R.id.trader_grey_sp_line);
        time_grey_line = (TextView) this.findViewById(R.id.time_grey_line);

        // 街道选择
        le_alpha_bg_rl = (RelativeLayout) findViewById(R.id.le_alpha_bg_rl);
        le_address_tv = (TextView) findViewById(R.id.le_address_tv);
        // Placeholder label, restored when the user is not logged in or has no saved address.
        le_address_tv.setText("示例楼");
        le_address_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 判断是否登陆
                if (session.isLogin()) {
                    // The grey overlay is shown alongside the popup and hidden again by the
                    // popup's dismiss listener; the popup is anchored below the title bar.
                    if (popupWindow.isShowing()) {
                        le_alpha_bg_rl.setVisibility(View.GONE);
                    } else {
                        le_alpha_bg_rl.setVisibility(View.VISIBLE);
                    }
                    popupWindow.showAsDropDown(findViewById(R.id.community_title_bar));
                } else {
                    // 登陆
                    jumpTo(LoginActivity.class);
                }

            }

        });
    }

    /**
     * Turns the previous dot white and the dot at cur red, and records cur, but only when both
     * children exist. For example, cur 3 with only 2 dots gets null from getChildAt and changes
     * nothing.
     */
    public void changePointView(int cur) {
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

    /**
     * Configures the reused ad task (signed, no RSA, no session, result code 8, ad position "008")
     * with the session's city code and queues it.
     */
    public void getCityAdTask(String cityCode) {
        getAdImageTask.setMothed("ads/index");
        getAdImageTask.setRSA(false);
        getAdImageTask.setSign(true);
        getAdImageTask.setHasSession(false);
        getAdImageTask.setResultRSA(false);
        getAdImageTask.setMessageWhat(8);
        getAdImageTask.addParam("cityCode", session.getCityCode());
        getAdImageTask.addParam("posId", "008");
        TaskManager.getInstance().addTask(getAdImageTask);
    }

    /**
     * Queues the page-data request with result code 110, sending the session's city code and the
     * current pointId.
     */
    public void getPageData() {
        getCommunityPageDataTask.setMothed("communityMall/getMainPageData");
        getCommunityPageDataTask.setRSA(false);
        getCommunityPageDataTask.setSign(true);
        getCommunityPageDataTask.setHasSession(false);
        getCommunityPageDataTask.setResultRSA(false);
        getCommunityPageDataTask.setMessageWhat(110);
        getCommunityPageDataTask.addParam("cityCode", session.getCityCode());
        getCommunityPageDataTask.addParam("pointId", pointId);
        TaskManager.getInstance().addTask(getCommunityPageDataTask);
    }

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        if (msg.what == 8) {
            // A null or empty ad list leaves the current gallery and dots unchanged; otherwise
            // both are rebuilt with one white dot per ad, the first dot red and a new adapter.
            list = bundle.getParcelableArrayList("data");
            if (list != null && list.size() > 0) {
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
                pages.removeAllViews();
                adInfoList.clear();
                int i = 0;
                for (AdInfo info : list) {
                    adInfoList.add(info);
                    MyImageView image = new MyImageView(mContext, R.layout.my_image);
                    image.setBackground(R.drawable.white_point);
                    pages.addView(image, i);
                    i++;
                }
                MyImageView image = (MyImageView) pages.getChildAt(0);
                if (image != null) {
                    image.setBackground(R.drawable.red_point);
                }
                imageAdapter = new ImageAdapter(adInfoList, mContext);
                images_ga.setAdapter(imageAdapter);
            }
        } else if (msg.what == 110) {
            // This local trader list hides the ads field named list within this branch.
            ArrayList<CommunityTraderInfo> list = bundle.getParcelableArrayList("traderList");
            ArrayList<Promo> promList = bundle.getParcelableArrayList("promoList");
            Promo promoInfo = bundle.getParcelable("limitBuy");
            // An empty trader list hides the list; otherwise the list is filled and shown.
            if (list == null || list.size() == 0) {
                mListView.setVisibility(View.GONE);
                super.hideProgress();
            } else {
                adapter.clear();
                adapter.addAll(list);
                // Sets the ListView's height from its rows through the helper, then scrolls it
                // back to the top.
                ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, mListView, 200);
                mListView.setFocusable(true);
                mListView.scrollTo(0, 0);
                mListView.setVisibility(View.VISIBLE);
            }
            if (promoInfo != null) {
                // The first three goods fill the three fixed slots and any further goods are
                // ignored; limitPromId is taken from this promotion.
                if (promoInfo.getList().size() > 0) {
                    timeViewLine.setVisibility(View.VISIBLE);
                    gridTopLine.setVisibility(View.VISIBLE);
                    timeBuyView.setVisibility(View.VISIBLE);
                    ArrayList<CommunityGoodsInfo> commInfoList = (ArrayList<CommunityGoodsInfo>) promoInfo
                            .getList();
                    limitPromId = promoInfo.getProm_id();
                    for (int i = 0; i < commInfoList.size(); i++) {
                        if (i == 0) {
                            oneGoodId = commInfoList.get(i).getGoodsId();
                            FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
                                    .display(onelimitIcon, commInfoList.get(i).getGoodsImage());
                            oneLimitTitle.setText(commInfoList.get(i).getGoodsName());
                            // Prices arrive in hundredths of a yuan and are divided as floats. The
                            // sale price drops a trailing ".0": "1990" shows "19.9元" and "2000"
                            // shows "20元", while the struck-through original price "2000" still
                            // shows "20.0元".
                            String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i)
                                    .getPromoPrice()) / 100);
                            if (priceStr.endsWith(".0")) {
                                String endprice = priceStr.substring(0, priceStr.length() - 2);
                                oneLimitSalePrice.setText(endprice + "元");
                            } else {
                                oneLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i)
                                        .getPromoPrice())
                                        / 100 + "元");
                            }
                            oneLimitPrice.setText(Float.parseFloat(commInfoList.get(i)
                                    .getGoodsPrice())
                                    / 100 + "元");
                            // Adds the strike-through flag to the existing paint flags so the
                            // original price is shown crossed out.
                            oneLimitPrice.getPaint().setFlags(oneLimitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
                        } else if (i == 1) {
                            twoGoodId = commInfoList.get(i).getGoodsId();
                            FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
                                    .display(twolimitIcon, commInfoList.get(i).getGoodsImage());
                            twoLimitTitle.setText(commInfoList.get(i).getGoodsName());
                            String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i)
                                    .getPromoPrice()) / 100);
                            if (priceStr.endsWith(".0")) {
                                String endprice = priceStr.substring(0, priceStr.length() - 2);
                                twoLimitSalePrice.setText(endprice + "元");
                            } else {
                                twoLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i)
                                        .getPromoPrice())
                                        / 100 + "元");
                            }
                            twoLimitPrice.setText(Float.parseFloat(commInfoList.get(i)
                                    .getGoodsPrice())
                                    / 100 + "元");
                            twoLimitPrice.getPaint().setFlags(twoLimitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
                        } else if (i == 2) {
                            threeGoodId = commInfoList.get(i).getGoodsId();
                            FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
                                    .display(threelimitIcon, commInfoList.get(i).getGoodsImage());
                            threeLimitTitle.setText(commInfoList.get(i).getGoodsName());
                            String priceStr = String.valueOf(Float.parseFloat(commInfoList.get(i)
                                    .getPromoPrice()) / 100);
                            if (priceStr.endsWith(".0")) {
                                String endprice = priceStr.substring(0, priceStr.length() - 2);
                                threeLimitSalePrice.setText(endprice + "元");
                            } else {
                                threeLimitSalePrice.setText(Float.parseFloat(commInfoList.get(i)
                                        .getPromoPrice())
                                        / 100 + "元");
                            }
                            threeLimitPrice.setText(Float.parseFloat(commInfoList.get(i)
                                    .getGoodsPrice())
                                    / 100 + "元");
                            threeLimitPrice.getPaint().setFlags(threeLimitPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加中划线
                        }
                    }
                    // Slots are reset to visible first because the page is reloaded on each
                    // resume. They are then made INVISIBLE, which keeps their layout space, when
                    // only one or two goods exist.
                    twoLimitView.setVisibility(View.VISIBLE);
                    threeLimitView.setVisibility(View.VISIBLE);
                    if (commInfoList.size() == 1) {
                        twoLimitView.setVisibility(View.INVISIBLE);
                        threeLimitView.setVisibility(View.INVISIBLE);
                    }
                    if (commInfoList.size() == 2) {
                        threeLimitView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // No goods: the limit-buy section and its separator are removed, and the
                    // grid's top line is only hidden.
                    timeViewLine.setVisibility(View.GONE);
                    gridTopLine.setVisibility(View.INVISIBLE);
                    timeBuyView.setVisibility(View.GONE);
                }
            } else {
                timeViewLine.setVisibility(View.GONE);
                gridTopLine.setVisibility(View.INVISIBLE);
                timeBuyView.setVisibility(View.GONE);
            }
            // With promotions, the grid and its lines are shown and the adapter is refilled;
            // without them, the lines are hidden and the grid keeps its previous adapter.
            if (promList != null && promList.size() > 0) {
                gridBottomLine.setVisibility(View.VISIBLE);
                gridBigGridBottomLine.setVisibility(View.VISIBLE);
                gLine.setVisibility(View.VISIBLE);
                gridAdapter.clear();
                gridAdapter.addAll(promList);
                myGridView.setAdapter(gridAdapter);
            } else {
                gridBottomLine.setVisibility(View.INVISIBLE);
                gridBigGridBottomLine.setVisibility(View.GONE);
                gLine.setVisibility(View.INVISIBLE);
            }

            // 既无活动列表也无限时抢购时隐藏分隔线
            if ((promList == null || promList.size() == 0)
                    && (promoInfo == null || promoInfo.getList().size() == 0)) {
                time_grey_line.setVisibility(View.INVISIBLE);
            }
            // The grid is given two columns from the screen width; for example a width of 1080
            // gives (1080 - 24) / 2 = 528.
            int lWidth = width - 24;
            myGridView.setColumnWidth(lWidth / 2);
            // With no end time, the counters show 0 and no countdown starts.
            if (promoInfo != null) {
                String endTime = promoInfo.getDate_end();
                if (endTime == null || "".equals(endTime)) {
                    days.setText("0");
                    hours.setText("0");
                    mins.setText("0");
                } else {

                    SimpleDateFormat df = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // The current time is formatted and parsed in the same pattern as the end
                    // time, so both are whole seconds in the same time zone. If parsing fails,
                    // diff keeps its previous value, which is 0 on the first load.
                    String nowDate = df.format(new Date());
                    try {
                        Date d1 = df.parse(endTime);
                        Date d2 = df.parse(nowDate);
                        // For example, an end time of 12:00:00 with the current time 10:30:15 on
                        // the same day gives 5,385,000 ms.
                        diff = d1.getTime() - d2.getTime();// 这样得到的差值是毫秒级别
                    } catch (Exception e) {
                    }
                    setTime(diff);
                    runTimerTask();
                }
            }
        } else if (msg.what == 128) {
            // The list is rebuilt in place because addressAdapter holds this same list object.
            defAddressList.clear();
            ArrayList<NelAddress> addressList = msg.getData()
                    .getParcelableArrayList("data_address");
            if (addressList != null && !addressList.isEmpty() && addressList.size() > 0) {
                for (NelAddress address : addressList) {
                    // The first address marked "1" is moved to the front, shown in the label and
                    // saved to the session. Removing it inside the for-each loop is followed at
                    // once by break, so the iterator is never advanced after the change.
                    if ("1".equals(address.getIfDefault())) {
                        le_address_tv.setText(address.getCommName());
                        defAddressList.add(address);
                        addressList.remove(address);
                        // session中存储默认地址数据
                        setSession(address);
                        break;
                    }
                }
                // The remaining addresses follow in server order; with no default marked, the
                // whole list is kept in order and the label stays unchanged.
                defAddressList.addAll(addressList);
                addressAdapter.notifyDataSetChanged();
            } else {
                le_address_tv.setText("示例楼");
            }
        } else if (msg.what == 130) {
            // Only status 0 closes the popup, saves the chosen address and reloads the list so the
            // new default leads it; any other status leaves everything open.
            if (msg.getData().getInt("status") == 0) {
                popupWindow.dismiss();
                setSession(mAddress);
                initTitleTarget();
            }
        }
    }

    /**
     * Stores the address's community, delivery point, recipient and city in the session, clears
     * commAdd, and commits with save.
     */
    private void setSession(NelAddress address) {
        session.setPersistUserData("commId", address.getCommId());
        session.setPersistUserData("commName", address.getCommName());
        session.setPersistUserData("commAdd", "");
        session.setPersistUserData("pointId", address.getPointId());
        session.setPersistUserData("recName", address.getRecName());
        session.setPersistUserData("recPhone", address.getRecPhone());
        session.setPersistUserData("recAddr", address.getRecAddr());
        session.saveCityCode(address.getCityCode());
        session.saveCityName(address.getCityName());
        session.save();
    }

    /**
     * Splits the milliseconds into whole hours, minutes and seconds, which go into the days, hours
     * and mins views respectively. For example, 5,385,000 gives 1, 29 and 45. Hours are not capped
     * at 24, and a negative value gives zero or negative parts because integer division truncates
     * toward zero.
     */
    private void setTime(long difff) {
        long hour = difff / (1000 * 60 * 60);
        long min = ((difff % (1000 * 60 * 60)) / (1000 * 60));
        long sec = ((difff % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
        days.setText(String.valueOf(hour));
        hours.setText(String.valueOf(min));
        mins.setText(String.valueOf(sec));
    }

    /**
     * Restarts the countdown, with the first tick immediately and then one every second. Each tick
     * goes through mHandler because TimerTask runs on the Timer's own thread, not the UI thread.
     */
    private void runTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Counts down while at least a second remains, so diff stops below 1000. A diff
                // that starts negative, with the end time already past, is never
                // decremented.
                if (diff >= 1000) {
                    diff -= 1000;
                }
                Message msg = new Message();
                msg.what = 1;
                // diff is boxed into a Long here and read back through toString in mHandler.
                msg.obj = diff;
                mHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled on the
     * main looper and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                long remainingMs = Long.parseLong(msg.obj.toString());
                // The Timer is cancelled as soon as a value below one second arrives, which also
                // happens on the first tick when the end time has already passed.
                if (remainingMs < 1000) {
                    timer.cancel();
                }
                setTime(remainingMs);
            }
        }
    };

    /**
     * Runs gallery moves on the main thread for both the timer and swipe paths. Clearing touch
     * here re-enables automatic advancing after a delayed swipe resume.
     */
    final Handler autoGalleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case TIME_TASK_FLAG:
                touch = false;
                getHander = true;
                images_ga.setSelection(msg.getData().getInt("pos"));

                break;
            }
        }
    };

    /**
     * 定时轮播图片，需要定时执行的代码
     */
    public class ImageTimerTask extends TimerTask {
        /**
         * While false, run blocks on this object's monitor until another thread sets it true and
         * calls notifyAll.
         */
        public volatile boolean timeCondition = true;

        /**
         * Waits while paused and then, unless a touch is active, posts the next position to
         * autoGalleryHandler. Because the Timer schedules with fixed delay, a long block pushes
         * later runs back instead of piling them up.
         */
        @Override
        public void run() {
            synchronized (this) {
                while (!timeCondition) {
                    try {
                        // The monitor stays held during this sleep, and only wait releases it to
                        // the watcher thread and onDestroy.
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException e) {
                        // Clears the interrupt status so the loop can check timeCondition again
                        // and wait once more.
                        Thread.interrupted();
                    }
                }
            }
            try {
                // touch is set on finger down and cleared when autoGalleryHandler delivers its
                // message, or on finger up with none pending. The gallery therefore does not
                // auto-advance between a touch and the delayed resume. The view change is sent
                // through the handler because this runs on the Timer thread.
                if (!touch) {
                    // 需要做的事:发送消息
                    gallerypisition = images_ga.getSelectedItemPosition() + 1;
                    Message msg = new Message();
                    Bundle date = new Bundle();
                    date.putInt("pos", gallerypisition);
                    msg.setData(date);
                    msg.what = TIME_TASK_FLAG;
                    autoGalleryHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // 热门商家列表Item监听器
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Opens the goods list filtered by the tapped trader, with an empty category and the
        // current pointId.
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
            if (parent.getItemAtPosition(pos) != null) {
                CommunityTraderInfo vo = (CommunityTraderInfo) parent.getItemAtPosition(pos);
                goCommGoodsList("", "0", vo.getComm_trader_id(), pointId, vo.getComm_trader_name());
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks that FastDoubleClickUtil reports as rapid repeats are ignored.
        if (FastDoubleClickUtil.isFastDoubleClick()) {

        } else {
            if (v == goBack) {
                mContext.finish();
            } else if (v == catBtn) {
                jumpTo(CommunityCatActivity.class);
            } else if (v == grainoil) {
                // Each category tile passes its own fixed category id; the last tile passes an
                // empty id, and the trader id is empty for all of them.
                goCommGoodsList("4", "0", "", pointId, "");
            } else if (v == snacks) {
                goCommGoodsList("3", "0", "", pointId, "");
            } else if (v == drinks) {
                goCommGoodsList("2", "0", "", pointId, "");
            } else if (v == importedfood) {
                goCommGoodsList("8", "0", "", pointId, "");
            } else if (v == beautycare) {
                goCommGoodsList("5", "0", "", pointId, "");
            } else if (v == papermother) {
                goCommGoodsList("7", "0", "", pointId, "");
            } else if (v == storecleaning) {
                goCommGoodsList("all", "0", "", pointId, "");
            } else if (v == more) {
                goCommGoodsList("", "0", "", pointId, "");
            } else if (v == closeAdBtn) {
                // Hides the gallery and dots and pauses the gallery task. The pause lasts until
                // the next onResume, whose timeFlag reset lets the watcher release the task.
                images_ga.setVisibility(View.GONE);
                closeAdBtn.setVisibility(View.GONE);
                pages.removeAllViews();
                pages.setVisibility(View.GONE);
                timeTaks.timeCondition = false;
            } else if (v == moreLimitBuyBtn) {
                // The "more" link and the three limit-buy slots all open the same limit-buy
                // promotion page with limitPromId.
                Bundle data = new Bundle();
                data.putString("promName", "限时抢购");
                data.putString("promId", limitPromId);
                jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            } else if (v == oneLimitView) {
                Bundle data = new Bundle();
                data.putString("promName", "限时抢购");
                data.putString("promId", limitPromId);
                jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            } else if (v == twoLimitView) {
                Bundle data = new Bundle();
                data.putString("promName", "限时抢购");
                data.putString("promId", limitPromId);
                jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            } else if (v == threeLimitView) {
                Bundle data = new Bundle();
                data.putString("promName", "限时抢购");
                data.putString("promId", limitPromId);
                jumpTo(CommunityLimitBuySmallPageActivity.class, data);
            }
        }
    }

    /**
     * Packs the five values into a Bundle under fixed keys and opens CommunityListActivity.
     */
    public void goCommGoodsList(String catId, String catagoryLevel, String traderId,
            String pointId, String traderName) {
        Bundle data = new Bundle();
        data.putString("catId", catId);
        data.putString("catagoryLevel", catagoryLevel);
        data.putString("traderId", traderId);
        data.putString("pointId", pointId);
        data.putString("traderName", traderName);

        jumpTo(CommunityListActivity.class, data);
    }

    // 默认显示的地址列表
    private ArrayList<NelAddress> defAddressList = new ArrayList<NelAddress>();

    /**
     * Builds the address drop-down. Its adapter shares defAddressList, which the code-128 branch
     * fills, and tapping an address goes to onItemClick.
     */
    private void initPopupWindow() {
        NelMainAddressView view = new NelMainAddressView(mContext, "");
        view.setAddNewAddressListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When logged in, the add-address screen opens with addFrom "1" and request code
                // 9002; otherwise a toast asks the user to log in and the login screen opens.
                if (session.isLogin()) {
                    // 添加新地址
                    Intent intent = new Intent(mContext, NelAddressAddActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("addFrom", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 9002);
                } else {
                    // 登录
                    Bundle b = new Bundle();
                    b.putString("fromActivityName", "NelMainActivity");
                    MyToast.getToast(mContext, "请先登录").show();
                    jumpTo(LoginActivity.class, b);
                }

            }
        });
        addressAdapter = new NelAddressListAdapter(defAddressList, mContext, "");
        view.setAdapter(addressAdapter);
        view.setOnItemClickListener(onItemClick);
        // Full width and as tall as its content. It is focusable and dismissed by touches outside
        // it, and each dismissal hides the grey overlay.
        popupWindow = new PopupWindow(view.getView(), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.nel_alpha_bg));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                le_alpha_bg_rl.setVisibility(View.GONE);
            }
        });
    }

    // 地址列表Item监听器
    private OnItemClickListener onItemClick = new OnItemClickListener() {
        // Reads the address from the row view's tag and asks the server to make it the default
        // (result code 130). mAddress is kept so that the code-130 branch can save it on success.
        public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
            NelAddress address = (NelAddress) view.getTag();
            nelSetAddrDefaultTask.setMothed("address/setDefault");
            nelSetAddrDefaultTask.setRSA(false);
            nelSetAddrDefaultTask.setSign(true);
            nelSetAddrDefaultTask.setHasSession(true);
            nelSetAddrDefaultTask.setResultRSA(false);
            nelSetAddrDefaultTask
                    .setMessageWhat(130);
            nelSetAddrDefaultTask.addParam("addrId", address.getAddrId());
            TaskManager.getInstance().addTask(nelSetAddrDefaultTask);
            mAddress = address;
        }
    };

    /**
     * When logged in, queues a fresh address-list task with result code 128, which sets the label
     * and popup list; when logged out, only the placeholder label is set.
     */
    private void initTitleTarget() {
        if (session.isLogin()) {
            NelAddressTask addressTask = new NelAddressTask(lifeHandler, mContext);
            addressTask.setMothed("address/list");
            addressTask.setRSA(false);
            addressTask.setSign(true);
            addressTask.setHasSession(true);
            addressTask.setResultRSA(false);
            addressTask.setMessageWhat(128);
            TaskManager.getInstance().addTask(addressTask);
        } else {
            le_address_tv.setText("示例楼");
        }
    }
}
