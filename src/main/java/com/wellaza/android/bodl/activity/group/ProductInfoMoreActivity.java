/*
 * Shows a product's sale price, its struck-through original price and a buy button, then fetches
 * the product's detail HTML and renders it in a WebView. onCreate reads the product, type and buy
 * flag from the intent extras, builds the views and queues a query task. The task answers through
 * onTaskSuccess with message code 75, which wraps the returned fragment in a page and hides the
 * progress shown when the request began. Tapping buy opens the order screen when logged in,
 * otherwise the login screen.
 */
package com.wellaza.android.bodl.activity.group;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.bodl.task.QueryProdDetailTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

/**
 * 详情中更多详情。
 */
public class ProductInfoMoreActivity extends BaseActivity implements View.OnClickListener {
	
	private LifeHandler lifeHandler;
	private ProductInfoMoreActivity context;
	private TextView salePrice, oldPrice , buyBtn;
	private WebView wb;
	private QueryProdDetailTask task;
	
	private String htmlStr = "";
	
	private int buyNowFlag = 1;
	
	public final int LOGIN_RESULT = 1;
	private Product product;
	private String prodType ;
	
	 @Override
	 protected void onResume() {
		setTitle("更多详情");
		super.onResume();
	};
	
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initCommonParam(2, R.layout.more_message_activity, "更多详情", 
        		null, null, null, null);
        lifeHandler = new LifeHandler(this);
        context = this;
        Bundle data = getIntent().getExtras();
        if(data != null) {
			product = data.getParcelable("prod");
			prodType = data.getString("prodType");
			// If the extras lack buyNowFlag, getInt returns 0, which disables the buy button; the
			// default of 1 survives only when there are no extras at all.
			buyNowFlag = data.getInt("buyNowFlag");
		}
        // The task must exist before getDedail, which configures and queues it.
        task = new QueryProdDetailTask(lifeHandler,context);
        initView();
        getDedail();
    }
	 
 	private void getDedail() {
 		super.showProgress();
 		task.setMothed("product/prodDetail");
 		task.setRSA(false);
 		task.setSign(true);
 		task.setHasSession(false);
 		task.setResultRSA(false);
 		// onTaskSuccess uses this code to recognise the reply.
 		task.setMessageWhat(75);
 		task.addParam("prodId", product.getProdId());
 		TaskManager.getInstance().addTask(task);
 	}
	
	/**
	 * initView
	 */
	private void initView() {
		salePrice = (TextView) findViewById(R.id.more_now_price);
		// The price string is parsed and divided by 100, so "1999" shows as ￥19.99 and "100" as
		// ￥1.0; a non-numeric string throws NumberFormatException.
		salePrice.setText("￥"+ Float.toString((Float.parseFloat(product.getSalePrice()) / 100)));
		
		oldPrice = (TextView) findViewById(R.id.more_old_price);
		oldPrice.setText("￥" + Float.toString((Float.parseFloat(product.getProdPrice()) / 100)));
		// OR-ing adds strike-through while keeping the paint's existing flags.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		buyBtn = (TextView) findViewById(R.id.buy_now);
		// A flag of 0 greys the button and removes its listener, so taps do nothing.
		if(buyNowFlag == 0) {
			buyBtn.setEnabled(false);
			buyBtn.setOnClickListener(null);
			buyBtn.setBackgroundResource(R.drawable.shape_corner_grey_back);
		} else {
			buyBtn.setOnClickListener(this);
		}
		
		wb = (WebView) findViewById(R.id.wb);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 75) {
			String prodDetail = bundle.getString("data");
	        StringBuffer strBuf = new StringBuffer();
	        strBuf.append("<html>");
	        strBuf.append("<head>");
	        // The charset meta makes the WebView decode the fragment's text as UTF-8.
	        strBuf.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
	        strBuf.append("</head>");
	        strBuf.append("<body>");
	        strBuf.append(prodDetail);
	        strBuf.append("</body>");
	        strBuf.append("</html>");
	        htmlStr = strBuf.toString();
	        try{
		        wb.getSettings().setDefaultTextEncodingName("utf-8");
		        wb.loadDataWithBaseURL("", htmlStr, "text/html", "utf-8", "");
	        }catch(Exception e){
	        	e.printStackTrace();
	        }          
			// Progress is hidden only for code 75, matching the showProgress call in getDedail.
			hideProgress();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == buyBtn) {
			if(session.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("prod", product);
				bundle.putString("prodType", prodType);
				// The delivery flag travels beside the product for the order screen.
				bundle.putString("needDelivery", product.getNeedDelivery());
				jumpTo(SubOrderActivity.class, bundle);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "ProductInfoMoreActivity");
		        jumpTo(LoginActivity.class,d);
			}
		}
	}

}
