package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 水电煤 市 信息: one entry of the "cityList" that GetUtilitiesCityTask parses and hands on in a
 * parcelable list. No caller reads a city's fields, so it carries none.
 */
public class UtilitiesCity implements Parcelable {

	public UtilitiesCity() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public static final Parcelable.Creator<UtilitiesCity> CREATOR = new Parcelable.Creator<UtilitiesCity>() {
		@Override
		public UtilitiesCity createFromParcel(Parcel parcel) {
			return new UtilitiesCity();
		}

		@Override
		public UtilitiesCity[] newArray(int size) {
			return new UtilitiesCity[size];
		}
	};

}
