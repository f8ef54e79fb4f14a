/*
 * Carries four string fields of a recharge card between components as a Parcelable. writeToParcel
 * emits cardId, cardAmount, payAmount and cardDesc in that order, and the Parcel constructor reads
 * them back in the same order through the setters, so a new field must be added at the same
 * position in both. Amounts stay strings here, with no parsing or validation.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeCardInfo implements Parcelable {
	private String cardId;
	private String cardAmount;
	private String payAmount;
	private String cardDesc;

	@Override
	public int describeContents() {
		// Zero means none of the flattened contents is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardId);
		out.writeString(cardAmount);
		out.writeString(payAmount);
		out.writeString(cardDesc);
	}

	public static final Parcelable.Creator<RechargeCardInfo> CREATOR = new Parcelable.Creator<RechargeCardInfo>() {
		@Override
		public RechargeCardInfo createFromParcel(Parcel in) {
			return new RechargeCardInfo(in);
		}

		@Override
		public RechargeCardInfo[] newArray(int size) {
			return new RechargeCardInfo[size];
		}
	};

	public RechargeCardInfo() {
	}

	/**
	 * Reached through CREATOR; a null field written by writeString reads back as null in the same
	 * slot.
	 */
	public RechargeCardInfo(Parcel parcel) {
		setCardId(parcel.readString());
		setCardAmount(parcel.readString());
		setPayAmount(parcel.readString());
		setCardDesc(parcel.readString());
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCardAmount() {
		return cardAmount;
	}

	public void setCardAmount(String cardAmount) {
		this.cardAmount = cardAmount;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getCardDesc() {
		return cardDesc;
	}

	public void setCardDesc(String cardDesc) {
		this.cardDesc = cardDesc;
	}

}
