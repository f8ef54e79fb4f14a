/*
 * Carries one merchant's part of a cart order: the name, the shipping and merchant amounts as
 * strings, the cart goods, the delivery times and a pickup time. It is sent through a Parcel as
 * three strings, two lists and one more string. The Parcel constructor reads back that same
 * sequence.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TraderOrder implements Parcelable {
	private String traderName; // 商户名称
	private String shippingAmout; // 配送费用
	private String traderAmount; // 商户付款
	private List<Goods4Cart> list; // 购物车购物列表
	/**
	 * Written with writeList, so a null list survives the trip as null and an empty list comes
	 * back empty.
	 */
	private List<DeliveryTime> deliveryTimes; // 在线交易商品的配送时间
	private String pickingTime ; //所有都不配送的商品 的 取货时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderName);
		out.writeString(shippingAmout);
		out.writeString(traderAmount);
		out.writeList(list);
		out.writeList(deliveryTimes);
		out.writeString(pickingTime);
	}

	public static final Parcelable.Creator<TraderOrder> CREATOR = new Parcelable.Creator<TraderOrder>() {
		@Override
		public TraderOrder createFromParcel(Parcel parcel) {
			return new TraderOrder(parcel);
		}

		@Override
		public TraderOrder[] newArray(int size) {
			return new TraderOrder[size];
		}
	};

	/**
	 * Each read must line up with the matching write in writeToParcel; reordering either side
	 * shifts every later value.
	 */
	public TraderOrder(Parcel parcel) {
		setTraderName(parcel.readString());
		setShippingAmount(parcel.readString());
		setTraderAmount(parcel.readString());
		setList(parcel.readArrayList(getClass().getClassLoader()));
		// Uses the same class loader as the goods list, so the DeliveryTime classes must be
		// loadable through it.
		setDeliveryTimes(parcel.readArrayList(getClass().getClassLoader()));
		setPickingTime(parcel.readString());
	}

	/**
	 * Leaves every field null, including both lists.
	 */
	public TraderOrder() {

	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getShippingAmount() {
		return shippingAmout;
	}

	public void setShippingAmount(String shippingAmout) {
		this.shippingAmout = shippingAmout;
	}

	public String getTraderAmount() {
		return traderAmount;
	}

	public void setTraderAmount(String traderAmount) {
		this.traderAmount = traderAmount;
	}

	public List<Goods4Cart> getList() {
		return list;
	}

	public void setList(List<Goods4Cart> list) {
		this.list = list;
	}

	public List<DeliveryTime> getDeliveryTimes() {
		return deliveryTimes;
	}

	public void setDeliveryTimes(List<DeliveryTime> deliveryTimes) {
		this.deliveryTimes = deliveryTimes;
	}

	public String getPickingTime() {
		return pickingTime;
	}

	public void setPickingTime(String pickingTime) {
		this.pickingTime = pickingTime;
	}
	
}
