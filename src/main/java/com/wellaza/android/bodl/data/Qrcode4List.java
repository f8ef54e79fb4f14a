/*
 * Holds product, QR-code list and trader contact fields so they can be passed between Android
 * components as one Parcelable. writeToParcel and the Parcel constructor handle the nine fields in
 * one fixed sequence, and CREATOR hands each incoming parcel to that constructor, so the two must
 * stay in step. Reordering or adding a field on only one side shifts every later read. The
 * no-argument constructor leaves every field null or zero for callers that fill it through the
 * setters.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Qrcode4List implements Parcelable {
	private String prodId;
	private String prodName;
	private String qrValid;
	/**
	 * Kept separately from qrcodeList; nothing in this class sets it from the list's length, so
	 * the two can differ unless callers keep them consistent.
	 */
	private int size;

	private List<String> qrcodeList;

	private String catId;

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getTraderAddress() {
		return traderAddress;
	}

	public void setTraderAddress(String traderAddress) {
		this.traderAddress = traderAddress;
	}

	public String getTraderPhone() {
		return traderPhone;
	}

	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}

	private String traderName;
	private String traderAddress;
	private String traderPhone;
	
	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getQrValid() {
		return qrValid;
	}

	public void setQrValid(String qrValid) {
		this.qrValid = qrValid;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<String> getQrcodeList() {
		return qrcodeList;
	}

	public void setQrcodeList(List<String> qrcodeList) {
		this.qrcodeList = qrcodeList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(prodId);
		out.writeString(prodName);
		out.writeString(qrValid);
		out.writeInt(size);
		// writeList records the list's length and then each element through writeValue; a null
		// list is written as a marker that reads back as null.
		out.writeList(qrcodeList);
		out.writeString(catId);
		out.writeString(traderName);
		out.writeString(traderAddress);
		out.writeString(traderPhone);
	}

	public static final Parcelable.Creator<Qrcode4List> CREATOR = new Parcelable.Creator<Qrcode4List>() {
		@Override
		public Qrcode4List createFromParcel(Parcel in) {
			return new Qrcode4List(in);
		}

		@Override
		public Qrcode4List[] newArray(int size) {
			return new Qrcode4List[size];
		}

	};

	public Qrcode4List(Parcel parcel) {
		setProdId(parcel.readString());
		setProdName(parcel.readString());
		setQrValid(parcel.readString());
		setSize(parcel.readInt());
		// Reads the list at the same position writeToParcel wrote it, right after the int size;
		// Parcel uses the class loader passed here to resolve element classes.
		setQrcodeList(parcel.readArrayList(ClassLoader.getSystemClassLoader()));
		setCatId(parcel.readString());
		setTraderName(parcel.readString());
		setTraderAddress(parcel.readString());
		setTraderPhone(parcel.readString());
	}
	
	public Qrcode4List() {
		
	}

}
