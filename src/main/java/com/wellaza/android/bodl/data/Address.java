/*
 * Holds one mall delivery address as six strings and moves it between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in one fixed order:
 * province, city, district, detail, recipient name, phone. CREATOR rebuilds an instance by calling
 * the Parcel constructor, and the no-arg constructor plus the setters fill one from a reply.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城收货地址 (mall/getAddressList "addressList").
 */
public class Address implements Parcelable {
	private String addrProv;
	private String addrCity;
	private String addrDistrict;
	private String addrDetail;
	private String addrName;//收货人
	private String addrPhone;

	public Address() {
	}

	/**
	 * Reads the six strings back in writeToParcel's order. A field written as null comes back as
	 * null, and reading out of order would silently swap values such as name and phone.
	 */
	public Address(Parcel in) {
		addrProv = in.readString();
		addrCity = in.readString();
		addrDistrict = in.readString();
		addrDetail = in.readString();
		addrName = in.readString();
		addrPhone = in.readString();
	}

	/**
	 * 0 means the parcelled form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(addrProv);
		out.writeString(addrCity);
		out.writeString(addrDistrict);
		out.writeString(addrDetail);
		out.writeString(addrName);
		out.writeString(addrPhone);
	}

	public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
		public Address createFromParcel(Parcel in) {
			return new Address(in);
		}

		public Address[] newArray(int size) {
			return new Address[size];
		}
	};

	public String getAddrProv() {
		return addrProv;
	}

	public void setAddrProv(String addrProv) {
		this.addrProv = addrProv;
	}

	public String getAddrCity() {
		return addrCity;
	}

	public void setAddrCity(String addrCity) {
		this.addrCity = addrCity;
	}

	public String getAddrDistrict() {
		return addrDistrict;
	}

	public void setAddrDistrict(String addrDistrict) {
		this.addrDistrict = addrDistrict;
	}

	public String getAddrDetail() {
		return addrDetail;
	}

	public void setAddrDetail(String addrDetail) {
		this.addrDetail = addrDetail;
	}

	public String getAddrName() {
		return addrName;
	}

	public void setAddrName(String addrName) {
		this.addrName = addrName;
	}

	public String getAddrPhone() {
		return addrPhone;
	}

	public void setAddrPhone(String addrPhone) {
		this.addrPhone = addrPhone;
	}
}
