/*
 * Carries an advert's id, target URL and icon bitmap through a Parcel. writeToParcel and the
 * Parcel constructor, which CREATOR calls, must keep the same order: two strings, then the bitmap.
 */
package com.wellaza.android.bodl.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class Advert implements Parcelable {

	String adId;
	String adurl;
	Bitmap adIcon;

	public Advert() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(adId);
		out.writeString(adurl);
		// writeValue tags the value with its type. A null icon goes in as a null marker, and a
		// Bitmap is written as a Parcelable together with its class name.
		out.writeValue(adIcon);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public Advert(Parcel in) {
		setAdId(in.readString());
		setAdurl(in.readString());
		// The class loader lets readValue resolve the class named in the parcel. The cast holds
		// because only a Bitmap or null was written.
		setAdIcon((Bitmap) in.readValue(getClass().getClassLoader()));
	}

	public static final Parcelable.Creator<Advert> CREATOR = new Parcelable.Creator<Advert>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public Advert createFromParcel(Parcel source) {
			return new Advert(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public Advert[] newArray(int size) {
			return new Advert[size];
		}
	};

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdurl() {
		return adurl;
	}

	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	public void setAdIcon(Bitmap adIcon) {
		this.adIcon = adIcon;
	}
}
