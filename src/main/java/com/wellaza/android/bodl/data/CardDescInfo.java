/*
 * Holds an IC card's number, balance and a QR code string. It parcels them in the order balance,
 * cardNum, qrcode, and the Parcel constructor reads them back in that same order when CREATOR
 * unparcels.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IC卡余额、卡号
 * 
 */
public class CardDescInfo implements Parcelable {

	private String cardNum;
	/**
	 * The balance is stored as text, so callers must parse it before any arithmetic.
	 */
	private String balance;
	private String qrcode;

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(balance);
		out.writeString(cardNum);
		out.writeString(qrcode);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public CardDescInfo(Parcel in) {
		// Reading cardNum first would swap the card number and the balance without any error,
		// since both are strings.
		setBalance(in.readString());
		setCardNum(in.readString());
		setQrcode(in.readString());
	}

	public static final Parcelable.Creator<CardDescInfo> CREATOR = new Parcelable.Creator<CardDescInfo>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public CardDescInfo createFromParcel(Parcel source) {
			return new CardDescInfo(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public CardDescInfo[] newArray(int size) {
			return new CardDescInfo[size];
		}
	};

	/**
	 * Creates an instance with all three fields null.
	 */
	public CardDescInfo() {

	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getQrcode() {
		return qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}

}
