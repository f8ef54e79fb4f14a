/*
 * Parcelable holder for a trader's id, name and image string plus a list of strings. Fields are
 * written and read in the order id, image, name, list, which differs from the declaration order.
 * Both methods must stay aligned, or name and image would swap silently, since both are strings.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommunityTraderInfo implements Parcelable{

    /**
     * 商家ID
     */
    private String comm_trader_id;
    /**
     * 商家名称
     */
    private String comm_trader_name;
    /**
     * 商家图片
     */
    private String comm_trader_image;
    /**
     * Each String in this list is stored through writeValue, and a null list is written as -1,
     * which readArrayList turns back into null.
     */
    private ArrayList<String> list;

    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(comm_trader_id);
        out.writeString(comm_trader_image);
        out.writeString(comm_trader_name);
        out.writeList(list);
    }
    
    public CommunityTraderInfo(Parcel parcel){
        this.setComm_trader_id(parcel.readString());
        this.setComm_trader_image(parcel.readString());
        this.setComm_trader_name(parcel.readString());
        // readArrayList builds a fresh ArrayList, which matches the ArrayList type the setter
        // takes.
        this.setList(parcel.readArrayList(getClass().getClassLoader()));
    }
    
    /**
     * 参数集名称
     */
    public static final Parcelable.Creator<CommunityTraderInfo> CREATOR = new Parcelable.Creator<CommunityTraderInfo>() {
        public CommunityTraderInfo createFromParcel(Parcel source) {
            return new CommunityTraderInfo(source);
        }
 
        public CommunityTraderInfo[] newArray(int size) {
            return new CommunityTraderInfo[size];
        }
 
    };
    
    /**
     * Leaves every field null until the setters are called.
     */
    public CommunityTraderInfo(){
        super();
    }

    public String getComm_trader_id() {
        return comm_trader_id;
    }

    public void setComm_trader_id(String comm_trader_id) {
        this.comm_trader_id = comm_trader_id;
    }

    public String getComm_trader_name() {
        return comm_trader_name;
    }

    public void setComm_trader_name(String comm_trader_name) {
        this.comm_trader_name = comm_trader_name;
    }

    public String getComm_trader_image() {
        return comm_trader_image;
    }

    public void setComm_trader_image(String comm_trader_image) {
        this.comm_trader_image = comm_trader_image;
    }

    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }
    
}
