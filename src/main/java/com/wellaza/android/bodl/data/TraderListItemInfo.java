/*
 * Holds one merchant's listing data as strings, a list of TraderProduct entries and a ReviewInfo,
 * and lets Android pass it between components through a Parcel. writeToParcel writes the 21 string
 * fields in alphabetical order of field name, then the list, then the review object. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence through the
 * setters. A new field must be written and read at the same position, or every later value lands
 * in the wrong field.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TraderListItemInfo implements Parcelable {

    private String traderId ;// 商户id
    private String traderName ;// 商户名称
    private String imageUrl ;// 图片url
    /**
     * Kept as text, so no rating arithmetic happens here; callers parse it if they need a number.
     */
    private String reviewRating ;// 平均评价
    private String distance ;// 距离
    private String distArea ;// 区域代码
    private String busiArea ;// 商圈代码
    private String traderPhone ;// 商户电话
    private String address ;// 商户地址
    private String longitude ;// 经度
    private String latitude ;// 纬度
    private String groupBuy ;// 团购
    private String activity ;// 活动
    private String yika ;// 一卡通
    private String paycode ;// 支付码
	private String createDate;//本条数据创建时间
	private String groupNum;// 团购的个数
	private String activityName;//活动名称
	private String traderDesc;//商户描述
	private String dpTraderId; //点评网商户id
	private String reviewNum; // 商家评价条数
	/**
	 * readArrayList returns an untyped ArrayList, so nothing checks on read that the elements
	 * really are TraderProduct.
	 */
	private List<TraderProduct> list;//团购优惠详情
	/**
	 * Sent with writeValue, so the type must be one Parcel.writeValue accepts (for example
	 * Parcelable or Serializable), or writing throws a RuntimeException.
	 */
	private ReviewInfo info;
	
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public TraderListItemInfo(){
		
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(activity);
		out.writeString(activityName);
		out.writeString(address);
		out.writeString(busiArea);
		out.writeString(createDate);
		out.writeString(distArea);
		out.writeString(distance);
		out.writeString(dpTraderId);
		out.writeString(groupBuy);
		out.writeString(groupNum);
		out.writeString(imageUrl);
		out.writeString(latitude);
		out.writeString(longitude);
		out.writeString(paycode);
		out.writeString(reviewNum);
		out.writeString(reviewRating);
		out.writeString(traderDesc);
		out.writeString(traderId);
		out.writeString(traderName);
		out.writeString(traderPhone);
		out.writeString(yika);
		// writeList writes the size and then each element through writeValue; a null list is
		// written as size -1 and comes back as null.
		out.writeList(list);
		// writeValue puts a type tag before the object so readValue can rebuild it; a null info
		// comes back as null.
		out.writeValue(info);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild instances and arrays of them
	 * from a Parcel.
	 */
	public static final Parcelable.Creator<TraderListItemInfo> CREATOR = new Parcelable.Creator<TraderListItemInfo>() {
		@Override
		public TraderListItemInfo createFromParcel(Parcel parcel) {
			return new TraderListItemInfo(parcel);
		}
		
		@Override
		public TraderListItemInfo[] newArray(int size) {
			return new TraderListItemInfo[size];
		}
	};
	
	// Fields are read in the same order writeToParcel writes them
	public TraderListItemInfo(Parcel parcel) {
		setActivity(parcel.readString()) ;
		setActivityName(parcel.readString()) ;
		setAddress(parcel.readString()) ;
		setBusiArea(parcel.readString()) ;
		setCreateDate(parcel.readString());
		setDistArea(parcel.readString()) ;
		setDistance(parcel.readString()) ;
		setDpTraderId(parcel.readString()) ;
		setGroupBuy(parcel.readString()) ;
		setGroupNum(parcel.readString()) ;
		setImageUrl(parcel.readString()) ;
		setLatitude(parcel.readString()) ;
		setLongitude(parcel.readString()) ;
		setPaycode(parcel.readString()) ;
		setReviewNum(parcel.readString()) ;
		setReviewRating(parcel.readString()) ;
		setTraderDesc(parcel.readString()) ;
		setTraderId(parcel.readString()) ;
		setTraderName(parcel.readString()) ;
		setTraderPhone(parcel.readString()) ;
		setYika(parcel.readString()) ;
		// The class loader of this class must be able to load the element classes, or reading the
		// list fails.
		setList(parcel.readArrayList(getClass().getClassLoader()));
		// The cast throws ClassCastException if the parcel holds some other type at this position.
		setInfo((ReviewInfo)parcel.readValue(getClass().getClassLoader()));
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
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getReviewRating() {
		return reviewRating;
	}
	public void setReviewRating(String reviewRating) {
		this.reviewRating = reviewRating;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDistArea() {
		return distArea;
	}
	public void setDistArea(String distArea) {
		this.distArea = distArea;
	}
	public String getBusiArea() {
		return busiArea;
	}
	public void setBusiArea(String busiArea) {
		this.busiArea = busiArea;
	}
	public String getTraderPhone() {
		return traderPhone;
	}
	public void setTraderPhone(String traderPhone) {
		this.traderPhone = traderPhone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getGroupBuy() {
		return groupBuy;
	}
	public void setGroupBuy(String groupBuy) {
		this.groupBuy = groupBuy;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getYika() {
		return yika;
	}
	public void setYika(String yika) {
		this.yika = yika;
	}
	public String getPaycode() {
		return paycode;
	}
	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getGroupNum() {
		return groupNum;
	}

	public void setGroupNum(String groupNum) {
		this.groupNum = groupNum;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public List<TraderProduct> getList() {
		return list;
	}

	public void setList(List<TraderProduct> list) {
		this.list = list;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getTraderDesc() {
		return traderDesc;
	}

	public void setTraderDesc(String traderDesc) {
		this.traderDesc = traderDesc;
	}

	public String getDpTraderId() {
		return dpTraderId;
	}

	public void setDpTraderId(String dpTraderId) {
		this.dpTraderId = dpTraderId;
	}


	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	public ReviewInfo getInfo() {
		return info;
	}

	public void setInfo(ReviewInfo info) {
		this.info = info;
	}
	
}
