/*
 * Holds a payment project's id and name and carries them through a Parcel, id first and name
 * second.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayProject implements Parcelable{
	private String PAY_PROJECT_ID;
	private String PAY_PROJECT_NAME;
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
	public PayProject(){}
	/**
	 * Creator resolves without the Parcelable prefix because the class implements Parcelable and
	 * so inherits its nested type.
	 */
	public static final Creator<PayProject> CREATOR = new Creator<PayProject>(){
		@Override
		public PayProject createFromParcel(Parcel parcel) {
			return new PayProject(parcel);
		}

		@Override
		public PayProject[] newArray(int size) {
			return new PayProject[size];
		}
		
	};
	/**
	 * Protected, so subclasses can reuse the two reads; it relies on writeToParcel writing the id
	 * first and the name second.
	 */
	protected PayProject(Parcel parcel){
		this.setPAY_PROJECT_ID(parcel.readString());
		this.setPAY_PROJECT_NAME(parcel.readString());
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(PAY_PROJECT_ID);
		dest.writeString(PAY_PROJECT_NAME);
	}
}
