/*
 * Shows the order form for one product passed in the launching intent and carries the order
 * through online payment. The form keeps a quantity of 1 to 999 with a live total, and may ask for
 * a pickup point and consignee details. Submitting sends SubOrderTask, and its reply, with message
 * code 10, loads a payment page into the WebView by POST. The page hands control back through
 * custom URL schemes, and `chinapay:` starts the UnionPay plugin using the `tn` and `traceno`
 * fields. On success the pay result in onActivityResult triggers ChinaPayNoticeTask (code 82),
 * whose reply page is again posted into the same WebView, while onResume retries the plugin start
 * after an install.
 */
package com.wellaza.android.bodl.activity.group;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.pay.SuccessPayActivity;
import com.wellaza.android.bodl.activity.person.order.OrderListActivity;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.bodl.data.SubPoint;
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.bodl.task.SubOrderTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

/***
 * 
 * 订单提交界面
 * 
 * */
public class SubOrderActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Holds this activity, set in onCreate, and is used for toasts, for building both tasks and
	 * for the plugin install call.
	 */
	private SubOrderActivity context;
	/**
	 * Both tasks are built with this handler and report back through it; their replies are matched
	 * by message code in onTaskSuccess.
	 */
	private LifeHandler lifeHandler;

	private Product product;
	private TextView subProName;
	private TextView subPrice;
	private ImageView subtractBtn;
	private ImageView plusBtn;
	private EditText proEdit;
	private TextView lastPrice;
	private TextView subBtn;
	ImageView goBack;
	private RelativeLayout anytimeRefundView;
	private RelativeLayout overdueRefundView;
	private LinearLayout canView;
	
	private SubOrderTask subOrderTask;
	
	private ChinaPayNoticeTask chinaPayNoticeTask;
	
	boolean isChange = false;
	
	/**
	 * Third colon-separated field of a `chinapay:` URL; it stays empty until such a URL arrives
	 * and is the only parameter of the payment notice.
	 */
	private String traceno = "";
	
	//选择自提点
	public static final int POINT = 1;
	
	private RelativeLayout choicePoint; //选择自提点布局
	private RelativeLayout needView;    //需要提交收货人信息布局
	private TextView pointName;         //自提点布局显示内容
	
	private String prodType;            //产品类型
	private String needDelivery;        //是否需要提交收货人信息 
	
	/**
	 * Multi-line pickup-point text built in onActivityResult and sent as `remark`; empty means
	 * nothing chosen, which blocks submission for category "15".
	 */
	private String point = "";          //自提点信息
	private EditText uname;             //收货人姓名
	private EditText uPhone;            //收货人电话
	private EditText uAdds;             //收货人地址
	
	/**
	 * Set to true once startPay does not return -1, which stops onResume from starting payment
	 * again.
	 */
	private boolean isInstall = false;
	/**
	 * Set on a submit tap by a logged-in user; together with a known `tn` it lets onResume retry
	 * payment.
	 */
	private boolean isClickSub = false;
	
	@Override
	public void onBackPressed() {
		// A visible WebView means an order was already created, so back leads to the order list
		// with status "1" instead of returning to the form.
		if(wb != null && wb.getVisibility() != View.GONE) {			
			Bundle data = new Bundle();
			data.putString("type", prodType);
			data.putString("orderStatus", "1");
			jumpTo(OrderListActivity.class, data);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		this.setTitle("订单提交");
		super.onResume();
		// Coming back from the plugin installer lands here; startPay is retried and -1 (plugin
		// still missing) asks for the install again.
		if(!isInstall) {
			if(isClickSub && tn != null) {
				if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.sub_form_activity);
		lifeHandler = new LifeHandler(this);
		context = this;
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		subOrderTask = new SubOrderTask(lifeHandler, context);
		
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			product = data.getParcelable("prod");
			prodType = data.getString("prodType");
			// A trip ("10", from a travel list) is ordered and kept as the spots' type "2".
			if ("10".equals(prodType)) {
				prodType = "2";
			}
			needDelivery = data.getString("needDelivery");
		}
		// Without a product only a toast is shown and initView is not called, so the form's views
		// stay unbound.
		if (product == null) {
			Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
		} else {
			initView();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		
		goBack = (ImageView)findViewById(R.id.sub_form_back);
		goBack.setOnClickListener(this);
		
		subProName = (TextView)findViewById(R.id.sub_pro_name);
		anytimeRefundView = (RelativeLayout)findViewById(R.id.pro_is_anytime_refund_view);
		overdueRefundView = (RelativeLayout)findViewById(R.id.pro_is_overdue_refund_view);
		canView = (LinearLayout)findViewById(R.id.can_view);
		
		subPrice = (TextView)findViewById(R.id.sub_pro_price);
		subtractBtn = (ImageView)findViewById(R.id.le_click);
		subtractBtn.setOnClickListener(this);
		plusBtn = (ImageView)findViewById(R.id.mo_click);
		plusBtn.setOnClickListener(this);
		proEdit = (EditText)findViewById(R.id.pro_edit);
		proEdit.setText("1");
		// Puts the cursor after the preset "1" so typing appends to it.
		CharSequence text = proEdit.getText();
		if(text instanceof Spannable) {
			Spannable spanText = (Spannable)text;
			Selection.setSelection(spanText, text.length());
		}
		lastPrice = (TextView)findViewById(R.id.sub_pro_lastprice);
		subBtn = (TextView)findViewById(R.id.sub_btn);
		subBtn.setOnClickListener(this);
		
		subProName.setText(product.getProdName());
		
		// The sale price string is divided by 100 for display, so "1250" shows as "￥12.5" in both
		// the unit price and the initial total.
		float fnprice = Float.parseFloat(product.getSalePrice()) / 100;
		subPrice.setText("￥" + fnprice);
		lastPrice.setText("￥" + fnprice);
		
		// canView ends up visible in every branch; only the two refund rows depend on their "1"
		// flags.
		if ("1".equals(product.getCanRefund())) {
			canView.setVisibility(View.VISIBLE);
			anytimeRefundView.setVisibility(View.VISIBLE);
		} else {
			canView.setVisibility(View.VISIBLE);
			anytimeRefundView.setVisibility(View.GONE);
		}
		
		if("1".equals(product.getExpiredRefund())) {
			canView.setVisibility(View.VISIBLE);
			overdueRefundView.setVisibility(View.VISIBLE);
		} else {
			canView.setVisibility(View.VISIBLE);
			overdueRefundView.setVisibility(View.GONE);
		}
		
		wb = (WebView) this.findViewById(R.id.sub_form_fragment_webview);
		wb.setWebViewClient(client);
		wb.setWebChromeClient(chromeClient);
		
		// Hidden until a payment page is posted; onBackPressed uses this visibility to know an
		// order exists.
		wb.setVisibility(View.GONE);
		
		//选择自提点
		choicePoint = (RelativeLayout)findViewById(R.id.choice_point);
		choicePoint.setOnClickListener(this);
		// Only category "15" products show the pickup-point row, and the same check makes a point
		// mandatory on submit.
		if("15".equals(product.getCatId())){
			choicePoint.setVisibility(View.VISIBLE);
		}else{
			choicePoint.setVisibility(View.GONE);
		}
		pointName = (TextView)findViewById(R.id.choice_point_view_text);
		
		//选择是否显示，需要提交收货人信息
		needView = (RelativeLayout)findViewById(R.id.need_view);
		// Consignee fields appear only when needDelivery is "1"; onClick validates them under the
		// same condition.
		if("1".equals(needDelivery)) {
			needView.setVisibility(View.VISIBLE);
		}else{
			needView.setVisibility(View.GONE);
		}
		
		uname = (EditText)findViewById(R.id.uname);
		uPhone = (EditText)findViewById(R.id.uname_phone);
		uAdds = (EditText)findViewById(R.id.uname_adds);
		
		proEdit.addTextChangedListener(new TextWatcher() {
			private int editStart;
			private int editEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Above 999 only a toast is shown and the total is left as it was; otherwise the
				// total is recomputed, with empty text counting as 0. For example, price "1250"
				// and quantity 3 give (1250 × 3) / 100 = "￥37.5".
				if (proEdit.getText().toString() != null
						&& !"".equals(proEdit.getText().toString())
						&& Integer
								.parseInt(proEdit.getText().toString()) > 999) {
					MyToast.getToast(context, "最多只能买999个").show();
				} else {
					float price = Float.parseFloat(product.getSalePrice());
					String num = proEdit.getText().toString();
					if(num == null || "".equals(num.toString())){
						num = "0";
					}
					int numnow = Integer.parseInt(num);
					float nowAllPrice = (price * numnow) / 100;
					lastPrice.setText("￥" + nowAllPrice);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				this.temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = proEdit.getSelectionStart();
				editEnd = proEdit.getSelectionEnd();
				// When a fourth digit pushes the value past 999, the character before the cursor
				// is deleted. For example, typing "9" after "999" gives "9999" with the cursor at
				// 4, and deleting 3..4 restores "999".
				if (s.length() > 3) {
					if (Integer.parseInt(proEdit.getText().toString()) > 999) {
						MyToast.getToast(context, "最多只能够买999件！").show();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						proEdit.setText(s);
						proEdit.setSelection(tempSelection);
					}
				}
			}
		});
	};

	@Override
	public void onClick(View v) {
		// Empty text or a value of 1 or less disables the minus button with the grey icon.
		// Otherwise the value is decremented, and reaching 1 only greys the icon, so the next tap
		// falls into the disabling branch. For example, "3" becomes "2".
		if(v == subtractBtn){
			if("".equals(proEdit.getText().toString()) || 1 >= Integer.parseInt(proEdit.getText().toString())) {
				subtractBtn.setClickable(false);
				subtractBtn.setImageDrawable(getResources().getDrawable(R.drawable.les_unclick));
			}else{
				subtractBtn.setClickable(true);
				subtractBtn.setImageDrawable(getResources().getDrawable(R.drawable.les_click));
				String numStr = proEdit.getText().toString().trim();
				if("".equals(numStr)){
					numStr = "0";
				}
				int num = Integer.parseInt(numStr);
				int lesNum = num - 1;
				if(lesNum == 1){
					subtractBtn.setClickable(true);
					subtractBtn.setImageDrawable(getResources().getDrawable(R.drawable.les_unclick));
				}
				proEdit.setText(new StringBuilder(String.valueOf(lesNum)).toString());
			}
			
			// The total is recomputed from the text just set, so it matches the shown quantity.
			float price = Float.parseFloat(product.getSalePrice());
			int numnow = "".equals(proEdit.getText().toString()) ? 0 : Integer.parseInt(proEdit.getText().toString());
			
			float nowAllPrice = (price * numnow) / 100;
			lastPrice.setText("￥" + nowAllPrice);
		}else if(v == plusBtn){
			// Any increase makes decrementing possible again, so the minus button is re-enabled.
			subtractBtn.setImageDrawable(getResources().getDrawable(R.drawable.les_click));
			subtractBtn.setClickable(true);
			
			String numStr = proEdit.getText().toString().trim();
			if("".equals(numStr)){
				numStr = "0";
			}
			int num = Integer.parseInt(numStr);
			// The cap keeps the button from going past the limit the text watcher enforces: at 999
			// a tap leaves "999".
			int lesNum = Math.min(num + 1, 999);
			proEdit.setText(new StringBuilder(String.valueOf(lesNum)).toString());
			
			float price = Float.parseFloat(product.getSalePrice());
			numStr = proEdit.getText().toString().trim();
			if("".equals(numStr)){
				numStr = "0";
			}
			int numnow = Integer.parseInt(numStr);
			
			float nowAllPrice = (price * numnow) / 100;
			lastPrice.setText("￥" + nowAllPrice);
			
		}else if(v == subBtn){
			if(session.isLogin()){
				// Set before validation, so once tn is known every onResume tries to start UnionPay
				// until isInstall is true.
				isClickSub = true;
				if("1".equals(needDelivery)){
					if("".equals(uname.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人姓名").show();
						return ;
					}
					if("".equals(uPhone.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人电话").show();
						return ;
					}
					if("".equals(uAdds.getText().toString().trim())) {
						MyToast.getToast(context, "请输入收货人地址").show();
						return ;
					}
				}
				// Quantity must be non-empty, and price × quantity, computed in long, must be
				// positive; a quantity of "0" or a price of "0" is rejected with the same message.
				if(proEdit.getText().toString().trim() == null || "".equals(proEdit.getText().toString().trim())) {
					MyToast.getToast(context, "请输入正确的购买数量").show();
					return ;
				}else if(0 >= Long.parseLong(product.getSalePrice()) * Long.parseLong(proEdit.getText().toString().trim())){
					//小于等于0的时候
					MyToast.getToast(context, "请输入正确的购买数量").show();
					return ;
				}else{
					//如果产品类型为15的时候必须提交自提点
					if("15".equals(product.getCatId()) && "".equals(point)) {
						MyToast.getToast(context, "请选择自提点").show();
					}else {
						subOrder(product);
					}
					return ;
				}
			}else{
				// Users who are not logged in go to LoginActivity, told which screen sent them;
				// nothing is submitted.
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "SubOrderActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}
		else if(v == goBack) {
			context.finish();
		}else if(v == choicePoint) {
			Bundle data = new Bundle();
			data.putString("choicePoint", "choicePoint");
			// The chosen point comes back in onActivityResult under the "point" extra.
			jumpToForResult(SubPointActivity.class, data, POINT);
		}
	}
	
	/**
	 * 在线支付订单提交
	 * @param product 产品
	 */
	public void subOrder(Product product){
		// The task calls "order/addSub" with signing and the session, and its reply arrives as
		// code 10. totalPrice is price × quantity in the same units as salePrice, for example
		// "1250" × "3" = "3750".
		subOrderTask.setMothed("order/addSub");
		subOrderTask.setRSA(false);
		subOrderTask.setSign(true);
		subOrderTask.setHasSession(true);
		subOrderTask.setResultRSA(false);
		subOrderTask.setMessageWhat(10);
		subOrderTask.addParam("prodId", product.getProdId());
		subOrderTask.addParam("prodCode", product.getProdCode());
		subOrderTask.addParam("total", proEdit.getText().toString());
		subOrderTask.addParam("price", product.getSalePrice());
		subOrderTask.addParam("totalPrice", Long.toString(Long.parseLong(product.getSalePrice()) * Long.parseLong(proEdit.getText().toString().trim())));
		subOrderTask.addParam("remark", point);
		subOrderTask.addParam("consignee", uname.getText().toString().toString());
		subOrderTask.addParam("mobilePhone", uPhone.getText().toString().toString());
		subOrderTask.addParam("address", uAdds.getText().toString().toString());
		subOrderTask.addParam("needDelivery", needDelivery);
		TaskManager.getInstance().addTask(subOrderTask);
	}
	
	private WebView wb;
	
	private WebViewClient client = new WebViewClient() {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A success callback: the order code is read from the URL query and the flow moves to
			// SuccessPayActivity, closing this form.
			if (url.startsWith("jaldalin:")) {
				Bundle data = new Bundle();
				// The order code comes from the query part of the jaldalin: URL.
				data.putString("orderCode", Uri.parse(url).getQueryParameter("orderCode"));
				data.putString("prodType", prodType);
				jumpTo(SuccessPayActivity.class, data);
				finish();
				return true;
			} else if (url.startsWith("close:")) {
				Bundle data = new Bundle();
				data.putString("type", prodType);
				data.putString("orderStatus", "1");
				jumpTo(OrderListActivity.class, data);
				finish();
				return true;
			} else if(url.startsWith("chinapay:")) {
				// For "chinapay:P:T?x" the part before "?" is "chinapay:P:T", which splits into
				// three fields, so payCode = P, tn = the first 21 characters of P, and traceno =
				// T. With any other field count, tn and traceno keep their previous values.
				String[] arry = url.split("\\?");
				String[] tns = arry[0].split(":");
				if(tns.length == 3){
					payCode = tns[1];
					tn = payCode.substring(0, 21);
					traceno = tns[2];
				}
				// Mode "00" is passed to UnionPay; a return of -1 means the plugin is absent, so
				// an install is started and onResume retries once the user comes back.
				if (UPPayAssistEx.startPay(SubOrderActivity.this, null, null, tn, "00") == -1) {
					//安装控件
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
				return true;
			}else{
				// Any other URL gets the default WebViewClient handling.
				return super.shouldOverrideUrlLoading(view, url);
			}
		};
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any SSL error cancels the load, so a page with a certificate problem is not shown.
			handler.cancel();
		};
	};
	
	/**
	 * Each JavaScript dialog callback delegates to the default WebChromeClient behaviour.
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
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Code 10 is the order reply: "-1" in both fields means stock ran out or the quantity
		// limit was exceeded. Otherwise JavaScript is enabled, the WebView is shown and "REQMSG=…"
		// is posted to the returned URL.
		if (msg.what == 10) {
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			orderCode = bundle.getString("orderCode");
			if("-1".equals(REQMSG) && "-1".equals(webURL)) {
				MyToast.getToast(context, "商品库存不足或购买数量超过限制").show();
				return ;
			}
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			wb.postUrl(webURL, EncodingUtils.getBytes("REQMSG=" + REQMSG,"BASE64"));
		}else if(msg.what == 82){
			hideProgress();
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			wb.getSettings().setJavaScriptEnabled(true);
			wb.setVisibility(View.VISIBLE);
			wb.postUrl(webURL, EncodingUtils.getBytes("REQMSG=" + REQMSG,"BASE64"));
		}
	}
	
	// 注意重写onActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// UnionPay reports through "pay_result": success sends the notice, while fail or cancel
		// closes the screen. Results without a pay value fall through to the pickup-point check.
		String str = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(str)) {
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}else{
			// The point is applied only when the result code equals POINT. Its name, address,
			// phone and contact are combined into the remark text sent with the order.
			if(resultCode == POINT){
				SubPoint subPoint = (SubPoint) data.getExtras().get("point");
				pointName.setText(subPoint.getName());
				point = "配送支行：" + subPoint.getName() + "\n地址：" + subPoint.getAdds() + "\n电话：" + subPoint.getPhone() + "\n联系人：" + subPoint.getPersion();
			}
		}
	}
	
	/**
	 * Set from the code-10 reply.
	 */
	String orderCode;
	/**
	 * Null until a `chinapay:` URL is handled, which keeps onResume from starting payment earlier.
	 */
	String tn;
	String payCode;
	
	private void runChinaPayNoticeTask() {
		// Sends `traceno` to "order/chinaPayNotice" without the session, with the reply arriving
		// as code 82. The progress shown here is hidden in onTaskSuccess.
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
	
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 67 = KEYCODE_DEL
			if(keyCode == KeyEvent.KEYCODE_DEL) {
				String numStr = proEdit.getText().toString();
				int num = Integer.parseInt(numStr);
				if(1 ==  num){
					proEdit.setText("1");
				}
			}
			return false;
		}
	};

}
