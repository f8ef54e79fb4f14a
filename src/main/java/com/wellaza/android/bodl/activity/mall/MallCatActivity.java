/*
 * Shows the shopping cart, which the session stores as comma-separated goodsId=quantity pairs
 * under the user id plus "mallCat". onResume parses that text into goodCatIdMap, sums the
 * quantities into the count label and asks the goods-list request for the joined ids.
 * onTaskSuccess fills the adapter and records each returned sale price in totMap. It then rewrites
 * the stored cart to keep only returned ids and shows the price total. rushCatView and
 * rushTotelPriceAndNum recompute count and price from the session, reading prices from totMap, so
 * they need an earlier response that priced every id still in the cart.
 */
package com.wellaza.android.bodl.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.adapter.MallCatListAdapter;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.GetMallHomeGoodListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MallCatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Goods id to quantity text, mirroring the stored cart; each method clears and reparses it
	 * from the session rather than trusting its previous contents.
	 */
	public HashMap<String, String> goodCatIdMap;
	ListView catListView;
	ImageView catBack;
	Session session;
	TextView totelNum, totelPrice;
	MallCatListAdapter adapter;
	RelativeLayout noDataView;
	Button goSubBtn, nodataBtn;
	GetMallHomeGoodListTask getMallHomeGoodListTask;
	LifeHandler lifeHandler;
	String goodIds = "";
	private int page = 0;
	int laterNum = 0;
	Float totelPriceInt = 0f;
	HashMap<String, String> goodMap = new HashMap<String, String>();
	/**
	 * Goods id to sale price text from the server, filled only in onTaskSuccess and cleared only
	 * in onCreate, so prices from earlier responses stay available.
	 */
	Map<String, String> totMap;
	ArrayList<GoodsListItem> allGoods = new ArrayList<GoodsListItem>();
	/**
	 * Ids joined with a trailing comma, e.g. "12,15,"; empty text means the cart is empty and no
	 * request is sent.
	 */
	String goodidsStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_cat_activity);
		// 初始化handler
		lifeHandler = new LifeHandler(this);
		goodCatIdMap = new HashMap<String, String>();
		session = Session.getInstance();
		totMap = new HashMap<String, String>();
		totMap.clear();
        getMallHomeGoodListTask = new GetMallHomeGoodListTask(lifeHandler, this, true);
        adapter = new MallCatListAdapter(this, goodMap);
		initView();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		adapter.clear();
		String catStr = session.getMallCat(session.getUserId()+"mallCat");
		goodCatIdMap.clear();
		// "".equals(null) is false, so a null value reaches the second test without throwing; both
		// null and empty show the empty view.
		if("".equals(catStr) || catStr == null){
			noDataView.setVisibility(View.VISIBLE);
		}else {
			String [] catStrs = catStr.split(",");
			for(int i = 0; i < catStrs.length; i++){
				// split(",") drops the trailing empty entry, so "12=2,15=1," gives {12=2, 15=1};
				// an entry without '=' would throw ArrayIndexOutOfBoundsException.
				String [] goodStr = catStrs[i].split("=");
				goodCatIdMap.put(goodStr[0], goodStr[1]);
				noDataView.setVisibility(View.GONE);
			}
		}
		Iterator<String> iter = goodCatIdMap.keySet().iterator();
		goodidsStr = "";
		while (iter.hasNext()) {
			String key = iter.next();
			goodidsStr = goodidsStr + key + ",";
		}
		Iterator<String> iters = goodCatIdMap.keySet().iterator();
		int num = 0;
		while (iters.hasNext()) {
			String key = iters.next();
			String val = goodCatIdMap.get(key);
			// A non-numeric quantity makes parseInt throw NumberFormatException.
			int valNum = Integer.parseInt(val);
			num = num + valNum;
		}
		totelNum.setText(num + "");
		if (!"".equals(goodidsStr)) {
			runTask("0");
		}
		
		// The progress indicator is only shown when a request goes out; onTaskSuccess hides it.
		if (!"".equals(goodidsStr)) {
			super.showProgress();
			runTask("0");
		} else {
			// With no ids there is no response to compute a price from, so zero is set directly.
			totelPrice.setText("0.0"+"元");
		}
		ListViewHelpUtil.setListViewHeightBasedOnChildren(this, catListView,0);
	}
	
	/**
	 * Removes goodId if present, writes the remaining pairs back to the session, then reparses the
	 * stored text so the map matches it before updating count and price.
	 */
	public void rushCatView(String goodId){
		if(goodCatIdMap.containsKey(goodId)){
			goodCatIdMap.remove(goodId);
		}
		Iterator<String> iter = goodCatIdMap.keySet().iterator();
		String catString = "";
		while (iter.hasNext()) {
			String key = iter.next();
			String val = goodCatIdMap.get(key);
			catString = catString + key +"="+val + ",";
		}
		// Removing the last item stores "", so the empty view is shown below.
		session.setMallCat(session.getUserId()+"mallCat", catString);
		String catStr = session.getMallCat(session.getUserId()+"mallCat");
		goodCatIdMap.clear();
		if("".equals(catStr) || catStr == null){
			noDataView.setVisibility(View.VISIBLE);
		}else {
			String [] catStrs = catStr.split(",");
			for(int i = 0; i < catStrs.length; i++){
				String [] goodStr = catStrs[i].split("=");
				goodCatIdMap.put(goodStr[0], goodStr[1]);
				noDataView.setVisibility(View.GONE);
			}
		}
		int Num = 0;
		Iterator<String> iters = goodCatIdMap.keySet().iterator();
			while (iters.hasNext()) {
				String key = iters.next();
				String val = goodCatIdMap.get(key);
				int valNum = Integer.parseInt(val);
				Num = Num + valNum;
			}
		totelNum.setText(Num + "");
		
		Iterator<String> iterfun = goodCatIdMap.keySet().iterator();
			 goodidsStr = "";
			while (iterfun.hasNext()) {
				String key = iterfun.next();
				goodidsStr = goodidsStr + key + ",";
			}
		if (!"".equals(goodidsStr)) {
			Float totelpricefun = 0f;
			Iterator<String> itertot = goodCatIdMap.keySet().iterator();
			while (itertot.hasNext()) {
				String key = itertot.next();
				String itemPrice = totMap.get(key);
				// Float.parseFloat(null) throws NullPointerException, so every remaining id needs
				// a price in totMap.
				Float intPrice = Float.parseFloat(itemPrice);
				String val = goodCatIdMap.get(key);
				Float num = Float.parseFloat(val);
				Float itemTotelPrice = intPrice * num;
				totelpricefun = totelpricefun + itemTotelPrice;
			}
			// Prices are in hundredths: "1250" × 2 + "300" × 1 = 2800, shown as "28.0元".
			totelPrice.setText(totelpricefun / 100 + "元");
		} else {
			totelPrice.setText("0.0"+"元");
		}
	}
	
	/**
	 * Same count and price recalculation as rushCatView, but it only reads the stored cart and
	 * never writes it.
	 */
	public void rushTotelPriceAndNum() {
		goodCatIdMap.clear();
		String catStr = session.getMallCat(session.getUserId()+"mallCat");
		if(!"".equals(catStr) && catStr != null){
			String [] catStrs = catStr.split(",");
			for (int i = 0; i < catStrs.length; i++) {
				String[] goodStr = catStrs[i].split("=");
				goodCatIdMap.put(goodStr[0], goodStr[1]);
			}
		}
		int Num = 0;
		Iterator<String> iters = goodCatIdMap.keySet().iterator();
		while (iters.hasNext()) {
			String key = iters.next();
			String val = goodCatIdMap.get(key);
			int valNum = Integer.parseInt(val);
			Num = Num + valNum;
		}
		totelNum.setText(Num + "");

		Iterator<String> iterfun = goodCatIdMap.keySet().iterator(); 
		goodidsStr = "";
		while (iterfun.hasNext()) {
			String key = iterfun.next();
			goodidsStr = goodidsStr + key + ",";
		}
		if (!"".equals(goodidsStr)) {
			Float totelpricefun = 0f;
			Iterator<String> itertot = goodCatIdMap.keySet().iterator();
			while (itertot.hasNext()) {
				String key = itertot.next();
				String itemPrice = totMap.get(key);
				Float intPrice = Float.parseFloat(itemPrice);
				String val = goodCatIdMap.get(key);
				Float num = Float.parseFloat(val);
				Float itemTotelPrice = intPrice * num;
				totelpricefun = totelpricefun + itemTotelPrice;
			}
			totelPrice.setText(totelpricefun / 100 + "元");
		} else {
			totelPrice.setText("0.0"+"元");
		}
	}

	/**
	 * 初始化各控件
	 */
	public void initView() {
		catListView = (ListView) findViewById(R.id.mall_cat_list);
		catListView.setAdapter(adapter);
		
		catBack = (ImageView) findViewById(R.id.mall_cat_title_back);
		catBack.setOnClickListener(this);

		totelNum = (TextView) findViewById(R.id.mall_cat_much);
		totelPrice = (TextView) findViewById(R.id.mall_all_money);

		goSubBtn = (Button) findViewById(R.id.mall_cat_sub_to_center);
		goSubBtn.setOnClickListener(this);
		noDataView = (RelativeLayout)findViewById(R.id.cat_no_data_view);
		noDataView.setVisibility(View.GONE);
		
		nodataBtn = (Button)findViewById(R.id.mall_cat_no_data_btn);
		nodataBtn.setOnClickListener(this);
	}

	/**
	 * Configures the shared task on each call; message code 23 is what onTaskSuccess checks for.
	 */
	private void runTask(String pageNum) {
		getMallHomeGoodListTask.setMothed("mall/getGoodsList");
		getMallHomeGoodListTask.setRSA(false);
		getMallHomeGoodListTask.setSign(true);
		getMallHomeGoodListTask.setHasSession(false);
		getMallHomeGoodListTask.setResultRSA(false);
		getMallHomeGoodListTask.setMessageWhat(23);
		getMallHomeGoodListTask.addParam("catagoryLevel", "");
		getMallHomeGoodListTask.addParam("catId", "");
		getMallHomeGoodListTask.addParam("brandId", "");
		getMallHomeGoodListTask.addParam("sortType", "");
		getMallHomeGoodListTask.addParam("goodsIds", goodidsStr);
		// pageSize is at least 10 and at least the cart size, so every cart item fits in one page:
		// 14 items send "14", 3 send "10". The page field is sent and stays 0.
		getMallHomeGoodListTask.addParam("pageSize", Integer.toString(Math.max(10, goodCatIdMap.size())));
		getMallHomeGoodListTask.addParam("pageNum", Integer.toString(page));

		TaskManager.getInstance().addTask(getMallHomeGoodListTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 23) {
			ArrayList<GoodsListItem> list = bundle
					.getParcelableArrayList("data");
			// An empty response clears the stored cart; the view is hidden at first, and the
			// reparse below shows it again because the stored text is then "".
			if(list.size() == 0){
				noDataView.setVisibility(View.VISIBLE);
				session.setMallCat(session.getUserId()+"mallCat", "");
			}
			adapter.clear();
			catListView.scrollTo(0, 0);
			noDataView.setVisibility(View.GONE);
			adapter.clear();
			allGoods.clear();
			adapter.addAll(list);
			allGoods.addAll(list);
			catListView.setFocusable(true);
			// Resizes the list to its rows plus 80 extra so it can sit inside a scrolling parent.
			ListViewHelpUtil.setListViewHeightBasedOnChildren(this, catListView, 80);
			catListView.setVisibility(View.VISIBLE);
			int i;
			// Only ids the server returned go into listedCart. Goods it no longer lists are therefore
			// dropped from the stored cart and left out of the price.
			HashMap<String, String> listedCart = new HashMap<String, String>();
			for(i = 0; i < allGoods.size(); i++){
				String gid = allGoods.get(i).getGoodsId() ;
				String gprice = allGoods.get(i).getSalePrice();
				// Prices kept here are what rushCatView and rushTotelPriceAndNum later multiply by
				// quantity.
				totMap.put(gid, gprice);
				if(goodCatIdMap.containsKey(gid)){
					listedCart.put(gid, goodCatIdMap.get(gid));
				}
				
			}
			Iterator<String> listedIter = listedCart.keySet().iterator();
			String catString = "";
			while (listedIter.hasNext()) {
				String key = listedIter.next();
				String val = listedCart.get(key);
				catString = catString + key +"="+val + ",";
			}
			// Pairs are written in HashMap iteration order, not in their original stored order.
			session.setMallCat(session.getUserId()+"mallCat", catString);
					
			String catStr = session.getMallCat(session.getUserId()+"mallCat");
			
			goodCatIdMap.clear();
			if("".equals(catStr) || catStr == null){
				noDataView.setVisibility(View.VISIBLE);
			}else {
				String [] catStrs = catStr.split(",");
				for( i = 0; i < catStrs.length; i++){
					String [] goodStr = catStrs[i].split("=");
					goodCatIdMap.put(goodStr[0], goodStr[1]);
					noDataView.setVisibility(View.GONE);
				}
			}
			Iterator<String> iter = goodCatIdMap.keySet().iterator();
			Float totelpricefun = 0f;
			while (iter.hasNext()) {
				String key = iter.next();
				// Every id left in goodCatIdMap came from this response, so its price is present
				// in totMap.
				String itemPrice = totMap.get(key);
				Float intPrice = Float.parseFloat(itemPrice);
				String val = goodCatIdMap.get(key);
				Float num = Float.parseFloat(val);
				Float itemTotelPrice = intPrice * num;
				totelpricefun = totelpricefun + itemTotelPrice;
			}
			totelPrice.setText(totelpricefun / 100 + "元");
			// Ends the progress indicator started in onResume.
			super.hideProgress();
		}
		
	}

	/**
	 * 按钮点击事件
	 */
	public void onClick(View v) {
		// Ignores taps that arrive too soon after the previous one.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
		if(v == catBack){
			finish();
		}else if (v == goSubBtn) {// 由购物车跳转到结算单
			// Checkout needs a logged-in user; otherwise the login screen opens with this
			// activity's name under "fromActivityName".
			if (session.isLogin()) {
				String catStr = session.getMallCat(session.getUserId()+"mallCat");
				// Checkout only proceeds when the stored cart text is neither null nor empty.
				if(!"".equals(catStr) && catStr != null){
				jumpTo(MallSubCenterActivity.class);
				}else {
					Toast.makeText(MallCatActivity.this, "当前购物车里没有商品！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MallCatActivity");
				jumpTo(LoginActivity.class,d);
			}

		} else if (v == nodataBtn) { // 未购物车中有商品就跳转到首页

			jumpTo(MallHomeActivity.class);
		}
		}
	}

	// 跳转到商品详情页
	public void goDese(String id) {

		// The product detail screen receives the id under the extra "goodId".
		Intent i = new Intent();
		i.setClass(this, MallProDescActivity.class);
		i.putExtra("goodId", id);
		startActivity(i);

	}

}
