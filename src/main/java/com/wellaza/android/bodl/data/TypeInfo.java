/*
 * Pairs a PAY_PROJECT_ID with a PAY_PROJECT_NAME and sends them through a Parcel, ID first and
 * name second. The Parcel constructor reads them back in that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeInfo implements Parcelable {
	
	private String PAY_PROJECT_ID ;
	private String PAY_PROJECT_NAME ;
	
	public TypeInfo(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(PAY_PROJECT_ID);
		out.writeString(PAY_PROJECT_NAME);
	}

	/**
	 * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<TypeInfo> CREATOR = new Parcelable.Creator<TypeInfo>() {
		@Override
		public TypeInfo createFromParcel(Parcel parcel) {
			return new TypeInfo(parcel);
		}
		
		@Override
		public TypeInfo[] newArray(int size) {
			return new TypeInfo[size];
		}
	};
	
	/**
	 * Reads the ID before the name to match writeToParcel; swapping them would exchange the two
	 * values silently.
	 */
	public TypeInfo(Parcel parcel) {
		setPAY_PROJECT_ID(parcel.readString()) ;
		setPAY_PROJECT_NAME(parcel.readString()) ;
	}
	
	public String getPAY_PROJECT_ID() {
		return PAY_PROJECT_ID;
	}

	public void setPAY_PROJECT_ID(String pAY_PROJECT_ID) {
		PAY_PROJECT_ID = pAY_PROJECT_ID;
	}

	public String getPAY_PROJECT_NAME() {
		return PAY_PROJECT_NAME;
	}

	public void setPAY_PROJECT_NAME(String pAY_PROJECT_NAME) {
		PAY_PROJECT_NAME = pAY_PROJECT_NAME;
	}


}
