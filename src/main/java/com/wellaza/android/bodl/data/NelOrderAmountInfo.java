/*
 * Holds the amounts of an order payment as five strings: the total, real, pay and discount amounts
 * and the discount's title. It parcels them in that order so they can be passed between Android
 * components. No amount is computed or checked here, and each value is kept exactly as set, so
 * whether the pay amount equals the total minus the discount depends on whoever fills it.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Amounts of the orders being paid, as communityMall/cartOrderPay returns them at the top level of
 * its reply. All amounts are cents kept as Strings; the discount title names the discount.
 */
public class NelOrderAmountInfo implements Parcelable {
	private String totalAmount;
	private String realAmount;
	private String payAmount;
	private String discountAmount;
	private String discountTitle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(totalAmount);
		out.writeString(realAmount);
		out.writeString(payAmount);
		out.writeString(discountAmount);
		out.writeString(discountTitle);
	}

	public static final Parcelable.Creator<NelOrderAmountInfo> CREATOR = new Parcelable.Creator<NelOrderAmountInfo>() {
		@Override
		public NelOrderAmountInfo createFromParcel(Parcel in) {
			return new NelOrderAmountInfo(in);
		}

		@Override
		public NelOrderAmountInfo[] newArray(int size) {
			return new NelOrderAmountInfo[size];
		}
	};

	/**
	 * Every amount starts as null, not "0", until a setter runs.
	 */
	public NelOrderAmountInfo() {
	}

	/**
	 * Reads the five values in writeToParcel's order. All are strings, so a swapped read, for
	 * example of realAmount and payAmount, would show the wrong figure with no error.
	 */
	public NelOrderAmountInfo(Parcel parcel) {
		setTotalAmount(parcel.readString());
		setRealAmount(parcel.readString());
		setPayAmount(parcel.readString());
		setDiscountAmount(parcel.readString());
		setDiscountTitle(parcel.readString());
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(String realAmount) {
		this.realAmount = realAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}

	public String getDiscountTitle() {
		return discountTitle;
	}

	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
	}

}
