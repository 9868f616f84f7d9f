/*
 * Holder for one clip's title, position and selection flag, with no checks; a new instance has a
 * null title, false and index 0.
 */
package com.telrirex.techno.apps.video.editor.hd.model;

public class ClipInfo {
	String title;
	boolean selected;
	int index;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}
}
