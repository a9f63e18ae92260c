package com.fr.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceTools
{

	@SuppressWarnings("unused")
	private static String LOG_TAG = ServiceTools.class.getName();

	/**
	 *  Tells you whether or not your service is running.
	 * 
	 * @param context
	 * @param serviceClassName
	 *            fully qualified class name of the service
	 * @return {@code true} if a running service has the given class name
	 */
	public static boolean isServiceRunning(Context context, String serviceClassName)
	{
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The match below is exact on the fully
		// qualified class name.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		for(ActivityManager.RunningServiceInfo runningService : services)
		{
			if(runningService.service.getClassName().equals(serviceClassName))
			{
				return true;
			}
		}
		return false;
	}
}
