/*
 * Recharge payment screen for the card passed in the "recharge" extra. Tapping a payment option
 * records payType and places a wallet order with message code 138. onTaskSuccess then branches on
 * payType: "2" opens WebViewActivity for result 9025, "1" runs the Alipay PayTask on a new thread
 * and posts its result to mHandler, and "3" opens ECardPayActivity. When Alipay reports "9000",
 * mHandler sends the trade number to the notify endpoint with code 121, and that request's success
 * closes the screen.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.data.RechargeCardInfo;
import com.wellaza.android.bodl.task.AliNotifyTask;
import com.wellaza.android.bodl.task.WalletAddTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.Result;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * 钱包充值页面
 */
public class WalletChoiceActivity extends BaseActivity {
	/** 上下文对象 */
	private WalletChoiceActivity context = this;
	/** LifeHandler */
	private LifeHandler lifeHandler;
	/** 钱包充值下单任务 */
	private WalletAddTask walletAddTask;
	/** ali回调task */
	private AliNotifyTask task;
	/** 选中的电子卡 */
	private RechargeCardInfo rci;
	//2、蓝牙   1、支付宝   3、现金
	private String payType = "";
	/**
	 * This gates Alipay: one tap gets through, then any Alipay tap sets it false. An
	 * SDK_PAY_FLAG message in mHandler, an order error message or a failed order request sets it
	 * back to true.
	 */
	private boolean alreayClick = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_choice_activity);
		lifeHandler = new LifeHandler(context);
		walletAddTask = new WalletAddTask(lifeHandler, context);
		task = new AliNotifyTask(lifeHandler, context);
		// initView reads rci straight away, so this screen needs the "recharge" extra.
		rci = getIntent().getParcelableExtra("recharge");
		initView();
	}
	/**
	 * 初始化View
	 */
	private void initView(){
		TextView wallet_choice_title_text_show = (TextView)findViewById(R.id.wallet_choice_title_text_show);
		//充入金额得金额 单位是分
		wallet_choice_title_text_show.setText("\u5145" + StringUtil.moneyFormatInt(rci.getPayAmount()) + "\u5f97" + StringUtil.moneyFormatInt(rci.getCardAmount()));
	    TextView wallet_choice_title_text_pay = (TextView)findViewById(R.id.wallet_choice_title_text_pay);
	    //充入金额 单位是分
	    wallet_choice_title_text_pay.setText("\uffe5" + StringUtil.moneyFormatInt(rci.getPayAmount()));
	    LinearLayout wallet_pay_by_one = (LinearLayout)findViewById(R.id.wallet_pay_by_one);//现金
	    wallet_pay_by_one.setOnClickListener(mOnclick);
	    LinearLayout wallet_pay_by_one_blue = (LinearLayout)findViewById(R.id.wallet_pay_by_one_blue);//蓝牙
	    wallet_pay_by_one_blue.setOnClickListener(mOnclick);
	    LinearLayout wallet_pay_by_alipay = (LinearLayout)findViewById(R.id.wallet_pay_by_alipay);
	    wallet_pay_by_alipay.setOnClickListener(mOnclick);
	    LinearLayout wallet_pay_by_wechat = (LinearLayout)findViewById(R.id.wallet_pay_by_wechat);
	    wallet_pay_by_wechat.setOnClickListener(mOnclick);
	}
	private void runTask(String payType) {
		walletAddTask.setMothed("wallet/addOrderForWallet");
		walletAddTask.setRSA(false);
		walletAddTask.setSign(true);// 是否签名
		walletAddTask.setHasSession(true);// 设置获取session
		walletAddTask.setResultRSA(false);// 设置返回值是否转化成RSA加密
		walletAddTask.setMessageWhat(138);
		// The task instance is reused across taps; paymentGate carries the payType code and cardId
		// names the chosen card.
		walletAddTask.addParam("paymentGate",payType);
		walletAddTask.addParam("cardId",rci.getCardId());
		TaskManager.getInstance().addTask(walletAddTask);
	}
	@Override
	public void onTaskError(Message msg) {
		if (msg.what == 138) {
			alreayClick = true;
		}
		super.onTaskError(msg);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 138) {
			String erroyString = bundle.getString("errorMsg");
			// A non-empty errorMsg ends handling here: the toast shows it, Alipay is enabled again
			// and no payment step starts.
			if(erroyString != null && !"".equals(erroyString)){
				MyToast.getToast(context, erroyString).show();
				alreayClick = true;
				super.hideProgress();
				return;
			}
			final String url = bundle.getString("webURL");
			final String reqMSG = bundle.getString("reqMSG");
			// payType is set by the click handler before the order request and read again only
			// now, so it must still hold the option that placed the order.
			if("2".equals(payType)){
				//蓝牙支付 跳转到webView页面
				bundle.putString("REQMSG", reqMSG);
				bundle.putString("resultFlag", "wallet");
				// The received bundle itself, now also holding REQMSG and resultFlag, becomes the
				// extras for the web page under request code 9025.
				jumpToForResult(WebViewActivity.class, bundle, 9025);
			}else if("1".equals(payType)){
				//支付宝支付
            Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread
					// and hands the result to mHandler.
					String result = new PayTask(context).pay(reqMSG);
					mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
				}
			};
        Thread payThread = new Thread(payRunnable);
        payThread.start();
			}else if("3".equals(payType)){
				// 现金支付
				Bundle data = new Bundle();
				data.putString("payMsg", reqMSG);//支付所需要的信息
				data.putString("payFrom", "comm");
				data.putString("orderTotelPrice", rci.getPayAmount());//总金额是分  不能转换单位
				data.putString("payFor", "wallet");//区分钱包
				jumpTo(ECardPayActivity.class, data);
			}
			super.hideProgress();
		}
		// Code 121 is the Alipay notify request sent from mHandler; once it succeeds the screen
		// closes.
		if (msg.what == 121) {
			hideProgress();
			finish();
		}
	}
	/**
	 * 重写onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the web payment result is handled. payStatus "1" closes the screen; any other value
		// shows a toast and keeps the screen open for another try.
		if (requestCode == 9025 && resultCode == 9025) {
			//蓝象支付
			String status = data.getExtras().getString("payStatus");
			if("1".equals(status)){
				MyToast.getToast(context, "\u652f\u4ed8\u6210\u529f").show();
				finish();
			}else{
				MyToast.getToast(context, "\u652f\u4ed8\u5931\u8d25").show();
			}
		}
	}
	private View.OnClickListener mOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			//2.蓝牙支付
			case R.id.wallet_pay_by_one_blue:
				//蓝象支付
				payType = "2";
				runTask(payType);
				break;
			//1.支付宝
			case R.id.wallet_pay_by_alipay:
				// Only Alipay is gated by alreayClick; the other options place a new order on
				// every tap.
				if(alreayClick){
					payType = "1";
					runTask(payType);
				}
				alreayClick = false;
				break;
			//微信
			case R.id.wallet_pay_by_wechat:
				// This option places no order and only shows a toast.
				MyToast.getToast(context, "\u6b63\u5728\u5efa\u8bbe\u4e2d").show();
				break;
			//3.线下支付
			case R.id.wallet_pay_by_one:
				payType = "3";
				runTask(payType);
				break;
			default:
				break;
			}
		}
	};
	
	
	private static final int SDK_PAY_FLAG = 1;  
    private static final int SDK_CHECK_FLAG = 2;  
    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, so
     * results posted from the pay thread are handled there.
     */
    private Handler mHandler = new Handler() {  
        @Override
		public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case SDK_PAY_FLAG: {
            	alreayClick = true;
                Result resultObj = new Result((String) msg.obj);  
                String resultStatus = resultObj.resultStatus;  
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {  
					// Example: the result a=1&out_trade_no="42"&b=2 splits into three parts, and
					// the middle one has its key and quotes removed, leaving payFlow as 42.
					// Without such a part, payFlow stays empty and is still sent.
					String[] ress = resultObj.result.split("&");
					String payFlow = "";
					for (String str : ress) {
						if (str.startsWith("out_trade_no")){
							str = str.replaceAll("out_trade_no=", "").replaceAll("\"", "");
							payFlow = str;
							break;
						}
					}
					showProgress();
					task.setMothed("alipaynotify/aliPayNotify");
					task.setRSA(false);
					task.setSign(true);// 是否签名
					task.setHasSession(true);// 设置获取session
					task.setResultRSA(false);// 设置返回值是否转化成RSA加密
					task.setMessageWhat(121);
					task.addParam("payFlow",payFlow);
					TaskManager.getInstance().addTask(task);
                } else if (TextUtils.equals(resultStatus, "8000")) {  
					//支付结果确认中
					MyToast.getToast(context, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d").show();
                } else {  
					MyToast.getToast(context, "\u652f\u4ed8\u5931\u8d25").show();
                }  
                break;  
            }  
            case SDK_CHECK_FLAG: {  
				// msg.obj is appended to a fixed toast prefix.
				MyToast.getToast(context, "\u68c0\u67e5\u7ed3\u679c\u4e3a\uff1a" + msg.obj).show();
                break;  
            }  
            default:  
                break;  
            }  
        }  
    };  
}
