/*
 * Parcelable holder for a trader's settings: id, minimum amount, free-shipping and shipping-price
 * values and a fast-shipping value, all kept as strings. writeToParcel writes the five fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order via the setters, so both must change together.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Trader4Cart implements Parcelable {
	private String traderId;
	/**
	 * Stored as text; no comparison against any total happens in this class.
	 */
	private String minAmount;
	private String shippingFree;
	private String shippingPrice;
	private String fastShipping;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderId);
		out.writeString(minAmount);
		out.writeString(shippingFree);
		out.writeString(shippingPrice);
		out.writeString(fastShipping);
	}

	public static final Parcelable.Creator<Trader4Cart> CREATOR = new Parcelable.Creator<Trader4Cart>() {
		@Override
		public Trader4Cart createFromParcel(Parcel in) {
			return new Trader4Cart(in);
		}

		@Override
		public Trader4Cart[] newArray(int size) {
			return new Trader4Cart[size];
		}
	};
	
	public Trader4Cart() {
	}

	/**
	 * Each readString consumes the next value in sequence, so a null written for a field reads
	 * back as null at the same position.
	 */
	public Trader4Cart(Parcel parcel) {
		setTraderId(parcel.readString());
		setMinAmount(parcel.readString());
		setShippingFree(parcel.readString());
		setShippingPrice(parcel.readString());
		setFastShipping(parcel.readString());
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getShippingFree() {
		return shippingFree;
	}

	public void setShippingFree(String shippingFree) {
		this.shippingFree = shippingFree;
	}

	public String getShippingPrice() {
		return shippingPrice;
	}

	public void setShippingPrice(String shippingPrice) {
		this.shippingPrice = shippingPrice;
	}

	public String getFastShipping() {
		return fastShipping;
	}

	public void setFastShipping(String fastShipping) {
		this.fastShipping = fastShipping;
	}
}
