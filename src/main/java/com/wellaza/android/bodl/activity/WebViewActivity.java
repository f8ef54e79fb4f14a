/*
 * Hosts a third-party payment page in a WebView and connects it to the UnionPay plugin. onCreate
 * posts the request message to the given URL, and the WebViewClient watches for custom "close:"
 * and "chinapay:" links. A chinapay link yields a trade number and a trace number, then launches
 * the plugin, or installs the plugin first when it is absent. On a successful payment,
 * onActivityResult starts a server notice task keyed by the trace number, and onTaskSuccess posts
 * the page and message from that reply back into the same WebView. onResume retries the plugin
 * launch after an install.
 */
package com.wellaza.android.bodl.activity;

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
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

/****
 * 适用于第三方webview支付，展示支付方提供的支付渠道页面
 * 
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * Activity reference so the anonymous clients can pass it to the plugin calls.
	 */
	private WebViewActivity context;
	private LifeHandler lifeHandler;
	private ChinaPayNoticeTask chinaPayNoticeTask;

	private WebView webView;
	/**
	 * tn and traceno start empty, so onResume skips the plugin launch until a chinapay link has
	 * filled them; resultFlag decides where a close link leads.
	 */
	private String url, msg,traceno = "",tn="",resultFlag;
	/**
	 * isInstall stays false after a launch finds the plugin missing, and that makes the next
	 * onResume try the launch again.
	 */
	private boolean isInstall = false,isAgain = false;
	/**
	 * 声明WebViewClient对象
	 */
	private WebViewClient client = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			boolean isOverridUrl = true;
			// Returning true for both custom schemes keeps the WebView from trying to load them
			// itself.
			if (url.startsWith("close:")) {
				if("home".equals(resultFlag)){
					jumpToHome(HomePageActivity.class);
				}else{
					finish();
				}
				isOverridUrl = true;
			} else if (url.startsWith("chinapay:")) {
				// 银联支付使用
				isAgain = true;
				// Example: "chinapay:<tn>:<traceno>?q" loses its query, then splits on ':' into
				// three parts; tn is the first 21 characters of the middle part and traceno is the
				// last part.
				String[] u = url.split("\\?");
				String[] strs = u[0].split(":");
				if (strs.length == 3) {
					String str = strs[1];
					tn = str.substring(0, 21);
					traceno = strs[2];
				}
				// Any return other than -1 counts as launched, so onResume will not repeat the
				// launch.
				int ret = UPPayAssistEx.startPay(context, null, null, tn, "00");

				if (ret == -1) {
					/**
					 * 当前手机尚未安装银联支付控件，安装插件
					 */
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				}else{
					isInstall = true;
				}
				isOverridUrl = true;
			} else {
				// Other URLs fall back to the default handling, which lets the WebView load them
				// normally.
				isOverridUrl = super.shouldOverrideUrlLoading(webView, url);
			}
			return isOverridUrl;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of proceeding.
			handler.cancel();
		}
	};

	/**
	 * 声明WebChromeClient，用于Alert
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
	protected void onResume() {
		setTitle("支付平台");
		super.onResume();
		// Runs only after a chinapay link has set tn and the last attempt found no plugin, for
		// example when the user returns from the plugin installer.
		if(tn!= null && !"".equals(tn) && !isInstall){
			int ret = UPPayAssistEx.startPay(this, null, null, tn, "00");
			if (ret == -1) {
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(context);
			}else{
				isInstall = true;
			}
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity);
		context = this;
		Bundle extras = this.getIntent().getExtras();
		if (null != extras) {
			url = extras.getString("webURL");
			msg = extras.getString("REQMSG");
			resultFlag = extras.getString("resultFlag");
		}
		lifeHandler = new LifeHandler(this);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, context);
		webView = (WebView) findViewById(R.id.pay_webview);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVisibility(View.VISIBLE);
		// The request message goes out as the form field REQMSG in a POST body.
		webView.postUrl(url, EncodingUtils.getBytes("REQMSG=" + msg, "BASE64"));
	}
	/**
	 * 接收支付控件返回的支付结果<br>
	 * 根据pay_result的值判断：success时通知服务端支付完成，fail或cancel时关闭页面
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            支付控件返回的数据，data.getExtras()中包含支付结果pay_result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent is ignored; any pay_result other than the three handled values leaves the
		// page open.
		if (data == null) {
			return;
		}
		String str = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(str)) {

			runChinaPayNoticeTask();


		} else if ("fail".equalsIgnoreCase(str)) {
			finish();
		} else if ("cancel".equalsIgnoreCase(str)) {
			finish();
		}
	}
	/**
	 * 银联支付通知App支付完成
	 */
	private void runChinaPayNoticeTask() {
		// The progress shown here is hidden in onTaskSuccess, and message code 82 is what routes
		// the reply there.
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
	@Override
	public void onTaskSuccess(Message msg) {
		hideProgress();
		Bundle b = msg.getData();
		// The notice reply carries the next page URL and message, and the message is posted as-is
		// into the existing WebView.
		if (msg.what == 82) {
			String REQMSG = b.getString("REQMSG");
			String webURL = b.getString("webURL");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setVisibility(View.VISIBLE);
			webView.postUrl(webURL,
					EncodingUtils.getBytes(REQMSG, "BASE64"));
		}
	}
}
