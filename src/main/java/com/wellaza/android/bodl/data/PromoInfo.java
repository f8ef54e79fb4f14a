/*
 * Holds a promotion with its texts, background picture, theme, rule flag and list of categories,
 * in the same shape and parcel layout as Promo except for the list's element type. The nine
 * strings go out alphabetically by field name, followed by the category list. The Parcel
 * constructor consumes them in the same sequence, and CREATOR hands that constructor to the
 * framework.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PromoInfo implements Parcelable {
    private String prom_id;//	促销ID
    private String prom_type;//	促销类型
    private String prom_title;//	促销标题
    private String date_end;//	结束时间（时间戳）
    private String prom_desc;//	优惠券描述文案
    private String prom_ico;//	硬币文案信息
    private String prom_pic;//	促销背景图
    private String prom_theme;// 	易变色/背景色
    private String prom_rule;//	规则  0 自动 1手动
    /**
     * Parcelled with writeList, so each PromoCat entry must be something Parcel.writeValue
     * accepts, otherwise writeToParcel throws at runtime.
     */
    private List<PromoCat> list;//	品类列表

    public PromoInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.date_end);
        parcel.writeString(this.prom_desc);
        parcel.writeString(this.prom_ico);
        parcel.writeString(this.prom_id);
        parcel.writeString(this.prom_pic);
        parcel.writeString(this.prom_rule);
        parcel.writeString(this.prom_theme);
        parcel.writeString(this.prom_title);
        parcel.writeString(this.prom_type);
        parcel.writeList(this.list);
    }

    /**
     * Each readString consumes the next string slot, and the tenth read pulls the category list
     * back with this class's loader so PromoCat entries can be resolved. A null list written by
     * writeList reads back as null, so callers of getList must allow for it.
     */
    public PromoInfo(Parcel in){
        setDate_end(in.readString());
        setProm_desc(in.readString());
        setProm_ico(in.readString());
        setProm_id(in.readString());
        setProm_pic(in.readString());
        setProm_rule(in.readString());
        setProm_theme(in.readString());
        setProm_title(in.readString());
        setProm_type(in.readString());
        setList( in.readArrayList(getClass().getClassLoader()) );
    }

    /**
     * Public static field named CREATOR, which the framework requires in order to rebuild a
     * PromoInfo from a Parcel.
     */
    public static final Creator<PromoInfo> CREATOR = new Creator<PromoInfo>() {
        @Override
        public PromoInfo createFromParcel(Parcel parcel) {
            return new PromoInfo(parcel);
        }

        @Override
        public PromoInfo[] newArray(int i) {
            return new PromoInfo[i];
        }
    };


    public String getProm_id() {
        return prom_id;
    }

    public void setProm_id(String prom_id) {
        this.prom_id = prom_id;
    }
    public String getProm_type() {
        return prom_type;
    }

    public void setProm_type(String prom_type) {
        this.prom_type = prom_type;
    }
    public String getProm_title() {
        return prom_title;
    }

    public void setProm_title(String prom_title) {
        this.prom_title = prom_title;
    }
    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }
    public String getProm_desc() {
        return prom_desc;
    }

    public void setProm_desc(String prom_desc) {
        this.prom_desc = prom_desc;
    }
    public String getProm_ico() {
        return prom_ico;
    }

    public void setProm_ico(String prom_ico) {
        this.prom_ico = prom_ico;
    }

    public String getProm_pic() {
        return prom_pic;
    }

    public void setProm_pic(String prom_pic) {
        this.prom_pic = prom_pic;
    }
    public String getProm_theme() {
        return prom_theme;
    }

    public void setProm_theme(String prom_theme) {
        this.prom_theme = prom_theme;
    }
    public String getProm_rule() {
        return prom_rule;
    }

    public void setProm_rule(String prom_rule) {
        this.prom_rule = prom_rule;
    }

    public  List<PromoCat> getList() {
        return list;
    }

    public void setList( List<PromoCat> list) {
        this.list = list;
    }

}
