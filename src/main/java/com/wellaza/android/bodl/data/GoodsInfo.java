/*
 * Bundles the basic data of one goods item into a Parcelable: nine strings, a list of
 * GoodsDescItem pairs and a list of GoodsPicListItem pictures. writeToParcel writes the strings
 * and the two lists in a fixed order that differs from the field declarations, and the Parcel
 * constructor reads them back in exactly that order. The nested lists go through Parcel.writeList,
 * so each element is marshalled by its own writeToParcel. They are rebuilt with this class's class
 * loader.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * goods basic info
 * 
 *
 */
public class GoodsInfo implements Parcelable {
    
    /**
     * Either list may be null. writeList records a null list and readArrayList returns null for
     * it, so a null list comes back as null after a round trip.
     */
    private ArrayList<GoodsDescItem> goodsDescList;//":GoodsDescItem
    private String goodsDetail;//":"",
    private String goodsId;//":"9",
    private String goodsIntro;//":"商品简介商品简介商品简介商品简介商品简介商品简介商品简介商品简介商品简介商品简介商品",
    private String goodsName;//":"薰衣草面膜",
    private String goodsNum;//":"50",
    private ArrayList<GoodsPicListItem> goodsPicList;//":GoodsPicListItem
    private String goodsPrice;//":"200",
    private String ifColl;//":"1",
    private String saleNum;//":"2",
    private String salePrice;//":"200",
    
    public GoodsInfo() {
        super();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // The parcel starts with saleNum and salePrice, then the goods strings, the two lists,
        // ifColl and goodsDetail. A new field must go at the same position both here and in the
        // constructor.
        parcel.writeString(saleNum);
        parcel.writeString(salePrice);
        parcel.writeString(goodsId);
        parcel.writeString(goodsIntro);
        parcel.writeString(goodsName);
        parcel.writeString(goodsNum);
        parcel.writeString(goodsPrice);
        // writeList writes each element's class name before its data. That is why the reading side
        // needs a class loader that can see the element classes.
        parcel.writeList(goodsDescList);
        parcel.writeList(goodsPicList);
        parcel.writeString(ifColl);
        parcel.writeString(goodsDetail);
    }
    
    public static final Parcelable.Creator<GoodsInfo> CREATOR
            = new Parcelable.Creator<GoodsInfo>() {
        public GoodsInfo createFromParcel(Parcel in) {
            return new GoodsInfo(in);
        }

        public GoodsInfo[] newArray(int size) {
            return new GoodsInfo[size];
        }
    };


    public GoodsInfo(Parcel in) {
        super();
        setSaleNum(in.readString());
        setSalePrice(in.readString());
        setGoodsId(in.readString());
        setGoodsIntro(in.readString());
        setGoodsName(in.readString());
        setGoodsNum(in.readString());
        setGoodsPrice(in.readString());
        // readArrayList returns an untyped list, so nothing checks at runtime that the elements
        // really are GoodsDescItem or GoodsPicListItem. If the two lists were read in the wrong
        // order, the error would only appear later, when an element is cast.
        setGoodsDescList(in.readArrayList(getClass().getClassLoader()));
        setGoodsPicList(in.readArrayList(getClass().getClassLoader()));
        setIfColl(in.readString());
        setGoodsDetail(in.readString());
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public String getIfColl() {
        return ifColl;
    }

    public void setIfColl(String ifColl) {
        this.ifColl = ifColl;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public String getGoodsIntro() {
        return goodsIntro;
    }

    public void setGoodsIntro(String goodsIntro) {
        this.goodsIntro = goodsIntro;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public ArrayList<GoodsDescItem> getGoodsDescList() {
        return goodsDescList;
    }

    public void setGoodsDescList(ArrayList<GoodsDescItem> goodsDescList) {
        this.goodsDescList = goodsDescList;
    }

    public ArrayList<GoodsPicListItem> getGoodsPicList() {
        return goodsPicList;
    }

    public void setGoodsPicList(ArrayList<GoodsPicListItem> goodsPicList) {
        this.goodsPicList = goodsPicList;
    }
    

}
