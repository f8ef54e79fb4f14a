/*
 * Shows one message. onCreate reads info_id from the intent and queues a detail request on
 * TaskManager when the id is present. onTaskSuccess then fills the title, date and content from
 * the parcelable stored under "data".
 */
package com.wellaza.android.bodl.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.MessageInfo;
import com.wellaza.android.bodl.task.GetMessageInfoTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

public class MessageDescActivity extends BaseActivity implements
		View.OnClickListener {

	LifeHandler lifeHandler;
	GetMessageInfoTask getMessageInfoTask;
	ImageView goBack;
	TextView msgName;
	TextView timeText;
	TextView cont;
	String msgId;
    
    @Override
    protected void onResume() {
    	setTitle("消息详情");
    	super.onResume();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_desc_activity);
		Intent i = getIntent();
		lifeHandler = new LifeHandler(this);
		getMessageInfoTask = new GetMessageInfoTask(lifeHandler, this);
		msgId = i.getStringExtra("info_id");
		// A null or empty id sends no request and only shows a toast, which leaves the views
		// empty.
		if(msgId!=null&&!"".equals(msgId)){
			getMessageDesc(msgId);
		}else{
			MyToast.getToast(this, "网络不给力，请稍候再试！").show();
		}
		
		initView();
	}
	
	public void initView(){
		goBack=(ImageView)findViewById(R.id.msg_desc_title_back);
		goBack.setOnClickListener(this);
		msgName=(TextView)findViewById(R.id.msg_desc_name);
		timeText=(TextView)findViewById(R.id.msg_desc_date);
		cont=(TextView)findViewById(R.id.msg_desc);
	}
	
	public void getMessageDesc(String id){
		getMessageInfoTask.setMothed("msg/getContextInfo");
		getMessageInfoTask.setRSA(false);
		getMessageInfoTask.setSign(true);
		getMessageInfoTask.setHasSession(true);
		getMessageInfoTask.setResultRSA(false);
		// 70 is the what that onTaskSuccess checks.
		getMessageInfoTask.setMessageWhat(70);
		getMessageInfoTask.addParam("info_id", id);
    	TaskManager.getInstance().addTask(getMessageInfoTask);
	}
	
	@Override
	public void onClick(View v) {
		if(v==goBack){
			this.finish();
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 70){
			MessageInfo msgInfo = bundle.getParcelable("data");
			msgName.setText(msgInfo.getInfo_title());
			// Only the first 16 characters of create_date are shown; a shorter value throws
			// StringIndexOutOfBoundsException.
			timeText.setText(msgInfo.getCreate_date().substring(0,16));
			cont.setText(msgInfo.getInfo_content());
			super.hideProgress();
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens MessageListActivity through jumpToHome instead of only finishing.
		this.jumpToHome(MessageListActivity.class);
	}
}
