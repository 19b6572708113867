package com.zendenia.africa.gcmpush; public class GCMUtils { public GCMUtils(Object... a){} }
