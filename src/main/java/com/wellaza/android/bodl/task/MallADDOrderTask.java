/*
 * Converts an add-order reply into a MallPayInfo parcel and posts it to the handler under what 29.
 * Work happens only while the running flag on mContext is set. The flag is cleared first, then the
 * bundle is built and the message sent, and the task listener is told last with a null result.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.MallPayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MallADDOrderTask extends BaseTask {

	public MallADDOrderTask(LifeHandler handler, Context context) {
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
				JSONObject obj = JSON.parseObject(result.toString());
				MallPayInfo orderInfo = new MallPayInfo();
				// The key read here is upper-case REQMSG, while the other pay tasks read reqMSG; a
				// missing key leaves that field null.
				orderInfo.setREQMSG(obj.getString("REQMSG"));
				orderInfo.setOrderCode(obj.getString("orderCode"));
				orderInfo.setGoodsName(obj.getString("goodsName"));
				orderInfo.setTotalAmount(obj.getString("totalAmount"));
				orderInfo.setWebURL(obj.getString("webURL"));
				bundle.putParcelable("data", orderInfo);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 29;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
