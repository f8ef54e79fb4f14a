/*
 * Unpacks an order-price response into a handler message (what 111). The nested "order" object
 * becomes a CommunityOrderPriceInfo parcelable, sent together with the "errorMsg" and "promoMsg"
 * strings. Only the first finish while the running flag on mContext is set sends anything, since
 * the flag is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CommunityOrderPriceInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UnpayOrderSubTask extends BaseTask {

	public UnpayOrderSubTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				JSONObject json=JSON.parseObject(t.toString());
				// "order" is read back as JSON text so the second parse below can bind it to the
				// data class; fastjson's getString gives null for any missing key.
				String orderString=json.getString("order");
				String errorMsg=json.getString("errorMsg");
				String promoMsg=json.getString("promoMsg");
				CommunityOrderPriceInfo priceInfo=JSON.parseObject(orderString, CommunityOrderPriceInfo.class);
				bundle.putString("promoMsg", promoMsg);
				bundle.putString("errorMsg", errorMsg);
				bundle.putParcelable("data",priceInfo);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=111;
			handler.sendMessage(msg);
			if(taskListener!=null){
			taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
		
	}

}
