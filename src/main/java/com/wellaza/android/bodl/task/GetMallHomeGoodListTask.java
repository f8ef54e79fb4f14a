/*
 * Loads the goods list for the mall home page. onFinish chooses between unconditional delivery
 * (skipRunning) and one-shot delivery guarded by the shared running flag. running turns
 * "goodsList" into GoodsListItem objects and posts them with what 23.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**商城首页商品列表
 * @ClassName: GetMallHomeGoodListTask 
 */
public class GetMallHomeGoodListTask extends BaseTask {

	public 	GetMallHomeGoodListTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if(skipRunning){
			running(result);
			return;
		}
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			running(result);
		}
	}

	/**
	 * This method is public, so a caller can deliver a result directly without any running-flag
	 * check.
	 */
	public void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		// The result counts as valid only if it parses to a JSON object, and it is parsed again
		// below to read the list.
		if (result != null && JSON.parseObject(result.toString()) != null) {
			bundle.putInt("status", 0);
			String listString = JSON.parseObject(result.toString()).getString(
					"goodsList");
			ArrayList<GoodsListItem> temp = new ArrayList<GoodsListItem>();
			List<GoodsListItem> goodList = JSON.parseArray(listString,
					GoodsListItem.class);
			// A null or empty array leaves temp empty while status stays 0.
			if (goodList != null && goodList.size() != 0) {
				temp.addAll(JSON.parseArray(listString, GoodsListItem.class));
			}
			bundle.putParcelableArrayList("data", temp);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 23;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
