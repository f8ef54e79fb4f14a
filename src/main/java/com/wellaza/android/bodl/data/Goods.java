/*
 * Holds one goods line of a mall order, all as strings: the good, its sale price and quantity, its
 * promotion type and text, and the trader selling it. Instances travel inside a MallOrder4List,
 * whose parcelling writes and reads each line through writeToParcel and CREATOR here, so this
 * class's field order is also part of that outer format. Prices and counts stay strings, and no
 * arithmetic is done on them here.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods line of a mall order (MallOrder4List.list). salePrice is in hundredths of a yuan;
 * promType "2" is a special price and "3" a gift, promTitle their text.
 */
public class Goods implements Parcelable {
	private String goodsId;
	private String goodsName;
	private String goodsPic;
	private String salePrice;
	/**
	 * Quantity is kept as text. Parsing it is left to callers, and a non-numeric value is stored
	 * unchanged.
	 */
	private String buyNum;
	private String promType;
	private String promTitle;
	private String traderId;
	private String traderName;

	/**
	 * Leaves all fields null until the setters fill them.
	 */
	public Goods() {
	}

	/**
	 * Reads the nine strings in the order writeToParcel writes them. Because MallOrder4List reads
	 * its lines with Goods.CREATOR, a mismatch here corrupts every order list that is parcelled.
	 */
	public Goods(Parcel in) {
		goodsId = in.readString();
		goodsName = in.readString();
		goodsPic = in.readString();
		salePrice = in.readString();
		buyNum = in.readString();
		promType = in.readString();
		promTitle = in.readString();
		traderId = in.readString();
		traderName = in.readString();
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
		out.writeString(goodsId);
		out.writeString(goodsName);
		out.writeString(goodsPic);
		out.writeString(salePrice);
		out.writeString(buyNum);
		out.writeString(promType);
		out.writeString(promTitle);
		out.writeString(traderId);
		out.writeString(traderName);
	}

	public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
		public Goods createFromParcel(Parcel in) {
			return new Goods(in);
		}

		public Goods[] newArray(int size) {
			return new Goods[size];
		}
	};

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPic() {
		return goodsPic;
	}

	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getPromType() {
		return promType;
	}

	public void setPromType(String promType) {
		this.promType = promType;
	}

	public String getPromTitle() {
		return promTitle;
	}

	public void setPromTitle(String promTitle) {
		this.promTitle = promTitle;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}
}
