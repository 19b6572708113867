package com.zendenia.africa;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
