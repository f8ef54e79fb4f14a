package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city, district or business circle: its code, name and the code of the area it lies in.
 * Read from the server's JSON by its field names.
 */
public class Area implements Parcelable {
	private String areaCode;
	private String areaName;
	private String parentCode;

	public Area() {
	}

	public Area(Parcel parcel) {
		areaCode = parcel.readString();
		areaName = parcel.readString();
		parentCode = parcel.readString();
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(areaCode);
		out.writeString(areaName);
		out.writeString(parentCode);
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
		@Override
		public Area createFromParcel(Parcel parcel) {
			return new Area(parcel);
		}

		@Override
		public Area[] newArray(int size) {
			return new Area[size];
		}
	};
}
