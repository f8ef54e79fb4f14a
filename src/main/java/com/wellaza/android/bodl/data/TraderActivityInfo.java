/*
 * Parcelable holder for one trader activity entry: title, image URL, content text and validity
 * date, all strings. writeToParcel writes them starting with activityContent rather than in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in the
 * identical order through the setters.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TraderActivityInfo implements Parcelable {
	private String activityTitle;
	private String imageUrl;
	private String activityContent;
	private String validDate;
	
	@Override
	public int describeContents() {
		return 0;
	}

	public TraderActivityInfo() {
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Content comes first and title second; the constructor mirrors this, and swapping one
		// side alone would exchange the two strings on read.
		out.writeString(activityContent);
		out.writeString(activityTitle);
		out.writeString(imageUrl);
		out.writeString(validDate);
	}

	public static final Parcelable.Creator<TraderActivityInfo> CREATOR = new Parcelable.Creator<TraderActivityInfo>() {
		@Override
		public TraderActivityInfo createFromParcel(Parcel in) {
			return new TraderActivityInfo(in);
		}

		@Override
		public TraderActivityInfo[] newArray(int size) {
			return new TraderActivityInfo[size];
		}
	};

	/**
	 * Leaves validDate exactly as written, with no date parsing.
	 */
	public TraderActivityInfo(Parcel parcel) {
		setActivityContent(parcel.readString());
		setActivityTitle(parcel.readString());
		setImageUrl(parcel.readString());
		setValidDate(parcel.readString());
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}
}
