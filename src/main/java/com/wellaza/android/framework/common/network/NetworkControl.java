/*
 * Answers connectivity questions from the platform's ConnectivityManager. Every query goes through
 * getNetworkInfo(Context), which returns null when there is no manager or no active network.
 * Callers above it turn that null into false, a null type name, or -1.
 */
package com.wellaza.android.framework.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

/**
 * 网络控制类
 * 
 */
public class NetworkControl {

	/**
	 * 获取网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getNetworkState(Context context) {
		NetworkInfo mNetworkInfo = getNetworkInfo(context);
		// True only when an active network is reported and it is connected.
		return mNetworkInfo != null && mNetworkInfo.isConnected();
	}

	/**
	 * 获取网络接连管理器
	 * 
	 * @param context
	 * @return
	 */
	public static ConnectivityManager getConnManeger(Context context) {
		// Casts the CONNECTIVITY_SERVICE system service; the caller must pass a non-null context.
		ConnectivityManager mConnManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		return mConnManager;
	}

	/**
	 * 获取网络信息
	 * 
	 * @param mConnManager
	 * @return
	 */
	public static NetworkInfo getNetworkInfo(ConnectivityManager mConnManager) {

		return mConnManager.getActiveNetworkInfo();
	}

	/**
	 * 获取网络信息
	 * 
	 * @param context
	 * @return
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager mConnMgr = getConnManeger(context);
		// Null checks let getNetTypeNmae and getNetworkState treat a missing manager like no
		// active network.
		if (mConnMgr == null) {
			return null;
		}
		NetworkInfo mNetworkInfo = getNetworkInfo(mConnMgr);
		if (mNetworkInfo == null) {
			return null;
		}
		return mNetworkInfo;
	}

	/**
	 * 获取网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static String getNetTypeNmae(Context context) {

		NetworkInfo mNetworkInfo = getNetworkInfo(context);
		if (mNetworkInfo == null) {
			return null;
		}

		String strNetTypeNmae = mNetworkInfo.getTypeName();
		// An empty type name is reported as null, so callers only need one check.
		if ((strNetTypeNmae == null) || ("".equals(strNetTypeNmae))) {
			return null;
		}
		return strNetTypeNmae;

	}

	/**
	 * 是否是使用wap接入 0 否 1 是 -1失败
	 */
	public static int isWAP(Context context) {

		String strNetNmae = getNetTypeNmae(context);

		// -1 means no active network or no type name, kept apart from 0 so callers can tell "not
		// WAP" from "unknown".
		if (strNetNmae == null)
			return -1;
		if (strNetNmae!=null&&"MOBILE".equalsIgnoreCase(strNetNmae)) {
			// Only a MOBILE connection with a non-empty default proxy host counts as WAP (1). For
			// example, WIFI returns 0 without looking at the proxy.
			String strDefaultHostName = Proxy.getDefaultHost();
			if (strDefaultHostName == null || "".equals(strDefaultHostName)) {
				return 0;
			}
			return 1;
		}
		return 0;
	}
}
