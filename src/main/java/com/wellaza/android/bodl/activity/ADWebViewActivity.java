package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 广告页面: shows the web page of an ad link ("url"), titled with the ad's "name" where the caller gives one.
 */
public class ADWebViewActivity extends BaseActivity {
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
		//访问网址
		webView.loadUrl(url);
	}
}
