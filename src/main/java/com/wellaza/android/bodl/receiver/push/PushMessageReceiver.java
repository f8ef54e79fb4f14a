package com.wellaza.android.bodl.receiver.push;

import android.content.Context;
import android.os.Message;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.List;

/**
 * Push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class PushMessageReceiver extends FrontiaPushMessageReceiver implements MessageProcessor{
    private Session session = Session.getInstance();

    /**
     * 调用PushManager.startWork后，绑定请求的结果通过onBind返回。
     * 绑定成功后把channel id和user id保存到session，已登录时再上传到应用server。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示绑定成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
    	if(session==null){
    		session = Session.getInstance();
    	}
    	if(session!=null){
    		if (errorCode == 0) {
    			session.bdBind(channelId, userId);
    		}else{
    			MyLogger.logE("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId失败：baidu返回错误信息");
    		}
    	}else{
    		MyLogger.logE("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId失败：SESSION初始化失败");
    	}

        //更新常用城市代码
		boolean flag = errorCode == 0 && session != null && session.isLogin();
		if(flag){
			LifeHandler handler = new LifeHandler(this);
    		UpdatePSNCityCodeTask updatePsnCityCodeTask = new UpdatePSNCityCodeTask(handler, context, true);
    		updatePsnCityCodeTask.setMothed("auth/updatePSNCityCode");
    		updatePsnCityCodeTask.setRSA(false);
    		updatePsnCityCodeTask.setSign(true);
    		updatePsnCityCodeTask.setHasSession(true);
    		updatePsnCityCodeTask.setResultRSA(false);
			updatePsnCityCodeTask.addParam("city_code", session.getCityCode()==null?"2102":session.getCityCode()); 
			updatePsnCityCodeTask.addParam("os", "lianelife|android");
			updatePsnCityCodeTask.addParam("device_id", userId+"|"+channelId);
			updatePsnCityCodeTask.addParam("mobile", session.getMobile());
    		updatePsnCityCodeTask.setMessageWhat(72);
    		TaskManager.getInstance().addTask(updatePsnCityCodeTask);
		}
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {

    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码。0表示成功
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        if (errorCode == 0) {
        	MyLogger.logD("Baidu PushMessageReceiver", "百度setTags()成功");
        }else{
        	MyLogger.logE("Baidu PushMessageReceiver", "百度setTags()失败：成功："+sucessTags+"，失败："+failTags+"，requestId="+requestId);
        }
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param requestId
     *            分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }
    
	@Override
	@Deprecated
	public boolean process(Message msg) {
		return false;
	}

	@Override
	public void onTaskSuccess(Message msg) {
		MyLogger.logD("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId成功：服务器交互成功");
	}

	@Override
	public void onTaskAuthFail() {
		MyLogger.logE("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId失败：服务器交互失败：onTaskAuthFail");
		
	}

	@Override
	public void onTaskError(Message msg) {
		MyLogger.logE("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId失败：服务器交互失败：onTaskError");
	}

	@Override
	public void setTaskRunning(boolean isTaskRunning) {
		
	}

	@Override
	public void NullMsg() {
		MyLogger.logE("Baidu PushMessageReceiver", "百度startWork()回掉绑定channelId/userId失败：服务器交互失败：NullMsg");
	}
}
