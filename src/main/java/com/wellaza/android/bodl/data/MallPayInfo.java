package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mall Pay Information after ordering goods in Mall
 * 
 *
 */
public class MallPayInfo implements Parcelable {
    
    private String REQMSG;
    private String webURL;
    private String totalAmount;
    private String goodsName;
    private String orderCode;
    /**
     * @return the goodsName
     */
    public String getGoodsName() {
        return goodsName;
    }
    /**
     * @param goodsName the goodsName to set
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    /**
     * @return the totalAmount
     */
    public String getTotalAmount() {
        return totalAmount;
    }
    /**
     * @param totalAmount the totalAmount to set
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
    /**
     * @return the webURL
     */
    public String getWebURL() {
        return webURL;
    }
    /**
     * @param webURL the webURL to set
     */
    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }
    
    
    /**
     * @return the reqMSG
     */
    public String getREQMSG() {
        return REQMSG;
    }
    /**
     * @param reqMSG the reqMSG to set
     */
    public void setREQMSG(String reqMSG) {
        // The field is upper-case REQMSG while the parameter is reqMSG, so no this. prefix is
        // needed to tell them apart.
        REQMSG = reqMSG;
    }
    
    
    
    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
    
    /**
     * Default Constructor
     */
    public MallPayInfo() {
        super();
    }

    /**
     * Constructor from parcel
     * @param in
     */
    protected MallPayInfo(Parcel in) {
        super();
        setREQMSG(in.readString());
        setWebURL(in.readString());
        setTotalAmount(in.readString());
        setGoodsName(in.readString());
        setOrderCode(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(REQMSG);
        out.writeString(webURL);
        out.writeString(totalAmount);
        out.writeString(goodsName);
        out.writeString(orderCode);
        
    }
    /**
     * 
     * creator
     * 
     */
    public static final Parcelable.Creator<MallPayInfo> CREATOR 
            = new Parcelable.Creator<MallPayInfo>() {
        // CREATOR is nested in the class, so it may call the protected constructor.
        public MallPayInfo createFromParcel(Parcel in) {
            return new MallPayInfo(in);
        }

        public MallPayInfo[] newArray(int size) {
            return new MallPayInfo[size];
        }
    };

}
