package com.zendenia.africa.utils; public class WSDowloadImage { public WSDowloadImage(Object... a){} }
