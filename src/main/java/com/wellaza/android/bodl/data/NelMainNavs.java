/*
 * Holds a navigation entry's link, two picture references and a display order, all as strings, and
 * carries it through a Parcel. showOrder is kept as text and is not parsed here.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NelMainNavs implements Parcelable{
	
	private String modLink;
	private String modPic;
	private String modPic2;
	private String showOrder;
	
	public String getModLink() {
		return modLink;
	}

	public void setModLink(String modLink) {
		this.modLink = modLink;
	}

	public String getModPic() {
		return modPic;
	}

	public void setModPic(String modPic) {
		this.modPic = modPic;
	}

	public String getModPic2() {
		return modPic2;
	}

	public void setModPic2(String modPic2) {
		this.modPic2 = modPic2;
	}

	public String getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(String showOrder) {
		this.showOrder = showOrder;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// These four writes set the layout that the Parcel constructor reads back: link, picture,
		// second picture, order. A new field must go at the same position in both places.
		out.writeString(this.modLink);
		out.writeString(this.modPic);
		out.writeString(this.modPic2);
		out.writeString(this.showOrder);
		
	}
	
	public NelMainNavs(Parcel parcel){
		this.setModLink(parcel.readString());
		this.setModPic(parcel.readString());
		this.setModPic2(parcel.readString());
		this.setShowOrder(parcel.readString());
	}
	
	
	public NelMainNavs() {

	}

	public static final Parcelable.Creator<NelMainNavs> CREATOR = new Parcelable.Creator<NelMainNavs>() {

		@Override
		public NelMainNavs createFromParcel(Parcel parcel) {
			return new NelMainNavs(parcel);
		}

		@Override
		public NelMainNavs[] newArray(int size) {
			return new NelMainNavs[size];
		}

	};


	
}
