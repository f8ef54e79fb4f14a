/*
 * Carries two strings, a link and a picture reference, as a Parcelable so instances can be put
 * into Intents or Bundles.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Module implements Parcelable{

	private String modLink;
	private String modPic;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Module(Parcel) reads in this same order: link first, then picture. Swapping one side
		// alone swaps the two values after a round trip.
		out.writeString(this.modLink);
		out.writeString(this.modPic);
	}
	
	public Module(Parcel parcel){
		this.setModLink(parcel.readString());
		this.setModPic(parcel.readString());
	}
	
	
	public Module() {

	}
	
	public static final Parcelable.Creator<Module> CREATOR = new Parcelable.Creator<Module>() {

		@Override
		public Module createFromParcel(Parcel parcel) {
			return new Module(parcel);
		}

		@Override
		public Module[] newArray(int size) {
			return new Module[size];
		}

	};
	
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
	
	

}
