/*
 * Describes a trader with six string attributes and a list of NelModules, and carries the whole
 * tree through a Parcel. The six strings go first, then the list, and the Parcel constructor reads
 * them back in that same order. writeList tags each list element with its type, so readArrayList
 * can rebuild the NelModules through their CREATOR.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NelTrader implements Parcelable {
	
	private String traderName;
	private String traderId;
	private String shippingRange;
	private String mallLogo;
	private String mallLogo2;
	private String traderType;
	private List<NelModules> modules ;
	
	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getTraderId() {
		return traderId;
	}

	public void setTraderId(String traderId) {
		this.traderId = traderId;
	}

	public String getShippingRange() {
		return shippingRange;
	}

	public void setShippingRange(String shippingRange) {
		this.shippingRange = shippingRange;
	}

	public String getMallLogo() {
		return mallLogo;
	}

	public void setMallLogo(String mallLogo) {
		this.mallLogo = mallLogo;
	}

	public String getMallLogo2() {
		return mallLogo2;
	}

	public void setMallLogo2(String mallLogo2) {
		this.mallLogo2 = mallLogo2;
	}

	public String getTraderType() {
		return traderType;
	}

	public void setTraderType(String traderType) {
		this.traderType = traderType;
	}

	public List<NelModules> getModules() {
		return modules;
	}

	public void setModules(List<NelModules> modules) {
		this.modules = modules;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(this.traderName);
		out.writeString(this.traderId);
		out.writeString(this.shippingRange);
		out.writeString(this.mallLogo);
		out.writeString(this.mallLogo2);
		out.writeString(this.traderType);
		// A null list is written as a null marker and read back as null, not as an empty list.
		out.writeList(this.modules);
		
	}

	public static final Parcelable.Creator<NelTrader> CREATOR = new Parcelable.Creator<NelTrader>() {

		@Override
		public NelTrader createFromParcel(Parcel parcel) {
			return new NelTrader(parcel);
		}

		@Override
		public NelTrader[] newArray(int size) {
			return new NelTrader[size];
		}

	};
	
	public NelTrader(){}
	
	@SuppressWarnings("unchecked")
	public NelTrader(Parcel parcel){
		this.setTraderName(parcel.readString());
		this.setTraderId(parcel.readString());
		this.setShippingRange(parcel.readString());
		this.setMallLogo(parcel.readString());
		this.setMallLogo2(parcel.readString());
		this.setTraderType(parcel.readString());
		// The class loader lets the Parcel resolve NelModules by name when it recreates each
		// element. The result is an ArrayList of the elements as read, cast unchecked to
		// List<NelModules>, hence the suppressed warning.
		this.setModules(parcel.readArrayList(getClass().getClassLoader()));
	}


}
