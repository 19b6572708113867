package com.zendenia.africa.utils; public class CirclePageIndicator { public CirclePageIndicator(Object... a){} }
