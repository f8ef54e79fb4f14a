/*
 * Settings screen that sets its title, makes the back icon close the screen, and sends taps on the
 * About, Help and Version rows to other activities. About and Help get a bundle that names this
 * screen as the caller under fromActivityName. The Version row opens the upgrade screen only when
 * the persisted "version.new" value is non-empty; otherwise it shows a toast saying this is
 * already the newest version.
 */
package com.wellaza.android.bodl.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.VersionUpgradeActivity;
import com.wellaza.android.bodl.activity.more.AboutJaldaLinActivity;
import com.wellaza.android.bodl.activity.more.HelpPageActivity;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;

public class NelSettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_setting_activity);
		initTitle();
		initView();
	}
	
	private void initTitle(){
		// 设置标题内容
		TextView titleContent=(TextView) findViewById(R.id.nel_common_title_text);
		titleContent.setText("设置");
		ImageView help_title_back=(ImageView) findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initView(){
		LinearLayout nel_setting_about = (LinearLayout) findViewById(R.id.nel_setting_about);
		nel_setting_about.setOnClickListener(this);
		LinearLayout nel_setting_help = (LinearLayout) findViewById(R.id.nel_setting_help);
		nel_setting_help.setOnClickListener(this);
		LinearLayout nel_setting_version = (LinearLayout) findViewById(R.id.nel_setting_version);
		nel_setting_version.setOnClickListener(this);
		//显示版本号
		TextView nel_setting_version_tv = (TextView) findViewById(R.id.nel_setting_version_tv);
		// The version label is built from a fixed string, not read from the installed package.
		nel_setting_version_tv.setText("版本号"+"2.30");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// A new bundle is made for each click; only About and Help fill it.
		Bundle bundle = new Bundle();
		switch (id) {
		case R.id.nel_setting_about:
			bundle.putString("fromActivityName", "NelSettingActivity");
			jumpTo(AboutJaldaLinActivity.class, bundle);
			break;
		case R.id.nel_setting_help:
			bundle.putString("fromActivityName", "NelSettingActivity");
			jumpTo(HelpPageActivity.class, bundle);
			break;
		case R.id.nel_setting_version:
			// Both null and an empty string count as no newer version.
			String version = session.getPersistUserData("version.new");
			if (version != null&&!"".equals(version)) {
				// The upgrade screen is opened without a bundle.
				jumpTo(VersionUpgradeActivity.class);
			}else{
				MyToast.getToast(this, "当前已经是最新版本了").show();
			}
			break;

		default:
			break;
		}
	}
	
	
	
	
	
	
}
