/*
 * Shows one trader's promotion details. onCreate reads the trader id, name and star rating from
 * the intent extras, binds the views, draws the star row and queues a signed request for the
 * promotion under message code 100. When onTaskSuccess gets that code, it fills in the title,
 * image and validity text, and wraps the returned content in a UTF-8 HTML page for the WebView.
 * The request and its result share the single task instance and the views bound in initView, so
 * initView has to run before the request is queued.
 */
package com.wellaza.android.bodl.activity.trader;

import android.os.Bundle;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.TraderActivityInfo;
import com.wellaza.android.bodl.task.GetTraderPreTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.view.StarImage;

/**
 * 商家优惠详情
 * 
 * @ClassName: TraderPrefActivity
 * 
 */
public class TraderPrefActivity extends BaseActivity {

	private LifeHandler lifeHandler;
	private TraderPrefActivity mContext;
	private GetTraderPreTask getTraderPreTask;
	private TraderActivityInfo info;
	private String traderId;
	private String name;
	/**
	 * Rating as text, for example "4" or "3.5"; it is shown as-is and turned into icons by
	 * loadStars.
	 */
	private String starNum;
	private TextView traderName;
	private TextView star;
	private TextView preName;
	private TextView preTime;
	private ImageView preImage;
	private TextView contents;
	private WebView preMessage;
	private LinearLayout starsView;

	@Override
	protected void onResume() {
		this.setTitle("优惠详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.trader_pref_activity, "优惠详情", null, null, null, null);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		// One task instance per activity; loadTraderPre sets its method and parameters on this
		// object before queuing it.
		getTraderPreTask = new GetTraderPreTask(lifeHandler, mContext);
		
		Bundle data = this.getIntent().getExtras();
		// Without extras all three stay null: the name and rating views show no text, loadStars
		// draws five grey stars, and a null traderId is passed to addParam.
		if (data != null) {
			traderId = data.getString("traderId");
			name = data.getString("traderName");
			starNum = data.getString("traderStars");
		}
		
		// Views must be bound before the request is queued, because onTaskSuccess writes into
		// them.
		initView();

        /**获取优惠活动信息**/
		loadTraderPre(traderId);
	}

	public void initView() {
		traderName = (TextView) findViewById(R.id.trader_pref_trader_name);
		traderName.setText(name);
		
		star = (TextView) findViewById(R.id.trader_pref_scro);
		star.setText(starNum);
		starsView=(LinearLayout) findViewById(R.id.trader_pref_scro_stars_view);
		loadStars(starNum,starsView);
		
		preName = (TextView) findViewById(R.id.trader_pref_msg_text);
		preImage = (ImageView) findViewById(R.id.trader_pref_image);
		preMessage = (WebView) findViewById(R.id.intro_webview);
		preTime = (TextView) findViewById(R.id.trader_pref_msg_time);
	}

	/**获取优惠活动信息**/
	public void loadTraderPre(String traderId) {
		// The progress indicator opened here is closed at the end of the code-100 branch of
		// onTaskSuccess.
		super.showProgress();

		getTraderPreTask.setMothed("trader/getActivityInfo");
		getTraderPreTask.setRSA(false);
		getTraderPreTask.setSign(true);
		getTraderPreTask.setHasSession(false);
		getTraderPreTask.setResultRSA(false);
		// Must match the msg.what test in onTaskSuccess, which handles no other code.
		getTraderPreTask.setMessageWhat(100);
		getTraderPreTask.addParam("traderId", traderId);
		TaskManager.getInstance().addTask(getTraderPreTask);
	}

	@Override
	public void onTaskSuccess(final Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 100) {
			// A null parcel leaves the views as laid out, but the progress indicator is still
			// closed below.
			info = bundle.getParcelable("data");
			if(info!=null){
				preName.setText("【"+info.getActivityTitle()+"】");
				
				FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
						.display(preImage, info.getImageUrl());
				preTime.setText("有效时间：" + info.getValidDate());
				
				// The content is placed inside the body as markup, in a full page whose UTF-8
				// content-type meta tag tells the WebView how to decode non-ASCII text.
				StringBuffer strBuf = new StringBuffer();
				strBuf.append("<html>");
				strBuf.append("<head>");
				strBuf.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />");
				strBuf.append("</head>");
				strBuf.append("<body>");
				strBuf.append(info.getActivityContent());
				strBuf.append("</body>");
				strBuf.append("</html>");
				String htmlStr = strBuf.toString();
				
				try {
					WebSettings webSettings = preMessage.getSettings();
					webSettings.setDefaultTextEncodingName("utf-8");
					// The empty base URL and explicit UTF-8 encoding match the meta tag; an
					// exception here is only printed, and the text views keep their new values.
					preMessage.loadDataWithBaseURL("", htmlStr, "text/html", "utf-8", "");
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			super.hideProgress();
		}
	}
	
	//放星星
	public void loadStars(String stars,LinearLayout layout){
        // A value ending in ".5" gives that many red stars, one half star and the rest grey: "3.5"
        // strips to "3", giving 3 red, 1 half and 5-3-1 = 1 grey. Any other non-empty value must
        // be a whole number, so "4" gives 4 red and 1 grey. Null or empty gives five grey.
        // Integer.parseInt throws NumberFormatException for forms such as "3.2".
        if(stars!=null&&!"".equals(stars)&&layout!=null){
        	if(stars.endsWith(".5")){
        		String fStars=stars.substring(0, stars.length()-2);
    		 	int intStar=Integer.parseInt(fStars);
    		 	int greyStar=5-intStar-1;
    		 	// Old icons are removed first so a repeated call replaces the row instead of
    		 	// lengthening it.
    		 	layout.removeAllViews();
    		 	for(int i=0;i<intStar;i++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_redstar));
	       		 	layout.addView(image);
    		 	}
    		 	StarImage halfimage=new StarImage(mContext);
    		 	halfimage.setImage(mContext.getResources().getDrawable(R.drawable.trade_halfstar));
	       		layout.addView(halfimage);
    		 	for(int j=0;j<greyStar;j++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
	       		 	layout.addView(image);
    		 	}
        	}else{
        		int intStar=Integer.parseInt(stars);
    		 	int greyStar=5-intStar;
    		 	layout.removeAllViews();
    		 	for(int i=0;i<intStar;i++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_redstar));
	       		 	layout.addView(image);
    		 	}
    		 	for(int j=0;j<greyStar;j++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
	       		 	layout.addView(image);
    		 	}
        	}
        }else{
        	layout.removeAllViews();
        	for(int j=0;j<5;j++){
        		StarImage image=new StarImage(mContext);
        		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
        		layout.addView(image);
        	}
        }
	}
}
