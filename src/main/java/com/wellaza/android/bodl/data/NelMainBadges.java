/*
 * Holds a badge's page id, module id, text and description, and moves it through a Parcel. Fields
 * begin as empty strings, so a bean built with the no-argument constructor returns "" rather than
 * null until a setter runs.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class NelMainBadges implements Parcelable {
	
	
	private String pageId = "";
	
	private String modId = "";
	
	private String badgeText = "";
	
	private String badgeDesc = "";


	public NelMainBadges(){
		
	}
	
	/**
	 * Reads in the order writeToParcel writes: page id, module id, text, description. Each value
	 * replaces the empty-string default, so a null that was written comes back as null.
	 */
	public NelMainBadges(Parcel parcel){
		this.setPageId(parcel.readString());
		this.setModId(parcel.readString());
		this.setBadgeText(parcel.readString());
		this.setBadgeDesc(parcel.readString());
		
	}
	
	
	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getModId() {
		return modId;
	}

	public void setModId(String modId) {
		this.modId = modId;
	}

	public String getBadgeText() {
		return badgeText;
	}

	public void setBadgeText(String badgeText) {
		this.badgeText = badgeText;
	}

	public String getBadgeDesc() {
		return badgeDesc;
	}

	public void setBadgeDesc(String badgeDesc) {
		this.badgeDesc = badgeDesc;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.pageId);
		out.writeString(this.modId);
		out.writeString(this.badgeText);
		out.writeString(this.badgeDesc);
	}
	
	public static final Parcelable.Creator<NelMainBadges> CREATOR = new Parcelable.Creator<NelMainBadges>() {

		@Override
		public NelMainBadges createFromParcel(Parcel parcel) {
			return new NelMainBadges(parcel);
		}

		@Override
		public NelMainBadges[] newArray(int size) {
			return new NelMainBadges[size];
		}

	};

	
}
