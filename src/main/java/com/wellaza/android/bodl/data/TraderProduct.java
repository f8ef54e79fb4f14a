/*
 * Holds one product of a trader, with its id, name, list price, sale price and number sold, all as
 * text. writeToParcel and the Parcel constructor move the five strings in one fixed order, and
 * CREATOR is the entry the platform calls to rebuild an instance.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One group-buy product of a trader (TraderListItemInfo.list). Prices are cents as text.
 */
public class TraderProduct implements Parcelable {

	private String productId;// 产品id
	private String productName;// 产品名称
	/**
	 * This is the original price, next to salePrice; both are kept as strings, so any arithmetic
	 * on them has to parse them first.
	 */
	private String productPrice;// 原价
	private String salePrice;// 售价
	private String saleNum;// 已售数量

	public TraderProduct() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order must match the constructor's reads. Since both prices are strings, swapping
		// productPrice and salePrice on one side only would show the sale price as the original
		// price, with no error raised.
		out.writeString(productId);
		out.writeString(productName);
		out.writeString(productPrice);
		out.writeString(salePrice);
		out.writeString(saleNum);
	}

	// Fields are read in the same order writeToParcel writes them
	public TraderProduct(Parcel parcel) {
		// The reads mirror the write order: id, name, product price, sale price, number sold.
		setProductId(parcel.readString());
		setProductName(parcel.readString());
		setProductPrice(parcel.readString());
		setSalePrice(parcel.readString());
		setSaleNum(parcel.readString());
	}

	/**
	 * Android finds the creator by this field name, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<TraderProduct> CREATOR = new Parcelable.Creator<TraderProduct>() {
		@Override
		public TraderProduct createFromParcel(Parcel parcel) {
			return new TraderProduct(parcel);
		}

		@Override
		public TraderProduct[] newArray(int size) {
			return new TraderProduct[size];
		}
	};

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

}
