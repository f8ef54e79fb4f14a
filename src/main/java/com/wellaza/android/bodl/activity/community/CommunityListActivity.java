/*
 * Shows a paged, filterable list of community-mall goods in two switchable layouts: a ListView of
 * small rows and a ScrollView holding one big-picture view. It also lets the user add goods to a
 * cart that is kept as a string in the session. onCreate reads the filters passed in, then
 * refreshList queues a list request whose reply reaches onTaskSuccess with what 89 and fills both
 * layouts. Adding a good runs rushCatTask, then isSelf (reply what 91), then rushCat, which
 * rewrites the cart string and badge, and Anim, which flies the good's image to the cart icon.
 * Filter pickers report back through onActivityResult, which reloads from page 0.
 */
package com.wellaza.android.bodl.activity.community;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.mall.MallDoubleListDialogActivity;
import com.wellaza.android.bodl.activity.mall.MallListDialogActivity;
import com.wellaza.android.bodl.adapter.CommunityGoodsListAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.table.MallCatagory;
import com.wellaza.android.bodl.task.GetCommunityGoodsListTask;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.view.CommunityListBigView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class CommunityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** --------------------顶部筛选条件返回参数数量定义 ---------------------- **/
	/*** --------------------分类条件返回参数----------------------- **/
	public static final int CAT_RESULT = 1;
	/*** --------------------排序条件返回参数----------------------- **/
	public static final int SORT_RESULT = 2;
	/*** --------------------品牌条件返回参数----------------------- **/
	public static final int BRAND_RESULT = 3;
	/*** --------------------商品列表顶部搜索栏返回参数----------------------- **/
	public static final int SEARCH_RESULT = 4;

	CommunityListActivity mContext;

	LifeHandler lifeHandler;
	private ListView dataList;
	private RelativeLayout noDataView;

	private LoadMoreFooterView footerView;
	/**
	 * True while a next-page request is pending; onTaskSuccess clears it and uses it to append
	 * rows instead of replacing them.
	 */
	private boolean loadingMore = false;
	/**
	 * Zero-based page index sent as pageNum; a full refresh resets it to 0 and each load-more
	 * increments it before the request is queued.
	 */
	private int page = 0;

	private CommunityGoodsListAdapter adapter;

	private TextView catNum, smallSearchTv;
	private ImageView goBack,catBtn, searchBtn,bigAndSmallBtn,smallSearchCloseBtn;
	private RelativeLayout classBtn, brandBtn, sortBtn,smallSearchBar;

	private TextView titleText, mall_class_name, mall_brand_name, mall_sort_name;

    private LinearLayout bigListView;
	private ScrollView bigListScroll;
	
	GetCommunityGoodsListTask getCommunityGoodsListTask;
	GetIsSelfTask getIsSelfTask;
	CommunityGoodsInfo addGood;

	/**
	 * Filter values sent with every list request; they start empty and are replaced from the
	 * launching Intent or from the pickers.
	 */
	String catId = "";
	String catagoryLevel = "";
	String traderId = "";
	String goodsName = "";
	String pointId = "";
	String goodsIds = "";
	String traderName = "";

	/**
	 * Cart parsed from the session string: trader key to a map of goods id to count, with counts
	 * held as decimal strings. onStart and rushCat rebuild it from the session each time.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();

	/**
	 * Written when the delivery-check reply arrives; rushCatTask returns whatever it holds at call
	 * time, because the reply for the current good comes later in onTaskSuccess.
	 */
	public boolean canAdd = false;
	private View clickedView; // 被点击的视图，用于执行动画
	private ViewGroup anim_mask_layout;// 动画层
	
	private String catName = "全部分类";
	private ArrayList<CommunityGoodsInfo> bigList = new ArrayList<CommunityGoodsInfo>();
	private int width;

	/**
	 * True while the small-row ListView is shown and false while the big-picture ScrollView is
	 * shown; starts false.
	 */
	private boolean showSamll = false;

	private CommunityGoodsInfo item;

	private String brandId = "";
	private String brandName = "";

	/**
	 * Sort code sent as sortType; "2" goes with the default-sort label, and an incoming catId of
	 * "all" switches it to "1".
	 */
	private String sortType = "2";
	private String sortName = "默认排序";
	private FinalDb liane_mall;

	@Override
	protected void onResume() {
		setTitle("商品列表");
		super.onResume();
		// Sets the session's "loadCat" flag to true; onCreate sets it to false.
		session.setIsLoad("loadCat", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_list_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getCommunityGoodsListTask = new GetCommunityGoodsListTask(lifeHandler, CommunityListActivity.this);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, CommunityListActivity.this);
		footerView = new LoadMoreFooterView(this);
		adapter = new CommunityGoodsListAdapter(CommunityListActivity.this);
		session.setIsLoad("loadCat", false);
		
		Bundle data = getIntent().getExtras();
		// The pickup point id is read from the session and sent with both the list request and the
		// delivery check.
		pointId = session.getPointId();
		// 读取跳转时传入的筛选条件
		if (data != null) {
			catId = data.getString("catId");
			catagoryLevel = data.getString("catagoryLevel");
			traderId = data.getString("traderId");
			traderName = data.getString("traderName");
			goodsName = data.getString("goodsName");
			// 未传入商品name时置为空
			if (goodsName == null) {
				goodsName = "";
			}
			// A catId of "all" means no category filter, and the list then opens sorted by largest
			// discount ("1").
			if ("all".equals(catId)) {
				catId = "";
				sortType = "1";
				sortName = "折扣最大";
			}
			// 如果catId不为空，匹配数据库根据catId获取catName
			if (catId != null && !"".equals(catId)) {
				liane_mall = FinalDb.create(this, "liane_mall.db");
				List<MallCatagory> tempList = liane_mall.findAllByWhere(MallCatagory.class,
						"catId=\"" + catId.replace("\"", "\"\"") + "\"");
				if (tempList != null && tempList.size() > 0) {
					for (MallCatagory vo : tempList) {
						catName = vo.getCatName();
					}
				}
			}
		}
		catMap.clear();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Screen width in pixels, passed on to CommunityListBigView to size the big-picture
		// layout.
		width = mDisplay.getWidth();
		initView();
		// initView must run first, because refreshList and onTaskSuccess use the views it looks
		// up.
		refreshList();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStart() {
		super.onStart();
		// A trader name passed in replaces the default title.
		if (!"".equals(traderName) && traderName != null) {
			titleText.setText(traderName);
		} else {
			titleText.setText("商品列表");
		}
		// 统计购物车中的商品总数
		String catString = session.getMallCat("mallCat");
		catMap.clear();
		if (!"".equals(catString) && catString != null) {
			String[] traderdata = catString.split(",");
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
		// Sums every count across all traders for the cart badge; with the example above num is 5.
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
		String numStr = com.wellaza.android.framework.utils.StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}

	/*
	 * 初始化
	 */
	public void initView() {
		goBack = (ImageView) findViewById(R.id.community_list_title_back);
		goBack.setOnClickListener(this);
		catBtn = (ImageView) findViewById(R.id.community_list_title_cat_image);
		catBtn.setOnClickListener(this);
		catNum = (TextView) findViewById(R.id.community_list_num_text);
		searchBtn = (ImageView) findViewById(R.id.comm_list_search);
		searchBtn.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.community_list_title_text);
		classBtn = (RelativeLayout) findViewById(R.id.mall_class);
		classBtn.setOnClickListener(this);
		mall_class_name = (TextView) findViewById(R.id.mall_class_name);
		mall_class_name.setText(catName);
		brandBtn = (RelativeLayout) findViewById(R.id.mall_brand);
		brandBtn.setOnClickListener(this);
		mall_brand_name = (TextView) findViewById(R.id.mall_brand_name);
		sortBtn = (RelativeLayout) findViewById(R.id.mall_sort);
		sortBtn.setOnClickListener(this);
		mall_sort_name = (TextView) findViewById(R.id.mall_sort_name);
		mall_sort_name.setText(sortName);
		dataList = (ListView) findViewById(R.id.community_list_home_list);
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(dataList);
		footerView.hide();
		dataList.setAdapter(adapter);
		dataList.setOnItemClickListener(this);
		noDataView = (RelativeLayout) findViewById(R.id.no_list);
		smallSearchBar = (RelativeLayout) findViewById(R.id.search_small_bar);
		smallSearchBar.setOnClickListener(this);
		smallSearchTv = (TextView) findViewById(R.id.search_small_bar_tv);
		if (!(goodsName == null || "".equals(goodsName))) {
			smallSearchTv.setText(goodsName);
			smallSearchBar.setVisibility(View.VISIBLE);
		} else {
			smallSearchBar.setVisibility(View.GONE);
		}
		
		smallSearchCloseBtn = (ImageView) findViewById(R.id.search_small_bar_close_btn);
		smallSearchCloseBtn.setOnClickListener(this);
		bigAndSmallBtn = (ImageView) findViewById(R.id.prom_go_big_small_icon);
		bigAndSmallBtn.setOnClickListener(this);
		bigListView = (LinearLayout) findViewById(R.id.big_pro_list_view);
		bigListScroll = (ScrollView) findViewById(R.id.big_image_scroll);
		bigListScroll.setOnTouchListener(new TouchListenerImpl());

	}

	/**
	 * Stores the tapped view and its tagged good for use when the delivery-check reply comes back,
	 * then starts that check.
	 */
	public boolean rushCatTask(View view) {
		// 点击的商品
		addGood = (CommunityGoodsInfo) view.getTag();
		clickedView = view;
		isSelf(addGood);
		return canAdd;
	}

	/**
	 * Adds one unit of info to the cart. It re-reads the session string, increments or creates the
	 * entry, writes the whole string back and refreshes the badge. It returns false only when the
	 * count is already 999 or more.
	 */
	public boolean rushCat(CommunityGoodsInfo info) {

		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		String triderId;
		String goodId;
		if (!"".equals(catStr) && catStr != null) {
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		// The cart is keyed by the good's trader name, not its trader id.
		triderId = info.getTraderName();
		goodId = info.getGoodsId();
		if (catMap.containsKey(triderId)) {
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				// The count is capped at 999. At 999 the cart is left unchanged and a toast is
				// shown; below that the stored string goes up by one, for example "998" to "999".
				if (velNum >= 999) {
					MyToast.getToast(mContext, "数量不能超过999").show();
					return false;
				} else {
					int velNumNow = velNum + 1;
					String velNow = String.valueOf(velNumNow);
					goodsMap.put(goodId, velNow);
					catMap.put(triderId, goodsMap);
				}
			} else {
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		} else {
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		// Re-serializes the cart in the same format it was parsed from while re-totalling the
		// badge. For example, {t1:{g1:"2"}} becomes "t1@g1=2#,". Key order follows HashMap
		// iteration order.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey + "=" + goodVal + "#";

			}
			catForSession = catForSession + traderkey + "@" + catgoodsStrForSession + ",";
		}
		// The session copy is the source of truth; onStart and the next rushCat both read it back.
		session.setMallCat("mallCat", catForSession);
		String numStr = com.wellaza.android.framework.utils.StringUtil.catNumLimit(num);
		catNum.setText(numStr);
		return true;
	}

	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	/**
	 * Does nothing while a task is running. A load-more also waits for loadingMore to clear, so a
	 * repeated scroll-to-bottom cannot queue the same page twice.
	 */
	private void refreshList(boolean more) {
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					page++;
					runTask(Integer.toString(page));
					loadingMore = true;
				}
			} else {
				// Only a full refresh shows the progress dialog and restarts at page 0; a
				// load-more fetches silently.
				super.showProgress();
				page = 0;
				runTask(Integer.toString(page));
			}
		}
	}

	private void runTask(String pageNum) {
		// The request's pageNum is taken from the page field, and every filter field is sent as it
		// stands at queue time.
		getCommunityGoodsListTask.setMothed("communityMall/getGoodsList");
		getCommunityGoodsListTask.setRSA(false);
		getCommunityGoodsListTask.setSign(true);
		getCommunityGoodsListTask.setHasSession(false);
		getCommunityGoodsListTask.setResultRSA(false);
		// Reply code 89 routes the result to the list branch of onTaskSuccess.
		getCommunityGoodsListTask.setMessageWhat(89);
		getCommunityGoodsListTask.addParam("cityCode", session.getCityCode());
		getCommunityGoodsListTask.addParam("catId", catId);
		getCommunityGoodsListTask.addParam("catagoryLevel", catagoryLevel);
		getCommunityGoodsListTask.addParam("traderId", traderId);
		getCommunityGoodsListTask.addParam("goodsName", goodsName);
		getCommunityGoodsListTask.addParam("brandId", brandId);
		getCommunityGoodsListTask.addParam("sortType", sortType);
		getCommunityGoodsListTask.addParam("pointId", pointId);
		// A page size of 10 is what onTaskSuccess compares against to decide whether more pages
		// may exist.
		getCommunityGoodsListTask.addParam("pageSize", "10");
		getCommunityGoodsListTask.addParam("pageNum", Integer.toString(page));
		getCommunityGoodsListTask.addParam("goodsIds", goodsIds);
		TaskManager.getInstance().addTask(getCommunityGoodsListTask);

	}
	
	/**
	 * Asks the server whether the good can be delivered to the current pickup point; the reply
	 * arrives as what 91 and hides the progress dialog shown here.
	 */
	public void isSelf(CommunityGoodsInfo info) {
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		getIsSelfTask.setMessageWhat(91);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getIsSelfTask);

	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 89) {
			ArrayList<CommunityGoodsInfo> list = bundle.getParcelableArrayList("data");
			noDataView.setVisibility(View.GONE);
			// A load-more reply only clears the flag and then appends. A first-page reply replaces
			// both layouts, or shows the no-data view and stops when the list is null or empty.
			if (loadingMore) {
				loadingMore = false;
			} else {
				if (null == list || 0 == list.size()) {
					noDataView.setVisibility(View.VISIBLE);
					dataList.setVisibility(View.GONE);
					adapter.clear();
					bigListView.removeAllViews();
					footerView.hide();
					super.hideProgress();
                    return;
                }
                adapter.clear();
                bigList.clear();
                dataList.scrollTo(0, 0);
                // The small list is made visible again only in small-row mode, so the big-picture
                // layout stays in front otherwise.
                if (showSamll) {
                    dataList.setVisibility(View.VISIBLE);
                }
				}
				
				// A page with fewer than 10 goods is taken as the last, so the load-more footer is
				// hidden; a full page keeps it shown.
				if (null != list && list.size() < Integer.parseInt("10")) {
					footerView.hide();
				} else {
					footerView.show();
				}
				adapter.addAll(list);
				dataList.setFocusable(true);
				bigListView.removeAllViews();

				// bigList accumulates every page loaded so far, and the big-picture view is
				// rebuilt from all of it on each reply rather than appended to.
				bigList.addAll(list);
				CommunityListBigView item = new CommunityListBigView(mContext, bigList, width);
				bigListView.addView(item);
				super.hideProgress();
		} else if (msg.what == 91) {
			String status = bundle.getString("data");
			// Status "1" means the good is deliverable: it is added to the cart, and the
			// fly-to-cart animation and toast run only when rushCat accepted it.
			if ("1".endsWith(status)) {
				canAdd = rushCat(addGood);
				if (canAdd) {
					Anim(clickedView);
					Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
				}
			} else if ("0".endsWith(status)) {
				// Status "0" means the good cannot be delivered to the chosen community; canAdd is
				// cleared and the cart is not touched.
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			}
			super.hideProgress();
		}
	}

	// ---------------顶部筛选项字段获取(分类,品牌,排序)---------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode. The picker screens must finish with these
		// constants as the result code. A cancelled picker (RESULT_CANCELED, 0) changes nothing,
		// but a cancelled search reloads the goods that opening it cleared.
		if (resultCode == CAT_RESULT) {
			Bundle dataBundle = data.getExtras();
			catName = (String) dataBundle.get("catagoryName");
			catId = (String) dataBundle.get("catagoryId");
			catagoryLevel = (String) dataBundle.get("catagoryLevel");
			// An empty or missing category id shows the all-categories label instead of the
			// returned name.
			if (catId != null && !"".equals(catId)) {
				mall_class_name.setText(catName);
			} else {
				mall_class_name.setText("全部分类");
			}
			refreshList();
		} else if (resultCode == BRAND_RESULT) {
			Bundle dataBundle = data.getExtras();
			brandId = (String) dataBundle.get("brandId");
			brandName = (String) dataBundle.get("brandName");
			if (brandId != null && !"".equals(brandId)) {
				mall_brand_name.setText(brandName);
			} else {
				mall_brand_name.setText("全部品牌");
			}
			refreshList();
		} else if (resultCode == SORT_RESULT) {
			Bundle dataBundle = data.getExtras();
			sortType = (String) dataBundle.get("sortType");
			sortName = (String) dataBundle.get("sortName");
			if (sortType != null && !"".equals(sortType)) {
				mall_sort_name.setText(sortName);
			} else {
				mall_sort_name.setText("默认排序");
			}
			refreshList();
		} else if (resultCode == SEARCH_RESULT) {
			goodsName = (String) data.getExtras().get("goodsName");
			smallSearchTv.setText("当前搜索：" + goodsName);
			smallSearchBar.setVisibility(View.VISIBLE);
			refreshList();
		} else if (requestCode == SEARCH_RESULT) {
			refreshList();
		}

	}

	@Override
	public void onClick(View view) {
		// Taps that follow too quickly after the previous one are ignored for every control.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (view == goBack) {
				mContext.finish();
			} else if (view == searchBtn) {
				// Both layouts are emptied before the search screen opens; a search result or a
				// cancel then reloads them.
				adapter.clear();
				bigListView.removeAllViews();
				Bundle data = new Bundle();
				data.putString("searchFlag", "commSearch");
				data.putString("searchType", "2");
				jumpToForResult(CommunitySearchActivity.class, data, SEARCH_RESULT);
			} else if (view == catBtn) {
				jumpTo(CommunityCatActivity.class);
			} else if (view == classBtn) {
				Bundle data = new Bundle();
				// The category picker receives the current brand filter, and the brand picker
				// below receives the current category.
				data.putString("brandId", brandId);
				jumpToForResult(MallDoubleListDialogActivity.class, data, CAT_RESULT);
			} else if (view == brandBtn) {
				Bundle data = new Bundle();
				data.putString("catagoryId", this.catId);
				data.putInt("type", 2);
				jumpToForResult(MallListDialogActivity.class, data, BRAND_RESULT);
			} else if (view == sortBtn) {
				Bundle data = new Bundle();
				data.putInt("type", 3);
				jumpToForResult(MallListDialogActivity.class, data, SORT_RESULT);
			} else if (view == smallSearchBar) {
				adapter.clear();
				bigListView.removeAllViews();
				Bundle data = new Bundle();
				data.putString("searchFlag", "commSearch");
				data.putString("searchType", "2");
				jumpToForResult(CommunitySearchActivity.class, data, SEARCH_RESULT);
			}else if(view == smallSearchCloseBtn){
				// Only hides the search bar; goodsName keeps its value and is still sent with
				// later requests.
				smallSearchBar.setVisibility(View.GONE);
			}else if (view == bigAndSmallBtn) {
				// Toggles between the big-picture ScrollView and the small-row ListView and swaps
				// the icon to offer the other mode.
				if (showSamll == true) {
					bigListScroll.setVisibility(View.VISIBLE);
					dataList.setVisibility(View.GONE);
					showSamll = false;
					bigAndSmallBtn.setImageDrawable(getResources().getDrawable(R.drawable.mail_smallpic));
				} else if (showSamll == false) {
					bigListScroll.setVisibility(View.GONE);
					dataList.setVisibility(View.VISIBLE);
					showSamll = true;
					bigAndSmallBtn.setImageDrawable(getResources().getDrawable(R.drawable.mail_bigpic));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == dataList) {
			// Rows with no backing item are ignored; otherwise the goods id opens the detail
			// screen.
			if (parent.getItemAtPosition(position) != null) {
				CommunityGoodsInfo vo =  (CommunityGoodsInfo)parent.getItemAtPosition(position);
				Bundle data = new Bundle();
				data.putString("goodId", vo.getGoodsId());
				jumpTo(CommunityGoodsDescActivity.class, data);
			}
		}
	}

	/**
	 * 动画触发方法
	 * 
	 * @param goodsView
	 *            需要执行动画的试图 （执行动画的商品）
	 */
	public void Anim(final View goodsView) {
		// The view's tag must be a CommunityGoodsInfo; its image, or an empty string when it has
		// none, is loaded into the flying icon.
		CommunityGoodsInfo item = (CommunityGoodsInfo) goodsView.getTag();
		// 执行商品动画
		int[] start_location = new int[2];
		// Window coordinates, so they can be compared directly with the cart icon's position in
		// setAnim.
		goodsView.getLocationInWindow(start_location); // 获取点击商品图片的位置
		start_location[0] = start_location[0];
		start_location[1] = start_location[1];
		final MyCatIcon buyImg = new MyCatIcon(mContext); // buyImg是动画的图片
		if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());
		} else {
			buyImg.setImage("");
		}
		mContext.setAnim(buyImg, start_location);
	}

	@SuppressWarnings("deprecation")
	public void setAnim(final View animView, int[] start_location) {

		// Each call adds a new full-window transparent layer to the decor view and places the icon
		// in it.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(animView);// 把动画图片添加到动画层
		// Positions the icon at the start point through its layout margins; the returned view is
		// the same view that was passed in.
		final View view = addViewToAnimLayout(anim_mask_layout, animView, start_location);
		int[] end_location = new int[2];// 存储动画结束位置的x，y坐标
		catBtn.getLocationInWindow(end_location);

		// 计算位移
		int endX = end_location[0] - start_location[0];// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		// X moves at a constant speed while Y speeds up, so the combined path curves toward the
		// cart instead of running in a straight line.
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

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);

		// With false, each child keeps its own interpolator, which the curved path depends on; the
		// 800 ms duration set below applies to every child.
		AnimationSet set = new AnimationSet(false);
		// 当设置为true的时候，动画将从开始播放到播放完成后一直保持为播放完成的状态。
		// 当设置为false则动画不能保持开始播放前的状态。
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的持续时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				animView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the flight ends the icon is hidden and the cart icon shakes.
				animView.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
				catBtn.startAnimation(shake);
			}
		});
	}

	/**
	 * @Description: 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The layer is attached to the window's decor view so it can draw above the whole layout.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places view at location by using it as the left and top margins inside the LinearLayout
	 * layer.
	 */
	private View addViewToAnimLayout(final ViewGroup group, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Watches drags on the big-picture ScrollView and requests the next page once the content is
	 * scrolled to its end.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			int eventAction = motionEvent.getAction();
			switch (eventAction) {
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_UP:
				
				break;
			case MotionEvent.ACTION_MOVE:
				// At the bottom, the scroll offset plus the visible height equals the measured
				// height of the content child. For example, 1400 + 800 == 2200.
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight= bigListScroll.getChildAt(0).getMeasuredHeight();
				if (scrollY == 0) {
					System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
				}
				if (scrollY + height == scrollViewMeasuredHeight) {
					System.out.println("滑动到了底部 scrollY=" + scrollY);
					System.out.println("滑动到了底部 height=" + height);
					System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
					MyToast.getToast(mContext, "正在加载更多,请稍后").show();
					// This can fire on many move events in a row; refreshList's task and
					// loadingMore checks keep it to one request at a time.
					refreshList(true);
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the ScrollView still scrolls
			// normally.
			return false;
		}

	}
}
