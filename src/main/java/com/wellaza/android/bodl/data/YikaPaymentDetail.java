/*
 * Holds one transaction record as ten string fields: date, time, merchant ID, terminal number,
 * batch number, transaction type, card account, transaction and settlement amounts, and merchant
 * name. writeToParcel writes them in the order they are declared. The Parcel constructor reads
 * them back in that order through the setters. The getters and setters only store and return
 * values, with no checks or conversion.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class YikaPaymentDetail implements Parcelable {
	private String MERTXDATE;//交易日期
	private String MERTXTIME;//交易时间
	private String MERCHANTID;//商户id
	private String TERMINALNO;//POS机号
	private String SERNO;//批次号
	private String MERTXTYPE;//交易类型
	private String ACCOUNT;//交易卡号
	/**
	 * Amounts stay as the strings received, so any parsing or formatting happens in the code that
	 * uses them.
	 */
	private String TXAMT;//交易金额
	private String SETTLEAMT;//结算金额
	private String MERCHANTNAME;//商户名称
	
	/**
	 * Leaves all ten fields null until they are set.
	 */
	public YikaPaymentDetail(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Keep this order identical to the reads in the Parcel constructor; because every field is a
	 * string, a mismatch only shows up as swapped values, not as an error.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(MERTXDATE);
		out.writeString(MERTXTIME);
		out.writeString(MERCHANTID);
		out.writeString(TERMINALNO);
		out.writeString(SERNO);
		out.writeString(MERTXTYPE);
		out.writeString(ACCOUNT);
		out.writeString(TXAMT);
		out.writeString(SETTLEAMT);
		out.writeString(MERCHANTNAME);
	}

	/**
	 * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<YikaPaymentDetail> CREATOR = new Parcelable.Creator<YikaPaymentDetail>() {
		@Override
		public YikaPaymentDetail createFromParcel(Parcel parcel) {
			return new YikaPaymentDetail(parcel);
		}
		
		@Override
		public YikaPaymentDetail[] newArray(int size) {
			return new YikaPaymentDetail[size];
		}
	};
	
	/**
	 * Reads the ten strings in the order writeToParcel writes them, from MERTXDATE to
	 * MERCHANTNAME.
	 */
	public YikaPaymentDetail(Parcel parcel) {
		setMERTXDATE(parcel.readString()) ;
		setMERTXTIME(parcel.readString()) ;
		setMERCHANTID(parcel.readString()) ;
		setTERMINALNO(parcel.readString()) ;
		setSERNO(parcel.readString()) ;
		setMERTXTYPE(parcel.readString()) ;
		setACCOUNT(parcel.readString()) ;
		setTXAMT(parcel.readString()) ;
		setSETTLEAMT(parcel.readString()) ;
		setMERCHANTNAME(parcel.readString()) ;
	}

	public String getMERTXDATE() {
		return MERTXDATE;
	}

	public String getMERTXTIME() {
		return MERTXTIME;
	}

	public String getMERCHANTID() {
		return MERCHANTID;
	}

	public String getTERMINALNO() {
		return TERMINALNO;
	}

	public String getSERNO() {
		return SERNO;
	}

	public String getMERTXTYPE() {
		return MERTXTYPE;
	}

	public String getACCOUNT() {
		return ACCOUNT;
	}

	public String getTXAMT() {
		return TXAMT;
	}

	public String getSETTLEAMT() {
		return SETTLEAMT;
	}

	public String getMERCHANTNAME() {
		return MERCHANTNAME;
	}

	public void setMERTXDATE(String mERTXDATE) {
		MERTXDATE = mERTXDATE;
	}

	public void setMERTXTIME(String mERTXTIME) {
		MERTXTIME = mERTXTIME;
	}

	public void setMERCHANTID(String mERCHANTID) {
		MERCHANTID = mERCHANTID;
	}

	public void setTERMINALNO(String tERMINALNO) {
		TERMINALNO = tERMINALNO;
	}

	public void setSERNO(String sERNO) {
		SERNO = sERNO;
	}

	public void setMERTXTYPE(String mERTXTYPE) {
		MERTXTYPE = mERTXTYPE;
	}

	public void setACCOUNT(String aCCOUNT) {
		ACCOUNT = aCCOUNT;
	}

	public void setTXAMT(String tXAMT) {
		TXAMT = tXAMT;
	}

	public void setSETTLEAMT(String sETTLEAMT) {
		SETTLEAMT = sETTLEAMT;
	}

	public void setMERCHANTNAME(String mERCHANTNAME) {
		MERCHANTNAME = mERCHANTNAME;
	}
	
}
