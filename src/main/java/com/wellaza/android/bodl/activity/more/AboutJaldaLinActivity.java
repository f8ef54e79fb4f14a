/*
 * About screen: it shows a fixed version label, closes when the back image is tapped and opens the
 * user agreement when the agreement text is tapped. One click handler serves both views.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

public class AboutJaldaLinActivity extends BaseActivity implements View.OnClickListener {
	private TextView about_version;
	private TextView agreeText;
	private ImageView goBack;

	@Override
	protected void onResume() {
		setTitle("关于");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_easy_life_activity);
		initView();
	}

	public void initView() {
		about_version = (TextView) findViewById(R.id.about_version);
		// The version text is a fixed string here; it is not read from the installed package.
		about_version.setText("版本号：" + "v2.30");

		goBack = (ImageView) findViewById(R.id.about_title_back);
		goBack.setOnClickListener(this);

		agreeText = (TextView) findViewById(R.id.about_agreement);
		agreeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, which works because each field holds the exact view
		// that registered this listener.
		if (v == goBack) {
			finish();
		} else if (v == agreeText) {
			jumpTo(AgreementActivity.class);
		}
	}
}
