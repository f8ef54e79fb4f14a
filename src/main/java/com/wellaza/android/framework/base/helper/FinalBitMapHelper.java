/*
 * Lazily creates one shared helper that configures the FinalBitmap image loader once and hands it
 * out. Because getInstance is synchronized, the first call builds the loader, and every later call
 * returns the same helper and the same loader, which is kept in a static field.
 */
package com.wellaza.android.framework.base.helper;

import android.content.Context;

import com.wellaza.android.bodl.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.utils.Utils;

public class FinalBitMapHelper {
    private Context mContext;

    private static FinalBitMapHelper instance;
    private static FinalBitmap mFinalBitmap;

    /**
     * 获取唯一实例化对象
     * @param context
     * @return
     */
    public static synchronized FinalBitMapHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's application context is kept; contexts passed on later calls are ignored.
            instance = new FinalBitMapHelper(context);
        }
        return instance;
    }

    /**
     * 私有默认构造方法
     */
    private FinalBitMapHelper() {

    }

    /**
     * 携带Context参数的构造方法
     * @param context
     */
    private FinalBitMapHelper(Context context) {
        this.mContext = context.getApplicationContext();

        // The loader is set up right after it is created: three load threads, a 10 MB disk cache
        // (1024 * 1024 * 10 = 10,485,760 bytes) under the "lianelife" cache directory, and
        // drawables shown while loading and on failure.
        mFinalBitmap = FinalBitmap.create(this.mContext.getApplicationContext()); // 初始化FinalBitmap模块
        mFinalBitmap.configBitmapLoadThreadSize(3);
        mFinalBitmap.configDiskCachePath(Utils.getDiskCacheDir(context, "lianelife").getAbsolutePath());
        mFinalBitmap.configDiskCacheSize(1024 * 1024 * 10);
        mFinalBitmap.configLoadingImage(R.drawable.for_password_rush_image);
        mFinalBitmap.configLoadfailImage(R.drawable.default_user_image_h);
    }

    /**
     * 获取FinalBitmap框架对象
     * @return
     */
    public FinalBitmap getFinalBitmap() {
        return mFinalBitmap;
    }
}
