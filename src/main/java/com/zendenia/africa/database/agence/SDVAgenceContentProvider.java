package com.zendenia.africa.database.agence; public class SDVAgenceContentProvider { public SDVAgenceContentProvider(Object... a){} }
