package com.wellaza.android.bodl.activity;

import android.os.Bundle;

import com.wellaza.android.bodl.R;

/**
 * 超级管家的网页: shows the bank butler page "url".
 */
public class ButlerWebViewActivity extends ADWebViewActivity {
	@Override
	protected String title(Bundle extras) {
		return getString(R.string.butler_title);
	}
}
