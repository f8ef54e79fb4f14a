/*
 * Holds everything shown for one community goods item as thirty-three strings and two lists. Those
 * values cover sales, prices, descriptive text, trader contact and coordinates, promotion and
 * special-price dates, purchase limits, and a set of flag and status codes. The Parcelable
 * implementation lets the item cross Android component boundaries on its own or inside a
 * CommunityGoods4Catagory list. Every flag, code, coordinate, price and date stays a raw string,
 * and nothing here turns it into a boolean, number or date. Readers must therefore compare the
 * strings themselves and allow for null, since the no-argument constructor leaves every field
 * unset.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description 小区商品信息
 *
 */

public class CommunityGoodsInfo implements Parcelable {

	/**
	 * 月销量
	 */
	private String saleNum;
	/**
	 * 销售价格
	 */
	private String salePrice;
	/**
	 * 商品详情
	 */
	private String goodsDetail;
	/**
	 * 商品id
	 */
	private String goodsId;
	/**
	 * 商品简介
	 */
	private String goodsIntro;
	/**
	 * 商品名称
	 */
	private String goodsName;
	/**
	 * 商品数量
	 */
	private String goodsNum;
	/**
	 * 商品原价
	 */
	private String goodsPrice;
	/**
	 * 是否收藏 0未收藏，1收藏
	 */
	private String ifColl;
	/**
	 * 商家地址
	 */
	private String traderAddress;
	/**
	 * 商家id
	 */
	private String traderId;
	/**
	 * 商家纬度
	 */
	private String traderLatitude;
	/**
	 * 商家经度
	 */
	private String traderLongitude;
	/**
	 * 商家名称
	 */
	private String traderName;
	/**
	 * 商家电话
	 */
	private String traderPhone;
	/**
	 * 描述
	 */
	private List<Desc> goodsDescList;
	/**
	 * 图片链接
	 */
	private List<Pic> goodsPicList;

	/**
	 * A single image string kept alongside goodsPicList. Nothing in the class derives one from the
	 * other or keeps them consistent.
	 */
	private String goodsImage;

	/**
	 * 特价开始时间
	 */
	private String priceStartDate;
	/**
	 * Stored independently of priceStartDate, remainDays and promoEndDate. Nothing here checks
	 * that these dates agree or that the end falls after the start.
	 */
	private String priceEndDate;
	/**
	 * 剩余天数
	 */
	private String remainDays;
	
	/**
	 * 限购信息
	 */
	private String buyLimit;
	

	/**
	 * 是否支持退货  1：可以退货
	 */
	private String canRefund;
	
	/**
	 * 是否有未支付订单  1：是（表示此商品下有未支付的订单）
	 */
	private String hasUnpay;

	
	/**
	 *  是否为有效商品  1：可以购买 0：不可购买
	 */
	private String ifValid;
	
	/**
	 *  商品状态  0：下架  1：正常  10：违规  5：售完
	 */
	private String goodsStatus;
	
	/**
	 *  特价
	 */
	private String  promoPrice;
	
	/**
	 *  特价结束时间
	 */
	private String  promoEndDate;
	
	/**
	 *  是否限购
	 */
	private String  ifLimitBuy;
	
	/**
	 *  是否砍价商品
	 */
	private String  ifCutPrice;

	/**
	 *  是否礼品
	 */
	private String  ifGift;
	
	/**
	 *  砍价标题
	 */
	private String  cutPriceTitle;
	
	/**
	 *  礼品标题
	 */
	private String  giftTitle;
	
	/**
	 *  服务信息 
	 */
	private String  traderServiceInfo;
	
	/**
	 *  配送信息 
	 */
	private String  traderShippingInfo;
	/**
	 * Returns the stored string as is. Nothing limits it to the 0 and 1 values listed on the
	 * field, and it is null when never set.
	 */
	public String getIfColl() {
		return ifColl;
	}

	public void setIfColl(String ifColl) {
		this.ifColl = ifColl;
	}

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

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getGoodsIntro() {
		return goodsIntro;
	}

	public void setGoodsIntro(String goodsIntro) {
		this.goodsIntro = goodsIntro;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		this.goodsNum = goodsNum;
	}

	/**
	 * Returns the stored list itself rather than a copy. Changes a caller makes to it show in this
	 * object and in the next writeToParcel.
	 */
	public List<Desc> getGoodsDescList() {
		return goodsDescList;
	}

	/**
	 * Stores the caller's list reference, so later changes the caller makes to that list also
	 * change this item.
	 */
	public void setGoodsDescList(List<Desc> goodsDescList) {
		this.goodsDescList = goodsDescList;
	}

	public List<Pic> getGoodsPicList() {
		return goodsPicList;
	}

	/**
	 * Same as setGoodsDescList: the reference is kept, not copied.
	 */
	public void setGoodsPicList(List<Pic> goodsPicList) {
		this.goodsPicList = goodsPicList;
	}

	public String getGoodsDetail() {
		return goodsDetail;
	}

	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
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

	public String getTraderPhone() {
		return traderPhone;
	}

	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}

	public String getTraderAddress() {
		return traderAddress;
	}

	public void setTraderAddress(String traderAddress) {
		this.traderAddress = traderAddress;
	}

	public String getTraderLongitude() {
		return traderLongitude;
	}

	public void setTraderLongitude(String traderLongitude) {
		this.traderLongitude = traderLongitude;
	}

	public String getTraderLatitude() {
		return traderLatitude;
	}

	public void setTraderLatitude(String traderLatitude) {
		this.traderLatitude = traderLatitude;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getPriceStartDate() {
		return priceStartDate;
	}

	public void setPriceStartDate(String priceStartDate) {
		this.priceStartDate = priceStartDate;
	}

	public String getPriceEndDate() {
		return priceEndDate;
	}

	public void setPriceEndDate(String priceEndDate) {
		this.priceEndDate = priceEndDate;
	}



	public String getRemainDays() {
		return remainDays;
	}

	public void setRemainDays(String remainDays) {
		this.remainDays = remainDays;
	}

	public String getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(String buyLimit) {
		this.buyLimit = buyLimit;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public String getIfValid() {
		return ifValid;
	}

	public void setIfValid(String ifValid) {
		this.ifValid = ifValid;
	}

	/**
	 * Returns the code as stored. Nothing restricts it to the four statuses listed on the field or
	 * maps it to a named state.
	 */
	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getPromoPrice() {
		return promoPrice;
	}

	public void setPromoPrice(String promoPrice) {
		this.promoPrice = promoPrice;
	}

	public String getPromoEndDate() {
		return promoEndDate;
	}

	public void setPromoEndDate(String promoEndDate) {
		this.promoEndDate = promoEndDate;
	}

	public String getIfLimitBuy() {
		return ifLimitBuy;
	}

	public void setIfLimitBuy(String ifLimitBuy) {
		this.ifLimitBuy = ifLimitBuy;
	}

	public String getIfCutPrice() {
		return ifCutPrice;
	}

	public void setIfCutPrice(String ifCutPrice) {
		this.ifCutPrice = ifCutPrice;
	}

	public String getIfGift() {
		return ifGift;
	}

	public void setIfGift(String ifGift) {
		this.ifGift = ifGift;
	}

	public String getCutPriceTitle() {
		return cutPriceTitle;
	}

	public void setCutPriceTitle(String cutPriceTitle) {
		this.cutPriceTitle = cutPriceTitle;
	}

	public String getGiftTitle() {
		return giftTitle;
	}

	public void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}

	public String getTraderServiceInfo() {
		return traderServiceInfo;
	}

	public void setTraderServiceInfo(String traderServiceInfo) {
		this.traderServiceInfo = traderServiceInfo;
	}

	public String getTraderShippingInfo() {
		return traderShippingInfo;
	}

	public void setTraderShippingInfo(String traderShippingInfo) {
		this.traderShippingInfo = traderShippingInfo;
	}

	/**
	 * Returns 0 because no file descriptors are written, only strings and lists.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Thirty-five values go out in a fixed order, and the Parcel constructor reads them back in
	 * that same order. Any added, removed or moved field must be changed in both methods. Note
	 * that promoEndDate is written before promoPrice, the reverse of their declaration order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(saleNum);
		out.writeString(salePrice);
		out.writeString(goodsDetail);
		out.writeString(goodsId);
		out.writeString(goodsIntro);
		out.writeString(goodsName);
		out.writeString(goodsNum);
		out.writeString(goodsPrice);
		out.writeString(ifColl);
		out.writeString(traderAddress);
		out.writeString(traderId);
		out.writeString(traderLatitude);
		out.writeString(traderLongitude);
		out.writeString(traderName);
		out.writeString(traderPhone);
		// writeList stores each element with its type tag through Parcel.writeValue. A Desc or Pic
		// element of a type writeValue cannot handle makes this call throw at write time.
		out.writeList(goodsDescList);
		out.writeList(goodsPicList);
		out.writeString(goodsImage);
		out.writeString(priceStartDate);
		out.writeString(priceEndDate);
		out.writeString(remainDays);
		out.writeString(buyLimit);
		out.writeString(canRefund);
		out.writeString(hasUnpay);
		out.writeString(ifValid);
		out.writeString(goodsStatus);
		out.writeString(promoEndDate);
		out.writeString(promoPrice);
		out.writeString(ifLimitBuy);
		out.writeString(ifCutPrice);
		out.writeString(ifGift);
		out.writeString(cutPriceTitle);
		out.writeString(giftTitle);
		out.writeString(traderServiceInfo);
		out.writeString(traderShippingInfo);
	}

	/**
	 * Each readString or readArrayList call takes the next value in the stream, so a single
	 * missing or extra read shifts every later field by one. For example, dropping the goodsImage
	 * read would put priceStartDate's value into goodsImage.
	 */
	public CommunityGoodsInfo(Parcel parcel) {

		setSaleNum(parcel.readString());
		setSalePrice(parcel.readString());
		setGoodsDetail(parcel.readString());
		setGoodsId(parcel.readString());
		setGoodsIntro(parcel.readString());
		setGoodsName(parcel.readString());
		setGoodsNum(parcel.readString());
		setGoodsPrice(parcel.readString());
		setIfColl(parcel.readString());
		setTraderAddress(parcel.readString());
		setTraderId(parcel.readString());
		setTraderLatitude(parcel.readString());
		setTraderLongitude(parcel.readString());
		setTraderName(parcel.readString());
		setTraderPhone(parcel.readString());
		// Both lists come back as ArrayList instances, assigned unchecked to the typed fields. The
		// class loader is needed to resolve the element classes, and a list written as null is
		// read back as null.
		setGoodsDescList(parcel.readArrayList(getClass().getClassLoader()));
		setGoodsPicList(parcel.readArrayList(getClass().getClassLoader()));
		setGoodsImage(parcel.readString());
		setPriceStartDate(parcel.readString());
		setPriceEndDate(parcel.readString());
		setRemainDays(parcel.readString());
		setBuyLimit(parcel.readString());
		setCanRefund(parcel.readString());
		// hasUnpay sits twenty-fourth in the stream, between canRefund and ifValid, even though
		// its accessors are declared after CREATOR.
		setHasUnpay(parcel.readString());
		setIfValid(parcel.readString());
		setGoodsStatus(parcel.readString());
		setPromoEndDate(parcel.readString());
		setPromoPrice(parcel.readString());
		setIfLimitBuy(parcel.readString());
		setIfCutPrice(parcel.readString());
		setIfGift(parcel.readString());
		setCutPriceTitle(parcel.readString());
		setGiftTitle(parcel.readString());
		setTraderServiceInfo(parcel.readString());
		setTraderShippingInfo(parcel.readString());
	}

	/**
	 * Leaves every field null, the two lists included, so every getter returns null until its
	 * setter is called.
	 */
	public CommunityGoodsInfo() {
	};

	/**
	 * Found by name during unparcelling, including when this item is nested in a
	 * CommunityGoods4Catagory list. newArray returns an array of nulls of the given size.
	 */
	public static final Creator<CommunityGoodsInfo> CREATOR = new Creator<CommunityGoodsInfo>() {

		@Override
		public CommunityGoodsInfo[] newArray(int size) {
			return new CommunityGoodsInfo[size];
		}

		@Override
		public CommunityGoodsInfo createFromParcel(Parcel parcel) {
			return new CommunityGoodsInfo(parcel);
		}
	};

	/**
	 * Part of the parcelled state like the other fields, despite its place after CREATOR.
	 */
	public String getHasUnpay() {
		return hasUnpay;
	}

	public void setHasUnpay(String hasUnpay) {
		this.hasUnpay = hasUnpay;
	}
}
