/*
 * Sends the mall's category data for a trader. Unlike the other tasks, it sends on every finish
 * and never checks or clears the context's task-running flag. From one parsed object it reads
 * traderId, traderName, bannerImg and the "catList" array of CatagoryForMall. These go out with
 * what 140, or status 2 for a null or empty result.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CatagoryForMall;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城分类数据
 * 
 */
public class GetTraderCategoryTask extends BaseTask {

	public GetTraderCategoryTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null && !"".equals(result)) {

			JSONObject obj = JSON.parseObject(result.toString());
			// On success "status" is copied from the response as a string, while the failure
			// branch stores the int 2 under the same key. The receiver must read the type that
			// matches the branch taken.
			bundle.putString("status", obj.getString("status"));
			String traderId = obj.getString("traderId");
			String traderName = obj.getString("traderName");
			String bannerImg = obj.getString("bannerImg");
			List<CatagoryForMall> list = JSON.parseArray(obj.getString("catList"), CatagoryForMall.class);
			ArrayList<CatagoryForMall> arrayList = new ArrayList<CatagoryForMall>();
			// A null or empty "catList" sends an empty "data" list.
			if (list != null && list.size() > 0) {
				arrayList.addAll(list);
			}
			bundle.putString("traderId", traderId);
			bundle.putString("traderName", traderName);
			bundle.putString("bannerImg", bannerImg);
			bundle.putParcelableArrayList("data", arrayList);

		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 140;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
