/*
 * Shows the hot-sale goods list and lets the user add goods to a shopping cart stored in the
 * session as one string. Each resume reloads the list through a task whose reply, message 135,
 * rebuilds both the big-picture and small-picture list views. It also recounts the cart badge from
 * the session string. An add first sends a deliverability check, message 91; on status "1",
 * rushCat bumps that good's count in the cart string and an icon flies from the tapped view to the
 * cart button. The shared catMap, addGood and v fields carry the pending add from rushCatTask to
 * onTaskSuccess.
 */
package com.wellaza.android.bodl.activity.hotsale;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityCatActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoCat;
import com.wellaza.android.bodl.data.PromoInfo;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.task.HotSaleTask;
import com.wellaza.android.bodl.view.NelHotSaleBigThemeItemView;
import com.wellaza.android.bodl.view.NelHotSaleSmallThemeItemView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class NelHotSaleActivity extends BaseActivity {
	
	/** 购物车 */
	private ImageView catBtn;
	private TextView catNum;
	
	private LinearLayout listsView;
	private LinearLayout smallListsView;
	
	private LifeHandler lifeHandler;
	
	private NelHotSaleActivity context;
	
	private HotSaleTask hotSaleTask;
	
	private ImageView SBSwhitch;
	/** 是否显示小图模式 */
	private boolean showSamll = false;
	
	CommunityGoodsInfo addGood;
	GetIsSelfTask getIsSelfTask;
	public boolean canAdd = false;
	private View v;
	
	/**
	 * Parsed cart, keyed first by trader key and then by good id, with each count held as a
	 * decimal string; rushCat rebuilds it from the session on every call.
	 */
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();	
	
	private ViewGroup anim_mask_layout;// 动画层
	
	/**
	 * Screen width in pixels, read once in onCreate and passed to the big-picture list view.
	 */
	int width = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_hotsale_activity);
		
		lifeHandler = new LifeHandler(this);
		context = this;
		// Both tasks post their results through lifeHandler, and onTaskSuccess tells them apart by
		// message code.
		hotSaleTask = new HotSaleTask(lifeHandler, context);
		
		getIsSelfTask = new GetIsSelfTask(lifeHandler, context);
		
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		
		initTitle();
		initView();
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		catBtn = (ImageView) findViewById(R.id.nel_root_cart_iv);
		// Opens the cart screen with "rootJumpTo" set to "0" in the extras.
		catBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class, b);
			}
		});
		catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		
		smallListsView = (LinearLayout) findViewById(R.id.small_pro_list_view);
		smallListsView.setVisibility(View.GONE);
		
		listsView = (LinearLayout) findViewById(R.id.big_pro_list_view);
		listsView.setVisibility(View.VISIBLE);

		SBSwhitch = (ImageView) findViewById(R.id.prom_go_big_icon);
		
		SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
		
		// Swaps which of the two list containers is visible and shows the icon for the other mode;
		// showSamll records which one is on screen.
		SBSwhitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(showSamll){
					smallListsView.setVisibility(View.GONE);
					listsView.setVisibility(View.VISIBLE);
					showSamll = false;
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
				}else if(!showSamll){
					smallListsView.setVisibility(View.VISIBLE);
					listsView.setVisibility(View.GONE);
					showSamll = true;
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_change_icon));
				}
			}
		});
		
	}
	
	private void initTitle() {
		((TextView)findViewById(R.id.nel_common_title_text)).setText("热卖榜单");
		ImageView help_title_back = (ImageView)findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list and the badge reload on every resume, so changes made on the cart screen show
		// up after returning.
		runTask();		
		refreshCart();
	}

	/**
	 * Requests the hot-sale goods for the session's point id; the reply arrives in onTaskSuccess
	 * as message 135, which hides the progress shown here.
	 */
	private void runTask(){
		super.showProgress();
		hotSaleTask.setMothed("communityMall/getGoodsListForHot");
		hotSaleTask.setRSA(false);
		hotSaleTask.setSign(true);
		hotSaleTask.setHasSession(false);
		hotSaleTask.setResultRSA(false);
		hotSaleTask.setMessageWhat(135);
		hotSaleTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(hotSaleTask);
	}
	
	@SuppressLint("UseValueOf")
	public void rushCat(CommunityGoodsInfo info){
		catMap.clear();
		String catStr = session.getMallCat("mallCat");
		
		if(!"".equals(catStr) && catStr != null){
			String[] traderdata = catStr.split(",");
			for (int i = 0; i < traderdata.length; i++) {
				HashMap<String, String> goodMap = new HashMap<String, String>();
				String triderId = traderdata[i].split("@")[0];
				String goodString = traderdata[i].split("@")[1];
				String[] goods = goodString.split("#");
				for (int j = 0; j < goods.length; j++) {
					String goodId = goods[j].split("=")[0];
					String goodName = goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
		}
		
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		// The three branches increment an existing good, add a new good at 1 under a known trader,
		// or add a new trader holding only this good at 1.
		if(catMap.containsKey(triderId)){
			HashMap<String, String> goodsMap = catMap.get(triderId);
			
			//同一个商家下同一个商品，加1
			if(goodsMap.containsKey(goodId)){
				String vel = goodsMap.get(goodId);
				int velNum = Integer.parseInt(vel);
				velNum = velNum + 1;
				String velNow = velNum + "";
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			}else{
			//同一个商家下另一个商品，添加
				goodsMap.put(goodId, 1 + "");
				catMap.put(triderId, goodsMap);
			}
		}else{
		//新商家新商品，添加
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, 1 + "");
			catMap.put(triderId, goodsMap);
		}
		
		// Re-serializes the whole map and sums every count on the way. Because HashMap iteration
		// order is used, traders and goods may be written in a different order than they were
		// read.
		String catForSession = "";
		Iterator<String> traderIter = catMap.keySet().iterator();
		
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			
			String catgoodsStrForSession = "";
			
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
				
				catgoodsStrForSession = catgoodsStrForSession+goodskey+"="+goodVal+"#";
			}
			catForSession = catForSession+traderkey+"@"+catgoodsStrForSession+",";
		}
		
		session.setMallCat("mallCat", catForSession);
		catNum.setText(num+"");
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		// Both list containers are cleared and refilled with the same single-category PromoInfo,
		// so switching modes needs no reload. A null list leaves the old views in place.
		if(msg.what == 135){
			
			ArrayList<CommunityGoodsInfo> list = msg.getData().getParcelableArrayList("data");
			
			if(list != null){
				PromoInfo promoInfo = new PromoInfo();
				PromoCat promoCat = new PromoCat();
				promoCat.setList(list);
				promoInfo.setList(Collections.singletonList(promoCat));
				
				smallListsView.removeAllViews();
				NelHotSaleSmallThemeItemView itemSmall = new NelHotSaleSmallThemeItemView(context, promoInfo);
				smallListsView.addView(itemSmall);
				
				listsView.removeAllViews();
				NelHotSaleBigThemeItemView itemList = new NelHotSaleBigThemeItemView(context, promoInfo, width);
				listsView.addView(itemList);
				
			}
			
			super.hideProgress();
		}else if (msg.what == 91) {
			
			String status = msg.getData().getString("data");
			if("1".equals(status)){
				canAdd = true;
				rushCat(addGood);
				Anim(v);
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			}else if("0".equals(status)){
				MyToast.getToast(context, "该商品暂不能配送到您选择的小区！").show();
				canAdd = false;
			}else if("2".equals(status)){
				MyToast.getToast(context, "该商品已售罄").show();
				canAdd = false;
			}
			super.hideProgress();
		}
	}
	
	/**
	 * Expects the tapped view's tag to be a CommunityGoodsInfo. Stores the good and the view so
	 * the message 91 handler can finish the add, then returns canAdd as it stands when this call
	 * returns.
	 */
	public boolean rushCatTask(View view){
		addGood = (CommunityGoodsInfo) view.getTag();
		v = view;
		isSelf(addGood);
		return canAdd;
	}
	
	/**
	 * Asks the server whether this good from this trader can be delivered to the session's point
	 * id; the result comes back as message 91.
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
		getIsSelfTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getIsSelfTask);
	}
	
	/**
	 * Builds a flying icon showing the good's image, or an empty image when none is set, and
	 * starts it from the tapped view's window position.
	 */
	public void Anim(View v){
		CommunityGoodsInfo item = (CommunityGoodsInfo)v.getTag();
		
		int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        start_location[0] += 0;
        start_location[1] += 0;
        
        MyCatIcon buyImg = new MyCatIcon(context);
        if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
        	buyImg.setImage(item.getGoodsImage());
        } else {
        	buyImg.setImage("");
        }
        
        context.setAnim(buyImg, start_location);
	}
	
	/**
	 * Moves the icon from start_location to the cart button's window position. For example, a
	 * start of (100, 900) and a cart at (600, 80) give deltas of 500 and -820. X moves linearly
	 * while Y accelerates, which bends the path, and alpha fades from 1 to 0 over 800 ms.
	 */
	public void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        // Each call builds a new overlay, so the icon is positioned in window coordinates above
        // all content.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        catBtn.getLocationInWindow(end_location);

        int endX = end_location[0] - start_location[0];
        int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationY.setFillAfter(true);
        
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        
        Animation alphaAnimation = new AlphaAnimation(1,0);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.addAnimation(alphaAnimation);
        set.setDuration(800);
        view.startAnimation(set);
        
        // Once the flight ends the icon is hidden and the cart button plays the shake animation as
        // the landing cue.
        set.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				v.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				v.setVisibility(View.GONE);
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				catBtn.startAnimation(shake);
			}
		});
    }

	/**
	 * Adds a full-screen, transparent LinearLayout to the window's decor view, so margins on a
	 * child map straight to window coordinates.
	 */
	private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) NelHotSaleActivity.this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
	
	/**
	 * Sets the view's top-left corner to the given window position using margins, and returns the
	 * same view.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
            int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }
	
	@SuppressLint("UseValueOf")
	public void refreshCart(){
		
		String catString = session.getMallCat("mallCat");
		HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String, String>>();
		mCatMap.clear();
		
		if(!"".equals(catString) && catString != null){
			try{
				String[] traderdata = catString.split(",");
				for (int i = 0; i < traderdata.length; i++) {
					HashMap<String, String> goodMap = new HashMap<String, String>();
					String triderId = traderdata[i].split("@")[0];
					String goodString = traderdata[i].split("@")[1];
					String[] goods = goodString.split("#");
					for (int j = 0; j < goods.length; j++) {
						String goodId = goods[j].split("=")[0];
						String goodName = goods[j].split("=")[1];
						goodMap.put(goodId, goodName);
					}
					mCatMap.put(triderId, goodMap);
				}
			}catch (Exception e) {
				session.setMallCat("mallCat", "");
			}
		}
		
		// The badge is the total of all counts across every trader, not the number of distinct
		// goods.
		Iterator<String> traderIter = mCatMap.keySet().iterator();
		int num = 0;
		while (traderIter.hasNext()) {
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = mCatMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			while (goodsIter.hasNext()) {
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				num += Integer.parseInt(goodVal);
			}
		}
		
		catNum.setText(num+"");
	}
}
