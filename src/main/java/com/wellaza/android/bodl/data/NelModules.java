/*
 * Describes one module with a link, two picture references and a display order, all strings, and
 * carries it through a Parcel. NelTrader keeps a list of these and parcels them with writeList,
 * which relies on this class's CREATOR to rebuild each entry.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NelModules implements Parcelable{
	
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
		out.writeString(this.modLink);
		out.writeString(this.modPic);
		out.writeString(this.modPic2);
		out.writeString(this.showOrder);
		
	}
	
	public NelModules() {

	}
	/**
	 * Reads the four strings in the order writeToParcel writes them; the CREATOR calls this for
	 * each incoming Parcel.
	 */
	public NelModules(Parcel parcel){
		this.setModLink(parcel.readString());
		this.setModPic(parcel.readString());
		this.setModPic2(parcel.readString());
		this.setShowOrder(parcel.readString());
	}
	
	
	/**
	 * Parcel finds this field by reflection when unparceling, so it must stay public, static and
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<NelModules> CREATOR = new Parcelable.Creator<NelModules>() {

		@Override
		public NelModules createFromParcel(Parcel parcel) {
			return new NelModules(parcel);
		}

		@Override
		public NelModules[] newArray(int size) {
			return new NelModules[size];
		}

	};


	
}
