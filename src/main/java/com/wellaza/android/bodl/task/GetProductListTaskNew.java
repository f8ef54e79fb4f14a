/*
 * Sends the mall's product list. The "prodList" array in the JSON result is parsed into
 * ProductListItem objects and sent as "data" with status 0 and what 4. It runs only while the
 * context's task-running flag is set, and that flag is cleared before anything is sent. A null or
 * empty result sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品列表
 * 
 */
public class GetProductListTaskNew extends BaseTask {
	public GetProductListTaskNew(LifeHandler handler, Context context) {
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

				String listString = JSON.parseObject(result.toString()).getString("prodList");
				ArrayList<ProductListItem> list = new ArrayList<ProductListItem>();
				List<ProductListItem> objJson = JSON.parseArray(listString, ProductListItem.class);
				// If parsing gives null, the empty list is still sent, so status 0 always has a
				// "data" entry.
				if (objJson != null)
					list.addAll(objJson);

				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 4;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
