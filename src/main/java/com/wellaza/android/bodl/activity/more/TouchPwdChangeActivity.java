/*
 * Shows the gesture-password layout with no behaviour of its own; it sets its content view
 * directly instead of calling initCommonParam.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 手势密码修改
 */
public class TouchPwdChangeActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_pwd_activity);
	}
}
