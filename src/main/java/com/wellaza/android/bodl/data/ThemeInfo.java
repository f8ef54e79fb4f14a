package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group-buy theme.
 * Read from the server's JSON by its field names.
 */
public class ThemeInfo implements Parcelable {
	private String themeId;
	private String themeName;

	public ThemeInfo() {
	}

	public ThemeInfo(Parcel parcel) {
		themeId = parcel.readString();
		themeName = parcel.readString();
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(themeId);
		out.writeString(themeName);
	}

	public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
		@Override
		public ThemeInfo createFromParcel(Parcel parcel) {
			return new ThemeInfo(parcel);
		}

		@Override
		public ThemeInfo[] newArray(int size) {
			return new ThemeInfo[size];
		}
	};
}
