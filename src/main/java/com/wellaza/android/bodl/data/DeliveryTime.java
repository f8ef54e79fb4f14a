package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery slot of a trader order: start and end as HHmm, and the minutes the trader needs to pick the goods.
 */
public class DeliveryTime implements Parcelable {
	private String timeStart; // 开始时间 HHmm
	private String timeEnd; // 结束时间 HHmm
	private String pickingTime; // 备货时间（分钟）

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(timeStart);
		out.writeString(timeEnd);
		out.writeString(pickingTime);
	}

	public static final Parcelable.Creator<DeliveryTime> CREATOR = new Parcelable.Creator<DeliveryTime>() {
		@Override
		public DeliveryTime createFromParcel(Parcel in) {
			return new DeliveryTime(in);
		}

		@Override
		public DeliveryTime[] newArray(int size) {
			return new DeliveryTime[size];
		}
	};

	public DeliveryTime() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	public DeliveryTime(Parcel parcel) {
		setTimeStart(parcel.readString());
		setTimeEnd(parcel.readString());
		setPickingTime(parcel.readString());
	}

	public String getTimeStart() {
		return timeStart;
	}

	public void setTimeStart(String timeStart) {
		this.timeStart = timeStart;
	}

	public String getTimeEnd() {
		return timeEnd;
	}

	public void setTimeEnd(String timeEnd) {
		this.timeEnd = timeEnd;
	}

	public String getPickingTime() {
		return pickingTime;
	}

	public void setPickingTime(String pickingTime) {
		this.pickingTime = pickingTime;
	}
}
