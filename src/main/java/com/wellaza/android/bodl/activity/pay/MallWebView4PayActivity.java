/*
 * Runs a web payment page and connects it to the UPPayAssistEx payment plugin. onCreate posts
 * REQMSG from the intent to webURL. The page then signals through custom URL schemes that the
 * WebViewClient intercepts: one opens the success screen, one closes the screen, and chinapay
 * hands a payment code to the plugin. The plugin's answer comes back in onActivityResult, where
 * success sends a notice task carrying traceno, and that task's reply posts a new request into the
 * same WebView. isAgain and isInstall let onResume start the plugin again when it had to be
 * installed first.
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
import com.wellaza.android.bodl.activity.mall.MallPayOkActivity;
import com.wellaza.android.bodl.task.ChinaPayNoticeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.unionpay.UPPayAssistEx;

import org.apache.http.util.EncodingUtils;

public class MallWebView4PayActivity extends BaseActivity {
    private String msg;
    private String orderCode;
    private String url;
    private WebView webView;
    private ChinaPayNoticeTask chinaPayNoticeTask;
    private LifeHandler lifeHandler;
    private MallWebView4PayActivity mContext;
    /**
     * traceno and tn are filled from the last chinapay URL and reused by onResume and by the
     * notice task.
     */
    private String traceno = "";
    String tn = "";
    /**
     * isInstall becomes true once startPay returns something other than -1. isAgain becomes true
     * after the first chinapay URL.
     */
    private boolean isInstall = false;
    private boolean isAgain = false;
    private WebViewClient client = new WebViewClient() {
    	  
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean b = true;
            // "jaldalin:" means payment is done. The order code comes from the URL query; the
            // price and the name come from the intent extras.
            if (url.startsWith("jaldalin:")) {
                Bundle bundle = new Bundle();
                Uri uri = Uri.parse(url);
                bundle.putString("orderCode", uri.getQueryParameter("orderCode"));
                bundle.putString("orderTotelPrice", totalAmount);
                bundle.putString("orderItemName", goodsName);
                jumpTo(MallPayOkActivity.class, bundle);
                finish();
            } else if (url.startsWith("close:")) {
                finish();
            } else if (url.startsWith("chinapay:")) {
                isAgain = true;
                // Only the part before ? is used. For chinapay:123456789012345678901234:T9?a=b the
                // parts are chinapay, the code and T9, so tn is the first 21 characters of the
                // code and traceno is T9. If the split does not give exactly three parts, tn and
                // traceno keep their earlier values. A code shorter than 21 characters makes
                // substring throw.
                String[] u = url.split("\\?");
                String[] payStr = u[0].split(":");
                if (payStr.length == 3) {
                    String payCode = payStr[1];
                    tn = payCode.substring(0, 21);
                    traceno = payStr[2];
                }
                // When startPay returns -1, installUPPayPlugin runs and isInstall stays false, so
                // onResume calls startPay again when the user comes back.
                if (UPPayAssistEx.startPay(mContext, null, null, tn, "00") == -1) {
                    isInstall = false;
                    UPPayAssistEx.installUPPayPlugin(mContext);
                } else {
                    isInstall = true;
                }
            } else {
                b = super.shouldOverrideUrlLoading(view, url);
            }
            return b;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page is not shown.
            handler.cancel();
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
    
    /**
     * Read by the success-URL handler above. They stay empty when the intent has no extras, and
     * become null when the extras lack these keys.
     */
    private String goodsName = "";
    private String totalAmount = "";
    @Override
    protected void onResume() {
        this.setTitle("商城再次支付");
        super.onResume();
        // Runs only after a chinapay URL has been seen and the plugin has not yet started, for
        // example on return from the plugin install.
        if (!isInstall && isAgain) {
            if (UPPayAssistEx.startPay(this, null, null, tn, "00") == -1) {
                isInstall = false;
                UPPayAssistEx.installUPPayPlugin(mContext);
            } else {
                isInstall = true;
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_activity);
        mContext = this;
        // 获取订单号、商品名、订单金额
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            orderCode = data.getString("orderCode");

            goodsName = data.getString("goodsName");
            totalAmount = data.getString("totalAmount");

            url = data.getString("webURL");
            msg = data.getString("REQMSG");
        }

        lifeHandler = new LifeHandler(this);
        chinaPayNoticeTask = new ChinaPayNoticeTask(lifeHandler, this);

        webView = (WebView) this.findViewById(R.id.pay_webview);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        // The POST body is REQMSG= followed by the intent's message, turned into bytes by
        // EncodingUtils.
        webView.postUrl(url, EncodingUtils.getBytes("REQMSG" + "=" + msg, "BASE64"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly rather than stepping back through the WebView history.
        finish();
    }

    @Override
    public void onTaskSuccess(Message msg) {
        Bundle bundle = msg.getData();
        // 在线支付结果通知
        if (msg.what == 82) {
            hideProgress();
            String REQMSG = bundle.getString("REQMSG");
            String webURL = bundle.getString("webURL");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVisibility(View.VISIBLE);
            webView.postUrl(webURL, EncodingUtils.getBytes(REQMSG, "BASE64"));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        // Only success, fail and cancel are handled, ignoring case. Success notifies the server
        // and waits for onTaskSuccess, the other two close the screen, and any other value leaves
        // it open.
        if ("success".equalsIgnoreCase(str)) {
            runChinaPayNoticeTask();
        } else if ("fail".equalsIgnoreCase(str)) {
            finish();
        } else if ("cancel".equalsIgnoreCase(str)) {
            finish();
        }
    }
    
    private void runChinaPayNoticeTask() {
        this.showProgress();
        chinaPayNoticeTask.setMothed("order/chinaPayNotice");
        chinaPayNoticeTask.setRSA(false);
        chinaPayNoticeTask.setSign(true);
        chinaPayNoticeTask.setHasSession(false);
        chinaPayNoticeTask.setResultRSA(false);
        chinaPayNoticeTask.setMessageWhat(82);
        chinaPayNoticeTask.addParam("traceno", traceno);
        TaskManager.getInstance().addTask(chinaPayNoticeTask);
    }
    
}
