/*
 * Shows a payment page in a WebView by POSTing the request message from the launching Intent, then
 * reacts to custom URL schemes the page navigates to. A chinapay: URL yields a transaction number
 * and a trace number, which start the UnionPay plugin; if startPay returns -1 the plugin installer
 * opens and onResume retries the payment. The plugin's outcome arrives in onActivityResult. On
 * success a notice task is sent with the trace number, and its reply (message 82) is posted back
 * into the same WebView; on failure or cancel the screen closes.
 */
package com.wellaza.android.bodl.activity.pay;

import android.content.Intent;
import android.net.Uri;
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

public class WebView4PayActivity extends BaseActivity{
	private WebView webView;
	private WebView4PayActivity context;
	private LifeHandler lifeHandler;
	private ChinaPayNoticeTask chinaPayNoticeTask;
	private String url;
	private String msg;
	/**
	 * Trace number taken from the last segment of a chinapay: URL and sent as the traceno
	 * parameter of the notice task; stays empty if no such URL was parsed.
	 */
	private String traceno = "";
	String tn="";
	/**
	 * True once startPay returned anything other than -1; together with isAgain it decides whether
	 * onResume must retry the payment.
	 */
	private boolean isInstall = false;
	/**
	 * Set when the page first asks for a chinapay: payment, so onResume never starts a payment
	 * before the page has requested one.
	 */
	private boolean isAgain = false;
	
	@Override
	protected void onResume() {
		setTitle("再次支付");
		super.onResume();
		
		// Returning from the plugin installer resumes this activity; if the last attempt returned
		// -1 the same tn is tried again, and another -1 opens the installer again.
		if(!isInstall&&this.isAgain){
			if(UPPayAssistEx.startPay(this, null, null, tn, "00") == -1){
				isInstall = false;
				UPPayAssistEx.installUPPayPlugin(context);
			}else {
				isInstall = true;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_activity);
		context = this;
		lifeHandler = new LifeHandler(this);
		chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler,context);
		Bundle data = this.getIntent().getExtras();
		if(data!=null){
			url = data.getString("webURL");
			msg = data.getString("REQMSG");
			prodType = data.getString("prodType");
		}
		
		webView = (WebView)this.findViewById(R.id.pay_webview);
		webView.setWebViewClient(client);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);//支持javaScript脚本  
    	webView.setVisibility(View.VISIBLE);
        // The body is the REQMSG key followed by the message from the Intent; onTaskSuccess
        // instead posts the returned REQMSG value as the whole body.
        webView.postUrl(url, EncodingUtils.getBytes("REQMSG="+msg,"BASE64"));   
        
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored and the page stays open.
		if( data == null ){
			return;
		}
		// The plugin reports its outcome as a pay_result string compared case-insensitively; any
		// other value leaves the activity as it is.
		String str = data.getExtras().getString("pay_result");
		if( "success".equalsIgnoreCase(str)){
			runChinaPayNoticeTask();
		}else if( "fail".equalsIgnoreCase(str)){
			// 支付失败！
			finish();
		}else if( "cancel".equalsIgnoreCase(str)){
			// 用户取消了支付
			finish();
		}
    }
	
	private void runChinaPayNoticeTask(){
		this.showProgress();
		chinaPayNoticeTask.setMothed("order/chinaPayNotice");
		chinaPayNoticeTask.setRSA(false);
		chinaPayNoticeTask.setSign(true);
		chinaPayNoticeTask.setHasSession(false);
		chinaPayNoticeTask.setResultRSA(false);
		// Message code 82 is what onTaskSuccess matches to handle this task's reply.
		chinaPayNoticeTask.setMessageWhat(82);
		chinaPayNoticeTask.addParam("traceno", traceno);
		TaskManager.getInstance().addTask(chinaPayNoticeTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 82){
			this.hideProgress();
			String REQMSG = bundle.getString("REQMSG");
			String webURL = bundle.getString("webURL");
			webView.getSettings().setJavaScriptEnabled(true);//支持javaScript脚本  
	        webView.setVisibility(View.VISIBLE);      
	 		webView.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));   
		}
	}
	
	/**
	 * WebView加载类
	 */
	private WebViewClient client = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean flag = true;
			// orderCode is read from the query of the jaldalin: URL, e.g. jaldalin:x?orderCode=7
			// gives 7; prodType is the value from the launching Intent, or empty.
			if(url.startsWith("jaldalin:")){//支付成功，跳转到支付成功页
				Bundle bundle = new Bundle();
				bundle.putString("orderCode", Uri.parse(url).getQueryParameter("orderCode"));
				bundle.putString("prodType", prodType);
				jumpTo(SuccessPayActivity.class, bundle);
				finish();	
			}else if(url.startsWith("close:")){
				finish();
			}else if(url.startsWith("chinapay:")){
				isAgain=true;
				// Worked example: chinapay:CODE:TRACE?a=b splits on ? to chinapay:CODE:TRACE and
				// then on : to three parts, so tn is the first 21 characters of CODE and traceno
				// is TRACE; with any other part count tn and traceno keep their earlier values.
				String []u = url.split("\\?");
				String[] payStr = u[0].split(":");
				if(payStr.length==3){
					String payCode = payStr[1];
					tn = payCode.substring(0, 21);
					traceno = payStr[2];
				}
				// The mode string 00 is passed unchanged here and in the retry in onResume.
				if(UPPayAssistEx.startPay(context, null, null, tn, "00") == -1){
					isInstall = false;
					UPPayAssistEx.installUPPayPlugin(context);
				}else{
					isInstall = true;
				}	
			}else{
				// Other URLs get the default WebViewClient decision, so they load inside this
				// WebView.
				flag  = super.shouldOverrideUrlLoading(view, url);
			}
			// Returning true for the three custom schemes stops the WebView from trying to load
			// them as pages.
			return flag;
		}
		 @Override  
		
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {                     
		      handler.cancel();//证书错误时停止加载
		    } 
	};
	/**
	 * WebView代理类
	 */
	private WebChromeClient chromeClient = new WebChromeClient(){
		public boolean onJsConfirm(WebView view, String url,
				String message, JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}
		public boolean onJsAlert(WebView view, String url,
				String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
		public boolean onJsPrompt(WebView view, String url,
				String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};
	/**
	 * Declared after the clients but still assigned at construction, before onCreate overwrites it
	 * from the Intent; the jaldalin: branch reads it.
	 */
	private String prodType = "";
}
