/*
 * Shows a web page in a WebView under a back image that closes the activity.
 */
package com.wellaza.android.bodl.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

public class ProductWebViewActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.productwebview);
		ImageView back=(ImageView) this.findViewById(R.id.product_list_back_iv);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ProductWebViewActivity.this.finish();
			}
		});
		// The address is fixed in code and nothing from the launching intent is read, so every
		// opening loads the same page.
		String url="http://d.app.example/ad/20150630.html";
		WebView webView=(WebView) this.findViewById(R.id.webview);
		//访问网址
		webView.loadUrl(url);
	}
}
