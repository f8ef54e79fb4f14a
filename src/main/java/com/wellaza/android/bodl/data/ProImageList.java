/*
 * Holds one product image entry (product id, image URL and title) as a Parcelable. The parcel
 * order is title, then URL, then product id, which differs from the field declaration order. The
 * protected Parcel constructor reads in that same title, URL, id order, and any change must be
 * made on both sides.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProImageList implements Parcelable {
	String prodId;
	String imagesUrl;
	String imagesTitle;

	public ProImageList() {

	}

	protected ProImageList(Parcel in) {
		setImagesTitle(in.readString());
		setImagesUrl(in.readString());
		setProdId(in.readString());

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(imagesTitle);
		out.writeString(imagesUrl);
		out.writeString(prodId);

	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public String getImagesTitle() {
		return imagesTitle;
	}

	public void setImagesTitle(String imagesTitle) {
		this.imagesTitle = imagesTitle;
	}

	public static final Creator<ProImageList> CREATOR = new Creator<ProImageList>() {
		@Override
		public ProImageList createFromParcel(Parcel source) {
			return new ProImageList(source);
		}

		@Override
		public ProImageList[] newArray(int size) {
			return new ProImageList[size];
		}
	};

	/**
	 * Hands out the static CREATOR, whose createFromParcel goes to the protected Parcel
	 * constructor.
	 */
	public static Parcelable.Creator<ProImageList> getCreator() {
		return CREATOR;
	}
}
