/*
 * Runs the mall checkout screen. It reads the cart and a picked delivery address from the session,
 * fetches the carted goods, and totals them with freight. It then submits the order and runs
 * payment in an embedded WebView and the UnionPay plugin. Each network call is queued on
 * TaskManager with its own message code (23 goods, 26 address, 29 order, 82 pay notice), and
 * onTaskSuccess branches on that code. onResume refreshes cart and goods whenever the screen
 * returns, while the address request runs once from onCreate. Payment-page URL schemes are caught
 * by the WebView client, and the plugin's result comes back through onActivityResult, which sends
 * the notice with the saved trace number.
 */
package com.wellaza.android.bodl.activity.mall;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.adapter.SubCenterListAdapter;
import com.wellaza.android.bodl.common.Constants;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.data.MallPayInfo;
import com.wellaza.android.bodl.data.SubListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.bodl.task.GetMallHomeGoodListTask;
import com.wellaza.android.bodl.task.GetNearByAddTask;
import com.wellaza.android.bodl.task.MallADDOrderTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class MallSubCenterActivity extends BaseActivity implements
		View.OnClickListener {
	SubCenterListAdapter adapter;
	private TextView addtext;
	private ChinaPayNoticeTask chinaPayNoticeTask;
	TextView freightMoney;
	GetMallHomeGoodListTask getMallHomeGoodListTask;
	MallADDOrderTask getMallOrderTask;
	GetNearByAddTask getNearByAddTask;
	/**
	 * Cart map from goods id to quantity text, rebuilt from the session on each onResume and read
	 * both for order lines and for totals.
	 */
	public HashMap<String, String> goodCatIdMap;
	LifeHandler lifeHandler;

	MallSubCenterActivity mContext;
	MallPayInfo mallPayInfo;
	String payCode;

	String tn;
	TextView totelSubMoney;
	private WebView wb;
	String goodIds = "";
	String totelPrice = "";
	/**
	 * Order total including freight, in the same hundredths unit as item prices; a value of zero
	 * or less blocks submission in onClick.
	 */
	Float totlePriceFloat = 0F;
	
	/**
	 * Order lines built from the goods reply and sent as JSON in the goodsList parameter.
	 */
	ArrayList<SubListItem> subGoodList = new ArrayList<SubListItem>();
	HashMap<String,String> goodMap = new HashMap<String, String>();
	
	private Button subbtn;
	private TextView subMoney;
	private ImageView subGoBack;
	private ListView subListView;
	TextView subPayMoney;
	String goodidsStr = "";
	ArrayList<GoodsListItem> allGoods = new ArrayList<GoodsListItem>();
	/**
	 * Set once the server address has been shown, so a later reply updates only the consignee
	 * fields, not the label.
	 */
	boolean showSessAdd=false;
	

	/**
	 * Address parts sent as the consignee fields of the order, filled from either the session pick
	 * or the server reply.
	 */
	String nearAdd="";
	String nearName="";
	String nearPhone="";
	String nearAddAll="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_sub_center_activity);
		adapter = new SubCenterListAdapter(this);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		session = Session.getInstance();
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, mContext);

		getMallHomeGoodListTask = new GetMallHomeGoodListTask(lifeHandler,
				this, true);
		getNearByAddTask = new GetNearByAddTask(lifeHandler, this, true);
		getMallOrderTask = new MallADDOrderTask(lifeHandler, this);
		goodCatIdMap=new HashMap<String, String>();
		initView();
		// The saved address is requested only here, not on resume; its reply arrives as message
		// 26.
		getNearByUseAdd();

	}
	@Override
	  protected void onResume() {
	    super.onResume();
	    // The cart is stored per user, keyed by user id plus "mallCat", as comma-separated id=qty
	    // pairs; "17=2,35=1" becomes {17:2, 35:1}.
	    String catStr=session.getMallCat(session.getUserId()+"mallCat");
	    goodCatIdMap.clear();
	    if(!"".equals(catStr)&&catStr!=null){
	    	
	    	String[] catStrs=catStr.split(",");
	    	for(int i=0;i<catStrs.length;i++)
	    	{
	    		String[] goodStr=catStrs[i].split("=");
	    		goodCatIdMap.put(goodStr[0], goodStr[1]);
	    	}
	    }
	    // Joins the cart ids with a trailing comma, such as "17,35,", in HashMap iteration order.
	    Iterator<String> iter = goodCatIdMap.keySet().iterator();
	    goodidsStr="";
		while (iter.hasNext()) {
			String key = iter.next();
			goodidsStr = goodidsStr + key+","; 

		}
		
		// An empty cart skips the fetch and resets lists and total, so a later submit is refused
		// for a zero amount.
		if(!"".equals(goodidsStr)){
		runTask();
		}else{
			allGoods.clear();
			adapter.clear();
			subGoodList.clear();
			totlePriceFloat=0F;
		}
		
		
		// The session address has the shape "address,name,phone"; after any task reply, auth
		// failure or error it is cleared, so it is used only until the next reply.
		String addStrMsg=session.getMallAdd("mallAdd");
		if(!"".equals(addStrMsg)){
			
			String[] adds=addStrMsg.split(",");
			if(adds.length>0){
				nearAddAll=adds[0]+" "+adds[1]+" "+adds[2];
				nearAdd=adds[0];
				nearName=adds[1];
				nearPhone=adds[2];
				addtext.setText(nearAddAll);
			}else{
				addtext.setText("选择地址");
				
			}
		}
	    
	  }

	public void initView() {
		
		
		subMoney=(TextView)findViewById(R.id.mall_sub_money);
		subGoBack=(ImageView)findViewById(R.id.mall_sub_title_back);
		subGoBack.setOnClickListener(this);
		addtext=(TextView)findViewById(R.id.mall_sub_user_add);
		addtext.setOnClickListener(this);
		subListView=(ListView)findViewById(R.id.mall_sub_list);
		subListView.setAdapter(adapter);
		subPayMoney=(TextView)findViewById(R.id.mall_sub_how_much);
		freightMoney=(TextView)findViewById(R.id.mall_sub_freight);
		totelSubMoney=(TextView)findViewById(R.id.mall_sub_total_price);
		freightMoney.setText(Constants.MALL_FREIGHT+"元");
		subbtn=(Button)findViewById(R.id.mall_sub_center_sub);
		subbtn.setOnClickListener(this);
		wb = (WebView) findViewById(R.id.sub_form_fragment_webview);
		wb.setWebViewClient(client);
		wb.setWebChromeClient(chromeClient);
		wb.setVisibility(View.GONE);

		

		
	}

	/**
	 * Message 23 routes the reply to the goods branch of onTaskSuccess. Only the first page is
	 * requested, sized to hold every cart id.
	 */
	private void runTask() {
		getMallHomeGoodListTask.setMothed("mall/getGoodsList");
		getMallHomeGoodListTask.setRSA(false);
		getMallHomeGoodListTask.setSign(true);
		getMallHomeGoodListTask.setHasSession(false);
		getMallHomeGoodListTask.setResultRSA(false);
		getMallHomeGoodListTask
				.setMessageWhat(23);
		getMallHomeGoodListTask.addParam("catId", "");
		getMallHomeGoodListTask.addParam("brandId", "");
		getMallHomeGoodListTask.addParam("sortType", "");
		getMallHomeGoodListTask.addParam("catagoryLevel", "");
		getMallHomeGoodListTask.addParam("goodsIds", goodidsStr);
		getMallHomeGoodListTask.addParam("pageSize", Integer.toString(Math.max(10, goodCatIdMap.size())));
		getMallHomeGoodListTask.addParam("pageNum", "0");

		TaskManager.getInstance().addTask(getMallHomeGoodListTask);
		
	}
	
	
	private void getNearByUseAdd() {
		getNearByAddTask.setMothed("mall/getAddress");
		getNearByAddTask.setRSA(false);
		getNearByAddTask.setSign(true);
		getNearByAddTask.setHasSession(true);
		getNearByAddTask.setResultRSA(false);
		getNearByAddTask.setMessageWhat(26);
		getNearByAddTask.addParam("uId", Session.getInstance().getUserId());
		TaskManager.getInstance().addTask(getNearByAddTask);
	}
	
	private void SubOrder() {
		getMallOrderTask.setMothed("mall/addOrder");
		getMallOrderTask.setRSA(false);
		getMallOrderTask.setSign(true);
		getMallOrderTask.setHasSession(true);
		getMallOrderTask.setResultRSA(false);
		getMallOrderTask.setMessageWhat(29);
		// The total already includes freight, and shipping is scaled by 100 to match the same
		// hundredths unit.
		getMallOrderTask.addParam("total_amount", String.valueOf(totlePriceFloat));
		getMallOrderTask.addParam("consignee_name", nearName);
		getMallOrderTask.addParam("consignee_address", nearAdd);
		getMallOrderTask.addParam("consignee_phone", nearPhone);
		getMallOrderTask.addParam("shipping_amount", String.valueOf(Constants.MALL_FREIGHT*100));
		getMallOrderTask.addParam("order_remark", "");
		getMallOrderTask.addParam("goodsList", JSON.toJSONString(subGoodList));
		

		TaskManager.getInstance().addTask(getMallOrderTask);
		
	}

	

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 23) {
			ArrayList<GoodsListItem> list = bundle
					.getParcelableArrayList("data");

			adapter.clear();
			subListView.scrollTo(0, 0);
			allGoods.clear();
			adapter.clear();
			allGoods.addAll(list);
			adapter.addAll(list);

			subListView.setFocusable(true);
			ListViewHelpUtil.setListViewHeightBasedOnChildren(this, subListView,65);
			subListView.setVisibility(View.VISIBLE);
			
			subGoodList.clear();
			Map<String, String> totMap = new HashMap<String, String>();
			for (int i = 0; i < allGoods.size(); i++) {
				String gid = allGoods.get(i).getGoodsId();
				String gprice = allGoods.get(i).getSalePrice();
				totMap.put(gid, gprice);
				GoodsListItem item = allGoods.get(i);
				SubListItem subItem = new SubListItem();
				// The quantity comes from the cart map; an id the server returns that is not in
				// the cart gives a null quantity.
				subItem.setBuy_num(goodCatIdMap.get(item.getGoodsId()));
				subItem.setGoods_desc(item.getGoods_desc());
				subItem.setGoods_id(item.getGoodsId());
				subItem.setGoods_intro(item.getGoods_intro());
				subItem.setGoods_name(item.getGoodsName());
				subItem.setGoods_pic(item.getPicPath());
				subItem.setSale_price(item.getSalePrice());
				subGoodList.add(subItem);
			}
			// Totals follow the cart map, not the fetched list, so quantities come from the cart.
			// Cart ids missing from the response are skipped, and every quantity must parse as a
			// number.
			java.util.Iterator<String> iter = goodCatIdMap.keySet().iterator();
			Float totelpricefun = 0F;
			while (iter.hasNext()) {
				String key = iter.next();
				String itemPrice = totMap.get(key);
				if (itemPrice == null) {
					continue;
				}
				Float intPrice = Float.parseFloat(itemPrice);
				String val = goodCatIdMap.get(key);
				Float num = Float.parseFloat(val);
				Float itemTotelPrice = intPrice * num;
				totelpricefun = totelpricefun + itemTotelPrice;
			}
			// Prices are in hundredths: price "1250" with quantity "2" gives 2500, shown as 25.0元;
			// with a freight of 10, totelsub is 35.0 and totlePriceFloat becomes 3500.
			subMoney.setText(totelpricefun/100+"元");
			subPayMoney.setText(totelpricefun/100+"元");
			Float totelsub=totelpricefun/100+Constants.MALL_FREIGHT;
			totelPrice=String.valueOf(totelsub);
			totelSubMoney.setText(totelPrice+"元");
			totlePriceFloat=totelsub*100;
			super.hideProgress();
			
		}else if(msg.what == 26) {
			// The address reply uses the same "address,name,phone" shape as the session value.
			String addMsg=bundle.getString("data");
			if(!"".equals(addMsg)&&addMsg!=null){
			String[] addStr=addMsg.split(",");
			if(addStr.length>0){
			String add=addStr[0];
			String name=addStr[1];
			String phone=addStr[2];
			nearAdd = add;
			nearName=name;
			nearPhone=phone;
			if(!showSessAdd){
				nearAddAll=add+" "+name+" "+phone;
				addtext.setText(nearAddAll);
				showSessAdd=true;
			}
			
			}else{
				String addStrMsg=session.getMallAdd("mallAdd");
				if(!"".equals(addStrMsg)){
					String[] adds=addStrMsg.split(",");
					if(adds.length>0){
						nearAddAll=adds[0]+" "+adds[1]+" "+adds[2];
						nearAdd=adds[0];
						nearName=adds[1];
						nearPhone=adds[2];
						addtext.setText(nearAddAll);
					}else{
						addtext.setText("选择地址");
					}
					
				}
				
			}

			}else{
				addtext.setText("选择地址");
			}
		}else if(msg.what == 29) {
			// The order was accepted, so the stored cart is emptied and the next onResume shows no
			// goods.
			session.setMallCat(session.getUserId()+"mallCat", "");
			mallPayInfo = bundle.getParcelable("data");
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			// JavaScript is enabled and the WebView shown before the REQMSG form field is posted
			// to the payment URL from the order reply.
			wb.postUrl(mallPayInfo.getWebURL(),
					EncodingUtils.getBytes("REQMSG=" + mallPayInfo.getREQMSG(),
							"BASE64"));
			
		}else if (msg.what == 82) {
			// The pay-notice reply carries its own request message and page, which are posted the
			// same way as an order's.
			this.hideProgress();
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			wb.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));
		}
		// Runs after every message code, so an address picked on another screen stays in the
		// session only until the next task reply.
		session.setMallAdd("mallAdd", "");
	}
	@Override
	public void onTaskAuthFail() {
		super.onTaskAuthFail();
		session.setMallAdd("mallAdd", "");
	}
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		session.setMallAdd("mallAdd", "");
	}
	
	@Override
	public void onClick(View v) {
		// Taps arriving too soon after the previous one are ignored.
		if(!FastDoubleClickUtil.isFastDoubleClick()){
		if(v==subGoBack){
			finish();
		}else if(v==addtext){
			jumpTo(MallChangeAddActivity.class);
		}else if(v==subbtn){
			if(session.isLogin()){
		       
				if(totlePriceFloat<=0){
			    	  Toast.makeText(mContext, "订单金额不能为0", Toast.LENGTH_SHORT).show();
			    
				    	  
				      }else{
				    	  SubOrder();
				      }
		      } else {
		        Bundle d = new Bundle();
		        // Tells LoginActivity which screen sent the user there.
		        d.putString("fromActivityName", "MallSubCenterActivity");
		        jumpTo(LoginActivity.class, d);
		       
		      }
			
		}
		}
		
	}
	
	private WebViewClient client = new WebViewClient() {


		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error)
		{
			// Any page with a certificate error is cancelled, so its load stops.
			handler.cancel();
		}

		// Handles the custom URL schemes used by the payment page
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String s) {
			// Handled schemes set startPay to false and return true so the WebView does not load
			// them; other URLs get default handling.
			boolean startPay = true;
			// On this scheme the order code, amount and goods name from the order reply go to the
			// success screen, and this screen closes.
			if (s.startsWith("jaldalin:")) {
				startPay = false;
				Bundle bundle = new Bundle();
				bundle.putString("orderCode", mallPayInfo.getOrderCode());
				bundle.putString("orderTotelPrice", mallPayInfo.getTotalAmount());
				bundle.putString("orderItemName", mallPayInfo.getGoodsName());
				jumpTo(MallPayOkActivity.class,bundle);
				finish();
				
			} else if (s.startsWith("close:")) {
				startPay = false;				
				finish();
			} else if (s.startsWith("chinapay:")) {
				startPay = false;				
				// Traced: "chinapay:CODE:T9?a=b" leaves "chinapay:CODE:T9", which splits into
				// three parts: payCode "CODE", tn its first 21 characters, traceno "T9". Any other
				// shape keeps the earlier tn and traceno.
				String[] u = s.split("\\?");
				String[] payStr = u[0].split(":");
				if (payStr.length == 3) {
					payCode = payStr[1];
					// substring(0, 21) needs a pay code of at least 21 characters.
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				// A return of -1 from startPay leads to the plugin install prompt.
				if (UPPayAssistEx.startPay(mContext, null, null, tn, "00") == -1) {
					UPPayAssistEx.installUPPayPlugin(mContext);
				}
			}

			return startPay ? super.shouldOverrideUrlLoading(webView, s) : true;
		}
	};

	/**
	 * Trace number saved from the chinapay URL and sent with the notice after the plugin reports
	 * success.
	 */
	private String traceno = "";

	/**
	 * JavaScript dialogs are passed on to the default handling.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The plugin reports in "pay_result": success sends the notice, fail or cancel closes
			// the screen, and any other value leaves it open.
			String str = data.getExtras().getString("pay_result");

			if ("success".equalsIgnoreCase(str)) {
				runChinaPayNoticeTask();
			} else if ("fail".equalsIgnoreCase(str)) {
				finish();
			} else if ("cancel".equalsIgnoreCase(str)) {
				finish();
			}
			
		}
	}

	private void runChinaPayNoticeTask() {
		// The progress shown here is hidden in the message 82 branch of onTaskSuccess.
		showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		chinaPayNoticeTask
				.setMessageWhat(82);
		
		chinaPayNoticeTask.addParam("traceno",traceno);
		
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}
}
