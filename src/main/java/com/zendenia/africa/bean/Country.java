package com.zendenia.africa.bean; public class Country { public Country(Object... a){} }
