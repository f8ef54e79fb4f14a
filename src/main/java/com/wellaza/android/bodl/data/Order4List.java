/*
 * Holds one row of an order list: product image, name and codes, total price, quantity, order ids,
 * a noReverse value and three status strings. All twelve fields are strings, so values such as
 * totalPrice and num are kept as unparsed text. writeToParcel and the Parcel constructor both
 * follow the field declaration order, and the CREATOR routes every incoming Parcel to that
 * constructor.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Order4List implements Parcelable {
	private String imaUrl;
	private String prodName;
	private String totalPrice;
	private String num;
	private String orderId;
	private String orderCode;
	private String prodId;
	private String prodCode;
	private String noReverse;
	private String status1;
	private String status2;
	private String status3;

	public String getNoReverse() {
		return noReverse;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}

	public String getStatus1() {
		return status1;
	}

	public String getStatus2() {
		return status2;
	}

	public String getStatus3() {
		return status3;
	}

	public void setStatus1(String status1) {
		this.status1 = status1;
	}

	public void setStatus2(String status2) {
		this.status2 = status2;
	}

	public void setStatus3(String status3) {
		this.status3 = status3;
	}

	public String getImaUrl() {
		return imaUrl;
	}

	public String getProdName() {
		return prodName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getNum() {
		return num;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setImaUrl(String imaUrl) {
		this.imaUrl = imaUrl;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public Order4List() {

	}

	/**
	 * Returns the same static CREATOR instance, for callers that reach it through a method instead
	 * of the field.
	 */
	public static Parcelable.Creator<Order4List> getCreator() {
		return CREATOR;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Twelve writes in declaration order, which the Parcel constructor reads back in the same
		// order. A new field must be added at the same position on both sides, or every later
		// value shifts into the wrong field.
		out.writeString(this.imaUrl);
		out.writeString(this.prodName);
		out.writeString(this.totalPrice);
		out.writeString(this.num);
		out.writeString(this.orderId);
		out.writeString(this.orderCode);
		out.writeString(this.prodId);
		out.writeString(this.prodCode);
		out.writeString(this.noReverse);
		out.writeString(this.status1);
		out.writeString(this.status2);
		out.writeString(this.status3);
	}

	/**
	 * Rebuilds a row from a Parcel produced by writeToParcel. Reading the values in another order
	 * mixes up the fields, and because all of them are strings no type check would fail.
	 */
	public Order4List(Parcel parcel) {
		this.setImaUrl(parcel.readString());
		this.setProdName(parcel.readString());
		this.setTotalPrice(parcel.readString());
		this.setNum(parcel.readString());
		this.setOrderId(parcel.readString());
		this.setOrderCode(parcel.readString());
		this.setProdId(parcel.readString());
		this.setProdCode(parcel.readString());
		this.setNoReverse(parcel.readString());
		this.setStatus1(parcel.readString());
		this.setStatus2(parcel.readString());
		this.setStatus3(parcel.readString());

	}

	public static final Parcelable.Creator<Order4List> CREATOR = new Parcelable.Creator<Order4List>() {

		@Override
		public Order4List createFromParcel(Parcel parcel) {
			return new Order4List(parcel);
		}

		@Override
		public Order4List[] newArray(int size) {
			return new Order4List[size];
		}

	};

}
