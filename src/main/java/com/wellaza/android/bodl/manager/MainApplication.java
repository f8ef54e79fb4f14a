/*
 * Application object that runs once per process. onCreate keeps itself in a static field for
 * getInstance and creates the lock-pattern helper. It then loads the persisted Session from the
 * default shared preferences, and after that the static dictionary, the bitmap helper and
 * Security, in that order. onTerminate releases Security.
 */
package com.wellaza.android.bodl.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.frontia.FrontiaApplication;
import com.wellaza.android.bodl.common.DataDictionary;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.gesturepwd.LockPatternUtils;
import com.wellaza.android.framework.utils.MyLogger;
import com.jaldalin.android.Security;

/**
 * 项目启动入口
 * 
 */
public class MainApplication extends FrontiaApplication {

	private static MainApplication instance = null;
	private LockPatternUtils mLockPatternUtils;
	private SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else, so the helpers handed instance below and any getInstance
		// caller see a non-null value.
		instance = this;

		mLockPatternUtils = new LockPatternUtils(this);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Must run before any Session method that reads or writes preferences, since those use the
		// prefs passed here.
		Session.getInstance().initialize(prefs);

		// A dictionary load failure is logged and swallowed, so startup continues without that
		// data.
		try {
			DataDictionary.initialize(this.getResources());
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.logE("com.wellaza.android.jaldalin", "静态数据加载失败");
		}
		FinalBitMapHelper.getInstance(instance);

		Security.init(instance);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		Security.destroy();
	}

	public static MainApplication getInstance() {
		return instance;
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

}
