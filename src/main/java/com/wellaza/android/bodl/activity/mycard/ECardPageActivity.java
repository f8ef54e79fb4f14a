/*
 * Runs a two-tab screen for stored-value cards: one tab recharges an existing card by number, the
 * other buys new cards from preset or custom face values with a quantity. The launch intent's
 * extras pick the opening tab and may prefill the card number. Clicks validate the input locally
 * and hand a request task to the shared task manager. onTaskSuccess then gets the result, matched
 * by message code 102 for recharge and 103 for purchase, and opens a web page activity on success.
 * The purchase amount and count live in the fields moneys and buyNums, which the text watchers,
 * preset taps and stepper buttons all rewrite.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.ECardRechargeECardTask;
import com.wellaza.android.bodl.task.EcardBuyCardTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

import java.util.Locale;

/**
 * Acts as the click listener for every tappable view, so onClick tells the source apart by
 * comparing view references, not IDs.
 */
public class ECardPageActivity extends BaseActivity implements View.OnClickListener {
//	标题栏控件
	private TextView titleText;
	private ImageView goBack;
	private TextView myECardBtn;
//	在线充值按钮和标题
	private RelativeLayout eCardRechargeBtn;
	private TextView eCardRechargeText;
	private ImageView eCardRechargeGreyLine;
	private ImageView eCardRechargeRedLine;
//	在线购买按钮和标题
	private RelativeLayout eCardBuyBtn;
	private TextView eCardBuyText;
	private ImageView eCardBuyGreyLine;
	private ImageView eCardBuyRedLine;
//	在线充值界面
	private RelativeLayout eCardRechargeView;
	private EditText eCardRechargeNumEdittext;
	private EditText eCardRechargeMuchEdittext;
	private Button rechargeBtn;
//	在线购买界面
	private RelativeLayout eCardBuyView;
	private TextView oneHundred;
	private TextView twoHundred;
	private TextView fiveHundred;
	private TextView lowBtn;
	private EditText buyNum;
	private TextView upBtn;
	private Button buyBtn;
	private TextView buyTextOne;
	private TextView buyText;
	private TextView otherText;
	private EditText otherMoney;
	
//	网络请求
	private ECardPageActivity mContext;
	/**
	 * Both request tasks are built once in onCreate with this handler and reused for every
	 * request, so results come back to onTaskSuccess.
	 */
	private LifeHandler lifeHandler;
	private ECardRechargeECardTask rechargeECardTask;
	private EcardBuyCardTask buyCardTask;
	
//	设置默认的单位金额
	private  String  moneys = "10000";
//	设置默认的购买张数
	private  String buyNums = "1";
	
	/**
	 * Card number from the launch extras; when non-empty the recharge number field is shown
	 * read-only.
	 */
	private String cardNum = "";
	/**
	 * "0" opens the purchase tab and "1" the recharge tab; any other value leaves the title and
	 * the tab visibility as the layout defines them.
	 */
	private String flag = "0";
	
	/**
	 * The title is set before super.onResume so the base class sees it when it resumes.
	 */
	@Override
	protected void onResume() {
		setTitle("我的壹卡");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_card_page_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		rechargeECardTask = new ECardRechargeECardTask(lifeHandler,mContext);
		buyCardTask = new EcardBuyCardTask(lifeHandler,mContext);
		
		// Bundle.getString returns null for a missing key, so extras that lack "cardNum" leave
		// cardNum null; "".equals(null) is false, so initView then locks the number field.
		Bundle data = this.getIntent().getExtras();
		if (null != data)
		{
			cardNum = data.getString("cardNum");
			flag = data.getString("flag");
		}
		
		// Must run after cardNum and flag are read, since initView branches on both.
		initView();
	}
	
//	初始化
	public void initView(){
//		标题栏控件
		titleText = (TextView) this.findViewById(R.id.e_card_page_title_textview);
		
		if("0".equals(flag)){
			titleText.setText("在线购卡");
		}else if("1".equals(flag)){
			titleText.setText("在线充值");
		}
		
		goBack = (ImageView) this.findViewById(R.id.e_card_page_title_back);
		goBack.setOnClickListener(this);
		myECardBtn = (TextView) this.findViewById(R.id.my_e_card);
		myECardBtn.setOnClickListener(this);
//		在线充值自控件
		eCardRechargeBtn = (RelativeLayout) this.findViewById(R.id.e_card_recharge_btn);
		eCardRechargeBtn.setOnClickListener(this);
		eCardRechargeText = (TextView) this.findViewById(R.id.e_card_recharge_text);
		eCardRechargeGreyLine = (ImageView) this.findViewById(R.id.e_card_recharge_grey_line);
		eCardRechargeRedLine = (ImageView) this.findViewById(R.id.e_card_recharge_red_line);
//		在线购买子控件
		eCardBuyBtn = (RelativeLayout) this.findViewById(R.id.e_card_buy_btn);
		eCardBuyBtn.setOnClickListener(this);
		eCardBuyText = (TextView) this.findViewById(R.id.e_card_buy_text);
		eCardBuyGreyLine = (ImageView) this.findViewById(R.id.e_card_buy_grey_line);
		eCardBuyRedLine = (ImageView) this.findViewById(R.id.e_card_buy_red_line);
//		在线充值界面
		eCardRechargeView = (RelativeLayout) this.findViewById(R.id.e_card_recharge_view);
		eCardRechargeNumEdittext = (EditText) this.findViewById(R.id.e_card_recharge_view_num_edittext);
		eCardRechargeNumEdittext.setText(cardNum);
		// Only an exactly empty card number keeps the field editable with the normal border; a
		// prefilled one gets the grey border and no focus.
		if("".equals(cardNum)){
			eCardRechargeNumEdittext.setFocusable(true);
			eCardRechargeNumEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
		}else{
			eCardRechargeNumEdittext.setFocusable(false);
			eCardRechargeNumEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_grey_shape));
		}
		eCardRechargeMuchEdittext = (EditText) findViewById(R.id.e_card_recharge_view_much_edittext);
		rechargeBtn = (Button) this.findViewById(R.id.e_card_recharge_view_recharge_btn);
		rechargeBtn.setOnClickListener(this);
		
		
//		在线购买界面
		eCardBuyView = (RelativeLayout) this.findViewById(R.id.e_card_buy_view);
		if("0".equals(flag)){
			eCardRechargeView.setVisibility(View.GONE);
			eCardBuyView.setVisibility(View.VISIBLE);
		}else if("1".equals(flag)){
			eCardRechargeView.setVisibility(View.VISIBLE);
			eCardBuyView.setVisibility(View.GONE);
		}
		oneHundred = (TextView) this.findViewById(R.id.e_card_buy_view_one_hundred_text);
		oneHundred.setOnClickListener(this);
		twoHundred = (TextView) this.findViewById(R.id.e_card_buy_view_two_hundred_text);
		twoHundred.setOnClickListener(this);
		fiveHundred = (TextView) this.findViewById(R.id.e_card_buy_view_five_hundred_text);
		fiveHundred.setOnClickListener(this);
		lowBtn = (TextView) this.findViewById(R.id.e_card_buy_view_low_btn);
		lowBtn.setOnClickListener(this);
		upBtn = (TextView) this.findViewById(R.id.e_card_buy_view_up_btn);
		upBtn.setOnClickListener(this);
		buyNum = (EditText) this.findViewById(R.id.e_card_buy_view_num_edit);
		buyNum.setText("1");
		buyBtn = (Button) this.findViewById(R.id.e_card_buy_view_buy_btn);
		buyBtn.setOnClickListener(this);
		// Keeps buyNums in step with the count field so the stepper buttons and the purchase check
		// read the current count.
		buyNum.addTextChangedListener(new TextWatcher() {
			
			private CharSequence temp;
			private int editStart;
			private int editEnd;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// A value of 999 or more only raises a toast and does not update buyNums, which
				// keeps the last count below 999.
				if(buyNum.getText().toString() != null && !"".equals(buyNum.getText().toString())){
					if(Integer.parseInt(buyNum.getText().toString())>=999){
						MyToast.getToast(mContext, "最多只能买999个").show();
					}else{
						
						buyNums = buyNum.getText().toString().trim();
						
						if(!"".equals(buyNums)){
							
							// Strips leading zeros by writing the parsed value back, for example
							// "05" becomes "5"; setText fires this watcher again with the cleaned
							// text.
							if(buyNums.startsWith("0")){
								if(Integer.parseInt(buyNums) == 0){
									
								}else{
									int numInt = Integer.parseInt(buyNums); 
									String numText = String.valueOf(numInt);
									buyNum.setText(numText);
								}
							}
						}
						// A count of zero, such as "0" or "00", is reset to 1, so the stored count
						// never drops below 1 through typing.
						if("".equals(buyNums) || Integer.parseInt(buyNums)==0){
							buyNums  = "1";
							buyNum.setText("1");
						}
						
					}
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the CharSequence seen before the edit so afterTextChanged can check its
				// length.
				temp = s;
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart=buyNum.getSelectionStart();
				editEnd=buyNum.getSelectionEnd();
				// When temp is longer than 3 characters and the new value is 999 or more, deletes
				// the character just before the cursor and puts the cursor back at its old start
				// index.
				if (temp.length() > 3 && !"".equals(buyNum.getText().toString())) {
					if(Integer.parseInt(buyNum.getText().toString())>=999){
						MyToast.getToast(mContext, "最多只能够买999件！").show();
						s.delete(editStart-1, editEnd);
						int tempSelection = editStart;
						//重新设置更改后数据源
						buyNum.setText(s);
						buyNum.setSelection(tempSelection);
					}
				}
				
			}
		});
		
		buyTextOne = (TextView) this.findViewById(R.id.buy_msg_one);

		
		SpannableStringBuilder spanTextOne = new SpannableStringBuilder(buyTextOne.getText().toString()); 
		ForegroundColorSpan spanOne = new ForegroundColorSpan(getResources().getColor(R.color.yellow_f8a022)); 
		// Colours characters 17 to 24 of the layout's text, so these offsets must change if that
		// string resource changes.
		spanTextOne.setSpan(spanOne, 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buyTextOne.setText(spanTextOne);
		
		
		buyText = (TextView) this.findViewById(R.id.buy_msg);
		
		SpannableStringBuilder spanText = new SpannableStringBuilder(buyText.getText().toString()); 
		ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.yellow_f8a022)); 
		// Colours from character 35 to the end of the text; a layout string shorter than 35
		// characters would put the span start out of range.
		spanText.setSpan(span, 35, buyText.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		buyText.setText(spanText);
		
		buyText.setOnClickListener(this);
		otherText = (TextView) this.findViewById(R.id.e_card_buy_view_other_text);
		otherText.setOnClickListener(this);
		otherMoney = (EditText) this.findViewById(R.id.e_card_buy_view_other_edit);
		otherMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Turns a custom amount into hundredths: "12.5" is formatted to "12.50", parsed as
				// 12.5, and stored as "1250.0"; the ".0" is stripped only when buying.
				String oMoney = otherMoney.getText().toString().trim();
				if(oMoney != null && !"".equals(oMoney)&& !".".equals(oMoney)){
					// A lone "." is excluded because Float.parseFloat cannot parse it.
					String othermoneys = String.valueOf(Float.parseFloat(oMoney));
					float f = Float.parseFloat(othermoneys); 
					String result = String.format(Locale.US, "%.2f", f);
					float total = Float.parseFloat(result);
					moneys = String.valueOf(total*100);
					
				}else{
					// An empty field sets the amount to "0", which the purchase check rejects as
					// under the minimum.
					moneys = "0";
					
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
//		打开我的壹卡界面
		if(v==myECardBtn){
			// Without a login the user goes to the login screen, and the bundle names this screen
			// as the caller.
			if(session.isLogin()){
				jumpTo(MyEcardListPageActivity.class);
			}else{
				MyToast.getToast(mContext, "请登录后查看").show();
				
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "ECardPageActivity");
				jumpTo(LoginActivity.class,bundle);
			}
		}else 
//		退出当前界面
		if(v==goBack){
			mContext.finish();
		}else 
//		联系商家
		if(v == buyText){
			callTraderPhone("4001234567");
		}else 
//		其他金额
		if(v==otherText){
			// Switches to custom-amount entry: the amount is cleared to "0" until something is
			// typed, the count goes back to 1, and all three presets lose their highlight.
			otherText.setVisibility(View.GONE);
			otherMoney.setVisibility(View.VISIBLE);
			buyNums = "1";
			buyNum.setText(buyNums);
			otherMoney.setText("");
			moneys = "0";
			
			oneHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			twoHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			fiveHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
		}else 
//		在线充值
		if(v == eCardRechargeBtn){
			eCardRechargeText.setTextColor(getResources().getColor(R.color.red_e60012));
			eCardRechargeRedLine.setVisibility(View.VISIBLE);
			eCardRechargeGreyLine.setVisibility(View.GONE);
			eCardRechargeView.setVisibility(View.VISIBLE);
			// Opening the recharge tab always clears both fields and makes the card number
			// editable, even if it was prefilled from the extras.
			eCardRechargeNumEdittext.setText("");
			eCardRechargeNumEdittext.setFocusableInTouchMode(true);
			eCardRechargeMuchEdittext.setText("");
			
			
			eCardRechargeNumEdittext.setFocusable(true);
			eCardRechargeNumEdittext.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			
			eCardBuyText.setTextColor(getResources().getColor(R.color.grey_666666));
			eCardBuyGreyLine.setVisibility(View.VISIBLE);
			eCardBuyRedLine.setVisibility(View.GONE);
			eCardBuyView.setVisibility(View.GONE);
		}else 
//		在线购买
		if(v == eCardBuyBtn){
			eCardRechargeText.setTextColor(getResources().getColor(R.color.grey_666666));
			eCardRechargeRedLine.setVisibility(View.GONE);
			eCardRechargeGreyLine.setVisibility(View.VISIBLE);
			eCardRechargeView.setVisibility(View.GONE);
			
			eCardBuyText.setTextColor(getResources().getColor(R.color.red_e60012));
			eCardBuyGreyLine.setVisibility(View.GONE);
			eCardBuyRedLine.setVisibility(View.VISIBLE);
			eCardBuyView.setVisibility(View.VISIBLE);
		}else 
//		在线充值充值
		if(v == rechargeBtn){
			String rechargeNum = eCardRechargeNumEdittext.getText().toString().trim();
			String rechangeMuch = eCardRechargeMuchEdittext.getText().toString().trim();
			
			// A blank or unparsable amount falls back to 0 here; the isMoney check below then
			// rejects it with a toast.
			float much = 0;
			try {
				much = Float.parseFloat(rechangeMuch) * 100;
			} catch (NumberFormatException e) {
				// 金额无效时由下面的校验提示
				much = 0;
			}
			
			// The amount is sent as a float string in hundredths, for example "50" becomes
			// "5000.0"; unlike the purchase path, the ".0" is not stripped.
			String monryMuch = String.valueOf(much);
			cardNum = rechargeNum;
			if(session.isLogin()){
				if("".equals(rechargeNum)){
					MyToast.getToast(mContext, "请输入正确的卡号").show();
				}else if(!CheckUtil.isCode(cardNum)){
					MyToast.getToast(mContext, "请输入正确的19位卡号").show();
				}else if("".equals(rechangeMuch) || !CheckUtil.isMoney(rechangeMuch)){
					MyToast.getToast(mContext, "请输入正确的金额").show();
				}else if(Float.parseFloat(monryMuch)>200000){
					MyToast.getToast(mContext, "当日充值不能大于2000元").show();
				}else{
					chargeMoney(rechargeNum,monryMuch);
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "ECardPageActivity");
				jumpTo(LoginActivity.class,bundle);
			}
		}else
//		面额选择
		if(v == oneHundred){
			
			oneHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_shape));
			twoHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			fiveHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			
			// Each preset stores its face value in hundredths ("10000" for the 100 option), resets
			// the count to 1 and shows the custom-amount label again.
			moneys = "10000";
			buyNums = "1";
			buyNum.setText(buyNums);
			
			otherText.setVisibility(View.VISIBLE);
			lowBtn.setClickable(true);
			upBtn.setClickable(true);
			buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		}else if(v == twoHundred){
			
			oneHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			twoHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_shape));
			fiveHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			
			moneys = "20000";
			buyNums = "1";
			buyNum.setText(buyNums);
			
			otherText.setVisibility(View.VISIBLE);
			lowBtn.setClickable(true);
			upBtn.setClickable(true);
			buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		}else if(v == fiveHundred){
			
			oneHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			twoHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_shape));
			fiveHundred.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_shape));
			
			moneys = "50000";
			buyNums = "1";
			buyNum.setText(buyNums);
			
			otherText.setVisibility(View.VISIBLE);
			lowBtn.setClickable(true);
			upBtn.setClickable(true);
			buyNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			
		}else if(v == lowBtn){
			
			// Reads buyNums, not the field, and stops at 1; the new text then goes through the
			// count watcher, which updates buyNums.
			int num = Integer.parseInt(buyNums);
			
			if(num > 1){
				int laterNum = num-1;
				String laterNumStr = String.valueOf(laterNum);
				buyNum.setText(laterNumStr);
				
			}
			
		}else if(v == upBtn){
			
			// Has no upper bound of its own; a count that reaches 999 is handled by the count
			// watcher's toast.
			int num = Integer.parseInt(buyNums);
			
			
			int laterNum = num+1;
			
			String laterNumStr = String.valueOf(laterNum);
			buyNum.setText(laterNumStr);
			
		}else if(v == buyBtn){
			
			if(session.isLogin()){
				// Checks the total first, then the per-card range of 100 to 100000 hundredths. For
				// example, 50000 per card times 25 cards is 1250000, which is over 1000000 and
				// refused.
				if(Float.parseFloat(moneys)*Float.parseFloat(buyNums)>1000000){
					MyToast.getToast(mContext, "当日够买不能大于10000元").show();
				}else if(Float.parseFloat(moneys)<100){
					MyToast.getToast(mContext, "单笔充值不能小于1元").show();
				}else if(Float.parseFloat(moneys)>100000){
					MyToast.getToast(mContext, "单笔充值不能大于1000元").show();
				}else{
					
					// Removes the trailing ".0" that a custom amount leaves after float
					// conversion, so "1250.0" is sent as "1250"; a preset value like "10000" is
					// sent unchanged.
					if(moneys.endsWith(".0")){
						moneys = moneys.substring(0, moneys.length()-2);
					}
					buyCard(moneys, buyNums);
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "ECardPageActivity");
				jumpTo(LoginActivity.class,bundle);
			}
		}
		
	}
	
//	充值壹卡金额
	public void chargeMoney(String num,String money){
		// Shows the progress indicator and sets up the reused task with a server path, flags,
		// message code 102 and the card number and amount, then queues it; onTaskSuccess hides the
		// indicator.
		super.showProgress();
		rechargeECardTask.setMothed("onlycard/recharging");
		
		rechargeECardTask.setRSA(false);		//设置是否RSA加密
		rechargeECardTask.setSign(true); 		//设置是否打包签名
		rechargeECardTask.setHasSession(true);		//设置是否在rsa加密参数中添加session
		rechargeECardTask.setResultRSA(false);	//设置是否解析rsa加密返回数据
		rechargeECardTask.setMessageWhat(102);
		rechargeECardTask.addParam("cardNum",num);
		rechargeECardTask.addParam("amount",money);
		TaskManager.getInstance().addTask(rechargeECardTask);
	}
	
	
//	购买壹卡
	public void buyCard(String moneys,String nums){
		super.showProgress();
		buyCardTask.setMothed("onlycard/orderCards");
		
		buyCardTask.setRSA(false);		//设置是否RSA加密
		buyCardTask.setSign(true); 		//设置是否打包签名
		buyCardTask.setHasSession(true);		//设置是否在rsa加密参数中添加session
		buyCardTask.setResultRSA(false);	//设置是否解析rsa加密返回数据
		// Code 103 sends this result to the purchase branch of onTaskSuccess; count and amount (in
		// hundredths) are sent as strings.
		buyCardTask.setMessageWhat(103);
		buyCardTask.addParam("count",nums);
		buyCardTask.addParam("amount",moneys);
		TaskManager.getInstance().addTask(buyCardTask);
	}
	
//	请求结果返回
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Status "1" means success: the returned web URL and request message are passed on to the
		// web page activity with an empty resultFlag.
		if(msg.what == 102){
			String status = bundle.getString("status");
			if("1".equals(status)){
				String reqMsg = bundle.getString("reqMSG");
				String webUrl = bundle.getString("webURL");
				
				Bundle data = new Bundle();
				data.putString("webURL", webUrl);
				data.putString("reqMSG", reqMsg);
				data.putString("resultFlag", "");
				jumpTo(ECardWebViewActivity.class,data);
			}else{
				MyToast.getToast(mContext, "充值失败").show();
			}
			
			
			super.hideProgress();
		}else if(msg.what == 103){
			String status = bundle.getString("status");
			if("1".equals(status)){
				String reqMsg = bundle.getString("reqMSG");
				String webUrl = bundle.getString("webURL");
				String orderNo = bundle.getString("orderNo");
				
				Bundle data = new Bundle();
				data.putString("webURL", webUrl);
				data.putString("reqMSG", reqMsg);
				data.putString("orderNo", orderNo);
				data.putString("resultFlag", "");
				jumpTo(ECardWebViewActivity.class,data);
			}else{
				// On failure the raw status value itself is shown as the toast text.
				MyToast.getToast(mContext, status).show();
			}
			super.hideProgress();
		}
		
	}
	
	/**
	 * Both the single list item and the neutral button start an ACTION_CALL intent to the given
	 * number, which needs the CALL_PHONE permission; the negative button only closes the dialog.
	 */
	protected void callTraderPhone(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示：");

		String[] str = { "拨打商家电话？" };

		builder.setItems(str, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:"+phone));
				startActivity(intent);
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:"+phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
