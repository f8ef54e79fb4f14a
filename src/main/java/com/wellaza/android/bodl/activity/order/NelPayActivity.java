/*
 * Payment-method screen for the orders named in the "orderIds" extra. Each onResume runs a
 * cart-order query (message 142) that replaces the amounts, fills the price views and picks
 * whether the bank gateways or the account/points button is shown. A tap sets payGate ("0"
 * account/points button, "1" Alipay, "2" web page, "3" ECardPayActivity), and runTask posts the
 * order-pay request (message 136). onTaskSuccess then branches on payGate to load the WebView, run
 * the Alipay SDK on a worker thread, or open the card screen. Alipay results reach mHandler, which
 * posts a notify request (message 121); an "ok" status from that request opens
 * CommunityPayOkActivity.
 */
package com.wellaza.android.bodl.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.activity.community.CommunityPayOkActivity;
import com.wellaza.android.bodl.activity.more.WalletActivity;
import com.wellaza.android.bodl.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.bodl.data.MallPayInfo;
import com.wellaza.android.bodl.data.NelOrderAmountInfo;
import com.wellaza.android.bodl.data.PsnVouchers;
import com.wellaza.android.bodl.task.AliNotifyTask;
import com.wellaza.android.bodl.task.NelCartOrderPayTask;
import com.wellaza.android.bodl.task.NelOrderPayTask;
import com.wellaza.android.bodl.util.MyDeviceHelper;
import com.wellaza.android.bodl.util.MyDialog;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.utils.StringUtil;
import com.unionpay.UPPayAssistEx;
import com.alipay.sdk.app.PayTask;

import org.apache.http.util.EncodingUtils;

public class NelPayActivity extends BaseActivity {

	/**
	 * What code the Alipay worker thread uses for its raw result on mHandler; SDK_CHECK_FLAG below
	 * only shows its payload in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private NelPayActivity context = this;
	/** 支付网关 */
	private String payGate = "";
	/** IMEI终端号 */
	private String imei = "";
	/** 支付的订单号 */
	private String orderIds = "";

	/**
	 * Hidden until gateway "2" returns a URL; webFlag records when it is shown, so the back key
	 * can hide it instead of leaving the screen.
	 */
	private WebView sub_form_fragment_webview;
	/** 钱包和积分 */
	private LinearLayout nel_pay_psnaccount_ll;
	/** 其他支付方式 */
	private LinearLayout nel_pay_other_paygate_ll;
	/** 优惠部分 */
	private LinearLayout nel_pay_disacount_ll;
	/** 优惠标题 */
	private TextView nel_pay_disacount_title_tv;
	/** 优惠金额 */
	private TextView nel_pay_disacount_price_tv;
	/** 实际支付金額 */
	private TextView nel_pay_real_price_tv;
	/** 商品总金额 */
	private String totalAmount;
	/**
	 * Looked up only in onActivityResult, so it stays null until a red bag has been chosen.
	 */
	private TextView redbag_add_value;

	private RelativeLayout redbag_add;

	/** 金额信息 */
	private NelOrderAmountInfo orderAmountInfo;
	/** 使用积分支付按钮 */
	private Button nel_pay_psnaccount_btn;
	/** 网页支付 */
	private boolean webFlag = false;
	/** 红包标识id */
	private String vouchersInstId;

	private NelOrderPayTask nelOrderPayTask;

	private NelCartOrderPayTask nelCartOrderPayTask;

	/**
	 * Shared by all three tasks; their results come back through onTaskSuccess and onTaskError,
	 * told apart by the message codes 136, 142 and 121 set on each request.
	 */
	private LifeHandler lifeHandler;

	/**
	 * Reused for every Alipay notify request; it is sent only from mHandler after an SDK result of
	 * "9000".
	 */
	private AliNotifyTask task;
	/** 支付是否被点击 */
	private boolean alreayClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_pay_activity);
		// Sent as "deviceToken" with both pay requests.
		imei = MyDeviceHelper.getDeviceSeq(context);
		lifeHandler = new LifeHandler(this);
		nelOrderPayTask = new NelOrderPayTask(lifeHandler, context);
		nelCartOrderPayTask = new NelCartOrderPayTask(lifeHandler, context);
		// 支付宝通知任务
		task = new AliNotifyTask(lifeHandler, context);
		// 获取支付信息
		orderAmountInfo = getIntent().getParcelableExtra("orderAmountInfo");
		orderIds = getIntent().getStringExtra("orderIds");
		initTitle();
		initView();
		// No other setResult call in this class replaces it, so the caller gets 9030 however this
		// screen ends.
		setResult(9030);
	}

	private void initTitle() {
		// 设置返回按钮
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The title back view asks for confirmation before finishing, matching the back
				// key path in onKeyDown.
				MyDialog.getDialog(context, "您确定取消支付？", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			}
		});
		// 设置标题文字
		TextView title_text = (TextView) findViewById(R.id.nel_common_title_text);
		title_text.setText("选择支付方式");
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		LinearLayout nel_pay_yikapay_ll = (LinearLayout) findViewById(R.id.nel_pay_yikapay_ll);
		LinearLayout nel_pay_yifutongpay_ll = (LinearLayout) findViewById(R.id.nel_pay_yifutongpay_ll);
		// These pay rows share mClickEvent and its double-tap filter; the points button below has
		// its own listener, which does not use the filter.
		nel_pay_yikapay_ll.setOnClickListener(mClickEvent);
		nel_pay_yifutongpay_ll.setOnClickListener(mClickEvent);
		findViewById(R.id.nel_pay_alipay_ll).setOnClickListener(mClickEvent);
		findViewById(R.id.nel_pay_accountpay_ll).setOnClickListener(mClickEvent);
		sub_form_fragment_webview = (WebView) findViewById(R.id.sub_form_fragment_webview);
		sub_form_fragment_webview.setWebViewClient(client);
		sub_form_fragment_webview.setWebChromeClient(chromeClient);
		sub_form_fragment_webview.setVisibility(View.GONE);
		// 钱包和积分
		nel_pay_psnaccount_ll = (LinearLayout) findViewById(R.id.nel_pay_psnaccount_ll);
		nel_pay_other_paygate_ll = (LinearLayout) findViewById(R.id.nel_pay_other_paygate_ll);
		// 优惠部分标题
		nel_pay_disacount_ll = (LinearLayout) findViewById(R.id.nel_pay_disacount_ll);
		nel_pay_disacount_title_tv = (TextView) findViewById(R.id.nel_pay_disacount_title_tv);
		// 优惠部分金额
		nel_pay_disacount_price_tv = (TextView) findViewById(R.id.nel_pay_disacount_price_tv);
		// 实际支付部分
		nel_pay_real_price_tv = (TextView) findViewById(R.id.nel_pay_real_price_tv);
		// 使用红包
		redbag_add = (RelativeLayout) findViewById(R.id.redbag_add);
		redbag_add.setOnClickListener(mClickEvent);
		nel_pay_psnaccount_btn = (Button) findViewById(R.id.nel_pay_psnaccount_btn);
		nel_pay_psnaccount_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Gateway "0" posts the same order-pay request as the other gateways.
				payGate = "0";
				runTask();
			}
		});

	}

	/**
	 * 初始化支付网关
	 */
	private void initPayGate() {
		// The amounts are integer strings. A value that is not an integer, or null, makes parseInt
		// throw. For example, payAmount "0" shows only the account/points panel, and "1500" shows
		// the bank gateways.
		String payAmount = orderAmountInfo.getPayAmount();
		if (Integer.parseInt(payAmount) > 0) {
			nel_pay_other_paygate_ll.setVisibility(View.VISIBLE);
			nel_pay_psnaccount_ll.setVisibility(View.GONE);
		} else {
			nel_pay_other_paygate_ll.setVisibility(View.GONE);
			nel_pay_psnaccount_ll.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化优惠部分的view
	 */
	private void initDiscountView() {
		// The discount row is shown only when the amount is non-empty, non-null and not "0".
		// Otherwise it keeps the visibility set in the layout. Comparing with "".equals first
		// keeps a null amount from throwing on that test.
		if (!("".equals(orderAmountInfo.getDiscountAmount())
				|| orderAmountInfo.getDiscountAmount() == null || "0"
					.equals(orderAmountInfo.getDiscountAmount()))) {
			nel_pay_disacount_ll.setVisibility(View.VISIBLE);
			// 设置优惠标题
			nel_pay_disacount_title_tv.setText(orderAmountInfo
					.getDiscountTitle());
			// 设置优惠金额
			nel_pay_disacount_price_tv.setText(StringUtil
					.moneyFormat(orderAmountInfo.getDiscountAmount()));
		}

	}

	private void runTask() {
		// The Alipay gateway shows no progress indicator, because the SDK shows its own screen
		// once the request succeeds.
		if (!"1".equals(payGate)) {
			super.showProgress();
		}
		nelOrderPayTask.setMothed("communityMall/orderPay");
		nelOrderPayTask.setRSA(false);
		nelOrderPayTask.setSign(true);
		nelOrderPayTask.setHasSession(true);
		nelOrderPayTask.setResultRSA(false);
		nelOrderPayTask.setMessageWhat(136);
		nelOrderPayTask.addParam("orderIds", orderIds);
		nelOrderPayTask.addParam("paymentGate", payGate);
		nelOrderPayTask.addParam("vouchersInstId", vouchersInstId);
		nelOrderPayTask.addParam("bankAmount", orderAmountInfo.getPayAmount());
		// accountAmount is the part of the real amount not paid through the gateway. With
		// realAmount "5000" and payAmount "3000", the request sends "2000".
		nelOrderPayTask.addParam("accountAmount",
				(Integer.parseInt(orderAmountInfo.getRealAmount()) - Integer
						.parseInt(orderAmountInfo.getPayAmount()))
						+ "");
		nelOrderPayTask.addParam("deviceToken", imei);
		TaskManager.getInstance().addTask(nelOrderPayTask);
	}

	/**
	 * Asks the server for fresh amounts for the current orders and red bag. The 142 branch of
	 * onTaskSuccess applies the reply, replacing orderAmountInfo.
	 */
	private void runCartOrderPayTask() {
		super.showProgress();
		nelCartOrderPayTask.setMothed("communityMall/cartOrderPay");
		nelCartOrderPayTask.setRSA(false);
		nelCartOrderPayTask.setSign(true);
		nelCartOrderPayTask.setHasSession(true);
		nelCartOrderPayTask.setResultRSA(false);
		nelCartOrderPayTask.setMessageWhat(142);
		nelCartOrderPayTask.addParam("orderIds", orderIds);
		nelCartOrderPayTask.addParam("deviceToken", imei);
		nelCartOrderPayTask.addParam("vouchersInstId", vouchersInstId);
		TaskManager.getInstance().addTask(nelCartOrderPayTask);
	}

	private View.OnClickListener mClickEvent = new View.OnClickListener() {

		public void onClick(View v) {
			// Taps that come too soon after the previous one are dropped before any gateway is
			// chosen.
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			switch (v.getId()) {
			case R.id.nel_pay_yikapay_ll:
				payGate = "3";
				runTask();
				break;
			case R.id.nel_pay_yifutongpay_ll:
				payGate = "2";
				runTask();
				break;
			case R.id.nel_pay_alipay_ll:
				// This gateway starts only once. alreayClick goes back to true when mHandler gets an
				// SDK_PAY_FLAG result or the pay request is refused or fails.
				if (alreayClick) {
					payGate = "1";
					runTask();
				}
				// This is cleared even when no request was sent, so repeated taps do nothing until
				// onTaskError, an error reply in onTaskSuccess, or mHandler sets it back to true.
				alreayClick = false;
				break;
			case R.id.redbag_add:

				Bundle mbundle = new Bundle();
				mbundle.putString("fromFlag", "nelPay");
				// totalAmount stays null until the first 142 reply arrives, so the red bag screen
				// may open without it.
				if (totalAmount != null) {
					mbundle.putString("totalAmount", totalAmount);
				}
				// The reply is recognised in onActivityResult by result code 151, not by this
				// request code.
				jumpToForResult(RedBagHomeActivity.class, mbundle, 99);
				break;
			case R.id.nel_pay_accountpay_ll:
				Intent intent = new Intent(context, WalletActivity.class);
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
				intent.putExtras(b);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 通过红包界面回传
		if (resultCode == 151) {
			// Only the red bag screen's result code 151 is handled; data is expected to carry a
			// PsnVouchers under "returnvalue".
			PsnVouchers psnVouchers = data.getExtras().getParcelable(
					"returnvalue");
			redbag_add_value = (TextView) findViewById(R.id.redbag_add_value);
			if (psnVouchers != null) {
				if (psnVouchers.getInstAmount() != null) {
					redbag_add_value.setTextSize(16);
					redbag_add_value.setText(StringUtil
							.moneyFormat(psnVouchers.getInstAmount()));
				}
				vouchersInstId = psnVouchers.getVouchersInstId();
				// Re-queries the amounts with the chosen voucher. Android calls onActivityResult
				// before onResume, so onResume's own query also carries the new vouchersInstId.
				runCartOrderPayTask();
			}
		}
	}

	private void setTextView(String display, int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(display);
	}

	@Override
	public void onTaskError(Message msg) {
		if (msg.what == 136) {
			// A failed order-pay request lets the Alipay row be tapped again.
			alreayClick = true;
		}
		super.onTaskError(msg);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// 支付操作
		if (msg.what == 136) {
			// 获取错误信息
			String erroyString = bundle.getString("errorMsg");
			// An errorMsg of "0000" means the payment was accepted. After a 2000 ms delay the
			// reply bundle, with orderIds added, goes to CommunityPayOkActivity and this screen
			// finishes.
			if ("0000".equals(erroyString)) {
				final Bundle okBundle = bundle;
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						okBundle.putString("orderIds", orderIds);
						jumpTo(CommunityPayOkActivity.class, okBundle);
						finish();
					}
				}, 2000);
			} else {
				// Any other non-empty errorMsg is shown to the user. The method returns early, so
				// the hideProgress at the end of this branch is skipped and called here instead.
				if (!(erroyString == null || "".equals(erroyString))) {
					alreayClick = true;
					MyToast.getToast(context, erroyString).show();
					super.hideProgress();
					return;
				}
				// 获取支付信息
				MallPayInfo orderInfo = bundle.getParcelable("data");
				// 获取地址信息
				final String webURL = orderInfo.getWebURL();
				// 获取提交的信息
				final String reqMSG = orderInfo.getREQMSG();
				// An empty or null errorMsg means the reply carries gateway data under "data": a
				// URL and a request message whose use depends on payGate.
				if ("2".equals(payGate)) {
					// 加载网页支付
					sub_form_fragment_webview.getSettings()
							.setJavaScriptEnabled(true);
					sub_form_fragment_webview.setVisibility(View.VISIBLE);
					// Posts the form body "REQMSG=<reqMSG>" to webURL inside the page;
					// shouldOverrideUrlLoading then handles the page's custom-scheme URLs.
					sub_form_fragment_webview.postUrl(webURL,
							EncodingUtils.getBytes("REQMSG=" + reqMSG, "BASE64"));

					webFlag = true;
				} else if ("1".equals(payGate)) {
					// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread.
					// Its raw result string is sent to mHandler, which handles it on the main
					// thread.
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							String result = new PayTask(context).pay(reqMSG);
							mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else if ("3".equals(payGate)) {
					// The card screen receives the request message, origin "comm", the amount to
					// pay and the order ids.
					Bundle data = new Bundle();
					data.putString("payMsg", reqMSG);
					data.putString("payFrom", "comm");
					data.putString("orderTotelPrice",
							orderAmountInfo.getPayAmount());
					data.putString("orderIds", orderIds);
					jumpTo(ECardPayActivity.class, data);
				} else if ("0".equals(payGate)) {
					// 获取payStatus
					String payStatus = erroyString;
					if ("0000".equals(payStatus)) {
						try {
							Thread.sleep(2000);
						} catch (Exception e1) {
							MyLogger.logE(
									"NelPayActivity---shouldOverrideUrlLoading",
									e1.getMessage());
						}
						bundle.putString("orderIds", orderIds);
						jumpTo(CommunityPayOkActivity.class, bundle);
						finish();
					} else {
						MyToast.getToast(context, "网络连接不可用").show();
					}
				}
			}
			hideProgress();
		} else if (msg.what == 142) {
			String error = msg.getData().getString("errorMsg");
			if (error != null && !"".equals(error)) {
				MyToast.getToast(context, error).show();
				super.hideProgress();
			} else {
				// The server's amounts replace the ones from the intent. Every view that shows
				// them is then refreshed from this object.
				orderAmountInfo = msg.getData().getParcelable(
						"orderAmountInfo");
				totalAmount = orderAmountInfo.getTotalAmount();
				initPayGate();
				nel_pay_real_price_tv.setText(StringUtil
						.moneyFormat(orderAmountInfo.getRealAmount()));
				initDiscountView();
				// 设置商品总金额
				setTextView("￥"
						+ StringUtil
								.moneyFormat(orderAmountInfo.getTotalAmount()),
						R.id.nel_pay_total_tv);
				// 设置实际支付
				setTextView("￥"
						+ StringUtil
								.moneyFormat(orderAmountInfo.getRealAmount()),
						R.id.nel_pay_needpay_tv);
				super.hideProgress();
			}

		}
		// 支付宝
		else if (msg.what == 121) {
			// Answer to the Alipay notify request; only the status "ok" counts as paid.
			hideProgress();
			// 获取返回的状态
			String status = bundle.getString("data");
			if ("ok".equals(status)) {
				Bundle data = new Bundle();
				data.putString("orderIds", orderIds);
				jumpTo(CommunityPayOkActivity.class, data);
				MyToast.getToast(context, "支付成功").show();
				finish();
			} else {
				MyToast.getToast(context, "支付状态处理失败").show();
			}

		}
	}

	@Override
	protected void onResume() {
		super.setTitle("订单支付");
		super.onResume();
		// Running on each resume refreshes the amounts after returning from the wallet, red bag or
		// card screens.
		runCartOrderPayTask();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here; other keys get the default handling from super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// While the payment page is visible, back only hides it and leaves the activity open.
			if (webFlag) {
				webFlag = false;
				sub_form_fragment_webview.setVisibility(View.GONE);
			} else {
				MyDialog.getDialog(context, "您确定取消支付？", "确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Each override passes straight through to WebChromeClient, so page dialogs get the default
	 * handling.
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

	/**
	 * Handles the custom URL schemes that the payment pages use. Any other URL gets the default
	 * handling. payCode, tn and traceno keep their values between calls.
	 */
	private WebViewClient client = new WebViewClient() {
		String payCode;
		String tn;
		String traceno;
		private boolean isInstall = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 支付完成后，跳转到easylife:自定义的url
			boolean ret = true;
			// Custom URL schemes from the payment pages are handled here. jaldalin: means the
			// payment is complete.
			if (url.startsWith("jaldalin:")) {
				// Sleeps 2000 ms on the thread delivering this callback before opening the success
				// screen.
				try {
					Thread.sleep(2000);
				} catch (Exception e1) {
					MyLogger.logE("NelPayActivity---shouldOverrideUrlLoading",
							e1.getMessage());
				}
				Bundle bundle = new Bundle();
				bundle.putString("orderIds", orderIds);
				jumpTo(CommunityPayOkActivity.class, bundle);
				finish();

			} else if (url.startsWith("close:")) {
				Bundle data = new Bundle();
				data.putInt("orderStatus", 1);

				// "close:" just hides the page and clears webFlag, as the back key does.
				sub_form_fragment_webview.setVisibility(View.GONE);
				webFlag = false;
			} else if (url.startsWith("chinapay:")) {
				// For "chinapay:<code>:<trace>?…", the part before "?" splits on ":" into three
				// pieces. A 25-character code gives a tn of its first 21 characters. A code
				// shorter than 21 characters makes substring throw. When there are not exactly
				// three pieces, tn keeps its previous value.
				String[] u = url.split("\\?");
				String[] payStr = u[0].split(":");
				if (payStr.length == 3) {
					payCode = payStr[1];
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				int ret1 = UPPayAssistEx.startPay(context, null, null, tn, "00");
				// A return of -1 from startPay leads to installing the UnionPay plugin instead of
				// paying.
				if (ret1 == -1) {
					isInstall = false;
					// 没有安装插件时安装插件
					UPPayAssistEx.installUPPayPlugin(context);
				} else {
					isInstall = true;
				}
			} else {
				// Returning false from the default lets the WebView load the URL itself.
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// 证书校验失败时取消加载
			handler.cancel();
		}
	};

	/**
	 * Created with the activity on the main thread, so the pay thread's messages are handled
	 * there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Reset first, so any SDK outcome re-enables the Alipay row.
				alreayClick = true;

				Result resultObj = new Result((String) msg.obj);
				String resultStatus = resultObj.resultStatus;

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 从返回结果中取出out_trade_no作为支付流水号
					String[] ress = resultObj.result.split("&");
					// Takes out_trade_no from the "&"-separated result, with its quotes removed.
					// For example, `a=1&out_trade_no="X1"&b=2` gives "X1". If the field is absent,
					// an empty payFlow is sent.
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")) {
							str = str.replaceAll("out_trade_no=", "")
									.replaceAll("\"", "");
							payFlow = str;
							break;
						}
					}
					// 发送请求
					showProgress();
					task.setMothed("alipaynotify/aliPayNotify");
					task.setRSA(false);
					task.setSign(true);
					task.setHasSession(true);
					task.setResultRSA(false);
					// The reply comes back to onTaskSuccess under code 121, which hides this
					// progress indicator.
					task.setMessageWhat(121);
					task.addParam("payFlow", payFlow);
					TaskManager.getInstance().addTask(task);
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// "8000" means the result is still being confirmed. No notify request is
						// sent and the screen stays open.
						MyToast.getToast(context, "支付结果确认中").show();

					} else {
						// 其他值判断为支付失败
						MyToast.getToast(context, "支付失败").show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				MyToast.getToast(context, "检查结果为：" + msg.obj).show();
				break;
			}
			default:
				break;
			}
		}
	};
}
