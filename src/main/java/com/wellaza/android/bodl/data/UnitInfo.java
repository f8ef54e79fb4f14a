/*
 * Holds PAY_PROJECT_ID, PAY_UNIT_ID and PAY_UNIT_NAME and sends them through a Parcel in that
 * order. The Parcel constructor reads the same three strings back in the same order.
 * PAY_PROJECT_ID has the same name as the field in TypeInfo.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 部门信息
 *
 */
public class UnitInfo implements Parcelable {
	
	private String PAY_PROJECT_ID ;
	private String PAY_UNIT_ID ;
	private String PAY_UNIT_NAME ;

	/**
	 * Leaves all three fields null until set.
	 */
	public UnitInfo(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(PAY_PROJECT_ID);
		out.writeString(PAY_UNIT_ID);
		out.writeString(PAY_UNIT_NAME);
	}

	/**
	 * Android reads this static CREATOR by name when it rebuilds a UnitInfo from a Parcel.
	 */
	public static final Parcelable.Creator<UnitInfo> CREATOR = new Parcelable.Creator<UnitInfo>() {
		@Override
		public UnitInfo createFromParcel(Parcel parcel) {
			return new UnitInfo(parcel);
		}
		
		@Override
		public UnitInfo[] newArray(int size) {
			return new UnitInfo[size];
		}
	};
	
	/**
	 * All three values are strings, so a mismatch in order would not fail; it would only put each
	 * value in the wrong field.
	 */
	public UnitInfo(Parcel parcel) {
		setPAY_PROJECT_ID(parcel.readString()) ;
		setPAY_UNIT_ID(parcel.readString()) ;
		setPAY_UNIT_NAME(parcel.readString()) ;
	}
	
	public String getPAY_PROJECT_ID() {
		return PAY_PROJECT_ID;
	}

	public void setPAY_PROJECT_ID(String pAY_PROJECT_ID) {
		PAY_PROJECT_ID = pAY_PROJECT_ID;
	}

	public String getPAY_UNIT_ID() {
		return PAY_UNIT_ID;
	}

	public void setPAY_UNIT_ID(String pAY_UNIT_ID) {
		PAY_UNIT_ID = pAY_UNIT_ID;
	}

	public String getPAY_UNIT_NAME() {
		return PAY_UNIT_NAME;
	}

	public void setPAY_UNIT_NAME(String pAY_UNIT_NAME) {
		PAY_UNIT_NAME = pAY_UNIT_NAME;
	}

}
