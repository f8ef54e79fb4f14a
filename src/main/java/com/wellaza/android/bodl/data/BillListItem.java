/*
 * Represents one line of a bill list as six strings, parcelled in the order txtotalamt,
 * businesstypeid, goodsname, merorderno, mertxtypeid, txendtime. BillDetail carries a list of
 * these through writeList and readArrayList. Each item is therefore written by this writeToParcel
 * and rebuilt through CREATOR and the Parcel constructor.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账单列表
 * 
 */
public class BillListItem implements Parcelable {

	private String goodsname;// 商品名称
	private String businesstypeid;// 交易图标
	private String merorderno;// 流水号
	private String mertxtypeid;// 账单类别
	private String txendtime;
	private String txtotalamt;

	@Override
	public int describeContents() {
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// txtotalamt is written first although it is declared last, and the constructor does the
		// same.
		out.writeString(txtotalamt);
		out.writeString(businesstypeid);
		out.writeString(goodsname);
		out.writeString(merorderno);
		out.writeString(mertxtypeid);
		out.writeString(txendtime);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public BillListItem(Parcel in) {
		// The reads must follow the write order exactly. A swap here would, for example, put the
		// business type id into txtotalamt, and no error would be raised.
		setTxtotalamt(in.readString());
		setBusinesstypeid(in.readString());
		setGoodsname(in.readString());
		setMerorderno(in.readString());
		setMertxtypeid(in.readString());
		setTxendtime(in.readString());
	}

	/**
	 * Besides direct unparceling, Parcel.readValue also looks up this field when BillDetail reads
	 * its item list, so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<BillListItem> CREATOR = new Parcelable.Creator<BillListItem>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public BillListItem createFromParcel(Parcel source) {
			return new BillListItem(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public BillListItem[] newArray(int size) {
			return new BillListItem[size];
		}
	};

	public BillListItem() {
	}

	public String getMertxtypeid() {
		return mertxtypeid;
	}

	public String getMerorderno() {
		return merorderno;
	}

	public String getTxendtime() {
		return txendtime;
	}

	public String getTxtotalamt() {
		return txtotalamt;
	}

	public void setMertxtypeid(String mertxtypeid) {
		this.mertxtypeid = mertxtypeid;
	}

	public void setMerorderno(String merorderno) {
		this.merorderno = merorderno;
	}

	public void setTxendtime(String txendtime) {
		this.txendtime = txendtime;
	}

	public void setTxtotalamt(String txtotalamt) {
		this.txtotalamt = txtotalamt;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getBusinesstypeid() {
		return businesstypeid;
	}

	public void setBusinesstypeid(String businesstypeid) {
		this.businesstypeid = businesstypeid;
	}

}
