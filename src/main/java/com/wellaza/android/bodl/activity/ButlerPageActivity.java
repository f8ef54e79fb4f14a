/*
 * Shows a page whose top gallery rotates through advertisements for the session's city, with a row
 * of dots marking the current ad and four tiles that open web pages. The ad request is queued in
 * onCreate, and its result comes back in onTaskSuccess, which fills adInfoList, builds one dot per
 * ad and rebinds the gallery adapter. A Timer fires ImageTimerTask every five seconds. Each tick
 * reads the gallery position off the UI thread and posts the next position to autoGalleryHandler,
 * which moves the gallery. Pausing and resuming that rotation relies on timeCondition, timeFlag
 * and a watcher thread, all coordinated through the task object's monitor.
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
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.adapter.ImageAdapter;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ButlerPageActivity extends BaseActivity implements
        View.OnClickListener {

    private ButlerPageActivity context;
    private GetAdImageTask getAdImageTask;
    /**
     * Shared by reference with each ImageAdapter built here, so it is cleared and refilled in
     * place rather than replaced. The click and selection handlers map gallery positions onto it
     * modulo its size.
     */
    public ArrayList<AdInfo> adInfoList;
    private LifeHandler lifeHandler;
    public GuideGallery images_ga;

    //存放广告页面的顶部小圆点
    private LinearLayout pages;
    private RelativeLayout dotView, downLoadView, bankView, moneyView;

    boolean rollback = false;

    ImageAdapter imageAdapter;

    int index = 0;

    boolean touchScroll = false;

    AdInfo info;

    Timer mTimer;

    public ImageTimerTask timeTaks = null;
    int gallerypisition = 0;
    Timer autoGallery = new Timer();
    /**
     * Cleared by onResume and set back by the watcher thread. If the watcher finds it false, a
     * resume has happened since its last check, and that is what restarts the rotation.
     */
    public boolean timeFlag = true;
    private Thread timeThread = null;

    /**
     * Index of the dot currently drawn red, which changePointView repaints white before marking
     * the new one.
     */
    private int positon = 0;
    /**
     * Volatile so the watcher thread's loop sees the stop request from onDestroy without locking.
     */
    private volatile boolean isExit = false;
    ArrayList<AdInfo> list;
    @Override
    protected void onResume() {
        setTitle("超级管家");
        super.onResume();
        // Locks the same object the watcher locks, so this reset cannot interleave with its
        // check-and-set. timeTaks already exists because onCreate runs first, and within about 1.5
        // seconds the watcher sees false and wakes the timer task.
        synchronized (timeTaks) {
            timeFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the next timer tick block in ImageTimerTask.run until the watcher or onDestroy
        // raises the flag again, which halts rotation while the page is hidden.
        timeTaks.timeCondition = false;
    }

    @Override
    protected void onDestroy() {
        // The order matters. First the watcher loop is stopped and future ticks are cancelled,
        // then timeCondition is raised and waiters are notified, so a tick already waiting in run
        // is released instead of holding the timer thread.
        isExit = true;
        timeThread.interrupt();
        autoGallery.cancel();
        synchronized (timeTaks) {
            timeTaks.timeCondition = true;
            timeTaks.notifyAll();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebinds a fresh adapter over the shared list each time the activity becomes visible. On
        // the first start the list is still empty until the ad request returns.
        imageAdapter = new ImageAdapter(adInfoList, context);
        images_ga.setAdapter(imageAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCommonParam(2, R.layout.butler_page_activity, getString(R.string.butler_title), null, null, null, null);
        context = this;
        lifeHandler = new LifeHandler(this);
        getAdImageTask = new GetAdImageTask(lifeHandler, context, true);
        adInfoList = new ArrayList<AdInfo>();
        adInfoList.clear();

        timeTaks = new ImageTimerTask();
        // First tick after 5 seconds, then one every 5 seconds; each tick advances the gallery by
        // one item unless paused.
        autoGallery.schedule(timeTaks, 5000L, 5000L);

        //底部时间监听任务启动
        timeThread = new Thread() {
            public void run() {
                while (!isExit) {
                    try {
                        // Polls every 1.5 seconds. An interrupt from onDestroy only cuts the sleep
                        // short; the loop finishes that pass and then exits on isExit.
                        sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (timeTaks) {
                        // Example: onResume sets timeFlag false. On the next pass this branch sets
                        // timeCondition true and wakes a paused tick, then timeFlag goes back to
                        // true, so later passes do nothing until the next resume.
                        if (!timeFlag) {
                            timeTaks.timeCondition = true;
                            timeTaks.notifyAll();
                        }
                        timeFlag = true;
                    }
                }
            }
        };
        timeThread.start();

        initView();
        // The result arrives later in onTaskSuccess, so the gallery and dots stay empty until
        // then.
        getCityAdtask(session.getCityCode());

    }

    public void initView() {
        images_ga = (GuideGallery) findViewById(R.id.butler_page_adView);
        images_ga.setImageActivity(this);
        images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Bundle bundle = new Bundle();
                // With no ads loaded, a click does nothing.
                if (adInfoList == null || adInfoList.size() == 0) {
                } else {
                    // The gallery position is reduced modulo the ad count, so position 5 with 3
                    // ads opens ad 2.
                    String linkURL = adInfoList.get(position % adInfoList.size()).getLink_url();
                    if (linkURL != null && !"".equals(linkURL.trim())) {
                        // Each link is a prefix plus an id. replaceAll strips every occurrence of
                        // the prefix in the string, and links with an unknown prefix are ignored.
                        if (linkURL.startsWith("productId@", 0)) {
                            bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
                            bundle.putString("prodType", "1");
                            context.jumpTo(ProductInfoActivity.class, bundle);
                        } else if (linkURL.startsWith("traderId@", 0)) {
                            bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
                            context.jumpTo(TraderInfoActivity.class, bundle);
                        } else if (linkURL.startsWith("goodsId@", 0)) {
                            bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
                            context.jumpTo(CommunityGoodsDescActivity.class, bundle);
                        } else if (linkURL.startsWith("web@", 0)) {
                            bundle.putString("url", linkURL.replaceAll("web@", ""));
                            context.jumpTo(ADWebViewActivity.class, bundle);
                        } else if (linkURL.startsWith("cat@", 0)) {
                            // Only a link with exactly one '@' opens the product list, as cat@12
                            // gives category 12. A link with more parts is ignored.
                            String[] str = linkURL.split("@");
                            if (str.length == 2) {
                                Bundle data = new Bundle();
                                data.putString("categoryId", str[1]);
                                data.putString("prodType", "1");
                                context.jumpTo(ProductListActivity.class, data);
                            }
                        }
                    }
                }
            }
        });
        images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                if (adInfoList != null && !adInfoList.isEmpty() && adInfoList.size() > 0) {
                    // The item id, not the position, picks the dot; with 3 ads, id 7 selects dot
                    // 1.
                    int position = (int) (arg3 % adInfoList.size());
                    changePointView(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        pages = (LinearLayout) findViewById(R.id.pages_image);

        dotView = (RelativeLayout) findViewById(R.id.dot_view);
        dotView.setOnClickListener(this);
        downLoadView = (RelativeLayout) findViewById(R.id.download_view);
        downLoadView.setOnClickListener(this);
        bankView = (RelativeLayout) findViewById(R.id.bank_view);
        bankView.setOnClickListener(this);
        moneyView = (RelativeLayout) findViewById(R.id.money_view);
        moneyView.setOnClickListener(this);
    }

    //图标变化
    public void changePointView(int cur) {
        //得到上一个页卡
        View view = pages.getChildAt(positon);
        // 得到当前页卡
        View curView = pages.getChildAt(cur);
        // 做非空判断
        if (view != null && curView != null) {
            // The repaint and the update of positon happen only when both the old and the new dot
            // exist, so an out-of-range index leaves the dots unchanged.
            MyImageView pointView = (MyImageView) view;
            MyImageView curPointView = (MyImageView) curView;
            // 恢复原背景
            pointView.setBackground(R.drawable.white_point);
            // 改变当前背景
            curPointView.setBackground(R.drawable.red_point);
            positon = cur;
        }
    }


    /**
     * 获取广告图片
     *
     * @param cityCode
     */
    public void getCityAdtask(String cityCode) {
        showProgress();
        // Configures the task for the ad endpoint, with signing on and no session. Message code 8
        // is what onTaskSuccess checks to recognise this result.
        getAdImageTask.setMothed("ads/index");
        getAdImageTask.setRSA(false);
        getAdImageTask.setSign(true);
        getAdImageTask.setHasSession(false);
        getAdImageTask.setResultRSA(false);
        getAdImageTask.setMessageWhat(8);
        getAdImageTask.addParam("cityCode", session.getCityCode());
        getAdImageTask.addParam("posId", "004");
        // The showProgress call above is matched by hideProgress at the end of onTaskSuccess.
        TaskManager.getInstance().addTask(getAdImageTask);
    }

    @Override
    public void onTaskSuccess(final Message msg) {
        Bundle bundle = msg.getData();
        // Only the ad result is processed, but the progress indicator is hidden for any successful
        // task.
        if (msg.what == 8) {
            list = bundle.getParcelableArrayList("data");
            // An empty or missing result leaves the previous ads and dots in place, and the
            // adapter below is still rebuilt over them.
            if (list != null && list.size() > 0) {
                LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                FinalBitMapHelper.getInstance(context).getFinalBitmap();
                int i = 0;
                // Dots and ads are cleared together and rebuilt with one dot per ad, so dot
                // indexes line up with adInfoList indexes for changePointView.
                pages.removeAllViews();
                adInfoList.clear();
                for (AdInfo info : list) {
                    adInfoList.add(info);
                    //添加页卡
                    MyImageView image = new MyImageView(context, R.layout.my_image);
                    //添加默认页卡的颜色
                    image.setBackground(R.drawable.white_point);
                    //添加到容器
                    pages.addView(image, i);
                    i++;
                }
                // The first dot is marked red as the starting selection.
                MyImageView image = (MyImageView) pages.getChildAt(0);

                if (image != null) {
                    image.setBackground(R.drawable.red_point);
                }

                ImageView v1 = new ImageView(context);
                v1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                v1.setImageDrawable(context.getResources().getDrawable(R.drawable.default_user_image_h));
            }
            imageAdapter = new ImageAdapter(adInfoList, context);
            images_ga.setAdapter(imageAdapter);

        }
        hideProgress();
    }

    @Override
    public void onClick(View v) {
        // A click that FastDoubleClickUtil flags as a rapid repeat is dropped.
        if (!FastDoubleClickUtil.isFastDoubleClick()) {
            // Each tile opens a fixed web page. The bank tile also passes a title and uses
            // LeFunActivity instead of ButlerWebViewActivity.
            if (v == dotView) {
                Bundle d = new Bundle();
                d.putString("url", "http://wx.bank.example/weixinServer/beijmap/beijmap.html");
                jumpTo(ButlerWebViewActivity.class, d);
            } else if (v == downLoadView) {
                Bundle d = new Bundle();
                d.putString("url", "http://wx.bank.example/weixinServer/downLoad/downLoadApp.html");
                jumpTo(ButlerWebViewActivity.class, d);
            } else if (v == bankView) {
                Bundle d = new Bundle();
                d.putString("url", "https://ibank.bank.example/pwap");
                d.putString("title", "手机银行");
                jumpTo(LeFunActivity.class, d);
            } else if (v == moneyView) {
                Bundle d = new Bundle();
                d.putString("url", "http://wx.bank.example/weixinServer/wxHtml/product.html");
                jumpTo(ButlerWebViewActivity.class, d);
            }
        }
    }

    /**
     * 广告列表切换任务*
     */
    public class ImageTimerTask extends TimerTask {
        /**
         * Cleared by onPause; while it is false, each tick blocks before moving the gallery.
         */
        public volatile boolean timeCondition = true;

        @Override
        public void run() {
            // Holds the timer thread while auto-switching is paused. onPause clears timeCondition,
            // and only the watcher thread started in onCreate (or onDestroy) sets it back and calls notifyAll on
            // this same object, so the loop re-checks the flag after every wake-up.
            synchronized (this) {
                while (!timeCondition) {
                    try {
                        Thread.sleep(100);
                        wait();
                    } catch (InterruptedException e) {
                        // The interrupt status is cleared, and the loop keeps waiting until
                        // timeCondition is true.
                        Thread.interrupted();
                    }
                }
            }
            try {
                // Reads the selection on the timer thread and posts the next index, so a selection
                // of 4 gives pos 5. The actual move happens in autoGalleryHandler.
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
     * 广告页面自动切换  Hanlder
     */
    final Handler autoGalleryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Applies on the main thread the index computed on the timer thread.
                    images_ga.setSelection(msg.getData().getInt("pos"));
                    break;
                default:
                    break;
            }
        }
    };

}
