package com.zendenia.africa.extendsview; public class DialogSdv { public DialogSdv(Object... a){} }
