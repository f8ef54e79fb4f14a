/*
 * Carries a promotion entry with display texts, picture, theme, rule flag and a list of goods, and
 * passes it between Android components as a Parcelable. writeToParcel writes the nine strings
 * alphabetically by field name and then the list. The Parcel constructor reads them back in that
 * order, ending with readArrayList. The goods list is serialized element by element through
 * Parcel's generic value writing, so each element must be a type Parcel can write.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Promo implements Parcelable {
    private String prom_id;//	促销ID
    private String prom_title;//	促销标题
    private String prom_type;//	券类型
    private String date_end;//	结束时间（时间戳）
    private String prom_desc;//	优惠券描述文案
    private String prom_ico;//	硬币文案信息
    private String prom_pic;//	促销背景图
    private String prom_rule;//	规则(优惠券) 0 自动 1手动
    private String prom_theme;//	易变色/背景色(优惠券)

    /**
     * Written last in the parcel; a null list is written as null and reads back as null, while an
     * empty list reads back empty.
     */
    private List<CommunityGoodsInfo> list;//满赠	商品列表 无值空数组

    public Promo() {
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

    public Promo(Parcel in){
        setDate_end(in.readString());
        setProm_desc(in.readString());
        setProm_ico(in.readString());
        setProm_id(in.readString());
        setProm_pic(in.readString());
        setProm_rule(in.readString());
        setProm_theme(in.readString());
        setProm_title(in.readString());
        setProm_type(in.readString());
        // readArrayList needs a class loader to rebuild each element that writeList stored, and
        // this class's own loader is used so application classes in the list can be resolved. The
        // result is a raw ArrayList, so element types are not checked at this point.
        setList( in.readArrayList(getClass().getClassLoader()) );
    }

    /**
     * Looked up by name by the framework when a Promo is read from a Parcel; createFromParcel
     * simply delegates to the Parcel constructor.
     */
    public static final Creator<Promo> CREATOR = new Creator<Promo>() {
        @Override
        public Promo createFromParcel(Parcel parcel) {
            return new Promo(parcel);
        }

        @Override
        public Promo[] newArray(int i) {
            return new Promo[i];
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

    public  List<CommunityGoodsInfo> getList() {
        return list;
    }

    public void setList( List<CommunityGoodsInfo> list) {
        this.list = list;
    }


}
