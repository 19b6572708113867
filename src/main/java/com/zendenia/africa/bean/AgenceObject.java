package com.zendenia.africa.bean; public class AgenceObject { public AgenceObject(Object... a){} }
