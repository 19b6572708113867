package com.zendenia.africa.imageasync;

public class BuildConfig {
    public static final String IMAGE_CACHE_DIR = "images";
    public static boolean DEBUG = false;

}
