/*
 * Binds a card to the logged-in user: the card number may arrive prefilled through the intent
 * extras, and the user types the card password. onClick validates both, then bindCard sends them
 * with the user id to "onlycard/banding". onTaskSuccess reads the reply under message code 107:
 * "1" closes the screen, "2" means the card is not activated and opens ECardActivateActivity with
 * the number and password just entered, and any other value is shown as a toast. Users who are not
 * logged in are sent to LoginActivity.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.ECardBindCardTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

public class ECardBindActivity extends BaseActivity implements View.OnClickListener{
	private LifeHandler lifeHandler;
	private ECardBindActivity mContext;
	private ECardBindCardTask bindCardTask;
	private ImageView goBack;
	private EditText codeNumEdit;
	private EditText pwdEdit;
	private Button bindBtn;
	private String cardNum;
	private TextView findPwd ;
	
	/**
	 * Hold the last entered number and password so a "2" reply can pass them on to the activation
	 * screen.
	 */
	private String funCardNum;
	private String funCardPwd;
	
	@Override
	protected void onResume() {
		setTitle("壹卡绑定");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_bind_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		bindCardTask = new ECardBindCardTask(lifeHandler,mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
		}
		initView();
	}
	
	public void initView(){
		codeNumEdit = (EditText)findViewById(R.id.bind_view_num_edittext);
		codeNumEdit.setText(cardNum);
		// An empty prefilled number leaves the field editable with the normal background; a
		// supplied number locks the field and greys it.
		if("".equals(cardNum)){
			codeNumEdit.setFocusable(true);
			codeNumEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
		}else{
			codeNumEdit.setFocusable(false);
			codeNumEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_grey_shape));
		}
		pwdEdit = (EditText)findViewById(R.id.bind_view_much_edittext);
		bindBtn = (Button)findViewById(R.id.bind_view_bind_btn);
		bindBtn.setOnClickListener(this);
		goBack = (ImageView)findViewById(R.id.e_card_page_bind_title_back);
		goBack.setOnClickListener(this);
		findPwd = (TextView)findViewById(R.id.find_e_card);
		findPwd.setOnClickListener(this);
	}
	
	/**
	 * The request is RSA-encrypted, unsigned and sent without a session; code 107 routes the reply
	 * to onTaskSuccess.
	 */
	public void bindCard(String cardNum,String cardPwd,String uid){
		super.showProgress();
		bindCardTask.setMothed("onlycard/banding");
		bindCardTask.setRSA(true);
		bindCardTask.setSign(false);
		bindCardTask.setHasSession(false);
		bindCardTask.setResultRSA(false);
		bindCardTask.setMessageWhat(107);
		bindCardTask.addParam("cardNum",cardNum);
		bindCardTask.addParam("cardPwd",cardPwd);
		bindCardTask.addParam("uid",uid);
		TaskManager.getInstance().addTask(bindCardTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg){
		Bundle bundle = msg.getData();
		if(msg.what == 107){
			String status = bundle.getString("data");
			if("1".equals(status)){
				MyToast.getToast(mContext,"绑定成功").show();
				mContext.finish();
			}else if("2".equals(status)){
				Bundle b = new Bundle();
				b.putString("cardNum", funCardNum);
				b.putString("cardPwd", funCardPwd);
				jumpTo(ECardActivateActivity.class,b);
				MyToast.getToast(mContext,"此卡未激活").show();
			}else{
				MyToast.getToast(mContext,status).show();
			}
			super.hideProgress();
		}
	}
	@Override
	public void onClick(View v) {
		if(v == bindBtn){
			funCardNum = codeNumEdit.getText().toString().trim();
			funCardPwd = pwdEdit.getText().toString().trim();
			// The user id is read before the login check but used only on the logged-in path.
			String uid = session.getUserId();
			if(session.isLogin()){
				// An empty number and a number rejected by CheckUtil.isCode show the same toast
				// asking for the 19-digit card number.
				if(("".equals(funCardNum))){
					MyToast.getToast(mContext,"请输入正确的19位壹卡卡号").show();
					return ;
				}else if(!CheckUtil.isCode(funCardNum)){
					MyToast.getToast(mContext,"请输入正确的19位壹卡卡号").show();
					return ;
				}else if("".equals(funCardPwd)){
					MyToast.getToast(mContext,"请输入密码").show();
					return ;
				}
				bindCard(funCardNum,funCardPwd,uid);
			}else{
				MyToast.getToast(mContext,"请登录后再试").show();
				Bundle bundle = new Bundle();
				// Tells LoginActivity, through the extras, which screen sent the user there.
				bundle.putString("fromActivityName","ECardBindActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}else if(v == goBack){
			mContext.finish();
		}else if(v == findPwd){
			jumpTo(ECardForgetPwdActivity.class);
		}
	}
}
