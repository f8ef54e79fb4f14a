/*
 * Shows the order-confirmation screen for a community-mall cart and submits the order. onCreate
 * takes the cart string, the trader name-to-id string and the first price info from the intent.
 * onResume turns the cart into the goods parameter and draws one block per trader from the price
 * info. Choosing an address reruns the checkout task (message 133), which redraws the blocks from
 * its fresh price info. Each trader's delivery time comes back through onActivityResult into
 * traderTimeMap, and the submit button packs those times into the order task (message 134), whose
 * success leads on to payment.
 */
package com.wellaza.android.bodl.activity.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.address.NelAddresManageActivity;
import com.wellaza.android.bodl.activity.order.InvoiceActivity;
import com.wellaza.android.bodl.activity.order.NelPayActivity;
import com.wellaza.android.bodl.activity.order.OrderListActivity;
import com.wellaza.android.bodl.activity.order.OrderTimerSettingActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.data.CommunityOrderPriceInfo;
import com.wellaza.android.bodl.data.DeliveryTime;
import com.wellaza.android.bodl.data.Goods4Cart;
import com.wellaza.android.bodl.data.NelAddress;
import com.wellaza.android.bodl.data.TraderOrder;
import com.wellaza.android.bodl.task.NelCartCheckoutTask;
import com.wellaza.android.bodl.task.NelOrderSubTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NelSubOrderActivity extends BaseActivity {
	// 上下文
	private Context context = this;
	// 取得购物车传回的购物信息
	private String mallCat = "";
	// 未选中的购物信息
	private String mallCatUnCheck = "";
	/**
	 * Raw "traders" extra: comma-separated "name=id" pairs that getGoodsParam parses into
	 * tradersMap.
	 */
	private String traderStr = "";
	/**
	 * Point id of the address now shown, from the session or from the address the user picked; set
	 * by initAddress.
	 */
	private String paramPointId = "";
	/**
	 * Last error text from either task; while it is non-empty, the submit button only shows it as
	 * a toast.
	 */
	private String errorMsg = "";
	// 传回的地址信息
	private NelAddress subAddress = null;
	// 订单提交按钮
	private Button nel_suborder_btn;
	// 订单CommunityOrderPriceInfo
	private CommunityOrderPriceInfo orderInfo;
	// 商品参数
	private String goodsParam = "";
	// 控制是否刷新页面
	private boolean refreshFlag = true;
	/**
	 * Passed to both tasks, which are given message codes 133 and 134; onTaskSuccess switches on
	 * those codes.
	 */
	private LifeHandler lifeHandler;
	private String invoiceType;
	/**
	 * Null until InvoiceActivity returns a title, and sent as-is with the order.
	 */
	private String invoiceTitle;
	/**
	 * One checkout task object, reused for every address change.
	 */
	private NelCartCheckoutTask nelCartCheckoutTask;
	/**
	 * Its text is what the submit button checks to decide whether a delivery address is set.
	 */
	private TextView mall_order_info_consignee_phone_tv;
	private TextView mall_order_info_point_address_tv;
	private RelativeLayout nel_suborder_ticket_rl;
	private TextView nel_suborder_ticket_tv;
	// trader名字和ID的存放
	private HashMap<String, String> tradersMap = new HashMap<String, String>();
	// trader配送时间的存放
	private HashMap<String, String> traderTimeMap = new HashMap<String, String>();
	/**
	 * Trader id to that trader's inflated block, so displayDeliveryTime can update the right block
	 * after the time picker returns.
	 */
	private HashMap<String, View> traderViewMap = new HashMap<String, View>();
	// Trader的大小
	private int traderSize = 0;

	/**
	 * The cart extras read here are parsed only in onResume, which runs after onCreate; the
	 * intent's orderInfo is the price data drawn before any re-check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nel_suborder_activity);
		lifeHandler = new LifeHandler(this);
		nelCartCheckoutTask = new NelCartCheckoutTask(lifeHandler, context);
		mallCat = getIntent().getStringExtra("mallCat");
		traderStr = getIntent().getStringExtra("traders");
		MyLogger.logI("NelSubOrderActivity", mallCat + "");
		orderInfo = getIntent().getParcelableExtra("orderInfo");
		initTitle();
		initView();
		initAddress(null);
	}

	private void initView() {
		nel_suborder_btn = (Button) findViewById(R.id.nel_suborder_btn);
		nel_suborder_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: task error, then address, then delivery times; only
				// when all three pass is the order task started.
				if (errorMsg != null && !"".equals(errorMsg)) {
					MyToast.getToast(context, errorMsg).show();
				} else {
					// 判断配送地址是否为空
					String phone = mall_order_info_consignee_phone_tv.getText()
							.toString();
					// An empty phone means neither the session nor a chosen address supplied a
					// consignee.
					if ("".equals(phone) || phone == null) {
						MyToast.getToast(context, "请选择配送地址").show();
					} else {
						String deliveryTime = "";
						Iterator<String> iter = traderTimeMap.keySet()
								.iterator();
						// Each stored time is "day slot", split on the first space. "今天" (today)
						// maps to 0 and any other day to 1. For example, {7="今天 10:00-12:00"}
						// yields "7|0,10:00-12:00@".
						while (iter.hasNext()) {
							String traderId = iter.next();
							String dtime = traderTimeMap.get(traderId);
							// 将配送日期转换成标识：今天为0，其他为1
							String dayString = dtime.split(" ")[0];
							String dayFlag = "";
							if (dayString.equals("今天")) {
								dayFlag = "0";
							} else if (dayString.equals("明天")) {
								dayFlag = "1";
							} else {
								dayFlag = "1";
							}
							String time = dtime.split(" ")[1];
							deliveryTime += (traderId + "|" + dayFlag + ","
									+ time + "@");
						}
						// 判断配送时间是否为空，配送时间是否选择了全部配送时间
						if ("".equals(deliveryTime) || deliveryTime == null
								|| traderSize != traderTimeMap.size()) {
							MyToast.getToast(context, "请选择配送时间").show();
						} else {
							// Drops the separator left after the last trader, e.g.
							// "7|0,10:00-12:00@" becomes "7|0,10:00-12:00".
							if (deliveryTime.endsWith("@")) {
								deliveryTime = deliveryTime.substring(0,
										deliveryTime.length() - 1);
							}
							runSubOrderTask(goodsParam, deliveryTime);
						}
					}
				}
			}
		});
		nel_suborder_ticket_tv = (TextView) findViewById(R.id.nel_suborder_ticket_tv);
		nel_suborder_ticket_rl = (RelativeLayout) findViewById(R.id.nel_suborder_ticket_rl);
		nel_suborder_ticket_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InvoiceActivity.class);
				intent.putExtra("invoiceTitle", invoiceTitle);
				// The reply comes back in onActivityResult under request and result code 9024,
				// carrying the new title.
				startActivityForResult(intent, 9024);
			}
		});
	}

	/**
	 * A null address means the session's stored consignee is shown. Otherwise the address is kept
	 * in subAddress for the order task. Each call registers a new click listener over a new
	 * one-item list.
	 */
	private void initAddress(NelAddress address) {
		final List<String> list = new ArrayList<String>();
		String recName;
		String recPhone;
		String recAddr;
		String commName;
		String pointId;
		String cityName;
		list.clear();
		if (address == null) {
			// 展示默认的数据
			recName = session.getPersistUserData("recName");
			recPhone = session.getPersistUserData("recPhone");
			recAddr = session.getPersistUserData("recAddr");
			commName = session.getPersistUserData("commName");
			pointId = session.getPointId();
			cityName = session.getCityName();
			// An empty id is passed as chooseId when no address has been picked from the list yet.
			list.add("");
			paramPointId = session.getPointId();
		} else {
			subAddress = address;
			list.add(address.getAddrId());
			recName = address.getRecName();
			recPhone = address.getRecPhone();
			recAddr = address.getRecAddr();
			commName = address.getCommName();
			pointId = address.getPointId();
			cityName = address.getCityName();
			paramPointId = address.getPointId();
		}
		TextView mall_order_info_consignee_name_tv = (TextView) findViewById(R.id.mall_order_info_consignee_name_tv);
		// 收件人电话
		mall_order_info_consignee_phone_tv = (TextView) findViewById(R.id.mall_order_info_consignee_phone_tv);
		// 收件人的地址
		mall_order_info_point_address_tv = (TextView) findViewById(R.id.mall_order_info_point_address_tv);
		mall_order_info_consignee_name_tv.setText(recName);
		mall_order_info_consignee_phone_tv.setText(recPhone);
		mall_order_info_point_address_tv
				.setText(cityName + commName + recAddr);
		// The point id rides on the view as its tag next to the displayed text.
		mall_order_info_point_address_tv.setTag(pointId);
		// 收件人所在地址的布局layout
		RelativeLayout nel_suborder_address_rl = (RelativeLayout) findViewById(R.id.nel_suborder_address_rl);
		nel_suborder_address_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// Stops the next onResume from redrawing the trader blocks while the address
					// list is open.
					refreshFlag = false;
					Intent intent = new Intent();
					intent.setClass(context, NelAddresManageActivity.class);
				intent.putExtra("activityForm", "1");
					intent.putExtra("chooseId", list.get(0));
					// A picked address returns with result 9022, which reruns the checkout with
					// the new point id.
					startActivityForResult(intent, 9022);
			}
		});
	}

	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.nel_cat_title_back_iv);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView nel_common_title_tv = (TextView) findViewById(R.id.nel_common_title_text);
		nel_common_title_tv.setText("下单");
	}

	@Override
	protected void onResume() {
		super.setTitle("订单提交");
		super.onResume();
		// 取得商品的参数
		goodsParam = getGoodsParam();
		Log.i("NelSubOrderActivity-onResume", refreshFlag + "");
		// false is set when a child screen was opened or a result was just handled; the flag goes
		// back to true so a later plain resume redraws.
		if (refreshFlag) {
			parseOrderInfo(orderInfo);
		}
		// 再次加载订单界面的时候就刷新
		refreshFlag = true;
	}

	/**
	 * 取得商品的参数
	 */
	private String getGoodsParam() {
		// Parses mallCat, comma-separated "traderName@goodId=count#goodId=count" groups, into
		// trader name to (good id to count).
		HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
		String goodsIds = "";
		catMap.clear();
		if (!"".equals(mallCat) && mallCat != null) {
			String[] traderdata = mallCat.split(",");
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
		Iterator<String> traderIds = catMap.keySet().iterator();
		while (traderIds.hasNext()) {
			String traderkey = traderIds.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				goodsIds += goodskey + ",";
			}
		}
		String[] traderSp = traderStr.split(",");
		if (traderSp.length > 0) {
			tradersMap.clear();
			for (int tr = 0; tr < traderSp.length; tr++) {
				String traderNameAndIdStr = traderSp[tr];
				String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
				if (traderNameAndIdSP.length == 2) {
					String traderName = traderNameAndIdSP[0];
					String traderId = traderNameAndIdSP[1];
					//取得所有的店铺名和店铺ID
					tradersMap.put(traderName, traderId);
				}
			}
		}
		// Builds "traderId|goodId|count@" per good, keyed through tradersMap. For example, mallCat
		// "A@g1=2#g2=1" with traders "A=7" gives "7|g1|2@7|g2|1@" (HashMap order may differ), and
		// the trailing "@" stays.
		Iterator<String> traderNames = catMap.keySet().iterator();
		int num = 0;
		// 分类中商品字符串
		String catForSession = "";
		while (traderNames.hasNext()) {
			String traderName = traderNames.next();
			// A trader name missing from tradersMap gives a null id, which is concatenated as the
			// text "null".
			String traderId = tradersMap.get(traderName);
			HashMap<String, String> goodsval = catMap.get(traderName);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String catgoodsStrForSession = "";
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				// 获取重新封装的购物车中的数据
				String goodskeyforuse = goodskey;
				catgoodsStrForSession += (goodskeyforuse + "|" + goodVal + "@");
				catForSession += (traderId + "|" + catgoodsStrForSession);
			}
		}
		return catForSession;
	}

	/**
	 * 重新校验
	 * 
	 * @param goodsParam
	 * @param pointId
	 */
	private void runTaskCartCheckout(String goodsParam, String pointId) {
		// The progress indicator is hidden in onTaskSuccess once message 133 is handled, on either
		// branch.
		super.showProgress();
		nelCartCheckoutTask.setMothed("communityMall/cartCheckout");
		nelCartCheckoutTask.setRSA(false);
		nelCartCheckoutTask.setSign(true);
		nelCartCheckoutTask.setHasSession(true);
		nelCartCheckoutTask.setResultRSA(false);
		// 133 routes the reply to the checkout branch of onTaskSuccess.
		nelCartCheckoutTask.setMessageWhat(133);
		nelCartCheckoutTask.addParam("goods", goodsParam);
		nelCartCheckoutTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(nelCartCheckoutTask);
	}

	/**
	 * 订单提交
	 * 
	 * @param goodsParam
	 * @param deliveryTime
	 */
	private void runSubOrderTask(String goodsParam, String deliveryTime) {
		super.showProgress();
		// A new task object is built per submission, unlike the reused checkout task.
		NelOrderSubTask nelOrderSubTask = new NelOrderSubTask(lifeHandler,
				context);
		nelOrderSubTask.setMothed("communityMall/cartOrder");
		nelOrderSubTask.setRSA(false);
		nelOrderSubTask.setSign(true);
		nelOrderSubTask.setHasSession(true);
		nelOrderSubTask.setResultRSA(false);
		// 134 routes the reply to the order-submit branch of onTaskSuccess.
		nelOrderSubTask.setMessageWhat(134);
		nelOrderSubTask.addParam("cityCode", session.getCityCode());
		// Without a picked address, the consignee comes from the session's stored data; the
		// address text is always taken from what the screen shows.
		if (subAddress == null) {
			nelOrderSubTask.addParam("pointId", session.getPointId());
			nelOrderSubTask.addParam("consigneeName",
					session.getPersistUserData("recName"));
			nelOrderSubTask.addParam("consigneePhone",
					session.getPersistUserData("recPhone"));
			nelOrderSubTask.addParam("consigneeAddr",
					mall_order_info_point_address_tv.getText().toString());
		} else {
			nelOrderSubTask.addParam("pointId", subAddress.getPointId());
			nelOrderSubTask.addParam("consigneeName", subAddress.getRecName());
			nelOrderSubTask
					.addParam("consigneePhone", subAddress.getRecPhone());
			nelOrderSubTask.addParam("consigneeAddr",
					mall_order_info_point_address_tv.getText().toString());
		}
		// 商品参数信息
		nelOrderSubTask.addParam("goods", goodsParam);
		// 配送时间
		nelOrderSubTask.addParam("deliveryTime", deliveryTime);
		// The invoice type is sent as "0" whatever title was chosen.
		nelOrderSubTask.addParam("invoiceType", "0");
		nelOrderSubTask.addParam("invoiceTitle", invoiceTitle);
		TaskManager.getInstance().addTask(nelOrderSubTask);
	}

	/**
	 * 业务处理成功回调
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		// 订单校验结果
		if (msg.what == 133) {
			// A non-empty errorMsg is also what blocks the submit button until a later check
			// succeeds.
			errorMsg = msg.getData().getString("errorMsg");
			if (errorMsg == null || "".equals(errorMsg)) {
				// The field takes this checkout result, so a later onResume with refreshFlag
				// true rebuilds from it.
				orderInfo = msg.getData().getParcelable(
						"data");
				parseOrderInfo(orderInfo);
				nel_suborder_btn
						.setBackgroundResource(R.drawable.shape_corner_red_back);
			} else {
				MyToast.getToast(context, errorMsg).show();
				// After a failed check, a later order sends the session's stored consignee rather
				// than the rejected address.
				subAddress = null;
				nel_suborder_btn
						.setBackgroundResource(R.drawable.shape_corner_grey_back);
			}
			super.hideProgress();
		} else if (msg.what == 134) {
			// Both outcomes of the order task go through here.
			errorMsg = msg.getData().getString("errorMsg");
			if (errorMsg == null || "".equals(errorMsg)) {
				// 将将没有选中的购物信息保存到session
				String mallCatUnCheck = getIntent().getStringExtra(
						"mallCatUnCheck");
				session.setMallCat("mallCat", mallCatUnCheck);
				session.setIsLoad("loadCat", true);
				String orderIds = msg.getData().getString("orderIds");
				Bundle bundle = new Bundle();
				bundle.putString("orderIds", orderIds);
				// The payment screen answers with result 9030, which onActivityResult turns into
				// opening the order list and closing this screen.
				jumpToForResult(NelPayActivity.class, bundle, 9030);
			} else {
				MyToast.getToast(context, errorMsg).show();
				nel_suborder_btn
						.setBackgroundResource(R.drawable.shape_corner_grey_back);
				super.hideProgress();
			}
		}
	}

	/**
	 * 解析后台返回的数据
	 * 
	 * @param orderInfo
	 */
	private void parseOrderInfo(CommunityOrderPriceInfo orderInfo) {
		// Redraws the whole trader list. Old blocks are removed first, so repeated calls do not
		// stack. traderViewMap entries are overwritten by trader id.
		List<TraderOrder> list = orderInfo.getList();
		// trader中的商品展示区
		LinearLayout nel_suborder_trader_list_ll = (LinearLayout) findViewById(R.id.nel_suborder_trader_list_ll);
		nel_suborder_trader_list_ll.removeAllViews();
		// 存放商家的大小
		traderSize = list.size();
		// 循环取得列表数据进行展示
		float shippingAmountFlo = 0;
		for (int i = 0; i < list.size(); i++) {
			// 商家订单
			final TraderOrder tarderOrder = list.get(i);
			// 商家品牌ID
			String traderId = tradersMap.get(tarderOrder.getTraderName());
			View view = LayoutInflater.from(context).inflate(
					R.layout.nel_suborder_trader_layout, null);
			traderViewMap.put(traderId, view);
			// 设置商家名称
			TextView nel_suborder_trader_name_tv = (TextView) view
					.findViewById(R.id.nel_suborder_trader_name_tv);
			nel_suborder_trader_name_tv.setText(tarderOrder.getTraderName());
			// 将商家的订单金额由分转换成元
			String tarderAmount = tarderOrder.getTraderAmount();
			// Amounts arrive in cents; for example, "1250" is shown as "12.50".
			tarderAmount = String
					.format("%.2f", (Float.parseFloat(tarderAmount) / 100));
			// 设置商家的订单的总价
			TextView nel_suborder_trader_price_tv = (TextView) view
					.findViewById(R.id.nel_suborder_trader_price_tv);
			nel_suborder_trader_price_tv.setText("￥" + tarderAmount);
			// 商家的邮费
			TextView nel_suborder_trader_postage_tv = (TextView) view
					.findViewById(R.id.nel_suborder_trader_postage_tv);
			String shippingAmount = tarderOrder.getShippingAmount();
			// Only the exact string "0" counts as free postage; any other value is shown as a fee.
			if ("0".equals(shippingAmount)) {
				nel_suborder_trader_postage_tv.setText("免运费");
			} else {
				String result = String.format("%.2f",
						(Float.parseFloat(shippingAmount) / 100));
				nel_suborder_trader_postage_tv.setText("运费￥" + result);
			}
			// 商品列表
			final List<Goods4Cart> goodsList = tarderOrder.getList();
			LinearLayout linear = null;
			ImageView img = null;
			// 取得了linerlayout的id
			int[] linearIds = { R.id.nel_suborder_goods_ll1,
					R.id.nel_suborder_goods_ll2, R.id.nel_suborder_goods_ll3 };
			// 取得了image的id
			int[] imgIds = { R.id.nel_suborder_goods_iv1,
					R.id.nel_suborder_goods_iv2, R.id.nel_suborder_goods_iv3 };
			int index = 0;
			// 点击商品区域时需要传递的商品列表（不含赠品）
			final ArrayList<Goods4Cart> intentGoodsList = new ArrayList<Goods4Cart>();
			// Gifts are left out of both the thumbnail slots and the list handed to
			// OrderListActivity. index advances only for non-gifts, so the first three non-gift
			// goods fill the three slots.
			for (Goods4Cart g4c : goodsList) {
				if(!"1".equals(g4c.getIf_gift())){
					intentGoodsList.add(g4c);
				}
				if (index <= 2) {
					if(!"1".equals(g4c.getIf_gift())){
						linear = (LinearLayout) view.findViewById(linearIds[index]);
						linear.setVisibility(View.VISIBLE);
						img = (ImageView) view.findViewById(imgIds[index]);
						FinalBitMapHelper
								.getInstance(context)
								.getFinalBitmap()
								.display(img, g4c.getGoods_pic());
						index++;
					}

				}
			}
			// 如果商品数目超过3则显示"更多"的图片
			if (goodsList.size() > 3) {
				// 更多的图片
				ImageView nel_suborder_goods_more_iv = (ImageView) view
						.findViewById(R.id.nel_suborder_goods_more_iv);
				nel_suborder_goods_more_iv.setVisibility(View.VISIBLE);
			}
			// 总商品数目
			TextView nel_suborder_trader_goodssum_tv = (TextView) view
					.findViewById(R.id.nel_suborder_trader_goodssum_tv);
			nel_suborder_trader_goodssum_tv.setText("共" + goodsList.size()
					+ "件");
			// 将创建好的view添加到trader区域中
			nel_suborder_trader_list_ll.addView(view);
			// 配送时间选择
			RelativeLayout nel_suborder_senttime_rl = (RelativeLayout) view
					.findViewById(R.id.nel_suborder_senttime_rl);
			nel_suborder_senttime_rl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							OrderTimerSettingActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<DeliveryTime> wheelList = new ArrayList<DeliveryTime>();
					if(tarderOrder.getDeliveryTimes() != null && tarderOrder.getDeliveryTimes().size() > 0){
						wheelList.addAll(tarderOrder.getDeliveryTimes());
					}
					bundle.putParcelableArrayList("list", wheelList);
					bundle.putString("packingTime", tarderOrder.getPickingTime());
					// The picker returns this trader id with result 9023, so displayDeliveryTime
					// can update the right block.
					bundle.putString("traderId", traderId);
					intent.putExtras(bundle);
					startActivityForResult(intent, 9023);
				}
			});
			// 如果配送时间不为空则直接展示出来
			String time = traderTimeMap.get(traderId);
			if (time != null && !"".equals(time)) {
				TextView nel_suborder_senttime_tv = (TextView) view
						.findViewById(R.id.nel_suborder_senttime_tv);
				nel_suborder_senttime_tv.setTextColor(getResources().getColor(
						R.color.nel_green_71b81a));
				nel_suborder_senttime_tv.setText(time);
			}
			LinearLayout nel_suborder_goods_ll = (LinearLayout) view
					.findViewById(R.id.nel_suborder_goods_ll);
			nel_suborder_goods_ll.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Skips the redraw when coming back from the goods list, which is started
					// without expecting a result.
					refreshFlag = false;
					// 向商品列表发送数据，
					Intent intent = new Intent(context, OrderListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("goodsList", intentGoodsList);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Postage is summed in cents across traders before any division.
			shippingAmountFlo += Float.parseFloat(shippingAmount);
		}
		// 商品总价
		TextView nel_suborder_totalmoney_tv = (TextView) findViewById(R.id.nel_suborder_totalmoney_tv);
		// The goods total excludes postage. For example, totalAmount "3000" with postage 500 shows
		// "25.00", and postage shows "5.00".
		String totalAmountStr = String
				.format("%.2f",
						((Float.parseFloat(orderInfo.getTotalAmount())-shippingAmountFlo) / 100));
		nel_suborder_totalmoney_tv.setText("￥" + totalAmountStr);
		// 商品实付价格
		TextView nel_suborder_paymoney_tv = (TextView) findViewById(R.id.nel_suborder_paymoney_tv);
		String payAmountStr = String.format("%.2f",
				(Float.parseFloat(orderInfo.getPayAmount()) / 100));
		nel_suborder_paymoney_tv.setText("￥" + payAmountStr);
		// 商品邮费
		TextView nel_suborder_postmoney_tv = (TextView) findViewById(R.id.nel_suborder_postmoney_tv);
		String shippingStr = String.format("%.2f",
				(shippingAmountFlo / 100));
		nel_suborder_postmoney_tv.setText("￥" + shippingStr);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onActivityResult runs before onResume. Clearing the flag here keeps onResume from
		// rebuilding the trader views from the last orderInfo, which would overwrite the
		// checkout result or the chosen time being shown.
		refreshFlag = false;
		// 接收从地址列表传过来的数据
		if (requestCode == 9022) {
			// Each handler acts only when the result code equals its request code; any other
			// result leaves the screen as it was.
			if (resultCode == 9022) {
				NelAddress address = data.getParcelableExtra("address");
				initAddress(address);
				// The check runs against the new point id, and the reply redraws prices and
				// enables or greys the submit button.
				runTaskCartCheckout(goodsParam, address.getPointId());
			}
		}
		if (requestCode == 9023) {
			if (resultCode == 9023) {
				String traderId = data.getStringExtra("traderId");
				String deliveryTime = data.getStringExtra("time");
				displayDeliveryTime(traderId, deliveryTime);
			}
		}
		// The invoice title InvoiceActivity hands back ("" for none) goes with the order.
		if (requestCode == 9024) {
			if (resultCode == 9024) {
				invoiceTitle = data.getStringExtra("title");
				nel_suborder_ticket_tv.setText(invoiceTitle);
			}
		}
		// 接收订单支付界面传回的数据
		if (requestCode == 9030) {
			if (resultCode == 9030) {
				jumpTo(MallOrderListActivity.class);
				finish();
			}
		}
		Log.i("NelSubOrderActivity", refreshFlag + "");
	}

	/**
	 * 展示配送时间
	 * 
	 * @param traderId
	 * @param deliveryTime
	 */
	private void displayDeliveryTime(String traderId, String deliveryTime) {
		// Expects a block for this trader from the last parseOrderInfo. The stored time is what
		// the submit button later splits into day and slot.
		View view = traderViewMap.get(traderId);
		TextView nel_suborder_senttime_tv = (TextView) view
				.findViewById(R.id.nel_suborder_senttime_tv);
		nel_suborder_senttime_tv.setTextColor(getResources().getColor(
				R.color.nel_green_71b81a));
		nel_suborder_senttime_tv.setText(deliveryTime);
		traderTimeMap.put(traderId, deliveryTime);
	}

}
