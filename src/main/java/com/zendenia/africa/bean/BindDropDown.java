package com.zendenia.africa.bean; public class BindDropDown { public BindDropDown(Object... a){} }
