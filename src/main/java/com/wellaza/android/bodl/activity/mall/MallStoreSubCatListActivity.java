package com.wellaza.android.bodl.activity.mall;

import android.view.View;

import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.view.NelTraderGoodsForCatListView;

import java.util.ArrayList;

/**
 * One category of a store (catId and traderId extras, from a store's "more" link or a store
 * category link): the category's sub-categories with their goods, each with a "more" link, and
 * the cart.
 */
public class MallStoreSubCatListActivity extends MallStoreBaseActivity {
	public MallStoreSubCatListActivity() {
		super("店铺分类");
	}

	@Override
	protected View catView(ArrayList<CommunityGoodsInfo> goods, CommunityGoods4Catagory cg4c) {
		return new NelTraderGoodsForCatListView(this, goods, cg4c, traderId).getView();
	}
}
