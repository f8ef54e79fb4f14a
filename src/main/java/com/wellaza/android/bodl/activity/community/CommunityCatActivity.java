/*
 * Shows the logged-in user's shopping cart grouped by trader. The user can change quantities, tick
 * goods and send the ticked ones to a checkout request. The cart is kept in the session under
 * "mallCat" as text of the form key@goodsId=qty#...,. Quantity changes and deletions parse that
 * text into catMap, edit it, write it back and rebuild numMap. myResume sends the cart's goods ids
 * to the list request, and onTaskSuccess (what 108) keeps only the goods returned and fills
 * catDataMap, priceMap, promoDataMap and the checkbox maps that FunAdapter and the price methods
 * read. Totals are summed in cents through getFinalPrice, reduced by promotion discounts, shown in
 * yuan, and drive the submit button's state and count; checkout success (what 133) opens
 * NelSubOrderActivity.
 */
package com.wellaza.android.bodl.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.data.CatGoodInfo;
import com.wellaza.android.bodl.data.CommunityOrderPriceInfo;
import com.wellaza.android.bodl.data.PromDetail;
import com.wellaza.android.bodl.data.Trader4Cart;
import com.wellaza.android.bodl.task.GetCatGoodListTask;
import com.wellaza.android.bodl.task.NelCartCheckoutTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.adapter.GroupBaseAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as the click listener for the submit button and the empty-cart button;
 * changeSubBtnByTotalMoney attaches this activity to the submit button again whenever the
 * displayed total is positive.
 */
public class CommunityCatActivity extends BaseActivityWithMenuBar implements
		OnClickListener {

	private ListView catListView; // 当前登录用户的商品列表
	private FunAdapter adapter; // 当前登录用户的商品列表adapter
	private int page = 0;// 初始化
	CommunityCatActivity mContext;// 当前的activity
	private LayoutInflater mInflater;// 渲染器
	private TextView catNum; // 购物车商品数量view
	private TextView totelMoney;// 商品总金额view
	private TextView noDataBtn;// 暂无商品跳转btn
	private Button goSubBtn;// 购物车页跳转下单中间页的btn
	/**
	 * Looked up only in onTaskSuccess, so ifCheckAll and the select-all listener need a finished
	 * list load; its tag holds the select-all state that its click listener reads.
	 */
	CheckBox checkBoxAll = null;
	// 加载Task实例对象
	GetCatGoodListTask getGoodListTask;
	private NelCartCheckoutTask nelCartCheckoutTask;
	// 消息处理实例
	private LifeHandler lifeHandler;

	// 存放当前界面的商品数据
	ArrayList<CatGoodInfo> catGoods;
	// 存放商家名list
	ArrayList<String> traderNameList = new ArrayList<String>();
	// 购物车各个商家的商品数据（map存放）
	HashMap<String, ArrayList<CatGoodInfo>> catDataMap = new HashMap<String, ArrayList<CatGoodInfo>>();
	// 购物车商家 商品id数量map
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
	// 用于存放不同商家下商品checkbox状态的Map
	private Map<String, Map<String, Boolean>> checkBoxMap = new HashMap<String, Map<String, Boolean>>();
	// 用于存放不同商家checkbox状态的Map
	private Map<String, Boolean> traderCheckBoxMap = new HashMap<String, Boolean>();
	// 用于存放每个goodsId的checkbox的Map
	private Map<String, Boolean> goodsCheckBoxMap = new HashMap<String, Boolean>();
	// 用于存放每个商家小计TextView的Map
	private Map<String, TextView> traderViewMap = new HashMap<String, TextView>();

	// 商品goodsId
	String goodsIds = "";
	// 商品价格信息map goodsId为key
	HashMap<String, String> priceMap = new HashMap<String, String>();
	// 商品数量map goodsId为key
	HashMap<String, String> numMap = new HashMap<String, String>();
	// 商家名=商家id 串
	private String tradersStr = "";
	// 商家信息存放map traderid 为key
	private HashMap<String, Trader4Cart> trader4CartMap = new HashMap<String, Trader4Cart>();
	// 商家id存放map 商家名为key
	private HashMap<String, String> traderMap = new HashMap<String, String>();
	// 商家信息及view对应map traderid 为key
	private HashMap<String, View> traderT4cMap = new HashMap<String, View>();
	// 有货是否刷新标记 false不刷新
	private boolean refreshFlag = true;

	// 活动List
	private ArrayList<PromDetail> promos;
	// 活动id+商品数量map
	HashMap<String, HashMap<String, String>> promoMap;
	// 活动信息map data
	HashMap<String, PromDetail> promoDataMap;

	/**
	 * Anything other than "1", null included, is handled as entry from outside the bottom
	 * navigation: the back arrow shows and the root navigation include is hidden.
	 */
	private String isRootJump;// 底部导航跳转下是否标记
	/**
	 * Toggled as a pair: an empty cart shows noDataView and hides the title row, and a non-empty
	 * cart does the reverse.
	 */
	private RelativeLayout noDataView,mall_cat_msg_title_view;

	private ImageView nel_cat_title_back_iv;

	/**
	 * Created without a looper on the main thread, so its messages run on a later pass of the main
	 * loop; editRushCat posts here to refresh the submit count after the list rebuild. The "num"
	 * value is read but not kept, and the count is rebuilt from goodsCheckBoxMap and numMap.
	 */
	private Handler mRootHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			msg.getData().getInt("num");
			countCheckedGoodsNum();
		}
	};
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_cat_activity);
		mContext = this;
		// 初始化handler
		lifeHandler = new LifeHandler(this);
		// 构建Task实例对象
		getGoodListTask = new GetCatGoodListTask(lifeHandler, mContext);
		// Both tasks are handed lifeHandler; their results return through onTaskSuccess, told
		// apart by the message what set in runTask (108) and runTaskCartCheckout (133).
		nelCartCheckoutTask = new NelCartCheckoutTask(lifeHandler, mContext);

		// 初始化渲染器
		mInflater = LayoutInflater.from(mContext);
		// 初始化活动数据
		promos = new ArrayList<PromDetail>();
		promos.clear();
		promoMap = new HashMap<String, HashMap<String, String>>();
		promoMap.clear();
		promoDataMap = new HashMap<String, PromDetail>();
		promoDataMap.clear();

		// 初始化商品
		catGoods = new ArrayList<CatGoodInfo>();
		// The adapter has to exist before initView, which attaches it to the list view.
		adapter = new FunAdapter();
		 // Read before initView because initView decides from it whether the back arrow shows.
		 isRootJump=getIntent().getStringExtra("rootJumpTo");
		initView();
		// Outside bottom-navigation entry the root navigation include is hidden, and the list is
		// placed below the title bar with a bottom margin of dp_61.
		if(!"1".equals(isRootJump)){
			findViewById(R.id.nel_cat_root_ic).setVisibility(View.GONE);
			RelativeLayout.LayoutParams rlParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			rlParams.bottomMargin=(int) getResources().getDimension(R.dimen.dp_61);
			rlParams.addRule(RelativeLayout.BELOW, R.id.mall_cat_title_bar);
			catListView.setLayoutParams(rlParams);
		}
	}
	/**
	 * The cart is read again on each return, as goods may have been added on another screen
	 * meanwhile (a screen closing itself after the login request does not ask again).
	 */
	@Override
	protected void onResume() {
		super.setTitle("购物车");
		super.onResume();
		// finish() from onActivityResult (request 900) runs before this resume, so a closing
		// screen starts no reload.
		if (!isFinishing()) {
			myResume();
		}
	}

	private void initRootNav() {
	}
	// 读取购物车缓存并加载商品数据
	private void myResume() {
		setTitle("购物车");
		// Without a login the session is cleared and LoginActivity opens with request code 900;
		// onActivityResult then closes this screen.
		if (session.isLogin()) {
			// refreshFlag is false only right after returning from the goods detail opened with
			// request 9031; it is set back to true at the end, so only that one resume skips the
			// reload.
			if (refreshFlag) {
				goodsIds = "";
				// 读取缓存
				String catString = session.getMallCat("mallCat");
				catMap.clear();
				traderNameList.clear();
				catDataMap.clear();
				// Example: "ShopA@11=2#12=1#,ShopB@30=4#," parses to {ShopA={11=2,12=1},
				// ShopB={30=4}}; String.split drops the trailing empty pieces after the last ','
				// and '#'. A segment lacking '@' or '=' throws ArrayIndexOutOfBoundsException.
				if (!"".equals(catString) && catString != null) {
					// 商品按商家分组 ,分隔
					String[] traderdata = catString.split(",");
					for (int i = 0; i < traderdata.length; i++) {

						HashMap<String, String> goodMap = new HashMap<String, String>();
						// traderId
						String triderId = traderdata[i].split("@")[0];
						// goodsIdAndNum
						String goodString = traderdata[i].split("@")[1];
						// 商品间 #分隔
						String[] goods = goodString.split("#");
						for (int j = 0; j < goods.length; j++) {
							// goodsIdAndNum 商品id数量间 =分隔
							String goodId = goods[j].split("=")[0];
							String goodName = goods[j].split("=")[1];
							goodMap.put(goodId, goodName);
						}
						catMap.put(triderId, goodMap);
					}
				}
				// Builds the request list with a trailing comma, e.g. "11,12,30,"; its order
				// follows HashMap iteration and is not fixed.
				Iterator<String> traderNameIter = catMap.keySet().iterator();
				while (traderNameIter.hasNext()) {
					String traderkey = traderNameIter.next();
					HashMap<String, String> goodsval = catMap.get(traderkey);
					Iterator<String> goodsIter = goodsval.keySet().iterator();
					while (goodsIter.hasNext()) {
						String goodskey = goodsIter.next();
						goodsIds += (goodskey + ",");
					}
				}
				// Only a non-empty id list starts the request; an empty cart shows the no-data
				// view without any network call.
				if (!"".equals(goodsIds)) {
					runTask("0");
					noDataView.setVisibility(View.GONE);
					mall_cat_msg_title_view.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
					mall_cat_msg_title_view.setVisibility(View.GONE);
				}
			}
		} else {
			String catFlag = "1";
			hideProgress();
			session.logout();
			session.clear();
			Intent intent = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("catFlag", catFlag);
			bundle.putString("fromActivityName", "BaseActivity");
			intent.putExtras(bundle);
			startActivityForResult(intent, 900);
		}
		refreshFlag = true;
	}

	public void initView() {
		catListView = (ListView) findViewById(R.id.mall_cat_list);
		noDataView = (RelativeLayout) findViewById(R.id.cat_no_data_view);
		noDataView.setVisibility(View.GONE);
		goSubBtn = (Button) findViewById(R.id.mall_cat_sub_to_center);
		goSubBtn.setOnClickListener(this);
		catNum = (TextView) findViewById(R.id.mall_cat_much);
		totelMoney = (TextView) findViewById(R.id.mall_all_money);
		noDataBtn = (TextView) findViewById(R.id.nel_myorder_gobuy_tv);
		noDataBtn.setOnClickListener(this);
		catListView.setAdapter(adapter);
		nel_cat_title_back_iv=(ImageView)findViewById(R.id.nel_cat_title_back_iv);
		nel_cat_title_back_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if(!"1".equals(isRootJump)){
			nel_cat_title_back_iv.setVisibility(View.VISIBLE);
		}else{
			nel_cat_title_back_iv.setVisibility(View.GONE);
		}
		mall_cat_msg_title_view=(RelativeLayout) findViewById(R.id.mall_cat_msg_title_view);
	}

	/**
	 * Updates one trader header's shipping row. traderPrice is in yuan, while getMinAmount and
	 * getShippingFree are cent strings, hence the * 100. The header view must already be in
	 * traderT4cMap with its Trader4Cart as tag, which getSectionView sets up; an unknown traderId
	 * gives a null view.
	 */
	public void countShippingAmount(String traderId, float traderPrice) {
		View convertView = traderT4cMap.get(traderId);
		Trader4Cart t4c = (Trader4Cart) convertView.getTag();
		if (t4c != null) {
			String sentTips = "";
			String sentTips2 = "";
			// Each tip is built only for a positive threshold, so a zero minimum or zero
			// free-shipping amount leaves that text empty.
			if (Integer.parseInt(t4c.getMinAmount()) > 0) {
				sentTips = "本店满￥"
						+ StringUtil.moneyFormat(t4c.getMinAmount()) + "起送";
			}
			if (Integer.parseInt(t4c.getShippingFree()) > 0) {
				sentTips2 = "满￥"
						+ StringUtil.moneyFormat(t4c.getShippingFree())
						+ "免运费";
			}
			RelativeLayout nel_trader_postage_rl = (RelativeLayout) convertView
					.findViewById(R.id.nel_trader_postage_rl);
			// Example with minimum 2000 and free shipping 5000: a 15.00 subtotal (1500 < 2000)
			// shows the minimum-order tip; a 30.00 subtotal falls to the free-shipping tip. The
			// row is made visible in both branches.
			if (!"".equals(sentTips)
					&& Integer.parseInt(t4c.getMinAmount()) > (traderPrice * 100)) {
				nel_trader_postage_rl.setVisibility(View.VISIBLE);
				TextView trader_postage = (TextView) convertView
						.findViewById(R.id.trader_postage);
				trader_postage.setText(sentTips);
				// Every tip and shortfall text opens CommunityListActivity for this trader so the
				// user can add goods.
				trader_postage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								CommunityListActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			} else {
				nel_trader_postage_rl.setVisibility(View.VISIBLE);
				TextView trader_postage = (TextView) convertView
						.findViewById(R.id.trader_postage);
				trader_postage.setText(sentTips2);
				trader_postage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								CommunityListActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			}
			TextView trader_postage_amount = (TextView) convertView
					.findViewById(R.id.trader_postage_amount);
			// Same example: 15.00 shows a shortfall of 2000 - 1500 = 500 cents to the minimum;
			// 30.00 shows 5000 - 3000 = 2000 cents to free shipping; 50.00 or more hides the whole
			// row. moneyFormat receives cents as a string here and elsewhere.
			if (Integer.parseInt(t4c.getMinAmount()) > (traderPrice * 100)) {
				trader_postage_amount.setText("差￥"
						+ StringUtil.moneyFormat((Integer.parseInt(t4c
								.getMinAmount()) - 100 * traderPrice + ""))
						+ "起送");
				trader_postage_amount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								CommunityListActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			} else if ((Integer.parseInt(t4c.getMinAmount()) <= (traderPrice * 100)
					&& (traderPrice * 100) < Integer.parseInt(t4c
							.getShippingFree()))) {
				trader_postage_amount.setText("差￥"
						+ StringUtil.moneyFormat((Integer.parseInt(t4c
								.getShippingFree()) - 100 * traderPrice + ""))
						+ "免运费");
				trader_postage_amount.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								CommunityListActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			} else {
				nel_trader_postage_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 删除购物车的一个商品弹出框
	 * 
	 * @param info
	 */
	public void delDialog(final CatGoodInfo info) {
		// Confirm runs delGood and redraws the list; cancel only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定要删除吗？");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delGood(info);
						adapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 删除购物车的一个商品
	 * 
	 * @param info
	 */
	public void delGood(CatGoodInfo info) {
		// Removes one goods from the screen data and the session cart, then recomputes count,
		// total and promotions in the same way as rushCat.
		String traderName = info.getTrader_name();
		String goodsId = info.getGoods_id();
		ArrayList<CatGoodInfo> traderGoodList = catDataMap.get(traderName);
		if (traderGoodList.size() > 0) {
			// Walks backward so that removing an index does not shift entries that are still to be
			// checked; every entry with that goods id goes.
			for (int i = traderGoodList.size() - 1; i >= 0; i--) {
				CatGoodInfo good = traderGoodList.get(i);
				if (goodsId.equals(good.getGoods_id())) {
					traderGoodList.remove(i);
				}
			}
			catDataMap.put(traderName, traderGoodList);
		}
		// A trader left without goods leaves traderNameList, which makes the adapter drop its
		// section.
		if (traderGoodList.size() == 0) {
			for (int j = traderNameList.size() - 1; j >= 0; j--) {
				if (traderName.equals(traderNameList.get(j))) {
					traderNameList.remove(j);
				}
			}
		}
		if (traderNameList.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			mall_cat_msg_title_view.setVisibility(View.GONE);
		}
		catMap.clear();
		// 读取缓存
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {

				HashMap<String, String> goodMap = new HashMap<String, String>();
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}

		// 清除多余缓存
		HashMap<String, HashMap<String, String>> newCatMap = new HashMap<String, HashMap<String, String>>();
		// Rebuilds the cart from the session, keeping only traders still in traderNameList and
		// goods still in catDataMap, with quantities taken from the session; the deleted goods and
		// any emptied trader drop out this way.
		for (int a = 0; a < traderNameList.size(); a++) {
			String trdName = traderNameList.get(a);
			ArrayList<CatGoodInfo> godList = catDataMap.get(trdName);
			HashMap<String, String> godMap = catMap.get(trdName);
			HashMap<String, String> newGodMap = new HashMap<String, String>();
			for (int b = 0; b < godList.size(); b++) {
				String bGoodId = godList.get(b).getGoods_id();
				String bNum = godMap.get(bGoodId);
				newGodMap.put(bGoodId, bNum);
			}
			newCatMap.put(trdName, newGodMap);
		}
		// 页面显示取最新数据
		catMap.clear();
		catMap.putAll(newCatMap);

		// Writes the cart back in the parsed format and refills numMap and the item count from the
		// kept quantities.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		// 需要保存到session的数据
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += (goodskey + "=" + goodVal + "#");
			}
			catForSession += (traderkey + "@" + catgoodsStrForSession + ",");
		}
		session.setMallCat("mallCat", catForSession);
		// Sums getFinalPrice in cents; unchecked goods add 0.
		Float totelpricefun = 0F;
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		int size = catGoods.size();
		promoMap.clear();
		// Groups quantities by promotion id across catGoods; goods without a promotion group under
		// a null or empty key that promoDataMap has no entry for, so they get no discount below.
		for (int s = 0; s < size; s++) {
			CatGoodInfo goodInfo = catGoods.get(s);
			String delgoodsId = goodInfo.getGoods_id();
			String goodsNum = numMap.get(delgoodsId);
			String goodPromoId = goodInfo.getProm_id();
			HashMap<String, String> goodMaps = promoMap.get(goodPromoId);
			if (goodMaps == null || goodMaps.isEmpty()) {
				goodMaps = new HashMap<String, String>();
				goodMaps.put(delgoodsId, goodsNum);
			} else {
				goodMaps.put(delgoodsId, goodsNum);
			}
			// 把对应promoId存到promoMap
			promoMap.put(goodPromoId, goodMaps);
		}
		// Only promotions of type "2" change the total here; discount type "1" adds nothing in
		// this loop.
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {
			String promoId = promoIter.next();
			PromDetail promo = promoDataMap.get(promoId);
			if (promo != null) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)) {
						// 讲单品折扣之外的折扣拿出来计算
						if ("2".equals(discountType)) {
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							int promosNum = 0;
							// 初始化参加满件折扣的商品总价
							float promo2totel = 0F;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (goodsNum != null && !"".equals(goodsNum)) {
									promosNum = promosNum
											+ Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
							}
							// Discount type "2", e.g. goods totalling 5000 cents, 3 pieces,
							// discount_amount 3 and discount_value 80: 3 >= 3, so 5000 * (1 - 0.8)
							// = 1000 is taken off. Unchecked goods count toward the piece
							// threshold but add 0 to promo2totel.
							if (promosNum >= Integer.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= (cutTwototelPrice);
							}
						} else if ("3".equals(discountType)) {
							// 折上折
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							while (goodIter.hasNext()) {
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap.get(pGoodId);
								if (goodsNum != null) {
									// Discount type "3", e.g. 5 pieces totalling 5000 cents,
									// discount_amount 2, discount_value 50: z = 2, so 2 * 5000 / 5
									// = 2000 is scaled by 0.5 and 1000 comes off, which is one
									// unit at value percent for every full group of
									// discount_amount.
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										if ((Integer.parseInt(goodsNum) % Integer
												.parseInt(discountNum)) == 0) {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										} else {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// goodsCheckBoxMap is cleared of the goods only after the total is summed, and
		// countCheckedGoodsNum below no longer counts it.
		goodsCheckBoxMap.remove(info.getGoods_id());
		adapter.notifyDataSetChanged();
		// The cent total becomes yuan with two decimals in Locale.US, so the decimal point stays
		// '.' for the parse in changeSubBtnByTotalMoney.
		float f = (float) totelpricefun / 100;
		String result = String.format(Locale.US, "%.2f", f);
		totelMoney.setText(result + "元");
		changeSubBtnByTotalMoney();
		totelPriceMoney = totelpricefun / 100;
		catNum.setText(num + "");
		goodsCheckBoxMap.remove(info.getGoods_id());
		countCheckedGoodsNum();
	}

	/**
	 * 修改购物车文本框数量
	 * 
	 * @param info
	 */
	public void editRushCat(final CatGoodInfo info, final String editsnum,
			final View view) {
		// Sets the goods' quantity to the typed text, saves the cart and recomputes like rushCat;
		// it is reached through mEditHandler from the quantity box's TextWatcher.
		String editNumStr = editsnum;
		catMap.clear();
		// 读取缓存
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {

				HashMap<String, String> goodMap = new HashMap<String, String>();
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		String triderId = info.getTrader_name();
		String goodId = info.getGoods_id();
		if (catMap.containsKey(triderId)) {
			// 商品数据
			HashMap<String, String> goodsMap = catMap.get(triderId);
			// The text goes through Integer.parseInt, so "007" is stored as "7"; a goods not yet
			// in the cart is stored as "1" whatever was typed.
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				Integer.parseInt(vel);
				int editNum = Integer.parseInt(editNumStr);
				String editNumS = String.valueOf(editNum);
				goodsMap.put(goodId, editNumS);
				catMap.put(triderId, goodsMap);
			} else {
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		} else {
			// 一个商品
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		// 需要保存到session的数据
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += (goodskey + "=" + goodVal + "#");
			}
			catForSession += (traderkey + "@" + catgoodsStrForSession + ",");
		}
		// Saved before the total is computed, so the session holds the new quantity even if a
		// later parse throws.
		session.setMallCat("mallCat", catForSession);
		Float totelpricefun = 0F;
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}

		int size = catGoods.size();
		// 按活动重新分组商品数量
		promoMap.clear();
		for (int s = 0; s < size; s++) {
			CatGoodInfo goodInfo = catGoods.get(s);
			String goodsId = goodInfo.getGoods_id();
			String goodsNum = numMap.get(goodsId);
			String goodPromoId = goodInfo.getProm_id();
			HashMap<String, String> goodMaps = promoMap.get(goodPromoId);
			if (goodMaps == null || goodMaps.isEmpty()) {
				goodMaps = new HashMap<String, String>();
				goodMaps.put(goodsId, goodsNum);
			} else {
				goodMaps.put(goodsId, goodsNum);
			}
			// 把对应promoId存到promoMap
			promoMap.put(goodPromoId, goodMaps);
		}

		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {
			String promoId = promoIter.next();
			PromDetail promo = promoDataMap.get(promoId);
			if (promo != null) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)) {
						// 讲单品折扣之外的折扣拿出来计算
						if ("2".equals(discountType)) {
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							int promosNum = 0;
							// 初始化参加满件折扣的商品总价
							float promo2totel = 0F;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (goodsNum != null && !"".equals(goodsNum)) {
									promosNum = promosNum
											+ Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
							}
							if (promosNum >= Integer.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= (cutTwototelPrice);
							}
						} else if ("3".equals(discountType)) {
							// 折上折
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							while (goodIter.hasNext()) {
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap.get(pGoodId);
								if (goodsNum != null && !"".equals(goodsNum)) {
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										if ((Integer.parseInt(goodsNum) % Integer
												.parseInt(discountNum)) == 0) {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										} else {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		float f = (float) totelpricefun / 100;
		String result = String.format(Locale.US, "%.2f", f);
		totelMoney.setText(result + "元");
		changeSubBtnByTotalMoney();
		totelPriceMoney = totelpricefun / 100;
		catNum.setText(num + "");
		// Posting to mRootHandler runs countCheckedGoodsNum after the rebuild below instead of
		// inside this call.
		Message msg = new Message();
		msg.getData().putInt("num", num);
		mRootHandler.sendMessage(msg);
		// Rebuilds the list through notifyDataChange, which remembers the edited goods so its new
		// quantity box gets the focus back.
		adapter.notifyDataChange(view);
	}

	/**
	 * 购物车的一个商品数量+1
	 * 
	 * @param info
	 */
	public void rushCat(final CatGoodInfo info) {
		// Adds one to the goods' quantity in the session cart and recomputes count, total,
		// promotions and the submit count.
		catMap.clear();
		// 读取缓存
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {

				HashMap<String, String> goodMap = new HashMap<String, String>();
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		String triderId = info.getTrader_name();
		String goodId = info.getGoods_id();
		String promId = info.getProm_id();
		if (promId != null && !"".equals(promId)) {
			PromDetail prom = promoDataMap.get(promId);
			if (prom != null) {

				String promtype = prom.getProm_type();
				String salePrice = info.getCan_buy();
			}
		}
		// An existing quantity goes up by one; a goods or trader not yet in the cart starts at
		// "1".
		if (catMap.containsKey(triderId)) {
			// 商品数据
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				int velNumNow = velNum + 1;
				String velNow = String.valueOf(velNumNow);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			} else {
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		} else {
			// 一个商品
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		numMap.clear();
		// 需要保存到session的数据
		String catForSession = "";
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += (goodskey + "=" + goodVal + "#");
			}
			catForSession += (traderkey + "@" + catgoodsStrForSession + ",");
		}
		// The session string is written before the total, keeping the saved cart and numMap in
		// step.
		session.setMallCat("mallCat", catForSession);
		Float totelpricefun = 0F;
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		int size = catGoods.size();
		// 按活动重新分组商品数量
		promoMap.clear();
		for (int s = 0; s < size; s++) {
			CatGoodInfo goodInfo = catGoods.get(s);
			String goodsId = goodInfo.getGoods_id();
			String goodsNum = numMap.get(goodsId);
			String goodPromoId = goodInfo.getProm_id();
			HashMap<String, String> goodMaps = promoMap.get(goodPromoId);
			if (goodMaps == null || goodMaps.isEmpty()) {
				goodMaps = new HashMap<String, String>();
				goodMaps.put(goodsId, goodsNum);
			} else {
				goodMaps.put(goodsId, goodsNum);
			}
			// 把对应promoId存到promoMap
			promoMap.put(goodPromoId, goodMaps);
		}
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {
			String promoId = promoIter.next();
			PromDetail promo = promoDataMap.get(promoId);
			if (promo != null) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)) {
						// 讲单品折扣之外的折扣拿出来计算
						if ("2".equals(discountType)) {
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							int promosNum = 0;
							// 初始化参加满件折扣的商品总价
							float promo2totel = 0F;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (goodsNum != null && !"".equals(goodsNum)) {
									promosNum = promosNum
											+ Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
							}
							if (promosNum >= Integer.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= (cutTwototelPrice);
							}
						} else if ("3".equals(discountType)) {
							// 折上折
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							while (goodIter.hasNext()) {
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap.get(pGoodId);
								if (goodsNum != null && !"".equals(goodsNum)) {
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										if ((Integer.parseInt(goodsNum) % Integer
												.parseInt(discountNum)) == 0) {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										} else {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The adapter redraws from catMap, so the row's minus icon and quantity box pick up the
		// new value.
		adapter.notifyDataSetChanged();
		float f = (float) totelpricefun / 100;
		String result = String.format(Locale.US, "%.2f", f);
		totelMoney.setText(result + "元");

		changeSubBtnByTotalMoney();
		totelPriceMoney = totelpricefun / 100;
		catNum.setText(num + "");
		countCheckedGoodsNum();

	}

	/**
	 * 购物车的一个商品数量-1
	 * 
	 * @param info
	 */
	public void rushCatLow(CatGoodInfo info) {
		// Subtracts one from the goods' quantity; the cart never drops below 1 here, since removal
		// goes through delDialog.
		catMap.clear();
		// 读取缓存
		String catStr = session.getMallCat("mallCat");
		if (!"".equals(catStr) && catStr != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {

				HashMap<String, String> goodMap = new HashMap<String, String>();
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		String triderId = info.getTrader_name();
		String goodId = info.getGoods_id();
		String promId = info.getProm_id();
		if (promId != null && !"".equals(promId)) {
			PromDetail prom = promoDataMap.get(promId);
			if (prom != null) {

				String promtype = prom.getProm_type();
				String salePrice = info.getCan_buy();
			}
		}
		if (catMap.containsKey(triderId)) {
			// 商品数据
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if (goodsMap.containsKey(goodId)) {
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				// At quantity 1, or when the goods or trader is missing, the method returns before
				// saving, so neither the session nor the screen changes.
				if (velNum > 1) {
					String velNow = String.valueOf(velNum - 1);
					goodsMap.put(goodId, velNow);
					catMap.put(triderId, goodsMap);
				} else {
					return;
				}
			} else {
				return;
			}
		} else {
			return;
		}
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		// 需要保存到session的数据
		String catForSession = "";
		numMap.clear();
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			String catgoodsStrForSession = "";
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();

			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				numMap.put(goodskey, goodVal);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += (goodskey + "=" + goodVal + "#");
			}
			catForSession += (traderkey + "@" + catgoodsStrForSession + ",");
		}
		session.setMallCat("mallCat", catForSession);
		Float totelpricefun = 0F;
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		int size = catGoods.size();
		// 按活动重新分组商品数量
		promoMap.clear();
		for (int s = 0; s < size; s++) {
			CatGoodInfo goodInfo = catGoods.get(s);
			String goodsId = goodInfo.getGoods_id();
			String goodsNum = numMap.get(goodsId);
			String goodPromoId = goodInfo.getProm_id();
			HashMap<String, String> goodMaps = promoMap.get(goodPromoId);
			if (goodMaps == null || goodMaps.isEmpty()) {
				goodMaps = new HashMap<String, String>();
				goodMaps.put(goodsId, goodsNum);
			} else {
				goodMaps.put(goodsId, goodsNum);
			}
			// 把对应promoId存到promoMap
			promoMap.put(goodPromoId, goodMaps);
		}

		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {
			String promoId = promoIter.next();
			PromDetail promo = promoDataMap.get(promoId);
			if (promo != null) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)) {
						// 讲单品折扣之外的折扣拿出来计算
						if ("2".equals(discountType)) {
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							int promosNum = 0;
							// 初始化参加满件折扣的商品总价
							float promo2totel = 0F;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (goodsNum != null && !"".equals(goodsNum)) {
									promosNum = promosNum
											+ Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
							}
							if (promosNum >= Integer.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= (cutTwototelPrice);
							}
						} else if ("3".equals(discountType)) {
							// 折上折
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							while (goodIter.hasNext()) {
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap.get(pGoodId);
								if (goodsNum != null && !"".equals(goodsNum)) {
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										if ((Integer.parseInt(goodsNum) % Integer
												.parseInt(discountNum)) == 0) {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										} else {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		float f = (float) totelpricefun / 100;
		String result = String.format(Locale.US, "%.2f", f);
		totelMoney.setText(result + "元");
		changeSubBtnByTotalMoney();
		totelPriceMoney = totelpricefun / 100;
		catNum.setText(num + "");
		countCheckedGoodsNum();
	}

	// 获取页面数据
	private void runTask(String pageNum) {
		// Asks for details of every goods id in goodsIds; the answer arrives in onTaskSuccess with
		// what 108, which also hides the progress.
		super.showProgress();
		getGoodListTask.setMothed("communityMall/getGoodsList4CartNew");
		getGoodListTask.setRSA(false);
		getGoodListTask.setSign(true);
		getGoodListTask.setHasSession(true);
		getGoodListTask.setResultRSA(false);
		getGoodListTask.setMessageWhat(108);

		getGoodListTask.addParam("cityCode", session.getCityCode());
		// goodsIds keeps its trailing comma, e.g. "11,12,30,".
		getGoodListTask.addParam("goodsIds", goodsIds);
		TaskManager.getInstance().addTask(getGoodListTask);

	}

	// 商品跟购物车商品id和数量匹配，并保存
	@Override
	public void onTaskSuccess(Message msg) {
		// Handles the cart list (108) and checkout (133) results.
		Bundle bundle = msg.getData();
		if (msg.what == 108) {
			ArrayList<CatGoodInfo> goodsList = bundle
					.getParcelableArrayList("data");

			ArrayList<PromDetail> promoList = bundle
					.getParcelableArrayList("promList");
			// promoDataMap is rebuilt by prom_id only when a promotion list arrives; otherwise the
			// previous promotions stay.
			if (promoList != null) {
				promos.clear();
				promos.addAll(promoList);
				promoDataMap.clear();
				for (int p = 0; p < promos.size(); p++) {
					PromDetail promo = promos.get(p);
					String proId = promo.getProm_id();
					promoDataMap.put(proId, promo);
				}
			}
			ArrayList<Trader4Cart> traderList = bundle
					.getParcelableArrayList("data_traderList");
			// trader4CartMap is keyed by trader id and is added to, not cleared.
			if (traderList != null) {
				for (Trader4Cart t4c : traderList) {
					String traderId = t4c.getTraderId();
					trader4CartMap.put(traderId, t4c);
				}
			}

			// An empty answer empties the saved cart as well, so the next resume sends no request.
			if (goodsList == null || goodsList.size() == 0) {
				noDataView.setVisibility(View.VISIBLE);
				session.setMallCat("mallCat", "");
				super.hideProgress();
				return;
			}
			// catGoods is appended to, not replaced; the promotion grouping in rushCat,
			// rushCatLow, editRushCat, delGood and countAllPrice reads it.
			catGoods.addAll(goodsList);
			tradersStr = "";
			// Example: goods of "ShopA" with trader id 7 add "ShopA=7," to tradersStr, which
			// getGoodsParam later uses to swap trader names for ids.
			for (int t = 0; t < catGoods.size(); t++) {
				CatGoodInfo traderGood = catGoods.get(t);
				String traderName = traderGood.getTrader_name();
				String traderId = traderGood.getTrader_id();
				tradersStr += (traderName + "=" + traderId + ",");
				this.traderMap.put(traderName, traderId);
			}

			// Keeps only goods the server returned; goods missing from the answer leave the cart.
			Iterator<String> traderNameIters = catMap.keySet().iterator();
			HashMap<String, HashMap<String, String>> nowCatMap = new HashMap<String, HashMap<String, String>>();
			while (traderNameIters.hasNext()) {
				String traderkey = traderNameIters.next();
				HashMap<String, String> goodsvals = catMap.get(traderkey);
				HashMap<String, String> newGoodVals = new HashMap<String, String>();
				for (int i = 0; i < goodsList.size(); i++) {
					String gid = goodsList.get(i).getGoods_id();
					if (goodsvals.containsKey(gid)) {
						newGoodVals.put(gid, goodsvals.get(gid));
					}
				}
				nowCatMap.put(traderkey, newGoodVals);
			}
			Iterator<String> cuttraderNameIters = nowCatMap.keySet().iterator();
			// Example: goodsIds "11,12,30," splits into 3 ids (the trailing empty piece is
			// dropped); 2 returned goods show the off-shelf toast.
			String[] idsFun = goodsIds.split(",");
			if (idsFun.length != goodsList.size()) {
				MyToast.getToast(mContext, "购物车中有部分商品已下架").show();
			}
			// iterator.remove drops traders left with no goods without a
			// ConcurrentModificationException.
			while (cuttraderNameIters.hasNext()) {
				String cuttraderkey = cuttraderNameIters.next();
				if (nowCatMap.get(cuttraderkey) == null
						|| nowCatMap.get(cuttraderkey).isEmpty()) {
					cuttraderNameIters.remove();
				}
			}

			catMap.clear();
			catMap.putAll(nowCatMap);

			Iterator<String> traderIters = catMap.keySet().iterator();
			int snum = 0;
			// 需要保存到session的数据
			String catForSession = "";
			numMap.clear();
			while (traderIters.hasNext()) {
				String traderkey = traderIters.next();
				String catgoodsStrForSession = "";
				HashMap<String, String> goodsval = catMap.get(traderkey);
				Iterator<String> goodsIters = goodsval.keySet().iterator();
				while (goodsIters.hasNext()) {
					String goodskey = goodsIters.next();
					String goodVal = goodsval.get(goodskey);
					numMap.put(goodskey, goodVal);
					snum += Integer.parseInt(goodVal);
					catgoodsStrForSession += (goodskey + "=" + goodVal + "#");
				}
				catForSession += (traderkey + "@" + catgoodsStrForSession + ",");
			}
			// The pruned cart is saved right away, so filterGoods and later edits only see goods
			// that have price and checkbox entries.
			session.setMallCat("mallCat", catForSession);

			traderNameList.clear();
			catDataMap.clear();

			priceMap.clear();
			HashMap<String, String> traderMap = new HashMap<String, String>();
			traderMap.clear();
			for (int i = 0; i < goodsList.size(); i++) {
				// 放入商家名称
				traderMap.put(goodsList.get(i).getTrader_name(), "0");

				// 是否存在这个商家的数据
				if (catDataMap
						.containsKey(goodsList.get(i).getTrader_name())) {
					ArrayList<CatGoodInfo> goodsData = catDataMap
							.get(goodsList.get(i).getTrader_name());
					goodsData.add(goodsList.get(i));
				} else {
					ArrayList<CatGoodInfo> goods = new ArrayList<CatGoodInfo>();
					goods.add(goodsList.get(i));
					catDataMap.put(goodsList.get(i).getTrader_name(), goods);
				}

				String promPrice = "";
				if (!"0".equals(goodsList.get(i).getProm_price())
						&& goodsList.get(i).getProm_price() != null) {
					promPrice = goodsList.get(i).getProm_price();
				}
				String s1 = "";
				if (!"".equals(goodsList.get(i).getProm_id())
						&& (goodsList.get(i).getProm_id() != null)) {
					s1 = goodsList.get(i).getProm_id();
				}
				// Value layout is promPrice=salePrice=promId=canBuy, e.g. "800=1000=55=2", or
				// "=1000==-1" for goods with no promotion price or id; getFinalPriceWithoutCheck
				// splits it on '='.
				priceMap.put(
						goodsList.get(i).getGoods_id(),
						promPrice + "=" + goodsList.get(i).getSale_price()
								+ "=" + s1 + "=" + goodsList.get(i).getCan_buy());
			}

			// 商家check map
			Iterator<String> traderNameIter = traderMap.keySet().iterator();
			// Each load resets every trader and, below, every goods to checked.
			while (traderNameIter.hasNext()) {
				String traderkey = traderNameIter.next();
				traderNameList.add(traderkey);
				traderCheckBoxMap.put(traderkey, true);
			}

			// 商品check map
			Iterator<String> iter = catDataMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				ArrayList<CatGoodInfo> alist = catDataMap.get(key);
				Map<String, Boolean> aMap = new HashMap<String, Boolean>();
				for (CatGoodInfo cgi : alist) {
					aMap.put(cgi.getGoods_id(), true);
					goodsCheckBoxMap.put(cgi.getGoods_id(), true);
				}
				checkBoxMap.put(key, aMap);
			}
			checkBoxAll = (CheckBox) this
					.findViewById(R.id.mall_cat_list_item_checkbox_all);
			// Select-all toggles every trader and goods checkbox map to the opposite of the tag
			// state.
			checkBoxAll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					boolean curStatus;
					// A tag is null before the first click and is read as checked, matching the
					// all-checked state set just above, so the first click unchecks everything.
					if (view.getTag() == null) {
						curStatus = true;
					} else {
						curStatus = (Boolean) view.getTag();
					}
					boolean turnTo;
					if (curStatus) {
						turnTo = false;
					} else {
						turnTo = true;
					}
					Iterator<String> iter = traderCheckBoxMap.keySet()
							.iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						traderCheckBoxMap.put(key, turnTo);
						Map<String, Boolean> selectAllMap = checkBoxMap.get(key);
						Iterator<String> iterGoods = selectAllMap.keySet()
								.iterator();
						while (iterGoods.hasNext()) {
							String goodsId = iterGoods.next();
							selectAllMap.put(goodsId, turnTo);
							goodsCheckBoxMap.put(goodsId, turnTo);
						}
					}
					view.setTag(turnTo);
					// changeSubBtnByTotalMoney, called further down, sets the button's final
					// colour and listener from the displayed total.
					if (!turnTo) {
						goSubBtn.setBackgroundResource(R.drawable.shape_corner_grey_back);
						goSubBtn.setOnClickListener(null);
					} else {
						goSubBtn.setBackgroundResource(R.drawable.shape_corner_red_back);
						goSubBtn.setOnClickListener(this);
					}
					// 重新计算总金额
					Float totelpricefun = 0F;
					Iterator<String> numIter = numMap.keySet().iterator();
					while (numIter.hasNext()) {
						String goodIdkey = numIter.next();
						Float itemTotelPrice = getFinalPrice(goodIdkey);
						totelpricefun += itemTotelPrice;
					}
					// countAllPrice recomputes and displays the total, including promotion
					// discounts, and sets totelPriceMoney.
					countAllPrice();
					if ("0.00".equals(totelPriceMoney)) {
						totelMoney.setText("0.00元");
					} else {
						totelMoney.setText(String.format(Locale.US, "%.2f",
								totelPriceMoney) + "元");
					}
					countCheckedGoodsNum();
					changeSubBtnByTotalMoney();
					adapter.notifyDataSetChanged();

				}

			});
			int sizes = catDataMap.size();
			// goodsIds is emptied once the answer is used; myResume rebuilds it from the session
			// before the next request.
			goodsIds = "";
			ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,
					catListView, 150);
			catListView.setVisibility(View.VISIBLE);
			// numMap and the item count are filled again from the pruned catMap before pricing.
			Iterator<String> traderIter = catMap.keySet().iterator();
			int num = 0;
			numMap.clear();
			while (traderIter.hasNext()) {
				String traderkey = traderIter.next();
				HashMap<String, String> goodsval = catMap.get(traderkey);
				Iterator<String> goodsIter = goodsval.keySet().iterator();
				while (goodsIter.hasNext()) {
					String goodskey = goodsIter.next();
					String goodVal = goodsval.get(goodskey);
					numMap.put(goodskey, goodVal);
					num += Integer.parseInt(goodVal);
				}
			}
			catNum.setText(num + "");
			Float totelpricefun = 0F;
			Iterator<String> numIter = numMap.keySet().iterator();
			while (numIter.hasNext()) {
				String goodIdkey = numIter.next();
				Float itemTotelPrice = getFinalPrice(goodIdkey);
				totelpricefun += itemTotelPrice;
			}
			if (goodsList != null) {
				if (goodsList.size() > 0) {
					// promoMap is rebuilt here from the returned goods only when a promotion list
					// came with them.
					if (promoList != null && promoList.size() > 0) {
						promoMap.clear();
						int size = goodsList.size();
						for (int s = 0; s < size; s++) {
							CatGoodInfo goodInfo = goodsList.get(s);
							String goodsId = goodInfo.getGoods_id();
							String goodsNum = numMap.get(goodsId);
							String goodPromoId = goodInfo.getProm_id();
							HashMap<String, String> goodMaps = promoMap
									.get(goodPromoId);
							if (goodMaps == null || goodMaps.isEmpty()) {
								goodMaps = new HashMap<String, String>();
								goodMaps.put(goodsId, goodsNum);
							} else {
								goodMaps.put(goodsId, goodsNum);
							}
							// 把对应promoId存到promoMap
							promoMap.put(goodPromoId, goodMaps);
						}
					}
				}
			}
			Iterator<String> promoIter = promoMap.keySet().iterator();
			while (promoIter.hasNext()) {
				String promoId = promoIter.next();
				PromDetail promo = promoDataMap.get(promoId);
				if (promo != null) {
					String discountType = promo.getDiscount_type();
					String discountNum = promo.getDiscount_amount();
					String discountValue = promo.getDiscount_value();
					String promoType = promo.getProm_type();
					if ("2".equals(promoType)) {
						// This pass also skips promotions whose discount type is null or empty.
						if (discountType != null && !"".equals(discountType)) {
							if (!"1".equals(discountType)) {
								// 讲单品折扣之外的折扣拿出来计算
								if ("2".equals(discountType)) {
									// 从promoMap中取活动的商品种类 goodId-cartNum
									HashMap<String, String> goodsMap = promoMap
											.get(promoId);
									Iterator<String> goodIter = goodsMap
											.keySet().iterator();
									int promosNum = 0;
									// 初始化参加满件折扣的商品总价
									float promo2totel = 0F;
									while (goodIter.hasNext()) {
										String goodId = goodIter.next();
										String goodsNum = goodsMap.get(goodId);
										if (goodsNum != null
												&& !"".equals(goodsNum)) {
											promosNum = promosNum
													+ Integer
															.parseInt(goodsNum);
											promo2totel += Float
													.valueOf(getFinalPrice(goodId));
										}
									}
									if (promosNum >= Integer
											.parseInt(discountNum)) {
										float floatcutValue = (1 - Float
												.parseFloat(discountValue) / 100);
										float cutTwototelPrice = promo2totel
												* floatcutValue;
										totelpricefun -= (cutTwototelPrice);
									}
								} else if ("3".equals(discountType)) {
									// 折上折
									// 从promoMap中取活动的商品种类 goodId-cartNum
									HashMap<String, String> goodsMap = promoMap
											.get(promoId);
									Iterator<String> goodIter = goodsMap
											.keySet().iterator();
									while (goodIter.hasNext()) {
										String pGoodId = goodIter.next();
										String goodsNum = goodsMap.get(pGoodId);
										if (goodsNum != null
												&& !"".equals(goodsNum)) {
											int z = (Integer
													.parseInt(goodsNum) / Integer
													.parseInt(discountNum));
											if (z >= 1) {
												if ((Integer
														.parseInt(goodsNum) % Integer
														.parseInt(discountNum)) == 0) {
													Float laterItemTotelPrice = (z
															* getFinalPrice(pGoodId) / Integer
															.parseInt(goodsNum))
															* (1 - Float
																	.parseFloat(discountValue) / 100);
													totelpricefun -= (laterItemTotelPrice);
												} else {
													Float laterItemTotelPrice = (z
															* getFinalPrice(pGoodId) / Integer
															.parseInt(goodsNum))
															* (1 - Float
																	.parseFloat(discountValue) / 100);
													totelpricefun -= (laterItemTotelPrice);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// totelPriceMoney keeps the yuan total that is passed on as "totelPrice" at checkout.
			float f = (float) totelpricefun / 100;
			String result = String.format(Locale.US, "%.2f", f);
			totelMoney.setText(result + "元");
			changeSubBtnByTotalMoney();
			totelPriceMoney = (float) totelpricefun / 100;
			countCheckedGoodsNum();
			super.hideProgress();
		}
		// Checkout answer: a non-empty errorMsg is shown as a toast; otherwise the ticked and
		// unticked cart strings, total, trader map and price info go to NelSubOrderActivity.
		if (msg.what == 133) {
			String errorMsg = msg.getData().getString("errorMsg");
			if (errorMsg != null && !"".equals(errorMsg)) {
				MyToast.getToast(mContext, errorMsg).show();
			} else {
				CommunityOrderPriceInfo orderInfo = msg.getData()
						.getParcelable("data");
				Intent intent = new Intent(mContext, NelSubOrderActivity.class);
				Bundle mBundle = new Bundle();
				String[] mallCatStr = filterGoods();
				mBundle.putString("mallCat", mallCatStr[0]);
				mBundle.putString("mallCatUnCheck", mallCatStr[1]);
				mBundle.putString("totelPrice", totelPriceMoney + "");
				mBundle.putString("traders", tradersStr);
				mBundle.putParcelable("orderInfo", orderInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		// 防止快速点击
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			// Submit needs a login, a loaded list and at least one ticked goods before the
			// checkout request runs.
			if (v == goSubBtn) {
				if (session.isLogin()) {
					if (adapter.getCount()==0) {
						MyToast.getToast(mContext, "购物车加载失败，请稍后重试").show();
					}else {
						// Set before checkout so onPause no longer sets the "loadCat" flag.
						clickSub = true;
						Bundle data = new Bundle();
						data.putString("totelPrice", totelPriceMoney + "");
						data.putString("traders", tradersStr);
						String[] mallCatStr = filterGoods();
						data.putString("mallCat", mallCatStr[0]);
						data.putString("mallCatUnCheck", mallCatStr[1]);
						// filterGoods gives an empty ticked string when a cart exists but nothing
						// is ticked.
						if ("".equals(mallCatStr[0])) {
							MyToast.getToast(mContext, "请至少选择一种商品").show();
						} else {
								// Turns the ticked cart into the "traderId|goodsId|qty@" list the
								// checkout call takes.
								String mallCat = getGoodsParam(mallCatStr[0]);
								runTaskCartCheckout(mallCat, session.getPointId());
							}

					}
				}else {
					// Same logout-and-login path as myResume, with request 900 so the result
					// closes this screen.
					String catFlag = "1";
					hideProgress();
					session.logout();
					session.clear();
					Intent intent = new Intent(this, LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("catFlag", catFlag);
					bundle.putString("fromActivityName", "BaseActivity");
					intent.putExtras(bundle);
					startActivityForResult(intent, 900);
				}
			} else if (v == noDataBtn) {
				// The empty-cart button goes to the home page and closes the cart.
				jumpTo(HomePageActivity.class);
				mContext.finish();
			}  
		}
	}

	/**
	 * 获取相关商品参数
	 */
	private String getGoodsParam(String mallCat) {
		// Parses the given cart text into a local map that shadows the field, so the screen's
		// catMap stays untouched.
		HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
		HashMap<String, String> mtradersMap = new HashMap<String, String>();
		String goodsIds = "";
		catMap.clear();
		if (!"".equals(mallCat) && mallCat != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = mallCat.split(",");
			for (int i = 0; i < traderdata.length; i++) {

				HashMap<String, String> goodMap = new HashMap<String, String>();
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		Iterator<String> traderNameIter = catMap.keySet().iterator();
		while (traderNameIter.hasNext()) {
			String traderkey = traderNameIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				goodsIds += (goodskey + ",");
			}
		}

		// Turns tradersStr, e.g. "ShopA=7,", into a name-to-id map; pieces not split into exactly
		// two parts are skipped.
		String[] traderSp = tradersStr.split(",");
		if (traderSp.length > 0) {
			mtradersMap.clear();
			for (int tr = 0; tr < traderSp.length; tr++) {
				String traderNameAndIdStr = traderSp[tr];
				String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
				if (traderNameAndIdSP.length == 2) {
					String traderName = traderNameAndIdSP[0];
					String traderId = traderNameAndIdSP[1];
					mtradersMap.put(traderName, traderId);
				}
			}
		}
		// map 转存
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		// 商家id|商品id|数量@ 格式的提交参数
		String catForSession = "";
		// Example: "ShopA@11=2#12=1#," with "ShopA=7," yields "7|11|2@7|12|1@", in HashMap order.
		while (traderIter.hasNext()) {
			String traderName = traderIter.next();
			String traderId = mtradersMap.get(traderName);
			HashMap<String, String> goodsval = catMap.get(traderName);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String catgoodsStrForSession = "";
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession += (goodskey + "|" + goodVal + "@");
				catForSession += (traderId + "|" + catgoodsStrForSession);
			}
		}
		return catForSession;
	}

	/**
	 * 筛选出要提交的商品
	 */
	private String[] filterGoods() {
		// Splits the saved cart into ticked goods [0] and unticked goods [1], each in the session
		// format; with no saved cart both entries are null.
		String[] result = new String[2];
		String catString = session.getMallCat("mallCat");
		String filterStr = "";
		String falseStr = "";
		if (!"".equals(catString) && catString != null) {
			// 商品按商家分组 ,分隔
			String[] traderdata = catString.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				// traderId
				String triderId = traderdata[i].split("@")[0];
				// goodsIdAndNum
				String goodString = traderdata[i].split("@")[1];
				filterStr += (triderId + "@");
				falseStr += (triderId + "@");
				// Every trader and goods in the session needs an entry in checkBoxMap, or the
				// unboxing below throws; the pruning in onTaskSuccess keeps the two in step.
				Map<String, Boolean> goodsMaps = checkBoxMap.get(triderId);
				// 商品间 #分隔
				String[] goods = goodString.split("#");
				int goodsTrueSize = 0;
				int goodsFlaseSize = 0;
				for (int j = 0; j < goods.length; j++) {
					// goodsIdAndNum 商品id数量间 =分隔
					String goodId = goods[j].split("=")[0];
					// Example: "A@1=2#2=1#," with goods 1 ticked and 2 unticked gives "A@1=2#,"
					// and "A@2=1#,".
					boolean flag = goodsMaps.get(goodId);
					if (flag) {
						goodsTrueSize++;
						filterStr += (goods[j] + "#");
					} else {
						goodsFlaseSize++;
						falseStr += (goods[j] + "#");
					}
				}
				// A trader with nothing on one side has its "key@" prefix taken out of that side's
				// string instead of ending with ','.
				if (goodsTrueSize == 0) {
					filterStr = filterStr.replace(triderId + "@", "");
				} else {
					filterStr += ",";
				}

				if (goodsFlaseSize == 0) {
					falseStr = falseStr.replace(triderId + "@", "");
				} else {
					falseStr += ",";
				}
			}
			result[0] = filterStr;
			result[1] = falseStr;
			return result;
		} else {
			return result;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// While no checkout has been started, leaving the screen sets the session flag "loadCat"
		// to true; once set, clickSub is not cleared by this activity's code.
		if (!clickSub) {
			session.setIsLoad("loadCat", true);
		}
	}

	/**
	 * Returns the goods' line price in cents, or 0 when it is unticked; the goods must be in
	 * goodsCheckBoxMap, or the unboxing throws.
	 */
	private float getFinalPrice(String goodsId) {
		String priceStr = priceMap.get(goodsId);
		String currentNum = numMap.get(goodsId);
		Float intNum = Float.parseFloat(currentNum);
		String[] items = priceStr.split("=");
		Boolean ifCheck = goodsCheckBoxMap.get(goodsId);
		if (!ifCheck) {
			return 0;
		} else {
			return getFinalPriceWithoutCheck(goodsId);
		}
	}

	// 无论商品有没有选中计算
	private float getFinalPriceWithoutCheck(String goodsId) {
		// Computes the line price in cents from priceMap and numMap whatever the tick state; both
		// maps must hold the goods id.
		String priceStr = priceMap.get(goodsId);
		String currentNum = numMap.get(goodsId);
		Float intNum = Float.parseFloat(currentNum);
		String[] items = priceStr.split("=");
		String promId = items[2];
		String promPrice;
		// With no promotion price, the sale price stands in for it.
		if (items[0].equals("")) {
			promPrice = items[1];
		} else {
			promPrice = items[0];
		}
		float f;
		// No promotion id or no price falls back to quantity * sale price, as does a promotion id
		// missing from promoDataMap.
		if (("".equals(promId) || "".equals(promPrice))) {
			f = intNum * Float.parseFloat(items[1]);
		} else {
			PromDetail prom = promoDataMap.get(promId);
			if (prom == null) {
				f = intNum * Float.parseFloat(items[1]);
			} else {
				String promType = prom.getProm_type();
				String promDiscountType = prom.getDiscount_type();
				// 当前数量小于可购数量取活动价
				if ("1".equals(promType)) {
					if ("-1".equals(items[3])) {
						f = intNum * Float.parseFloat(promPrice);
					} else {
						if (Integer.parseInt(currentNum) <= Integer
								.parseInt(items[3])) {
							f = intNum * Float.parseFloat(promPrice);
						} else {
							f = Integer.parseInt(items[3])
									* Float.parseFloat(promPrice)
									+ (intNum - Integer.parseInt(items[3]))
									* Float.parseFloat(items[1]);
						}
					}
				} else if ("3".equals(promType)) {
					// Promotion type "3" takes the promotion price once, not times the quantity.
					f = Float.parseFloat(promPrice);
				} else {
					f = intNum * Float.parseFloat(promPrice);
				}
			}
		}
		return f;
	}

	/**
	 * Ticks select-all only when no goods under any trader is unticked, and keeps its tag equal to
	 * that state for the select-all listener.
	 */
	private void ifCheckAll() {
		Iterator<String> iter = traderCheckBoxMap.keySet().iterator();
		int count = 0;
		while (iter.hasNext()) {
			String key = iter.next();
			Map<String, Boolean> gMap = checkBoxMap.get(key);
			Iterator<String> iterGoods = gMap.keySet().iterator();
			while (iterGoods.hasNext()) {
				String goodsId = iterGoods.next();
				boolean isCheck = gMap.get(goodsId);
				if (!isCheck) {
					count++;
				}
			}
		}
		if (count > 0) {
			checkBoxAll.setChecked(false);
			checkBoxAll.setTag(false);
		} else {
			checkBoxAll.setChecked(true);
			checkBoxAll.setTag(true);
		}
	}

	/**
	 * Recomputes and shows the total, with promotion discounts, in the same way as rushCat, but
	 * without changing any quantity; the tick maps must be up to date first.
	 */
	private void countAllPrice() {
		Float totelpricefun = 0F;
		Iterator<String> numIter = numMap.keySet().iterator();
		while (numIter.hasNext()) {
			String goodIdkey = numIter.next();
			Float itemTotelPrice = getFinalPrice(goodIdkey);
			totelpricefun += itemTotelPrice;
		}
		int size = catGoods.size();
		// 按活动重新分组商品数量
		promoMap.clear();
		for (int s = 0; s < size; s++) {
			CatGoodInfo goodInfo = catGoods.get(s);
			String goodsId = goodInfo.getGoods_id();
			String goodsNum = numMap.get(goodsId);
			String goodPromoId = goodInfo.getProm_id();
			HashMap<String, String> goodMaps = promoMap.get(goodPromoId);
			if (goodMaps == null || goodMaps.isEmpty()) {
				goodMaps = new HashMap<String, String>();
				goodMaps.put(goodsId, goodsNum);
			} else {
				goodMaps.put(goodsId, goodsNum);
			}
			// 把对应promoId存到promoMap
			promoMap.put(goodPromoId, goodMaps);
		}
		Iterator<String> promoIter = promoMap.keySet().iterator();
		while (promoIter.hasNext()) {
			String promoId = promoIter.next();
			PromDetail promo = promoDataMap.get(promoId);
			if (promo != null) {
				String discountType = promo.getDiscount_type();
				String discountNum = promo.getDiscount_amount();
				String discountValue = promo.getDiscount_value();
				String promoType = promo.getProm_type();
				if ("2".equals(promoType)) {
					if (!"1".equals(discountType)) {
						// 讲单品折扣之外的折扣拿出来计算
						if ("2".equals(discountType)) {
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							int promosNum = 0;
							// 初始化参加满件折扣的商品总价
							float promo2totel = 0F;
							while (goodIter.hasNext()) {
								String goodIdFun = goodIter.next();
								String goodsNum = goodsMap.get(goodIdFun);
								if (goodsNum != null && !"".equals(goodsNum)) {
									promosNum = promosNum
											+ Integer.parseInt(goodsNum);
									Float itemTotelPrice = getFinalPrice(goodIdFun);
									promo2totel += itemTotelPrice;
								}
							}
							if (promosNum >= Integer.parseInt(discountNum)) {
								float floatcutValue = (1 - Float
										.parseFloat(discountValue) / 100);
								float cutTwototelPrice = promo2totel
										* floatcutValue;
								totelpricefun -= (cutTwototelPrice);
							}
						} else if ("3".equals(discountType)) {
							// 折上折
							// 从promoMap中取活动的商品种类 goodId-cartNum
							HashMap<String, String> goodsMap = promoMap
									.get(promoId);
							Iterator<String> goodIter = goodsMap.keySet()
									.iterator();
							while (goodIter.hasNext()) {
								String pGoodId = goodIter.next();
								String goodsNum = goodsMap.get(pGoodId);
								if (goodsNum != null && !"".equals(goodsNum)) {
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										if ((Integer.parseInt(goodsNum) % Integer
												.parseInt(discountNum)) == 0) {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										} else {
											Float laterItemTotelPrice = (z
													* getFinalPrice(pGoodId) / Integer
													.parseInt(goodsNum))
													* (1 - Float
															.parseFloat(discountValue) / 100);
											totelpricefun -= (laterItemTotelPrice);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		float f = (float) totelpricefun / 100;
		String result = String.format(Locale.US, "%.2f", f);
		totelMoney.setText(result + "元");
		changeSubBtnByTotalMoney();
		totelPriceMoney = totelpricefun / 100;
		countCheckedGoodsNum();
	}

	/**
	 * 授权失败回调
	 */
	@Override
	public void onTaskAuthFail() {
		// A failed session sends the user to log in with request 900, whose result closes this
		// screen.
		String catFlag = "1";
		hideProgress();
		session.logout();
		session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", catFlag);
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent, 900);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 900 is the login request started here; its result closes the cart.
		if (requestCode == 900) {
			finish();
		}
		// 9031 is the goods detail opened from a row image; coming back skips one reload in
		// myResume.
		if (requestCode == 9031) {
			refreshFlag = false;
		}
	}

	/**
	 * The back key is always consumed. Outside bottom-navigation entry it closes the screen;
	 * otherwise the base class handles it. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 通过按键码来判断是哪个按键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(!"1".equals(isRootJump)){
				finish();
			}else{
				super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sections are traders from traderNameList and rows are their goods from catDataMap; views are
	 * inflated anew each time, so every listener is bound to the current data.
	 */
	class FunAdapter extends GroupBaseAdapter {
		// The goods whose quantity box was typed in last; its rebuilt box gets the focus back.
		private String editGoodsId;

		@Override
		public int getSectionCount() {
			return traderNameList.size();
		}

		/**
		 * 每个商家goods数量
		 */
		@Override
		public int getRowCount(int section) {
			// The count comes from catDataMap for the section's trader name, which must have a
			// list.
			String key = traderNameList.get(section);
			HashMap<String, ArrayList<CatGoodInfo>> rowDataMap = new HashMap<String, ArrayList<CatGoodInfo>>();
			rowDataMap.putAll(catDataMap);
			int count = rowDataMap.get(key).size();
			return count;
		}

		/**
		 * 商家的ui
		 */
		@Override
		public View getSectionView(int section, int position, View convertView,
				ViewGroup parent) {
			// Each header records its subtotal view in traderViewMap and itself in traderT4cMap by
			// trader id, which countTraderMoney and countShippingAmount read later.
			View view = mInflater.inflate(R.layout.trader_name_item, null);
			CheckBox traderCheckbox = (CheckBox) view
					.findViewById(R.id.mall_cat_list_item_checkbox_trader);
			// The tag holds the checked state that the click listener toggles from.
			boolean checked = traderCheckBoxMap.get(traderNameList
					.get(section));
			traderCheckbox.setChecked(checked);
			if (traderCheckbox.isChecked()) {
				traderCheckbox.setTag(true);
			} else {
				traderCheckbox.setTag(false);
			}
			TextView trader_amount = (TextView) view
					.findViewById(R.id.trader_amount);
			traderViewMap.put(traderNameList.get(section), trader_amount);
			traderCheckbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean changed = (Boolean) view.getTag();
					boolean turnTo;
					if (changed) {
						turnTo = false;
					} else {
						turnTo = true;
					}
					float traderPrice=0f;
					// Clicking the trader box sets that trader and all its goods to the new state,
					// then recomputes the total, the select-all box and this subtotal.
					traderCheckBoxMap.put(traderNameList.get(section), turnTo);
					Map<String, Boolean> aMap = checkBoxMap.get(traderNameList
							.get(section));
					Iterator<String> iter = aMap.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						aMap.put(key, turnTo);
						goodsCheckBoxMap.put(key, turnTo);
					}
					String traderNameStr = traderNameList.get(section);
					ArrayList<CatGoodInfo> goodsList=catDataMap.get(traderNameStr);
					for (CatGoodInfo goods : goodsList) {
						traderPrice+=getFinalPriceWithoutCheck(goods.getGoods_id())/100;
					}
					view.setTag(turnTo);
						countAllPrice();
						ifCheckAll();
						// The subtotal sums getFinalPrice, so unticked goods add 0 and promotion
						// discounts are not applied; it is summed in yuan and multiplied back to
						// cents for moneyFormat.
						float disPlayTraderPrice=0f;
						for (CatGoodInfo goods : goodsList) {
							disPlayTraderPrice+=getFinalPrice(goods.getGoods_id())/100;
						}
						Log.i("traderCheckbox.setOnClickListener", "---"+disPlayTraderPrice);
						traderViewMap.get(traderNameList.get(section)).setText("小计:￥"+StringUtil.moneyFormat(( 100*disPlayTraderPrice)+""));
						// 通知adapter
						adapter.notifyDataSetChanged();
						countCheckedGoodsNum();
				}
			});
			// 计算价格
			float traderPrice = 0;
			// The header subtotal is drawn the same way, then countShippingAmount compares it with
			// the trader's thresholds.
			ArrayList<CatGoodInfo> goodsList = catDataMap.get(traderNameList
					.get(section));
			for (CatGoodInfo goods : goodsList) {
				traderPrice += getFinalPrice(goods.getGoods_id()) / 100;
			}
			// traderMap turns the name into the trader id used as the key of trader4CartMap and
			// traderT4cMap.
			Trader4Cart t4c = trader4CartMap.get(traderMap.get(traderNameList
					.get(section)));
			view.setTag(t4c);
			traderT4cMap.put(traderMap.get(traderNameList.get(section)), view);
			countShippingAmount(traderMap.get(traderNameList.get(section)),
					traderPrice);
			trader_amount.setText("小计:"
					+ StringUtil.moneyFormat((100 * traderPrice) + ""));
			TextView itemName = (TextView) view.findViewById(R.id.trader_name);
			// Tapping the trader name opens that trader's list.
			if (itemName != null) {
				itemName.setText(traderNameList.get(section));
				itemName.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String traderId = traderMap.get(traderNameList
								.get(section));
						Intent intent = new Intent(mContext,
								CommunityListActivity.class);
						intent.putExtra("traderId", traderId);
						startActivity(intent);
					}
				});
			}
			return view;
		}

		/**
		 * 商家商品的ui
		 */
		@Override
		public View getRowView(final int row, final int section,final int position, View convertView,
				ViewGroup parent) {
			// Builds one goods row: price, quantity box, tick box, plus and minus buttons, delete
			// and promotion texts.
			View view = mInflater.inflate(R.layout.mall_cat_list_item, null);
			// 获取商品list
			String traderNameStr = traderNameList.get(section);
			ArrayList<CatGoodInfo> goodS = catDataMap.get(traderNameStr);
			CatGoodInfo item = goodS.get(row);

			if (item != null) {
				TextView itemThemeText = (TextView) view
						.findViewById(R.id.mall_cat_list_item_theme_text);
				itemThemeText.setTag(item);
				TextView itemName = (TextView) view
						.findViewById(R.id.mall_cat_list_item_name);
				if (itemName != null) {
					itemName.setText(item.getGoods_name());
					itemName.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							String goodsId = item.getGoods_id();
							Intent intent = new Intent(mContext,
									CommunityGoodsDescActivity.class);
							intent.putExtra("goodId", goodsId);
							startActivity(intent);
						}
					});
				}
				ImageView itemImage = (ImageView) view
						.findViewById(R.id.mall_cat_list_item_image);
				if (itemImage != null) {
					itemImage.setTag(item.getGoods_id());
					String s1;
					if (item.getGoods_pic() != null
							&& !"".equals(item.getGoods_pic())) {
						s1 = item.getGoods_pic();
					} else {
						s1 = "http://";
					}
					FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
							.display(itemImage, s1);
				}

				// 设定商品的可购价格
				TextView salePrice = (TextView) view
						.findViewById(R.id.mall_cat_list_item_price);
				// Shows the promotion price when it is set and not "0", otherwise the sale price,
				// in yuan; e.g. 1200 becomes "12.0" and is shown as "12元", while 1250 is shown as
				// "12.5元".
				if (item.getProm_price() != null
						&& !"0".equals(item.getProm_price())) {
					String timePrice = String.valueOf((Float.parseFloat(item
							.getProm_price())) / 100);
					if (timePrice.endsWith(".0")) {
						String endprice = timePrice.substring(0,timePrice.length() - 2);
						salePrice.setText(endprice + "元");
					} else {
						salePrice.setText(String.valueOf((Float
								.parseFloat(item.getProm_price())) / 100)
								+ "元");
					}
				} else {
					String priceStr = String.valueOf((Float.parseFloat(item
							.getSale_price())) / 100);
					if (priceStr.endsWith(".0")) {
						String endprice = priceStr.substring(0,priceStr.length() - 2);
						salePrice.setText(endprice + "元");
					} else {
						salePrice.setText(String.valueOf((Float
								.parseFloat(item.getSale_price())) / 100)
								+ "元");
					}
				}
				/* 购物车商品数量-的imageBtn */
				ImageButton lowImage = (ImageButton) view
						.findViewById(R.id.mall_cat_list_item_le_click);
				if (lowImage != null) {
					lowImage.setTag(item);
				}
				/* 购物车商品数量+的imageBtn */
				ImageButton moreImage = (ImageButton) view
						.findViewById(R.id.mall_cat_list_item_mo_click);

				if (moreImage != null) {
					moreImage.setTag(item);
				}
				// 获取goodId
				String goodId = item.getGoods_id();
				// 商家名
				String name = traderNameList.get(section);
				// 商家的商品数量map
				HashMap<String, String> goodMap = catMap.get(name);
				// The quantity comes from catMap; at "1" the minus icon uses the plain drawable,
				// above it the other one.
				String num = "";
				if (!(goodMap == null || goodMap.size() == 0)) {
					num = goodMap.get(goodId);
					if ("1".equals(num)) {
						if (lowImage != null) {
							lowImage.setImageDrawable(mContext
									.getResources().getDrawable(
											R.drawable.nel_sub_btn_icon));
						}
					} else {
						if (lowImage != null) {
							lowImage.setImageDrawable(mContext
									.getResources().getDrawable(
											R.drawable.nel_sub_btn_icon_c));
						}
					}
				}
				// 商品选项checkbox
				final CheckBox proCheckBox = (CheckBox) view
						.findViewById(R.id.mall_cat_list_item_checkbox);
				// 商品数量编辑框
				final EditText numEdit = (EditText) view
						.findViewById(R.id.mall_cat_list_item_num_edit);
				if (numEdit != null) {
					// The text is set before the TextWatcher is attached, so filling the box on
					// each rebuild does not start editRushCat again.
					numEdit.setText(num);
					numEdit.setTag(item);
					// Only the goods last typed into gets the focus, with the cursor at the end of
					// its text.
					if (item.getGoods_id().equals(editGoodsId)) {
						numEdit.requestFocus();
						numEdit.setSelection(num.length());
					}

					numEdit.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							String num = numEdit.getText().toString();
							// More than 3 digits becomes 999; each setText in this watcher calls
							// it again with the corrected text.
							if (num.length() > 3) {
								num = "999";
								numEdit.setText("999");
								MyToast.getToast(mContext, "数量不能超过999")
										.show();
							}
							// Leading zeros are removed, e.g. "05" becomes "5"; "0" itself is left
							// to the next check.
							if (!"".equals(num) && num.startsWith("0")) {
								if (Integer.parseInt(num) != 0) {
									int numInt = Integer.parseInt(num);
									String numText = String.valueOf(numInt);
									numEdit.setText(numText);
								}
							}
							// Empty or zero becomes 1, the lowest quantity the cart holds.
							if ("".equals(num) || Integer.parseInt(num) == 0) {
								num = "1";
								lowImage.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.nel_sub_btn_icon));
								numEdit.setText("1");
							}
							if (("1".equals(num))
									|| (Integer.parseInt(num) == 1)) {
								lowImage.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.nel_sub_btn_icon));
							} else {
								lowImage.setImageDrawable(mContext
										.getResources().getDrawable(
												R.drawable.nel_sub_btn_icon_c));
							}
							// The save and list rebuild run from a later main-loop message through
							// mEditHandler, after this callback returns.
							Handler mHandler = new mEditHandler(item, num,
									numEdit);
							mHandler.sendEmptyMessage(0);
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
				}
				final Map<String, Boolean> aMap = checkBoxMap
						.get(traderNameList.get(section));
				// The tick state is set before the listener is attached, so drawing the row does
				// not fire onCheckedChanged.
				boolean checkOrNot = aMap.get(item.getGoods_id());
				proCheckBox.setChecked(checkOrNot);
				proCheckBox
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton arg0,
									boolean checked) {
								aMap.put(item.getGoods_id(), checked);
								goodsCheckBoxMap.put(item.getGoods_id(),
										checked);
								// Ticking makes the trader ticked only when every goods of that
								// trader is ticked; unticking any goods unticks the trader.
								if (checked) {
									int index = 0;
									Collection<Boolean> values = aMap.values();
									for (boolean flag : values) {
										if (flag)
											index++;
									}
									if ( aMap.size() == index) {
										traderCheckBoxMap.put(traderNameList.get(section), true);
										adapter.notifyDataSetChanged();
									}
								} else {
									traderCheckBoxMap.put(traderNameList.get(section), false);
									adapter.notifyDataSetChanged();
								}
								// 重新计算总金额
								countAllPrice();
								ifCheckAll();
								changeSubBtnByTotalMoney();
								// Adds this goods' full price to the subtotal text and hands the
								// result to countShippingAmount under the goods' trader id.
								String traderMoney = countTraderMoney(
										traderNameList.get(section),getFinalPriceWithoutCheck(item.getGoods_id()));
								countShippingAmount(item.getTrader_id(),
										Float.parseFloat(traderMoney));
								countCheckedGoodsNum();
							}
						});
				// 购物车商品数量加1监听
				if (moreImage != null) {
					moreImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 防止快速点击
							if (!FastDoubleClickUtil.isFastDoubleClick()) {
								// The quantity box and the button must carry the same goods before
								// the change is applied.
								if (numEdit.getTag() != null) {
									CatGoodInfo infoNow = (CatGoodInfo) numEdit
											.getTag();
									CatGoodInfo infoPre = (CatGoodInfo) v
											.getTag();
									if (infoNow.getGoods_id().equals(
											infoPre.getGoods_id())) {
										String numStr = numEdit.getText()
												.toString();
										int num = Integer.parseInt(numStr);
										// Plus works only below 999, the same limit as typed
										// input.
										if (num >= 0 && num < 999) {
											rushCat((CatGoodInfo) v.getTag());
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
					});
				}
				// 购物车商品数量减1监听
				if (lowImage != null) {
					lowImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 防止快速点击
							if (!FastDoubleClickUtil.isFastDoubleClick()) {
								if (numEdit.getTag() != null) {
									CatGoodInfo infoNow = (CatGoodInfo) numEdit
											.getTag();
									CatGoodInfo infoPre = (CatGoodInfo) v
											.getTag();
									if (infoNow.getGoods_id().equals(
											infoPre.getGoods_id())) {
										String numStr = numEdit.getText()
												.toString();
										int num = Integer.parseInt(numStr);
										// Minus works only above 1, matching rushCatLow.
										if (num > 1) {
											rushCatLow((CatGoodInfo) v.getTag());
											adapter.notifyDataSetChanged();
										}
									}
								}
							}
						}
					});
				}
				ImageView goodsImage = (ImageView) view
						.findViewById(R.id.mall_cat_list_item_image);
				goodsImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(CommunityCatActivity.this,
								CommunityGoodsDescActivity.class);
						intent.putExtra("goodId", item.getGoods_id());
						// Opened with request 9031 so returning does not reload the cart.
						startActivityForResult(intent,9031);
					}
				});
				ImageView delImage = (ImageView) view
						.findViewById(R.id.mall_cat_list_item_del);
				if (delImage != null) {
					delImage.setTag(item);
					delImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Deleting asks first through delDialog.
							delDialog((CatGoodInfo) v.getTag());
						}
					});
				}
				// 获取商品活动信息，在主题view显示出来
				final RelativeLayout themeRel = (RelativeLayout) view
						.findViewById(R.id.mall_cat_list_item_theme_view);
				themeRel.setTag(item);
				String promoId = item.getProm_id();
				String goodIdTag = item.getGoods_id();
				PromDetail promo = promoDataMap.get(promoId);
				if (promo != null) {
					String promoType = promo.getProm_type();
					String discountType = promo.getDiscount_type();
					String discountNum = promo.getDiscount_amount();
					String discountValue = promo.getDiscount_value();
					String proTitle = promo.getProm_title();
					if (promoId.equals(((CatGoodInfo) itemThemeText.getTag())
							.getProm_id())
							&& goodIdTag.equals(((CatGoodInfo) itemThemeText
									.getTag()).getGoods_id())) {
						itemThemeText.setText(proTitle);
					}
					// Promotion type "2" shows the theme view only when the discount applies:
					// discount type "2" when all goods of the promotion reach discount_amount
					// pieces, type "3" when this goods alone does.
					if ("2".equals(promoType)) {
						if (!"1".equals(discountType)) {
							// 讲单品折扣之外的折扣拿出来计算
							if ("2".equals(discountType)) {
								// 从promoMap中取活动的商品种类 goodId-cartNum
								HashMap<String, String> goodsMap = promoMap
										.get(promoId);
								Iterator<String> goodIter = goodsMap.keySet()
										.iterator();
								int promosNum = 0;
								while (goodIter.hasNext()) {
									String pGoodId = goodIter.next();
									String goodsNum = goodsMap.get(pGoodId);
									if (goodsNum != null
											&& !"".equals(goodsNum)) {
										promosNum = promosNum
												+ Integer.parseInt(goodsNum);
									}
								}
								if (promosNum >= Integer.parseInt(discountNum)) {
									if (promoId
											.equals(((CatGoodInfo) themeRel
													.getTag()).getProm_id())) {
										themeRel.setVisibility(View.VISIBLE);
									} else {
										themeRel.setVisibility(View.GONE);
									}
								} else {
									themeRel.setVisibility(View.GONE);
								}
							} else if ("3".equals(discountType)) {
								// 从promoMap中取活动的商品种类 goodId-cartNum
								HashMap<String, String> goodsMap = promoMap
										.get(promoId);
								// 折上折
								Iterator<String> goodIter = goodsMap.keySet()
										.iterator();
								// Only this goods' own quantity counts for discount type "3".
								String goodsNum = goodsMap.get(goodIdTag);
								if (goodsNum != null && !"".equals(goodsNum)) {
									int z = (Integer.parseInt(goodsNum) / Integer
											.parseInt(discountNum));
									if (z >= 1) {
										themeRel.setVisibility(View.VISIBLE);
									} else {
										themeRel.setVisibility(View.GONE);
									}
								} else {
									themeRel.setVisibility(View.GONE);
								}
							}
						}
					} else if ("3".equals(promoType)) {
						// Promotion type "3" shows the gift panel; the gift count is shown only
						// once the quantity reaches gift_buy_num.
						LinearLayout buyGiftLayout = (LinearLayout) view
								.findViewById(R.id.mall_cat_list_item_get_view);
						themeRel.setTag(item);
						buyGiftLayout.setVisibility(View.VISIBLE);
						String gift_buy_num = promo.getGift_buy_num();
						String gift_prem_num = promo.getGift_prem_num();
						TextView tv_buyGift_num = (TextView) view
								.findViewById(R.id.mall_cat_list_item_get_view_text);
						tv_buyGift_num.setText(proTitle);
						TextView tv_buyGift_name = (TextView) view
								.findViewById(R.id.mall_cat_list_item_get_view_name);
						tv_buyGift_name.setText(item.getGoods_name());
						TextView tv_gift_num = (TextView) view
								.findViewById(R.id.mall_cat_list_item_get_view_num);
						String et_buy_num = numEdit.getText().toString();
						long et_buy_num_long = Long.parseLong(et_buy_num);
						// Example: quantity 7, gift_buy_num 3, gift_prem_num 1 gives (7 / 3) * 1 =
						// 2 gifts.
						if (et_buy_num_long >= Long.parseLong(gift_buy_num)) {
							tv_gift_num
									.setText((et_buy_num_long / Long
											.parseLong(gift_buy_num))
											* Long.parseLong(gift_prem_num) + "");
						}
					} else if ("1".equals(promoType)) {
						// 判断是否被限购
						String currentNum = numMap.get(item.getGoods_id());
						// With a limit set, a quantity above can_buy shows the tip that the extra
						// pieces are charged at the sale price, as getFinalPriceWithoutCheck does.
						if (!"-1".equals(item.getCan_buy())) {
							TextView buyelimitTV = (TextView) view
									.findViewById(R.id.mall_cat_list_item_buylimit_tips);
							if (Integer.parseInt(currentNum) > Integer
									.parseInt(item.getCan_buy())) {
								buyelimitTV.setText("已超限购按"
										+ Float.parseFloat(item.getSale_price())
										/ 100 + "元计算");
								buyelimitTV.setVisibility(View.VISIBLE);
							} else {
								buyelimitTV.setVisibility(View.GONE);
							}
						}
					}

				} else {
					themeRel.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public void notifyDataChange(View editview) {
			// The edited view's tag gives the goods id, so getRowView can hand the focus to the
			// new quantity box after the rebuild.
			editGoodsId = ((CatGoodInfo) editview.getTag()).getGoods_id();
			super.notifyDataSetChanged();
			((EditText) editview).setFocusable(true);
			((EditText) editview).findFocus();
			((EditText) editview).requestFocus();
			((EditText) editview).setFocusableInTouchMode(true);
		}
	}

	/**
	 * Holds the goods, the corrected text and the edited box of one text change, and passes them
	 * to editRushCat when its message runs.
	 */
	class mEditHandler extends Handler {
		CatGoodInfo info;
		String editsnum;
		View view;

		public mEditHandler(CatGoodInfo info, String num, View editview) {
			this.info = info;
			this.editsnum = num;
			this.view = editview;
		}

		@Override
		public void handleMessage(Message msg) {
			editRushCat(info, editsnum, view);
		}
	}

	/**
	 * Sends the ticked goods list and the session's pointId to checkout; the answer arrives in
	 * onTaskSuccess with what 133.
	 */
	private void runTaskCartCheckout(String goodsParam, String pointId) {
		super.showProgress();
		nelCartCheckoutTask.setMothed("communityMall/cartCheckout");
		nelCartCheckoutTask.setRSA(false);
		nelCartCheckoutTask.setSign(true);
		nelCartCheckoutTask.setHasSession(true);
		nelCartCheckoutTask.setResultRSA(false);
		nelCartCheckoutTask.setMessageWhat(133);

		nelCartCheckoutTask.addParam("goods", goodsParam);
		nelCartCheckoutTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(nelCartCheckoutTask);
	}

	/**
	 * Set to true by a submit so onPause leaves "loadCat" alone.
	 */
	public boolean clickSub = false;
	/**
	 * Total in yuan after discounts, passed on as "totelPrice".
	 */
	float totelPriceMoney;

	/**
	 * Reads the displayed total back from its text, so the text must be set first in the "0.00元"
	 * form; a positive total makes the button red and clickable, zero makes it grey with no
	 * listener.
	 */
	private void changeSubBtnByTotalMoney() {
		float totalMoneyInt = Float.parseFloat(totelMoney.getText().toString()
				.replace("元", ""));
		totalMoneyInt = totalMoneyInt * 100;
		if (totalMoneyInt > 0) {
			goSubBtn.setBackgroundResource(R.drawable.shape_corner_red_back);
			goSubBtn.setOnClickListener(CommunityCatActivity.this);
		} else {
			goSubBtn.setBackgroundResource(R.drawable.shape_corner_grey_back);
			goSubBtn.setOnClickListener(null);
		}
	}

	/**
	 * Reads the trader's subtotal text after "小计:" as yuan, adds the given amount in cents, writes
	 * it back and returns the same formatted value; the text must parse as a float.
	 */
	private String countTraderMoney(String string,float finalPriceWithoutCheck) {
		TextView tv = traderViewMap.get(string);
		float traderMoneyFloat = Float.parseFloat(tv.getText().toString()
				.replace("小计:", ""));
		tv.setText("小计:"
				+ StringUtil.moneyFormat((traderMoneyFloat * 100 + finalPriceWithoutCheck) + ""));
		return StringUtil.moneyFormat((traderMoneyFloat * 100 +finalPriceWithoutCheck) + "");
	}

	/**
	 * Sums quantities of ticked goods only, missing or empty quantities counting as 0. Example:
	 * ticked goods with 2 and 4 pieces and an unticked one with 1 show "下单(6)".
	 */
	private void countCheckedGoodsNum() {
		int index = 0;
		Iterator<Map.Entry<String, Boolean>> it = goodsCheckBoxMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Boolean> entry = it.next();
			if (entry.getValue()) {
				index += Integer
						.parseInt(("".equals(numMap.get(entry.getKey()))
								|| numMap.get(entry.getKey()) == null) ? "0"
								: numMap.get(entry.getKey()));
			}
		}
		goSubBtn.setText("下单(" + index + ")");
	}

}
