package com.zendenia.africa.bean.news; public class AllNews { public AllNews(Object... a){} }
