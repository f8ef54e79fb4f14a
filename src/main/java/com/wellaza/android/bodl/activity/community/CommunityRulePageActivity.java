/*
 * Shows a promotion's rules from the "rule" extra in a WebView, under the 活动规则 title.
 */
package com.wellaza.android.bodl.activity.community;

import android.os.Bundle;
import android.webkit.WebView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * Shows the rules of a promotion, passed in as the "rule" extra (text or HTML).
 */
public class CommunityRulePageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.community_rule_page_activity, "活动规则", null, null, null, null);
		String rule = getIntent().getStringExtra("rule");
		WebView ruleView = (WebView) findViewById(R.id.rule_webview);
		// A missing extra loads an empty page. The text is read as HTML in UTF-8, with no base
		// URL.
		ruleView.loadDataWithBaseURL(null, rule == null ? "" : rule, "text/html", "utf-8", null);
	}

	@Override
	protected void onResume() {
		setTitle("活动规则");
		super.onResume();
	}
}
