package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 超级管家的网页: shows the bank butler page "url".
 */
public class ButlerWebViewActivity extends BaseActivity {
	private String url;

	@Override
	protected void onResume() {
		setTitle(getString(R.string.butler_title));
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			url = extras.getString("url");
		}
		initCommonParam(2, R.layout.web_page_activity, getString(R.string.butler_title), null, null, null, null);
		WebView webView = (WebView) findViewById(R.id.web_page_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		//访问网址
		webView.loadUrl(url);
	}
}
