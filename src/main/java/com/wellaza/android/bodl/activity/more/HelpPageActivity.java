/*
 * Help menu screen. The back image and ten topic rows all use this activity as their click
 * listener. onClick identifies the tapped view by reference. For a topic row, jumptoDescTakeTag
 * starts HelpDescPageActivity with that row's tag in the "qureTag" extra. Each tag string here
 * must equal one compared in HelpDescPageActivity, or the detail page keeps its default label.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

public class HelpPageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goBack;
	private RelativeLayout hotQureView;
	private RelativeLayout loginRegQureView;
	private RelativeLayout pwdQureView;
	private RelativeLayout assestQureView;
	private RelativeLayout payQureView;
	private RelativeLayout otherQureView;
	private RelativeLayout refuView;
	private RelativeLayout refuInfoView;
	private RelativeLayout refuMsgView;
	private RelativeLayout otherMoreView;

	@Override
	protected void onResume() {
		setTitle("帮助页面");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_page_activity);

		// initView must come after setContentView, because findViewById returns null before the
		// layout is set and the setOnClickListener calls would then fail.
		initView();
	}

	//初始化页面
	public void initView() {
		goBack = (ImageView) HelpPageActivity.this.findViewById(R.id.help_title_back);
		goBack.setOnClickListener(this);

		hotQureView = (RelativeLayout) HelpPageActivity.this.findViewById(R.id.hot_ques);
		hotQureView.setOnClickListener(this);

		loginRegQureView = (RelativeLayout) HelpPageActivity.this.findViewById(R.id.Login_reg_ques);
		loginRegQureView.setOnClickListener(this);
		
		pwdQureView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.pwds_ques);
		pwdQureView.setOnClickListener(this);
		
		assestQureView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.assest_ques);
		assestQureView.setOnClickListener(this);
		
		payQureView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.pay_ques);
		payQureView.setOnClickListener(this);
		
		otherQureView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.other_ques);
		otherQureView.setOnClickListener(this);
		
		refuView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.refuld_ques);
		refuView.setOnClickListener(this);
		
		refuInfoView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.re_info_ques);
		refuInfoView.setOnClickListener(this);
		
		refuMsgView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.remsg_ques);
		refuMsgView.setOnClickListener(this);
		
		otherMoreView=(RelativeLayout) HelpPageActivity.this.findViewById(R.id.other_more_ques);
		otherMoreView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initView; a view not listed
		// falls through and nothing happens.
		if (v == goBack) {
			HelpPageActivity.this.finish();
		}else if (v==hotQureView) {
			jumptoDescTakeTag("hotQure");
		}else if (v==loginRegQureView) {
			jumptoDescTakeTag("loginRegQure");
		}else if(v==pwdQureView){
			jumptoDescTakeTag("pwdQure");
		}else if(v==assestQureView){
			jumptoDescTakeTag("assestQure");
		}else if(v==payQureView){
			jumptoDescTakeTag("payQure");
		}else if(v==otherQureView){
			jumptoDescTakeTag("otherQure");
		}else if (v==refuView) {
			jumptoDescTakeTag("refuQure");
		}else if(v==refuInfoView){
			jumptoDescTakeTag("refuInfoQure");
		}else if(v==refuMsgView){
			jumptoDescTakeTag("refuMsgQure");
		}else if(v==otherMoreView){
			jumptoDescTakeTag("otherMore");
		}
	}
	
	//跳转时，传递值
	public void jumptoDescTakeTag(String code){
		Intent i=new Intent();
		i.putExtra("qureTag", code);
		i.setClass(HelpPageActivity.this, HelpDescPageActivity.class);
		HelpPageActivity.this.startActivity(i);
	}

}
