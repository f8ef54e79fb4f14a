/*
 * Holds a trader's name, address, phone, image, distance, coordinates and product list, and
 * flattens them into a Parcel and back. writeToParcel writes the seven strings and then the list;
 * the Parcel constructor reads them in that order, and CREATOR is the platform's entry for
 * rebuilding an instance. Longitude and latitude stay as text, just as they are stored.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Trader of a group-buy product (product/traderInfo "traderInfo"). Distance is metres as text.
 */
public class TraderInfo implements Parcelable {

	private String traderName;// 商户名称
	private String traderAddress;// 商户地址
	private String traderPhone;// 商户电话
	private String imageUrl;// 图片url
	private String distance;// 距离
	private String longitude;// 经度
	private String latitude;// 纬度
	/**
	 * It is typed as ArrayList so the raw ArrayList that readArrayList returns can be passed
	 * straight to setProdList.
	 */
	private ArrayList<Product> prodList;// 商户产品

	public TraderInfo() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The seven strings must keep this order, which the constructor reads back. Because all
		// are strings, a change on one side alone would shift values into the wrong fields without
		// any error, such as longitude ending up in latitude.
		out.writeString(traderName);
		out.writeString(traderAddress);
		out.writeString(traderPhone);
		out.writeString(imageUrl);
		out.writeString(distance);
		out.writeString(longitude);
		out.writeString(latitude);
		// The list comes after all strings; a null list reads back as null.
		out.writeList(prodList);
	}

	// Fields are read in the same order writeToParcel writes them
	@SuppressWarnings("unchecked")
	public TraderInfo(Parcel parcel) {
		setTraderName(parcel.readString());
		setTraderAddress(parcel.readString());
		setTraderPhone(parcel.readString());
		setImageUrl(parcel.readString());
		setDistance(parcel.readString());
		setLongitude(parcel.readString());
		setLatitude(parcel.readString());
		// The class's own loader is given so that Product elements can be rebuilt; the platform's
		// default loader may not find app classes.
		setProdList(parcel.readArrayList(getClass().getClassLoader()));
	}

	/**
	 * The platform looks this field up by the name CREATOR when it unparcels a TraderInfo.
	 */
	public static final Parcelable.Creator<TraderInfo> CREATOR = new Parcelable.Creator<TraderInfo>() {
		@Override
		public TraderInfo createFromParcel(Parcel parcel) {
			return new TraderInfo(parcel);
		}

		@Override
		public TraderInfo[] newArray(int size) {
			return new TraderInfo[size];
		}
	};

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getTraderAddress() {
		return traderAddress;
	}

	public void setTraderAddress(String traderAddress) {
		this.traderAddress = traderAddress;
	}

	public String getTraderPhone() {
		return traderPhone;
	}

	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public ArrayList<Product> getProdList() {
		return prodList;
	}

	public void setProdList(ArrayList<Product> prodList) {
		this.prodList = prodList;
	}

}
