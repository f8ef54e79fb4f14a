/*
 * Parcelable holder for one review: reviewer name, rating, text, date and id, all as strings.
 * writeToParcel and the Parcel constructor, reached via CREATOR, must visit the fields in exactly
 * the same sequence, because parcel strings carry no names and are matched purely by position. The
 * rating is kept as text, so any numeric use is left to the caller.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewInfo implements Parcelable{
	private String customName;
	private String rating;
	private String review;
	private String date;
	private String reviewId;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public ReviewInfo(){
		
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(customName);
		// Date goes second, out of declaration order; the constructor reads it second too, and
		// moving either side alone would hand values to the wrong fields.
		out.writeString(date);
		out.writeString(rating);
		out.writeString(review);
		out.writeString(reviewId);
	}
	
	public ReviewInfo(Parcel parcel){
		setCustomName(parcel.readString());
		setDate(parcel.readString());
		setRating(parcel.readString());
		setReview(parcel.readString());
		setReviewId(parcel.readString());
	}
	
	public static final Parcelable.Creator<ReviewInfo> CREATOR = new Parcelable.Creator<ReviewInfo>(){
		@Override
		public ReviewInfo createFromParcel(Parcel in) {
			return new ReviewInfo(in);
		}

		@Override
		public ReviewInfo[] newArray(int size) {
			return new ReviewInfo[size];
		}
	};

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
