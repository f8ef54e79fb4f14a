/*
 * Holds one of the user's delivery addresses as ten strings: recipient, phone and street address,
 * the city by code and name, the community by id and name, the pickup point id and the default
 * flag. It is parcelled so it can be passed between Android components. writeToParcel writes the
 * ten values in declaration order, and the Parcel constructor, called by CREATOR, reads them back
 * in that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the user (address/list). ifDefault "1" marks the default address.
 */
public class NelAddress implements Parcelable {
	private String addrId; // 地址ID
	private String recName; // 收货人
	private String recPhone; // 收货人电话
	private String recAddr; // 详细地址
	private String cityCode; // 城市编码
	private String cityName; // 城市名称
	private String commId; // 小区ID
	private String commName; // 小区名称
	private String pointId; // 自提点ID
	private String ifDefault; // 是否默认 1默认

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Null fields are allowed; they are written as null strings and come back as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(addrId);
		out.writeString(recName);
		out.writeString(recPhone);
		out.writeString(recAddr);
		out.writeString(cityCode);
		out.writeString(cityName);
		out.writeString(commId);
		out.writeString(commName);
		out.writeString(pointId);
		out.writeString(ifDefault);
	}

	public static final Parcelable.Creator<NelAddress> CREATOR = new Parcelable.Creator<NelAddress>() {
		@Override
		public NelAddress createFromParcel(Parcel in) {
			return new NelAddress(in);
		}

		@Override
		public NelAddress[] newArray(int size) {
			return new NelAddress[size];
		}
	};

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public NelAddress() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	public NelAddress(Parcel parcel) {
		// These are ten consecutive string reads with nothing to separate them, so they must match
		// writeToParcel one for one. Dropping cityCode here would shift cityName into cityCode and
		// so on down to ifDefault.
		setAddrId(parcel.readString());
		setRecName(parcel.readString());
		setRecPhone(parcel.readString());
		setRecAddr(parcel.readString());
		setCityCode(parcel.readString());
		setCityName(parcel.readString());
		setCommId(parcel.readString());
		setCommName(parcel.readString());
		setPointId(parcel.readString());
		setIfDefault(parcel.readString());
	}

	public String getAddrId() {
		return addrId;
	}

	public void setAddrId(String addrId) {
		this.addrId = addrId;
	}

	public String getRecName() {
		return recName;
	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public String getRecPhone() {
		return recPhone;
	}

	public void setRecPhone(String recPhone) {
		this.recPhone = recPhone;
	}

	public String getRecAddr() {
		return recAddr;
	}

	public void setRecAddr(String recAddr) {
		this.recAddr = recAddr;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCommId() {
		return commId;
	}

	public void setCommId(String commId) {
		this.commId = commId;
	}

	public String getCommName() {
		return commName;
	}

	public void setCommName(String commName) {
		this.commName = commName;
	}

	public String getPointId() {
		return pointId;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	/**
	 * No boolean form is offered, so a check for the default address must compare this string,
	 * e.g. "1".equals(getIfDefault()), which also copes with null.
	 */
	public String getIfDefault() {
		return ifDefault;
	}

	public void setIfDefault(String ifDefault) {
		this.ifDefault = ifDefault;
	}
}
