/*
 * Runs a mall home screen that shows a paged goods list, filtered by category, brand, sort order
 * and search text, under a rotating ad banner and a count badge. Both network tasks report through
 * lifeHandler into onTaskSuccess or onTaskError, keyed by message what 23 for goods and 8 for ads.
 * Filter fields are set in onActivityResult and read by runTask on every request. The badge is
 * rebuilt from a Session string of "id=count," entries in onStart and rushCat. The banner advances
 * on delayed message 76 sent to myHandler, and touching it pauses the rotation.
 */
package com.wellaza.android.bodl.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ADWebViewActivity;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.activity.group.ProductListActivity;
import com.wellaza.android.bodl.activity.group.SearchActivity;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.adapter.MallHomeListAdapter;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.GetAdImageTask;
import com.wellaza.android.bodl.task.GetMallHomeGoodListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.MoveListener;
import com.wellaza.android.framework.view.MyImageView;
import com.wellaza.android.framework.view.ScrollLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.tsz.afinal.FinalBitmap;

public class MallHomeActivity extends BaseActivity implements OnClickListener,OnItemClickListener,MoveListener{
	LifeHandler lifeHandler;
	private MallHomeActivity context;
	GetMallHomeGoodListTask getMallHomeGoodListTask;
	/**
	 * These values are matched against resultCode, not requestCode, in onActivityResult, so the
	 * dialog activities must return them as their result code.
	 */
	public static final int CAT_RESULT = 1;
	public static final int SORT_RESULT = 2;
	public static final int BRAND_RESULT = 3;
	/**
	 * Overlay created fresh on each setAnim call and attached to the window's decor view.
	 */
	private ViewGroup anim_mask_layout;//动画层
	private ListView mallListView;
	private MallHomeListAdapter adapter;
	private LoadMoreFooterView footerView;
	private EditText search;
	TextView catNumText;
	/**
	 * Goods id to count (as a string), rebuilt from the Session string each time onStart or
	 * rushCat runs.
	 */
	public HashMap<String, String> goodCatIdMap;
	private ImageView goBack;
	public ImageView homeCatImage;
	private ArrayList<GoodsListItem> goodList; 
	private RelativeLayout mallClassBtn;
	private RelativeLayout mallBrandBtn;
	private RelativeLayout mallSortBtn;
	Session session;
	private LinearLayout pages;
	private GetAdImageTask getAdImageTask;
	private RelativeLayout no_list;
	private TextView mall_class_name,mall_brand_name,mall_sort_name;
	private ScrollLayout adScrollView;
	/**
	 * Ads from the last message 8; moveTo indexes it by banner page, so its order matches the
	 * banner's child views.
	 */
	ArrayList<AdInfo> list;
	/**
	 * Ad of the page last passed to moveTo; the banner click listeners read this field when
	 * clicked, not when attached.
	 */
	AdInfo info;
	ImageView closeAdImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_home_activity);
		lifeHandler = new LifeHandler(this);
		context = this;
		getMallHomeGoodListTask = new GetMallHomeGoodListTask(lifeHandler, this, true);
		goodCatIdMap = new HashMap<String, String>();
		session = Session.getInstance();
		footerView = new LoadMoreFooterView(this);
		getAdImageTask = new GetAdImageTask(lifeHandler, this, true);
		adapter = new MallHomeListAdapter(this);
		initView();
		// Both requests go out at creation; the ad result later starts the banner rotation.
		refreshList();
		getCityAdtask(session.getCityCode());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reset so that a refresh started here asks for page 0 again.
		page = 0;
		String catStr = session.getMallCat(session.getUserId()+"mallCat");
		goodCatIdMap.clear();
		// Stored form is "id=count,". For "a=2,b=3," split(",") drops the trailing empty piece and
		// gives two entries. An entry without "=" would make goodStr[1] throw
		// ArrayIndexOutOfBoundsException.
		if (!"".equals(catStr) && catStr!=null) {
			String [] catStrs = catStr.split(",");
			for (int i=0;i<catStrs.length;i++) {
				String [] goodStr = catStrs[i].split("=");
				goodCatIdMap.put(goodStr[0], goodStr[1]);
			}
		}
		Set<String> set = goodCatIdMap.keySet();
		Iterator<String> iter = set.iterator(); 
		// The badge is the sum of all counts, e.g. "a=2,b=3," shows 5; a non-numeric count throws
		// NumberFormatException.
		int num = 0;
		while(iter.hasNext()){
			String key = iter.next();
			String val = goodCatIdMap.get(key);
			laterNum = Integer.parseInt(val);
			num = num + Integer.parseInt(val);
			catString = catString + key +"="+ val +",";
		}
		catNumText.setText(num+"");
		searchStr = session.getMallHomeSearch("searchStr");
		// isgetDataFromSearch turns true after the first page result, empty or not. Later returns
		// to this screen therefore reload page 0 with the search text currently in Session.
		if (isgetDataFromSearch) {
			refreshList();
		}
		
	}
	
	private void initView() {
		no_list = (RelativeLayout) findViewById(R.id.no_list);
		no_list.setVisibility(View.GONE);
		goBack = (ImageView) findViewById(R.id.mall_title_back);
		goBack.setOnClickListener(this);
		homeCatImage = (ImageView) findViewById(R.id.mall_title_cat_image);
		homeCatImage.setOnClickListener(this);
		search = (EditText) findViewById(R.id.mall_home_search);
		// Left unfocusable so the first tap reaches onClick and opens MallSearchActivity;
		// onTaskSuccess makes it focusable after a load.
		search.setFocusable(false);
		search.setOnClickListener(this);
		catNumText = (TextView) findViewById(R.id.mall_num_text);
		
		mallClassBtn = (RelativeLayout) findViewById(R.id.mall_class);
		mallClassBtn.setOnClickListener(this);
		mall_class_name = (TextView) findViewById(R.id.mall_class_name);
		mallBrandBtn = (RelativeLayout) findViewById(R.id.mall_brand);
		mallBrandBtn.setOnClickListener(this);
		mall_brand_name = (TextView) findViewById(R.id.mall_brand_name);
		mallSortBtn = (RelativeLayout) findViewById(R.id.mall_sort);
		mallSortBtn.setOnClickListener(this);
		mall_sort_name = (TextView) findViewById(R.id.mall_sort_name);
		mallListView = (ListView) findViewById(R.id.mall_home_list);
		// The footer stays hidden until a full page arrives in onTaskSuccess.
		footerView.getFooterView()
		.setBackgroundResource(R.drawable.blank);
		footerView.bind(mallListView);
		footerView.hide();
		mallListView.setAdapter(adapter);
		mallListView.setOnItemClickListener(this);
		closeAdImage = (ImageView) findViewById(R.id.maLL_close_ad_btn);
		closeAdImage.setOnClickListener(this);
		
		pages = (LinearLayout) findViewById(R.id.mall_pages_image);
		adScrollView = (ScrollLayout) findViewById(R.id.mall_home_adView);
		adScrollView.setMoveListener(this);
		// Any event other than ACTION_UP cancels the pending message 76 and sets touchScroll, so
		// the handler stops snapping. ACTION_UP schedules the next advance 5 seconds later.
		// Returning false lets ScrollLayout still handle the swipe.
		adScrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					touchScroll = false;
					myHandler.sendEmptyMessageDelayed(76, 5000);
				} else {
					myHandler.removeMessages(76);
					touchScroll = true;
				}
				return false;
			}
		});
		
		// hasFocus is not checked, so SearchActivity opens on both gaining and losing focus.
		search.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Intent i = new Intent();
				i.setClass(MallHomeActivity.this, SearchActivity.class);
				i.putExtra("searchFlag", "mall");
				startActivity(i);
			}
		});
	}
	
	
	
	
	/**
	 * Adds one to the count for goodID and saves the map back. Example: stored "7=1," and goodID
	 * "7" gives badge 2 and stores "7=2,". A new id "9" is added with 1, and its position in the
	 * string follows HashMap iteration order.
	 */
	public void rushCat(String goodID) {
		goodCatIdMap.clear();
		String catStr = session.getMallCat(session.getUserId()+"mallCat");
		if (!"".equals(catStr) && catStr!=null) {
			String [] catStrs = catStr.split(",");
			for (int i=0;i<catStrs.length;i++) {
				String [] goodStr = catStrs[i].split("=");
				goodCatIdMap.put(goodStr[0], goodStr[1]);
			}
		}
		int velNum;
		if (goodCatIdMap.containsKey(goodID)) {
			String vel = goodCatIdMap.get(goodID);
			velNum = Integer.parseInt(vel);
			velNum = velNum + 1;
			String velNow = velNum+"";
			goodCatIdMap.put(goodID, velNow);
		} else {
			goodCatIdMap.put(goodID, "1");
		}
		Set<String> set = goodCatIdMap.keySet();
		Iterator<String> iter = set.iterator(); 
		int num = 0;
		// Reset so the saved string holds only the current map and not earlier text.
		catString = "";
		while(iter.hasNext()){
			String key = iter.next();
			String val = goodCatIdMap.get(key);
			num = num + Integer.parseInt(val);
			catString = catString + key +"="+ val +",";
		}
		catNumText.setText(num+"");
		session.setMallCat(session.getUserId()+"mallCat", catString);
	}
	
	private void refreshList() {
		refreshList(false);
	}

	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}

	private boolean loadingMore = false;
	private int page = 0;
	int laterNum = 0;
	String catString = "";
	boolean isgetDataFromSearch = false;
	String searchStr = "";
	/**
	 * Only one goods request runs at a time, and calls made while a task runs are dropped. When
	 * more is true, page is incremented and loadingMore is set, so onTaskSuccess appends instead
	 * of clearing. Example: after pages 0 and 1, the next footer appearance requests page 2. When
	 * more is false, a progress indicator is shown and page 0 is loaded.
	 */
	private void refreshList(boolean more) {
		if (!this.isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					page++;
					runTask(Integer.toString(page));
					loadingMore = true;
				}
			} else {
				super.showProgress();
				page = 0;
				runTask(Integer.toString(page));
			}
		}
	}

	/**
	 * Reuses one task object and fills it from the current filter fields and searchStr. The what
	 * of 23 routes its reply to the goods branch of onTaskSuccess.
	 */
	private void runTask(String pageNum) {
		getMallHomeGoodListTask.setMothed("mall/getGoodsList");
		getMallHomeGoodListTask.setRSA(false);
		getMallHomeGoodListTask.setSign(true);
		getMallHomeGoodListTask.setHasSession(false);
		getMallHomeGoodListTask.setResultRSA(false);
		getMallHomeGoodListTask.setMessageWhat(23);
		getMallHomeGoodListTask.addParam("catId", catagoryId);
		getMallHomeGoodListTask.addParam("brandId", brandId);
		getMallHomeGoodListTask.addParam("sortType", sortType);
		getMallHomeGoodListTask.addParam("catagoryLevel", catagoryLevel);
		getMallHomeGoodListTask.addParam("goodsIds", "");
		getMallHomeGoodListTask.addParam("name", searchStr);
		// Must match the 10 that onTaskSuccess compares against to decide whether another page may
		// exist.
		getMallHomeGoodListTask.addParam("pageSize", "10");
		// Sent from the page field, which refreshList has already updated.
		getMallHomeGoodListTask.addParam("pageNum", Integer.toString(page));
		TaskManager.getInstance().addTask(getMallHomeGoodListTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 23) {
			ArrayList<GoodsListItem> list = bundle.getParcelableArrayList("data");
			no_list.setVisibility(View.GONE);
			// A load-more reply keeps the existing rows; only a first-page reply clears them or
			// shows the empty view.
			if (loadingMore) {
				loadingMore = false;
			} else {
				if (list == null || list.size() == 0) {
					no_list.setVisibility(View.VISIBLE);
					mallListView.setVisibility(View.GONE);
					isgetDataFromSearch = true;
					super.hideProgress();
					return;
				}
				adapter.clear();
				mallListView.scrollTo(0, 0);
			}
			// Fewer than 10 rows means the last page, e.g. 7 rows hides the footer; a full 10
			// keeps it so the next page can be requested.
			if (list != null && list.size() < Integer.parseInt("10")) {
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			mallListView.setFocusable(true);
			mallListView.setVisibility(View.VISIBLE);
			search.setFocusable(true);
			isgetDataFromSearch = true;
			super.hideProgress();
		}  else if (msg.what == 8) {
			// Assigns the field, not a local variable, so moveTo can look up the ad for a page
			// later.
			list = bundle.getParcelableArrayList("data");
			if (list!=null && list.size()>0) {
				LayoutParams ivparams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				FinalBitmap finalBitmap = FinalBitMapHelper.getInstance(this).getFinalBitmap();
				int i =0;
				pages.removeAllViews();
				adScrollView.removeAllViews();
				// Each ad adds one image to the banner and one dot to pages at the same index, so
				// indexes in moveTo line up across both.
				for(AdInfo info:list){
					ImageView iv = new ImageView(this);	
					iv.setLayoutParams(ivparams);
					iv.setScaleType(ScaleType.CENTER_CROP);
					finalBitmap.display(iv, (info.getImage_url()!=null&&!"".equals(info.getImage_url()))?info.getImage_url():"http://");
					adScrollView.addView(iv,i);
					MyImageView image = new MyImageView(context, R.layout.my_image);
					 image.setBackground(R.drawable.white_point);
					 pages.addView(image,i);
					 i++;
				 }
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}
				// Marks dot 0 and attaches click handling to page 0 before any scroll happens.
				moveTo(adScrollView, 0, 0);
				// Starts the rotation, which then keeps itself going from myHandler.
				myHandler.sendEmptyMessageDelayed(76, 5000);
			}
		}
	}
	boolean rollback = false;
	int index = 0;
	boolean touchScroll = false;
	/**
	 * Created on the thread that builds the activity, so messages run on the UI thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Ping-pong rotation. With 3 pages, index goes 0, 1, 2, then rollback turns it back to
			// 1 and 0, then forward again. With one page or none, nothing is rescheduled. While
			// touchScroll is set, index still moves but there is no snap and no reschedule; the
			// touch-up handler resumes the rotation.
			case 76:
				if (adScrollView.getChildCount() <= 1) {
					break;
				}
				if (index == adScrollView.getChildCount() -1) {
					rollback = true;
				} else if (index == 0){
					rollback = false;
				}
				if (rollback) {
					 index--;
				} else {
					 index++;
				}
				int currentIndex = index;
				if (!touchScroll) {
					adScrollView.snapToScreen(currentIndex);
					myHandler.sendEmptyMessageDelayed(76, 5000);
				}
				break;
			}	
       }
	};
	
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		// A failed first page empties the list. A failed load-more clears loadingMore and rolls
		// the page back so the footer can ask for it again.
		if (msg.what == 23) {
			if (!loadingMore) {
				adapter.clear();
				footerView.hide();
				mallListView.setFocusable(false);
				mallListView.setVisibility(View.GONE);
				MyToast.getToast(this, "没有找到更多产品").show();
			} else {
				loadingMore = false;
				page--;
				MyToast.getToast(this, "没有更多了").show();
			}
		} 
	}
	
	/**
	 * Queues the banner request; its reply comes to onTaskSuccess as message 8.
	 */
	public void getCityAdtask(String cityCode){
		getAdImageTask.setMothed("ads/index");
		getAdImageTask.setRSA(false);
		getAdImageTask.setSign(true);
		getAdImageTask.setHasSession(false);
		getAdImageTask.setResultRSA(false);
		getAdImageTask.setMessageWhat(8);
		getAdImageTask.addParam("cityCode",session.getCityCode());
		getAdImageTask.addParam("posId", "008");
		TaskManager.getInstance().addTask(getAdImageTask);
	}

	/**
	 * Empty ids are sent as empty parameters, and the labels show the "all" text for them.
	 * sortType starts at "2" with the default sort label.
	 */
	private String catagoryName = "";
	private String brandId = "";
	private String brandName = "";
	private String catagoryId = "";
	private String catagoryLevel = "";
	private String sortType = "2";
	private String sortName = "默认排序";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == CAT_RESULT) {//再次刷新分类
			Bundle dataBundle = data.getExtras();
			catagoryName = (String) dataBundle.get("catagoryName");
			catagoryId = (String) dataBundle.get("catagoryId");
			catagoryLevel = (String) dataBundle.get("catagoryLevel");
			if (catagoryId != null && !"".equals(catagoryId)) {
				mall_class_name.setText(catagoryName);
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
		}
	}
	@Override
	public void onClick(View v) {
		// Taps that come too close together are dropped for every control here.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == goBack) {
			finish();
		} else if (v == mallClassBtn) {
			// Each filter dialog gets the other current filter: the category dialog gets brandId
			// and the brand dialog gets catagoryId. The type value 2 or 3 selects the list
			// MallListDialogActivity shows.
			Bundle data = new Bundle();
			data.putString("brandId", brandId);
			jumpToForResult(MallDoubleListDialogActivity.class, data,CAT_RESULT);
		} else if (v == mallBrandBtn) {
			Bundle data = new Bundle();
			data.putString("catagoryId", catagoryId);
			data.putInt("type", 2);
			jumpToForResult(MallListDialogActivity.class, data,BRAND_RESULT);
		} else if (v == mallSortBtn) {
			Bundle data = new Bundle();
			data.putInt("type", 3);
			jumpToForResult(MallListDialogActivity.class, data,SORT_RESULT);
		} else if (v == homeCatImage) {
			jumpTo(MallCatActivity.class);
		} else if (v == search) {
			Intent i = new Intent();
			i.setClass(this, MallSearchActivity.class);
			i.putExtra("searchFlag", "mallSearch");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			startActivity(i);
		} else if (v == closeAdImage) {
			// Hides the banner and removes the dots. Removing the pending message 76 stops the
			// rotation for good, since only a touch or a new ad result schedules it again.
			adScrollView.setVisibility(View.GONE);
			closeAdImage.setVisibility(View.GONE);
			pages.removeAllViews();
			pages.setVisibility(View.VISIBLE);
			myHandler.removeMessages(76);
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
		if (parent == mallListView) {
			// Positions that return no item are ignored, so the cast below only sees real rows.
			if (parent.getItemAtPosition(arg2) == null) {
				return;
			}
			GoodsListItem vo = (GoodsListItem) parent.getItemAtPosition(arg2);
			Intent i = new Intent();
			i.setClass(this, MallProDescActivity.class);
			i.putExtra("goodId", vo.getGoodsId());
			startActivity(i);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pending message 76 is removed so the handler does not snap a destroyed banner.
		myHandler.removeMessages(76);
		super.onDestroy();
		// Clears the stored search text so the next visit starts without it.
		session.setMallHomeSearch("searchStr", "");
	}

	@Override
	public void moveTo(View parent, int pre, int cur) {
		if (parent == adScrollView && adScrollView  != null && pages != null) {
			 int count = adScrollView.getChildCount();
			 for (int j=0; j<count; j++) {  
			    MyImageView v = (MyImageView)pages.getChildAt(j);  
			    if (cur == j) {  
			    	v.setBackground(R.drawable.red_point);  
			    } else {  
			    	v.setBackground(R.drawable.white_point);
			    } 
			 }
			info = list.get(cur);
			adScrollView.getChildAt(cur).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(FastDoubleClickUtil.isFastDoubleClick()){
						return;
					}
					Bundle bundle = new Bundle(); 
					String linkURL = info.getLink_url();
					// The link is routed by its prefix, and replaceAll removes every copy of the
					// prefix. Example: "productId@42" sends prodId "42" with prodType "1" to
					// ProductInfoActivity. A link with an unknown prefix does nothing.
					if (linkURL !=null && !"".equals(linkURL.trim())) {
						if (linkURL.startsWith("productId@", 0)) {
							//产品关联的情况
							bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
							bundle.putString("prodType", "1");//产品
							context.jumpTo(ProductInfoActivity.class,bundle);
						} else if (linkURL.startsWith("spotsId@", 0)){
							bundle.putString("prodId", linkURL.replaceAll("spotsId@", ""));
							bundle.putString("prodType", "2");//景区
							context.jumpTo(ProductInfoActivity.class,bundle);
						} else if (linkURL.startsWith("traderId@", 0)) {
							bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
							context.jumpTo(TraderInfoActivity.class,bundle);
						} else if (linkURL.startsWith("goodsId@", 0)) {
							bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
							context.jumpTo(MallProDescActivity.class,bundle);
						} else if (linkURL.startsWith("web@", 0)) {
							//网址类型
							bundle.putString("url", linkURL.replaceAll("web@", ""));
							context.jumpTo(ADWebViewActivity.class,bundle);
						} else if (linkURL.startsWith("cat@", 0)) {
							// Only links of the form "cat@5" navigate; "cat@5@x" splits into three
							// parts and is ignored.
							String [] str = linkURL.split("@");
							if (str.length == 2) {
								Bundle data = new Bundle();
								data.putString("categoryId", str[1]);
								data.putString("prodType", "1");
								context.jumpTo(ProductListActivity.class, data);
							}
						}
					}
				}
			});
			// Same routing as a tap, but without the spotsId case, without prodType for products
			// and without the double-click guard. Returning true consumes the long press.
			adScrollView.getChildAt(cur).setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Bundle bundle = new Bundle(); 
					String linkURL = info.getLink_url();
					if (linkURL !=null && !"".equals(linkURL.trim())) {
						if (linkURL.startsWith("productId@", 0)) {
							//产品关联的情况
							bundle.putString("prodId", linkURL.replaceAll("productId@", ""));
							context.jumpTo(ProductInfoActivity.class,bundle);
						}else if (linkURL.startsWith("traderId@", 0)) {
							bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
							context.jumpTo(TraderInfoActivity.class,bundle);
						} else if (linkURL.startsWith("goodsId@", 0)) {
							bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
							context.jumpTo(MallProDescActivity.class,bundle);
						} else if (linkURL.startsWith("web@", 0)) {
							//网址类型
							bundle.putString("url", linkURL.replaceAll("web@", ""));
							context.jumpTo(ADWebViewActivity.class,bundle);
						} else if (linkURL.startsWith("cat@", 0)) {
							String [] str = linkURL.split("@");
							if (str.length == 2) {
								Bundle data = new Bundle();
								data.putString("categoryId", str[1]);
								data.putString("prodType", "1");
								context.jumpTo(ProductListActivity.class, data);
							}
						}
					}
					return true;
				}
			});
		}
	}
	@Override
	public void cancelMove(View parent, int index) {
		
	}
	@Override
	public void onBackPressed() {
		jumpToHome(HomePageActivity.class);
	}
	
	/** 
     * 动画开始掉落
     */  
    public void setAnim(final View v, int[] start_location) {//商品图片，动画开始的坐标
        // A new overlay is attached to the decor view, and v is added to it at start_location
        // through margins. v must have no parent here, or addView throws IllegalStateException.
        anim_mask_layout = null;  
        anim_mask_layout = createAnimLayout();  
        anim_mask_layout.addView(v);  
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);  
        int[] end_location = new int[2];  
        homeCatImage.getLocationInWindow(end_location);
        
        // Targets are taken from window coordinates. Example: start (100, 800) and badge icon at
        // (600, 40) give endX 550 and endY -760. The view slides 550 px right and 760 px up from
        // its start.
        int endX = 0 + end_location[0] - 50;
        int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);  
        translateAnimationX.setInterpolator(new LinearInterpolator());  
        translateAnimationX.setRepeatCount(0); 
        translateAnimationX.setFillAfter(true); 
          
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);  
        translateAnimationY.setInterpolator(new AccelerateInterpolator());  
        translateAnimationY.setRepeatCount(0); 
        translateAnimationY.setFillAfter(true); 
      
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        
        Animation alphaAnimation = new AlphaAnimation(1,0);

        
        // false means each child keeps its own interpolator: linear across and accelerating
        // vertically, with a fade out. All parts run for 800 ms.
        AnimationSet set = new AnimationSet(false);  
        set.setFillAfter(false);  
        set.addAnimation(translateAnimationY);  
        set.addAnimation(translateAnimationX);
        set.addAnimation(alphaAnimation);
        set.setDuration(800);//动画的执行时间  
        view.startAnimation(set);  
        set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the flying view and then shakes the badge icon to mark the arrival.
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(MallHomeActivity.this, R.anim.shake);
				homeCatImage.startAnimation(shake);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}   });

    }  
  
    private ViewGroup createAnimLayout() {  
        // A full-window transparent layer on the decor view lets the view be placed by window
        // coordinates above the activity content.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();  
        LinearLayout animLayout = new LinearLayout(this);  
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,  
                LayoutParams.MATCH_PARENT);  
        animLayout.setLayoutParams(lp);  
        animLayout.setId(Integer.MAX_VALUE);  
        animLayout.setBackgroundResource(android.R.color.transparent);  
        rootView.addView(animLayout);  
        return animLayout;  
    }  
  
    private View addViewToAnimLayout(final ViewGroup vg, final View view,  
            int[] location) {  
        int x = location[0];  
        int y = location[1];  
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        // Margins place the view at the given window position inside the full-window overlay. vg
        // is not used, and the same view is returned.
        lp.leftMargin = x;  
        lp.topMargin = y;  
        view.setLayoutParams(lp);  
        return view;  
    }
}
