/*
 * Pairs a payment unit id with its name and passes them through a Parcel. writeToParcel writes the
 * id and then the name, and the protected Parcel constructor reached through CREATOR reads them in
 * that order. Swapping either side would silently put the name into the id field.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayUnit implements Parcelable {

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

	private String PAY_UNIT_ID;
	private String PAY_UNIT_NAME;

	public PayUnit() {

	}

	protected PayUnit(Parcel in) {
		setPAY_UNIT_ID(in.readString());
		setPAY_UNIT_NAME(in.readString());
	}

	public static final Creator<PayUnit> CREATOR = new Creator<PayUnit>() {
		@Override
		public PayUnit createFromParcel(Parcel source) {
			return new PayUnit(source);
		}

		@Override
		public PayUnit[] newArray(int size) {
			return new PayUnit[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(PAY_UNIT_ID);
		out.writeString(PAY_UNIT_NAME);

	}
}
