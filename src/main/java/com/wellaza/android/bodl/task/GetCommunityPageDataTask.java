/*
 * Builds the data for a community page from one reply: a traderList of CommunityTraderInfo, a
 * single limitBuy Promo and a promoList of Promo objects. These are posted together as message 110
 * with status 0, or status 2 for a null or empty String result. The skipRunning flag given at
 * construction decides whether the context's task-running flag must be set, and cleared, before
 * running does the work.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CommunityTraderInfo;
import com.wellaza.android.bodl.data.Promo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Community Page 数据
 * 
 */
public class GetCommunityPageDataTask extends BaseTask {
	public GetCommunityPageDataTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		// With skipRunning true the page data is posted regardless of the running flag, which is
		// then left untouched.
		if (skipRunning) {
			running(result);
		} else {
			if (mContext.isTaskRunning()) {
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}

	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);

			JSONObject obj = JSON.parseObject(result.toString());

			String traderListString = obj.getString("traderList");
			ArrayList<CommunityTraderInfo> list = new ArrayList<CommunityTraderInfo>();
			List<CommunityTraderInfo> jsonList = JSON.parseArray(traderListString, CommunityTraderInfo.class);
			if (jsonList != null) {
				list.addAll(jsonList);
			}

			String limitBuyString = obj.getString("limitBuy");
			// limitBuy is one object rather than a list, so it gets no empty default like the two
			// lists do.
			Promo promoInfo = JSON.parseObject(limitBuyString, Promo.class);

			String promoListString = obj.getString("promoList");
			ArrayList<Promo> promoList = new ArrayList<Promo>();
			List<Promo> jsonPromoList = JSON.parseArray(promoListString, Promo.class);
			if (jsonPromoList != null) {
				promoList.addAll(jsonPromoList);
			}

			bundle.putParcelableArrayList("traderList", list);
			bundle.putParcelable("limitBuy", promoInfo);
			bundle.putParcelableArrayList("promoList", promoList);

		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 110;
		handler.sendMessage(message);

		// TASK执行完后执行的步骤
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
