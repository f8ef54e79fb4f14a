package com.wellaza.android.bodl.activity;

import android.os.Bundle;

import com.wellaza.android.bodl.R;

/**
 * 网页: shows the page "url" under the caller's "title" (news, games, medical, mobile bank).
 */
public class LeFunActivity extends ADWebViewActivity {
	@Override
	protected String title(Bundle extras) {
		String title = extras.getString("title");
		return title == null || "".equals(title) ? getString(R.string.app_name) : title;
	}
}
