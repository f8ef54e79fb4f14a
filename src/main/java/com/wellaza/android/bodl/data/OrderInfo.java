/*
 * Holds the full detail of one order: product text and prices, voucher, holiday and refund flags,
 * status, pay time, quantity, total, code validity, and delivery data such as consignee, address
 * and phone. All twenty-four fields are strings, kept as received without parsing or checks.
 * writeToParcel writes them in a fixed order that the Parcel constructor reads back, and the
 * CREATOR sends each incoming Parcel to that constructor. Getters and setters only read and assign
 * fields, and the Parcel constructor fills the fields through the setters.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfo implements Parcelable {

	/**
	 * The field declaration order matches the parcel order below, which helps keep the two in step
	 * when a field is added.
	 */
	private String prodId;
	private String orderId;
	private String orderCode;
	private String noReverse;
	private String imaUrl;
	private String prodName;
	private String prodIntro;
	private String prodPrice;
	private String salePrice;
	private String ifVouchers;
	private String holidayUse;
	private String canRefund;
	private String expiredRefund;
	private String orderStatus;
	private String prodDesc;
	private String payTime;
	private String buyNum;
	private String totalPrice;
	private String codeValid ;
	private String consignee;
	private String address;
	private String mobilePhone;
	private String needDelivery;
	private String remark;

	@Override
	public int describeContents() {
		// Zero means no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The layout starts with the ids and noReverse, then product text and prices, then flags
		// and status, then payment and quantity, then delivery data and the remark. The
		// constructor below must read exactly this sequence, and because every value is a string a
		// misordered read fails silently, for example by putting salePrice into prodPrice.
		out.writeString(this.prodId);
		out.writeString(this.orderId);
		out.writeString(this.orderCode);
		out.writeString(this.noReverse);
		out.writeString(this.imaUrl);
		out.writeString(this.prodName);
		out.writeString(this.prodIntro);
		out.writeString(this.prodPrice);
		out.writeString(this.salePrice);
		out.writeString(this.ifVouchers);
		out.writeString(this.holidayUse);
		out.writeString(this.canRefund);
		out.writeString(this.expiredRefund);
		out.writeString(this.orderStatus);
		out.writeString(this.prodDesc);
		out.writeString(this.payTime);
		out.writeString(this.buyNum);
		out.writeString(this.totalPrice);
		out.writeString(this.codeValid);
		// consignee, address and mobilePhone are copied as they are, with no masking or validation
		// here.
		out.writeString(this.consignee);
		out.writeString(this.address);
		out.writeString(this.mobilePhone);
		out.writeString(this.needDelivery);
		out.writeString(this.remark);
	}

	/**
	 * Fills each field through its setter in the order writeToParcel used, so a round trip yields
	 * an object whose getters return the same strings, nulls included.
	 */
	public OrderInfo(Parcel parcel) {
		this.setProdId(parcel.readString());
		this.setOrderId(parcel.readString());
		this.setOrderCode(parcel.readString());
		this.setNoReverse(parcel.readString());
		this.setImaUrl(parcel.readString());
		this.setProdName(parcel.readString());
		this.setProdIntro(parcel.readString());
		this.setProdPrice(parcel.readString());
		this.setSalePrice(parcel.readString());
		this.setIfVouchers(parcel.readString());
		this.setHolidayUse(parcel.readString());
		this.setCanRefund(parcel.readString());
		this.setExpiredRefund(parcel.readString());
		this.setOrderStatus(parcel.readString());
		this.setProdDesc(parcel.readString());
		this.setPayTime(parcel.readString());
		this.setBuyNum(parcel.readString());
		this.setTotalPrice(parcel.readString());
		this.setCodeValid(parcel.readString());
		this.setConsignee(parcel.readString());
		this.setAddress(parcel.readString());
		this.setMobilePhone(parcel.readString());
		this.setNeedDelivery(parcel.readString());
		this.setRemark(parcel.readString());
	}

	/**
	 * remark is the last value in the parcel layout.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/**
	 * Android looks up this public static field by name to unparcel OrderInfo. newArray supplies
	 * typed arrays, such as when an array of OrderInfo is read from a Parcel.
	 */
	public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {

		@Override
		public OrderInfo createFromParcel(Parcel parcel) {
			return new OrderInfo(parcel);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}

	};

	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public OrderInfo() {

	}

	public String getProdId() {
		return prodId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getNoReverse() {
		return noReverse;
	}

	public String getImaUrl() {
		return imaUrl;
	}

	public String getProdName() {
		return prodName;
	}

	public String getProdIntro() {
		return prodIntro;
	}

	public String getProdPrice() {
		return prodPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public String getIfVouchers() {
		return ifVouchers;
	}

	public String getHolidayUse() {
		return holidayUse;
	}

	public String getCanRefund() {
		return canRefund;
	}

	public String getExpiredRefund() {
		return expiredRefund;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setNoReverse(String noReverse) {
		this.noReverse = noReverse;
	}

	public void setImaUrl(String imaUrl) {
		this.imaUrl = imaUrl;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setProdIntro(String prodIntro) {
		this.prodIntro = prodIntro;
	}

	public void setProdPrice(String prodPrice) {
		this.prodPrice = prodPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setIfVouchers(String ifVouchers) {
		this.ifVouchers = ifVouchers;
	}

	public void setHolidayUse(String holidayUse) {
		this.holidayUse = holidayUse;
	}

	public void setCanRefund(String canRefund) {
		this.canRefund = canRefund;
	}

	public void setExpiredRefund(String expiredRefund) {
		this.expiredRefund = expiredRefund;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * In the parcel order, codeValid sits between totalPrice and consignee, even though its
	 * accessors come after the other getters and setters.
	 */
	public String getCodeValid() {
		return codeValid;
	}

	public void setCodeValid(String codeValid) {
		this.codeValid = codeValid;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNeedDelivery() {
		return needDelivery;
	}

	public void setNeedDelivery(String needDelivery) {
		this.needDelivery = needDelivery;
	}

}
