/*
 * Handles the verification-code response while the shared running flag is set, clearing the flag
 * first. If resultRSA is on, it decrypts the hex "output" field with security and copies each
 * key=value pair of the plain text into the bundle. It then posts what 11 and notifies the
 * listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import tk.blazing.common.util.StringUtil;

/**
 * 此类描述的是：获取验证码，解密返回的 key=value 结果并写入 Bundle
 *
 */
public class GetMessageCodeTask  extends BaseTask{

    /**
     * Takes context before handler, the reverse order of the other tasks.
     */
    public GetMessageCodeTask(Context context, LifeHandler handler) {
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
                // With resultRSA off, status 0 is sent without any other keys.
                if (resultRSA) {
                    String objStr = JSON.parseObject(result.toString()).getString("output");
                    // The hex text is turned into bytes before decryption, and the decrypted bytes
                    // become a String in the platform default charset.
                    String str = new String(security.decrypt(StringUtil
                            .convertStringToHexBytes(objStr)));
                    // Example: "a=1&b=&=x" gives a="1" and b="", and "=x" is skipped. Java's split
                    // drops the trailing empty part of "b=", so b goes through the one-element
                    // branch.
                    String[] outs = str.split("&");
                    for (int i = 0; i < outs.length; i++) {
                        String[] x = outs[i].split("=");
                        if (x.length < 1 || x[0] == null || "".equals(x[0])) {
                            continue;
                        }
                        // With more than one part, only x[1] is stored, so in "k=1=2" k gets "1".
                        if (x.length != 1) {

                            if(x[1] == null || "".equals(x[1])){
                                bundle.putString(x[0], "");
                            }else{
                                bundle.putString(x[0], x[1]);
                            }

                        } else {
                            bundle.putString(x[0], "");
                        }
                    }

                }

            } else {
                bundle.putInt("status", 2);
            }
            message.setData(bundle);
            message.what = 11;
            handler.sendMessage(message);

            if (taskListener != null) {
                taskListener.onTaskFinish(this, null);
            }
        }
    }
}
