// Stand-in for ShareSDK's resource helper: the folder where shared images are cached.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/**
	 * The app's cache folder, ending with a separator (the app asks for no sub-folder: folder null).
	 */
	public static String getCachePath(Context context, String folder) {
		return context.getCacheDir().getAbsolutePath() + File.separator;
	}
}
