package com.wellaza.android.bodl.activity.mall;

import android.view.View;

import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.view.NelTraderGoodsForCatListView;

import java.util.ArrayList;

/**
 * One store's page: the store's goods grouped by category, each category with a "more" link, and
 * the cart. With a catId extra (a store category link) it shows that category's sub-categories
 * instead of the store's top categories.
 */
public class MallStoreActivity extends MallStoreBaseActivity {
	public MallStoreActivity() {
		super("店铺");
	}

	@Override
	protected View catView(ArrayList<CommunityGoodsInfo> goods, CommunityGoods4Catagory cg4c) {
		return new NelTraderGoodsForCatListView(this, goods, cg4c, traderId).getView();
	}
}
