package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a community good (goodsPicList of communityMall/getGoodsInfo).
 */
public class Pic implements Parcelable {
	private String picUrl; // 图片地址

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(picUrl);
	}

	public static final Parcelable.Creator<Pic> CREATOR = new Parcelable.Creator<Pic>() {
		@Override
		public Pic createFromParcel(Parcel in) {
			return new Pic(in);
		}

		@Override
		public Pic[] newArray(int size) {
			return new Pic[size];
		}
	};

	public Pic() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	public Pic(Parcel parcel) {
		setPicUrl(parcel.readString());
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
