/*
 * Pairs a decoded Bitmap icon with a display name; it is a plain holder with no parcelling and no
 * checks.
 */
package com.wellaza.android.bodl.data;

import android.graphics.Bitmap;

/**
 * 异业联盟的一家: its icon and its name.
 */
public class AllianceData {
	private Bitmap icon;
	private String name;

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
