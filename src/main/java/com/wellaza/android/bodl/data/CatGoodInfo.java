/*
 * Holds one goods entry as eleven nullable strings covering its id, name, original and sale price,
 * picture, trader, buy flag and promotion id, price and end date, and lets it pass between Android
 * components as a Parcelable. A caller fills it through the no-argument constructor and setters.
 * writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor. The class
 * never parses or validates any value, so prices and flags come back exactly as they were set.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 代购
 *
 */

public class CatGoodInfo implements Parcelable {

	/**
	 * 商品ID
	 */
	private String goods_id;
	/**
	 * 商品名称
	 */
	private String goods_name;
	/**
	 * 商品原价
	 */
	private String goods_price;
	/**
	 * 商品售价
	 */
	private String sale_price;
	/**
	 * 图片地址
	 */
	private String goods_pic;
	/**
	 * 所属商家ID
	 */
	private String trader_id;
	/**
	 * 所属商家名称
	 */
	private String trader_name;
	/**
	 * 是否可购买
	 */
	private String can_buy;
	/**
	 * 活动id
	 */
	private String prom_id;
	/**
	 * 活动价格
	 */
	private String prom_price;

	/**
	 * 活动结束时间
	 */
	private String prom_end_date;

	public String getCan_buy() {
		return can_buy;
	}

	public void setCan_buy(String can_buy) {
		this.can_buy = can_buy;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds only strings, with no file descriptors to flag.
		return 0;
	}

	/**
	 * Leaves every field null, so each getter returns null until its setter has been called.
	 */
	public CatGoodInfo() {
	};

	/**
	 * This write order is the parcel layout: the Parcel constructor reads the same eleven strings in
	 * the same order, so add, drop or move a field in both places together. writeString accepts
	 * null, so unset fields travel as null.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(goods_id);
		out.writeString(goods_name);
		out.writeString(goods_pic);
		out.writeString(prom_end_date);
		out.writeString(prom_id);
		out.writeString(prom_price);
		out.writeString(sale_price);
		out.writeString(trader_id);
		out.writeString(trader_name);
		out.writeString(goods_price);
		out.writeString(can_buy);
	}

	/**
	 * Reads in writeToParcel's order, not declaration order: goods_price and can_buy come last
	 * even though they are declared third and eighth. Each value goes through its setter, so any
	 * logic later added to a setter would also run during unparcelling.
	 */
	public CatGoodInfo(Parcel parcel) {
		setGoods_id(parcel.readString());
		setGoods_name(parcel.readString());
		setGoods_pic(parcel.readString());
		setProm_end_date(parcel.readString());
		setProm_id(parcel.readString());
		setProm_price(parcel.readString());
		setSale_price(parcel.readString());
		setTrader_id(parcel.readString());
		setTrader_name(parcel.readString());
		setGoods_price(parcel.readString());
		setCan_buy(parcel.readString());
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getTrader_id() {
		return trader_id;
	}

	public void setTrader_id(String trader_id) {
		this.trader_id = trader_id;
	}

	public String getTrader_name() {
		return trader_name;
	}

	public void setTrader_name(String trader_name) {
		this.trader_name = trader_name;
	}

	public String getProm_id() {
		return prom_id;
	}

	public void setProm_id(String prom_id) {
		this.prom_id = prom_id;
	}

	public String getProm_price() {
		return prom_price;
	}

	public void setProm_price(String prom_price) {
		this.prom_price = prom_price;
	}

	public String getProm_end_date() {
		return prom_end_date;
	}

	public void setProm_end_date(String prom_end_date) {
		this.prom_end_date = prom_end_date;
	}

	/**
	 * Android's unparcelling looks up this public static field by name. createFromParcel delegates
	 * to the Parcel constructor, and newArray returns an array of the requested size filled with
	 * nulls.
	 */
	public static final Creator<CatGoodInfo> CREATOR = new Creator<CatGoodInfo>() {

		@Override
		public CatGoodInfo[] newArray(int size) {
			return new CatGoodInfo[size];
		}

		@Override
		public CatGoodInfo createFromParcel(Parcel parcel) {
			return new CatGoodInfo(parcel);
		}
	};

}
