/*
 * Parcelable holder for one goods entry: id, name, price, intro, description, picture and buy
 * count, all strings. writeToParcel writes the seven fields in a fixed order that starts with
 * sale_price and buy_num rather than following declaration order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order through the setters. Values are stored as
 * given, with no numeric parsing of price or count.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SubGoodItem implements Parcelable {

	private String goods_id;
	private String goods_name;
	private String sale_price;
	private String goods_intro;
	private String goods_desc;
	private String goods_pic;
	/**
	 * Kept as a string like sale_price; callers convert it if they need a number.
	 */
	private String buy_num;

	@Override
	public int describeContents() {
		return 0;
	}

	public SubGoodItem() {

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order, not field order, defines the parcel layout; a new field must be appended at
		// the same position here and in the Parcel constructor, or each later read takes a
		// neighbour's value.
		out.writeString(sale_price);
		out.writeString(buy_num);
		out.writeString(goods_desc);
		out.writeString(goods_id);
		out.writeString(goods_intro);
		out.writeString(goods_name);
		out.writeString(goods_pic);
	}

	public static final Parcelable.Creator<SubGoodItem> CREATOR = new Parcelable.Creator<SubGoodItem>() {
		@Override
		public SubGoodItem createFromParcel(Parcel in) {
			return new SubGoodItem(in);
		}

		@Override
		public SubGoodItem[] newArray(int size) {
			return new SubGoodItem[size];
		}
	};

	// Reads in the same order as writeToParcel writes
	public SubGoodItem(Parcel parcel) {
		setSale_price(parcel.readString());
		setBuy_num(parcel.readString());
		setGoods_desc(parcel.readString());
		setGoods_id(parcel.readString());
		setGoods_intro(parcel.readString());
		setGoods_name(parcel.readString());
		setGoods_pic(parcel.readString());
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

	public String getGoods_intro() {
		return goods_intro;
	}

	public void setGoods_intro(String goods_intro) {
		this.goods_intro = goods_intro;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

}
