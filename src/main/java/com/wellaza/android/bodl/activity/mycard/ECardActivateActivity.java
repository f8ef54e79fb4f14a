/*
 * Collects a new card password twice and submits it to "onlycard/activate". The request also
 * carries the card number and card password from the intent extras and the logged-in user id.
 * onCreate reads the extras and wires the views, onClick validates input and fills the uid and
 * newPassWord fields, and actCard queues the task. onTaskSuccess handles the reply matched by
 * message code 112: "1" opens the card list and closes this screen, and any other value is shown
 * as a toast.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.ECardActTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

public class ECardActivateActivity extends BaseActivity implements View.OnClickListener{
	private LifeHandler lifeHandler;
	private ECardActivateActivity mContext;
	private ECardActTask eCardActTask;
	private String cardNum;
	private String cardPwd;
	/**
	 * Filled in onClick just before actCard reads them, and null until then.
	 */
	private String uid;
	private String newPassWord;
	private ImageView goBack;
	private EditText newPwd;
	private Button actBtn;
	private EditText newPwdAgain;
	@Override
	protected void onResume() {
		setTitle("壹卡激活");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_car_activate_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		eCardActTask = new ECardActTask(lifeHandler,mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
			cardPwd = data.getString("cardPwd");
		}
		initView();
	}
	
	private void initView(){
		goBack = (ImageView)findViewById(R.id.e_card_page_act_title_back);
		goBack.setOnClickListener(this);
		newPwd = (EditText)findViewById(R.id.act_view_num_edittext);
		newPwdAgain = (EditText)findViewById(R.id.act_again_view_much_edittext);
		actBtn = (Button)findViewById(R.id.act_view_act_btn);
		actBtn.setOnClickListener(this);
	}
	/**
	 * Sends an RSA-encrypted request with no signature or session and reads the reply unencrypted;
	 * message code 112 routes the reply to onTaskSuccess.
	 */
	private void actCard(){
		super.showProgress();
		eCardActTask.setMothed("onlycard/activate");
		eCardActTask.setRSA(true);
		eCardActTask.setSign(false);
		eCardActTask.setHasSession(false);
		eCardActTask.setResultRSA(false); 
		eCardActTask.setMessageWhat(112);
		eCardActTask.addParam("cardNum",cardNum);
		eCardActTask.addParam("cardPwd",cardPwd);
		eCardActTask.addParam("uid",uid);
		eCardActTask.addParam("newPwd",newPassWord);
		TaskManager.getInstance().addTask(eCardActTask);
	}
	@Override
	public void onTaskSuccess(Message msg){
		Bundle bundle = msg.getData();
		// hideProgress runs only inside this branch, so the progress shown by actCard closes only
		// on a code 112 reply.
		if(msg.what == 112){
			String status = bundle.getString("data");
			if("1".equals(status)){
				MyToast.getToast(mContext,"您的卡片已经成功激活").show();
				jumpTo(MyEcardListPageActivity.class);
				mContext.finish();
			}else{
				MyToast.getToast(mContext,status).show();
			}
			super.hideProgress();
		}
	}
	@Override
	public void onClick(View v) {
		if(v == actBtn){
			// Checks stop at the first failure: empty first field, empty second field,
			// CheckUtil.isECardPwd format, then equality of the two entries.
			if("".equals(newPwd.getText().toString().trim())){
				MyToast.getToast(mContext,"请输入新密码").show();
				return ;
			}else if("".equals(newPwdAgain.getText().toString().trim())){
				MyToast.getToast(mContext,"请再次输入新密码").show();
				return ;
			}else if(!"".equals(newPwd.getText().toString().trim())
					&& !CheckUtil.isECardPwd(newPwd.getText().toString().trim())){
				MyToast.getToast(mContext,"请输入6位数字新密码").show();
				return ;
			}else if(!newPwd.getText().toString().trim().equals(newPwdAgain.getText().toString().trim())){
				MyToast.getToast(mContext,"您输入的两次密码不一致").show();
				return ;
			}else{
				uid = session.getUserId();
				newPassWord = newPwd.getText().toString().trim();
				actCard();
			}
		}else if(v == goBack){
			mContext.finish();
		}
	}
}
