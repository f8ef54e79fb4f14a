/*
 * Holds a card number, password, amount and two int flags for card binding. It parcels them as two
 * strings, a long and two ints, in that order, and the Parcel constructor reads them back the same
 * way through CREATOR.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindCard implements Parcelable {
	private String CardNum;
	private String pwd;
	/**
	 * A boxed Long. writeToParcel unboxes it for writeLong, so it must be set before parceling; a
	 * BindCard built with the no-arg constructor leaves it null.
	 */
	private Long amount;
	private int isBanding;// 是否成功绑卡
	private int cardType;// 卡类型
	@Override
	public int describeContents() {
		return 0;
	}

	public BindCard() {

	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(CardNum);
		out.writeString(pwd);
		// writeLong takes a primitive, so this line unboxes amount.
		out.writeLong(amount);
		out.writeInt(isBanding);
		out.writeInt(cardType);

	}
	public BindCard(Parcel in) {
		setCardNum(in.readString());
		setPwd(in.readString());
		// readLong returns a primitive that is autoboxed into the Long field, so an unparceled
		// BindCard always has a non-null amount.
		setAmount(in.readLong());
		setIsBanding(in.readInt());
		setCardType(in.readInt());
	}
	public static final Parcelable.Creator<BindCard> CREATOR = new Parcelable.Creator<BindCard>() {
		@Override
		public BindCard createFromParcel(Parcel source) {
			return new BindCard(source);
		}

		@Override
		public BindCard[] newArray(int size) {
			return new BindCard[size];
		}
	};
	public String getCardNum() {
		return CardNum;
	}
	public void setCardNum(String cardNum) {
		CardNum = cardNum;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public Long getAmount() {
		return amount;
	}
	public void setAmount(Long amount) {
		this.amount = amount;
	}
	public int getIsBanding() {
		return isBanding;
	}
	public void setIsBanding(int isBanding) {
		this.isBanding = isBanding;
	}

	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}



}
