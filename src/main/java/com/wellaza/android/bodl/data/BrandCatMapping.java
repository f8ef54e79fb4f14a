package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mall brand listed under a mall category.
 * Read from the server's JSON by its field names.
 */
public class BrandCatMapping implements Parcelable {
	private String brand_id;
	private String cat_id;

	public BrandCatMapping() {
	}

	public BrandCatMapping(Parcel parcel) {
		brand_id = parcel.readString();
		cat_id = parcel.readString();
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brand_id);
		out.writeString(cat_id);
	}

	public static final Parcelable.Creator<BrandCatMapping> CREATOR = new Parcelable.Creator<BrandCatMapping>() {
		@Override
		public BrandCatMapping createFromParcel(Parcel parcel) {
			return new BrandCatMapping(parcel);
		}

		@Override
		public BrandCatMapping[] newArray(int size) {
			return new BrandCatMapping[size];
		}
	};
}
