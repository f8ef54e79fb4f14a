/*
 * Shows the red bag usage notes from the red_bag_instruction layout. The bar reads 使用说明, while
 * onResume sets the activity title to 红包使用说明.
 */
package com.wellaza.android.bodl.activity.redbag;

import android.os.Bundle;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 红包使用说明, opened from the title bar of RedBagHomeActivity.
 */
public class RedBagInstruction extends BaseActivity {

	@Override
	protected void onResume() {
		setTitle("红包使用说明");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.red_bag_instruction, "使用说明", null, null, null, null);
	}
}
