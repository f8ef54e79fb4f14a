// Stand-in for ShareSDK's resource helper: the folder where shared images are cached.
package cn.sharesdk.framework.utils;

import android.content.Context;

import java.io.File;

public class R {

	/**
	 * The app's cache folder (a sub-folder when given), ending with a separator.
	 */
	public static String getCachePath(Context context, String folder) {
		File dir = context.getCacheDir();
		if (folder != null) {
			dir = new File(dir, folder);
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
