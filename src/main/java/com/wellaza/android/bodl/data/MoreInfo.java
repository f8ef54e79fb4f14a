/*
 * Groups a product id, an image URL, an image title and a Bitmap in a class declared as
 * Parcelable.
 */
package com.wellaza.android.bodl.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class MoreInfo implements Parcelable{
	String proId;
	String imagesUrl;
	String imagesTitle;
	Bitmap image;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
