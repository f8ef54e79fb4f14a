/*
 * A name/value pair of strings that can be passed between Android components as a Parcelable.
 * writeToParcel writes descName and then descValue, and the Parcel constructor, invoked through
 * CREATOR, reads them back in that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Desc implements Parcelable{
    private String descName;
    private String descValue;
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(descName);
        out.writeString(descValue);
    }
    
    /**
     * 解析参数
     * @param parcel 参数集
     */
    public Desc(Parcel parcel){
        // Order matters: both values are strings, so swapping these reads would exchange name and
        // value without raising any error.
        this.setDescName(parcel.readString());
        this.setDescValue(parcel.readString());
    }
    
    /**
     * The no-argument form leaves both strings null.
     */
    public Desc(){
        super();
    }
    
    /**
     * 参数集名称
     */
    public static final Parcelable.Creator<Desc> CREATOR = new Parcelable.Creator<Desc>() {
        public Desc createFromParcel(Parcel source) {
            return new Desc(source);
        }
 
        public Desc[] newArray(int size) {
            return new Desc[size];
        }
 
    };
    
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
