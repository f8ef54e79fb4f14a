/*
 * Presents one trader's part of an order: the trader name, a list of its Goods4Cart items and the
 * shipping amount. initView reads all of this from the TraderOrder given to the constructor. It
 * counts the promotional items and passes that count to the list height helper.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.CommunitySubOrderListAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.Goods4Cart;
import com.wellaza.android.bodl.data.TraderOrder;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunitySubListItemView extends RelativeLayout{
	
	private ListView mListView;
	TextView nameText;
	Context mContext;
	private TextView feight;
	String trName,feightStr;
	LifeHandler lifeHandler;
	ArrayList<CommunityGoodsInfo> goodList=new ArrayList<CommunityGoodsInfo>();
	HashMap<String,String> numMap=new HashMap<String,String>();
	private TraderOrder traderOrder;
	CommunitySubOrderListAdapter adapter;
	public CommunitySubListItemView(Context context,TraderOrder traderOrderFun) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_sub_list_item_view, this);
		mContext = context;
		traderOrder=traderOrderFun;
		adapter=new CommunitySubOrderListAdapter(mContext);
		initView();
	}
	/**
	 * 初始化界面
	 */
	public void initView(){
		nameText = (TextView) findViewById(R.id.sub_item_trader_name); 
		trName=traderOrder.getTraderName();
		nameText.setText(trName);
		mListView=(ListView)findViewById(R.id.sub_item_trader_list);
		List<Goods4Cart> goods=traderOrder.getList();
		// The adapter is attached only when there is at least one item. With a null or empty list,
		// the ListView keeps no adapter.
		if(goods!=null&&goods.size()>0){
			adapter.addAll(goods);
			mListView.setAdapter(adapter);
		}
		// count the goods that belong to a promotion
		int count=0;
		// A null list counts as size zero, so the loop and the helper call still run.
		int size=goods==null?0:goods.size();
		for(int g=0;g<size;g++){
			Goods4Cart good=goods.get(g);
			String promoId=good.getProm_id();
			// A null prom_id or "0" means no promotion. For items with prom ids 0, 12 and 7, the
			// count is 2.
			if(promoId==null||"0".equals(promoId)){
			}else{
				count++;
			}
		}
		ListViewHelpUtil.setListViewHeightForSubOrder(mContext, mListView,66,94,count);
		feight = (TextView) findViewById(R.id.sub_item_trader_freight);
		// An absent or empty shipping amount is shown as "0". Any other value is shown exactly as
		// given.
		if(traderOrder.getShippingAmount()==null||"".equals(traderOrder.getShippingAmount())){
			feight.setText("0");
		}else{
			feight.setText(traderOrder.getShippingAmount());
		}
	}
}
