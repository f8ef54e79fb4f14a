/*
 * Describes one product in full (prices, validity dates, refund and usage rules, merchant contact
 * details, location and image URLs) and ships it between Android components as a Parcelable.
 * Nearly every value is a String, including prices, counts and yes/no flags, so any parsing is
 * left to the code that reads them. writeToParcel writes all thirty-one fields. It writes
 * twenty-three strings in alphabetical name order, then the image list, then seven more strings.
 * The Parcel constructor reads them back in that same sequence through the setters.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Product implements Parcelable {
	// 产品编号
	String prodId;
	// 产品名称
	String prodName;
	// 原价
	String prodPrice;
	// 有效时间
	String startDate;
	/**
	 * End of the validity window that begins at startDate; both are kept as unparsed strings.
	 */
	String endDate;
	// 售价
	String salePrice;
	// 是否允许退款
	String canRefund;
	// 发券后几天过期退款
	String issuedDays;
	// 产品说明
	String prodDesc;
	// 购买限制说明
	String prodNote;
	// 过期退款
	String expiredRefund;
	// 法定假日可以正常使用
	String holidayUse;
	// 不可与其他优惠劵同时使用
	String ifVouchers;
	// 距上次消费间隔时间取消
	String noReverse;
	// 销售数量
	String saleNumber;
	// 距离(null表示无距离)
	String distance;
	// 商户ID
	String traderId;
	// 产品有效期
	String validDate;
	// 商户名称
	String traderName;
	// 商户电话
	String traderPhone;
	// 商户地址
	String traderAdd;
	// 区域
	String distArea;
	// 商圈
	String busiArea;
	// 产品码
	String prodCode;
	// 是否线上异常退款
	String ifColl;
	// 最多购买张数
	private String buyLimit;
	// 产品摘要
	private String productIntro;
	// 产品图片地址
	private ArrayList<String> imageURLs;
	// 是否需要购买者邮寄到商家
	private String needDelivery;
	// 产品数量
	private String productNum;
	// 产品种类ID
	private String catId;

	/**
	 * This value and the other private strings are written after the image list, together with
	 * prodCode and ifColl; a new field is most easily appended at the end of both writeToParcel
	 * and the Parcel constructor.
	 */
	public String getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getExpiredRefund() {
		return expiredRefund;
	}

	public void setExpiredRefund(String expiredRefund) {
		this.expiredRefund = expiredRefund;
	}

	public String getSaleNumber() {
		return saleNumber;
	}

	public void setSaleNumber(String saleNumber) {
		this.saleNumber = saleNumber;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public String getIssuedDays() {
		return issuedDays;
	}

	public void setIssuedDays(String issuedDays) {
		this.issuedDays = issuedDays;
	}

	public String getProdNote() {
		return prodNote;
	}

	public void setProdNote(String prodNote) {
		this.prodNote = prodNote;
	}

	public String getValidDate() {
		return validDate;
	}

	public void setValidDate(String validDate) {
		this.validDate = validDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getNoReverse() {
		return noReverse;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}

	public String getIfVouchers() {
		return ifVouchers;
	}

	public void setIfVouchers(String ifVouchers) {
		this.ifVouchers = ifVouchers;
	}

	public String getHolidayUse() {
		return holidayUse;
	}

	public void setHolidayUse(String holidayUse) {
		this.holidayUse = holidayUse;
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

	public String getTraderAdd() {
		return traderAdd;
	}

	public void setTraderAdd(String traderAdd) {
		this.traderAdd = traderAdd;
	}

	public String getDistArea() {
		return distArea;
	}

	public void setDistArea(String distArea) {
		this.distArea = distArea;
	}

	public String getBusiArea() {
		return busiArea;
	}

	public void setBusiArea(String busiArea) {
		this.busiArea = busiArea;
	}

	public String getTraderPhone() {
		return traderPhone;
	}

	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public String getIfColl() {
		return ifColl;
	}

	public void setIfColl(String ifColl) {
		this.ifColl = ifColl;
	}

	public String getProductIntro() {
		return productIntro;
	}

	public void setProductIntro(String productIntro) {
		this.productIntro = productIntro;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this product.
	 */
	public ArrayList<String> getImageURLs() {
		return imageURLs;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; a null list is accepted and is written
	 * to the parcel as a null list.
	 */
	public void setImageURLs(ArrayList<String> imageURLs) {
		this.imageURLs = imageURLs;
	}

	public String getNeedDelivery() {
		return needDelivery;
	}

	public void setNeedDelivery(String needDelivery) {
		this.needDelivery = needDelivery;
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	/**
	 * Leaves every field null, including imageURLs, until setters run.
	 */
	public Product() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		/** 商圈 */
		out.writeString(busiArea);
		/** 是否允许退款 */
		out.writeString(canRefund);
		/** 距离(null表示无距离) **/
		out.writeString(distance);
		/** 区域 */
		out.writeString(distArea);
		/** 有效期到 */
		out.writeString(endDate);
		/** 过期退款 */
		out.writeString(expiredRefund);
		/** 法定节假日可正常使用 */
		out.writeString(holidayUse);
		/** 不可与其他优惠券同时使用 */
		out.writeString(ifVouchers);
		/** 发券后几天~未使用退款 */
		out.writeString(issuedDays);
		// noReverse sits between issuedDays and prodDesc, matching setNoReverse in the Parcel
		// constructor.
		out.writeString(noReverse);
		/** 使用时间段、禁止项目 */
		out.writeString(prodDesc);
		/** 商品Id */
		out.writeString(prodId);
		/** 产品名称 */
		out.writeString(prodName);
		// prodNote is read back by setProdNote at the same position, between prodName and
		// prodPrice.
		out.writeString(prodNote);
		/** 原价格 */
		out.writeString(prodPrice);
		/** 销售数量 */
		out.writeString(saleNumber);
		/** 售价 */
		out.writeString(salePrice);
		/** 生效日期 */
		out.writeString(startDate);
		/** 商家地址 */
		out.writeString(traderAdd);
		/** 商家Id */
		out.writeString(traderId);
		/** 商家姓名 */
		out.writeString(traderName);
		/** 商家电话 */
		out.writeString(traderPhone);
		/** 产品有效期 */
		out.writeString(validDate);
		/** 产品图片list */
		out.writeList(imageURLs);
		/** 产品码 */
		out.writeString(prodCode);
		/** 是否线上异常退款 */
		out.writeString(ifColl);
		/** 产品简介 */
		out.writeString(productIntro);
		/** 限购数 */
		out.writeString(buyLimit);
		/** 产品数量 */
		out.writeString(productNum);
		/** 是否需要邮寄到商家 */
		out.writeString(needDelivery);
		/** 产品种类ID */
		out.writeString(catId);
	}

	/**
	 * Rebuilds a product by reading each parcel entry in the exact order writeToParcel wrote it.
	 * Entries have no names, so a single misplaced read shifts every later field. A misplaced read
	 * next to readArrayList would also try to read string data as a list, or list data as strings.
	 */
	public Product(Parcel in) {
		setBusiArea(in.readString());
		setCanRefund(in.readString());
		setDistance(in.readString());
		setDistArea(in.readString());
		setEndDate(in.readString());
		setExpiredRefund(in.readString());
		setHolidayUse(in.readString());
		setIfVouchers(in.readString());
		setIssuedDays(in.readString());
		setNoReverse(in.readString());
		setProdDesc(in.readString());
		setProdId(in.readString());
		setProdName(in.readString());
		setProdNote(in.readString());
		setProdPrice(in.readString());
		setSaleNumber(in.readString());
		setSalePrice(in.readString());
		setStartDate(in.readString());
		setTraderAdd(in.readString());
		setTraderId(in.readString());
		setTraderName(in.readString());
		setTraderPhone(in.readString());
		setValidDate(in.readString());
		// readArrayList uses this class's loader to rebuild the elements; the raw list it returns
		// is stored as ArrayList<String>, which holds only because writeToParcel wrote a list of
		// strings here.
		setImageURLs(in.readArrayList(getClass().getClassLoader()));
		// Plain string reads resume after the list, so prodCode must stay the first string written
		// after writeList.
		setProdCode(in.readString());
		setIfColl(in.readString());
		setProductIntro(in.readString());
		setBuyLimit(in.readString());
		setProductNum(in.readString());
		setNeedDelivery(in.readString());
		setCatId(in.readString());
	}

	/**
	 * The platform looks up this static field when unparcelling; createFromParcel delegates
	 * straight to the Parcel constructor, and newArray only allocates an empty array of the
	 * requested size.
	 */
	public static final Creator<Product> CREATOR = new Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};

	/**
	 * Exposes the static CREATOR for callers that prefer a method to the field.
	 */
	public static Parcelable.Creator<Product> getCreator() {
		return CREATOR;
	}

}
