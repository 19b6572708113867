package com.zendenia.africa.extendsview; public class ProgressDialogSdv { public ProgressDialogSdv(Object... a){} }
