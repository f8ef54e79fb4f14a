/*
 * Turns a finished request's JSON reply into a list of BillDetail objects and posts it to the
 * handler as message 66. A non-null, non-empty result gets status 0, and a null or empty String
 * result gets status 2. It acts only while the context's task-running flag is set, clears that
 * flag first, and tells the task listener last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.BillDetail;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询充值明细
 * 
 */
public class GetBillDetailsTask extends BaseTask {

	public GetBillDetailsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Clearing the flag before posting means a second onFinish call finds it false and sends
		// nothing.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);

				String listString = JSON.parseObject(result.toString()).getString("detailList");
				ArrayList<BillDetail> billList = new ArrayList<BillDetail>();
				// parseArray gives null when the detailList key is missing, so this guard keeps an
				// empty list in the bundle.
				List<BillDetail> objJson = JSON.parseArray(listString, BillDetail.class);
				if (objJson != null) {
					billList.addAll(objJson);
				}
				bundle.putParcelableArrayList("data", billList);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 66;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
