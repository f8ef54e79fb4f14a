/*
 * Holds one advertisement record as nineteen string fields and lets it pass between Android
 * components inside a Parcel. writeToParcel writes every field with writeString in declaration
 * order. The Parcel constructor, which CREATOR calls, reads the fields back in that same order
 * through the setters. The parcel carries no field names, so the order alone decides which value
 * lands in which field.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告信息实体类
 * 
 */
public class AdInfo implements Parcelable {

	private String ad_id;// 广告编号
	private String pos_id;// 位置编号
	private String ad_title;// 广告名称
	private String image_url;// 广告图片路径
	private String link_url;// 广告链接地址
	private String open_type;// 打开方式
	/**
	 * Kept as text, so ordering by this value compares characters: "10" sorts before "9" unless
	 * the caller parses it first.
	 */
	private String show_order;// 排序
	private String create_operator;// 创建人
	private String create_date;// 创建时间
	private String modify_date;// 修改时间
	private String modify_operator;// 修改人
	private String city_code;// 城市
	private String valid_start;// 有效起
	private String valid_end;// 有效止
	private String pos_name;// 位置名称
	/**
	 * Height and width are kept as text, so any caller that sizes a view from them has to parse
	 * them first.
	 */
	private String pos_height;// 高度
	private String pos_width;// 宽度
	private String ad_type;// 广告类型
	private String ad_num;// 广告栏数值

	@Override
	public int describeContents() {
		// Nothing in this object is a file descriptor, so the contents flag is 0.
		return 0;
	}

	// 将对象成员变量的数值存入序列化容器以备用于传递
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// writeString accepts null, and readString later returns null for it, so unset fields stay
		// null after the round trip.
		out.writeString(ad_id);
		out.writeString(pos_id);
		out.writeString(ad_title);
		out.writeString(image_url);
		out.writeString(link_url);
		out.writeString(open_type);
		out.writeString(show_order);
		out.writeString(create_operator);
		out.writeString(create_date);
		out.writeString(modify_date);
		out.writeString(modify_operator);
		out.writeString(city_code);
		out.writeString(valid_start);
		out.writeString(valid_end);
		out.writeString(pos_name);
		out.writeString(pos_height);
		out.writeString(pos_width);
		out.writeString(ad_type);
		out.writeString(ad_num);
	}

	// 将序列化容器中的数据赋值给对象的成员变量，顺序要与上述序列化方法中的顺序一致
	public AdInfo(Parcel in) {
		// Each readString takes the next string in the parcel. A new field needs its write and its
		// read inserted at the same position, or every later field shifts by one. For example,
		// dropping the pos_id read would put ad_title's value into pos_id, image_url's value into
		// ad_title, and so on down the list.
		setAd_id(in.readString());
		setPos_id(in.readString());
		setAd_title(in.readString());
		setImage_url(in.readString());
		setLink_url(in.readString());
		setOpen_type(in.readString());
		setShow_order(in.readString());
		setCreate_operator(in.readString());
		setCreate_date(in.readString());
		setModify_date(in.readString());
		setModify_operator(in.readString());
		setCity_code(in.readString());
		setValid_start(in.readString());
		setValid_end(in.readString());
		setPos_name(in.readString());
		setPos_height(in.readString());
		setPos_width(in.readString());
		setAd_type(in.readString());
		setAd_num(in.readString());
	}

	/**
	 * Android finds this public static field named CREATOR by reflection when it unparcels an
	 * AdInfo, so renaming or removing it breaks reading from a Parcel.
	 */
	public static final Parcelable.Creator<AdInfo> CREATOR = new Parcelable.Creator<AdInfo>() {
		// 将序列化容器中的数据还原成对象
		@Override
		public AdInfo createFromParcel(Parcel source) {
			return new AdInfo(source);
		}

		// 新建指定大小的数组，用于装载指定个对象
		@Override
		public AdInfo[] newArray(int size) {
			// Returns an array of nulls that the framework fills when it reads typed arrays.
			return new AdInfo[size];
		}
	};

	/**
	 * Builds a record with every field null, to be filled through the setters.
	 */
	public AdInfo() {
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getPos_id() {
		return pos_id;
	}

	public void setPos_id(String pos_id) {
		this.pos_id = pos_id;
	}

	public String getAd_title() {
		return ad_title;
	}

	public void setAd_title(String ad_title) {
		this.ad_title = ad_title;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getShow_order() {
		return show_order;
	}

	public void setShow_order(String show_order) {
		this.show_order = show_order;
	}

	public String getCreate_operator() {
		return create_operator;
	}

	public void setCreate_operator(String create_operator) {
		this.create_operator = create_operator;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getModify_date() {
		return modify_date;
	}

	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public String getModify_operator() {
		return modify_operator;
	}

	public void setModify_operator(String modify_operator) {
		this.modify_operator = modify_operator;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getValid_start() {
		return valid_start;
	}

	public void setValid_start(String valid_start) {
		this.valid_start = valid_start;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public String getPos_name() {
		return pos_name;
	}

	public void setPos_name(String pos_name) {
		this.pos_name = pos_name;
	}

	public String getPos_height() {
		return pos_height;
	}

	public void setPos_height(String pos_height) {
		this.pos_height = pos_height;
	}

	public String getPos_width() {
		return pos_width;
	}

	public void setPos_width(String pos_width) {
		this.pos_width = pos_width;
	}

	public String getAd_type() {
		return ad_type;
	}

	public void setAd_type(String ad_type) {
		this.ad_type = ad_type;
	}

	public String getAd_num() {
		return ad_num;
	}

	public void setAd_num(String ad_num) {
		this.ad_num = ad_num;
	}

}
