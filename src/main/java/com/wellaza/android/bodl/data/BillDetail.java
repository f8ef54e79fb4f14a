/*
 * Holds one month's bill summary, made of expense and income totals plus a list of BillListItem
 * entries, and parcels it as three strings followed by the list. The Parcel constructor, which
 * CREATOR calls, reads back expenses, income, month and then the list, following writeToParcel's
 * order rather than the field order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 某月账单实体类
 * 
 */
public class BillDetail implements Parcelable {
	private static final long serialVersionUID = -8080905154871905381L;

	private String month;// 月份
	private String expenses;// 消费
	private String income;// 收入

	private List<BillListItem> billList;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 向序列化对象写入值
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(expenses);
		out.writeString(income);
		out.writeString(month);
		// writeList writes the size and then each element through writeValue, so each BillListItem
		// goes in as a Parcelable tagged with its class name. A null list is written as size -1.
		out.writeList(billList);
	}

	public BillDetail(Parcel in) {
		setExpenses(in.readString());
		setIncome(in.readString());
		setMonth(in.readString());
		// The class loader is needed to resolve BillListItem by name while reading. A null list
		// comes back as null, and the raw ArrayList is assigned to List<BillListItem> without a
		// type check.
		setBillList(in.readArrayList(getClass().getClassLoader()));
	}

	public static final Parcelable.Creator<BillDetail> CREATOR = new Parcelable.Creator<BillDetail>() {
		// 将序列化对象还原为类对象
		@Override
		public BillDetail createFromParcel(Parcel source) {
			return new BillDetail(source);
		}

		// 创建一个传递对象数组
		@Override
		public BillDetail[] newArray(int size) {
			return new BillDetail[size];
		}
	};

	public BillDetail() {
	}

	public String getMonth() {
		return month;
	}

	public String getExpenses() {
		return expenses;
	}

	public String getIncome() {
		return income;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setExpenses(String expenses) {
		this.expenses = expenses;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public List<BillListItem> getBillList() {
		return billList;
	}

	public void setBillList(List<BillListItem> billList) {
		this.billList = billList;
	}
}
