/*
 * Bundles the parameters of a trader search into one Parcelable: city, area and business-district
 * codes, coordinates, name, category, sort, theme, paging and several flag strings. Every field is
 * a String that defaults to empty text, including numeric ones such as page size and coordinates,
 * so callers format and parse them. writeToParcel and the Parcel constructor, reached through
 * CREATOR, move the sixteen fields in one shared order that differs from the declaration order;
 * any change to one must be copied to the other.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商圈商家搜索
 */
public class GetListData implements Parcelable {
  /**
   * 城市编码
   */
  String cityCode = "";;
  /**
   * 经度
   */
  String longitude = "";;
  /**
   * 纬度
   */
  String latitude = "";;
  /**
   * 商家名称
   */
  String name = "";;
  /**
   * 区域编码
   */
  String areaCode = "";
  /**
   * 商圈编码
   */
  String busCode = "";;
  /**
   * 分类ID
   */
  String categoryId = "";;
  /**
   * 排序类型
   */
  String sortType = "";;
  /**
   * 主题ID
   */
  String themeId = "";;
  /**
   * 分页数量
   */
  String pagesize = "";;
  /**
   * 分页页码
   */
  String pageNum= "";;
  
  /**
   * 是否显示最新的
   */
  String isNew = "";
  
  /**
   * 是否显示最早的
   */
  String isOldest = "";
  
  /**
   * 是否可预订
   */
  String isNoReverser = "";
  
  /**
   * 是否可节假日使用
   */
  String isHolisedayUse = "";
  
  /**
   * 是否可抵用券抵扣
   */
  String isVouchers = "";
 

  
  
  /**
   * This is the only constructor in the class, so every instance comes from a Parcel. The field
   * initializers run first, and each read below then replaces the empty default, with null if null
   * was written.
   */
  public GetListData(Parcel parcel) {
    // Reads follow writeToParcel exactly; for example, latitude is read before longitude because
    // it is written first, and swapping only one side would exchange the coordinates.
    setAreaCode(parcel.readString());
    setBusCode(parcel.readString());
    setCategoryId(parcel.readString());
    setCityCode(parcel.readString());
    setIsHolisedayUse(parcel.readString());
    setIsNoReverser(parcel.readString());
    setIsVouchers(parcel.readString());
    setLatitude(parcel.readString());
    setLongitude(parcel.readString());
    setName(parcel.readString());
    // isNew and isOldest sit between name and pageNum in the stream, apart from the other is*
    // flags, and both methods keep them there.
    setIsNew(parcel.readString());
    setIsOldest(parcel.readString());
    setPageNum(parcel.readString());
    setPagesize(parcel.readString());
    setSortType(parcel.readString());
    setThemeId(parcel.readString());
  }
  
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // This sequence is the wire format and must match the constructor read for read; all sixteen
    // values are strings, so a misordered pair fails silently.
    out.writeString(areaCode);
    out.writeString(busCode);
    out.writeString(categoryId);
    out.writeString(cityCode);
    out.writeString(isHolisedayUse);
    out.writeString(isNoReverser);
    out.writeString(isVouchers);
    out.writeString(latitude);
    out.writeString(longitude);
    out.writeString(name);
    out.writeString(isNew);
    out.writeString(isOldest);
    out.writeString(pageNum);
    out.writeString(pagesize);
    out.writeString(sortType);
    out.writeString(themeId);
  }

  /**
 * @return the isNew
 */
public String getIsNew() {
	return isNew;
}

/**
 * @param isNew the isNew to set
 */
public void setIsNew(String isNew) {
	this.isNew = isNew;
}

/**
 * @return the isOldest
 */
public String getIsOldest() {
	return isOldest;
}

/**
 * @param isOldest the isOldest to set
 */
public void setIsOldest(String isOldest) {
	this.isOldest = isOldest;
}

public String getCityCode() {
	return cityCode;
}

public void setCityCode(String cityCode) {
	this.cityCode = cityCode;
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

public String getName() {
	return name;
}

public void setName(String name) {
	this.name = name;
}

public String getAreaCode() {
	return areaCode;
}

public void setAreaCode(String areaCode) {
	this.areaCode = areaCode;
}

public String getBusCode() {
	return busCode;
}

public void setBusCode(String busCode) {
	this.busCode = busCode;
}

public String getCategoryId() {
	return categoryId;
}

public void setCategoryId(String categoryId) {
	this.categoryId = categoryId;
}

public String getSortType() {
	return sortType;
}

public void setSortType(String sortType) {
	this.sortType = sortType;
}

public String getThemeId() {
	return themeId;
}

public void setThemeId(String themeId) {
	this.themeId = themeId;
}

public String getPagesize() {
	return pagesize;
}

public void setPagesize(String pagesize) {
	this.pagesize = pagesize;
}

public String getPageNum() {
	return pageNum;
}

public void setPageNum(String pageNum) {
	this.pageNum = pageNum;
}

public String getIsNoReverser() {
  return isNoReverser;
}

public void setIsNoReverser(String isNoReverser) {
  this.isNoReverser = isNoReverser;
}

public String getIsHolisedayUse() {
  return isHolisedayUse;
}

public void setIsHolisedayUse(String isHolisedayUse) {
  this.isHolisedayUse = isHolisedayUse;
}

public String getIsVouchers() {
  return isVouchers;
}

public void setIsVouchers(String isVouchers) {
  this.isVouchers = isVouchers;
}

/**
 * 参数集名称
 */
public static final Parcelable.Creator<GetListData> CREATOR = new Parcelable.Creator<GetListData>() {
  // createFromParcel delegates to the Parcel constructor; Android finds this field by its name
  // CREATOR.
  public GetListData createFromParcel(Parcel source) {
    return new GetListData(source);
  }
 
  // Returns an array of the requested size with every slot null.
  public GetListData[] newArray(int size) {
    return new GetListData[size];
  }
 
};
}
