/*
 * Holds one category of a promotion, with its id, name and goods list, and lets it be flattened
 * into a Parcel and rebuilt. writeToParcel and the Parcel constructor must keep the same order
 * (id, name, then the list), and CREATOR is what the platform calls to rebuild an instance.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One category of a promotion (list of communityMall/getPromoInfo) with its goods.
 */
public class PromoCat implements Parcelable {
	private String cat_id; // 品类ID
	private String cat_name; // 品类名称
	private List<CommunityGoodsInfo> list; // 品类商品

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special contents to flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cat_id);
		out.writeString(cat_name);
		// writeList writes the element count and then each element by type; a null list is also
		// recorded and reads back as null.
		out.writeList(list);
	}

	/**
	 * Android finds the creator through this public static field named CREATOR, so the field name
	 * must not change.
	 */
	public static final Parcelable.Creator<PromoCat> CREATOR = new Parcelable.Creator<PromoCat>() {
		@Override
		public PromoCat createFromParcel(Parcel in) {
			return new PromoCat(in);
		}

		@Override
		public PromoCat[] newArray(int size) {
			return new PromoCat[size];
		}
	};

	public PromoCat() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	@SuppressWarnings("unchecked")
	public PromoCat(Parcel parcel) {
		setCat_id(parcel.readString());
		setCat_name(parcel.readString());
		// The class's own loader is passed so list elements of app classes can be rebuilt; the
		// platform's default loader may not find them.
		setList(parcel.readArrayList(getClass().getClassLoader()));
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public List<CommunityGoodsInfo> getList() {
		return list;
	}

	public void setList(List<CommunityGoodsInfo> list) {
		this.list = list;
	}
}
