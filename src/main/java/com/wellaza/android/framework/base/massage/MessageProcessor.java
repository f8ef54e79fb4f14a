package com.wellaza.android.framework.base.massage;

import android.os.Message;

public interface MessageProcessor {
	/**
	 * 处理所有基本消息的回调接口
	 * 
	 * @param msg
	 * @return 已处理返回 true
	 */
	@Deprecated
	boolean process(Message msg);

	/**
	 * 任务数据错误 <br>
	 * 状态码既不是成功也不是认证失败时调用
	 * 
	 * @param msg
	 */
	public void onTaskError(Message msg);

	/**
	 * 任务数据正常显示 <br>
	 * 数据为null 或空 也要显示
	 * 
	 * @param msg
	 */
	public void onTaskSuccess(Message msg);

	/**
	 * 当任务消息为空时调用
	 */
	public void NullMsg();

	/**
	 * 权限认证失败
	 */
	public void onTaskAuthFail();

	/**
	 * 设定任务是否正在运行
	 * 
	 * @param running
	 */
	public void setTaskRunning(boolean running);

}
