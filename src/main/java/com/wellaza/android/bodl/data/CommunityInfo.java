/*
 * Holds a community together with the pickup point that serves it, plus the point's contact
 * person, phone and business hours, as nine strings. It is parcelled so it can be handed between
 * Android components. writeToParcel writes the nine values in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The no-arg constructor
 * and the setters fill an instance from a server reply. Nothing here checks that the point belongs
 * to the community.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A community and its pickup point (communityMall/getCommunityList, pointInfo of an order price).
 */
public class CommunityInfo implements Parcelable {
	private String comm_id; // 小区ID
	private String comm_name; // 小区名称
	private String comm_address; // 小区地址
	private String point_id; // 自提点ID
	private String point_name; // 自提点名称
	private String point_address; // 自提点地址
	private String contact_person; // 联系人
	private String contact_phone; // 联系电话
	private String busi_time; // 营业时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(comm_id);
		out.writeString(comm_name);
		out.writeString(comm_address);
		out.writeString(point_id);
		out.writeString(point_name);
		out.writeString(point_address);
		out.writeString(contact_person);
		out.writeString(contact_phone);
		out.writeString(busi_time);
	}

	/**
	 * The platform finds this public static field by the name CREATOR to rebuild instances and
	 * arrays when unparcelling.
	 */
	public static final Parcelable.Creator<CommunityInfo> CREATOR = new Parcelable.Creator<CommunityInfo>() {
		@Override
		public CommunityInfo createFromParcel(Parcel in) {
			return new CommunityInfo(in);
		}

		@Override
		public CommunityInfo[] newArray(int size) {
			return new CommunityInfo[size];
		}
	};

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public CommunityInfo() {
	}

	/**
	 * Reads the values back in the order writeToParcel writes them.
	 */
	public CommunityInfo(Parcel parcel) {
		// These are nine plain string reads with no markers between them. One missing or extra
		// read shifts every later field, for example putting the contact phone into the business
		// hours.
		setComm_id(parcel.readString());
		setComm_name(parcel.readString());
		setComm_address(parcel.readString());
		setPoint_id(parcel.readString());
		setPoint_name(parcel.readString());
		setPoint_address(parcel.readString());
		setContact_person(parcel.readString());
		setContact_phone(parcel.readString());
		setBusi_time(parcel.readString());
	}

	public String getComm_id() {
		return comm_id;
	}

	public void setComm_id(String comm_id) {
		this.comm_id = comm_id;
	}

	public String getComm_name() {
		return comm_name;
	}

	public void setComm_name(String comm_name) {
		this.comm_name = comm_name;
	}

	public String getComm_address() {
		return comm_address;
	}

	public void setComm_address(String comm_address) {
		this.comm_address = comm_address;
	}

	public String getPoint_id() {
		return point_id;
	}

	public void setPoint_id(String point_id) {
		this.point_id = point_id;
	}

	public String getPoint_name() {
		return point_name;
	}

	public void setPoint_name(String point_name) {
		this.point_name = point_name;
	}

	public String getPoint_address() {
		return point_address;
	}

	public void setPoint_address(String point_address) {
		this.point_address = point_address;
	}

	public String getContact_person() {
		return contact_person;
	}

	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getBusi_time() {
		return busi_time;
	}

	public void setBusi_time(String busi_time) {
		this.busi_time = busi_time;
	}
}
