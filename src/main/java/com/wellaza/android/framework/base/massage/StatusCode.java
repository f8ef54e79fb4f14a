/*
 * Integer status codes carried in message bundles. LifeHandler handles SUCCESSFUL (0) and
 * UNAUHORIZED (9) specially and sends every other code, including NO_DATA and DOING, to
 * onTaskError.
 */
package com.wellaza.android.framework.base.massage;

public class StatusCode {
	/**
	 * 成功
	 */
	public static final int SUCCESSFUL = 0;
	/**
	 * 失败
	 */
	public static final int FAILED = 1;
	/**
	 * 无数据
	 */
	public static final int NO_DATA = 2;

	/**
	 * ＤＮＳ　错　网络中断错
	 */
	public static final int NETWORK_ERROR = 3;

	/**
	 * 超时
	 */
	public static final int TIME_OUT = 4;

	// 数据错,prs解释错
	public static final int DATA_ERROR = 5;
	// 服务器错
	public static final int SERVER_ERROR = 6;
	// 文件存取错
	public static final int FILE_ERROR = 7;
	// 内存不足错
	public static final int OUT_OF_MEMORY = 8;
	// 权限认证失败
	public static final int UNAUHORIZED = 9;
	// 进行中
	public static final int DOING = 10;

	/**
	 * One past DOING (10), the largest defined code.
	 */
	public static final int STATUS_MAX = 11;

}
