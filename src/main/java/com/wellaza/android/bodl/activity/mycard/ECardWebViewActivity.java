/*
 * Shows a payment web page, posted with the request message from the launching intent, and reacts
 * to the close:, chinapay: and jaldalin: URLs that the page navigates to. A chinapay: URL yields a
 * payment number and a trace number and hands the payment to the UnionPay plugin, asking to
 * install the plugin when startPay returns -1; onResume tries the start again once the user comes
 * back. The plugin's result arrives in onActivityResult, where success queues a notice task
 * carrying the trace number, and that task's reply (what 82) posts a new page into the same
 * WebView. A jaldalin: URL queries the order status by the order number from the intent, then
 * finishes after a toast (what 104).
 */
package com.wellaza.android.bodl.activity.mycard;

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

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.bodl.task.ECardBuyResultTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

public class ECardWebViewActivity extends BaseActivity {

	private WebView webView;
	private String url;
	private String msg;
	private String resultFlag;
	private ECardWebViewActivity context;
	private LifeHandler lifeHandler;
	private ChinaPayNoticeTask chinaPayNoticeTask;
	private ECardBuyResultTask eCardBuyResultTask;
	/**
	 * Filled from the chinapay: URL; traceno goes to the notice task and tn to startPay, and both
	 * stay empty until such a URL arrives.
	 */
	private String traceno = "";
	private String tn = "";
	/**
	 * isAgain turns true once a chinapay: URL has been handled and isInstall once startPay did not
	 * return -1, so onResume only retries after a payment attempt whose start failed.
	 */
	private boolean isInstall = false;
	private boolean isAgain = false;
	private String oldNum;

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from the plugin installer lands here, so the payment starts with the tn
		// already parsed and no need to reload the page.
		if(!isInstall && isAgain) {
			if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(context);
			} else{
				isInstall = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_webview_activity);
		context = this;
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Without extras, url and msg stay null and the post below still runs with them.
			url = extras.getString("webURL");
			msg = extras.getString("reqMSG");
			resultFlag = extras.getString("resultFlag");
			oldNum = extras.getString("orderNo");
		}
		lifeHandler = new LifeHandler(this);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		eCardBuyResultTask = new ECardBuyResultTask(lifeHandler, context);
		webView = (WebView) findViewById(R.id.e_card_webview);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		/* 设置使支持javascript脚本 */
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		// The body is the literal "REQMSG=" followed by the message from the intent.
		webView.postUrl(url, EncodingUtils.getBytes("REQMSG=" + msg, "BASE64"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * 交易状态通过data的Extras中的pay_result判断：
		 * "success"代表支付成功， "fail"代表支付失败， "cancel"代表用户中途取消。
		 */
		if (data == null) {
			return;
		}
		String result = data.getExtras().getString("pay_result");
		// Only "fail" and "cancel" close the screen; any other value leaves the page open without
		// a notice.
		if ("success".equalsIgnoreCase(result)) {
			runChinaPayNoticeTask();
		} else if ("fail".equalsIgnoreCase(result)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(result)) {
			finish();
		}
	}
	
	private WebViewClient client = new WebViewClient() {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes the WebView refuse any page whose certificate reports an error.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the close:, chinapay: and jaldalin:
			// schemes itself. Other URLs get the default handling.
			boolean ret = true;
			if (url.startsWith("close:")) {
				// With resultFlag "home" the close goes to the home page, otherwise the activity
				// just finishes.
				if("home".equals(resultFlag)) {
					jumpToHome(HomePageActivity.class);
				} else {
					finish();
				}
			} else if (url.startsWith("chinapay:")) {
				isAgain = true;
				// For example "chinapay:CODE:T1?x=1" becomes "chinapay:CODE:T1", which splits into
				// three parts, giving payment code "CODE" and trace number "T1".
				String fullStr = url.split("\\?")[0];
				String payStr[] = fullStr.split(":");
				if (payStr.length == 3) {
					String payCode = payStr[1];
					// Only the first 21 characters of the code segment are kept as the payment
					// number.
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				// This runs even when the URL did not have exactly three parts, in which case tn
				// and traceno keep their earlier values.
				if (UPPayAssistEx.startPay(context, null, null, tn, "00") == -1) {
					isInstall = false;
				    UPPayAssistEx.installUPPayPlugin(context);
				} else{
					isInstall = true;
				}
			} else if (url.startsWith("jaldalin:")) {
				// Without an order number from the intent there is nothing to query, so the screen
				// closes.
				if(oldNum != null && !"".equals(oldNum)) {
					getEcardOrderBuyResult(oldNum);
				} else {
					finish();
				}
			} else {
				ret = super.shouldOverrideUrlLoading(view, url);
			}
			return ret;
		}

	};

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
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};
	
	private void runChinaPayNoticeTask() {
		showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		// The reply comes back to onTaskSuccess tagged 82, which posts the page the server
		// returns.
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}
	
	private void getEcardOrderBuyResult(String num) {
		showProgress();
		eCardBuyResultTask.setMothed("onlycard/getOrderStatus");
		eCardBuyResultTask.setRSA(false);
		eCardBuyResultTask.setSign(true);
		eCardBuyResultTask.setHasSession(true);
		eCardBuyResultTask.setResultRSA(false);
		// Tag 104 routes the status reply to the toast-and-finish branch of onTaskSuccess.
		eCardBuyResultTask.setMessageWhat(104);
		eCardBuyResultTask.addParam("orderNo", num);
		TaskManager.getInstance().addTask(eCardBuyResultTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		super.hideProgress();
		Bundle bundle = msg.getData();
		if (msg.what == 82) {
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.VISIBLE);
			// Here the reply supplies both URL and body, and the body is posted as is, without the
			// "REQMSG=" prefix that onCreate adds.
			webView.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));
		} else if (msg.what == 104) {
			String str = bundle.getString("data");
			// "1" shows a fixed success toast; any other value is shown as the toast text, and the
			// screen finishes either way.
			if("1".equals(str)) {
				MyToast.getToast(context, "够买成功").show();
			} else {
				MyToast.getToast(context, str).show();
			}
			finish();
		}
			
	}

}
