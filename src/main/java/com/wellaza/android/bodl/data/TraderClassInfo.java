/*
 * Holds one trader class with its id, level, name and parent, all as strings. writeToParcel writes
 * the four values and the Parcel constructor reads them back in the same order, and CREATOR is
 * what the platform calls to rebuild an instance.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商户分类 (start/start classList, trader/getAllTraderClass)
 */
public class TraderClassInfo implements Parcelable {

	private String classId;
	private String classLevel;
	private String className;
	private String parentClass;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// All four values are strings, so if this order and the constructor's differ, the values
		// land in the wrong fields with no error. For example, swapping level and name would show
		// the level as the class name.
		out.writeString(classId);
		out.writeString(classLevel);
		out.writeString(className);
		out.writeString(parentClass);
	}

	/**
	 * Reads in write order: id, level, name, parent.
	 */
	public TraderClassInfo(Parcel in) {
		setClassId(in.readString());
		setClassLevel(in.readString());
		setClassName(in.readString());
		setParentClass(in.readString());
	}

	public TraderClassInfo() {
	}

	/**
	 * Android finds the creator by this exact field name.
	 */
	public static final Parcelable.Creator<TraderClassInfo> CREATOR = new Parcelable.Creator<TraderClassInfo>() {
		public TraderClassInfo createFromParcel(Parcel source) {
			return new TraderClassInfo(source);
		}

		public TraderClassInfo[] newArray(int size) {
			return new TraderClassInfo[size];
		}
	};

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassLevel() {
		return classLevel;
	}

	public void setClassLevel(String classLevel) {
		this.classLevel = classLevel;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParentClass() {
		return parentClass;
	}

	public void setParentClass(String parentClass) {
		this.parentClass = parentClass;
	}
}
