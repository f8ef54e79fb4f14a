/*
 * Holds a bank id, account number and holder name as strings. It parcels them as account number,
 * bank id, name, and the Parcel constructor reads them in that same order when CREATOR unparcels.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfo implements Parcelable {
	/**
	 * The fields are package-private, so classes in this package can read or change them without
	 * going through the setters.
	 */
	String BANKID;
	String BANKACCOUNTNO;
	String PERSONNAME;

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(BANKACCOUNTNO);
		out.writeString(BANKID);
		out.writeString(PERSONNAME);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public CardInfo(Parcel in) {
		// The account number is read first to match writeToParcel; swapping it with the bank id
		// would exchange the two values without any error.
		setBANKACCOUNTNO(in.readString());
		setBANKID(in.readString());
		setPERSONNAME(in.readString());
	}

	public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public CardInfo createFromParcel(Parcel source) {
			return new CardInfo(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public CardInfo[] newArray(int size) {
			return new CardInfo[size];
		}
	};

	public CardInfo() {

	}

	public String getBANKID() {
		return BANKID;
	}

	public void setBANKID(String bANKID) {
		BANKID = bANKID;
	}

	public String getBANKACCOUNTNO() {
		return BANKACCOUNTNO;
	}

	public void setBANKACCOUNTNO(String bANKACCOUNTNO) {
		BANKACCOUNTNO = bANKACCOUNTNO;
	}

	public String getPERSONNAME() {
		return PERSONNAME;
	}

	public void setPERSONNAME(String pERSONNAME) {
		PERSONNAME = pERSONNAME;
	}

	/**
	 * Returns the same CREATOR instance, for callers that obtain the creator through a method
	 * rather than the field.
	 */
	public static Parcelable.Creator<CardInfo> getCreator() {
		return CREATOR;
	}

}
