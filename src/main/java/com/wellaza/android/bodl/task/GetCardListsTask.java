/*
 * Splits a bank-card reply into two CardInfo lists, one read from depositCardList and one from
 * creditCardList, and posts both to the handler as message 58 with status 0. A null or empty
 * String result posts status 2 and no lists. It runs only while the context's task-running flag is
 * set, clears that flag, and then notifies the task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡List
 * 
 */
public class GetCardListsTask extends BaseTask {
	public GetCardListsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {

			mContext.setTaskRunning(false);

			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			// The check compares with the empty String, so only a String result that is empty
			// counts as empty here.
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());

				// 储蓄卡
				String listString = obj.getString("depositCardList");
				ArrayList<CardInfo> depositCardList = new ArrayList<CardInfo>();
				// Each list is parsed on its own, so one missing key leaves just that list empty;
				// for example, a reply with only depositCardList gives an empty creditCardList.
				List<CardInfo> objJson = JSON.parseArray(listString, CardInfo.class);
				if (objJson != null) {
					depositCardList.addAll(objJson);
				}
				// 信用卡
				String crlistString = obj.getString("creditCardList");
				ArrayList<CardInfo> creditCardList = new ArrayList<CardInfo>();
				List<CardInfo> objJsonlist = JSON.parseArray(crlistString, CardInfo.class);
				if (objJsonlist != null) {
					creditCardList.addAll(objJsonlist);
				}

				bundle.putParcelableArrayList("depositCardList", depositCardList);
				bundle.putParcelableArrayList("creditCardList", creditCardList);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 58;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
