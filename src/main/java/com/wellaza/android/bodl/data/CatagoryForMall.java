/*
 * Holds one mall category as six strings: its id, level, name and valid flag, and its parent's id
 * and name. Each entry carries its own parent link, so a flat list of them needs no other
 * structure to find parents. The six values are parcelled in one fixed order that writeToParcel
 * and the Parcel constructor must share.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区商城分类 (start/start mallCatList)
 */
public class CatagoryForMall implements Parcelable {

	private String catId;
	private String catLevel;
	private String catName;
	private String ifValid;
	private String parentId;
	private String parentName;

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

	/**
	 * Reads the six strings in writeToParcel's order: id, level, name, valid flag, parent id,
	 * parent name. Adding a field means adding it at the same position in both methods.
	 */
	public CatagoryForMall(Parcel in) {
		setCatId(in.readString());
		setCatLevel(in.readString());
		setCatName(in.readString());
		setIfValid(in.readString());
		setParentId(in.readString());
		setParentName(in.readString());
	}

	public CatagoryForMall() {
	}

	public static final Parcelable.Creator<CatagoryForMall> CREATOR = new Parcelable.Creator<CatagoryForMall>() {
		public CatagoryForMall createFromParcel(Parcel source) {
			return new CatagoryForMall(source);
		}

		public CatagoryForMall[] newArray(int size) {
			return new CatagoryForMall[size];
		}
	};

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
}
