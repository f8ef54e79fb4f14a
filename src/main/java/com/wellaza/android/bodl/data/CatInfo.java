/*
 * Holds one category as an id and a name and parcels them as two strings, id first, for passing
 * between Android components.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 团购分类 (start/start catList)
 */
public class CatInfo implements Parcelable {

	private String catId;
	private String catName;

	/**
	 * 0 signals that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catName);
	}

	/**
	 * Must read id then name in writeToParcel's order; a null written for either comes back as
	 * null.
	 */
	public CatInfo(Parcel in) {
		setCatId(in.readString());
		setCatName(in.readString());
	}

	public CatInfo() {
	}

	public static final Parcelable.Creator<CatInfo> CREATOR = new Parcelable.Creator<CatInfo>() {
		public CatInfo createFromParcel(Parcel source) {
			return new CatInfo(source);
		}

		public CatInfo[] newArray(int size) {
			return new CatInfo[size];
		}
	};

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}
}
