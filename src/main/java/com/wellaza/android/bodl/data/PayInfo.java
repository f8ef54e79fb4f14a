package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Hand-off to a payment web page (webURL and REQMSG), as assets/bindingBankCard and
 * assets/subTopUp return it. It is the same hand-off as MallPayInfo, whose fields it takes; it
 * has its own CREATOR so that a parcelled PayInfo comes back as a PayInfo.
 */
public class PayInfo extends MallPayInfo {

	public PayInfo() {
		super();
	}

	protected PayInfo(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<PayInfo> CREATOR = new Parcelable.Creator<PayInfo>() {
		public PayInfo createFromParcel(Parcel in) {
			return new PayInfo(in);
		}

		public PayInfo[] newArray(int size) {
			return new PayInfo[size];
		}
	};

}
