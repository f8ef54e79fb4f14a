// Stand-in for afinal's Utils (not served by any registry): where the image cache lives.
package net.tsz.afinal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

	/**
	 * The folder uniqueName in the external cache when storage is mounted, else in the app's cache.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cache = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = context.getExternalCacheDir();
		}
		if (cache == null) {
			cache = context.getCacheDir();
		}
		return new File(cache, uniqueName);
	}
}
