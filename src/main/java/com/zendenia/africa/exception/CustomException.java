package com.zendenia.africa.exception; public class CustomException { public CustomException(Object... a){} }
