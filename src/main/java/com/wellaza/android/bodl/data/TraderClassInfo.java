package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trader class; parentClass names the class above it.
 * Read from the server's JSON by its field names.
 */
public class TraderClassInfo implements Parcelable {
	private String classId;
	private String classLevel;
	private String className;
	private String parentClass;

	public TraderClassInfo() {
	}

	public TraderClassInfo(Parcel parcel) {
		classId = parcel.readString();
		classLevel = parcel.readString();
		className = parcel.readString();
		parentClass = parcel.readString();
	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(classId);
		out.writeString(classLevel);
		out.writeString(className);
		out.writeString(parentClass);
	}

	public static final Parcelable.Creator<TraderClassInfo> CREATOR = new Parcelable.Creator<TraderClassInfo>() {
		@Override
		public TraderClassInfo createFromParcel(Parcel parcel) {
			return new TraderClassInfo(parcel);
		}

		@Override
		public TraderClassInfo[] newArray(int size) {
			return new TraderClassInfo[size];
		}
	};
}
