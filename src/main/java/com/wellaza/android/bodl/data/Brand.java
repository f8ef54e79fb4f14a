/*
 * Holds one mall brand as four strings and parcels them for passing between Android components.
 * Parcelling writes and reads in the order description, id, name, valid flag, and CREATOR builds
 * each instance through the Parcel constructor.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区商城品牌 (start/start mallBrandList)
 */
public class Brand implements Parcelable {

	private String brandDesc;
	private String brandId;
	private String brandName;
	private String ifValid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brandDesc);
		out.writeString(brandId);
		out.writeString(brandName);
		out.writeString(ifValid);
	}

	/**
	 * Reading must follow writeToParcel's order exactly. Since all four values are strings, a
	 * mismatch would not fail but would put, for example, the id into the description.
	 */
	public Brand(Parcel in) {
		setBrandDesc(in.readString());
		setBrandId(in.readString());
		setBrandName(in.readString());
		setIfValid(in.readString());
	}

	public Brand() {
	}

	public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
		public Brand createFromParcel(Parcel source) {
			return new Brand(source);
		}

		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};

	public String getBrandDesc() {
		return brandDesc;
	}

	public void setBrandDesc(String brandDesc) {
		this.brandDesc = brandDesc;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}
}
