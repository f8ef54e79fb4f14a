/*
 * Holds one cart line as twelve strings and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and CREATOR hands the parcel
 * to the Parcel constructor, which reads them back in that same order through the setters. Nothing
 * marks which string belongs to which field, so position alone decides where each value lands. No
 * value is parsed or checked, so counts and prices stay text.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Goods4Cart implements Parcelable {
    
    /**
     * Every field is a raw string, and the sample values in the trailing comments, including the
     * empty ones, are stored as they arrive.
     */
    private String amount;//":"1",
    private String goods_id;//":"9",
    private String goods_name;//":"薰衣草面膜",
    private String goods_num;//":"50",
    private String goods_pic;
    private String if_gift;//":"0",
    private String prom_end_date;//":"",
    private String prom_id;//":"",
    private String prom_price;//":"",
    private String prom_title;//":"",
    private String prom_type;//":"",
    private String sale_price;//":"200"

    public Goods4Cart() {
        super();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // Twelve strings go out in field order, and a null field reads back as null. The flags
        // argument is not used.
        parcel.writeString(amount);
        parcel.writeString(goods_id);
        parcel.writeString(goods_name);
        parcel.writeString(goods_num);
        parcel.writeString(goods_pic);
        parcel.writeString(if_gift);
        parcel.writeString(prom_end_date);
        parcel.writeString(prom_id);
        parcel.writeString(prom_price);
        parcel.writeString(prom_title);
        parcel.writeString(prom_type);
        parcel.writeString(sale_price);
    }
    
    /**
     * Android looks up this public static CREATOR field by name when it rebuilds a Goods4Cart, so
     * the field must keep that name and type.
     */
    public static final Parcelable.Creator<Goods4Cart> CREATOR
    = new Parcelable.Creator<Goods4Cart>() {
        public Goods4Cart createFromParcel(Parcel in) {
            return new Goods4Cart(in);
        }

        // Returns an array of the requested size with every element null.
        public Goods4Cart[] newArray(int size) {
            return new Goods4Cart[size];
        }
    };


    /**
     * Must read exactly the twelve strings that writeToParcel wrote, in the same order. Adding or
     * removing one read shifts every later field: dropping the goods_id read, for example, would
     * put the name into goods_id and the count into goods_name.
     */
    public Goods4Cart(Parcel in) {
        super();
        setAmount(in.readString());
        setGoods_id(in.readString());
        setGoods_name(in.readString());
        setGoods_num(in.readString());
        setGoods_pic(in.readString());
        setIf_gift(in.readString());
        setProm_end_date(in.readString());
        setProm_id(in.readString());
        setProm_price(in.readString());
        setProm_title(in.readString());
        setProm_type(in.readString());
        setSale_price(in.readString());
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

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

    public String getProm_price() {
        return prom_price;
    }

    public void setProm_price(String prom_price) {
        this.prom_price = prom_price;
    }
    
    public String getProm_end_date() {
        return prom_end_date;
    }

    public void setProm_end_date(String prom_end_date) {
        this.prom_end_date = prom_end_date;
    }
    
    public String getIf_gift() {
        return if_gift;
    }

    public void setIf_gift(String if_gift) {
        this.if_gift = if_gift;
    }
    
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

}
