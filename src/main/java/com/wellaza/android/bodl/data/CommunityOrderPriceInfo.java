/*
 * Carries an order's price summary as a Parcelable: a list of TraderOrder entries, the total and
 * payable amounts as strings, a CommunityInfo for the pickup point, and an exchange-rate string.
 * writeToParcel and the Parcel constructor, called through CREATOR, handle the five fields in the
 * same order: list, totalAmount, pointInfo, payAmount, coin_exchange.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityOrderPriceInfo implements Parcelable{
    
    /**
     * 商家集合
     */
    private List<TraderOrder> list;    

    /**
     * 订单总价
     */
    private String totalAmount;
    
    /**
     * 小区信息
     */
    private CommunityInfo pointInfo;

    /**
     * 支付金额
     */
    private String payAmount;

    /**
     * 电币汇率
     */
    private String coin_exchange;

   

    @Override
    public int describeContents() {
        return 0;
    }

    public CommunityOrderPriceInfo(){
        super();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(list);
        out.writeString(totalAmount);
        // pointInfo goes through writeValue, which tags the value with its type so that readValue
        // can rebuild it, and writes a null marker when the field is null.
        out.writeValue(pointInfo);
        out.writeString(payAmount);
        out.writeString(coin_exchange);
    }

    /**
     * 解析参数
     * 
     * @param parcel 参数集
     */
    public CommunityOrderPriceInfo(Parcel parcel){
        // The list is read first because it was written first; its elements are rebuilt with this
        // class's loader.
        this.setList(parcel.readArrayList(getClass().getClassLoader()));
        this.setTotalAmount(parcel.readString());
        // readValue returns an Object shaped by the tag written in writeToParcel; the cast holds
        // because the setter only ever stores a CommunityInfo or null.
        this.setPointInfo((CommunityInfo) parcel.readValue(getClass().getClassLoader()));
        this.setPayAmount(parcel.readString());
        this.setCoin_exchange((parcel.readString()));
    }

    public List<TraderOrder> getList() {
        return list;
    }

    public void setList(List<TraderOrder> list) {
        this.list = list;
    }

    public CommunityInfo getPointInfo() {
        return pointInfo;
    }

    public void setPointInfo(CommunityInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    /**
     * 参数集名称
     */
    public static final Parcelable.Creator<CommunityOrderPriceInfo> CREATOR = new Parcelable.Creator<CommunityOrderPriceInfo>() {
        public CommunityOrderPriceInfo createFromParcel(Parcel source) {
            return new CommunityOrderPriceInfo(source);
        }
 
        public CommunityOrderPriceInfo[] newArray(int size) {
            return new CommunityOrderPriceInfo[size];
        }
 
    };
    
}
