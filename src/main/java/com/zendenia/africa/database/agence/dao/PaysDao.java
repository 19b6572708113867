package com.zendenia.africa.database.agence.dao; public class PaysDao { public PaysDao(Object... a){} }
