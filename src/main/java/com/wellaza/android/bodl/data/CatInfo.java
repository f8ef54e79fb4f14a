package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group-buy category.
 * Read from the server's JSON by its field names.
 */
public class CatInfo implements Parcelable {
	private String catId;
	private String catName;

	public CatInfo() {
	}

	public CatInfo(Parcel parcel) {
		catId = parcel.readString();
		catName = parcel.readString();
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catName);
	}

	public static final Parcelable.Creator<CatInfo> CREATOR = new Parcelable.Creator<CatInfo>() {
		@Override
		public CatInfo createFromParcel(Parcel parcel) {
			return new CatInfo(parcel);
		}

		@Override
		public CatInfo[] newArray(int size) {
			return new CatInfo[size];
		}
	};
}
