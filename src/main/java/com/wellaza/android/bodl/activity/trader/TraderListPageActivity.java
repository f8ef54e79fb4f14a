/*
 * Shows a paged list of traders fetched by GetTraderListTask and filtered by category, area or
 * business district, sort order, search text and four checkbox flags, all held as string fields.
 * Filter choices are applied through onClick (okBtn for the checkboxes) and onActivityResult,
 * which call refreshList to reload from page 0, while onLoadMoreAppear asks for the next page.
 * runTask copies the filter fields and the stored coordinates into the shared task and queues it.
 * Results come back through onTaskSuccess and onTaskError with what 203, and the loadingMore flag
 * tells an append from a replacement. A separate locate flow starts LocationProvider, waits on a
 * background thread through LocationRunnable, and mHandler shows the fix and stores it in session.
 */
package com.wellaza.android.bodl.activity.trader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.DoubleListDialogActivity;
import com.wellaza.android.bodl.adapter.TraderListAdapter;
import com.wellaza.android.bodl.data.TraderListItemInfo;
import com.wellaza.android.bodl.task.GetTraderListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.location.LocationInfo;
import com.wellaza.android.framework.common.location.LocationProvider;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;

public class TraderListPageActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Sets the title on every resume, before the base class resume runs.
     */
    protected void onResume() {
        this.setTitle("商家列表");
        super.onResume();
    }

    /**
     * Always the same object as this; it is assigned in onCreate and used where an inner class
     * needs the activity as a context.
     */
    private TraderListPageActivity mContext;
    private LifeHandler lifeHandler;
    /**
     * A single task instance is reused for every page request, and runTask sets its method, flags
     * and parameters again before each one.
     */
    private GetTraderListTask getTraderListTask;

    private ImageView searchBtn;
    private RelativeLayout categoryBtn;
    private RelativeLayout addsBtn;
    private RelativeLayout sortTypeBtn;

    private ListView traderListView; // 列表信息
    private LoadMoreFooterView footerView; // 加载更多
    private RelativeLayout noDataView; // 没有商家列表

    private RelativeLayout screenView; // 筛选视图
    private ImageView screenBtn; // 筛选按钮
    private TextView okBtn; // 筛选中确定按钮
    private TextView categoryTv;
    private TextView addsTv;
    private TextView sortTypeTv;
    private TextView locationAdds;
    private LinearLayout locationView;
    private CheckBox canGroupBox;
    private CheckBox canYCardBox;
    private CheckBox canPreBox;
    private CheckBox canCodePayBox;
    private TraderListAdapter adapter;

    /**
     * Zero-based page number sent as pageNum; it is incremented before a load-more request and
     * stepped back when that request fails.
     */
    private int page = 0;
    /**
     * True while a load-more request is outstanding; it blocks further load-more calls and tells
     * onTaskSuccess to append rows instead of replacing them.
     */
    private boolean loadingMore = false;

    /**
     * areaCode and busCode are kept exclusive: onActivityResult clears one whenever the other is
     * chosen.
     */
    private String areaCode = "";// 地区
    private String busCode = "";
    private String searchName = "";// 搜索内容
    private String classFlag = ""; // 子分类
    private String sortType = ""; // 排序方式
    /**
     * groupBuy, activity, yika and payCode hold "1" when their checkbox is checked and ""
     * otherwise; they only reach the server on the next refresh.
     */
    private String groupBuy = ""; // 是否团购商家
    private String activity = ""; // 是否有优惠
    private String yika = ""; // 是否支持y卡
    private String payCode = ""; // 是否闪付
    /**
     * Overwritten from session on every runTask call, with fixed defaults when nothing is stored,
     * and then passed on to the trader detail screen.
     */
    private String longitude = ""; // 经度
    private String latitude = ""; // 纬度
    /**
     * True while the filter panel is open; it suppresses the search button and list item clicks.
     */
    private boolean screenViewisVisible = false;
    private String className = ""; // 用户选择的分类名
    private String cityCode;
    private LocationProvider locationProvider;
    /**
     * Equals the msg.what value that LocationRunnable posts to mHandler.
     */
    private static final int LOCATION_FLAG = 1;

    /** 选择分类的结果标志 */
    public final static int CAT_RESULT = 1;
    /** 选择排序方式的结果标志 */
    public final static int SORT_RESULT = 2;
    /** 选择区域的结果标志 */
    public final static int AREA_RESULT = 3;
    /** 选择商圈的结果标志 */
    public final static int BUSI_RESULT = 4;
    /** 搜索的结果标志 */
    public final static int SEARCH_RESULT = 5;

    /**
     * onCreate
     * 
     * @param savedInstanceStat
     */
    @Override
    protected void onCreate(Bundle savedInstanceStat) {
        super.onCreate(savedInstanceStat);
        setContentView(R.layout.trader_list_page_activity);
        mContext = this;
        lifeHandler = new LifeHandler(this);
        // The task reports back through lifeHandler, which is bound to this activity.
        getTraderListTask = new GetTraderListTask(lifeHandler, mContext);
        // The footer and adapter must exist before initView, which binds both to the list view.
        footerView = new LoadMoreFooterView(this);
        adapter = new TraderListAdapter(mContext);
        // The provider created here is started by the locate click and stopped both in mHandler
        // and in onDestroy.
        locationProvider = new LocationProvider(this);
        cityCode = session.getCityCode();
        initView();
        // Runs after initView because the result callbacks write to the views it looks up.
        refreshList();
    }

    /** 视图初始化 **/
    public void initView() {
        ImageView nel_title_back = (ImageView) findViewById(R.id.nel_title_back);
        nel_title_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        searchBtn = (ImageView) findViewById(R.id.trader_list_search);
        searchBtn.setOnClickListener(this);

        categoryBtn = (RelativeLayout) findViewById(R.id.trader_list_use_category);
        categoryBtn.setOnClickListener(this);

        addsBtn = (RelativeLayout) findViewById(R.id.trader_list_adds);
        addsBtn.setOnClickListener(this);

        sortTypeBtn = (RelativeLayout) findViewById(R.id.trader_list_use_sortType);
        sortTypeBtn.setOnClickListener(this);

        categoryTv = (TextView) findViewById(R.id.trader_list_category_tv);
        addsTv = (TextView) findViewById(R.id.trader_list_adds_tv);
        sortTypeTv = (TextView) findViewById(R.id.trader_list_sortType_tv);

        locationView = (LinearLayout) findViewById(R.id.trader_list_loc_ly);
        locationView.setOnClickListener(this);
        locationAdds = (TextView) findViewById(R.id.trader_list_loc_tv);
        // Shows the last stored address until a new location fix replaces it.
        String adds = session.getPersistUserData("address");
        locationAdds.setText(adds);

        traderListView = (ListView) findViewById(R.id.trader_list);

        // 底部刷新初始化
        footerView.getFooterView().setBackgroundResource(R.drawable.blank);
        // The footer stays hidden until a first page comes back full.
        footerView.bind(traderListView);
        footerView.hide();
        traderListView.setAdapter(adapter);
        traderListView.setOnItemClickListener(onItemClickListener);
        screenBtn = (ImageView) findViewById(R.id.trader_screening_btn);
        screenBtn.setOnClickListener(this);

        screenView = (RelativeLayout) findViewById(R.id.trader_screening_view);

        okBtn = (TextView) findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(this);
        canGroupBox = (CheckBox) findViewById(R.id.can_group); // 是否可团购
        // Checking a box only changes the field; the list reloads when okBtn is pressed.
        canGroupBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            groupBuy = "1";
                        } else {
                            groupBuy = "";
                        }
                    }
                });

        canYCardBox = (CheckBox) findViewById(R.id.y_card);

        canYCardBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            yika = "1";
                        } else {
                            yika = "";
                        }
                    }
                });
        canPreBox = (CheckBox) findViewById(R.id.can_pre);

        // Writes the string field named activity, not the activity object.
        canPreBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            activity = "1";
                        } else {
                            activity = "";
                        }
                    }
                });
        canCodePayBox = (CheckBox) findViewById(R.id.can_code);
        canCodePayBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            payCode = "1";
                        } else {
                            payCode = "";
                        }
                    }
                });
        noDataView = (RelativeLayout) findViewById(R.id.trader_no_list);

    }

    /**
     * Full reload from page 0, replacing the current rows.
     */
    private void refreshList() {
        refreshList(false);
    }

    @Override
    public void onLoadMoreAppear(View view) {
        super.onLoadMoreAppear(view);
        refreshList(true);
    }

    /**
     * Does nothing while the task is running. A load-more call is also ignored while another is
     * pending; otherwise it raises page, for example from 0 to 1, and queues the request. A full
     * reload shows progress and resets page to 0.
     */
    private void refreshList(boolean loadMore) {
        if (isTaskRunning())
            return;
        if (loadMore) {
            if (loadingMore)
                return;
            // page is raised before runTask because runTask sends this.page as pageNum, not its
            // argument.
            page++;
            runTask(Integer.toString(page));
            loadingMore = true;
        } else {
            // Progress is shown only for a full reload; onTaskSuccess hides it.
            super.showProgress();
            page = 0;
            runTask(Integer.toString(page));
        }
    }

    private void runTask(String page) {
        getTraderListTask.setMothed("trader/getTraderList");
        getTraderListTask.setRSA(false);
        getTraderListTask.setSign(true);
        getTraderListTask.setHasSession(false);
        getTraderListTask.setResultRSA(false);
        // 203 is the message code that onTaskSuccess and onTaskError check before acting.
        getTraderListTask.setMessageWhat(203);

        getTraderListTask.addParam("cityCode", session.getCityCode()); // 城市编号
        // Coordinates come from session; when a value is null or empty, the fixed default
        // coordinates are sent in its place.
        longitude = session.getPersistUserData("longitude");
        longitude = (longitude == null || "".equals(longitude)) ? "121.651293" // 经度
                : longitude;
        latitude = session.getPersistUserData("latitude");
        latitude = (latitude == null || "".equals(latitude)) ? "38.927676"
                : latitude; // 纬度
        getTraderListTask.addParam("longitude", longitude);
        getTraderListTask.addParam("latitude", latitude);

        // Null filters are sent as empty strings, so every parameter is always present.
        getTraderListTask.addParam("name",
                searchName == null ? "" : searchName);// 搜索的内容
        getTraderListTask.addParam("areaCode", areaCode == null ? "" : areaCode); // 地区编码
        getTraderListTask.addParam("busCode", busCode == null ? "" : busCode);
        getTraderListTask.addParam("classId", classFlag == null ? "" : classFlag);// 分类标识
        getTraderListTask
                .addParam("sortType", sortType == null ? "" : sortType); // 排序方式
        getTraderListTask.addParam("groupBuy", groupBuy == null ? "" : groupBuy); // 团购标识
        getTraderListTask
                .addParam("activity", activity == null ? "" : activity); // 是否有优惠
        getTraderListTask.addParam("yika", yika == null ? "" : yika); // 是否Y卡
        getTraderListTask.addParam("payCode", payCode == null ? "" : payCode);// 是否是闪付

        // 页面
        getTraderListTask.addParam("pageSize", "10");
        // The page size of 10 must match the "10" that onTaskSuccess uses to decide whether more
        // pages may follow.
        getTraderListTask.addParam("pageNum", Integer.toString(this.page));

        // Queued through TaskManager; isTaskRunning in refreshList keeps a second request from
        // being queued while this one runs.
        TaskManager.getInstance().addTask(getTraderListTask);
    }

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle b = msg.getData();
        if (msg.what == 203) {
            ArrayList<TraderListItemInfo> items = b
                    .getParcelableArrayList("data");
            // A load-more result only clears the flag and keeps the existing rows, so the new rows
            // are appended below them.
            if (loadingMore) {
                loadingMore = false;
            } else {
                // An empty first page shows the no-data view and returns early, leaving the footer
                // and the adapter as they were.
                if (items == null || items.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                    traderListView.setVisibility(View.GONE);
                    super.hideProgress();
                    return;
                }
                // A new first page replaces the old rows and returns the list to the top.
                adapter.clear();
                traderListView.scrollTo(0, 0);
            }
            // A page with fewer than 10 rows is taken as the last one and hides the footer. For
            // example, with 23 traders, pages 0 and 1 return 10 rows each and keep the footer, and
            // page 2 returns 3 rows and hides it.
            if ((items != null)
                    && (items.size() < Integer.parseInt("10"))) {
                footerView.hide();
            } else {
                footerView.show();
            }
            adapter.addAll(items);
            traderListView.setFocusable(true);
            traderListView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            super.hideProgress();
        }
    }

    @Override
    public void onTaskError(Message msg) {
        super.onTaskError(msg);
        if (msg.what == 203) {
            // If the first page fails, the list is emptied and the no-data view is shown. If a
            // load-more fails, the rows already shown stay, the page steps back and the toast appears.
            if (!loadingMore) {
                adapter.clear();
                footerView.hide();
                traderListView.setFocusable(false);
                traderListView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                loadingMore = false;
                // Stepping back means the next load-more asks for the same pageNum again.
                page--;
                MyToast.getToast(this, "没有更多了").show();
            }
        }
    }

    /**
     * on destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location listener in case a locate request is still running when the screen
        // closes.
        locationProvider.stopListener();
    }

    /**
     * on click event
     */
    @Override
    public void onClick(View v) {
        // A second click that follows too quickly is ignored for every button handled here.
        if (FastDoubleClickUtil.isFastDoubleClick())
            return;
        if (v == searchBtn) {
            // Search does not open while the filter panel is showing.
            if(!screenViewisVisible){
                Bundle data = new Bundle();
                data.putString("searchFlag", "traderSearch"); // 获取商家
                jumpToForResult(TraderSearchActivity.class, data, SEARCH_RESULT);
            }
        } else if (v == categoryBtn) {
            showListDialog(1); // 显示分类列表
        } else if (v == addsBtn) {
            // The area picker is started with AREA_RESULT; the result is handled in
            // onActivityResult.
            jumpToForResult(DoubleListDialogActivity.class, AREA_RESULT);
        } else if (v == sortTypeBtn) {
            showListDialog(3);
        } else if (v == locationView) {
            // Starts the provider, then a background thread that waits in location() and posts the
            // fix to mHandler.
            locationAdds.setText("正在定位。。。");
            locationProvider.startLocation();
            new Thread(new LocationRunnable(this)).start();
        } else if (v == screenBtn) {
            // Opening the panel does not reload; the list refreshes only when okBtn closes it.
            screenView.setVisibility(View.VISIBLE);
            screenViewisVisible = true;
        } else if (v == okBtn) {
            screenView.setVisibility(View.GONE);
            screenViewisVisible = false;
            refreshList();
        }
    }

    // 弹出列表框
    private void showListDialog(int i) {
        // Type 1 asks for categories and returns under CAT_RESULT; any other type, here 3, asks
        // for sort orders under SORT_RESULT.
        if (i == 1) {
            Bundle data = new Bundle();
            data.putInt("type", i);
            jumpToForResult(TraderDialogListActivity.class, data, CAT_RESULT);
        } else {
            Bundle data = new Bundle();
            data.putInt("type", i);
            jumpToForResult(TraderDialogListActivity.class, data, SORT_RESULT);
        }
    }

    /***
     * 回调
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Branches on resultCode, not requestCode, so each child screen has to finish with one of
        // the constants above. Any other code, including a cancel, matches no branch and changes
        // nothing. BUSI_RESULT is never used as a request code here; it is only matched as a
        // result.
        if (resultCode == CAT_RESULT) {
            // A matching result code requires data with extras, because getExtras is read without
            // a check.
            Bundle dataBundle = data.getExtras();
            this.classFlag = (String) dataBundle.get("cId"); // 子分类标识
            this.className = (String) dataBundle.get("cName"); // 分类名称

            // An empty or null category id means all categories, so the default label is shown
            // instead of the returned name.
            if (this.classFlag == null || "".equals(classFlag)) {
                this.categoryTv.setText("全部分类");
            } else {
                this.categoryTv.setText(className);
            }
            refreshList();
        } else if (resultCode == AREA_RESULT) {
            Object msgObj = data.getExtras().get("msg");
            areaCode = (String) msgObj;
            // Choosing an area drops any business district filter.
            busCode = "";

            if (areaCode == null || "".equals(areaCode)) {
                this.addsTv.setText("全部地区");
            } else {
                // The label shows the area name looked up in session from the returned code.
                String areaName = session.getAreaNameByCode(areaCode);
                this.addsTv.setText(areaName);
            }
            refreshList();
        }
        else if (resultCode == BUSI_RESULT) {
            Object msgObj = data.getExtras().get("msg");
            busCode = (String) msgObj;
            // Choosing a business district drops any area filter.
            areaCode = "";

            if (busCode == null || "".equals(busCode)) {
                this.addsTv.setText("全部地区");
            } else {
                String busiName = session.getBusiNameByCode(busCode);
                this.addsTv.setText(busiName);
            }
            refreshList();
        }
        else if (resultCode == SORT_RESULT) {
            Bundle dataBundle = data.getExtras();
            this.sortType = (String) dataBundle.get("sortType"); // 排序方式
            String sortTypeName = (String) dataBundle.get("sortTypeName"); // 排序方式名称

            // An empty sort type falls back to the default sort label and ignores sortTypeName.
            if (sortType == null || "".equals(sortType)) {
                sortTypeTv.setText("默认排序");
            } else {
                sortTypeTv.setText(sortTypeName);
            }
            // 刷新列表
            refreshList();
        }
        else if(resultCode==SEARCH_RESULT){
            // A new search clears the category, area, business district and sort filters and
            // resets their labels to the defaults.
            searchName=(String) data.getExtras().get("searchName");
            classFlag = "";
            areaCode = "";
            busCode = "";
            sortType = "";
            categoryTv.setText("全部分类");
            addsTv.setText("全部地区");
            sortTypeTv.setText("默认排序");
            // The checkbox flags are not reset, so they still apply to the search request.
            refreshList();
        }
    }

    /**
     * location action
     * 
     * @return
     */
    final LocationInfo.SItude location() {
        LocationInfo.SItude itude;
        // Calls getLocation repeatedly, with no pause or time limit, until getResult reports true,
        // and returns the value read on that pass. LocationRunnable calls it on its own thread, so
        // the loop does not hold the UI thread.
        while (true) {
            itude = locationProvider.getLocation();
            if (locationProvider.getResult()) {
                break;
            }
        }
        return itude;
    }

 // 列表点击事件
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
            // Rows cannot be opened while the filter panel is showing.
            if (screenViewisVisible)
                return;
            // Positions that have no item do nothing.
            if (parent.getItemAtPosition(pos) != null) {
                TraderListItemInfo vo = (TraderListItemInfo) parent.getItemAtPosition(pos);
                Bundle data = new Bundle();
                data.putString("traderId", vo.getTraderId());
                // Passes the coordinates from the last runTask call, which may be the defaults.
                data.putString("longitude", longitude);
                data.putString("latitude", latitude);
                jumpTo(TraderInfoDescActivity.class, data);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOCATION_FLAG: {// 定位结束
                    // The listener is stopped as soon as a result arrives, whether the fix is
                    // usable or not.
                    locationProvider.stopListener();
                    Object itudeMsg = msg.obj;
                    if (itudeMsg!= null) {
                        LocationInfo.SItude itude = (LocationInfo.SItude) itudeMsg;
                        String cityName = itude.city;
                        // A fix without a city restores the stored address text and stops here
                        // without changing session.
                        if (cityName == null) {
                            String adds = session.getPersistUserData("address");
                            locationAdds.setText(adds);
                            MyToast.getToast(mContext, "定位失败！").show();
                            break;
                        }

                        // The last character of the city name is dropped before the lookup; for
                        // example, a three-character name is looked up by its first two.
                        cityName = cityName.substring(0,cityName.length() - 1);
                        // The local cityCode shadows the field of the same name.
                        String cityCode = session.getSupportCityMap(cityName); // 获取对应的城市编码
                        // The new address is shown even when the city turns out to be unsupported.
                        locationAdds.setText(itude.address);
                        if (cityCode== null || "".equals(cityCode)) {
                            MyToast.getToast(mContext, "暂不支持当前城市！").show();
                            // For an unsupported city, defaults are written only when one of the
                            // five stored values is missing; otherwise the stored location is left
                            // as it was.
                            if (session.getPersistUserData("latitude") == null
                                    || session.getPersistUserData("longitude") == null
                                    || session.getPersistUserData("address") == null
                                    || session.getCityCode() == null
                                    || session.getCityName() == null) {
                                setDefultLocationInfo();
                            }
                            break;
                        }
                        // When the city changes, the coordinates, address, city code and city name
                        // are all stored; within the same city only the coordinates and address
                        // are updated.
                        if (!cityCode.equals(session.getCityCode())) {
                            session.setPersistUserData("latitude", Double.toString(itude.latitude)); // 存储位置
                            session.setPersistUserData("longitude", Double.toString(itude.longitude));
                            session.setPersistUserData("address", itude.address);
                            session.saveCityCode(cityCode); // 存储城市编码
                            session.saveCityName(cityName); // 存储城市名
                            // Nothing here reloads the list; the new coordinates are read from
                            // session by the next runTask.
                            session.save(); // 存文件
                        } else {
                            session.setPersistUserData("latitude", Double.toString(itude.latitude)); // 存储位置
                            session.setPersistUserData("longitude", Double.toString(itude.longitude));
                            session.setPersistUserData("address", itude.address);
                            session.save(); // 存文件
                        }
                    }
                }
            }
        }
    };

}
