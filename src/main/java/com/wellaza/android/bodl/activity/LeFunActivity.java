package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 网页: shows the page "url" under the caller's "title" (news, games, medical, mobile bank).
 */
public class LeFunActivity extends BaseActivity {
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
			title = extras.getString("title");
		}
		if (title == null || "".equals(title)) {
			title = getString(R.string.app_name);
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
