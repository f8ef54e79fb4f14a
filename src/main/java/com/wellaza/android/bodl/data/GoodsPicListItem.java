/*
 * Holds one picture entry for a goods item, a name and a URL, as a Parcelable so it can travel
 * inside GoodsInfo's picture list. writeToParcel writes picName and then picUrl, and the Parcel
 * constructor reads them back in that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * goods picture item
 * 
 *
 */
public class GoodsPicListItem implements Parcelable {
    private String picName;//":"mobileGoodsDetail",
    private String picUrl;

    public GoodsPicListItem() {
        super();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        parcel.writeString(picName);
        parcel.writeString(picUrl);
    }
    
    public static final Parcelable.Creator<GoodsPicListItem> CREATOR
            = new Parcelable.Creator<GoodsPicListItem>() {
        public GoodsPicListItem createFromParcel(Parcel in) {
            return new GoodsPicListItem(in);
        }

        public GoodsPicListItem[] newArray(int size) {
            return new GoodsPicListItem[size];
        }
    };


    /**
     * Reads exactly two strings and stores the URL as text, with no parsing or check.
     */
    public GoodsPicListItem(Parcel in) {
        super();
        setPicName(in.readString());
        setPicUrl(in.readString());
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    

}
