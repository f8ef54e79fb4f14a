/*
 * Shows a store's goods by category and lets the user add goods to the cart. onCreate reads
 * traderId and catId, builds the views and starts the goods request. Its answer, message 141,
 * comes back through onTaskSuccess, which builds one section per category through the subclass's
 * catView. A cart tap in a section calls rushCatTask; its delivery check comes back as message 91
 * and, when allowed, adds addGood to the cart. The cart count is rebuilt from the session on each
 * onResume.
 */
package com.wellaza.android.bodl.activity.mall;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityCatActivity;
import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.task.GetGoodsListForCatTask;
import com.wellaza.android.bodl.task.GetIsSelfTask;
import com.wellaza.android.bodl.view.CommonUtilView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

/**
 * A store's goods grouped by category (communityMall/getGoodsListForCat, traderId and catId extras),
 * each category with a "more" link, and the cart: MallStoreActivity and MallStoreSubCatListActivity,
 * which differ in their title and in the activity type that NelTraderGoodsForCatListView takes.
 */
public abstract class MallStoreBaseActivity extends BaseActivity {
	private MallStoreBaseActivity context = this;
	private String title;
	private LifeHandler lifeHandler;
	private GetGoodsListForCatTask getGoodsListForCatTask;
	private GetIsSelfTask getIsSelfTask;
	protected String traderId;
	private String catId;
	private TextView titleText, catNum, noDataView;
	private LinearLayout catListView;
	/**
	 * The good of the latest cart tap, waiting for the answer of the delivery check.
	 */
	private CommunityGoodsInfo addGood;

	protected MallStoreBaseActivity(String title) {
		this.title = title;
	}

	/** One category's section, built by NelTraderGoodsForCatListView for this activity's type. */
	protected abstract View catView(ArrayList<CommunityGoodsInfo> goods, CommunityGoods4Catagory cg4c);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_store_activity);
		// Both tasks report to the same LifeHandler, so onTaskSuccess tells their answers apart by
		// message what: 141 for the goods list and 91 for the delivery check.
		lifeHandler = new LifeHandler(context);
		getGoodsListForCatTask = new GetGoodsListForCatTask(lifeHandler, context);
		getIsSelfTask = new GetIsSelfTask(lifeHandler, context);
		traderId = getIntent().getStringExtra("traderId");
		catId = getIntent().getStringExtra("catId");
		// The views must exist before runTask, since its answer fills catListView and titleText.
		initView();
		runTask();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.nel_common_title_text);
		titleText.setText("店铺");
		findViewById(R.id.help_title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		catListView = (LinearLayout) findViewById(R.id.mall_store_cat_list_ll);
		noDataView = (TextView) findViewById(R.id.mall_store_no_data_tv);
		catNum = (TextView) findViewById(R.id.nel_root_cart_num);
		ImageView catBtn = (ImageView) findViewById(R.id.nel_root_cart_iv);
		catBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("rootJumpTo", "0");
				jumpTo(CommunityCatActivity.class, b);
			}
		});
	}

	@Override
	protected void onResume() {
		setTitle(title);
		super.onResume();
		// Runs on every return to this screen, so changes made in the cart screen show in the
		// count.
		refreshCart();
	}

	private void runTask() {
		super.showProgress();
		getGoodsListForCatTask.setMothed("communityMall/getGoodsListForCat");
		getGoodsListForCatTask.setRSA(false);
		getGoodsListForCatTask.setSign(true);
		getGoodsListForCatTask.setHasSession(false);
		getGoodsListForCatTask.setResultRSA(false);
		getGoodsListForCatTask.setMessageWhat(141);
		getGoodsListForCatTask.addParam("traderId", traderId);
		getGoodsListForCatTask.addParam("catId", catId);
		getGoodsListForCatTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getGoodsListForCatTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 141) {
			ArrayList<CommunityGoods4Catagory> list = msg.getData().getParcelableArrayList("data");
			// Old sections are removed first, so a repeated answer does not stack sections.
			catListView.removeAllViews();
			for (CommunityGoods4Catagory cg4c : list) {
				ArrayList<CommunityGoodsInfo> goods = new ArrayList<CommunityGoodsInfo>();
				if (cg4c.getList() != null) {
					goods.addAll(cg4c.getList());
				}
				// Each category whose first goods has a trader name overwrites the title, so the
				// last such category sets it.
				if (goods.size() > 0 && goods.get(0).getTraderName() != null) {
					titleText.setText(goods.get(0).getTraderName());
				}
				catListView.addView(catView(goods, cg4c));
			}
			// An empty list shows the no-data text in place of sections.
			noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			super.hideProgress();
		} else if (msg.what == 91) {
			String status = msg.getData().getString("data");
			// "1" adds the good to the cart and shows the new cart count that rushCat returns. "0"
			// means the good cannot be delivered to the chosen community, and "2" means it is sold
			// out. Any other status only hides the progress.
			if ("1".equals(status)) {
				catNum.setText(new CommonUtilView(context).rushCat(addGood, session) + "");
				Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
			} else if ("0".equals(status)) {
				MyToast.getToast(context, "该商品暂不能配送到您选择的小区！").show();
			} else if ("2".equals(status)) {
				MyToast.getToast(context, "该商品已售罄").show();
			}
			super.hideProgress();
		}
	}

	/**
	 * The cart tap of a goods row: view's tag is the good. The delivery check runs first, and the
	 * good goes into the cart when its answer (what 91) allows it.
	 */
	public void rushCatTask(View view) {
		// The row's tag is the good. It is kept in addGood because the answer arrives later, in
		// onTaskSuccess.
		addGood = (CommunityGoodsInfo) view.getTag();
		super.showProgress();
		getIsSelfTask.setMothed("communityMall/isSelf");
		getIsSelfTask.setRSA(false);
		getIsSelfTask.setSign(true);
		getIsSelfTask.setHasSession(false);
		getIsSelfTask.setResultRSA(false);
		getIsSelfTask.setMessageWhat(91);
		getIsSelfTask.addParam("goodsId", addGood.getGoodsId());
		getIsSelfTask.addParam("traderId", addGood.getTraderId());
		getIsSelfTask.addParam("pointId", session.getPointId());
		TaskManager.getInstance().addTask(getIsSelfTask);
	}

	private void refreshCart() {
		int num = 0;
		// The cart string holds one comma-separated entry per trader. After an entry's "@" come
		// "#"-separated goods, each with its quantity after "=". For "a@x=2#y=1,b@z=3" the count
		// is 2 + 1 + 3 = 6. An empty or missing string gives 0.
		String catStr = session.getMallCat("mallCat");
		if (catStr != null && !"".equals(catStr)) {
			for (String trader : catStr.split(",")) {
				for (String goods : trader.split("@")[1].split("#")) {
					num += Integer.parseInt(goods.split("=")[1]);
				}
			}
		}
		catNum.setText(num + "");
	}
}
