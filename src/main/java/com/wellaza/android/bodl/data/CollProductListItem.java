/*
 * Carries one collected product row as strings and makes it Parcelable so Android can pass it
 * between components. The row holds a product id, name, original and sale price, delivery and
 * business area, sales count, image address, distance, an order-taking flag, a collection id and a
 * trader name. Items are built either by the no-argument constructor plus setters or by CREATOR
 * from a parcel. Because null values survive the parcel round trip, the two routes can give
 * different getter results for the same unset field.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CollProductListItem implements Parcelable {
	/**
	 * Eleven fields start as "" so their getters on a freshly built item do not return null.
	 * traderName has no initializer and starts null.
	 */
	private String prodId = "";
	private String prodName = "";
	private String prodPrice = "";// 原价
	private String salePrice = "";// 销售价
	private String distArea = "";// 配送地区
	private String busiArea = "";// 营业地区
	private String saleNumber = "";// 销售件数
	private String imageUrl = "";// 商品图片URL
	private String distance = "";// 距离
	private String noReverse = "";//是否可以接单

	/**
	 * Declared before traderName but carried last in the parcel, after traderName.
	 */
	private String collId = "";
	private String traderName;

	/**
	 * Keeps the field initializers, unlike the Parcel constructor, which overwrites every field.
	 */
	public CollProductListItem() {
	}
	public String getTraderName() {
		return traderName;
	}
	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}
	public String getCollId() {
		return collId;
	}
	public void setCollId(String collId) {
		this.collId = collId;
	}
	public String getNoReverse() {
		return noReverse;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}
	/**
	 * Reads twelve strings in exactly the order writeToParcel writes them. Both lists must stay
	 * identical in order and count, or values shift silently into neighbouring fields.
	 */
	public CollProductListItem (Parcel parcel){
		// A field written as null comes back null here and replaces its "" default. After
		// unparcelling, any getter can therefore return null, not just getTraderName.
		setProdId(parcel.readString());
		setProdName(parcel.readString());
		setProdPrice(parcel.readString());
		setSalePrice(parcel.readString());
		setDistArea(parcel.readString());
		setBusiArea(parcel.readString());
		setSaleNumber(parcel.readString());
		setImageUrl(parcel.readString());
		setDistance(parcel.readString());
		setNoReverse(parcel.readString());
		setTraderName(parcel.readString());
		setCollId(parcel.readString());
		
	}
	public String getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public String getProdPrice() {
		return prodPrice;
	}
	public String getSalePrice() {
		return salePrice;
	}
	public String getDistArea() {
		return distArea;
	}

	public String getBusiArea() {
		return busiArea;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDistance() {
		return distance;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDistArea(String distArea) {
		this.distArea = distArea;
	}

	public void setBusiArea(String busiArea) {
		this.busiArea = busiArea;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Exposes the same CREATOR instance through a method.
	 */
	public static Parcelable.Creator<CollProductListItem> getCreator() {
		return CREATOR;
	}

	/**
	 * Found by name during unparcelling. createFromParcel delegates to the Parcel constructor, and
	 * newArray returns an array of nulls of the given size.
	 */
	public static final Parcelable.Creator<CollProductListItem> CREATOR = new Parcelable.Creator<CollProductListItem>() {

		@Override
		public CollProductListItem createFromParcel(Parcel parcel) {
			return new CollProductListItem(parcel);
		}

		@Override
		public CollProductListItem[] newArray(int size) {
			return new CollProductListItem[size];
		}

	};
	/**
	 * Returns 0 because only strings are written and no file descriptors are involved.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * These twelve strings form the parcel layout that the Parcel constructor reads back.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(prodId);
		out.writeString(prodName);
		out.writeString(prodPrice);
		out.writeString(salePrice);
		out.writeString(distArea);
		out.writeString(busiArea);
		out.writeString(saleNumber);
		out.writeString(imageUrl);
		out.writeString(distance);
		out.writeString(noReverse);
		out.writeString(traderName);
		out.writeString(collId);
	}


}
