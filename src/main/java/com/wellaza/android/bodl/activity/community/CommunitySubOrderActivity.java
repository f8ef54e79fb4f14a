/*
 * Shows the checkout screen for a community-mall cart and carries the order through submission and
 * payment. onStart parses the cart string kept in the session, pairs its trader keys with ids
 * passed in the intent, and sends the encoded list to a price task whose reply (what 111) fills
 * the pickup-point and price views. Tapping submit sends the same list as an order (what 95), and
 * the reply's form is posted into an embedded WebView whose custom-scheme navigations end the flow
 * or start the UnionPay plugin. A successful plugin result triggers a notice task (what 82), whose
 * reply is posted into the WebView again. All task replies come back through onTaskSuccess,
 * onTaskError and NullMsg via the shared LifeHandler.
 */
package com.wellaza.android.bodl.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.bodl.data.CommunityMallOrderBackInfo;
import com.wellaza.android.bodl.data.CommunityOrderPriceInfo;
import com.wellaza.android.bodl.data.TraderOrder;
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.bodl.task.CommuitySubOrderTask;
import com.wellaza.android.bodl.task.GetCommunityOrderInfoTask;
import com.wellaza.android.bodl.util.MyDeviceHelper;
import com.wellaza.android.bodl.view.CommunitySubListItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class CommunitySubOrderActivity extends BaseActivity implements View.OnClickListener
{
	CommunitySubOrderActivity mContext;
	LifeHandler lifeHandler;
	CommuitySubOrderTask commuitySubOrderTask;
	private TextView totelPrice;
	private LinearLayout orders;
	private Button subBtn;
	private TextView pointName;
	private TextView pointAdds;
	private TextView pointPsn;
	private TextView pointPhone;
	private TextView pointTime;
	private EditText subName;
	private EditText subPhone;
	private WebView wb;
    private TextView orderPrice;
    private TextView orderFeright;
    private TextView orderTotelPrice;
    private ImageView goBack;
    private ScrollView mallOrderScroll;
    
    private ChinaPayNoticeTask chinaPayNoticeTask;
    private ListView payListView;
    private TextView totalAllPrice;
    
    /**
     * Cart parsed from the session, keyed by trader key, each value mapping goods id to its
     * quantity string; rebuilt in loadDataAndView and again on every onStart.
     */
    HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String,String>>();
    String pointId = "";
    String goodsIds = "";
    
    private int page = 0;
    private GetCommunityOrderInfoTask communityOrderInfoTask;
    HashMap<String, ArrayList<CommunityGoodsInfo>> catDataMap = new HashMap<String, ArrayList<CommunityGoodsInfo>>();
    /**
     * Filled from a successful order reply and handed to CommunityPayOkActivity when the payment
     * page signals success.
     */
    ArrayList<CommunityMallOrderBackInfo> ordersList = new ArrayList<CommunityMallOrderBackInfo>();
    String totelMoney;
    HashMap<String, String> numMap = new HashMap<String, String>();
    HashMap<String, String> priceMap = new HashMap<String, String>();

    /**
     * Set after each startPay call: false when the plugin had to be installed, so onResume retries
     * the payment.
     */
    private boolean isInstall = false;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Set on a logged-in submit tap; onResume only restarts a payment after it has been set.
     */
    private boolean isClickSub = false;
    /**
     * Trader name to trader id, parsed in onStart from the "traders" extra.
     */
    private HashMap<String, String> tradersMap;
    private String traderStr = "";
    /**
     * Encoded cart sent as "list" to both the price and the order calls; built in onStart, so
     * subOrder sends whatever onStart last produced.
     */
    String catForSession = "";
    private String payId = "2";
    String imei;
    private ImageView cutLine;
    private RelativeLayout cutView;
    private float cutPrice = 10.0f;
    private TextView cutMsg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_sub_order_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		commuitySubOrderTask = new CommuitySubOrderTask(lifeHandler, mContext);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, this);
		communityOrderInfoTask = new GetCommunityOrderInfoTask(lifeHandler, mContext);
		tradersMap = new HashMap<String, String>();
		pointId = session.getPointId();
		// Sent as "deviceToken" with the price and order requests.
		imei = MyDeviceHelper.getDeviceSeq(mContext);
		Bundle data = getIntent().getExtras();
		// Extras are optional; without them traderStr stays empty, tradersMap stays empty and
		// every trader id lookup in onStart returns null.
		if(data != null){
			totelMoney = data.getString("totelPrice");
			traderStr = data.getString("traders");
		}
		initView();
		loadDataAndView();
	}
	
	protected void onResume() {
		setTitle("商城订单提交");
		super.onResume();
		// Retries the payment when the user comes back to the screen, for example after installing
		// the plugin, as long as a tn was taken from a chinapay URL and the last start did not
		// succeed.
		if (tn!=null&&!"".equals(tn)&&!isInstall&&isClickSub) {
			int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
			// The code treats -1 as the plugin being unavailable and asks for it to be installed
			// instead.
			if(ret==-1){
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(mContext);
			}else{
				isInstall = true;
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Cart format is "traderKey@goodsId=qty#goodsId=qty,traderKey@...". An entry without "@"
		// or a goods part without "=" throws ArrayIndexOutOfBoundsException.
		String catString = session.getMallCat("mallCat");
		catMap.clear();
		if(!"".equals(catString)&&catString!=null){
			String[] traderdata = catString.split(",");
			for(int i = 0; i<traderdata.length; i++){
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String [] goods = goodString.split("#");
				for(int j = 0; j<goods.length; j++){
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		// Appends every goods id with a trailing comma to goodsIds.
		Iterator<String> traderNameIter = catMap.keySet().iterator();
		while(traderNameIter.hasNext()){
			String traderkey = traderNameIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while(goodsIter.hasNext()){
				String goodskey = goodsIter.next();
				goodsIds+=goodskey+",";
			}
		}
		
		// traderStr holds "name=id" pairs split by commas; any pair that does not split into
		// exactly two parts is skipped.
		String[]traderSp = traderStr.split(",");
		if(traderSp.length>0){
			tradersMap.clear();
			for(int tr = 0; tr<traderSp.length; tr++){
				String traderNameAndIdStr = traderSp[tr];
				String[] traderNameAndIdSP = traderNameAndIdStr.split("=");
				if(traderNameAndIdSP.length==2){
					String traderName = traderNameAndIdSP[0];
					String traderId = traderNameAndIdSP[1];
					tradersMap.put(traderName, traderId);
				}
			}
		}
		// Encodes each cart line as traderId|goodsId|qty@. For cart "T1@G1=2#G2=1" and traders
		// "T1=9" this gives "9|G1|2@9|G2|1@", with order following HashMap iteration; a trader
		// missing from tradersMap is written as "null".
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		catForSession = "";
		while(traderIter.hasNext()){
			String traderName = traderIter.next();
			String traderId = tradersMap.get(traderName);
			HashMap<String, String> goodsval = catMap.get(traderName);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while(goodsIter.hasNext()){
				String catgoodsStrForSession = "";
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
        		catgoodsStrForSession += goodskey+"|"+goodVal+"@";
				catForSession+=traderId+"|"+catgoodsStrForSession;
			}
		}
		// Runs on every onStart, so prices are requested again whenever the screen returns to the
		// foreground.
		getOrderInfo(catForSession);
	}
	
	public void initView(){
		totelPrice = (TextView) findViewById(R.id.mall_sub_money);
		orders = (LinearLayout) findViewById(R.id.mall_sub_orders);
		pointName = (TextView) findViewById(R.id.point_name);
		pointAdds = (TextView) findViewById(R.id.point_add);
		pointPsn = (TextView) findViewById(R.id.point_psn);
		pointPhone = (TextView) findViewById(R.id.point_phone);
		pointTime = (TextView) findViewById(R.id.point_time);
		subName = (EditText) findViewById(R.id.sub_uname);
		// Prefills the consignee with the name saved at the last submit, falling back to the
		// account user name.
		String name = session.getConsigneeName();
		if(name==null||"".equals(name)){
			name = session.getUserName();
		}
		subName.setText(name);
		subPhone = (EditText) findViewById(R.id.sub_phone_edit);
		subPhone.setText(session.getMobile());
		subBtn = (Button) findViewById(R.id.mall_sub_center_sub);
		subBtn.setOnClickListener(this);
		
		wb = (WebView) findViewById(R.id.sub_form_fragment_webview);
		wb.setWebViewClient(client);
		wb.setWebChromeClient(chromeClient);
		// Hidden until an order is accepted; onBackPressed and the payment flow rely on this
		// visibility to know whether payment has started.
		wb.setVisibility(View.GONE);
		
		orderPrice = (TextView) findViewById(R.id.mall_sub_how_much);
		orderFeright = (TextView) findViewById(R.id.mall_sub_freight);
		orderTotelPrice = (TextView) findViewById(R.id.mall_sub_total_price);
		goBack = (ImageView) findViewById(R.id.mall_sub_title_back);
		goBack.setOnClickListener(this);
		mallOrderScroll = (ScrollView) findViewById(R.id.mall_sub_scroll);
		cutView = (RelativeLayout) findViewById(R.id.mall_sub_msg_form_cut);
		cutLine = (ImageView) findViewById(R.id.group_list_line_three);
		cutMsg = (TextView) findViewById(R.id.mall_sub_cut_message);
	}
	
	@Override
	public void onBackPressed() {
		// Once the payment page is showing, Back leaves for the order list (orderStatus 1) instead
		// of returning to the cart.
		if(wb.getVisibility()!=View.GONE){
			Bundle data = new Bundle();
			data.putInt("orderStatus", 1);
			jumpTo(MallOrderListActivity.class, data);
			this.finish();
		}else{
			super.onBackPressed();
		}
	}
	
	/**
	 * Parses the session cart into catMap with the same format as onStart and returns early when
	 * the cart string is empty or null.
	 */
	public void loadDataAndView(){
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		if(!"".equals(catStr)&&catStr!=null){
			String[] traderdata = catStr.split(",");
			for(int i = 0; i<traderdata.length; i++){
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String[] goods = traderdata[i].split("@")[1].split("#");
				for(int j = 0; j<goods.length; j++){
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}else{
			return;
		}
	}
	
	/**
	 * Requests prices for the encoded cart; the reply arrives as what 111, where the progress
	 * shown here is hidden.
	 */
	public void getOrderInfo(String orderMessage){
		super.showProgress();
		communityOrderInfoTask.setMothed("communityMall/calculatePrice");
		communityOrderInfoTask.setRSA(false);
		communityOrderInfoTask.setSign(true);
		communityOrderInfoTask.setHasSession(true);
		communityOrderInfoTask.setResultRSA(false);
		communityOrderInfoTask.setMessageWhat(111);
		communityOrderInfoTask.addParam("list", orderMessage);
		communityOrderInfoTask.addParam("pointId", pointId);
		communityOrderInfoTask.addParam("deviceToken", imei);
		TaskManager.getInstance().addTask(communityOrderInfoTask);
	}
	
	/**
	 * Saves the consignee name in the session so the next checkout prefills it; the reply arrives
	 * as what 95.
	 */
	public void subOrder(){
		String consigneeName = subName.getText().toString();
		session.setConsigneeName(consigneeName);
		session.save();
		String consigneePhone = subPhone.getText().toString();
		String orderRemark = "";
		commuitySubOrderTask.setMothed("communityMall/addOrder");
		commuitySubOrderTask.setRSA(false);
		commuitySubOrderTask.setSign(true);
		commuitySubOrderTask.setHasSession(true);
		commuitySubOrderTask.setResultRSA(false);
		commuitySubOrderTask.setMessageWhat(95);
		commuitySubOrderTask.addParam("paymentGate", "");
		commuitySubOrderTask.addParam("pointId", pointId);
		commuitySubOrderTask.addParam("consigneeName", consigneeName);
		commuitySubOrderTask.addParam("consigneePhone", consigneePhone);
		commuitySubOrderTask.addParam("orderRemark", orderRemark);
		commuitySubOrderTask.addParam("list", catForSession);
		commuitySubOrderTask.addParam("deviceToken", imei);
		TaskManager.getInstance().addTask(commuitySubOrderTask);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null){
			return;
		}
		// The plugin reports "pay_result"; success sends the payment notice, fail or cancel closes
		// the screen, and any other value leaves it open.
		String str = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(str)) {
			runChinaPayNoticeTask();
			return;
		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}
	}
	
	String payCode;
	/**
	 * Reports the finished plugin payment using the traceno taken from the last chinapay URL; sent
	 * without a session, reply arrives as what 82.
	 */
	private void runChinaPayNoticeTask() {
		showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}
	

	String tn;
	private String traceno = "";
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 95){
			String erroyString = bundle.getString("errorCode");
			// A non-empty errorCode means the order was refused: the submit button is re-enabled
			// and the error is shown in a dialog.
			if(erroyString!= null&&!"".equals(erroyString)){
				subBtn.setClickable(true);
				showError(erroyString);
				session.setIsLoad("loadCat", false);
			}else{
				// On success the submit button stays unclickable, and the session cart is cleared
				// with loadCat marked true before payment completes.
				ArrayList<CommunityMallOrderBackInfo> list = bundle.getParcelableArrayList("data");
				ordersList.clear();
				ordersList.addAll(list);
				String webURL = bundle.getString("webURL");
				String reqMSG = bundle.getString("reqMSG");
				wb.getSettings().setJavaScriptEnabled(true);
				wb.setVisibility(View.VISIBLE);
				// The server-built payment form is posted to webURL as the body "REQMSG=..."; the
				// page then drives navigation through the schemes handled in client.
				wb.postUrl(webURL, EncodingUtils.getBytes("REQMSG="+reqMSG, "BASE64" ));
				session.setMallCat("mallCat", "");
				session.setIsLoad("loadCat", true);
			}
			} 
		else if (msg.what == 82) {
			hideProgress();
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			// The notice reply's REQMSG is posted as-is, without a "REQMSG=" prefix.
			wb.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64" ));
		}else if(msg.what == 111){
			String errorMsg = bundle.getString("errorMsg");
			String promoMsg = bundle.getString("promoMsg");
			// The discount row and its divider show only when the reply carries a promotion
			// message.
			if(promoMsg!=null&&!"".equals(promoMsg)){
				cutView.setVisibility(View.VISIBLE);
				cutLine.setVisibility(View.VISIBLE);
			}else{
				cutView.setVisibility(View.GONE);
				cutLine.setVisibility(View.GONE);
			}
			if(errorMsg != null&& !"".equals(errorMsg)){
				hideProgress();
				MyToast.getToast(mContext, errorMsg).show();
			}else{
				CommunityOrderPriceInfo orderInfo = bundle.getParcelable("data");	
				if(orderInfo != null){
					List<TraderOrder> traderList = orderInfo.getList();
					CommunityInfo	communityInfo = orderInfo.getPointInfo();
					if(communityInfo != null){
						pointName.setText(communityInfo.getPoint_name());
						pointAdds.setText(communityInfo.getPoint_address());
						pointPsn.setText(communityInfo.getContact_person());
						pointPhone.setText(communityInfo.getContact_phone());
						pointTime.setText(communityInfo.getBusi_time());
					}
					// Amounts arrive in hundredths and are shown divided by 100. Example: shipping
					// "200" and "100" sum to 300, shown as "3.0元"; totalAmount "1500" minus 300
					// gives goods "12.0元"; payAmount "1400" fills both total labels with "14.0元".
					if( traderList!= null && traderList.size()>0){
						int listSize = traderList.size();
						float allShoppintAmout = 0;
						// Old trader rows are removed so a repeated price reply does not duplicate
						// them.
						orders.removeAllViews();
						for(int t = 0; t<listSize; t++){
							TraderOrder traderOrder = traderList.get(t);
							String shoppintAmout = traderOrder.getShippingAmount();
							if(shoppintAmout != null && !"".equals(shoppintAmout)){
								float f = Float.parseFloat(shoppintAmout);
								allShoppintAmout+=f;
							}
							CommunitySubListItemView v =new CommunitySubListItemView(mContext,traderOrder);
							orders.addView(v);
						}
						orderFeright.setText(allShoppintAmout/100+"元");
						String totalAmount = orderInfo.getTotalAmount();
						// totalAmount and payAmount must parse as numbers, otherwise
						// Float.parseFloat throws NumberFormatException.
						float orderTotelAmout = Float.parseFloat(totalAmount)-allShoppintAmout;
						orderPrice.setText(String.valueOf(orderTotelAmout/100)+"元");
						String pay = orderInfo.getPayAmount();
						float payTotel = Float.parseFloat(pay);
						orderTotelPrice.setText(payTotel/100+"元");
						totelPrice.setText(payTotel/100+"元");
					}
				}
				hideProgress();
			}
		} 
	}
	@Override
	public void onTaskError(Message msg) {
		// Only a failed order call re-enables submit; failures of the other tasks leave the button
		// state unchanged.
		if(msg.what ==95){
			subBtn.setClickable(true);
		}
		super.onTaskError(msg);
	}
	@Override
	public void NullMsg() {
		// An empty reply re-enables submit so the user can try again.
		subBtn.setClickable(true);
		super.NullMsg();
	}
	
	
	private WebViewClient client = new WebViewClient() {

		// Custom schemes from the payment page end the flow: "jaldalin:" opens the success screen
		// with ordersList, "close:" opens the order list, and "chinapay:" starts the UnionPay
		// plugin; any other URL uses default handling.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean ret = true;
			if (url.startsWith("jaldalin:")) {// 支付成功
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("orders", ordersList);
				jumpTo(CommunityPayOkActivity.class, bundle);
				CommunitySubOrderActivity.this.finish();
			} else if (url.startsWith("close:")) {
				Bundle data = new Bundle();
				data.putInt("orderStatus", 1);
				jumpTo(MallOrderListActivity.class, data);
				CommunitySubOrderActivity.this.finish();
			} else if (url.startsWith("chinapay:")) {
				// Expects "chinapay:<code>:<traceno>?...". For "chinapay:ABC:T7?x=1" the query is
				// dropped, the rest splits into three parts, and tn is the first 21 characters of
				// the code, so a shorter code makes substring throw. With any other part count tn
				// and traceno keep their previous values.
				String[] u = url.split("\\?");
				String[] payStr = u[0].split(":");
				if(payStr.length == 3 ){
					payCode = payStr[1];
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				int ret1 = UPPayAssistEx.startPay(mContext, null, null, tn, "00");
				
				if(ret1==-1){
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(mContext);
				}else{
					isInstall = true;
				}
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

		public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
			// The load is aborted on any certificate error.
			handler.cancel();
		};
	};

	/**
	 * Every JavaScript dialog callback defers to the default WebChromeClient behaviour.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
			
			return super.onJsConfirm(view, url, message, result);
		}
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		
	};
	
	@Override
	public void onClick(View v) {
		// Taps arriving too close to the previous one are ignored.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == subBtn) {
				if(session.isLogin()){
					isClickSub = true;
					if("".equals(subName.getText().toString().trim())){
						MyToast.getToast(mContext, "您还没有填写收货人").show();
					}else if(CheckUtil.isNumber(subPhone.getText().toString().trim())&&!"".equals(subPhone.getText().toString().trim())){
						subBtn.setClickable(false);
						subOrder();
					}else{
						MyToast.getToast(mContext, "您输入的电话号码有误").show();
					}
					
				}else{
					// A guest is sent to login, which is told where the request came from.
					Bundle bundle = new Bundle();
					bundle.putString("fromActivityName", "CommunitySubOrderActivity");
					jumpTo(LoginActivity.class, bundle);
				}
				
			}else if(v == goBack){
				finish();
			}
		}
	}
	
	 /**
     * show error message
     * 
     */
    protected void showError(String errorCode) {
        // The error text is shown as the only list item of the dialog; either the item or the
        // button dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        builder.setTitle("温馨提示：");
        String[]str = new String[1];
        str[0] = errorCode;
        
        builder.setItems( str, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        
        });
        
        builder.setNeutralButton("我知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
