package com.zendenia.africa.image.download; public class ImageLoader { public ImageLoader(Object... a){} }
