/*
 * Shows the account-verification screen. Its one button asks the server for card-binding data and
 * opens the returned page in WebViewActivity. The request is tagged 51 and runs through
 * TaskManager, and its reply comes back through the LifeHandler to onTaskSuccess.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.data.PayInfo;
import com.wellaza.android.bodl.task.BindCardsTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 账户认证
 */
public class UserAuthActivity extends BaseActivity implements View.OnClickListener{
	
	Button bindCard;
	
	BindCardsTask bindCardsTask;
	LifeHandler lifeHandler;
	
	@Override
	protected void onResume() {
		setTitle("账户信息");
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.user_auth_activity, getString(R.string.user_msg_title_text), null, null, null, null);
		
		lifeHandler = new LifeHandler(this);
		bindCardsTask = new BindCardsTask(lifeHandler, this);
		
		
		initView();
	}
	
	public void initView(){
		bindCard = (Button) findViewById(R.id.bind_card_sub);
		bindCard.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		if(v == bindCard){
			bindCards();
		}
	}
	
	public void bindCards(){
		// The request adds no parameters of its own; it is sent signed and with the session.
		bindCardsTask.setMothed("assets/bindingBankCard");
		bindCardsTask.setRSA(false);
		bindCardsTask.setSign(true);
		bindCardsTask.setHasSession(true);
		bindCardsTask.setResultRSA(false);
		bindCardsTask.setMessageWhat(51);
		
		TaskManager.getInstance().addTask(bindCardsTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 51){
			// The reply's PayInfo supplies the page address and the REQMSG payload, which are
			// passed on in the Intent under the keys webURL and REQMSG.
			PayInfo orderInfo = bundle.getParcelable("data");
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("webURL", orderInfo.getWebURL());
			b.putString("REQMSG", orderInfo.getREQMSG());
			i.putExtras(b);
			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			
		}
	}
}
