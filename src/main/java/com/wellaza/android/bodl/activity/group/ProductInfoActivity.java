/*
 * Shows one product's detail screen, titled as group-buy, travel or attraction by the prodType
 * extra, and lets the user collect the product, call the trader, open more details or the trader
 * page, and start an order. Product data is fetched by getProduct() in every onStart and again
 * after the login screen returns; onTaskSuccess then fills the views for message 7 and flips the
 * title-bar collect icon for messages 13 and 14. A Timer runs ImageTimerTask every 5 seconds to
 * advance the image gallery by one through autoGalleryHandler. Pausing is coordinated through
 * timeTaks as a shared lock: onPause makes the next run block, onResume clears timeFlag, and
 * timeThread wakes the blocked run within about 1.5 seconds. onDestroy stops the timer and that
 * thread.
 */
package com.wellaza.android.bodl.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.adapter.ProInfoImageAdapter;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.bodl.task.CollectionAddTask;
import com.wellaza.android.bodl.task.CollectionDelTask;
import com.wellaza.android.bodl.task.GetProductInfoTask;
import com.wellaza.android.bodl.view.GuideGallery;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.view.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 团购 详细页面
 * 
 */
public class ProductInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView specialPhone;
	private TextView buyNow;
	private RelativeLayout gomore;
	private LinearLayout specialview;
	private Product product;
	private ProductInfoActivity context;
	private LifeHandler lifeHandler;
	private GetProductInfoTask getProductInfoTask;
	private CollectionAddTask collectionAddTask;
	private CollectionDelTask collectionDelTask;

	private TextView nowPrice;// 现价
	private TextView buyLimit;
	private TextView note;
	private TextView oldPrice;
	private TextView prodes;
	private TextView productName;// 商品名
	private TextView productDes;// 商品描述
	private TextView muchPeople;// 已售件数
	private TextView muchDays;// 还剩天数
	private TextView specialname;// 商家名称
	private TextView specialadd;// 商家地址
	private TextView specialdis;// 距离
	private String prodType;
	private String prodId;// 商品id
	/**
	 * Default until a product response arrives; it is then replaced by the product's value and
	 * passed on to SubOrderActivity.
	 */
	private String needDelivery = "0";
	private LinearLayout pages;
	private ScrollView proScrollView;
	private LinearLayout anytimeLY;
	private LinearLayout overdueLY;
	
	ProInfoImageAdapter imageAdapter;
	public ArrayList<String> imageList;
	// 商品描述图片
	public GuideGallery images_ga;
	private TextView inventory;

	/**
	 * Request code that onActivityResult compares against to trigger a reload after login.
	 */
	public final int LOGIN_RESULT = 1;
	
	/**
	 * Also serves as the monitor shared by onResume, onDestroy and timeThread; it is created in
	 * onCreate, before any of them lock on it.
	 */
	public ImageTimerTask timeTaks = null;
	int gallerypisition = 0;
	Timer autoGallery = new Timer();
	/**
	 * Cleared by onResume; timeThread sees the cleared flag, releases the timer task, then sets it
	 * back to true.
	 */
	public boolean timeFlag = true;
	private Thread timeThread = null;
	/**
	 * Index of the dot in pages that is currently drawn red.
	 */
	private int positon = 0;
	/**
	 * Set in onDestroy to end the timeThread loop.
	 */
	private boolean isExit = false;
	/**
	 * Declared as a field, so it is built on the main thread and setSelection runs there, even
	 * though ImageTimerTask posts from the Timer thread.
	 */
	final Handler autoGalleryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		setTitle("团购详情");
		super.onResume();
		// Locking on timeTaks keeps this change ordered with timeThread's check and reset of the
		// same flag.
		synchronized (timeTaks) {
			timeFlag = false;
		}
	}

	@Override
    protected void onPause() {
        super.onPause();
        // The next timer run will find timeCondition false and wait until timeThread releases it
        // after a resume.
        timeTaks.timeCondition = false;
    }

	@Override
	protected void onDestroy() {
		isExit = true;
		// Cancelling stops future runs, but a run already waiting would stay blocked, so the flag
		// is set and all waiters are woken.
		autoGallery.cancel();
		synchronized (timeTaks) {
			timeTaks.timeCondition = true;
			timeTaks.notifyAll();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == LOGIN_RESULT) {
			// 登录界面回来刷新页面
			getProduct();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			prodId = data.getString("prodId");
			prodType = data.getString("prodType");
		}
		String title = "";
		// "1" gives the group-buy title, "10" the travel title, and anything else, including a
		// null prodType when no extras were passed, the attraction title.
		if ("1".equals(prodType)) {
			title = "团购详情";
		} else if ("10".equals(prodType)) {
			title = "出行详情";
		} else {
			title = "景点详情";
		}
		// The layout id and the collect listener for the title-bar icon are handed to the base
		// setup here, so initView runs only after this call.
		super.initCommonParam(3, R.layout.product_info_activity, title, null, null,
				collectOnClickListener, null);
		lifeHandler = new LifeHandler(this);
		context = this;
		imageList = new ArrayList<String>();
		imageList.clear();
		timeTaks = new ImageTimerTask();
		// First run 5000 ms after creation, then once every 5000 ms.
		autoGallery.schedule(timeTaks, 5000, 5000);

		// Every 1.5 s this loop checks timeFlag: if onResume cleared it, the blocked timer task is
		// set free and woken. The flag is then set back to true, so each resume triggers a single
		// release.
		timeThread = new Thread() {
			@Override
			public void run() {
				while (!isExit) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					synchronized (timeTaks) {
						if (!timeFlag) {
							timeTaks.timeCondition = true;
							timeTaks.notifyAll();
						}
						timeFlag = true;
					}
				}
			}
		};
		
		timeThread.start();
		initView();
		
		// The tasks are built here in onCreate, so they already exist when onStart calls
		// getProduct().
		collectionAddTask = new CollectionAddTask(lifeHandler, context);
		collectionDelTask = new CollectionDelTask(lifeHandler, context);// 取消收藏任务栈
		getProductInfoTask = new GetProductInfoTask(lifeHandler, context);// 商品详情任务栈
	}

	@Override
	protected void onStart() {
		super.onStart();
		getProduct();
	}

	private void getProduct() {
		// Sends the product/info request signed, without session; message 7 routes the reply to
		// the first branch of onTaskSuccess.
		context.showProgress();
		
		getProductInfoTask.setMothed("product/info");
		getProductInfoTask.setRSA(false);
		getProductInfoTask.setSign(true);
		getProductInfoTask.setHasSession(false);
		getProductInfoTask.setResultRSA(false);
		getProductInfoTask.setMessageWhat(7);
		if (session.isLogin()) {
			// An empty uid is sent when nobody is logged in.
			getProductInfoTask.addParam("uid", session.getUserId());
		} else {
			getProductInfoTask.addParam("uid", "");
		}
		getProductInfoTask.addParam("prodType", prodType);
		getProductInfoTask.addParam("prodId", prodId);
		getProductInfoTask.addParam("cityCode", session.getCityCode());
		String longitude = session.getPersistUserData("longitude");
		// When no stored location exists, or it is empty, fixed fallback coordinates are sent
		// instead.
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}
		getProductInfoTask.addParam("longitude", longitude);
		getProductInfoTask.addParam("latitude", latitude);
		TaskManager.getInstance().addTask(getProductInfoTask);
	}

	/** 初始化控件 */
	private void initView() {
		images_ga = (GuideGallery) this.findViewById(R.id.product_message_image);
		images_ga.setImageActivity(this);
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (imageList != null && !imageList.isEmpty() && imageList.size() > 0) {
					// The timer keeps selecting current+1, so item ids grow past the list size;
					// the modulo maps them back to a dot, e.g. 5 images and id 7 give dot 2.
					int position = (int) (arg3 % imageList.size());
					changePointView(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		proScrollView = (ScrollView) findViewById(R.id.product_message_view);
		pages = (LinearLayout) findViewById(R.id.pages_image);
		nowPrice = (TextView) findViewById(R.id.now_price);
		oldPrice = (TextView) findViewById(R.id.old_price);
		// Draws the original price struck through.
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		buyNow = (TextView) findViewById(R.id.buy_now);
		buyNow.setOnClickListener(this);
		prodes = (TextView) findViewById(R.id.product_message_des);
		buyLimit = (TextView) findViewById(R.id.buy_limit);
		inventory = (TextView) findViewById(R.id.inventory);
		anytimeLY = (LinearLayout) findViewById(R.id.prod_anytime_refund_ly);
		overdueLY = (LinearLayout) findViewById(R.id.pro_overdue_refund_ly);
		note = (TextView) findViewById(R.id.more_message_text);
		productName = (TextView) this.findViewById(R.id.product_name);
		productName.getPaint().setFakeBoldText(true);
		TextView more_message_details = (TextView) findViewById(R.id.more_message_details);
		// Only "1" gets the group-buy label; travel ("10") and all other types get the attraction
		// label.
		if ("1".equals(prodType)) {
			more_message_details.setText("团购详情");
		} else {
			more_message_details.setText("景点详情");
		}
		productDes = (TextView) findViewById(R.id.more_message_details_text);
		muchPeople = (TextView) findViewById(R.id.much_people);// 已售件数
		muchDays = (TextView) findViewById(R.id.much_days);// 还剩天数
		specialname = (TextView) findViewById(R.id.special_name);
		specialadd = (TextView) findViewById(R.id.special_add);
		specialdis = (TextView) findViewById(R.id.special_dis);

		specialPhone = (ImageView) findViewById(R.id.special_phone);// 图标
		specialPhone.setOnClickListener(this);

		gomore = (RelativeLayout) findViewById(R.id.more_pro_message_layout);
		gomore.setOnClickListener(this);
		specialview = (LinearLayout) findViewById(R.id.special_view_layout);
		specialview.setOnClickListener(this);
	}

	/**
	 * Turns the previous dot white and the new one red, then remembers the new index. If either
	 * index has no child view, nothing changes and positon keeps its old value.
	 */
	public void changePointView(int cur) {
		View view = pages.getChildAt(positon);
		View curView = pages.getChildAt(cur);
		if (view == null || curView == null) {
			return;
		}
		MyImageView pointView = (MyImageView) view;
		MyImageView curPointView = (MyImageView) curView;
		pointView.setBackground(R.drawable.white_point);
		curPointView.setBackground(R.drawable.red_point);
		positon = cur;
	}

	/**
	 * The collection state lives in the icon's tag. collection_image_default means collected, so a
	 * tap deletes; collection_image means not collected, so a tap adds. While a request runs, the
	 * tag is the progress drawable, which matches neither case, so more taps are ignored until
	 * response 13 or 14 resets it. A null tag counts as 0 and is ignored too.
	 */
	View.OnClickListener collectOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageView imageView = (ImageView) v;
			Integer tag = (Integer) imageView.getTag();
			switch (tag == null ? 0 : tag) {
			case R.drawable.collection_image_default:// 取消收藏
				if (session.isLogin()) {
					imageView.setImageResource(R.drawable.coll_progress_bar);
					imageView.setTag(R.drawable.coll_progress_bar);

					collectionDelTask.setMothed("collection/del");
					collectionDelTask.setRSA(false);
					collectionDelTask.setSign(true);
					collectionDelTask.setHasSession(true);
					collectionDelTask.setResultRSA(false);
					collectionDelTask.addParam("collType", prodType);
					collectionDelTask.addParam("infoId", prodId);
					collectionDelTask.setMessageWhat(14);
					TaskManager.getInstance().addTask(collectionDelTask);
				} else {
					Bundle d = new Bundle();
					d.putString("fromActivityName", "ProductInfoActivity");
					jumpTo(LoginActivity.class, d);
				}
				break;
			case R.drawable.collection_image:// 收藏
				if (session.isLogin()) {
					imageView.setImageResource(R.drawable.coll_progress_bar);
					imageView.setTag(R.drawable.coll_progress_bar);
					
					collectionAddTask.setMothed("collection/add");
					collectionAddTask.setRSA(false);
					collectionAddTask.setSign(true);
					collectionAddTask.setHasSession(true);
					collectionAddTask.setResultRSA(false);
					collectionAddTask.addParam("collType", prodType);
					collectionAddTask.addParam("infoId", prodId);
					collectionAddTask.setMessageWhat(13);
					TaskManager.getInstance().addTask(collectionAddTask);
				} else {
					Bundle d = new Bundle();
					d.putString("fromActivityName", "ProductInfoActivity");
					jumpTo(LoginActivity.class, d);
				}
				break;
			}
		}
	};

	/**
	 * Set to 0 once the product has expired or is sold out, and passed on to
	 * ProductInfoMoreActivity.
	 */
	private int buyNowFlag = 1;// 是否可点击立即购买

	@Override
	public void onClick(View v) {
		if (v == specialPhone) {
			// The call dialog opens only when the trader phone is non-null and non-empty.
			if (product != null && null != product.getTraderPhone() && !"".equals(product.getTraderPhone()))
				dialog(product.getTraderPhone());
		} else if (v == gomore && product != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("prod", product);
			bundle.putString("prodType", prodType);
			bundle.putInt("buyNowFlag", buyNowFlag);
			jumpTo(ProductInfoMoreActivity.class, bundle);
		} else if (v == specialview && product != null) {
			Bundle bundle = new Bundle();
			bundle.putString("traderId", product.getTraderId());
			bundle.putString("prodType", prodType);
			jumpTo(TraderInfoActivity.class, bundle);
		} else if (v == buyNow) {
			if (session.isLogin()) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("prod", product);
				bundle.putString("prodType", prodType);
				bundle.putString("needDelivery", needDelivery);
				jumpTo(SubOrderActivity.class, bundle);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "ProductInfoActivity");
				jumpTo(LoginActivity.class, d);
			}
		}
	}

	/**
	 * Only the part before the first "/" is dialled, e.g. "123/456" dials "123". Both the list
	 * item and the neutral button start the same CALL intent.
	 */
	protected void dialog(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示：");
		String[] ps = phone.split("/");
		final String p = ps[0];
		builder.setItems(new String[] { "拨打商家电话？" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + p));
						startActivity(intent);
					}
				});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + p));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Routes on the message id: 7 is product info, 13 a successful add, 14 a successful
		// delete.
		if (msg.what == 7) {
			product = bundle.getParcelable("data");
			needDelivery = product.getNeedDelivery();
			// Prices arrive in cents, e.g. "1990" becomes 19.9 and shows as "￥19.9".
			float price = Float.parseFloat(product.getProdPrice()) / 100;
			oldPrice.setText("￥" + Float.toString(price));
			oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			float thisprice = Float.parseFloat(product.getSalePrice()) / 100;
			nowPrice.setText("￥" + Float.toString(thisprice));
			productName.setText(product.getProdName());

			prodes.setText(product.getProductIntro());

			productDes.setText(product.getProdDesc());

			if ("1".equals(product.getCanRefund())) {
				anytimeLY.setVisibility(View.VISIBLE);
			} else {
				anytimeLY.setVisibility(View.GONE);
			}

			if ("1".equals(product.getExpiredRefund())) {
				overdueLY.setVisibility(View.VISIBLE);
			} else {
				overdueLY.setVisibility(View.GONE);
			}

			// A count of "-1" means unlimited stock; any other value is shown as the remaining
			// number.
			if ("-1".equals(product.getProductNum())) {
				inventory.setText("库存充足");
			} else {
				inventory.setText("仅剩" + product.getProductNum() + "个");
			}

			// A limit of "-1" means no per-person limit, so the label is hidden.
			if ("-1".equals(product.getBuyLimit())) {
				buyLimit.setVisibility(View.GONE);
			} else {
				buyLimit.setVisibility(View.VISIBLE);
				buyLimit.setText("每人限购" + product.getBuyLimit() + "个");
			}
			
			muchPeople.setText("已售" + product.getSaleNumber() + "件");

			// "fail" means no time limit. Any other value is read as minutes left, e.g. 1500 gives
			// 1500/60/24 = 1 day, 25 % 24 = 1 hour, 1500 % 60 = 0 minutes. A null value counts as
			// 0.
			if ("fail".equals(product.getIssuedDays())) {
				muchDays.setText("不限时");
			} else {
				int issuedM = Integer.parseInt((product.getIssuedDays() == null) ? "0" : product.getIssuedDays());
				if (issuedM < 0) {
					muchDays.setText("已过期");
				} else {
					muchDays.setText("仅剩" + String.valueOf(issuedM / 60 / 24) + "天"
							+ String.valueOf(issuedM / 60 % 24) + "小时" + String.valueOf(issuedM % 60) + "分钟");
				}
				// With less than one minute left, including expired or null, buying is disabled:
				// greyed, with its click listener removed.
				if (issuedM < 1) {
					buyNowFlag = 0;
					buyNow.setEnabled(false);
					buyNow.setOnClickListener(null);
					buyNow.setBackgroundResource(R.drawable.shape_corner_grey_back);
				}
			}
			// Sold-out stock ("0") disables buying the same way.
			if ("0".equals(product.getProductNum())) {
				buyNowFlag = 0;
				buyNow.setEnabled(false);
				buyNow.setOnClickListener(null);
				buyNow.setBackgroundResource(R.drawable.shape_corner_grey_back);
			}

			specialname.setText(product.getTraderName());
			specialadd.setText(product.getTraderAdd());
			// Distance arrives in metres and is shown in km to one decimal, e.g. 2345 gives 2.345,
			// round(23.45) = 23, so 2.3.
			float fdis = Float.parseFloat(product.getDistance()) / 1000;
			float b = (float) Math.round(fdis * 10) / 10;
			specialdis.setText("距离" + b + "千米");
			note.setText(product.getProdNote());
			HashMap<String, String> shareHashMap = new HashMap<String, String>();
			shareHashMap.put("title", product.getProdName());
			shareHashMap.put("text", product.getProductIntro());
			
			List<String> list = product.getImageURLs();
			if (list != null && list.size() > 0) {
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				FinalBitMapHelper.getInstance(context).getFinalBitmap();
				int i = 0;
				// Rebuilds the dots and image list from scratch, so a reload does not add
				// duplicates. The first URL becomes the share image.
				pages.removeAllViews();
				imageList.clear();
				for(String url : list){
					imageList.add(url);
					MyImageView image = new MyImageView(context, R.layout.my_image);
					image.setBackground(R.drawable.white_point);
					pages.addView(image, i);
					if (i == 0) {
						shareHashMap.put("imageUrl", url);
					}
					i++;
				}

				// The first dot starts red to match the gallery's initial item.
				MyImageView image = (MyImageView) pages.getChildAt(0);
				if (image != null) {
					image.setBackground(R.drawable.red_point);
				}

				imageAdapter = new ProInfoImageAdapter(imageList, context);// 商品详情里面的图片
				images_ga.setAdapter(imageAdapter);
			}

			super.setShareHashMap(shareHashMap);
			// "1" means already collected, so the icon and tag are set to the state the collect
			// listener treats as "remove".
			if ("1".equals(product.getIfColl())) {
				context.titleBarCollectImageview.setImageResource(R.drawable.collection_image_default);
				context.titleBarCollectImageview.setTag(R.drawable.collection_image_default);
			} else {
				context.titleBarCollectImageview.setImageResource(R.drawable.collection_image);
				context.titleBarCollectImageview.setTag(R.drawable.collection_image);
			}
			super.hideProgress();
		} else if (msg.what == 13) {
			// After an add succeeds, the icon returns to the collected state, which re-enables
			// taps in the listener.
			context.titleBarCollectImageview.setImageResource(R.drawable.collection_image_default);
			context.titleBarCollectImageview.setTag(R.drawable.collection_image_default);
			MyToast.getToast(context, "收藏成功").show();
		} else if (msg.what == 14) {
			context.titleBarCollectImageview.setImageResource(R.drawable.collection_image);
			context.titleBarCollectImageview.setTag(R.drawable.collection_image);
			MyToast.getToast(context, "取消收藏成功").show();
		}
	}

	/**
	 * Runs on the Timer thread. While timeCondition is false it waits on its own monitor, which
	 * frees the lock so timeThread or onDestroy can set the flag and notify. An interrupt just
	 * loops back to re-check the flag. Once free, it asks the handler to select the next gallery
	 * position.
	 */
	public class ImageTimerTask extends TimerTask {
		public volatile boolean timeCondition = true;

		@Override
		public void run() {
			synchronized (this) {
				while (timeCondition == false) {
					try {
						Thread.sleep(100);
						wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// The next position is always the current one plus one; wrap-around to the image
				// index is handled by the modulo in onItemSelected.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
