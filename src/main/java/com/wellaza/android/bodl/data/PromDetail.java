/*
 * Holds one promotion's details (identity, title, type, validity window and discount or gift
 * figures) as plain strings and moves them between Android components through a Parcel.
 * writeToParcel emits the eleven fields in alphabetical order of field name rather than
 * declaration order. The Parcel constructor reads them back in that same order through the
 * setters, and CREATOR is what the framework calls to rebuild an instance. Nothing here converts
 * or checks the values, so numbers and timestamps stay text, and a null field comes back as null
 * after a round trip.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PromDetail  implements Parcelable {
    private String prom_id;//	促销ID
    private String prom_title;//	促销标题
    private String prom_type;//	促销类型
    private String date_limit;//	是否有效
    private String date_start;//	开始时间（时间戳）
    private String date_end;//	结束时间（时间戳）
    private String discount_type;//	券类型
    private String discount_value;//	折扣
    private String discount_amount;//	抵用
    private String  gift_buy_num;//	满赠购买金额
    private String  gift_prem_num;//	满赠赠送数量

    /**
     * Leaves all eleven fields null until the setters fill them.
     */
    public PromDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.date_end);
        parcel.writeString(this.date_limit);
        parcel.writeString(this.date_start);
        parcel.writeString(this.discount_amount);
        parcel.writeString(this.discount_type);
        parcel.writeString(this.discount_value);
        parcel.writeString(this.gift_buy_num);
        parcel.writeString(this.gift_prem_num);
        parcel.writeString(this.prom_id);
        parcel.writeString(this.prom_title);
        parcel.writeString(this.prom_type);
    }

    /**
     * Reads the eleven strings in exactly the order writeToParcel wrote them; the setter calls
     * mirror that list line for line, so edit the two blocks together.
     */
    public PromDetail(Parcel in) {
        setDate_end(in.readString());
        setDate_limit(in.readString());
        setDate_start(in.readString());
        setDiscount_amount(in.readString());
        setDiscount_type(in.readString());
        setDiscount_value(in.readString());
        setGift_buy_num(in.readString());
        setGift_prem_num(in.readString());
        setProm_id(in.readString());
        setProm_title(in.readString());
        setProm_type(in.readString());
    }

    /**
     * The framework finds this public static field by name when unparceling a PromDetail, so it
     * must keep the name CREATOR.
     */
    public static final Creator<PromDetail> CREATOR = new Creator<PromDetail>() {
        @Override
        public PromDetail createFromParcel(Parcel parcel) {
            return new PromDetail(parcel);
        }

        @Override
        public PromDetail[] newArray(int i) {
            // Returns an array of i null slots, which the framework then fills with
            // createFromParcel.
            return new PromDetail[i];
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
    public String getProm_type() {
        return prom_type;
    }

    public void setProm_type(String prom_type) {
        this.prom_type = prom_type;
    }
    public String getDate_limit() {
        return date_limit;
    }

    public void setDate_limit(String date_limit) {
        this.date_limit = date_limit;
    }
    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }
    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }
    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }
    public String getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(String discount_value) {
        this.discount_value = discount_value;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getGift_buy_num() {
        return gift_buy_num;
    }

    public void setGift_buy_num(String gift_buy_num) {
        this.gift_buy_num = gift_buy_num;
    }

    public String getGift_prem_num() {
        return gift_prem_num;
    }

    public void setGift_prem_num(String gift_prem_num) {
        this.gift_prem_num = gift_prem_num;
    }

}
