package com.wellaza.android.bodl.activity.redbag;

import android.webkit.WebView;

import com.wellaza.android.bodl.activity.ADWebViewActivity;

/**
 * H5 页面 of a "web@" link ("url"), titled with the link's "name" where the caller gives one. The
 * page calls into the app through RemoteInvokeService, its JavaScript bridge: red bag sharing, the
 * app version, the login token and links to the app's own pages.
 */
public class NelWebViewActivity extends ADWebViewActivity {
	@Override
	protected void initWebView(WebView webView) {
		webView.addJavascriptInterface(new RemoteInvokeService(this), "RemoteInvokeService");
	}
}
