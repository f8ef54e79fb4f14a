/*
 * Handles the reply to paying a cart order. The whole reply object is mapped onto
 * NelOrderAmountInfo and sent with its errorMsg under what 142. A null or empty reply sends status
 * 2 alone.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.NelOrderAmountInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class NelCartOrderPayTask extends BaseTask{

    public NelCartOrderPayTask(LifeHandler handler, Context context) {
        super(handler, context);
    }
    @Override
    protected void onFinish(Object result) {
        mContext.setTaskRunning(false);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        if (result != null && !"".equals(result)) {
            bundle.putInt("status", 0);

            JSONObject obj = JSON.parseObject(result.toString());
            String error = obj.getString("errorMsg");
            // The top-level object is written back to text and parsed into the typed class, so
            // fields are bound from the top-level keys by name. errorMsg is also copied out
            // separately as a plain string.
            NelOrderAmountInfo orderAmountInfo = JSON.parseObject(obj.toString(), NelOrderAmountInfo.class);
            bundle.putString("errorMsg", error);
            bundle.putParcelable("orderAmountInfo", orderAmountInfo);
        } else {
            bundle.putInt("status", 2);
        }

        message.setData(bundle);
        message.what = 142;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
