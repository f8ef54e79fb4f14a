/*
 * Shows one community-mall good: onCreate builds the views and queues a goods-info request, and
 * onTaskSuccess fills prices, texts, pictures and trader rows when message 90 returns. The cart
 * lives in the session as one string. onResume and rushCat parse it into catMap, and rushCat
 * writes it back after adding one unit once the delivery check (message 91) answers "1". A
 * TimerTask advances the picture gallery every five seconds. It is paused by onPause, woken within
 * about 1.5 s of onResume by a watcher thread, and released by onDestroy. Collect/uncollect
 * (messages 13 and 14), tab switching, trader calls and map links, and sharing are all driven by
 * clicks.
 */
package com.wellaza.android.bodl.activity.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.adapter.ProInfoImageAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.Desc;
import com.wellaza.android.bodl.data.Pic;
import com.wellaza.android.bodl.task.CollectionAddTask;
import com.wellaza.android.bodl.task.CollectionDelTask;
import com.wellaza.android.bodl.task.GetCommunityGoodsInfoDescTask;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;
import com.wellaza.android.framework.view.GoodDescImage;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommunityGoodsDescActivity extends BaseActivity implements View.OnClickListener{
	private ImageView catImage;
	private TextView catNum;
	private ViewGroup anim_mask_layout;
	ImageView shareBtn;
	private ImageView collImage;
	private ImageView shareImage;
	private TextView goodName;
	private TextView introText;
	private TextView saleNum;
	private LinearLayout pages;
	private ImageView goBack;
	CommunityGoodsDescActivity mContext;
	LifeHandler lifeHandler;
	private TextView goodprice;
	private TextView salePriceText;
	private TextView lisMoney;
	private LinearLayout good_desc_view_ly;
	private LinearLayout good_image_view_ly;
	ImageView goodDescViewText;
	TextView goodIntroViewText;
	ImageView goodImageViewImage;
	private RelativeLayout descTraderNameView;
	private RelativeLayout imageTraderNameView;
	private RelativeLayout intorTraderNameView;
	private TextView intorTraderName;
	private TextView descTraderName;
	private TextView imageTraderName;
	private TextView introPhoneText;
	private TextView descPhoneText;
	private TextView imagePhoneText;
	private TextView introAddText;
	private TextView descAddText;
	private TextView imageAddText;
	private RelativeLayout intorTraderPhoneView;
	private RelativeLayout descTraderPhoneView;
	private RelativeLayout imageTraderPhoneView;
	private RelativeLayout descTraderAddsView;
	private RelativeLayout intorTraderAddsView;
	private RelativeLayout imageTraderAddsView;
	private ImageView refundimage;
	private TextView refundText;
	private TextView buyBtn;
	private TextView cutdata;
	private TextView goodsNum;
	private TextView canBuyNum;
	/**
	 * Delivery point from the session; sent with the delivery check and passed on when opening the
	 * trader's goods list.
	 */
	String pointId = "";
	/**
	 * Result of the last rushCat run; set only when a message-91 reply reports "1".
	 */
	public boolean canAdd = false;
	GetIsSelfTask getIsSelfTask;
	/**
	 * Index of the picture currently shown in the gallery, kept in 0..size-1 by the selection
	 * listener; Anim uses it to pick which picture flies to the cart.
	 */
	private int nowInt = 0;
	String goodsId;
	CommunityGoodsInfo goodInfo;
	GetCommunityGoodsInfoDescTask getGoodInfoTask;
	private CollectionAddTask collectionAddTask;
	public GuideGallery images_ga;
	/**
	 * Picture URLs in gallery order; the selection listener uses its size to fold the gallery's
	 * ever-growing item id back into a real index.
	 */
	public ArrayList<String> imageList;
	ProInfoImageAdapter imageAdapter;
	/**
	 * Doubles as the lock for the pause/resume handshake between onPause, onResume, the watcher
	 * thread and onDestroy.
	 */
	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;//定位
	/**
	 * Runs timeTaks on its own background thread; cancelled in onDestroy.
	 */
	Timer autoGallery = new Timer();
	/**
	 * Set false by onResume to request a wake-up; the watcher thread turns it back to true after
	 * waking the task, so each resume wakes it once.
	 */
	public boolean timeFlag = true;
	private Thread timeThread = null;

	private RelativeLayout goodDescTag;
	private RelativeLayout goodImagetag;
	private RelativeLayout goodIntroTag;
	private RelativeLayout goodIntroView;
	private RelativeLayout goodDescView;
	private RelativeLayout goodImageView;
	private ImageView goodDescLine;
	private ImageView goodImageline;
	private ImageView goodIntroLine;


	TextView goodDescText;
	TextView goodImageText;
	TextView goodIntroText;

	private LinearLayout cutOrGiftView;
	private RelativeLayout cutView;
	private RelativeLayout giftView;
	private TextView cut;
	private TextView gift;
	String catString = "";
	public final int LOGIN_RESULT = 1;
	
	private TextView greyLine;
	public HashMap<String, String> goodCatIdMap;
	/**
	 * Trader key mapped to (goods id mapped to count as a decimal string), rebuilt from the
	 * session string each time it is read.
	 */
	HashMap<String, HashMap<String,String>> catMap = new HashMap<String,HashMap<String,String>>();
	ScrollView mallProScroll;
	/**
	 * Holds "title", "text" and "imageUrl" for the share button; stays null until goods info
	 * arrives, and the share listener then uses default texts.
	 */
	private HashMap<String,String> shareHashMap;
	RelativeLayout descBottomImg;
	RelativeLayout imageBottomImg;
	RelativeLayout introBottomImg;

	/**
	 * Task objects are created once here and reused for every request; the watcher thread and the
	 * timer start before any view exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.mall_good_desc);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		goodCatIdMap = new HashMap<String, String>();
		getGoodInfoTask = new GetCommunityGoodsInfoDescTask(lifeHandler, this);
		collectionAddTask = new CollectionAddTask(lifeHandler, this);
		collectionDelTask = new CollectionDelTask(lifeHandler, this);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, mContext);
		pointId = session.getPointId();
		// Without extras goodsId stays null and is still passed to getGoodInfo.
		Bundle data = this.getIntent().getExtras();
		if (data != null) {
			goodsId = data.getString("goodId");
		} 
		imageList = new ArrayList<String>();
		imageList.clear();
		
		timeTaks = new ImageTimerTask();
		// First run after 5 s, then every 5 s; each run may block inside the task while
		// timeCondition is false.
		autoGallery.schedule(timeTaks, 5000, 5000);
		// Polls every 1.5 s until onDestroy sets isExit; when onResume has cleared timeFlag it
		// releases the waiting timer task.
		timeThread = new Thread() {
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						// Setting timeCondition before notifyAll under the same lock lets the
						// waiting task leave its loop rather than wait again.
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
							timeFlag = true;
						}
					}
				}
			}
		};
		timeThread.start();
		
		// initView must finish here because onResume, which runs next, writes to catNum.
		initView();
		getGoodInfo(goodsId);
	}
	
	/**
	 * Recounts the cart badge on each return, since another screen may have changed the session
	 * cart string.
	 */
	@Override
	protected void onResume() {
		this.setTitle("商品详情");
		super.onResume();
		session.setIsLoad("loadCat", true);
		// Asks the watcher thread to wake the gallery task that onPause stopped.
		timeFlag = false;
		String catString = session.getMallCat("mallCat");
		catMap.clear();
		// Session format is "trader@good=count#good=count#,trader@...,", for example
		// "t1@g1=2#g2=3#,t2@g9=1#," gives t1 with {g1:2, g2:3} and t2 with {g9:1}.
		if(!"".equals(catString) && catString != null){
			// String.split drops trailing empty strings, so the trailing "," and "#" add no empty
			// entries.
			String[] traderdata = catString.split(",");
			for(int i = 0;i<traderdata.length;i++){
				HashMap<String,String> goodMap = new HashMap<String,String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for(int j = 0;j<goods.length;j++){
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		// Total units across all traders; the example above gives 2+3+1 = 6, which catNumLimit
		// turns into the badge text.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		while(traderIter.hasNext()){
			String traderkey = traderIter.next();
			HashMap<String,String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while(goodsIter.hasNext()){
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);
			}
		}
		String numStr = StringUtil.catNumLimit(num);
		catNum.setText(numStr);
	}
	
	/**
	 * Index of the dot drawn red; changePointView repaints it white before marking the new one.
	 */
	private int positon = 0;
	/**
	 * Read by the watcher thread's loop; set once in onDestroy.
	 */
	private boolean isExit = false;
	public void initView(){
		images_ga = (GuideGallery)findViewById(R.id.mall_message_image);
		images_ga.setImageActivity(this);
		// The gallery reports an id beyond the list size; taking the remainder maps it onto a
		// picture and its dot.
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				if (imageList != null&&!imageList.isEmpty()) {
					if(imageList.size()>0){
						// For example id 7 with 3 pictures gives position 1, the second picture.
						position = (int) (id%imageList.size());
						changePointView(position);
						nowInt = position;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mallProScroll = (ScrollView)findViewById(R.id.mall_message_view);
		salePriceText = (TextView)findViewById(R.id.mall_sale_price);
		goodprice = (TextView)findViewById(R.id.mall_price);
		goodName = (TextView)findViewById(R.id.mall_good_name);
		// Draws the name bold through the paint without changing the typeface.
		goodName.getPaint().setFakeBoldText(true);
		introText = (TextView)findViewById(R.id.mall_good_intro);
		lisMoney = (TextView)findViewById(R.id.lis_money);
		saleNum = (TextView)findViewById(R.id.sale_num);
		goBack = (ImageView)findViewById(R.id.mall_good_info_back);
		goBack.setOnClickListener(this);
		shareImage = (ImageView)findViewById(R.id.mall_good_title_share);
		shareImage.setOnClickListener(this);
		collImage = (ImageView)findViewById(R.id.mall_good_title_collect);
		collImage.setOnClickListener(this);
		catImage = (ImageView)findViewById(R.id.mall_title_cat_image);
		catImage.setOnClickListener(this);
		catNum = (TextView)findViewById(R.id.mall_num_text);
		good_image_view_ly = (LinearLayout)findViewById(R.id.good_image_view_ly);
		good_desc_view_ly = (LinearLayout)findViewById(R.id.good_desc_view_ly);
		buyBtn = (TextView)findViewById(R.id.buy_now);
		buyBtn.setOnClickListener(this);
		
		pages = (LinearLayout) findViewById(R.id.pages_image);
		
		goodIntroTag = (RelativeLayout)findViewById(R.id.good_intro);
		goodIntroTag.setOnClickListener(this);
		goodDescTag = (RelativeLayout)findViewById(R.id.good_desc);
		goodDescTag.setOnClickListener(this);
		goodImagetag = (RelativeLayout)findViewById(R.id.good_image);
		goodImagetag.setOnClickListener(this);
		
		goodIntroLine = (ImageView)findViewById(R.id.good_intro_line);
		goodDescLine = (ImageView)findViewById(R.id.good_desc_line);
		goodImageline = (ImageView)findViewById(R.id.good_image_line);
		
		goodIntroView = (RelativeLayout)findViewById(R.id.good_intro_view);
		goodDescView = (RelativeLayout)findViewById(R.id.good_desc_view);
		goodImageView = (RelativeLayout)findViewById(R.id.good_image_view);
		
		goodIntroText = (TextView)findViewById(R.id.good_intro_text);
		goodDescText = (TextView)findViewById(R.id.good_desc_text);
		goodImageText = (TextView)findViewById(R.id.good_image_text);
		goodIntroViewText = (TextView)findViewById(R.id.good_intro_view_text);
		
		// The intro tab starts selected: red text, and only its bottom view is left visible below.
		goodIntroText.setTextColor(getResources().getColor(R.color.red_e50112));
		goodDescText.setTextColor(getResources().getColor(R.color.black));
		goodImageText.setTextColor(getResources().getColor(R.color.black));
		
		introBottomImg = (RelativeLayout)findViewById(R.id.intor_bottom_sp_view);
		
		descBottomImg = (RelativeLayout)findViewById(R.id.desc_bottom_sp_view);
		descBottomImg.setVisibility(View.GONE);
		imageBottomImg = (RelativeLayout)findViewById(R.id.image_bottom_sp_view);
		imageBottomImg.setVisibility(View.GONE);
		shareBtn = (ImageView)findViewById(R.id.mall_good_title_share);
		// shareBtn is the same view as shareImage, so this listener replaces the activity one set
		// earlier and share clicks never reach onClick.
		shareBtn.setOnClickListener(defaultShareOnClickListener);
		
		intorTraderNameView = (RelativeLayout)findViewById(R.id.intor_trader_name_view);
		intorTraderNameView.setOnClickListener(this);
		descTraderNameView = (RelativeLayout)findViewById(R.id.desc_trader_name_view);
		descTraderNameView.setOnClickListener(this);
		imageTraderNameView = (RelativeLayout)findViewById(R.id.image_trader_name_view);
		imageTraderNameView.setOnClickListener(this);
		
		intorTraderName = (TextView)findViewById(R.id.intor_trader_message);
		descTraderName = (TextView)findViewById(R.id.desc_trader_message);
		imageTraderName = (TextView)findViewById(R.id.image_trader_message);
		
		intorTraderPhoneView = (RelativeLayout)findViewById(R.id.intor_trader_phone_view);
		intorTraderPhoneView.setOnClickListener(this);
		descTraderPhoneView = (RelativeLayout)findViewById(R.id.desc_trader_phone_view);
		descTraderPhoneView.setOnClickListener(this);
		imageTraderPhoneView = (RelativeLayout)findViewById(R.id.image_trader_phone_view);
		imageTraderPhoneView.setOnClickListener(this);
		
		intorTraderAddsView = (RelativeLayout)findViewById(R.id.intor_trader_adds_view);
		intorTraderAddsView.setOnClickListener(this);
		descTraderAddsView = (RelativeLayout)findViewById(R.id.desc_trader_adds_view);
		descTraderAddsView.setOnClickListener(this);
		imageTraderAddsView = (RelativeLayout)findViewById(R.id.image_trader_adds_view);
		imageTraderAddsView.setOnClickListener(this);
		
		introPhoneText = (TextView)findViewById(R.id.intor_trader_phone);
		descPhoneText = (TextView)findViewById(R.id.desc_trader_phone);
		imagePhoneText = (TextView)findViewById(R.id.image_trader_phone);
		
		introAddText = (TextView)findViewById(R.id.intor_trader_adds);
		descAddText = (TextView)findViewById(R.id.desc_trader_adds);
		imageAddText = (TextView)findViewById(R.id.image_trader_adds);
		
		refundimage = (ImageView)findViewById(R.id.refund_ly_image);
		refundText = (TextView)findViewById(R.id.refund_ly_text);
		
		cutdata = (TextView)findViewById(R.id.pro_overdue_ly_data);
		canBuyNum = (TextView)findViewById(R.id.mall_can_buy);
		
		goodsNum = (TextView)findViewById(R.id.goods_num);
		greyLine = (TextView)findViewById(R.id.grey_line);
		cutOrGiftView = (LinearLayout)findViewById(R.id.cut_gift_view);
		giftView = (RelativeLayout)findViewById(R.id.gift_view);
		cutView = (RelativeLayout)findViewById(R.id.cut_view);
		gift = (TextView)findViewById(R.id.gift);
		cut = (TextView)findViewById(R.id.cut);
	}
	
	/**
	 * Moves the red dot from the old index to cur; if either child is missing nothing changes and
	 * positon keeps the old index.
	 */
	public void changePointView(int cur) {
        View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if(view!= null && curView!= null){
			MyImageView pointView = (MyImageView)view;
			MyImageView curPointView = (MyImageView)curView;
			pointView.setBackground(R.drawable.white_point);
			curPointView.setBackground(R.drawable.red_point);
			positon = cur;
		}
    }
	
	/**
	 * Queues the signed goods-info request without session; the reply comes back to onTaskSuccess
	 * as message 90.
	 */
	private void getGoodInfo(String goodsId) {
		showProgress();
		getGoodInfoTask.setMothed("communityMall/getGoodsInfo");
		getGoodInfoTask.setRSA(false);
		getGoodInfoTask.setSign(true);
		getGoodInfoTask.setHasSession(false);
		getGoodInfoTask.setResultRSA(false);
		getGoodInfoTask.setMessageWhat(90);
		getGoodInfoTask.addParam("goodsId", goodsId);
		getGoodInfoTask.addParam("psnId", session.getUserId());
		TaskManager.getInstance().addTask(getGoodInfoTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 90) {
			goodInfo = bundle.getParcelable("data");
			// Any value other than "0" means a limited-time offer, so the promo price is shown
			// instead of the sale price.
			if(!"0".equals(goodInfo.getIfLimitBuy())){
				String timePrice = String.valueOf((Float.parseFloat(goodInfo.getPromoPrice())/100));
				// Prices arrive in cents; "1200" becomes "12.0" and is cut to "￥12", while "1250"
				// stays "￥12.5".
				if(timePrice.endsWith(".0")){
					String endprice = timePrice.substring(0, timePrice.length()-2);
					salePriceText.setText("￥" + endprice);
				}else{
					salePriceText.setText("￥" + Float.parseFloat(goodInfo.getPromoPrice())/100);
				}
			}else{
				String priceStr = String.valueOf((Float.parseFloat(goodInfo.getSalePrice())/100));
				if(priceStr.endsWith(".0")){
					 String endprice = priceStr.substring(0, priceStr.length()-2);
					 salePriceText.setText("￥" + endprice);
				}else{
					  salePriceText.setText("￥" + Float.parseFloat(goodInfo.getSalePrice())/100);
				}
			}
			// The original price is shown struck through and hidden when it equals the sale price,
			// comparing the raw cent strings.
			Float goodPrice = Float.parseFloat(goodInfo.getGoodsPrice());
			goodprice.setText("￥"+String.valueOf(goodPrice/100));
			if(goodInfo.getGoodsPrice().equals(goodInfo.getSalePrice())){
				goodprice.setVisibility(View.GONE);
			}
			goodprice.getPaint().setFlags(goodprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			goodName.setText(goodInfo.getGoodsName());
			shareHashMap = new HashMap<String, String>();
			shareHashMap.put("title", goodInfo.getGoodsName());
			
			DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm); 
	        int screenWidthPx = dm.widthPixels;
			
			ArrayList<Desc> desList = (ArrayList<Desc>) goodInfo.getGoodsDescList();
			if (desList != null&&desList.size()>0) {
				shareHashMap.put("text", desList.get(0).getDescName());
				introText.setText(desList.get(0).getDescName());
				// The first description entry supplies the intro text, the share text and a
				// description image scaled to the screen width minus 20 dp.
				goodDescViewText = new ImageView(this);
				goodDescViewText = FinalBitMapHelper.getInstance(this).
						getFinalBitmap().display(CommunityGoodsDescActivity.this, good_desc_view_ly, goodDescViewText, desList.get(0).getDescValue(),screenWidthPx - dip2px(this, 20));
		    	// The display call returns the ImageView to insert; setIma makes it the
		    	// container's only child.
		    	setIma(good_desc_view_ly,goodDescViewText);
			}else{
				introText.setText("");
			}
			goodIntroViewText.setText(goodInfo.getGoodsIntro());
			saleNum.setText(goodInfo.getSaleNum());
			// Any positive count means already collected and shows the filled icon; a non-numeric
			// value throws here.
			int collnum = Integer.parseInt(goodInfo.getIfColl());
			if(collnum > 0){
				collImage.setImageResource(R.drawable.collection_image_default);
			}else{
				collImage.setImageResource(R.drawable.collection_image);
			}
			String goodsDetail = goodInfo.getGoodsDetail();
			if(goodsDetail!= null && !"".equals(goodsDetail)){
				goodImageViewImage = new ImageView(this);
				goodImageViewImage = FinalBitMapHelper.getInstance(mContext).
						getFinalBitmap().display(CommunityGoodsDescActivity.this, good_image_view_ly, goodImageViewImage, goodsDetail,screenWidthPx - dip2px(this, 20));
				setIma(good_image_view_ly,goodImageViewImage);
			}
			intorTraderName.setText(goodInfo.getTraderName());
			descTraderName.setText(goodInfo.getTraderName());
			imageTraderName.setText(goodInfo.getTraderName());
			
			introPhoneText.setText("商家电话   "+goodInfo.getTraderPhone());
			descPhoneText.setText("商家电话   "+goodInfo.getTraderPhone());
			imagePhoneText.setText("商家电话   "+goodInfo.getTraderPhone());
			
			introAddText.setText("商家地址   "+goodInfo.getTraderAddress());
			descAddText.setText("商家地址   "+goodInfo.getTraderAddress());
			imageAddText.setText("商家地址   "+goodInfo.getTraderAddress());
			
			// Only "0" and "1" change the refund row; other values leave the layout's default.
			if ("0".equals(goodInfo.getCanRefund())) {
				refundimage.setImageDrawable(getResources().getDrawable(R.drawable.no_refund));
				refundText.setText("不支持退款");
			}else if ("1".equals(goodInfo.getCanRefund())) {
				refundimage.setImageDrawable(getResources().getDrawable(R.drawable.yes_do_image));
				refundText.setText("支持退款");
			}
			
			// A positive limit is shown as a per-person cap; null, empty or zero means no limit.
			if(goodInfo.getBuyLimit()!=null && !"".equals(goodInfo.getBuyLimit()) && Integer.parseInt(goodInfo.getBuyLimit())>0){
				canBuyNum.setText("每人限购"+goodInfo.getBuyLimit()+"件");
			}else{
				canBuyNum.setText("不限购");
			}
			String goodNum = goodInfo.getGoodsNum();
			if(goodNum!=null){
		        this.goodsNum.setText("剩余"+goodNum+"件");
			}
			
			// Remaining time is in minutes; 1530 gives 1530/60/24 = 1 day, 1530/60%24 = 1 hour,
			// 1530%60 = 30 minutes. A missing value counts as 0 and a negative one as no deadline.
			int issuedM = Integer.parseInt(goodInfo.getRemainDays()==null?"0":goodInfo.getRemainDays());
			if (issuedM < 0) {
				cutdata.setText("不限期");
			}else {
				cutdata.setText("优惠价仅剩"+String.valueOf(issuedM/60/24)+"天"+String.valueOf(issuedM/60%24)+"小时"+String.valueOf(issuedM%60)+"分钟");
			}
			List<Pic> list = goodInfo.getGoodsPicList();
			// Anim reads this tag back to find the picture list, which a good may lack.
			images_ga.setTag(goodInfo);
			// Builds one white dot per picture and the URL list the adapter reads; the first URL
			// also becomes the share image.
			if(list!= null && list.size()>0){
				
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				
				FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
				int i = 0;
				// Clearing first keeps a repeated reply from doubling the dots and URLs.
				pages.removeAllViews();
				imageList.clear();
				
				for(Pic url : list){
					imageList.add(url.getPicUrl());
					MyImageView image = new MyImageView(mContext,R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					if(i == 0){
						shareHashMap.put("imageUrl", url.getPicUrl());
					}
					i++;
				}
				//默认第一张图选中
				MyImageView image = (MyImageView)pages.getChildAt(0);
				if(image!= null){
					image.setBackground(R.drawable.red_point);
				}
				imageAdapter = new ProInfoImageAdapter(imageList,mContext);
				images_ga.setAdapter(imageAdapter);
			}
			// The strip is hidden only when both flags are "0"; otherwise each of the two rows
			// shows on its own flag.
			if ("0".equals(goodInfo.getIfCutPrice())&&"0".equals(goodInfo.getIfGift())) {
				greyLine.setVisibility(View.GONE);
				cutOrGiftView.setVisibility(View.GONE);
			}else {
				cutOrGiftView.setVisibility(View.VISIBLE);
				if ("0".equals(goodInfo.getIfCutPrice())) {
					cutView.setVisibility(View.GONE);
				}else {
					cutView.setVisibility(View.VISIBLE);
					cut.setText(goodInfo.getCutPriceTitle());
				}
				if ("0".equals(goodInfo.getIfGift())) {
					giftView.setVisibility(View.GONE);
				}else {
					giftView.setVisibility(View.VISIBLE);
					gift.setText(goodInfo.getGiftTitle());
				}
			}
			String goodsNum = goodInfo.getGoodsNum();
			// Stock "0" disables buying and shows the sold-out label; no branch re-enables the
			// button.
			if("0".equals(goodsNum)){
				buyBtn.setEnabled(false);
				buyBtn.setBackgroundResource(R.drawable.shape_corner_greyd2d2d2_back);
				buyBtn.setText("已售罄");
			}
			
			super.hideProgress();
		}else if (msg.what == 13) {
			collImage.setImageResource(R.drawable.collection_image_default);
			goodInfo.setIfColl("1");
			MyToast.getToast(mContext, "收藏成功").show();
		}else if (msg.what == 14) {
			collImage.setImageResource(R.drawable.collection_image);
			goodInfo.setIfColl("0");
			MyToast.getToast(mContext, "取消收藏成功").show();
		}else if(msg.what == 91){
			String status = bundle.getString("data");
			if("1".endsWith(status)){
				canAdd = rushCat(goodInfo);
				if(canAdd){
					Anim(images_ga);
					MyToast.getToast(mContext, "商品已加入购物车").show();
				}
			}else if("0".endsWith(status)){
				MyToast.getToast(mContext, "该商品暂不能配送到您选择的小区！").show();
			}
			super.hideProgress();
		}
		
	}
	
	private CollectionDelTask collectionDelTask;
	/**
	 * Dispatches by view identity; branches that read goodInfo without a null check expect the
	 * goods reply to have arrived.
	 */
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any branch runs.
		if(FastDoubleClickUtil.isFastDoubleClick()){
			return;
		}
		if (v == buyBtn) {
			if(goodInfo!=null){
		      // Only queues the delivery check; the cart changes later under message 91.
		      rushCatTask(goodInfo);
			}
		}else if (v == catImage) {
			jumpTo(CommunityCatActivity.class);
		}else if (v == collImage) {
			if (session.isLogin()) {
				// The local ifColl flag picks add or delete; both show the progress image until
				// the reply swaps the icon.
				if (goodInfo!= null && !"1".equals(goodInfo.getIfColl())) {
					collImage.setImageResource(R.drawable.coll_progress_bar);
					// The tag is set on the add path only.
					collImage.setTag(R.drawable.coll_progress_bar);
					collectionAddTask.setMothed("collection/add");
					collectionAddTask.setRSA(false);
					collectionAddTask.setSign(true);
					collectionAddTask.setHasSession(true);
					collectionAddTask.setResultRSA(false);
					collectionAddTask.addParam("collType", "3");
					if(goodInfo!=null){
						collectionAddTask.addParam("infoId", goodInfo.getGoodsId());
					}
					collectionAddTask.setMessageWhat(13);
					TaskManager.getInstance().addTask(collectionAddTask);
				}else if(goodInfo!= null && "1".equals(goodInfo.getIfColl())){
					collImage.setImageResource(R.drawable.coll_progress_bar);
					collectionDelTask.setMothed("collection/del");
					collectionDelTask.setRSA(false);
					collectionDelTask.setSign(true);
					collectionDelTask.setHasSession(true);
					collectionDelTask.setResultRSA(false);
					collectionDelTask.addParam("collType", "3");
			        collectionDelTask.addParam("infoId", goodInfo.getGoodsId());
			        collectionDelTask.setMessageWhat(14);
					TaskManager.getInstance().addTask(collectionDelTask);
				}
			} else {
				// Not logged in: opens login with a source name so it knows where the user came
				// from.
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MallProDescActivity");
				jumpTo(LoginActivity.class, d);
			}
		}else if (v == goBack) {
			mContext.finish();
		}else if (v == goodIntroTag) {
			goodIntroView.setVisibility(View.VISIBLE);
			goodDescView.setVisibility(View.GONE);
			goodImageView.setVisibility(View.GONE);
			
			goodIntroLine.setVisibility(View.GONE);
			
			goodDescLine.setVisibility(View.VISIBLE);
			goodImageline.setVisibility(View.VISIBLE);
			goodIntroText.setTextColor(getResources().getColor(R.color.red_e50112));
			goodDescText.setTextColor(getResources().getColor(R.color.black));
			goodImageText.setTextColor(getResources().getColor(R.color.black));
			
			introBottomImg.setVisibility(View.VISIBLE);
			descBottomImg.setVisibility(View.GONE);
			imageBottomImg.setVisibility(View.GONE);
		}else if (v == goodDescTag) {
			goodIntroView.setVisibility(View.GONE);
			goodDescView.setVisibility(View.VISIBLE);
			goodImageView.setVisibility(View.GONE);
			
			goodIntroLine.setVisibility(View.VISIBLE);
			goodDescLine.setVisibility(View.GONE);
			goodImageline.setVisibility(View.VISIBLE);
			
			goodIntroText.setTextColor(getResources().getColor(R.color.black));
			goodDescText.setTextColor(getResources().getColor(R.color.red_e50112));
			goodImageText.setTextColor(getResources().getColor(R.color.black));
			
			introBottomImg.setVisibility(View.GONE);
			descBottomImg.setVisibility(View.VISIBLE);
			imageBottomImg.setVisibility(View.GONE);
		}else if (v == goodImagetag) {
			goodIntroView.setVisibility(View.GONE);
			goodDescView.setVisibility(View.GONE);
			goodImageView.setVisibility(View.VISIBLE);
			
			goodIntroLine.setVisibility(View.VISIBLE);
			goodDescLine.setVisibility(View.VISIBLE);
			goodImageline.setVisibility(View.GONE);
			
			goodIntroText.setTextColor(getResources().getColor(R.color.black));
			goodDescText.setTextColor(getResources().getColor(R.color.black));
			goodImageText.setTextColor(getResources().getColor(R.color.red_e50112));
			
		    introBottomImg.setVisibility(View.GONE);
			descBottomImg.setVisibility(View.GONE);
			imageBottomImg.setVisibility(View.VISIBLE);
		}else if (v == intorTraderNameView) {
			// All three trader-name rows open the trader's goods list with an empty category id at
			// level "0".
			goCommGoodsList("", "0", goodInfo.getTraderId(), pointId, goodInfo.getTraderName());
		}else if (v == descTraderNameView) {
			goCommGoodsList("", "0", goodInfo.getTraderId(), pointId, goodInfo.getTraderName());
		}else if (v == imageTraderNameView) {
			goCommGoodsList("", "0", goodInfo.getTraderId(), pointId, goodInfo.getTraderName());
		}else if (v == intorTraderPhoneView) {
			// All three phone rows ask before dialling.
			dialog(goodInfo.getTraderPhone());
		}else if (v == descTraderPhoneView) {
			dialog(goodInfo.getTraderPhone());
		}else if (v == imageTraderPhoneView) {
			dialog(goodInfo.getTraderPhone());
		}else if (v == intorTraderAddsView) {
			// All three address rows open a map web page with the trader's latitude, longitude and
			// name through a plain view intent.
			Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://api.map.baidu.com/marker?location="+goodInfo.getTraderLatitude()+","+goodInfo.getTraderLongitude()+"&title="+goodInfo.getTraderName()+"&content="+goodInfo.getTraderName()+"&output=html&src=yourCompanyName|yourAppName");
            intent.setData(content_url);
            startActivity(intent);
		}else if (v == descTraderAddsView) {
			Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://api.map.baidu.com/marker?location="+goodInfo.getTraderLatitude()+","+goodInfo.getTraderLongitude()+"&title="+goodInfo.getTraderName()+"&content="+goodInfo.getTraderName()+"&output=html&src=yourCompanyName|yourAppName");
            intent.setData(content_url);
            startActivity(intent);
		}else if (v == imageTraderAddsView) {
			Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://api.map.baidu.com/marker?location="+goodInfo.getTraderLatitude()+","+goodInfo.getTraderLongitude()+"&title="+goodInfo.getTraderName()+"&content="+goodInfo.getTraderName()+"&output=html&src=yourCompanyName|yourAppName");
            intent.setData(content_url);
            startActivity(intent);
		}
	}
	
	/**
	 * Both the single list item and the confirm button start a direct call intent; on Android this
	 * needs the CALL_PHONE permission to start.
	 */
	protected void dialog(final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.AlertDialogCustom));
		builder.setTitle("提示：");
		String[] str={"拨打商家电话？"};
		builder.setItems(str, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
			    	 Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
			         startActivity(intent);
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int whichButton) { 
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		}); 
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Packs the five values under fixed keys for the list screen.
	 */
	public void goCommGoodsList(String catId,String catagoryLevel,String traderId,String pointId,String traderName) {
		Bundle data = new Bundle();
		data.putString("catId", catId);
		data.putString("catagoryLevel", catagoryLevel);
		data.putString("traderId", traderId);
		data.putString("pointId", pointId);
		data.putString("traderName", traderName);
		jumpTo(CommunityListActivity.class, data);
	}
	
	/**
	 * isSelf only queues the request, so the value returned is whatever canAdd the previous reply
	 * left.
	 */
	public boolean rushCatTask(CommunityGoodsInfo info){
		isSelf(info);
		return canAdd;
	}
	
	/**
	 * 将商品加入购物车
	 */
	public boolean rushCat(CommunityGoodsInfo info){
		// Re-reads the session string so the increment applies to the latest cart, not to a copy
		// loaded earlier.
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		if(!"".equals(catStr) && catStr != null){
			String[] traderdata = catStr.split(",");
			for(int i = 0;i<traderdata.length;i++){
				HashMap<String,String> goodMap = new HashMap<String,String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for(int j = 0;j<goods.length;j++){
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		// The trader entry is keyed by the good's trader name, and the good by its goods id.
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		if(catMap.containsKey(triderId)){
			HashMap<String,String> goodsMap = catMap.get(triderId);
			if(goodsMap.containsKey(goodId)){
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				// A count already at 999 stops here with a toast, returns false and leaves the
				// session untouched; otherwise it grows by one, and a new good or trader starts at
				// "1".
				if(velNum >= 999){
					MyToast.getToast(mContext, "数量不能超过999").show();
					return false;
				}else{
					int velNumNow = velNum + 1;
					String velNow = String.valueOf(velNumNow);
					goodsMap.put(goodId, velNow);
					catMap.put(triderId, goodsMap); 
				}
				
			}else{
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap); 
			}
		}else{
			HashMap<String,String> goodsMap = new HashMap<String,String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap); 
		}
		// Re-serialises in HashMap order, so entries may be written in a different order than
		// read; {t1:{g1:3}} becomes "t1@g1=3#," while summing the badge total.
		Iterator<String> traderIter = catMap.keySet().iterator();
		int num = 0;
		String catForSession = "";
		while(traderIter.hasNext()){
			String traderkey = traderIter.next();
			HashMap<String,String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while(goodsIter.hasNext()){
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num = num + Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey + "=" + goodVal +"#";
			}			
			 catForSession = catForSession + traderkey + "@" + catgoodsStrForSession + "," ;
		}
		// Persisting before the badge update means the next onResume shows the same total.
		session.setMallCat("mallCat",catForSession);
		catNum.setText(StringUtil.catNumLimit(num));
		return true;
		
	}
	
	/**
	 * Asks whether the good can be delivered to the current point; the reply arrives as message
	 * 91.
	 */
	public void isSelf(CommunityGoodsInfo info){
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		getIsSelfTask.setMessageWhat(91);
		getIsSelfTask.addParam("goodsId", info.getGoodsId());
		getIsSelfTask.addParam("traderId", info.getTraderId());
		getIsSelfTask.addParam("pointId", pointId);
		TaskManager.getInstance().addTask(getIsSelfTask);
	}
	
	/**
	 * 根据手机的分辨率dp转成px
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 20 dp at density 2.0 gives 40.5, stored
		// as 40.
		return (int) (dpValue * scale + 0.5f);
	}
	
	
	/**
	 * Ensures ima ends up as the container's only child; removal runs when ima already has a
	 * parent or the container holds anything.
	 */
	public void setIma(LinearLayout  parentView ,ImageView ima){
		if (ima.getParent() != null) {
			parentView.removeAllViews();
			parentView.removeAllViewsInLayout();
		}
		// Loops until the container is empty before adding, so the new image is never stacked
		// under old ones.
		while(parentView.getChildCount() > 0){
			parentView.removeAllViews();
			parentView.removeAllViewsInLayout();
		}
		
		parentView.addView(ima);
	}
	
	/*开启定时变换焦点图*/
	public class ImageTimerTask extends TimerTask{ 
		/**
		 * False while the screen is paused; volatile so the timer thread sees changes made from
		 * the UI thread.
		 */
		public volatile boolean timeCondition = true;
		 /**
		  * Each timer tick waits until resumed, then asks the UI thread to select the next gallery
		  * item.
		  */
		 public void run() {
			 synchronized(this){
					// wait releases the lock so the watcher thread or onDestroy can flip the
					// condition and notify; the loop re-checks after each wake-up.
					while(!timeCondition){
					    try {
							Thread.sleep(100);
							 this.wait();
						} catch (InterruptedException e) {
							 Thread.interrupted();  
						}
					} 
				}
			try{ 
				 // Next position is current selection plus one, relying on the gallery's growing
				 // ids to keep going past the last picture.
				 gallerypisition = images_ga.getSelectedItemPosition() + 1;
				 System.out.println(gallerypisition+"");
				 Message msg = new Message();
				 Bundle date = new Bundle();
				 date.putInt("pos", gallerypisition);
				 msg.setData(date);
				 msg.what = 1;
				 // Selection is changed on the UI thread through the handler instead of from the
				 // timer thread.
				 autoGalleryHandler.sendMessage(msg);
			}catch(Exception e){	
				e.printStackTrace();
			}    					
        }
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there; only
	 * code 1 is acted on.
	 */
	final Handler autoGalleryHandler = new Handler() {        
		@Override       
		public void handleMessage(Message msg) {            
			super.handleMessage(msg);            
			switch (msg.what) {                
			case 1:                    
				images_ga.setSelection(msg.getData().getInt("pos")); 
				
				break;               
			default:                   
				break;            
			}        
		}    
	};
	
	/**
	 * Builds the flying picture at a point derived from the gallery's window position and hands it
	 * to setAnim.
	 */
	public void Anim(View v){
		// The tag set when goods info arrived; the buy path only reaches here after that reply.
		CommunityGoodsInfo item = (CommunityGoodsInfo)v.getTag();
		int[] start_location = new int[2]; // 形式：[x, y]
		v.getLocationInWindow(start_location); // 将图片控件的窗口坐标存放到start_location中
		// The start is fixed at x = 80 and 120 px below the gallery's top; a gallery at y = 300
		// starts the flight at (80, 420).
		start_location[0] = 80; // 商品图片的横向起始地址
		start_location[1] = start_location[1] + 120; // 商品图片的纵向起始地址
		
		//创建抛物线形状商品图
		GoodDescImage buyImg = new GoodDescImage(mContext);
		// Uses the currently shown picture, or an empty image when the good has no pictures or
		// that URL is empty.
		if(item.getGoodsPicList() != null  && item.getGoodsPicList().size() != 0){
			String url = item.getGoodsPicList().get(nowInt).getPicUrl();
			if(url != null &&!"".equals(url)){
				buyImg.setImage(item.getGoodsPicList().get(nowInt).getPicUrl());
			}else{
				buyImg.setImage("");
			}
		}else{
			buyImg.setImage("");
		}
		mContext.setAnim(buyImg, start_location);
	}
	
	/**
	 * Adds the picture to a fresh full-window overlay, positions it by margins, and animates it
	 * toward the cart icon.
	 */
	public void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		// Added before its margins are set by addViewToAnimLayout, which assigns the layout params
		// afterwards.
		anim_mask_layout.addView(v);//把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		catImage.getLocationInWindow(end_location);// 购物车的坐标
        
		// Targets: x is the cart's x minus 50, y the vertical gap; cart at y = 60 and start y =
		// 420 gives endY = -360, moving up.
		int endX = 0 + end_location[0] - 50;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// Linear horizontal motion combined with accelerating vertical motion gives a curved path.
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0 ,0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		// 缩放
		Animation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复执行的次数
		scaleAnimation.setFillAfter(true);

		// 透明度
		Animation alphaAnimation = new AlphaAnimation(1, 0);
		// 动画集
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		// The scale animation is not added; the set moves the picture and fades it from opaque to
		// clear over 800 ms.
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the picture at the end and shakes the cart icon.
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
				catImage.startAnimation(shake);
			}
		});

	}
	
	
	/**
	 * Creates a transparent full-window layer on the decor view so the picture can fly over every
	 * other view.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) mContext.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		// Sets the id to Integer.MAX_VALUE; each call adds another layer of this kind.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view by margins from the window origin of the overlay; returns the same view for
	 * chaining.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}
	
	@Override
	protected void onPause() {
		// Makes the next timer tick block until onResume wakes it.
		super.onPause(); 
		timeTaks.timeCondition = false;
	}

	@Override
	protected void onDestroy() {
		// Under the task lock: stops the watcher loop and releases a waiting tick so it can finish
		// before the timer is cancelled.
		synchronized (timeTaks) {
			isExit = true;
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		autoGallery.cancel();
		super.onDestroy();
	}
	
	/**
	 * Share uses the good's name, first description and first picture, falling back to default
	 * welcome texts, and appends the app download link to the text.
	 */
	private View.OnClickListener defaultShareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				String title = "";
				String text = "";
				String imageUrl = "";
				if (shareHashMap != null) {
					title = shareHashMap.get("title");
					// Empty or missing title and text fall back to the same welcome text.
					if(title == null || "".equals(title)){
						title = "欢迎使用连e生活！";
					}
					text = shareHashMap.get("text");
					if(text == null || "".equals(text)){
						text = "欢迎使用连e生活！";
					}
					text += "http://app.lifeshop.example/download/app.html";
					imageUrl = shareHashMap.get("imageUrl");

				} else {
					title = "欢迎使用连e生活！";
					text = title;
					text += "http://app.lifeshop.example/download/app.html";
				}
				OnekeyShare oks = new OnekeyShare();
				// 分享时Notification的图标和文字
				oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));
				oks.setTitle(title);
				oks.setTitleUrl("http://app.lifeshop.example/download/app.html");
				oks.setText(text);
				// 有网络图片时使用网络图片，否则使用本地图片
			    if(imageUrl != null && !"".equals(imageUrl)){
			    	oks.setImageUrl(imageUrl);
			    }else{
			          // Without a picture URL it prepares and uses a local image file path from
			          // the base activity.
			          mContext.initImagePath();
			          oks.setImagePath(TEST_IMAGE);
			    }
				oks.setUrl("http://app.lifeshop.example/download/app.html");
  				oks.setSite(getString(R.string.app_name));
  				oks.setSiteUrl("http://app.lifeshop.example/download/app.html");
				oks.setSilent(true);
				oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
				oks.show(mContext);
			}
		}
	};
	
}
