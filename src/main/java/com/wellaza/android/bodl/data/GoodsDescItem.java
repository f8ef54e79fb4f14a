/*
 * Carries one name/value pair that describes a goods item, and makes it a Parcelable so it can
 * travel inside GoodsInfo's description list. writeToParcel writes descName and then descValue,
 * and the Parcel constructor reads them back in that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * goods description item
 * 
 *
 */
public class GoodsDescItem implements Parcelable {
    
    private String descName;//":"规格",
    private String descValue;//":"一仓"
    
    public GoodsDescItem() {
        super();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(descName);
        parcel.writeString(descValue);
    }
    
    public static final Parcelable.Creator<GoodsDescItem> CREATOR
            = new Parcelable.Creator<GoodsDescItem>() {
        public GoodsDescItem createFromParcel(Parcel in) {
            return new GoodsDescItem(in);
        }

        public GoodsDescItem[] newArray(int size) {
            return new GoodsDescItem[size];
        }
    };


    /**
     * Reads the two strings in the order they were written. Swapping the reads would exchange name
     * and value without raising any error.
     */
    public GoodsDescItem(Parcel in) {
        super();
        setDescName(in.readString());
        setDescValue(in.readString());
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getDescValue() {
        return descValue;
    }

    public void setDescValue(String descValue) {
        this.descValue = descValue;
    }

    

}
