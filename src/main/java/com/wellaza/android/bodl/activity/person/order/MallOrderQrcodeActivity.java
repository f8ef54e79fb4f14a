/*
 * Shows the pickup code for one mall order. onCreate reads the order code from the intent extras
 * and fills the labels, then queues a request whose reply comes back to onTaskSuccess tagged with
 * message code 97. The reply's digit code is shown as text, and its qrcode string is drawn into
 * the image view as a bitmap. If the digit code is missing or empty, the screen shows a toast and
 * closes.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.GetMallQRcodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.QrCodeUtil;
import com.google.zxing.WriterException;

public class MallOrderQrcodeActivity extends BaseActivity {
	private MallOrderQrcodeActivity context;
	private GetMallQRcodeTask task;
	private LifeHandler lifeHandler;

	private TextView mall_order_qrcode_name_textview;
	private TextView mall_order_qrcode_date_textview;
	private TextView mall_order_qrcode_textview;
	private ImageView mall_order_qrcode_imageview;

	/**
	 * 订单编号
	 */
	private String orderCode = "";

	@Override
	protected void onResume() {
		setTitle("提货码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.mall_order_qrcode, "提货码", null, null, null, null);
		lifeHandler = new LifeHandler(this);
		this.context = this;
		this.task = new GetMallQRcodeTask(this.lifeHandler, context);
		// The extras must be read before initView, because initView copies orderCode into the date
		// label.
		Bundle bundle = super.getIntent().getExtras();
		if (bundle != null) {
			orderCode = bundle.getString("orderCode");
		}
		initView();
		run();
	}

	private void run() {
		context.showProgress();
		task.setMothed("communityMall/getQRcode");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(false);
		// onTaskSuccess only handles replies carrying this same code, 97.
		task.setMessageWhat(97);
		task.addParam("orderCode", orderCode);
		TaskManager.getInstance().addTask(task);
	}

	private void initView() {
		mall_order_qrcode_name_textview = (TextView) findViewById(R.id.mall_order_qrcode_name_textview);
		mall_order_qrcode_name_textview.setText("订单编号");
		mall_order_qrcode_date_textview = (TextView) findViewById(R.id.mall_order_qrcode_date_textview);
		mall_order_qrcode_date_textview.setText(orderCode);
		mall_order_qrcode_textview = (TextView) findViewById(R.id.mall_order_qrcode_textview);
		mall_order_qrcode_imageview = (ImageView) findViewById(R.id.mall_order_qrcode_imageview);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 97) {
			String qrcode = bundle.getString("qrcode");
			String digitcode = bundle.getString("digitcode");
			// Hides the progress, shows a toast and returns right after finish, so the closing
			// hideProgress below does not run a second time.
			if (digitcode == null || "".equals(digitcode)) {
				hideProgress();
				MyToast.getToast(context, "订单提货码异常").show();
				finish();
				return;
			}
			mall_order_qrcode_textview.setText("提货串码：" + digitcode);
			try {
				mall_order_qrcode_imageview.setImageBitmap(QrCodeUtil.Create2DCode(qrcode));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		// Runs for every reply code, so the spinner from run is cleared even when the reply is not
		// 97.
		hideProgress();
	}
}
