/*
 * Holds one online payment option (id, name, message, icon bitmap and a string selection flag) and
 * carries it between Android components as a Parcelable. writeToParcel puts the five fields into
 * the parcel in a fixed order. The Parcel constructor, called through CREATOR, reads them back
 * through the setters in that same order, so both lists must always change together.
 */
package com.wellaza.android.bodl.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在线支付方式数据类
 * */
public class PayTypeInfo implements Parcelable {
	private String payId;
	private String payName;
	private String payMessage;
	private Bitmap payIcon;
	/**
	 * The selection state is kept as a String, not a boolean, and travels as the last parcel
	 * entry.
	 */
	private String isChecked;

	@Override
	public int describeContents() {
		return 0;
	}

	public PayTypeInfo() {
	}

	// 将数据保存到Parcel中
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(payId);
		out.writeString(payName);
		out.writeString(payMessage);
		// writeValue tags the entry with its type, so the Bitmap is flattened through its own
		// Parcelable support, and a null icon is written as a null entry instead of failing.
		out.writeValue(payIcon);
		out.writeString(isChecked);
	}

	public static final Creator<PayTypeInfo> CREATOR = new Creator<PayTypeInfo>() {
		@Override
		public PayTypeInfo createFromParcel(Parcel source) {
			return new PayTypeInfo(source);
		}

		@Override
		public PayTypeInfo[] newArray(int size) {
			return new PayTypeInfo[size];
		}
	};

	/**
	 * 读取Parcel中的数据到实例对象中
	 * 
	 * @param source
	 */
	public PayTypeInfo(Parcel source) {
		setPayId(source.readString());
		setPayName(source.readString());
		setPayMessage(source.readString());
		// readValue needs a class loader to rebuild the tagged value; the result is cast back to
		// Bitmap, matching what writeToParcel stored in this slot.
		setPayIcon((Bitmap) source.readValue(getClass().getClassLoader()));
		setIsChecked(source.readString());
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getPayMessage() {
		return payMessage;
	}

	public void setPayMessage(String payMessage) {
		this.payMessage = payMessage;
	}

	public Bitmap getPayIcon() {
		return payIcon;
	}

	public void setPayIcon(Bitmap payIcon) {
		this.payIcon = payIcon;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}


}
