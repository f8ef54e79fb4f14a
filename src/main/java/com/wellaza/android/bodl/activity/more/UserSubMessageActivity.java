/*
 * Sends a feedback message as a signed, session-carrying request tagged 60 and closes the screen
 * when the server answers 1. onStart sends users who are not signed in to LoginActivity, with this
 * screen's name in the bundle.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.SubUserMsgTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 意见反馈
 */
public class UserSubMessageActivity extends BaseActivity implements View.OnClickListener{
	
	EditText userSubMsg;
	Button usersubMsgBtn;
	LifeHandler lifeHandler;
	SubUserMsgTask subUserMsgTask;
	
	@Override
	protected void onResume() {
		setTitle("意见反馈");
		super.onResume();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.user_sub_message_activity, getString(R.string.user_sub_title_text), null, null, null, null);
		
		lifeHandler = new LifeHandler(this);
		subUserMsgTask = new SubUserMsgTask(lifeHandler, this);
		
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so coming back here still signed out
		// redirects again.
		if(!session.isLogin()){
			Bundle d =new Bundle();
			d.putString("fromActivityName", "UserSubMessageActivity");
			jumpTo(LoginActivity.class, d);
		}
	}

	public void initView(){
		userSubMsg = (EditText) findViewById(R.id.user_sub_msg_edit);
		usersubMsgBtn = (Button) findViewById(R.id.user_sub_msg_btn);
		usersubMsgBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == usersubMsgBtn){
			// Whitespace-only text is refused, but subUserMsg sends the text untrimmed.
			if(!"".equals(userSubMsg.getText().toString().trim())){
				subUserMsg();
			}else{
				Toast.makeText(this, "不能提交空内容", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void subUserMsg(){
		subUserMsgTask.setMothed("upgrade/feedBack");
		subUserMsgTask.setRSA(false);
		subUserMsgTask.setSign(true);
		subUserMsgTask.setHasSession(true);
		subUserMsgTask.setResultRSA(false);
		subUserMsgTask.setMessageWhat(60);
		subUserMsgTask.addParam("context", userSubMsg.getText().toString());
		
		TaskManager.getInstance().addTask(subUserMsgTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 60){
			String add = bundle.getString("data");
			
			// Only a data value of exactly 1 counts as success. Other numbers leave the screen
			// open with no message, and non-numeric data makes Integer.parseInt throw.
			if(Integer.parseInt(add) == 1){
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}
}
