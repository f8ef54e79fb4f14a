/*
 * Shows one card's balance and payment QR code, loaded by a card-info request for the card number
 * passed in the intent. onCreate reads the extras, binds the views and sends the request;
 * onTaskSuccess fills the balance text and QR image from the reply tagged 105. Clicks open the
 * password page or the balance page with the same card number. The balance field keeps the raw
 * string from the reply and is forwarded as is, holding "0" until a reply sets it.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CardDescInfo;
import com.wellaza.android.bodl.task.ECardGetCardDescTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.QrCodeUtil;
import com.google.zxing.WriterException;

public class MyECardDescActivity extends BaseActivity implements View.OnClickListener {
	private MyECardDescActivity mContext;
	private LifeHandler lifeHandler;
	private ImageView goBack;
	private ImageView changePwdBtn;
	private ImageView codeImage;
	private ECardGetCardDescTask cardDescTask;
	private String cardNum;
	private TextView money;
	private RelativeLayout balanceBtn;
	private String balance = "0";
	/**
	 * "1" shows the code-pay area and "2" hides it; any other value leaves the layout's own
	 * visibility.
	 */
	private String flag;
	private RelativeLayout codePayView;
	
	@Override
	protected void onResume() {
		// The title is set before super.onResume runs.
		setTitle("我的壹卡");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ecard_desc_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		cardDescTask = new ECardGetCardDescTask(lifeHandler, mContext);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			cardNum = extras.getString("cardNum");
			flag = extras.getString("flag");
		}
		initView();
		// If the intent had no extras, cardNum is null and is still sent as the parameter.
		getCardDesc(cardNum);
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.e_card_desc_title_bar_back);
		goBack.setOnClickListener(this);
		changePwdBtn = (ImageView) findViewById(R.id.e_card_desc_title_bar_change_pwd);
		changePwdBtn.setOnClickListener(this);
		money = (TextView) findViewById(R.id.my_ecard_go_desc_money);
		balanceBtn = (RelativeLayout) findViewById(R.id.my_ecard_money_view);
		balanceBtn.setOnClickListener(this);
		codePayView = (RelativeLayout) findViewById(R.id.code_pay_view);
		if("1".equals(flag)) {
			codePayView.setVisibility(View.VISIBLE);
		} else if("2".equals(flag)) {
			codePayView.setVisibility(View.GONE);
		}
		codeImage = (ImageView) findViewById(R.id.code_image);
	}

	public void getCardDesc(String cardNum) {
		super.showProgress();
		cardDescTask.setMothed("onlycard/getCardInfo");
		cardDescTask.setRSA(false);
		cardDescTask.setSign(true);
		cardDescTask.setHasSession(true);
		cardDescTask.setResultRSA(false);
		// 105 is the tag onTaskSuccess checks to recognise this reply.
		cardDescTask.setMessageWhat(105);
		cardDescTask.addParam("cardNum", cardNum);
		TaskManager.getInstance().addTask(cardDescTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 105) {
			String result = bundle.getString("msg");
			// an empty message means the request succeeded
			if (result != null && "".equals(result)) {
				CardDescInfo info = bundle.getParcelable("data");
				if (info != null) {
					balance = info.getBalance();
					// The raw value is divided by 100 for display, so "1250" shows as "12.5".
					if(!"".equals(balance) && balance != null) {
						String blances = String.valueOf(Float.parseFloat(balance) / 100);
						money.setText(blances);
					} else {
						money.setText("0.0");
					}
					String qrcode = info.getQrcode();
					if(!"".equals(qrcode) && qrcode != null) {
						try {
							// The QR image is set only for a non-empty code; on a WriterException
							// the trace is printed and the view keeps its previous image.
							codeImage.setImageBitmap(QrCodeUtil.Create2DCode(info.getQrcode()));
						} catch (WriterException e) {
							e.printStackTrace();
						}
					}
				}
			}else if (result != null) {
				MyToast.getToast(mContext, result).show();
			}
			// Progress is hidden only for tag 105 replies; other tags leave it showing.
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == goBack) {
			mContext.finish();
		} else if (v == changePwdBtn) {
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", cardNum);
			jumpTo(ECardChangePwdActivity.class, bundle);
		} else if (v == balanceBtn) {
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", cardNum);
			// The raw balance from the reply is passed, for example "1250" rather than the "12.5"
			// shown on screen.
			bundle.putString("balance", balance);
			jumpTo(ECardBalancePageActivity.class, bundle);
		}
	}

}
