package com.wellaza.android.bodl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
