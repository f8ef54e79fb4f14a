/*
 * Sends a product's details to the handler. It takes the "prodInfo" value from the outer JSON
 * object as text, maps that text to a Product, and sends it as parcelable "data" with status 0 and
 * what 7. It runs only while the context's task-running flag is set, clearing it first. A null or
 * empty result sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取产品详细数据
 * 
 */
public class GetProductInfoTask extends BaseTask {
	public GetProductInfoTask(LifeHandler handler, Context context) {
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

				// The nested object is read back as JSON text, so a second parse turns it into a
				// Product.
				String prodInfoString = JSON.parseObject(result.toString()).getString("prodInfo");
				Product prodInfo = JSON.parseObject(prodInfoString, Product.class);
				bundle.putParcelable("data", prodInfo);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 7;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
