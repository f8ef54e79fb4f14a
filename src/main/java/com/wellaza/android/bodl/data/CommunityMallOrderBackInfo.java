/*
 * Carries five strings for a placed order: trader name, order code, goods name, amount due and
 * delivery fee. It makes them Parcelable so the values can be handed between Android components.
 * writeToParcel and the Parcel constructor both follow the declaration order of all five fields,
 * so a new field must go into both at the same position.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 小区商城下单返回数据
 *
 */

public class CommunityMallOrderBackInfo implements Parcelable {

	/**
	 * 商家名称
	 */
	private String traderName;
	
	/**
	 * 订单编号
	 */
	private String orderCode;
	
	/**
	 * 商品名称
	 */
	private String goodsName;
	
	/**
	 * 订单应支付金额
	 */
	private String totalAmount;
	
	/**
	 * 配送费
	 */
	private String shippingAmount;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Leaves all five fields null until the setters fill them.
	 */
	public CommunityMallOrderBackInfo() {
	  
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderName);
		out.writeString(orderCode);
		out.writeString(goodsName);
		out.writeString(totalAmount);
		out.writeString(shippingAmount);
	}

	/**
	 * The amounts stay strings. Nothing here parses totalAmount or shippingAmount or checks that
	 * they are numbers, so a null or malformed value passes through unchanged.
	 */
	public CommunityMallOrderBackInfo(Parcel parcel) {
		setTraderName(parcel.readString());
		setOrderCode(parcel.readString());
		setGoodsName(parcel.readString());
		setTotalAmount(parcel.readString());
		setShippingAmount(parcel.readString());
	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderNam) {
		this.traderName = traderNam;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getShippingAmount() {
		return shippingAmount;
	}

	public void setShippingAmount(String shippingAmount) {
		this.shippingAmount = shippingAmount;
	}


	/**
	 * Found by name during unparcelling. createFromParcel delegates to the Parcel constructor, and
	 * newArray returns an array of nulls of the given size.
	 */
	public static final Creator<CommunityMallOrderBackInfo> CREATOR = new Creator<CommunityMallOrderBackInfo>() {

		@Override
		public CommunityMallOrderBackInfo[] newArray(int size) {
			return new CommunityMallOrderBackInfo[size];
		}

		@Override
		public CommunityMallOrderBackInfo createFromParcel(Parcel parcel) {
			return new CommunityMallOrderBackInfo(parcel);
		}
	};

}
