package com.zendenia.africa.image.download; public class ImageDownloader { public ImageDownloader(Object... a){} }
