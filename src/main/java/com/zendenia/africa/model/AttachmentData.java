/*
 * Mutable holder pairing two strings with an int, set and read only through getters and setters.
 */
package com.zendenia.africa.model;

public class AttachmentData {

    String attachmentType;
    String attachmentList;
    /**
     * This field is an int, not a String, and it reads 0 until setAttachmentImage is called.
     */
    int attachmentImage;

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(String attachmentList) {
        this.attachmentList = attachmentList;
    }

    public int getAttachmentImage() {
        return attachmentImage;
    }

    public void setAttachmentImage(int attachmentImage) {
        this.attachmentImage = attachmentImage;
    }
}
