/*
 * Holds one mall order for a list screen: its id, code, total amount, status and time, plus the
 * goods lines it contains. Parcelling writes the five strings first and then the goods as a typed
 * list, each line through Goods' own writeToParcel. The Parcel constructor reads them back in that
 * order using Goods.CREATOR.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 商城订单列表项 (communityMall/getMallOrderList "orderList"). totalAmount is in hundredths of a
 * yuan; orderStatus takes the codes of the order detail ("1" unpaid, "2" paid, ... "-1" cancelled).
 */
public class MallOrder4List implements Parcelable {
	private String orderId;
	private String orderCode;
	private String totalAmount;
	private String orderStatus;
	private String orderTime;
	private ArrayList<Goods> list;

	public MallOrder4List() {
	}

	public MallOrder4List(Parcel in) {
		orderId = in.readString();
		orderCode = in.readString();
		totalAmount = in.readString();
		orderStatus = in.readString();
		orderTime = in.readString();
		// createTypedArrayList returns null when a null list was written. So list can be null
		// after unparcelling, as well as before setList is called.
		list = in.createTypedArrayList(Goods.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as the Parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(orderId);
		out.writeString(orderCode);
		out.writeString(totalAmount);
		out.writeString(orderStatus);
		out.writeString(orderTime);
		out.writeTypedList(list);
	}

	public static final Parcelable.Creator<MallOrder4List> CREATOR = new Parcelable.Creator<MallOrder4List>() {
		public MallOrder4List createFromParcel(Parcel in) {
			return new MallOrder4List(in);
		}

		public MallOrder4List[] newArray(int size) {
			return new MallOrder4List[size];
		}
	};

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * order.
	 */
	public ArrayList<Goods> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list by reference; later changes to that list affect this order.
	 */
	public void setList(ArrayList<Goods> list) {
		this.list = list;
	}
}
