/*
 * Holds one menu entry's drawable id, title and subtitle. The fields are package-visible, so
 * classes in this package can also read them directly.
 */
package com.zendenia.africa.v2;

/**
 * One entry of the home menu or a smart menu: a drawable id (0 for an empty cell), a title and a
 * subtitle. Plain holder filled through the setters.
 */
public class MenuItem {

	int image;
	String menuTitle;
	String menuSubTitle;

	public int getImage() {
		return image;
	}
	public void setImage(int image) {
		this.image = image;
	}

	public String getMenuTitle() {
		return menuTitle;
	}
	public void setMenuTitle(String title) {
		menuTitle = title;
	}

	public String getMenuSubTitle() {
		return menuSubTitle;
	}
	public void setMenuSubTitle(String subTitle) {
		menuSubTitle = subTitle;
	}
}
