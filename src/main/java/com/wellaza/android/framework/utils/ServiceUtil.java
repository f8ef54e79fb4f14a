/*
 * Tells whether a service with the given class name appears in ActivityManager's running-services
 * list. A name without text returns false without querying.
 */
package com.wellaza.android.framework.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

/**
 * Service相关工具类
 *
 */
public class ServiceUtil {
	
	/**
	 * (校验某Service是否已启动)
	 * @param context 上下文环境
	 * @param serviceClassName Service类名
	 * @return true:已启动，false：未启动
	 * 
	 */
    public static boolean checkServiceRunning(Context context, String serviceClassName)
    {
        boolean result = false;
        if(StringUtil.isStringWithAnyText(serviceClassName))
        {
		    ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		   
		    // Integer.MAX_VALUE keeps the list from being cut short before the match.
		    List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(Integer.MAX_VALUE);
		    Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();  
		    while (l.hasNext()) 
		    {
		    	ActivityManager.RunningServiceInfo info = l.next();
		    	// Only an exact, case-sensitive full class name matches; the first hit ends the
		    	// scan.
		    	if (serviceClassName.equals(info.service.getClassName())) {
		    		result = true;       
		    		break;   
		    	}   
		    } 
        }
        
        return result;
    }
}
