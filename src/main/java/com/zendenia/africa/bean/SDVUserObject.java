package com.zendenia.africa.bean; public class SDVUserObject { public SDVUserObject(Object... a){} }
