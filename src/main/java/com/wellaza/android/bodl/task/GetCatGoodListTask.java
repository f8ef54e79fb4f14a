/*
 * Reads three arrays from one JSON reply: goods into CatGoodInfo, promotions into PromDetail and
 * traders into Trader4Cart. It posts them to the handler as message 108 under the keys data,
 * promList and data_traderList. Any non-null result counts as success with status 0, and null
 * gives status 2 with no lists. Like the other tasks, it acts only while the context's
 * task-running flag is set, clears that flag before sending, and notifies the task listener last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CatGoodInfo;
import com.wellaza.android.bodl.data.PromDetail;
import com.wellaza.android.bodl.data.Trader4Cart;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/***
 * 获取分类商品列表
 * 
 * 
 */
public class GetCatGoodListTask extends BaseTask {
	public GetCatGoodListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String listString = obj.getString("goodsList");
				ArrayList<CatGoodInfo> list = new ArrayList<CatGoodInfo>();
				List<CatGoodInfo> goodList = JSON.parseArray(listString, CatGoodInfo.class);
				// An absent or empty array leaves the matching list empty, so all three keys hold
				// a list whenever status is 0.
				if (goodList != null && goodList.size() != 0) {
					list.addAll(JSON.parseArray(listString, CatGoodInfo.class));
				}
				String promoListString = obj.getString("promList");
				ArrayList<PromDetail> promoList = new ArrayList<PromDetail>();
				List<PromDetail> pList = JSON.parseArray(promoListString, PromDetail.class);
				if (pList != null && pList.size() != 0) {
					promoList.addAll(pList);
				}
				String traderListString = obj.getString("traderList");
				ArrayList<Trader4Cart> traderList = new ArrayList<Trader4Cart>();
				List<Trader4Cart> tList = JSON.parseArray(traderListString, Trader4Cart.class);
				if (tList != null && tList.size() != 0) {
					traderList.addAll(tList);
				}
				// Bundle keys differ from the JSON names for goods and traders, so a receiver
				// reads them as data and data_traderList.
				bundle.putParcelableArrayList("promList", promoList);
				bundle.putParcelableArrayList("data", list);
				bundle.putParcelableArrayList("data_traderList", traderList);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 108;
			handler.sendMessage(message);
			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
