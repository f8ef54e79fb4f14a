/*
 * Holds one consumption record as eight strings and parcels them. writeToParcel and the Parcel
 * constructor both use the order goodsname, goodspicurl, merchantname, merorderno, mertxtraceno,
 * orderamount, payerbankid, txendtime, which is not the declaration order. CREATOR routes
 * unparceling through that constructor, so the two lists must change together.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 11类消费记录
 * 
 */
public class BillDetailInfoOfTX11 implements Parcelable {

	private String merchantname;// 消费机构名称
	private String goodsname;// 商品名称
	private String goodspicurl;// 商品图片
	/**
	 * The amount is text, so arithmetic or comparison needs parsing first; as strings, "100.00"
	 * and "100" are different values.
	 */
	private String orderamount;// 实际消费
	private String merorderno;// 订单号
	private String payerbankid;// 交易卡号
	private String txendtime;// 交易时间
	private String mertxtraceno;// 交易流水

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// This sequence is the contract with the Parcel constructor. Every field is a String, so a
		// mismatch does not throw; the values simply land in the wrong fields.
		out.writeString(goodsname);
		out.writeString(goodspicurl);
		out.writeString(merchantname);
		out.writeString(merorderno);
		out.writeString(mertxtraceno);
		out.writeString(orderamount);
		out.writeString(payerbankid);
		out.writeString(txendtime);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public BillDetailInfoOfTX11(Parcel in) {
		// For example, if merchantname were read first, it would receive the goods name, and
		// goodsname would receive the picture URL.
		setGoodsname(in.readString());
		setGoodspicurl(in.readString());
		setMerchantname(in.readString());
		setMerorderno(in.readString());
		setMertxtraceno(in.readString());
		setOrderamount(in.readString());
		setPayerbankid(in.readString());
		setTxendtime(in.readString());

	}

	public static final Parcelable.Creator<BillDetailInfoOfTX11> CREATOR = new Parcelable.Creator<BillDetailInfoOfTX11>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public BillDetailInfoOfTX11 createFromParcel(Parcel source) {
			// Android locates CREATOR by name when it unparcels this class, so it must stay
			// public, static and named CREATOR.
			return new BillDetailInfoOfTX11(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public BillDetailInfoOfTX11[] newArray(int size) {
			return new BillDetailInfoOfTX11[size];
		}
	};

	/**
	 * Creates a record with every field null, to be filled through the setters.
	 */
	public BillDetailInfoOfTX11() {

	}

	public String getMerchantname() {
		return merchantname;
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoodspicurl() {
		return goodspicurl;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public String getMerorderno() {
		return merorderno;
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

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodspicurl(String goodspicurl) {
		this.goodspicurl = goodspicurl;
	}

	public void setOrderamount(String orderamount) {
		this.orderamount = orderamount;
	}

	public void setMerorderno(String merorderno) {
		this.merorderno = merorderno;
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
}
