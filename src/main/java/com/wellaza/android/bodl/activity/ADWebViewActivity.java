package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 广告页面: shows the web page of an ad link ("url"), titled with the ad's "name" where the caller gives one.
 * LeFunActivity, ButlerWebViewActivity and NelWebViewActivity are this page with their own titles.
 */
public class ADWebViewActivity extends BaseActivity {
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
		if (extras == null) {
			extras = new Bundle();
		}
		title = title(extras);
		initCommonParam(2, R.layout.web_page_activity, title, null, null, null, null);
		WebView webView = (WebView) findViewById(R.id.web_page_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		initWebView(webView);
		//访问网址
		webView.loadUrl(extras.getString("url"));
	}

	/** The page's title from the caller's extras: the "name" it gives, else 详情. */
	protected String title(Bundle extras) {
		String name = extras.getString("name");
		return name == null || "".equals(name) ? "详情" : name;
	}

	/** Prepares the page's WebView before it loads the page. */
	protected void initWebView(WebView webView) {
	}
}
