/*
 * Holds the short form of a product shown in a product list: id, name, original and sale price,
 * area, business district, sales count, one image URL, distance and one more flag. Every field
 * starts as an empty string, so an item built with the no-argument constructor returns empty
 * strings, not null, until a setter changes them. The whole item passes through a Parcel, and
 * writeToParcel and the Parcel constructor use the same ten-step field order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 产品列表数据类
 * 
 * */
public class ProductListItem implements Parcelable {
	/** 产品Id */
	private String prodId = "";
	/** 产品名称 */
	private String prodName = "";
	/** 产品原价 */
	private String prodPrice = "";
	/** 产品现价 */
	private String salePrice = "";
	/** 区域id */
	private String distArea = "";
	/** 商圈id */
	private String busiArea = "";
	/** 销售数量 */
	private String saleNumber = "";
	/** 图片连接 */
	private String imageUrl = "";
	/** 距现在的距离 */
	private String distance = "";
	/** 可以过期补 */
	private String noReverse = "";

	/**
	 * noReverse is declared and written last even though its accessors come first; its parcel slot
	 * is the tenth and final entry.
	 */
	public String getNoReverse() {
		return noReverse;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getDistArea() {
		return distArea;
	}

	public String getBusiArea() {
		return busiArea;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDistance() {
		return distance;
	}

	/**
	 * Setters accept null and overwrite the empty default, so a null passed here comes back
	 * unchanged from the matching getter.
	 */
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDistArea(String distArea) {
		this.distArea = distArea;
	}

	public void setBusiArea(String busiArea) {
		this.busiArea = busiArea;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * Gives back the same static CREATOR instance that the platform reads from the field.
	 */
	public static Parcelable.Creator<ProductListItem> getCreator() {
		return CREATOR;
	}

	/**
	 * Zero, because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	// 将数据保存到Parcel中
	@Override
	public void writeToParcel(Parcel out, int flags) {
		/** 产品Id */
		out.writeString(prodId);
		/** 产品名称 */
		out.writeString(prodName);
		/** 原价 */
		out.writeString(prodPrice);
		/** 售价 */
		out.writeString(salePrice);
		/** 销售范围区域 */
		out.writeString(distArea);
		/** 销售范围商圈 */
		out.writeString(busiArea);
		/** 销售数量 */
		out.writeString(saleNumber);
		/** 图片链接 */
		out.writeString(imageUrl);
		/** 距现在的距离 */
		out.writeString(distance);
		/** 过期补 */
		out.writeString(noReverse);
	}

	public static final Creator<ProductListItem> CREATOR = new Creator<ProductListItem>() {
		@Override
		public ProductListItem createFromParcel(Parcel source) {
			return new ProductListItem(source);
		}

		@Override
		public ProductListItem[] newArray(int size) {
			return new ProductListItem[size];
		}
	};

	/**
	 * Used when filling an item field by field; every value keeps its empty-string default until
	 * it is set.
	 */
	public ProductListItem() {
	}

	/**
	 * 读取Parcel中的数据到实例对象中
	 * 
	 * @param source
	 */
	public ProductListItem(Parcel source) {
		// Each "" field default is overwritten here, and a null written by the sender reads back
		// as null. Getters can therefore still return null despite the defaults.
		setProdId(source.readString());
		setProdName(source.readString());
		setProdPrice(source.readString());
		setSalePrice(source.readString());
		setDistArea(source.readString());
		setBusiArea(source.readString());
		setSaleNumber(source.readString());
		setImageUrl(source.readString());
		setDistance(source.readString());
		setNoReverse(source.readString());
	}
}
