/*
 * Splits the main-page reply into five parts: the badges, adList, navs and sections arrays and the
 * limitBuy object. All five are posted together in one message under what 127. Each array is
 * parsed into its typed list and copied into an ArrayList so it can go into the bundle as
 * parcelables. The running flag is cleared and a message is sent on every call, with status 2
 * alone for a null or empty reply.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.bodl.data.NelMainBadges;
import com.wellaza.android.bodl.data.NelMainNavs;
import com.wellaza.android.bodl.data.NelTrader;
import com.wellaza.android.bodl.data.Promo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class NelMainTask extends BaseTask {

	public NelMainTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			// A missing array key parses to null and that list is left empty, so all four list
			// keys are present whenever status is 0.
			List<NelMainBadges> badgesList = JSON.parseArray(obj.getString("badges"), NelMainBadges.class);
			ArrayList<NelMainBadges> badgesArrayList = new ArrayList<>();
			if (badgesList != null) {
				badgesArrayList.addAll(badgesList);
			}
			ArrayList<AdInfo> adinfoArrayList = new ArrayList<>();
			List<AdInfo> adinfoList = JSON.parseArray(obj.getString("adList"), AdInfo.class);
			if (adinfoList != null) {
				adinfoArrayList.addAll(adinfoList);
			}
			ArrayList<NelMainNavs> navsArrayList = new ArrayList<>();
			List<NelMainNavs> navsList = JSON.parseArray(obj.getString("navs"), NelMainNavs.class);
			if (navsList != null) {
				navsArrayList.addAll(navsList);
			}
			String limitBuyString = obj.getString("limitBuy");
			// Unlike the lists, a missing limitBuy key yields a null Promo under limitBuy, so
			// readers must check it.
			Promo promoInfo = JSON.parseObject(limitBuyString, Promo.class);//限时抢购

			ArrayList<NelTrader> nelTraderArrayList = new ArrayList<>();
			// sections is parsed the same way as the other arrays and, like them, falls back to an
			// empty list.
			List<NelTrader> nelTraderList = JSON.parseArray(obj.getString("sections"), NelTrader.class);
			if (nelTraderList!=null){
				nelTraderArrayList.addAll(nelTraderList);
			}
			bundle.putParcelableArrayList("sections",nelTraderArrayList);
			bundle.putParcelable("limitBuy", promoInfo);
			bundle.putParcelableArrayList("data_adInfo", adinfoArrayList);
			bundle.putParcelableArrayList("data_badges", badgesArrayList);
			bundle.putParcelableArrayList("data_navs", navsArrayList);
		} else {
			bundle.putInt("status", 2);
		}

		message.setData(bundle);
		message.what = 127;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
