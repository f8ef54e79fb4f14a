/*
 * Maps the goodsInfo object of a reply to one GoodsInfo and posts it as message 24 with status 0,
 * or status 2 when the result is null or an empty String. It works only while the context's
 * task-running flag is set, clears that flag first, and then notifies the task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.GoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 
 * 商品详情Task
 * 
 */
public class GetGoodInfoTask extends BaseTask {
	public GetGoodInfoTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);

				// The field read here is goodsInfo, unlike the info key the community detail tasks
				// read, so data depends on that exact key.
				String goodInfoString = JSON.parseObject(result.toString()).getString("goodsInfo");
				GoodsInfo goodInfo = JSON.parseObject(goodInfoString, GoodsInfo.class);

				bundle.putParcelable("data", goodInfo);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 24;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
