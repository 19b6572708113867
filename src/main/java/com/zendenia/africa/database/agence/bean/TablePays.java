package com.zendenia.africa.database.agence.bean; public class TablePays { public TablePays(Object... a){} }
