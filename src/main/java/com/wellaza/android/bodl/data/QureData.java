/*
 * Holds a single content string behind a getter and setter; the field is package-private and the
 * class has no parcel support.
 */
package com.wellaza.android.bodl.data;

public class QureData {
	String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
