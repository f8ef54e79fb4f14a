/*
 * Shows a list of nearby stores for the user's point. Each resume sends a signed request carrying
 * the session's point id, and the task reports back through the LifeHandler with message code 144.
 * onTaskSuccess rebuilds the list from the parcelable "data" list, one inflated row per store with
 * its logo, its name and up to four module images. Tapping a row opens MallStoreActivity with the
 * store's traderId. Tapping a module image passes its link string to linkRule, which picks a
 * target screen by the link's prefix and copies the ids after the "@" into the extras.
 */
package com.wellaza.android.bodl.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.activity.community.NelSubjectPromActivity;
import com.wellaza.android.bodl.activity.trader.TraderInfoDescActivity;
import com.wellaza.android.bodl.data.Module;
import com.wellaza.android.bodl.data.Trader4Index;
import com.wellaza.android.bodl.task.NelWellAroundStoreTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class NelWellAroundStoreActivity extends BaseActivity{
	/**
	 * Holds this activity so the anonymous listeners and helpers can use it as their Context.
	 */
	private NelWellAroundStoreActivity context = this;
	private NelWellAroundStoreTask nelWellAroundStoreTask;
	private LifeHandler lifeHandler;
	private LinearLayout nel_wellstore_trader_ll;
	private LayoutInflater inflater;
	/**
	 * Screen width in pixels, read once in onCreate and passed to ImageHelper.imageSquare for each
	 * module image; it stays 0 until then.
	 */
	private int winWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_well_around_store_activity);
		// The handler and task are built once here; each onResume call of runTask reconfigures and
		// re-queues this same task instance.
		lifeHandler = new LifeHandler(context);
		nelWellAroundStoreTask = new NelWellAroundStoreTask(lifeHandler, context);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		winWidth = metric.widthPixels; // 屏幕宽度（像素）
		inflater = LayoutInflater.from(context);
		initTitle();
		initView();
	}
	
	private void initView() {
		nel_wellstore_trader_ll = (LinearLayout)findViewById(R.id.nel_wellstore_trader_ll);
	}

	private void initTitle(){
		//装修标题
		TextView menuTitle = (TextView) findViewById(R.id.nel_common_title_text);
		menuTitle.setText("优选周边店");
		
		ImageView help_title_back = (ImageView) findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.finish();
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list when the user comes back from a store or
		// goods page.
		runTask();
	}
	private void runTask() {
		super.showProgress();
		nelWellAroundStoreTask.setMothed("communityMall/getNiceTraderModule");
		nelWellAroundStoreTask.setRSA(false);
		nelWellAroundStoreTask.setSign(true);
		nelWellAroundStoreTask.setHasSession(false);
		nelWellAroundStoreTask.setResultRSA(false);
		// onTaskSuccess matches this code to tell this reply apart from others delivered to the
		// same activity.
		nelWellAroundStoreTask.setMessageWhat(144);
		nelWellAroundStoreTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(nelWellAroundStoreTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 144) {
			// 为控件设置值
			ArrayList<Trader4Index> arraylist = msg.getData().getParcelableArrayList("data");
			// A null or empty list leaves the rows already shown in place, because removeAllViews
			// runs only when there is something to add.
			if(arraylist != null && arraylist.size() > 0){
				nel_wellstore_trader_ll.removeAllViews();
				for(int i = 0; i < arraylist.size(); i ++){
					// Declared final so the row click listener can capture this store and read its
					// traderId at click time.
					final Trader4Index wellStore = arraylist.get(i);
					// Inflated with a null parent, so the layout attributes on the row's root are
					// not applied when addView attaches it.
					LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.nel_well_store_layout, null);
					ImageView nel_well_store_trader_iv = (ImageView)linear.findViewById(R.id.nel_well_store_trader_iv);
					FinalBitMapHelper.getInstance(context).getFinalBitmap().display(nel_well_store_trader_iv, wellStore.getMallLogo());
					TextView nel_well_store_trader_tv = (TextView)linear.findViewById(R.id.nel_well_store_trader_tv);
					nel_well_store_trader_tv.setText(wellStore.getTraderName());
					RelativeLayout nel_well_store_rl = (RelativeLayout)linear.findViewById(R.id.nel_well_store_rl);
					nel_well_store_rl.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							String traderId = wellStore.getTraderId();
							Intent intent = new Intent(context, MallStoreActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("traderId", traderId);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					List<Module> moduleList = wellStore.getModules();
					// Slots are matched by index: slot j uses linearIds[j] for its container and
					// imageIds[j] for its image, so both arrays must keep the same length and
					// order.
					int[] linearIds = {R.id.nel_well_store_good_01_ll,R.id.nel_well_store_good_02_ll,R.id.nel_well_store_good_03_ll,R.id.nel_well_store_good_04_ll};//控件ID
					int[] imageIds = {R.id.nel_well_store_good_01_iv,R.id.nel_well_store_good_02_iv,R.id.nel_well_store_good_03_iv,R.id.nel_well_store_good_04_iv};//控件ID
					if(moduleList != null && moduleList.size() > 0){
						// Modules beyond the fourth are ignored; for example, six modules fill
						// slots 0 to 3 and the last two are dropped, while slots with no module
						// keep the visibility set in the layout.
						for(int j = 0; j < moduleList.size() && j < linearIds.length; j ++){
							final Module module = moduleList.get(j);
							LinearLayout goodsLinear = (LinearLayout)linear.findViewById(linearIds[j]);
							goodsLinear.setVisibility(View.VISIBLE);
							ImageView goodsIv = (ImageView)linear.findViewById(imageIds[j]);
							FinalBitMapHelper.getInstance(context).getFinalBitmap().display(goodsIv, module.getModPic());
							ImageHelper.imageSquare(goodsIv, (LinearLayout) linear.findViewById(linearIds[j]), winWidth);
							//商品点击
							goodsLinear.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									// The link is read from the captured module when the click
									// happens, and linkRule chooses the destination from its
									// prefix.
									String linkUrl = module.getModLink();
									linkRule(linkUrl, 0);
								}
							});
						}
					}
					nel_wellstore_trader_ll.addView(linear);
				}
				
			}

			// Runs for every 144 reply, including an empty list, so the progress is cleared after
			// a successful load even when no rows were added.
			super.hideProgress();
		}
	}

	// 转网页路由规则
	private void linkRule(String linkURL, int index) {
		// This shared bundle is filled by the traderId@ and mallCat branches; the prom branches
		// build their own bundle.
		Bundle bundle = new Bundle();
		// Prefixes are tested in order and the first match wins; a link matching none, or one
		// starting with mallTrader@prefered, opens nothing.
		if (linkURL.startsWith("traderId@", 0)) {
			// replaceAll takes a regular expression and removes every occurrence, not only the
			// prefix; "traderId@42" becomes "42".
			bundle.putString("traderId", linkURL.replaceAll("traderId@", ""));
			String longitude = session.getPersistUserData("longitude");
			String latitude = session.getPersistUserData("latitude");
			bundle.putString("longitude", longitude);
			bundle.putString("latitude", latitude);
			context.jumpTo(TraderInfoDescActivity.class, bundle);
		} else if (linkURL.startsWith("goodsId@", 0)) {
			bundle.putString("goodId", linkURL.replaceAll("goodsId@", ""));
			context.jumpTo(CommunityGoodsDescActivity.class, bundle);
		} else if (linkURL.startsWith("prom@", 0)) {
			// Requires exactly one "@": "prom@7" splits into ["prom", "7"] and opens promId 7,
			// while "prom@7@x" has three parts and is ignored.
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId", str[1]);
				context.jumpTo(CommunityLimitBuySmallPageActivity.class, data);
			}
		} else if (linkURL.startsWith("promNew@", 0)) {
			String[] str = linkURL.split("@");
			if (str.length == 2) {
				Bundle data = new Bundle();
				data.putString("promId", str[1]);
				context.jumpTo(NelSubjectPromActivity.class, data);
			}
		} else if (linkURL.startsWith("mallTrader@") && !linkURL.startsWith("mallTrader@prefered")) {// 第一种点击方式
				// Takes the part after the first "@", so "mallTrader@9" opens the store with
				// traderId "9".
				String traderId = linkURL.split("@")[1];
				Intent intent = new Intent(context, MallStoreActivity.class);
				Bundle b = new Bundle();
				b.putString("traderId", traderId);
				intent.putExtras(b);
				startActivity(intent);
		} else if (linkURL.startsWith("goodsId@")) {// 第二种情况（点击商品）
				String goodsId = linkURL.split("@")[1];
				Intent intent = new Intent(context, CommunityGoodsDescActivity.class);
				Bundle b = new Bundle();
				b.putString("goodsId", goodsId);
				intent.putExtras(b);
				startActivity(intent);
		} else if (linkURL.startsWith("mallTrader@prefered")) {
			// 不处理
		} else if (linkURL.startsWith("mallCat@")) {
				// Expects the form mallCat@catId@traderId: "mallCat@5@9" leaves id "5@9", which
				// gives catId "5" and traderId "9".
				String id = linkURL.replace("mallCat@", "");
				String catId = id.split("@")[0];
				String traderId = id.split("@")[1];
				bundle.putString("catId", catId);
				bundle.putString("traderId", traderId);
				context.jumpTo(MallStoreSubCatListActivity.class, bundle);
		} else if (linkURL.startsWith("mallCat3@")) {
				// Same form as mallCat@, but it opens CommunityListActivity instead of the store's
				// sub-category list.
				String id = linkURL.replace("mallCat3@", "");
				String catId = id.split("@")[0];
				String traderId = id.split("@")[1];
				bundle.putString("catId", catId);
				bundle.putString("traderId", traderId);
				context.jumpTo(CommunityListActivity.class, bundle);
		}
	}	
}
