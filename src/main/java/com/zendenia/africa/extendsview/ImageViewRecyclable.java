package com.zendenia.africa.extendsview; public class ImageViewRecyclable { public ImageViewRecyclable(Object... a){} }
