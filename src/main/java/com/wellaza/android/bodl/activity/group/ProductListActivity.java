/*
 * Shows a paged, filterable product list fetched from the "product/search" request. onCreate reads
 * the starting filters from the launching intent and builds the views. It then either opens the
 * category picker or loads page 0. Pickers started through showListDialog and the area dialog
 * report back through onActivityResult, which updates the matching filter field and label and
 * reloads from page 0. The filter panel's checkboxes only set flag fields, which runTask sends on
 * the next load, and results come back to onTaskSuccess or onTaskError under message code 4, with
 * page and loadingMore tracking paging. A location button starts a worker thread that waits for a
 * fix and posts it to mHandler, which updates the persisted position and city.
 */
package com.wellaza.android.bodl.activity.group;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.wellaza.android.bodl.adapter.ProductListAdapterNew;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.bodl.task.GetProductListTaskNew;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.location.LocationInfo;
import com.wellaza.android.framework.common.location.LocationProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductListActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Codes matched against the picker's result code in onActivityResult; CAT, SORT, AREA and
	 * THEME also serve as request codes when pickers are started, while BUSI is only ever matched
	 * on return.
	 */
	public static final int CAT_RESULT = 1;
	public static final int SORT_RESULT = 2;
	public static final int AREA_RESULT = 3;
	public static final int BUSI_RESULT = 4;
	public static final int THEME_RESULT = 5;
	
	/**
	 * The what value the location worker thread posts to mHandler, and the only case mHandler
	 * handles.
	 */
	private static final int LOCATION_FLAG = 1;
	
	private LocationProvider  locationProvider;
	private LinearLayout product_list_loc_ly;
	private TextView product_list_loc_tv;
	
	private RelativeLayout title;
	private ImageView screeningBtn,back;
	private RelativeLayout searchMoreView;
	private LinearLayout catTitle;
	private TextView searchMoreBtn;
	private CheckBox newCheckBox,orderCheckBox,grodCheckBox,weekCheckBox;
	private RelativeLayout usecategory,usesortType,useAdds;
	private TextView usecategorytv,useAddstv,usesortTypetv,titleTv;
	private Context mContext;
	private LifeHandler lifeHandler;
	private GetProductListTaskNew getProductListTask;
	private ListView listView;
	private RelativeLayout group_no_list;
	private ProductListAdapterNew adapter;
	private LoadMoreFooterView footerView;
	/**
	 * True while a next-page request is outstanding. It is set after the task is queued in
	 * refreshList(true) and cleared in onTaskSuccess or onTaskError. While set, it blocks a second
	 * page increment and makes a successful result append to the list instead of replacing it.
	 */
	private boolean loadingMore = false;

	/**
	 * Chooses the title and which picker the category button opens: "1" uses categories, "10" uses
	 * the theme list from the intent, and any other value uses session theme names.
	 */
	private String prodType = "1";      //产品类型    
	private String sortType = "3";      //排序  1折扣最大 2销量最高 3离我最近 4价格最低  5价格最高
	private String categoryId = "";     //分类ID
	private String isNew = "" ;		    //是否新品  1 是
	private String isOldest = "" ; 		 //是否快结束 1 是
	private String searchString="" ; 		   //搜索团购
	/**
	 * Theme filter; for prodType "10" its label comes from themeMap, otherwise from the session.
	 */
	private String themeId = "";
	/**
	 * Set to "1" by the week checkbox and to "" when unchecked.
	 */
	private String isHolisedayUse = ""; 
	private String isVouchers = "" ;   	    //是否是代金券商品  1 是
	private String isNoReverser = "" ;   	 //是否是不可拆分的  1是不可拆分      
	private String areaCode = "";		    //地区编号
	private String busCode = "" ;			//商圈编号	
	
	/**
	 * While true the filter panel is open and list item clicks are ignored.
	 */
	boolean searchView = false;  //筛选显示
	
	
	private ArrayList<ThemeInfo> themeList;
	/**
	 * Maps themeId to theme name, filled from the intent's theme list in onCreate and used for
	 * category labels when prodType is "10".
	 */
	private Map<String, String> themeMap = new HashMap<String, String>();

	
	@Override
	protected void onResume() {
		// The title is reset on every resume, not just on creation.
		setTitle("团购列表");
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.product_list_activity);
	    mContext = this;
	    lifeHandler = new LifeHandler(this);
	    themeMap.clear();
	    getProductListTask = new GetProductListTaskNew(lifeHandler,this);
	    footerView = new LoadMoreFooterView(this);
	    adapter = new ProductListAdapterNew(this);
	    locationProvider  = new LocationProvider(this);
	    
	    String classFlag = "";
	    // Each key read here replaces the field's default, so a key missing from the extras leaves
	    // that field null; later code treats null like "" before display or sending.
	    Bundle data = this.getIntent().getExtras();
        if (data != null) {
        	classFlag = data.getString("class");
        	prodType = data.getString("prodType");
        	sortType = data.getString("sortType");
        	categoryId = data.getString("categoryId");
        	isNew = data.getString("isNew");
        	isOldest = data.getString("isOldest");
        	themeId = data.getString("themeId");
        	themeList = data.getParcelableArrayList("themeList");
        }
        
        // Indexes the passed themes by id so labels can be looked up without scanning the list.
        if (themeList != null) {
        	for (int i = 0; i < themeList.size(); i++) {
        		ThemeInfo info = themeList.get(i);
        		themeMap.put(info.getThemeId(), info.getThemeName());
        	}
        }
        
        initView();
        title.setVisibility(View.VISIBLE);
        // With class flag "1" no list is loaded yet; the first load happens when the category
        // picker returns CAT_RESULT.
        if ("1".equals(classFlag)) {
        	showListDialog(1);
        } else {
        	refreshList();
        }
        
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		title = (RelativeLayout) findViewById(R.id.product_list_title_view);
		back = (ImageView)findViewById(R.id.product_list_back_iv);
		back.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.product_list_title_textview);
		// Title by product type: "1" and "10" have their own titles, and every other value falls
		// through to the third.
		if ("1".equals(prodType)) {
			titleTv.setText("团购列表");
		} else if ("10".equals(prodType)) {
			titleTv.setText("出行列表");
		}
		else {
			titleTv.setText("景点列表");
		}
		catTitle = (LinearLayout)findViewById(R.id.group_list_title_view);
		usecategory = (RelativeLayout)findViewById(R.id.use_category);
		usecategory.setOnClickListener(this);
		usecategorytv = (TextView)findViewById(R.id.use_category_tv);
		// Shows the preselected category or theme name from the intent; with none, the layout's
		// default label stays.
		if ("1".equals(prodType)) {
			if (categoryId != null && !"".equals(categoryId)) {
				usecategorytv.setText(session.getCatIdMap(categoryId));
			}
		} else if ("10".equals(prodType)) {
			if (themeId != null && !"".equals(themeId)) {
				String name = themeMap.get(themeId);
				usecategorytv.setText(name);
			}
		}
		else {
			if (themeId != null && !"".equals(themeId)) {
				usecategorytv.setText(session.getThemeIdMap(themeId));
			}
		}
		useAdds = (RelativeLayout)findViewById(R.id.use_adds);
		useAdds.setOnClickListener(this);
		useAddstv = (TextView)findViewById(R.id.use_adds_tv);
		usesortType = (RelativeLayout)findViewById(R.id.use_sortType);
		usesortType.setOnClickListener(this);
		usesortTypetv = (TextView)findViewById(R.id.use_sortType_tv);
		// A null or empty sortType leaves the label untouched. An unknown code such as "7" is
		// reset to "" so the request carries no sort, and the default label is shown.
		if (sortType != null && !"".equals(sortType)) {
			if ("1".equals(sortType)) {
				usesortTypetv.setText("折扣最大");
			} else if ("2".equals(sortType)) {
				usesortTypetv.setText("销量最高");
			} else if ("3".equals(sortType)) {
				usesortTypetv.setText("离我最近");
			} else if ("4".equals(sortType)) {
				usesortTypetv.setText("价格最低");
			} else if ("5".equals(sortType)) {
				usesortTypetv.setText("价格最高");
			} else {
				sortType = "";
				usesortTypetv.setText("默认排序");
			}
		}
		listView = (ListView)findViewById(R.id.group_list);
		// The footer starts hidden; onTaskSuccess shows it only after a full page arrives.
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);
		footerView.bind(listView);
		footerView.hide();
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		group_no_list = (RelativeLayout)findViewById(R.id.group_no_list);
		
		product_list_loc_ly = (LinearLayout)findViewById(R.id.product_list_loc_ly);
		product_list_loc_ly.setOnClickListener(this);
		product_list_loc_tv = (TextView)findViewById(R.id.product_list_loc_tv);
		// Shows the last persisted address, or nothing if none has been saved yet.
		product_list_loc_tv.setText(session.getPersistUserData("address") == null ? "" : session.getPersistUserData("address"));
		
		screeningBtn = (ImageView) findViewById(R.id.screening_btn);
		screeningBtn.setOnClickListener(this);
		
		searchMoreView = (RelativeLayout)findViewById(R.id.search_more_view);
		searchMoreBtn = (TextView)findViewById(R.id.search_more_ok);
		searchMoreBtn.setOnClickListener(this);
		newCheckBox = (CheckBox)findViewById(R.id.check_more_new);
		// The four checkboxes only flip their flag between "1" and ""; no request is made until
		// the panel's confirm button is pressed.
		newCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isNew= "1";
				} else {
					isNew= "";
				}
					
			}
		});
		
		orderCheckBox = (CheckBox)findViewById(R.id.check_more_order);
		orderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isNoReverser= "1";
				} else {
					isNoReverser= "";
				}
					
			}
		});
		
		grodCheckBox = (CheckBox)findViewById(R.id.check_more_gord);
		grodCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isVouchers= "1";
				} else {
					isVouchers= "";
				}
					
			}
		});
		weekCheckBox = (CheckBox)findViewById(R.id.check_more_week);
		weekCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isHolisedayUse= "1";
				} else {
					isHolisedayUse= "";
				}
					
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initView.
		if (v == back) {
			finish();
		} else if (v == usecategory) {
			// Product type "1" opens the category picker (type 1), and every other type opens the
			// theme picker (type 2).
			if ("1".equals(prodType)) {
				showListDialog(1);
			} else {
				showListDialog(2);
			}
		} else if (v == useAdds) {
			jumpToForResult(DoubleListDialogActivity.class,AREA_RESULT);
		} else if (v == usesortType) {
			showListDialog(3);
		} else if (v == screeningBtn) {
			// Opens the filter panel; searchView stays true until the confirm button closes it.
			catTitle.setFocusable(false);
			searchView = true;
			searchMoreView.setVisibility(View.VISIBLE);
			
		} else if (v == searchMoreBtn) {
			// Closing the panel reloads from page 0 so the checkbox flags take effect.
			searchMoreView.setVisibility(View.GONE);
			searchView = false;
			refreshList();
		} else if (v == product_list_loc_ly){
			// Starts the provider, then waits for a fix on a worker thread, because location()
			// blocks. The result is posted to mHandler so the views are updated on the main
			// thread.
			product_list_loc_tv.setText("正在定位。。。");
			locationProvider.startLocation();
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
		}
	}
	
	/**
	 * Type 1 opens the category list with CAT_RESULT, type 2 passes themeList and uses
	 * THEME_RESULT, and any other value opens the sort list with SORT_RESULT.
	 */
	private void showListDialog(int i) {
		if (i == 1) {
			Bundle data = new Bundle();
			data.putInt("type", i);
			jumpToForResult(ListDiaLogActivity.class, data, CAT_RESULT);
		} else if (i == 2){
			Bundle data = new Bundle();
			data.putInt("type", i);
			data.putParcelableArrayList("themeList", themeList);
			jumpToForResult(ListDiaLogActivity.class, data, THEME_RESULT);
		} else {
			Bundle data = new Bundle();
			data.putInt("type", i);
			jumpToForResult(ListDiaLogActivity.class, data, SORT_RESULT);
		}
	}
	
	/**
	 * Polls getLocation until getResult reports true and returns the reading from that last pass;
	 * it does not return before then, so it is only called off the main thread.
	 */
	private LocationInfo.SItude location(){
		LocationInfo.SItude station;
		while(true){
			station = locationProvider.getLocation();
			if(locationProvider.getResult()){
				break;
			}
		}
		return station;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOCATION_FLAG:
				// The fix has arrived, so the provider's listener is stopped before the result is
				// used.
				locationProvider.stopListener();
				LocationInfo.SItude station = null;
				if(msg.obj !=null){
					station =(LocationInfo.SItude)msg.obj;
						String city = station.city;
						// With no city, the label goes back to the persisted address and nothing
						// is saved.
						if(city==null){
							product_list_loc_tv.setText(session.getPersistUserData("address"));
							MyToast.getToast(mContext, "定位失败！").show();
							return;
						}
						// Drops the last character of the city name before the supported-city
						// lookup; for example, a five-character name is looked up by its first
						// four characters.
						city = city.substring(0, city.length()-1);
						String cityCode =  session.getSupportCityMap(city);
						product_list_loc_tv.setText(station.address);
						// For a supported city the coordinates and address are always persisted,
						// and city code and name are saved only when the code differs from the
						// session's current one.
						if(cityCode !=null && !"".equals(cityCode)){
							if(!cityCode.equals(session.getCityCode())){
								session.setPersistUserData("latitude", Double.toString(station.latitude));
								session.setPersistUserData("longitude", Double.toString(station.longitude));
								session.setPersistUserData("address", station.address);
								session.saveCityCode(cityCode);
								session.saveCityName(city);
								session.save();
							}else{
								session.setPersistUserData("latitude", Double.toString(station.latitude));
								session.setPersistUserData("longitude", Double.toString(station.longitude));
								session.setPersistUserData("address", station.address);
								session.save();
							}
						}else {
							// For an unsupported city the new fix is not saved; defaults are
							// applied only if any persisted location value or city is still
							// missing.
							MyToast.getToast(mContext, "暂不支持当前城市！").show();
							if(session.getPersistUserData("latitude") == null || session.getPersistUserData("longitude") == null
									|| session.getPersistUserData("address")==null || session.getCityCode() == null || session.getCityName()==null){
								setDefultLocationInfo();
							}						
						}					
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on resultCode, not requestCode, so the code the picker sets when finishing
		// decides the branch; each branch reads the chosen value from the "msg" extra.
		if (resultCode == CAT_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			categoryId = (String)msgObj;
			if (categoryId != null && !"".equals(categoryId)) {
				usecategorytv.setText(session.getCatIdMap(categoryId));
			} else {
				usecategorytv.setText("全部分类");
			}
			refreshList();
		} else if (resultCode == AREA_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			// Area and business district are exclusive: picking an area clears busCode, and
			// picking a district clears areaCode.
			areaCode = (String)msgObj;
			busCode = "";
			if (areaCode != null && !"".equals(areaCode)) {
				useAddstv.setText(session.getAreaNameByCode(areaCode));
			} else {
				useAddstv.setText("全部地区");
			}
			refreshList();
		} else if (resultCode == BUSI_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			busCode = (String)msgObj;
			areaCode = "";
			useAddstv.setText(session.getBusiNameByCode(busCode));
			refreshList();
		} else if (resultCode == SORT_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			// Uses the same code-to-label mapping as initView, with unknown codes becoming "" and
			// the default label.
			sortType = (String)msgObj;
			if ("1".equals(sortType)) {
				usesortTypetv.setText("折扣最大");
			} else if ("2".equals(sortType)) {
				usesortTypetv.setText("销量最高");
			} else if ("3".equals(sortType)) {
				usesortTypetv.setText("离我最近");
			} else if ("4".equals(sortType)) {
				usesortTypetv.setText("价格最低");
			} else if ("5".equals(sortType)) {
				usesortTypetv.setText("价格最高");
			} else {
				sortType = "";
				usesortTypetv.setText("默认排序");
			}
			refreshList();
		} else if (resultCode == THEME_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			themeId = (String)msgObj;
			if ("1".equals(prodType)) {
				
			} else if ("10".equals(prodType)){
				if (themeId != null && !"".equals(themeId)) {
					usecategorytv.setText(themeMap.get(themeId));
				} else {
					usecategorytv.setText("全部分类");
				}
				refreshList();
			} else {
				// For product types other than "1" and "10", categoryId is forced to "99"
				// alongside the chosen theme.
				categoryId = "99";
				if (themeId != null && !"".equals(themeId)) {
					usecategorytv.setText(session.getThemeIdMap(themeId));
				} else {
					usecategorytv.setText("全部分类");
				}
				refreshList();
			}
		}  
	}
	
	/**
	 * Zero-based page index sent as pageNum; only refreshList and onTaskError change it.
	 */
	private int page = 0;
	
	/**
	 * A fresh load from page 0, used after every filter change.
	 */
	private void refreshList() {
		refreshList(false);
	}
	
	@Override
	public void onLoadMoreAppear(View view) {
		super.onLoadMoreAppear(view);
		refreshList(true);
	}
	
	private void refreshList(boolean more) {
		// While any task runs, the request is dropped rather than queued, so a filter change
		// during a load needs another action to take effect.
		if (isTaskRunning()) {
			return;
		}
		// Example: after page 0, the footer appears and page becomes 1 with loadingMore true;
		// further footer appearances are ignored until that response clears the flag.
		if (more) {
			if (!loadingMore) {
				page += 1;
				runTask(Integer.toString(page));
				loadingMore = true;
			}
		} else {
			 // A fresh load shows progress and resets page, even if a next-page load had advanced
			 // it.
			 super.showProgress();
			 page = 0;
			 runTask(Integer.toString(page));
		}
	}
	
	/**
	 * 运行任务
	 */
	private void runTask(String pageNum) {
		// The same task object is reconfigured and its parameters re-added on each call; message
		// code 4 ties the response to onTaskSuccess and onTaskError.
		getProductListTask.setMothed("product/search");// 请求的方法
		getProductListTask.setRSA(false);
		getProductListTask.setSign(true);
		getProductListTask.setHasSession(false);
		getProductListTask.setResultRSA(false); // 结果返回rsa编码
		getProductListTask.setMessageWhat(4);
		getProductListTask.addParam("cityCode", session.getCityCode());
		String longitude = session.getPersistUserData("longitude");
		// Fallback coordinates are used when no position has been persisted, so the request always
		// carries a longitude and latitude.
		if(longitude == null || "".equals(longitude)){
			longitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if(latitude == null || "".equals(latitude)){
			latitude = "38.927676";
		}
		getProductListTask.addParam("longitude", longitude);
		getProductListTask.addParam("latitude", latitude);
		
		// Null filter fields are sent as "" so every parameter is present in each request.
		getProductListTask.addParam("name", searchString == null ? "" : searchString);
		getProductListTask.addParam("areaCode", areaCode == null ? "" : areaCode);
		getProductListTask.addParam("busCode", busCode == null ? "" : busCode);
		
		getProductListTask.addParam("categoryId", categoryId == null ? "" : categoryId);
		getProductListTask.addParam("themeId", themeId == null ? "" : themeId);
		getProductListTask.addParam("sortType", sortType == null ? "" : sortType);
		// The page size here must match the threshold of 10 in onTaskSuccess, which decides
		// whether more pages exist.
		getProductListTask.addParam("pageSize", "10"); // todo 这里应该设置个常量
		getProductListTask.addParam("pageNum", Integer.toString(page));
		getProductListTask.addParam("isNew", isNew == null ? "" : isNew);
		getProductListTask.addParam("isOldest", isOldest == null ? "" : isOldest);
		getProductListTask.addParam("isNoReverser", isNoReverser == null ? "" : isNoReverser);
		getProductListTask.addParam("isHolisedayUse", isHolisedayUse == null ? "" : isHolisedayUse);
		getProductListTask.addParam("isVouchers", isVouchers == null ? "" : isVouchers);
		
		TaskManager.getInstance().addTask(getProductListTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 4) {
			ArrayList<ProductListItem> list = bundle.getParcelableArrayList("data");
			if (loadingMore) {
				loadingMore = false;
			} else {
				if ((list == null || list.size() == 0)) {
					group_no_list.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					super.hideProgress();
					return;
				} else {
					adapter.clear();
					listView.scrollTo(0, 0);
				}
			}
			// A short page means the end: 7 rows hide the footer, while exactly 10 keep it
			// visible, so one more request is made and returns the remaining rows or none.
			if ((list != null && list.size() < Integer.parseInt("10")) ) {
				footerView.hide();
			} else {
				footerView.show();
			}
			adapter.addAll(list);
			listView.setFocusable(true);
			listView.setVisibility(View.VISIBLE);
			group_no_list.setVisibility(View.GONE);
			super.hideProgress();
		}
	}
	
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 4) {
			if(!loadingMore){
				adapter.clear();
				footerView.hide();
				listView.setFocusable(false);
				listView.setVisibility(View.GONE);
				group_no_list.setVisibility(View.VISIBLE);
			} else {
				loadingMore = false;
				page -= 1;
				MyToast.getToast(this, "没有更多了").show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates in case a fix was still pending when the screen closed.
		locationProvider.stopListener();
	}
	
	 /**
	  * Opens the detail screen with the product id and the current product type; taps are ignored
	  * while the filter panel is open or when the position has no item.
	  */
	 private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {   
	      @Override   
	      public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {  
	    	  if(searchView){
	    		  return;
	    	  }
	    	  if(parent.getItemAtPosition(pos)!=null){
	    		  ProductListItem vo  =(ProductListItem) parent.getItemAtPosition(pos);
	    		  Bundle data = new Bundle();
	    		  data.putString("prodId",vo.getProdId());
	    		  data.putString("prodType",prodType);
	    		  jumpTo(ProductInfoActivity.class,data);
	    	  }
	      }   
	        
	 };   

}
