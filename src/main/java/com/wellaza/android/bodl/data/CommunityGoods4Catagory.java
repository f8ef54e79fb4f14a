/*
 * Groups one goods category's id, level and name with the list of CommunityGoodsInfo items under
 * it, and makes the group Parcelable. writeToParcel sends the three strings and then the list, and
 * the Parcel constructor reads them back in the same order through the setters. Each nested item
 * is flattened and rebuilt by its own Parcelable code.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @description 小区商品列表
 *
 */

public class CommunityGoods4Catagory implements Parcelable {

	/**
	 * 分类ID
	 */
	private String catId;
	/**
	 * 分类级别
	 */
	private String catLevel;
	/**
	 * 分类名称
	 */
	private String catName;
	/**
	 * 商品
	 */
	private List<CommunityGoodsInfo> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// catName is written before catLevel, the reverse of their declaration order, and the
		// constructor reads them the same way.
		out.writeString(catId);
		out.writeString(catName);
		out.writeString(catLevel);
		// writeList records each element together with its type, so each CommunityGoodsInfo is
		// written through its own writeToParcel. A null list is recorded as null.
		out.writeList(list);
	}

	public CommunityGoods4Catagory() {
	};

	public CommunityGoods4Catagory(Parcel parcel) {
		setCatId(parcel.readString());
		setCatName(parcel.readString());
		setCatLevel(parcel.readString());
		// The class loader lets readArrayList resolve CommunityGoodsInfo and its CREATOR. The raw
		// ArrayList it returns is assigned unchecked to the typed field, and a list written as
		// null comes back null.
		setList(parcel.readArrayList(getClass().getClassLoader()));
	}

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public List<CommunityGoodsInfo> getList() {
		return list;
	}

	public void setList(List<CommunityGoodsInfo> list) {
		this.list = list;
	}

	public String getCatLevel() {
		return catLevel;
	}

	public void setCatLevel(String catLevel) {
		this.catLevel = catLevel;
	}

	public static final Creator<CommunityGoods4Catagory> CREATOR = new Creator<CommunityGoods4Catagory>() {

		@Override
		public CommunityGoods4Catagory[] newArray(int size) {
			return new CommunityGoods4Catagory[size];
		}

		@Override
		public CommunityGoods4Catagory createFromParcel(Parcel parcel) {
			return new CommunityGoods4Catagory(parcel);
		}
	};

}
