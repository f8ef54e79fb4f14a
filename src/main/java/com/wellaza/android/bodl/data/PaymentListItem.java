/*
 * Carries one row of a transaction record list as sixteen String fields and lets it cross Android
 * component boundaries as a Parcelable. writeToParcel writes the fields in the order they are
 * declared. The Parcel constructor used by CREATOR reads them back through the setters in exactly
 * that order, so adding or moving a field needs the same change in both places. Amounts, balances
 * and times stay raw strings, and no parsing or validation happens here.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易记录列表数据类
 * 
 * */
public class PaymentListItem implements Parcelable {

	/**
	 * Fields have package access, so other classes in this package can read or set them directly
	 * without going through the accessors.
	 */
	String ACCOUNTBALANCE;
	String ATXAMOUNT;
	String ATXDESC;
	String ATXSTATUS;
	String ATXTYPE;
	String MERORDERNO;
	String MERTXTRACENO;
	String MERTXTYPE;
	String PAYACCOUNT;
	String PAYBANK;
	String PSNID;
	String REMARK;
	String TARGETACCOUNT;
	String TARGETBANK;
	String TRACENO;
	String TXTIME;

	/**
	 * Zero means the parcel holds no file descriptors or other special objects; all sixteen
	 * entries are plain strings.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields start as null here; writeString accepts null, and the reader gets null back for that
	 * slot.
	 */
	public PaymentListItem() {
	}

	// 将数据保存到Parcel中
	@Override
	public void writeToParcel(Parcel out, int flags) {
		/** 用户余额 */
		out.writeString(ACCOUNTBALANCE);
		/** 交易金额 */
		out.writeString(ATXAMOUNT);
		/** 交易描述 */
		out.writeString(ATXDESC);
		/** 交易状态 */
		out.writeString(ATXSTATUS);
		/** 交易类型 */
		out.writeString(ATXTYPE);
		/** 订单号 */
		out.writeString(MERORDERNO);
		/** 流水号 */
		out.writeString(MERTXTRACENO);
		/** 商户交易类型 */
		out.writeString(MERTXTYPE);
		/** 付款账号 */
		out.writeString(PAYACCOUNT);
		/** 付款银行 */
		out.writeString(PAYBANK);
		/** 用户Id */
		out.writeString(PSNID);
		/** 备注 */
		out.writeString(REMARK);
		/** 目标账号 */
		out.writeString(TARGETACCOUNT);
		/** 目标银行 */
		out.writeString(TARGETBANK);
		/** 交易流水号 */
		out.writeString(TRACENO);
		/** 交易时间 */
		out.writeString(TXTIME);
	}

	public static final Creator<PaymentListItem> CREATOR = new Creator<PaymentListItem>() {
		@Override
		public PaymentListItem createFromParcel(Parcel source) {
			return new PaymentListItem(source);
		}

		@Override
		public PaymentListItem[] newArray(int size) {
			return new PaymentListItem[size];
		}
	};

	/**
	 * 读取Parcel中的数据到实例对象中
	 * 
	 * @param source
	 */
	public PaymentListItem(Parcel source) {
		// Reads must follow the write order exactly, because Parcel entries carry no field names;
		// one mismatch shifts every later value into the wrong field instead of raising an error.
		setACCOUNTBALANCE(source.readString());
		setATXAMOUNT(source.readString());
		setATXDESC(source.readString());
		setATXSTATUS(source.readString());
		setATXTYPE(source.readString());
		setMERORDERNO(source.readString());
		setMERTXTRACENO(source.readString());
		setMERTXTYPE(source.readString());
		setPAYACCOUNT(source.readString());
		setPAYBANK(source.readString());
		setPSNID(source.readString());
		setREMARK(source.readString());
		setTARGETACCOUNT(source.readString());
		setTARGETBANK(source.readString());
		setTRACENO(source.readString());
		setTXTIME(source.readString());
	}

	/**
	 * The accessors below follow neither the declaration order nor the parcel order, so check
	 * writeToParcel, not this list, when matching positions.
	 */
	public String getTRACENO() {
		return TRACENO;
	}

	public void setTRACENO(String tRACENO) {
		TRACENO = tRACENO;
	}

	public String getPSNID() {
		return PSNID;
	}

	public void setPSNID(String pSNID) {
		PSNID = pSNID;
	}

	public String getATXTYPE() {
		return ATXTYPE;
	}

	public void setATXTYPE(String aTXTYPE) {
		ATXTYPE = aTXTYPE;
	}

	public String getMERTXTYPE() {
		return MERTXTYPE;
	}

	public void setMERTXTYPE(String mERTXTYPE) {
		MERTXTYPE = mERTXTYPE;
	}

	public String getMERORDERNO() {
		return MERORDERNO;
	}

	public void setMERORDERNO(String mERORDERNO) {
		MERORDERNO = mERORDERNO;
	}

	public String getMERTXTRACENO() {
		return MERTXTRACENO;
	}

	public void setMERTXTRACENO(String mERTXTRACENO) {
		MERTXTRACENO = mERTXTRACENO;
	}

	public String getATXDESC() {
		return ATXDESC;
	}

	public void setATXDESC(String aTXDESC) {
		ATXDESC = aTXDESC;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getPAYBANK() {
		return PAYBANK;
	}

	public void setPAYBANK(String pAYBANK) {
		PAYBANK = pAYBANK;
	}

	public String getPAYACCOUNT() {
		return PAYACCOUNT;
	}

	public void setPAYACCOUNT(String pAYACCOUNT) {
		PAYACCOUNT = pAYACCOUNT;
	}

	public String getTARGETBANK() {
		return TARGETBANK;
	}

	public void setTARGETBANK(String tARGETBANK) {
		TARGETBANK = tARGETBANK;
	}

	public String getTARGETACCOUNT() {
		return TARGETACCOUNT;
	}

	public void setTARGETACCOUNT(String tARGETACCOUNT) {
		TARGETACCOUNT = tARGETACCOUNT;
	}

	public String getATXAMOUNT() {
		return ATXAMOUNT;
	}

	public void setATXAMOUNT(String aTXAMOUNT) {
		ATXAMOUNT = aTXAMOUNT;
	}

	public String getACCOUNTBALANCE() {
		return ACCOUNTBALANCE;
	}

	public void setACCOUNTBALANCE(String aCCOUNTBALANCE) {
		ACCOUNTBALANCE = aCCOUNTBALANCE;
	}

	public String getTXTIME() {
		return TXTIME;
	}

	public void setTXTIME(String tXTIME) {
		TXTIME = tXTIME;
	}

	public String getATXSTATUS() {
		return ATXSTATUS;
	}

	public void setATXSTATUS(String aTXSTATUS) {
		ATXSTATUS = aTXSTATUS;
	}

	/**
	 * Returns the same CREATOR instance the platform looks up from the static field, for callers
	 * that want it through a method.
	 */
	public static Parcelable.Creator<PaymentListItem> getCreator() {
		return CREATOR;
	}
}
