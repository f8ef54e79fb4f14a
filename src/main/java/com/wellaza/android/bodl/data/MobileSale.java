/*
 * Holds four string fields of a sale record and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because a Parcel stores values by position, not by name. The CREATOR hands every incoming Parcel
 * to that constructor.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileSale implements Parcelable{
	private String amount;
	private String cardid;
	private String cardnum;
	private String inprice;
	
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getCardnum() {
		return cardnum;
	}

	public void setCardnum(String cardnum) {
		this.cardnum = cardnum;
	}

	public String getInprice() {
		return inprice;
	}

	public void setInprice(String inprice) {
		this.inprice = inprice;
	}

	@Override
	public int describeContents() {
		// Zero means the flattened form holds no file descriptors.
		return 0;
	}
	public MobileSale(){
		
	}
	
	public static final Parcelable.Creator<MobileSale> CREATOR = new Parcelable.Creator<MobileSale>() {
		public MobileSale createFromParcel(Parcel parcel) {
			return new MobileSale(parcel);
		}

		public MobileSale[] newArray(int size) {
			return new MobileSale[size];
		}
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A null field is written as a null marker and comes back as null.
		out.writeString(this.amount);
		out.writeString(this.cardid);
		out.writeString(this.cardnum);
		out.writeString(this.inprice);
		
	}
	public MobileSale(Parcel parcel) {
		this.setAmount(parcel.readString());
		
		this.setCardid(parcel.readString());
		this.setCardnum(parcel.readString());
		this.setInprice(parcel.readString());
	}
	

}
