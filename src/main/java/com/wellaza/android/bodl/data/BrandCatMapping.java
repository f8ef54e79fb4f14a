/*
 * Links one brand id to one category id, both kept as strings and parcelled in the order brand,
 * then category. Nothing here checks that either id exists or that a pair is unique.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社区商城品牌与分类的对应 (start/start mallBrandCatList)
 */
public class BrandCatMapping implements Parcelable {

	private String brand_id;
	private String cat_id;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(brand_id);
		out.writeString(cat_id);
	}

	/**
	 * Reads brand_id before cat_id, matching writeToParcel; swapping the two reads would invert
	 * every mapping without any error.
	 */
	public BrandCatMapping(Parcel in) {
		setBrand_id(in.readString());
		setCat_id(in.readString());
	}

	public BrandCatMapping() {
	}

	public static final Parcelable.Creator<BrandCatMapping> CREATOR = new Parcelable.Creator<BrandCatMapping>() {
		public BrandCatMapping createFromParcel(Parcel source) {
			return new BrandCatMapping(source);
		}

		public BrandCatMapping[] newArray(int size) {
			return new BrandCatMapping[size];
		}
	};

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
}
