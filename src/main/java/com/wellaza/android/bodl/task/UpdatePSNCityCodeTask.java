/*
 * Passes the "count" field of a response to the handler as message what 72. The skipRunning value
 * given to the constructor decides whether onFinish honours the shared running flag. Both paths
 * end in running(), which builds and sends the message and then notifies the listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdatePSNCityCodeTask extends BaseTask {

    public UpdatePSNCityCodeTask(LifeHandler handler, Context context, boolean skipRunning) {
        super(handler, context, skipRunning);
    }

    @Override
    protected void onFinish(Object t) {
        // With skipRunning set, the flag on mContext is neither checked nor cleared, so every call
        // sends a message.
        if (skipRunning) {
            running(t);
        } else {
            if (mContext.isTaskRunning()) {
                mContext.setTaskRunning(false);
                running(t);
            }
        }


    }

    private void running(Object t) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        if (t != null && !"".equals(t)) {
            bundle.putInt("status", 0);
            String result = JSON.parseObject(t.toString()).getString("count");
            bundle.putString("data", result);
        } else {
            bundle.putInt("status", 2);
        }
        msg.setData(bundle);
        msg.what = 72;
        handler.sendMessage(msg);
        if (taskListener != null) {
            taskListener.onTaskFinish((BaseTask) this, null);
        }
    }

}
