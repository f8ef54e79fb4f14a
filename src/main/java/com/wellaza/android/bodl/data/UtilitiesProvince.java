/*
 * Holds a PROVCODE and PROVNAME pair and sends it through a Parcel, code first and name second.
 * The constructor that reads from a Parcel is protected, so other code rebuilds instances through
 * CREATOR.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 水电煤 省 信息
 *
 */
public class UtilitiesProvince implements Parcelable {
	
	private String PROVCODE;
	private String PROVNAME;

	/**
	 * Reads in the same order writeToParcel writes, code and then name.
	 */
	protected UtilitiesProvince(Parcel parcel) {
		setPROVCODE(parcel.readString()) ;
		setPROVNAME(parcel.readString()) ;
	}

	/**
	 * Public so callers can build an empty instance and fill it through the setters.
	 */
	public  UtilitiesProvince(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(PROVCODE);
		out.writeString(PROVNAME);
	}

	public static final Parcelable.Creator<UtilitiesProvince> CREATOR = new Parcelable.Creator<UtilitiesProvince>() {
		@Override
		public UtilitiesProvince createFromParcel(Parcel parcel) {
			return new UtilitiesProvince(parcel);
		}
		
		@Override
		public UtilitiesProvince[] newArray(int size) {
			return new UtilitiesProvince[size];
		}
	};

	public String getPROVCODE() {
		return PROVCODE;
	}

	public String getPROVNAME() {
		return PROVNAME;
	}

	public  void setPROVCODE(String pROVCODE) {
		PROVCODE = pROVCODE;
	}

	public void setPROVNAME(String pROVNAME) {
		PROVNAME = pROVNAME;
	}
	
	
}
