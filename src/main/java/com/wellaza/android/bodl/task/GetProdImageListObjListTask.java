/*
 * Sends the image list of a product. The "imaList" array in the JSON result is parsed into
 * ProImageList items and sent as "data" with status 0 and what 16. It runs only while the
 * context's task-running flag is set, and it clears that flag first. A null or empty result sends
 * status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.ProImageList;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;

/**
 * 获取图片url列表
 * 
 */
public class GetProdImageListObjListTask extends BaseTask {

	public GetProdImageListObjListTask(LifeHandler handler, Context context) {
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

				String listString = JSON.parseObject(result.toString()).getString("imaList");
				ArrayList<ProImageList> list = new ArrayList<ProImageList>();
				ArrayList<ProImageList> fun = (ArrayList<ProImageList>) JSON.parseArray(listString, ProImageList.class);
				// A null parse is replaced with an empty list so that addAll gets a non-null
				// argument. The receiver then gets an empty "data" list.
				if (fun == null)
					fun = new ArrayList<ProImageList>();
				list.addAll(fun);
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 16;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
