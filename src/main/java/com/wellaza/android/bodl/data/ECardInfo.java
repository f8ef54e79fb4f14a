/*
 * Parcelable record of a card: the number and pwd as strings, an amount as a long, and two int
 * flags for binding state and card type. The Parcel constructor, reached through CREATOR, reads
 * the five values back in the order writeToParcel writes them: two strings, one long, then two
 * ints.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ECardInfo implements Parcelable {
	private String cardNum;
	private String pwd;
	private long amount;
	private int isBanding;// 是否绑定
	private int cardType;// 充值卡类型
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cardNum);
		out.writeString(pwd);
		// amount must be written and read as a long on both sides; reading it with readInt would
		// take the wrong width and shift the two ints that follow.
		out.writeLong(amount);
		out.writeInt(isBanding);
		out.writeInt(cardType);
	}
	
	public static final Parcelable.Creator<ECardInfo> CREATOR = new Parcelable.Creator<ECardInfo>() {
		public ECardInfo createFromParcel(Parcel source) {
            return new ECardInfo(source);
        }

        public ECardInfo[] newArray(int size) {
            return new ECardInfo[size];
        }
	};

	public ECardInfo(Parcel parcel) {
		this.setCardNum(parcel.readString());
		this.setPwd(parcel.readString());
		this.setAmount(parcel.readLong());
		this.setIsBanding(parcel.readInt());
		this.setCardType(parcel.readInt());
	}

	/**
	 * Leaves the strings null and the numbers 0 until the setters are called.
	 */
	public ECardInfo() {
		super();
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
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
