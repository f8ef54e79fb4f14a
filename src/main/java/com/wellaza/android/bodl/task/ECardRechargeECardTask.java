/*
 * Copies the status, reqMSG and webURL fields of a finished task's JSON reply into a Bundle and
 * sends it under what 102. The running flag read through mContext gates the work and is cleared
 * before sending. Any listener is told of completion afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * <p>
 * Title: ECardRechargeECardTask
 * </p>
 */

public class ECardRechargeECardTask extends BaseTask {

    public ECardRechargeECardTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang.Object)
     */
    @Override
    protected void onFinish(Object result) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            if (result != null && !"".equals(result)) {
                bundle.putInt("status", 0);
                // Each field is copied as a string under a key of its own name. getString gives
                // null for a field the reply lacks, and that null is stored.
                JSONObject obj = JSON.parseObject(result.toString());
                bundle.putString("status", obj.getString("status"));
                bundle.putString("reqMSG", obj.getString("reqMSG"));
                bundle.putString("webURL", obj.getString("webURL"));
            } else {
                // A null or empty reply carries only the integer status 2.
                bundle.putInt("status", 2);
            }
            msg.setData(bundle);
            msg.what = 102;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
