/*
 * Lets the user pay an order with a prepaid card: on start it requests the bound-card list and
 * reads order details from the launching intent's extras, then the user types or picks a card
 * number, enters a password and submits. Each request is a task queued on TaskManager with its own
 * message code (126 card list, 105 card details, 122 payment). Results come back through
 * lifeHandler into onTaskSuccess, which branches on that code. A 19-character card number triggers
 * a details lookup that reveals the balance and recharge link. After a successful payment, payFrom
 * and payFor decide which screen opens before the activity finishes.
 */
package com.wellaza.android.bodl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityPayOkActivity;
import com.wellaza.android.bodl.activity.mycard.ECardForgetPwdActivity;
import com.wellaza.android.bodl.activity.mycard.ECardPageActivity;
import com.wellaza.android.bodl.activity.order.OrderListActivity;
import com.wellaza.android.bodl.activity.pay.SuccessPayActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.adapter.PayEcardsAdapter;
import com.wellaza.android.bodl.data.BindCard;
import com.wellaza.android.bodl.data.CardDescInfo;
import com.wellaza.android.bodl.data.CommunityMallOrderBackInfo;
import com.wellaza.android.bodl.task.ECardGetCardDescTask;
import com.wellaza.android.bodl.task.ECardPayTask;
import com.wellaza.android.bodl.task.GetBindEcardListTask;
import com.wellaza.android.bodl.util.MyDialog;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;

public class ECardPayActivity extends BaseActivity implements OnClickListener{

	private ImageView closeBtn;
	private EditText cardNum;
	private EditText cardPwd;
	private Button payBtn;
	private ECardPayActivity mContext;
	private LifeHandler lifeHandler;
	
	/**
	 * Each task is built once in onCreate around lifeHandler, so its result reaches this
	 * activity's onTaskSuccess.
	 */
	private ECardPayTask eCardPayTask;//支付
	private GetBindEcardListTask getBindEcardListTask;//卡列表
	private ECardGetCardDescTask cardDescTask;//卡描述
	private String payMsg;//订单消息
	private AlertDialog dlg;
	
	private PayEcardsAdapter adapter;
	
	/**
	 * Filled only by the 126 result; the select button refuses to open the picker while this is
	 * empty.
	 */
	ArrayList<BindCard> cardsList = new ArrayList<BindCard>();
	ArrayList<CommunityMallOrderBackInfo> ordersList = new ArrayList<CommunityMallOrderBackInfo>();//商品的订单列表
	
	private ImageView selectBtn;
	
	private TextView balanceTv;
	private TextView nel_yika_recharge_tv;
	
	/**
	 * Overwritten by the balance in the card details response and used only to update balanceTv.
	 */
	private String balance = "0";
	/**
	 * Read from the "payFrom" extra; only "group" and "comm" are acted on after payment and on
	 * back press, and any other value leads to no navigation.
	 */
	private String payFrom;
	private String totelPrice;
	private String goodName;
	/**
	 * When "wallet", close and back exit without confirmation, and a "comm" payment finishes
	 * without opening the success screen.
	 */
	private String payFor;//支付目的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_pay_activity);
		
		mContext = this;
		lifeHandler = new LifeHandler(this);
		eCardPayTask = new ECardPayTask(lifeHandler, mContext);
		getBindEcardListTask = new GetBindEcardListTask(lifeHandler, mContext);
		cardDescTask = new ECardGetCardDescTask(lifeHandler, mContext);
		
		adapter = new PayEcardsAdapter(mContext);
		
		// The card list is requested before extras and views are set up; its result only touches
		// cardsList and adapter, which already exist at this point.
		loadCards();
		

		Bundle data = getIntent().getExtras();
		if(data != null){
			payMsg = data.getString("payMsg");
			payFrom = data.getString("payFrom");
			
			ArrayList<CommunityMallOrderBackInfo> list= data.getParcelableArrayList("ordersList");
			if(list != null)
				ordersList.addAll(list);
			
			totelPrice = data.getString("orderTotelPrice");
			goodName = data.getString("orderItemName");
			
			payFor = data.getString("payFor");//钱包充值/商品支付
		}
		
		// Runs after the extras are read because it formats totelPrice into the amount label.
		initView();
	}
	
	public void initView(){
		closeBtn = (ImageView) findViewById(R.id.e_card_page_pay_close);
		closeBtn.setOnClickListener(this);
		
		cardNum = (EditText) findViewById(R.id.pay_card_num);
		
		cardPwd = (EditText) findViewById(R.id.pay_pwd);
		selectBtn = (ImageView) findViewById(R.id.e_card_select);
		selectBtn.setOnClickListener(this);
		
		payBtn = (Button) findViewById(R.id.pay_sub);
		payBtn.setOnClickListener(this);
		
		balanceTv = (TextView)findViewById(R.id.nel_yika_balance_tv);
		
		// Exactly 19 characters triggers a lookup and any other length hides the balance and
		// recharge link, so deleting one digit hides a stale balance. The watcher can use
		// nel_yika_recharge_tv, found further down, because it fires only on later edits.
		cardNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				String num = arg0.toString();
				if(num.length() == 19){
					getCardDesc(cardNum.getText().toString());
				}else{
					setViewVisibility(false);
				}					
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		setTextView("￥"+StringUtil.moneyFormat(totelPrice), R.id.nel_payamount_tv);
		
		
		nel_yika_recharge_tv = (TextView) findViewById(R.id.nel_yika_recharge_tv);
		// Opens the card page with flag "1" and an empty card number.
		nel_yika_recharge_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("flag", "1");
				bundle.putString("cardNum", "");
				jumpTo(ECardPageActivity.class,bundle);
			}
		});
		
		TextView nel_yika_findpwd_tv = (TextView) findViewById(R.id.nel_yika_findpwd_tv);
		nel_yika_findpwd_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				jumpTo(ECardForgetPwdActivity.class);
			}
		});
		
	}
	
	private void setTextView(String display, int resId) {
		TextView textView = (TextView) findViewById(resId);
		textView.setText(display);
	}
	
	// 支付
	public void EcardPay(String cardNo, String cardPassword) {
		// Progress stays up until the 122 result arrives. Unlike the two card queries, this
		// request is RSA-flagged and sent without session or signature, and payMsg from the extras
		// goes along as reqMsgInput.
		showProgress();
		eCardPayTask.setMothed("yika/yikaPay");
		eCardPayTask.setRSA(true);
		eCardPayTask.setSign(false);
		eCardPayTask.setHasSession(false);
		eCardPayTask.setResultRSA(false);
		eCardPayTask.setMessageWhat(122);

		eCardPayTask.addParam("cardNo", cardNo);
		eCardPayTask.addParam("cardPassword", cardPassword);
		eCardPayTask.addParam("reqMsgInput", payMsg);
		eCardPayTask.addParam("os", "jaldalin|android");

		TaskManager.getInstance().addTask(eCardPayTask);
	}
	
	// 登陆用户 -- 从服务器 获得卡数据！
	public void loadCards() {
		// Shows no progress; the result arrives as message 126 and replaces cardsList.
		getBindEcardListTask.setMothed("onlycard/bindCardsList");
		getBindEcardListTask.setRSA(false);
		getBindEcardListTask.setSign(true);
		getBindEcardListTask.setHasSession(true);
		getBindEcardListTask.setResultRSA(false);
		getBindEcardListTask.setMessageWhat(126);
		TaskManager.getInstance().addTask(getBindEcardListTask);
	}
	
	// 获取卡描述
	public void getCardDesc(String cardNumStr) {
		// Called on each edit that leaves 19 characters, including a number picked from the card
		// dialog; progress is hidden in the 105 branch.
		super.showProgress();
		cardDescTask.setMothed("onlycard/getCardInfo");
		cardDescTask.setRSA(false);
		cardDescTask.setSign(true);
		cardDescTask.setHasSession(true);
		cardDescTask.setResultRSA(false);
		cardDescTask.setMessageWhat(105);

		cardDescTask.addParam("cardNum", cardNumStr);

		TaskManager.getInstance().addTask(cardDescTask);
		
	}
	
	@Override
	public void onClick(View v) {
		// The double-click guard covers close, select and pay alike.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if(v == closeBtn){	
			// Wallet payments close at once; any other payment asks through MyDialog and finishes
			// only from its confirm callback.
			if("wallet".equals(payFor)){
				finish();
			}else{
				MyDialog.getDialog(mContext, "未完成支付，确认放弃？", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
			}
		}else if(v == selectBtn){
			// The picker opens only after the 126 result has supplied at least one card.
			if(cardsList == null || cardsList.size() == 0){
				MyToast.getToast(mContext,"您还没有绑定壹卡").show();
				return;
			}
			
			showCardsAlert();
		}
		else if(v == payBtn){
			// Both fields are trimmed and rejected when empty; the card number length is not
			// checked here, so a number that never triggered a lookup can still be submitted.
			String cardCode = cardNum.getText().toString().trim();
			String cardPassword = cardPwd.getText().toString().trim();
			
			if(cardCode == null || "".equals(cardCode)){
				MyToast.getToast(mContext,"请输入正确的卡号").show();
				return;
			}
			
			if(cardPassword == null || "".equals(cardPassword)){
				MyToast.getToast(mContext,"请输入密码").show();
				return;
			}
			
			EcardPay(cardCode, cardPassword);
		}
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 122) {
			
			// For message 122 a non-empty "data" string is the failure text and is toasted,
			// leaving the activity open; null or empty counts as success.
			String errorMsg = bundle.getString("data");
			
			if(errorMsg != null && !"".equals(errorMsg)){
				MyToast.getToast(mContext,errorMsg).show();
			}else{
				// "group" opens SuccessPayActivity with an empty bundle; "comm" either just
				// finishes for wallet or forwards the whole extras bundle to
				// CommunityPayOkActivity.
				if("group".equals(payFrom)){
					Class<SuccessPayActivity> c = SuccessPayActivity.class;
					Bundle bund = new Bundle();
					jumpTo(c, bund);
					
					MyToast.getToast(mContext,"支付成功").show();
					
					finish();
					
				}else if("comm".equals(payFrom)){
					if("wallet".equals(payFor)){
						MyToast.getToast(mContext,"支付成功").show();
						finish();
					}else{
						jumpTo(CommunityPayOkActivity.class,getIntent().getExtras());
						MyToast.getToast(mContext,"支付成功").show();
						finish();
					}
				}
			}
			// Progress is hidden on both success and failure.
			hideProgress();
		}
		else if(msg.what == 126){
			ArrayList<BindCard>  bindList = bundle.getParcelableArrayList("data");

			// Clearing first makes each 126 result replace the list rather than append to it.
			cardsList.clear();
			if(bindList != null && bindList.size()>0){
				cardsList.addAll(bindList);
			}	
			adapter.addAll(cardsList);
		}
		else if (msg.what == 105) {
			String message = bundle.getString("msg");
			// The balance is handled only when "msg" is present and empty; any other msg leaves
			// the views unchanged apart from hiding progress.
			if (message != null && "".equals(message)) {
				CardDescInfo info = bundle.getParcelable("data");
				if (info != null) {
					balance = info.getBalance();
					// A null or empty balance writes a zero text but leaves the balance and
					// recharge views hidden.
					if (!"".equals(balance) && balance != null) {
						balanceTv.setText("余额:"+"￥"+StringUtil.moneyFormat(balance));
						setViewVisibility(true);
					} else {
						balanceTv.setText("余额:"+"￥0.0");
					}
				}
			}
			super.hideProgress();
		}
	}
	
	
	/**
	 * 按系统返回键回到订单列表页
	 */
	@Override
	public void onBackPressed() {
		// "group" reports failure and opens the order list with orderStatus as the string "1",
		// while "comm" passes orderStatus as the int 1; any other payFrom ignores the press.
		if("group".equals(payFrom)){
			MyToast.getToast(mContext,"支付失败").show();
			Bundle data = new Bundle();
			data.putString("orderStatus", "1");
			jumpTo(OrderListActivity.class, data);
			finish();
		}
		else if("comm".equals(payFrom)){
			Bundle data = new Bundle();
			data.putInt("orderStatus", 1);
			jumpTo(MallOrderListActivity.class, data);
			finish();
		}
	}
	
	private void showCardsAlert(){
		// A new dialog is built on each open, but it shares the one adapter filled by the 126
		// result; dlg always points at the latest dialog.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.e_card_payed_dialog);

		ListView cardListView = (ListView) window.findViewById(R.id.cards_list);
		cardListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the number fires the text watcher, so a 19-character card from the list
				// immediately triggers the balance lookup.
				BindCard bind =(BindCard) parent.getItemAtPosition(position);
				cardNum.setText(bind.getCardNum());
				dlg.dismiss();
			}
		});
	}
	
	@Override
	protected void onResume() {
		setTitle("壹卡支付");
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is consumed here and returns true without reaching super, following the
		// same wallet rule as the close button; other keys go to the default handling.
		int key = event.getKeyCode();   
		if(key == KeyEvent.KEYCODE_BACK){
			if("wallet".equals(payFor)){
				finish();
			}else{
				MyDialog.getDialog(mContext, "未完成支付，确认放弃？", "确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
	/**
	 * Balance and recharge link are always shown or hidden together.
	 */
	private void setViewVisibility(boolean flag){
		if(flag){
			balanceTv.setVisibility(View.VISIBLE);
			nel_yika_recharge_tv.setVisibility(View.VISIBLE);
		}else{
			balanceTv.setVisibility(View.GONE);
			nel_yika_recharge_tv.setVisibility(View.GONE);
		}
		
	}


}
