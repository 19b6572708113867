package com.zendenia.africa.bean; public class HomePubObject { public HomePubObject(Object... a){} }
