/*
 * Mutable holder for one selectable list row: a checked flag plus three string fields. Values are
 * read and written only through plain getters and setters, with no validation.
 */
package com.zendenia.africa.model;

public class AnomalyListItem {
    /**
     * The flag defaults to false until setChecked is called, so a new item starts unchecked.
     */
    boolean isChecked;
    String listCode;
    String listTitle;
    String listFam;

    public String getListFam() {
        return listFam;
    }

    public void setListFam(String listFam) {
        this.listFam = listFam;
    }

    public String getListCode() {
        return listCode;
    }

    public void setListCode(String listCode) {
        this.listCode = listCode;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
