package com.zendenia.africa.bean; public class SDVStatusObject { public SDVStatusObject(Object... a){} }
