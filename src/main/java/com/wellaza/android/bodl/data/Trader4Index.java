/*
 * Holds one store with its id, name, logo and list of modules, flattened into a Parcel and rebuilt
 * from it. writeToParcel writes the three strings and then the list, and the Parcel constructor
 * must read them in that same order. CREATOR is the entry the platform calls to rebuild an
 * instance or an array of them.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A store of the nearby-stores module (communityMall/getNiceTraderModule): its logo and up to four linked modules.
 */
public class Trader4Index implements Parcelable {
	private String traderId; // 商家ID
	private String traderName; // 商家名称
	private String mallLogo; // 店铺LOGO
	private List<Module> modules; // 商品模块

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(mallLogo);
		// The list goes last, written element by element with its count; a null list stays null
		// after it is read back.
		out.writeList(modules);
	}

	/**
	 * The platform finds the creator by the field name CREATOR, so it must stay public, static and
	 * named this way.
	 */
	public static final Parcelable.Creator<Trader4Index> CREATOR = new Parcelable.Creator<Trader4Index>() {
		@Override
		public Trader4Index createFromParcel(Parcel in) {
			return new Trader4Index(in);
		}

		@Override
		public Trader4Index[] newArray(int size) {
			return new Trader4Index[size];
		}
	};

	public Trader4Index() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	@SuppressWarnings("unchecked")
	public Trader4Index(Parcel parcel) {
		setTraderId(parcel.readString());
		setTraderName(parcel.readString());
		setMallLogo(parcel.readString());
		// The class's loader lets readArrayList rebuild modules that are app classes; it returns a
		// raw ArrayList, hence the unchecked warning.
		setModules(parcel.readArrayList(getClass().getClassLoader()));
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

	public String getMallLogo() {
		return mallLogo;
	}

	public void setMallLogo(String mallLogo) {
		this.mallLogo = mallLogo;
	}

	public List<Module> getModules() {
		return modules;
	}

	public void setModules(List<Module> modules) {
		this.modules = modules;
	}
}
