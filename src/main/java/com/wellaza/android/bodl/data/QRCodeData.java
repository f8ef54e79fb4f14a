/*
 * Carries the data attached to a QR code: a message, the merchant's name, id and logo, and a
 * discount amount and title, all as strings, made Parcelable. writeToParcel writes msg first, then
 * traderId, traderLogo and traderName, which is not declaration order, followed by the two
 * discount fields. The Parcel constructor reads back in exactly that order.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码对象
 */
public class QRCodeData implements Parcelable {

    private String msg;
    private String traderName;//	 商家名称
    private String traderId;//	 商家标识
    private String traderLogo;//	 商家logo
    private String preferentialAmount;//	 优惠金额
    private String preferentialTitle;//	 优惠标题

    public QRCodeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.msg);
        parcel.writeString(this.traderId);
        parcel.writeString(this.traderLogo);
        parcel.writeString(this.traderName);
        parcel.writeString(this.preferentialAmount);
        parcel.writeString(this.preferentialTitle);
    }

    /**
     * Every read takes the next string slot, null included, so a QRCodeData whose fields were
     * never set comes back with all six fields null.
     */
    public QRCodeData(Parcel in){
        setMsg(in.readString());
        setTraderId(in.readString());
        setTraderLogo(in.readString());
        setTraderName(in.readString());
        setPreferentialAmount(in.readString());
        setPreferentialTitle(in.readString());
    }

    /**
     * Looked up by name by the framework when a QRCodeData is read from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<QRCodeData> CREATOR = new Parcelable.Creator<QRCodeData>() {
        @Override
        public QRCodeData createFromParcel(Parcel parcel) {
            return new QRCodeData(parcel);
        }

        @Override
        public QRCodeData[] newArray(int i) {
            // Returns an array of i nulls for the framework to populate.
            return new QRCodeData[i];
        }
    };


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getTraderLogo() {
        return traderLogo;
    }

    public void setTraderLogo(String traderLogo) {
        this.traderLogo = traderLogo;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getPreferentialTitle() {
        return preferentialTitle;
    }

    public void setPreferentialTitle(String preferentialTitle) {
        this.preferentialTitle = preferentialTitle;
    }

}
