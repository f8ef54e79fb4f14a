package com.wellaza.android.bodl.activity.redbag;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * H5 页面 of a "web@" link ("url"), titled with the link's "name" where the caller gives one. The
 * page calls into the app through RemoteInvokeService, its JavaScript bridge: red bag sharing, the
 * app version, the login token and links to the app's own pages.
 */
public class NelWebViewActivity extends BaseActivity {
	private String url;
	private String title;

	@Override
	protected void onResume() {
		setTitle(title);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url");
			title = extras.getString("name");
		}
		if (title == null || "".equals(title)) {
			title = "详情";
		}
		initCommonParam(2, R.layout.web_page_activity, title, null, null, null, null);
		WebView webView = (WebView) findViewById(R.id.web_page_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new RemoteInvokeService(this), "RemoteInvokeService");
		webView.loadUrl(url);
	}
}
