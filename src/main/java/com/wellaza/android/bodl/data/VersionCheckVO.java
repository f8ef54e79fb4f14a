/*
 * Holds the result of a version check: the latest version string, two int flags, the store
 * address, the package link, a date and a description. It sends them through a Parcel in an order
 * that differs from the field order, with upgradeDesc last. The Parcel constructor follows the
 * write order exactly. Both sides must keep the same sequence and types, because a string and an
 * int at one position cannot be read as each other.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionCheckVO implements Parcelable {

	private String latestVersionNo;// 最新版本号;
	/**
	 * An int, so an instance built with the no-arg constructor reads 0 here until it is set.
	 */
	private int ifNewVersion;// 是否有新版本;
	/**
	 * Like ifNewVersion, this defaults to 0 when not set.
	 */
	private int mustUpdate;// 是否强制更新;
	private String upgradeDesc;//版本信息
	private String storeAddress;// app store 地址;
	private String packageLink;// 安装包下载地址;
	private String upgradeDate;// 发布日期;

	public String getUpgradeDesc() {
		return upgradeDesc;
	}

	public void setUpgradeDesc(String upgradeDesc) {
		this.upgradeDesc = upgradeDesc;
	}

	public String getLatestVersionNo() {
		return latestVersionNo;
	}

	public void setLatestVersionNo(String latestVersionNo) {
		this.latestVersionNo = latestVersionNo;
	}

	public int getIfNewVersion() {
		return ifNewVersion;
	}

	public void setIfNewVersion(int ifNewVersion) {
		this.ifNewVersion = ifNewVersion;
	}

	public int getMustUpdate() {
		return mustUpdate;
	}

	public void setMustUpdate(int mustUpdate) {
		this.mustUpdate = mustUpdate;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getPackageLink() {
		return packageLink;
	}

	public void setPackageLink(String packageLink) {
		this.packageLink = packageLink;
	}

	public String getUpgradeDate() {
		return upgradeDate;
	}

	public void setUpgradeDate(String upgradeDate) {
		this.upgradeDate = upgradeDate;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(latestVersionNo);
		// Written with writeInt, so the reads must use readInt at the same positions.
		out.writeInt(ifNewVersion);
		out.writeInt(mustUpdate);
		out.writeString(storeAddress);
		out.writeString(packageLink);
		out.writeString(upgradeDate);
		// Written last even though it is declared fourth; the constructor reads it last too.
		out.writeString(upgradeDesc);
	}

	public static final Parcelable.Creator<VersionCheckVO> CREATOR = new Parcelable.Creator<VersionCheckVO>() {
		@Override
		public VersionCheckVO createFromParcel(Parcel parcel) {
			return new VersionCheckVO(parcel);
		}

		@Override
		public VersionCheckVO[] newArray(int size) {
			return new VersionCheckVO[size];
		}
	};

	/**
	 * Each read mirrors a write in writeToParcel, with the two readInt calls in the second and
	 * third positions.
	 */
	public VersionCheckVO(Parcel parcel) {
		setLatestVersionNo(parcel.readString());
		setIfNewVersion(parcel.readInt());
		setMustUpdate(parcel.readInt());
		setStoreAddress(parcel.readString());
		setPackageLink(parcel.readString());
		setUpgradeDate(parcel.readString());
		setUpgradeDesc(parcel.readString());
	}

	public VersionCheckVO() {

	}
}
