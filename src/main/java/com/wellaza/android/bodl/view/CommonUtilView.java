/*
 * Keeps a per-trader tally of goods in the session under the key "mallCat". rushCat parses the
 * stored string into trader-to-goods maps and adds one to the count for the given goods. It then
 * writes the whole tally back and returns the total number of items across all traders.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.view.View;

import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.manager.Session;

import java.util.HashMap;
import java.util.Iterator;

public class CommonUtilView extends View {

	public CommonUtilView(Context context) {
		super(context);
		
	}

	public int rushCat(CommunityGoodsInfo goodInfo,Session session){
		HashMap<String,HashMap<String,String>> catMap=new HashMap<String, HashMap<String,String>>();
		String catStr=session.getMallCat("mallCat");
		if(catStr==null||"".equals(catStr)){
		}else{
			// The stored format is trader@goodsId=count#goodsId=count#, repeated per trader.
			// String.split drops the trailing empty pieces left by the closing "," and "#". Each
			// entry must contain an "@", and each good an "=" with a numeric count, or the
			// indexing or parsing throws.
			String[]traderdata=catStr.split(",");
			for(int i=0;i<traderdata.length;i++){
				HashMap<String,String> goodMap=new HashMap<String,String>();
				String triderId=traderdata[i].split("@")[0];
				String goodString=traderdata[i].split("@")[1];
				String[]goods=goodString.split("#");
				for(int j=0;j<goods.length;j++){
					String goodId=goods[j].split("=")[0];
					String goodName=goods[j].split("=")[1];
					goodMap.put(goodId, goodName);
				}
				catMap.put(triderId, goodMap);
			}
			
		}
		// The trader name, not an id, is the outer key of the tally.
		String triderId=goodInfo.getTraderName();
		String goodId=goodInfo.getGoodsId();
		// Example: the stored string "t1@g1=2#," and goods g1 of trader t1 give g1=3. A goods or
		// trader not seen before starts at "1".
		if(catMap.containsKey(triderId)){
			HashMap<String,String> goodsMap=catMap.get(triderId);
			if(goodsMap.containsKey(goodId)){
				String vel=goodsMap.get(goodId);
				int velNum=Integer.parseInt(vel);
				velNum=velNum+1;
				String velNow=String.valueOf(velNum);
				goodsMap.put(goodId, velNow);
				catMap.put(triderId, goodsMap);
			}else{
				goodsMap.put(goodId, "1");
				catMap.put(triderId, goodsMap);
			}
		}else{
			HashMap<String,String> goodsMap=new HashMap<String,String>();
			goodsMap.put(goodId, "1");
			catMap.put(triderId, goodsMap);
		}
		// The rewritten string follows HashMap iteration order, not the stored order. num sums
		// every count, so t1@g1=3#g2=1#, returns 4.
		Iterator<String> traderIter=catMap.keySet().iterator();
		int num=0;
		String catForSession="";
		while(traderIter.hasNext()){
			String traderkey=traderIter.next();
			HashMap<String,String> goodsval=catMap.get(traderkey);
			Iterator<String> goodsIter=goodsval.keySet().iterator();
			String catgoodsStrForSession="";
			while(goodsIter.hasNext()){
				String goodskey=goodsIter.next();
				String goodVal=goodsval.get(goodskey);
				num=num+Integer.parseInt(goodVal);
				catgoodsStrForSession=catgoodsStrForSession+goodskey+"="+goodVal+"#";
			}
			catForSession=catForSession+traderkey+"@"+catgoodsStrForSession+",";
		}
		session.setMallCat("mallCat", catForSession);
		return num;
	}
}
