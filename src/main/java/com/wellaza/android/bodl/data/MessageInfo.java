/*
 * Holds one message as five strings and makes it Parcelable. writeToParcel writes the fields in
 * the order create_date, info_content, info_id, info_title, is_read, which differs from the
 * declaration order. The Parcel constructor reads them back in that same order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message Information
 * 
 *
 */
public class MessageInfo implements Parcelable {
    
    private String info_id;
    private String info_title;
    private String info_content;
    private String create_date;
    /**
     * is_read is kept as a string, not a boolean, and this class never interprets it.
     */
    private String is_read;
    
    public MessageInfo() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // This write order is the contract with the constructor below, so a new field must be
        // added at the same position in both.
        parcel.writeString(create_date);
        parcel.writeString(info_content);
        parcel.writeString(info_id);
        parcel.writeString(info_title);
        parcel.writeString(is_read);
    }
    
    public static final Parcelable.Creator<MessageInfo> CREATOR
            = new Parcelable.Creator<MessageInfo>() {
        public MessageInfo createFromParcel(Parcel in) {
            return new MessageInfo(in);
        }

        public MessageInfo[] newArray(int size) {
            return new MessageInfo[size];
        }
    };
    
    /**
     * Reading in declaration order instead would put the date into info_id and the content into
     * info_title.
     */
    public MessageInfo(Parcel in) {
        super();
        setCreate_date(in.readString());
        setInfo_content(in.readString());
        setInfo_id(in.readString());
        setInfo_title(in.readString());
        setIs_read(in.readString());
    }

    public String getInfo_id() {
        return info_id;
    }
    
    public String getInfo_title() {
        return info_title;
    }
    
    public String getInfo_content() {
        return info_content;
    }
    
    public String getCreate_date() {
        return create_date;
    }
    
    public String getIs_read() {
        return is_read;
    }
    
    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }
    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }
    
    public void setInfo_content(String info_content) {
        this.info_content = info_content;
    }
    
    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }
    
    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }
    
}
