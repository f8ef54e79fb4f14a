/*
 * Holds the seven string fields of one record and parcels them in the order goodsname, billkey,
 * merchantname, mertxtraceno, orderamount, payerbankid, txendtime. Both writeToParcel and the
 * Parcel constructor that CREATOR calls use this order. The order differs from the declaration
 * order, so the field list is no guide to the wire layout.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 12类消费记录
 * 
 */
public class BillDetailInfoOfTX12 implements Parcelable {

	private String merchantname;// 充值机构
	private String goodsname;// 客户姓名
	private String mertxtraceno;// 交易流水
	private String orderamount;// 充值金额
	private String payerbankid;// 充值银行卡号
	private String txendtime;// 交易时间
	private String billkey;// 账单类别

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeString(goodsname);
		// billkey is written second although it is declared last, and the constructor reads it
		// second too. Moving it on only one side shifts the strings, so billkey and the fields
		// after it get the wrong values.
		out.writeString(billkey);
		out.writeString(merchantname);
		out.writeString(mertxtraceno);
		out.writeString(orderamount);
		out.writeString(payerbankid);
		out.writeString(txendtime);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public BillDetailInfoOfTX12(Parcel in) {
		// Each readString takes the next string in the parcel, so this sequence must match
		// writeToParcel line for line.
		setGoodsname(in.readString());
		setBillkey(in.readString());
		setMerchantname(in.readString());
		setMertxtraceno(in.readString());
		setOrderamount(in.readString());
		setPayerbankid(in.readString());
		setTxendtime(in.readString());

	}

	/**
	 * Android finds CREATOR by reflection when it unparcels this class; renaming or removing it
	 * breaks reading from a Parcel.
	 */
	public static final Parcelable.Creator<BillDetailInfoOfTX12> CREATOR = new Parcelable.Creator<BillDetailInfoOfTX12>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public BillDetailInfoOfTX12 createFromParcel(Parcel source) {
			return new BillDetailInfoOfTX12(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public BillDetailInfoOfTX12[] newArray(int size) {
			return new BillDetailInfoOfTX12[size];
		}
	};

	/**
	 * Creates a record with every field null, to be filled through the setters.
	 */
	public BillDetailInfoOfTX12() {

	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getPayerbankid() {
		return payerbankid;
	}

	public String getTxendtime() {
		return txendtime;
	}

	public String getMertxtraceno() {
		return mertxtraceno;
	}

	public String getMerchantname() {
		return merchantname;
	}

	public String getBillkey() {
		return billkey;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setPayerbankid(String payerbankid) {
		this.payerbankid = payerbankid;
	}

	public void setTxendtime(String txendtime) {
		this.txendtime = txendtime;
	}

	public void setMertxtraceno(String mertxtraceno) {
		this.mertxtraceno = mertxtraceno;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public void setBillkey(String billkey) {
		this.billkey = billkey;
	}

}
