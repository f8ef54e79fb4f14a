/*
 * Shows one promotion's banner, title, category tabs and paged goods, and lets the user add goods
 * to a cart kept as a string in the session. onResume resets paging and starts two server tasks,
 * whose results come back to onTaskSuccess under message codes 109 (promotion info, which builds
 * the category views), 143 (one page of goods) and 91 (a check run before adding to the cart).
 * Category clicks and the scroll-to-bottom touch handler run the goods task again, and the shared
 * fields catId, page, reFreshFlag and loadingMore decide whether a result replaces the lists or is
 * added to them. A successful check makes rushCat rewrite the session cart and Anim fly an icon to
 * the cart button.
 */
package com.wellaza.android.bodl.activity.community;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoCat;
import com.wellaza.android.bodl.data.PromoInfoNew;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.task.HotSaleTask;
import com.wellaza.android.bodl.task.NelGetGoodsListForPromCatTask;
import com.wellaza.android.bodl.task.NelGetPromoInfoTask;
import com.wellaza.android.bodl.view.NelPromoCatGoodsListView;
import com.wellaza.android.bodl.view.NelPromoCatGoodsView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <h1>主题活动</h1>
 */
public class NelSubjectPromActivity extends BaseActivity {

	/**
	 * Alias of this activity, passed to tasks, views, toasts and the animation code.
	 */
	private NelSubjectPromActivity context = this;
	/**
	 * The two task instances are built once in onCreate and configured again before every
	 * submission.
	 */
	private NelGetPromoInfoTask nelGetPromoInfoTask;
	private NelGetGoodsListForPromCatTask nelGetGoodsListForPromCatTask;

	/**
	 * Checks whether a goods item can be added for the user's point; its result arrives under code
	 * 91.
	 */
	GetIsSelfTask getIsSelfTask;

	private HotSaleTask hotSaleTask;

	/**
	 * Handler shared by every task, through which results reach this activity.
	 */
	private LifeHandler lifeHandler;
	/**
	 * Read from the launching intent's "promId" extra and sent with every promotion, goods and
	 * availability request.
	 */
	private String promId;
	/**
	 * Two containers hold the same goods in two layouts; the SBSwhitch toggle shows one and hides
	 * the other.
	 */
	private LinearLayout nel_subject_goods_list_ll;
	private LinearLayout nel_subject_goods_listview_ll;
	private ScrollView nel_subject_sv;

	/**
	 * Categories from the last promotion result; parsePromCat puts a "全部" entry with an empty id
	 * at index 0.
	 */
	private ArrayList<PromoCat> promCatList;

	/**
	 * Category sent as catId; it starts empty, the same id parsePromCat gives the "全部" entry, and
	 * a category click replaces it.
	 */
	private String catId = "";
	/**
	 * Zero-based page sent as pageNum; onResume and category clicks reset it to 0,
	 * refreshList(true) increments it.
	 */
	private int page = 0;

	/**
	 * True while a next-page request is outstanding, so repeated bottom touches don't advance page
	 * again; cleared when a 143 result arrives.
	 */
	private boolean loadingMore = false;

	private HashMap<String, View> catViewMap = new HashMap<String, View>();

	/**
	 * True makes the next goods result replace both lists; false appends it. Only refreshList sets
	 * it false.
	 */
	private boolean reFreshFlag = true;
	private TextView catNum;
	private ImageView catBtn;
	private ImageView SBSwhitch;
	/**
	 * Goods item waiting for its availability result; set by rushCatTask and read when code 91
	 * returns.
	 */
	CommunityGoodsInfo addGood;
	
	//加入购物车成功状态
	private boolean canAdd = false;
	//购物车数据
	HashMap<String, HashMap<String, String>> catMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * View that was tapped to add a goods item; its window position is the start point of the
	 * fly-to-cart animation.
	 */
	private View goodsView;
	/**
	 * 用于所有动画执行的父容器
	 */
	private ViewGroup anim_mask_layout;//动画层;
	
	/**
	 * Builds the tasks once with the shared handler and reads promId; data loading is left to
	 * onResume so it also runs on every return to this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_subobject_prom_activity);

		lifeHandler = new LifeHandler(context);
		nelGetPromoInfoTask = new NelGetPromoInfoTask(lifeHandler, context);
		nelGetGoodsListForPromCatTask = new NelGetGoodsListForPromCatTask(
				lifeHandler, context);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, context);
		promId = getIntent().getStringExtra("promId");

		initTitle();
		initView();
	}

	private void initView() {
		nel_subject_goods_list_ll = (LinearLayout) findViewById(R.id.nel_subject_goods_list_ll);
		nel_subject_goods_listview_ll = (LinearLayout) findViewById(R.id.nel_subject_goods_listview_ll);
		nel_subject_sv = (ScrollView) findViewById(R.id.nel_subject_sv);
		// The scroll view's touch listener detects reaching the bottom and requests the next page.
		nel_subject_sv.setOnTouchListener(new TouchListenerImpl());
		
		catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		catBtn = (ImageView) findViewById(R.id.nel_root_cart_iv);
		// Opens the cart screen with rootJumpTo "0".
		catBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class, b);
			}
		});
		SBSwhitch = (ImageView) findViewById(R.id.prom_go_big_icon);
		SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
		// The button's tag holds the toggle state: null means the first layout is showing, so a
		// tap switches to the second and stores "1"; a tap with "1" switches back and clears it.
		SBSwhitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				String flagStr = (String) view.getTag(); 
				if(null == flagStr){
					nel_subject_goods_list_ll.setVisibility(View.GONE);
					nel_subject_goods_listview_ll.setVisibility(View.VISIBLE);
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_change_icon));
					view.setTag("1");
				}else{
					nel_subject_goods_list_ll.setVisibility(View.VISIBLE);
					nel_subject_goods_listview_ll.setVisibility(View.GONE);
					SBSwhitch.setImageDrawable(getResources().getDrawable(R.drawable.nel_big_small_change_icon));
					view.setTag(null);
				}
				
			}
		});

	}

	/**
	 * Wires the back arrow to close the activity.
	 */
	private void initTitle() {
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NelSubjectPromActivity.this.finish();
			}
		});
	}

	/**
	 * The data and the cart badge reload on every resume, from the first page of goods, so
	 * returning from the cart screen shows current counts.
	 */
	@Override
	protected void onResume() {
		super.setTitle("主题活动");
		super.onResume();
		
		// Resetting before the goods request makes its result replace the lists; catId is not
		// reset, so the last chosen category is reloaded.
		reFreshFlag = true;
		page = 0;
		refreshCart();
		runTask();
		runPromoCatGoodsTask();
	}

	/**
	 * getPromoInfo
	 */
	private void runTask() {
		// 访问接口 获取数据
		super.showProgress();
		// Message code 109 routes this result to the promotion-info branch of onTaskSuccess.
		nelGetPromoInfoTask.setMothed("communityMall/getPromoInfo");
		nelGetPromoInfoTask.setRSA(false);
		nelGetPromoInfoTask.setSign(true);
		nelGetPromoInfoTask.setHasSession(false);
		nelGetPromoInfoTask.setResultRSA(false);
		nelGetPromoInfoTask.setMessageWhat(109);
		nelGetPromoInfoTask.addParam("promId", promId);
		TaskManager.getInstance().addTask(nelGetPromoInfoTask);
	}

	/**
	 * getGoodsListForPromCat
	 */
	private void runPromoCatGoodsTask() {
		// 访问接口 获取数据
		super.showProgress();
		// Requests pages of 10 goods for the current promId, catId and page; the result arrives
		// under code 143.
		nelGetGoodsListForPromCatTask
				.setMothed("communityMall/getGoodsListForPromCat");
		nelGetGoodsListForPromCatTask.setRSA(false);
		nelGetGoodsListForPromCatTask.setSign(true);
		nelGetGoodsListForPromCatTask.setHasSession(false);
		nelGetGoodsListForPromCatTask.setResultRSA(false);
		nelGetGoodsListForPromCatTask
				.setMessageWhat(143);
		nelGetGoodsListForPromCatTask.addParam("promId", promId);
		nelGetGoodsListForPromCatTask.addParam("catId", catId);
		nelGetGoodsListForPromCatTask.addParam("pageSize", "10");
		nelGetGoodsListForPromCatTask.addParam("pageNum",
				Integer.toString(page));
		TaskManager.getInstance().addTask(nelGetGoodsListForPromCatTask);
	}

	/**
	 * Dispatches on msg.what: 109 fills the header and categories, 143 shows a page of goods, 91
	 * handles the add-to-cart check. Each of the latter two hides the progress indicator itself.
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		// handle task finished.
		if (msg.what == 109) {
			PromoInfoNew promoInfoNew = msg.getData().getParcelable("data");

			ImageView nel_subject_promo_iv = (ImageView) findViewById(R.id.nel_subject_promo_iv);
			FinalBitMapHelper.getInstance(context).getFinalBitmap()
					.display(nel_subject_promo_iv, promoInfoNew.getProm_pic());
			nel_subject_promo_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			setTextView(promoInfoNew.getProm_title(), R.id.nel_common_title_text);

			List<PromoCat> list = promoInfoNew.getList();
			// A new list is built on each result so the "全部" entry that parsePromCat prepends is
			// not added again on every resume.
			promCatList = new ArrayList<PromoCat>();
			if (list != null && list.size() > 0) {
				promCatList.addAll(list);
			}
			parsePromCat();
		}

		if (msg.what == 143) {
			ArrayList<CommunityGoodsInfo> list = msg.getData().getParcelableArrayList("data");
			
			// Any arrived goods page ends the pending next-page load, whether or not it holds
			// goods.
			if (loadingMore)
				loadingMore = false;

			// An empty next page keeps the goods already shown and only reports that no more goods
			// exist. An empty fresh load (another category) clears them.
			if (list.size() == 0) {
				MyToast.getToast(context, "没有更多商品了").show();
				if (reFreshFlag && nel_subject_goods_list_ll != null) {
					nel_subject_goods_list_ll.removeAllViews();
					nel_subject_goods_listview_ll.removeAllViews();
				}
				super.hideProgress();
				return;
			}

			// The containers are looked up again before goods views are added.
			nel_subject_goods_list_ll = (LinearLayout) findViewById(R.id.nel_subject_goods_list_ll);
			nel_subject_goods_listview_ll = (LinearLayout) findViewById(R.id.nel_subject_goods_listview_ll);
			
			// Both views are built from the same page, so the two layouts show the same goods.
			NelPromoCatGoodsView npcv = new NelPromoCatGoodsView(context, list, promId);
			
			NelPromoCatGoodsListView npglv = new NelPromoCatGoodsListView(context, list, promId);
			
			// A fresh load (resume or category change) clears old goods first; a next-page load
			// keeps them and appends.
			if (reFreshFlag) {
				nel_subject_goods_listview_ll.removeAllViews();
				nel_subject_goods_list_ll.removeAllViews();
			}
			nel_subject_goods_list_ll.addView(npcv.getView());
			nel_subject_goods_listview_ll.addView(npglv.getView());
			
			super.hideProgress();
			
		}else if(msg.what == 91){
			String status = msg.getData().getString("data");
			
			if("1".endsWith(status)){
				canAdd = true;
				rushCat(addGood);
				Anim(goodsView);
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			}else if("0".endsWith(status)){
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
	 * 添加购物车
	 * @param info
	 */
	public void rushCat(CommunityGoodsInfo info){
		// Clearing first makes the map reflect only the session string, not an earlier call.
		catMap.clear();
		HashMap<String, String> goodMap;
		String catStr = session.getMallCat("mallCat");
		// A null or empty session value is treated as an empty cart.
		if(!"".equals(catStr) && null != catStr){
			String[] traderdata = catStr.split(",");
			for(int i = 0;i<traderdata.length;i++){
				//初始化
				goodMap = new HashMap<String, String>();
				// Each comma-separated segment has the form "trader@goods", and each "#"-separated
				// goods entry has the form "goodsId=count".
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
		// Cart entries are grouped under the goods' trader name.
		String triderId = info.getTraderName();
		String goodId = info.getGoodsId();
		if(catMap.containsKey(triderId)){
			HashMap<String, String> goodsMap = catMap.get(triderId);
			if(goodsMap.containsKey(goodId)){
				String vel = goodsMap.get(goodId);
				// Counts are stored as decimal strings, so they are parsed, incremented and stored
				// back as text.
				int velNum = Integer.parseInt(vel);
				int velNumNow = 1 + velNum;
				String velNow = String.valueOf(velNumNow);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			}else{
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		}else{
			HashMap<String, String> goodsMap = new HashMap<String, String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		
		// Every goods entry is written with a trailing "#" and every trader segment with a
		// trailing ","; String.split drops the trailing empty pieces when the string is parsed
		// again.
		String catForSession = "";
		int num = 0;
		Iterator<String> traderIter = catMap.keySet().iterator(); 
		while(traderIter.hasNext()){
			String traderkey = traderIter.next();
			HashMap<String, String> goodsval = catMap.get(traderkey);
			Iterator<String> goodsIter = goodsval.keySet().iterator();
			String catgoodsStrForSession = "";
			while(goodsIter.hasNext()){
				String goodskey = goodsIter.next();
				String goodVal = goodsval.get(goodskey);
				// The badge shows the sum of all units across traders, not the number of distinct
				// goods.
				num += Integer.parseInt(goodVal);
				catgoodsStrForSession = catgoodsStrForSession + goodskey+"="+goodVal+"#";
			}
			catForSession = catForSession +traderkey+"@"+catgoodsStrForSession+",";
		}
		
		session.setMallCat("mallCat", catForSession);
		catNum.setText(String.valueOf(num));
	}

	/**
	 * 显示分类
	 */
	private void parsePromCat() {
		if (promCatList.size() > 0) {
			PromoCat pc = new PromoCat();
			pc.setCat_id("");
			pc.setCat_name("全部");
			pc.setList(new ArrayList<CommunityGoodsInfo>());
			promCatList.add(0, pc);

			final LinearLayout nel_subobject_promo_catdis_ll = (LinearLayout) findViewById(R.id.nel_subobject_promo_catdis_ll);

			nel_subobject_promo_catdis_ll.removeAllViews();
			// The top strip shows at most the first four categories (indexes 0 to 3), and only the
			// first has its indicator visible. These views get no click listener.
			for (int i = 0; i < promCatList.size() && i <= 3; i++) {
				PromoCat cat = promCatList.get(i);
				View view = LayoutInflater.from(context).inflate(
						R.layout.nel_subobject_cat_item, null);
				TextView nel_subobect_cat_name_tv = (TextView) view
						.findViewById(R.id.nel_subobect_cat_name_tv);
				nel_subobect_cat_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
				nel_subobect_cat_name_tv.setText(cat.getCat_name());
				nel_subobect_cat_name_tv.setTag(cat);

				ImageView nel_subobect_cat_name_iv = (ImageView) view.findViewById(R.id.nel_subobject_cat_name_iv);
				if(i == 0){
					nel_subobect_cat_name_iv.setVisibility(View.VISIBLE);
				}else{
					nel_subobect_cat_name_iv.setVisibility(View.GONE);
				}
				nel_subobject_promo_catdis_ll.addView(view);
			}

			// 所有类别显隐部分
			final RelativeLayout nel_subobject_cat_rl = (RelativeLayout) findViewById(R.id.nel_subobject_cat_rl);
			final LinearLayout nel_subobject_cat_list_ll = (LinearLayout)findViewById(R.id.nel_subobject_cat_list_ll);

			LinearLayout linear = null;
			nel_subobject_cat_list_ll.removeAllViews();
			
			// Groups categories into rows of four: a new row starts at each index divisible by 4
			// and is added to the panel at once, then filled. With 6 categories, rows start at 0
			// and 4, holding 0–3 and 4–5.
			for (int i = 0; i < promCatList.size(); i++) {
				if(i%4 == 0){
					linear = new LinearLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							(int)getResources().getDimension(R.dimen.dp_45));
					params.gravity = Gravity.CENTER_VERTICAL;
					linear.setOrientation(LinearLayout.HORIZONTAL);
					linear.setLayoutParams(params);
				}
				
				final PromoCat cat = promCatList.get(i);
				View view = LayoutInflater.from(context).inflate(
						R.layout.nel_subobject_cat_item, null);
				TextView nel_subobect_cat_name_tv = (TextView) view
						.findViewById(R.id.nel_subobect_cat_name_tv);
				nel_subobect_cat_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
				nel_subobect_cat_name_tv.setText(cat.getCat_name());
				nel_subobect_cat_name_tv.setTag(cat);
				((ImageView) view.findViewById(R.id.nel_subobject_cat_name_iv)).setVisibility(View.GONE);

				// A tap replaces the top strip with one red item carrying the chosen name and its
				// indicator, closes the panel, and reloads goods from page 0 for that category.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						nel_subobject_promo_catdis_ll.removeAllViews();

						TextView choose_item_tv = (TextView) view
								.findViewById(R.id.nel_subobect_cat_name_tv);
						View display_view = LayoutInflater.from(context)
								.inflate(R.layout.nel_subobject_cat_item, null);
						TextView display_view_tv = (TextView) display_view
								.findViewById(R.id.nel_subobect_cat_name_tv);
						display_view_tv.setTextColor(getResources().getColor(R.color.nel_red_e35a52));
						display_view_tv.setText(choose_item_tv.getText());
						
						ImageView nel_subobect_cat_name_iv = (ImageView) display_view.findViewById(R.id.nel_subobject_cat_name_iv);
						nel_subobect_cat_name_iv.setVisibility(View.VISIBLE);

						nel_subobject_promo_catdis_ll.addView(display_view);

						// Clearing the toggle tag keeps it in step with the now hidden panel, so
						// the next tap on the header opens it.
						nel_subobject_cat_rl.setTag(null);
						nel_subobject_cat_list_ll.setVisibility(View.GONE);

						reFreshFlag = true;
						page = 0;
						// The category id comes from the PromoCat stored as the tapped item's
						// TextView tag.
						catId = ((PromoCat) choose_item_tv.getTag()).getCat_id();
						runPromoCatGoodsTask();
					}
				});
				linear.addView(view);
				if(i%4 == 0)
					nel_subobject_cat_list_ll.addView(linear);

			}

			// The header's tag holds the panel state: null opens it and stores "1", "1" closes it
			// and clears the tag.
			nel_subobject_cat_rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					String flag = (String) view.getTag();
					if (flag == null) {
						nel_subobject_cat_list_ll.setVisibility(View.VISIBLE);
						view.setTag("1");
					} else {
						nel_subobject_cat_list_ll.setVisibility(View.GONE);
						view.setTag(null);
					}

				}
			});
		}
	}

	/**
	 * 此方法用于刷新列表展示
	 * 
	 * @param more
	 *            是否加载更多
	 */
	private void refreshList(boolean more) {
		// Sets reFreshFlag false in both branches, so the result is appended rather than replacing
		// the lists. Nothing is requested while isTaskRunning reports a task. Example: page 0 is
		// shown; reaching the bottom requests page 1 and blocks further increments until it
		// arrives.
		reFreshFlag = false;
		if (!isTaskRunning()) {
			if (more) {
				if (!loadingMore) {
					page++;
					runPromoCatGoodsTask();
					loadingMore = true;
				}
			} else {
				super.showProgress();
				page = 0;
				runPromoCatGoodsTask();

			}
		}
	}

	/**
	 * Sets the text of the TextView with the given id.
	 */
	private void setTextView(String display, int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setText(display);
	}

	/**
	 * 加入购物车
	 * 
	 * @param view
	 */
	public boolean rushCatTask(View view) {
		// The tapped view's tag must be a CommunityGoodsInfo; it and the view are kept so the
		// code-91 handler can update the cart and animate. Always returns true.
		addGood = (CommunityGoodsInfo) view.getTag();
		goodsView = view;
		isSelf(addGood);
		return true;
	}
	/**
	 * Asks the server whether the goods can be added, sending goods id, trader id and the
	 * session's point id; the answer arrives under code 91.
	 */
	public void isSelf(CommunityGoodsInfo info) {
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
	
	// 播放动画
	public void Anim(View v) {
		// Starts the icon at the tapped view's window position and shows the goods image, or an
		// empty image path when the goods have none.
		CommunityGoodsInfo item = (CommunityGoodsInfo)v.getTag();
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		v.getLocationInWindow(start_location);
		start_location[0] = start_location[0] ;
		start_location[1] = start_location[1] ;
		MyCatIcon buyImg = new MyCatIcon(context);// buyImg是动画的图片
		if(null != item.getGoodsImage() && !"".equals(item.getGoodsImage())){
			buyImg.setImage(item.getGoodsImage());
		}else{
			buyImg.setImage("");
		}
		
		context.setAnim(buyImg, start_location);// 开始执行动画
	}
	
	// 动画
	public void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		// A new overlay layer is added to the window's decor view on each call.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
		start_location);
		int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		catBtn.getLocationInWindow(end_location);
		int endX = end_location[0] - start_location[0] ;// 小球最终的位置
		int endY = end_location[1] - start_location[1];
		
		// 计算位移
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		// Linear X with accelerating Y makes the icon fall along a curve rather than a straight
		// line.
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复次数
		translateAnimationY.setFillAfter(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f,
				0.5f);
		scaleAnimation.setRepeatCount(0);// 动画重复次数
		scaleAnimation.setFillAfter(true);

		Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		AnimationSet set = new AnimationSet(false);
		// The set is not kept after it ends; the end listener hides the icon instead.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.addAnimation(alphaAnimation);
		set.setDuration(800);// 动画时间

		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the flight ends the icon is hidden and the cart button plays the shake
				// animation.
				v.setVisibility(View.GONE);
				// 抖动
				Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
				catBtn.startAnimation(shake);
			}
		});

	}
	/**
	 * 创建动画层
	 * @return ViewGroup
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is a full-size transparent LinearLayout added to the decor view, so its
		// children are drawn above the activity's content.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}
	/**
	 * 将小球添加到动画层
	 * @param vg 动画层
	 * @param view 小球
	 * @param location 小球的坐标
	 * @return View
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location){
		// Window coordinates become left and top margins, placing the icon at the tapped view's
		// position inside the full-window overlay.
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
	
	//刷新购物车
	public void refreshCart(){
		// Counts all units in the session cart and shows the sum on the badge; a null or empty
		// value shows 0.
		String catString = session.getMallCat("mallCat");
		HashMap<String, HashMap<String, String>> mCatMap = new HashMap<String, HashMap<String, String>>();
		// 缓存数据清除
		mCatMap.clear();
		if (!"".equals(catString) && null != catString) {
		    try {
		    	String[] traderdata = catString.split(",");
		    	for (int i = 0; i < traderdata.length; i++) {
		    		// 初始化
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
		    } catch (Exception e) {
		        session.setMallCat("mallCat", "");
		    }
		}
		int num = 0;
		Iterator<String> traderIter = mCatMap.keySet().iterator();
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
		catNum.setText(String.valueOf(num));
	}
	
	/**
	 * On every move event, checks whether the scroll view is at its bottom and then asks for the
	 * next page. Example: content 3000 px, view 1200 px, scrollY 1800 px meets the bottom test.
	 */
	private class TouchListenerImpl implements View.OnTouchListener {
          @Override
          public boolean onTouch(View view, MotionEvent motionEvent) {
               switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                         //获取滚动的位置
                         int scrollY = view.getScrollY();
                         //view的高度
                         int height = view.getHeight();
                         //scrollview中布局的高度
                         int scrollViewMeasuredHeight = nel_subject_sv.getChildAt(0).getMeasuredHeight();
                         // At the top it only logs.
                         if(scrollY == 0){
                              System.out.println("滑动到了顶端 view.getScrollY()="+scrollY);
                              break;
                         }
                         // The toast shows on each qualifying move, while refreshList's
                         // loadingMore check keeps it to one page request.
                         if((scrollY + height) == scrollViewMeasuredHeight){
                              System.out.println("滑动到了底部 scrollY="+scrollY);
                              System.out.println("滑动到了底部 height="+height);
                              System.out.println("滑动到了底部 scrollViewMeasuredHeight="+scrollViewMeasuredHeight);
                              MyToast.getToast(context,  "正在加载更多,请稍后").show();
							refreshList(true);
                         }
                         break;
                    default:
                         break;
               }
               // Returning false leaves the event to the ScrollView, so scrolling still works.
               return false;
          }
     }
	
}
