package com.zendenia.africa.database.agence.bean; public class TableContinent { public TableContinent(Object... a){} }
