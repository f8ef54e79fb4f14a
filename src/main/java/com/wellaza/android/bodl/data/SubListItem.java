/*
 * Parcelable holder for a goods entry with the same seven string fields and the same parcel layout
 * as SubGoodItem. writeToParcel starts with sale_price and buy_num, and the Parcel constructor,
 * reached through CREATOR, reads the fields back in that order. Because the layouts match field
 * for field, data written by one class reads back correctly as the other only while both keep this
 * order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SubListItem implements Parcelable {

	/**
	 * Package-private, so other classes in this package can read and write these fields directly,
	 * bypassing the setters.
	 */
	String goods_id;
	String goods_name;
	String sale_price;
	String goods_intro;
	String goods_desc;
	String goods_pic;
	String buy_num;

	@Override
	public int describeContents() {
		return 0;
	}

	public SubListItem() {

	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Position, not name, identifies each value; a field added here must be read at the same
		// point in the Parcel constructor.
		out.writeString(sale_price);
		out.writeString(buy_num);
		out.writeString(goods_desc);
		out.writeString(goods_id);
		out.writeString(goods_intro);
		out.writeString(goods_name);
		out.writeString(goods_pic);
	}

	public static final Parcelable.Creator<SubListItem> CREATOR = new Parcelable.Creator<SubListItem>() {
		@Override
		public SubListItem createFromParcel(Parcel in) {
			return new SubListItem(in);
		}

		@Override
		public SubListItem[] newArray(int size) {
			return new SubListItem[size];
		}
	};

	// Reads in the same order as writeToParcel writes
	public SubListItem(Parcel parcel) {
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

	/**
	 * Static accessor returning the same CREATOR instance the framework uses.
	 */
	public static Parcelable.Creator<SubListItem> getCreator() {
		return CREATOR;
	}

}
