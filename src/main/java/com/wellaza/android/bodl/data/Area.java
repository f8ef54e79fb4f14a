/*
 * Carries an area's code, name and parent code and parcels them as three strings, so lists of
 * areas can be passed between Android components. writeToParcel and the Parcel constructor must
 * agree on the order: code, name, parent code.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行政区划/商圈 (area/city, area/area, area/busCircle, start/start)
 */
public class Area implements Parcelable {

	private String areaCode;
	private String areaName;
	private String parentCode;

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

	/**
	 * Goes through the setters rather than the fields, so any logic added to the setters also runs
	 * when an Area is rebuilt from a Parcel.
	 */
	public Area(Parcel in) {
		setAreaCode(in.readString());
		setAreaName(in.readString());
		setParentCode(in.readString());
	}

	public Area() {
	}

	public static final Parcelable.Creator<Area> CREATOR = new Parcelable.Creator<Area>() {
		public Area createFromParcel(Parcel source) {
			return new Area(source);
		}

		public Area[] newArray(int size) {
			return new Area[size];
		}
	};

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
}
