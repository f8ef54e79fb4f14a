/*
 * Holds a theme id and name and flattens them into a Parcel in that order; the Parcel constructor
 * reads them back in the same order, and CREATOR rebuilds instances.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题 (start/start themeList, product/theme)
 */
public class ThemeInfo implements Parcelable {

	private String themeId;
	private String themeName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Both fields are strings, so writing them in another order than the constructor reads
		// would swap id and name without any error.
		out.writeString(themeId);
		out.writeString(themeName);
	}

	public ThemeInfo(Parcel in) {
		setThemeId(in.readString());
		setThemeName(in.readString());
	}

	public ThemeInfo() {
	}

	/**
	 * Android looks this field up by the name CREATOR when it rebuilds the object.
	 */
	public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
		public ThemeInfo createFromParcel(Parcel source) {
			return new ThemeInfo(source);
		}

		public ThemeInfo[] newArray(int size) {
			return new ThemeInfo[size];
		}
	};

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
}
