/*
 * Lists the user's bound bank cards split into credit and deposit lists, and drives binding a new
 * card and unbinding one behind a payment password check. Unbinding is a chain: tapping a card
 * stores its bankId and shows a confirm panel, confirming shows a password panel, and submitting
 * sends request 52. A positive 52 reply sends unbind request 59 with the stored bankId, and the 59
 * reply reloads the lists through request 58. Binding sends request 51 and opens the returned page
 * in WebViewActivity. Every reply arrives in onTaskSuccess and is told apart by msg.what.
 */
package com.wellaza.android.bodl.activity.assest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.adapter.CardListAdapter;
import com.wellaza.android.bodl.data.CardInfo;
import com.wellaza.android.bodl.data.PayInfo;
import com.wellaza.android.bodl.task.BindCardsTask;
import com.wellaza.android.bodl.task.CheckPayPwdTask;
import com.wellaza.android.bodl.task.GetCardListsTask;
import com.wellaza.android.bodl.task.UnBindCardsTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;

public class CardsPageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	LifeHandler lifeHandler;
	BindCardsTask bindCardsTask;
	UnBindCardsTask unBindCardsTask;
	GetCardListsTask getCardListsTask;
	TextView userName;
	TextView saveText;
	TextView creditText;
	/**
	 * Set by onItemClick and read later by unBindingCards, so it holds the last card tapped; it
	 * stays null until a card is tapped.
	 */
	String bankId; 
	private CheckPayPwdTask checkPayPwdTask;
	private Button bindMoreCardBtn;
	private RelativeLayout relieveView;

	private Button relievesubBtn;
	private Button relievecancelBtn;
	private Button checkSubBtn;
	private Button checkCancelBtn;
	private RelativeLayout checkUserView;
	private ListView saveCardListView;
	private ListView creditCardListView;
	private EditText  userPayPwd;
	CardListAdapter sadapter;
	CardListAdapter cadapter;
	/**
	 * cList and sList mirror what the two adapters show, so a tapped position indexes the same
	 * card the user sees.
	 */
	ArrayList<CardInfo> cList;
	ArrayList<CardInfo> sList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.cards_page_activity,
				getString(R.string.cards_title_text), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		bindCardsTask = new BindCardsTask(lifeHandler, this);
		getCardListsTask = new GetCardListsTask(lifeHandler, this);
		unBindCardsTask = new UnBindCardsTask(lifeHandler, this);
		checkPayPwdTask = new CheckPayPwdTask(lifeHandler, this);
		sadapter=new CardListAdapter(this);
		cadapter=new CardListAdapter(this);
		cList = new ArrayList<CardInfo>();
		sList = new ArrayList<CardInfo>();
		
		initView();
	}

	@Override
	protected void onResume() {
		setTitle("我的银行卡");
		super.onResume();
		// Each resume reloads both lists, including on return from WebViewActivity; when logged
		// out, it goes to login instead.
		if (session.isLogin()) {
			getCardsList();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("fromActivityName","CardsPageActivity");
			jumpTo(LoginActivity.class, bundle);
		}
	}

	public void initView() {
		creditCardListView=(ListView) findViewById(R.id.credit_cards_list);
		creditCardListView.setOnItemClickListener(this);
		creditCardListView.setAdapter(cadapter);
		saveCardListView=(ListView) findViewById(R.id.save_cards_list);
		saveCardListView.setOnItemClickListener(this);
		saveCardListView.setAdapter(sadapter);
		bindMoreCardBtn = (Button) findViewById(R.id.bind_more_card);
		bindMoreCardBtn.setOnClickListener(this);
		
		relieveView = (RelativeLayout) findViewById(R.id.relieve_view);
		// Both panels start hidden and are shown only through onItemClick and onClick.
		relieveView.setVisibility(View.GONE);
		creditText=(TextView)findViewById(R.id.credit_text);
		saveText=(TextView)findViewById(R.id.save_card_text);

		userName = (TextView) findViewById(R.id.user_name);
		userName.setText(session.getMobile());
		relievesubBtn = (Button) findViewById(R.id.relieve_sub);
		relievesubBtn.setOnClickListener(this);
		relievecancelBtn = (Button) findViewById(R.id.relieve_cancel);
		relievecancelBtn.setOnClickListener(this);

		checkUserView = (RelativeLayout) findViewById(R.id.write_pwd_view);
		checkUserView.setVisibility(View.GONE);
		userPayPwd = (EditText) findViewById(R.id.user_pwd);
		checkSubBtn = (Button) findViewById(R.id.write_yes);
		checkSubBtn.setOnClickListener(this);
		checkCancelBtn = (Button) findViewById(R.id.write_no);
		checkCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent==creditCardListView){
			relieveView.setVisibility(View.VISIBLE);
			// The position indexes the list behind the tapped view; the same confirm panel appears
			// for either list.
			bankId =cList.get(position).getBANKID() ;
		}else if(parent==saveCardListView){
			relieveView.setVisibility(View.VISIBLE);
			bankId = sList.get(position).getBANKID() ;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == bindMoreCardBtn) {
			bindCards();
		} else if (v == relievesubBtn) {
			relieveView.setVisibility(View.GONE);
			checkUserView.setVisibility(View.VISIBLE);
			// The password field is cleared each time the panel opens, so no earlier entry remains
			// in it.
			userPayPwd.setText("");
		} else if (v == relievecancelBtn) {
			relieveView.setVisibility(View.GONE);
		} else if (v == checkSubBtn) {
			checkUserView.setVisibility(View.GONE);
			// The typed password is trimmed, and the panel is hidden before the reply; progress
			// stays up until a reply handler hides it.
			checkPayPwdFunTask(userPayPwd.getText().toString().trim());
		} else if (v == checkCancelBtn) {
			checkUserView.setVisibility(View.GONE);
		}
	}

	public void bindCards() {

		showProgress();
		bindCardsTask.setMothed("assets/bindingBankCard");
		bindCardsTask.setRSA(false);
		bindCardsTask.setSign(true);
		bindCardsTask.setHasSession(true);
		bindCardsTask.setResultRSA(false);
		// 51 is the key under which onTaskSuccess expects a PayInfo in "data".
		bindCardsTask.setMessageWhat(51);
		TaskManager.getInstance().addTask(bindCardsTask);
	}

	public void checkPayPwdFunTask(String oldPwd) {
		showProgress();
		checkPayPwdTask.setMothed("auth/verifyPaymentPwd");
		// Unlike the other requests here, this one is RSA-flagged, unsigned and sent without the
		// session, and names the user by the mobile number taken from the session object.
		checkPayPwdTask.setRSA(true);
		checkPayPwdTask.setSign(false);
		checkPayPwdTask.setHasSession(false);
		checkPayPwdTask.setResultRSA(false);
		checkPayPwdTask.setMessageWhat(52);
		checkPayPwdTask.addParam("mobile", session.getMobile());
		checkPayPwdTask.addParam("paymentPwd", oldPwd);
		checkPayPwdTask.addParam("os","lianelife|android");
		TaskManager.getInstance().addTask(checkPayPwdTask);
	}

	public void unBindingCards() {
		showProgress();
		unBindCardsTask.setMothed("assets/unBindingBankCard");
		unBindCardsTask.setRSA(false);
		unBindCardsTask.setSign(true);
		unBindCardsTask.setHasSession(true);
		unBindCardsTask.setResultRSA(false);
		// Its 59 reply triggers a fresh list load instead of editing the lists in place.
		unBindCardsTask.setMessageWhat(59);
		unBindCardsTask.addParam("bankId", bankId);
		TaskManager.getInstance().addTask(unBindCardsTask);
	}

	public void getCardsList() {
		showProgress();
		getCardListsTask.setMothed("assets/getRegedBankCardList");
		getCardListsTask.setRSA(false);
		getCardListsTask.setSign(true);
		getCardListsTask.setHasSession(true);
		getCardListsTask.setResultRSA(false);
		// A 58 reply carries two parcelable lists, "creditCardList" and "depositCardList".
		getCardListsTask.setMessageWhat(58);
		TaskManager.getInstance().addTask(getCardListsTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// The bind reply carries a PayInfo whose webURL and REQMSG are forwarded as extras to
		// WebViewActivity.
		if (msg.what == 51) {
			PayInfo orderInfo = bundle.getParcelable("data");

			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("webURL", orderInfo.getWebURL());
			b.putString("REQMSG", orderInfo.getREQMSG());
			i.putExtras(b);
			i.setClass(CardsPageActivity.this, WebViewActivity.class);
			startActivity(i);
		} else if (msg.what == 58) {
			
			ArrayList<CardInfo> depositCardList = bundle
					.getParcelableArrayList("depositCardList");
			// A missing list is treated as empty, so the clears, addAll calls and size checks
			// below never see null.
			if(null==depositCardList){
				depositCardList=new ArrayList<CardInfo>();
			}
			ArrayList<CardInfo> creditCardList = bundle
					.getParcelableArrayList("creditCardList");
			if(null==creditCardList){
				creditCardList=new ArrayList<CardInfo>();
			}
			
			cList.clear();
			sList.clear();
			cList.addAll(creditCardList);
			sList.addAll(depositCardList);
			
			cadapter.clear();
			sadapter.clear();
			cadapter.addAll(creditCardList);
			sadapter.addAll(depositCardList);
			cadapter.notifyDataSetChanged();
			sadapter.notifyDataSetChanged();
			// An empty list hides both its ListView and its heading; for example, a user with only
			// credit cards sees no deposit section.
			if(depositCardList.size()==0){
				saveCardListView.setVisibility(View.GONE);
				saveText.setVisibility(View.GONE);
			}else{
				saveCardListView.setVisibility(View.VISIBLE);
				saveText.setVisibility(View.VISIBLE);
			}
			
			if(creditCardList.size()==0){
				creditCardListView.setVisibility(View.GONE);
				creditText.setVisibility(View.GONE);
			}else{
				creditCardListView.setVisibility(View.VISIBLE);
				creditText.setVisibility(View.VISIBLE);
			}
			// Each ListView's height is reset from its new rows after the adapters are refilled
			// and visibility is set.
			ListViewHelpUtil.setListViewHeightBasedOnChildren(CardsPageActivity.this, creditCardListView,45);
			ListViewHelpUtil.setListViewHeightBasedOnChildren(CardsPageActivity.this, saveCardListView,45);
			// Apart from a rejected password in the 52 branch, only this branch hides progress.
			// After a 52 success, unBindingCards shows progress again, and the 59 branch reloads
			// through getCardsList, which hides it here.
			hideProgress();
		} else if (msg.what == 52) {
			String add = bundle.getString("data");
			// The reply is parsed as an integer; for example "1" leads to unbinding, while "0"
			// hides progress and ends the chain.
			int num = Integer.parseInt(add);

			// a positive result means the payment password was accepted
			if (num > 0) {
				unBindingCards();
			} else {
				hideProgress();
			}
		} else if (msg.what == 59) {
			String string = bundle.getString("data");
			// Only the exact string "1" brings the success toast; any other reply skips the toast
			// but still reloads the lists.
			if ("1".equals(string)) {
				MyToast.getToast(this, "解绑成功！").show();
				checkUserView.setVisibility(View.GONE);
			}
			if (session.isLogin()) {
				getCardsList();
			} else {
				Bundle b = new Bundle();
				b.putString("fromActivityName","CardsPageActivity");
				jumpTo(LoginActivity.class, b);
			}
		}
	}
}
