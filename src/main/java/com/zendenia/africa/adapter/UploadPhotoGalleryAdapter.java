package com.zendenia.africa.adapter;

/**
 * Declared by the photo upload screen, which shows its (at most three) selected photos in its own
 * image views and so never builds or calls this adapter.
 */
public class UploadPhotoGalleryAdapter {
}
