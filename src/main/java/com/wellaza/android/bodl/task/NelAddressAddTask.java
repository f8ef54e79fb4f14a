/*
 * Reports the result of adding an address. While the running flag is set, it clears the flag and
 * copies the reply's status as a string into data with status 0. A null or empty reply gets status
 * 2 instead. It then posts the message and notifies the listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class NelAddressAddTask extends BaseTask {

    public NelAddressAddTask(LifeHandler handler, Context context) {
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
                String listString = JSON.parseObject(result.toString())
                        .getString("status");
                bundle.putString("data", listString);
            } else {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            // what is taken from the inherited getMessageWhat rather than from a fixed number, so
            // it follows whatever that method returns.
            message.what = getMessageWhat();
            handler.sendMessage(message);
            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }

}
