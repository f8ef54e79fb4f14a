/*
 * Holds one entry of the mall's goods list as strings: id, name, sale price, original price,
 * picture path, discount, sold count, and two text fields. The nine values are parcelled in
 * declaration order and read back in that order by the Parcel constructor, which CREATOR calls.
 * Nothing here derives one value from another; the discount is stored as given, not computed from
 * the two prices.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商城商品列表项 (mall/getGoodsList "goodsList"). Prices are in hundredths of a yuan,
 * discount is the zhe value, e.g. "7.5".
 */
public class GoodsListItem implements Parcelable {
	private String goodsId;
	private String goodsName;
	private String salePrice;//售价
	private String goodsPrice;//原价
	private String picPath;
	/**
	 * Stored as given. A sale price of "750" against an original price of "1000" would correspond
	 * to "7.5", but no code here checks that the three values agree.
	 */
	private String discount;
	/**
	 * Sold count is kept as text. No parsing happens here, so a non-numeric value is kept
	 * unchanged.
	 */
	private String saleNum;//已售
	private String goods_desc;
	private String goods_intro;

	public GoodsListItem() {
	}

	/**
	 * Reads the nine strings in writeToParcel's order. goods_desc is read before goods_intro, and
	 * swapping those two reads would exchange the texts silently.
	 */
	public GoodsListItem(Parcel in) {
		goodsId = in.readString();
		goodsName = in.readString();
		salePrice = in.readString();
		goodsPrice = in.readString();
		picPath = in.readString();
		discount = in.readString();
		saleNum = in.readString();
		goods_desc = in.readString();
		goods_intro = in.readString();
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
		out.writeString(salePrice);
		out.writeString(goodsPrice);
		out.writeString(picPath);
		out.writeString(discount);
		out.writeString(saleNum);
		out.writeString(goods_desc);
		out.writeString(goods_intro);
	}

	public static final Parcelable.Creator<GoodsListItem> CREATOR = new Parcelable.Creator<GoodsListItem>() {
		public GoodsListItem createFromParcel(Parcel in) {
			return new GoodsListItem(in);
		}

		public GoodsListItem[] newArray(int size) {
			return new GoodsListItem[size];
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

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public void setGoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getGoods_intro() {
		return goods_intro;
	}

	public void setGoods_intro(String goods_intro) {
		this.goods_intro = goods_intro;
	}
}
