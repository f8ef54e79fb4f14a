/*
 * Keeps a trimmed promotion record (id, title, picture, end time and a category list) and parcels
 * it in declaration order. Unlike PromDetail, Promo and PromoInfo, its four strings start as empty
 * strings. An instance made with the no-argument constructor therefore returns "" rather than null
 * from those getters until a setter changes them.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 促销信息
 */
public class PromoInfoNew implements Parcelable {
    private String prom_id = "";//	促销ID
    private String prom_title = "";//	促销标题
    private String prom_pic = "";//	促销背景图
    private String date_end = "";//	结束时间（时间戳）
    private List<PromoCat> list;//	品类列表

    public PromoInfoNew() {
    }

    /**
     * Reads id, title, picture and end time, then the list, matching writeToParcel below. These
     * reads replace the empty-string defaults, so a null written by the sender arrives as null,
     * not "".
     */
    public PromoInfoNew(Parcel in) {
        setProm_id(in.readString());
        setProm_title(in.readString());
        setProm_pic(in.readString());
        setDate_end(in.readString());
        setList(in.readArrayList(getClass().getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.prom_id);
        parcel.writeString(this.prom_title);
        parcel.writeString(this.prom_pic);
        parcel.writeString(this.date_end);
        parcel.writeList(this.list);
    }

    /**
     * Required by the framework under this exact name to recreate PromoInfoNew objects from a
     * Parcel.
     */
    public static final Creator<PromoInfoNew> CREATOR = new Creator<PromoInfoNew>() {
        @Override
        public PromoInfoNew createFromParcel(Parcel parcel) {
            return new PromoInfoNew(parcel);
        }

        @Override
        public PromoInfoNew[] newArray(int i) {
            return new PromoInfoNew[i];
        }
    };


    public String getProm_id() {
        return prom_id;
    }

    public void setProm_id(String prom_id) {
        this.prom_id = prom_id;
    }

    public String getProm_title() {
        return prom_title;
    }

    public void setProm_title(String prom_title) {
        this.prom_title = prom_title;
    }

    public String getProm_pic() {
        return prom_pic;
    }

    public void setProm_pic(String prom_pic) {
        this.prom_pic = prom_pic;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public List<PromoCat> getList() {
        return list;
    }

    public void setList(List<PromoCat> list) {
        this.list = list;
    }
}
