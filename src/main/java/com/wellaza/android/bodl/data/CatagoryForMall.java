package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mall category; catLevel "0" and parentId "0" mark a top category.
 * Read from the server's JSON by its field names.
 */
public class CatagoryForMall implements Parcelable {
	private String catId;
	private String catLevel;
	private String catName;
	private String ifValid;
	private String parentId;
	private String parentName;

	public CatagoryForMall() {
	}

	public CatagoryForMall(Parcel parcel) {
		catId = parcel.readString();
		catLevel = parcel.readString();
		catName = parcel.readString();
		ifValid = parcel.readString();
		parentId = parcel.readString();
		parentName = parcel.readString();
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatLevel() {
		return catLevel;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(catId);
		out.writeString(catLevel);
		out.writeString(catName);
		out.writeString(ifValid);
		out.writeString(parentId);
		out.writeString(parentName);
	}

	public static final Parcelable.Creator<CatagoryForMall> CREATOR = new Parcelable.Creator<CatagoryForMall>() {
		@Override
		public CatagoryForMall createFromParcel(Parcel parcel) {
			return new CatagoryForMall(parcel);
		}

		@Override
		public CatagoryForMall[] newArray(int size) {
			return new CatagoryForMall[size];
		}
	};
}
