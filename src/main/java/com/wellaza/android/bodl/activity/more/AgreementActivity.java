/*
 * Shows the user agreement layout under a fixed title; its only interaction is the back image,
 * which finishes the activity through the activity's own click handler.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	ImageView goBack;

	@Override
	protected void onResume() {
		setTitle("用户协议");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		initView();
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.agreement_title_back);
		goBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back image registers this listener, so no other view's clicks reach this
		// method.
		if (v == goBack) {
			finish();
		}
	}
}
