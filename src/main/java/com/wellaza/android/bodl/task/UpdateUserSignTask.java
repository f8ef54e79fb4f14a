/*
 * Sends the "status" field of a response to the handler as message what 50, then notifies the
 * listener with a null result. The running flag on mContext is cleared first, so a second finish
 * after that sends nothing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdateUserSignTask extends BaseTask {

    public UpdateUserSignTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object t) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            if (t != null && !"".equals(t)) {
                bundle.putInt("status", 0);
                String result = JSON.parseObject(t.toString()).getString("status");
                bundle.putString("data", result);
            } else {
                bundle.putInt("status", 2);
            }
            msg.setData(bundle);
            msg.what = 50;
            // The message is only queued at this point and is handled later through the handler's
            // looper, so the listener may run before the handler sees it.
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish((BaseTask) this, null);
            }
        }

    }

}
