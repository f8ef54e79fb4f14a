package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mall brand.
 * Read from the server's JSON by its field names.
 */
public class Brand implements Parcelable {
	private String brandDesc;
	private String brandId;
	private String brandName;
	private String ifValid;

	public Brand() {
	}

	public Brand(Parcel parcel) {
		brandDesc = parcel.readString();
		brandId = parcel.readString();
		brandName = parcel.readString();
		ifValid = parcel.readString();
	}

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

	public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
		@Override
		public Brand createFromParcel(Parcel parcel) {
			return new Brand(parcel);
		}

		@Override
		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};
}
