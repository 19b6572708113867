package com.zendenia.africa.widgets; public class ProgressWheel { public ProgressWheel(Object... a){} }
