/*
 * Keeps the values returned after a login, all as strings, and makes them a Parcelable.
 * writeToParcel writes twelve strings in a fixed order, and CREATOR passes the parcel to the
 * Parcel constructor, which reads the same twelve positions back through the setters. The gesture
 * password is the one field that does not survive this round trip: a restored copy holds an empty
 * value in its place.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login return information
 * 
 *
 *
 */
public class LoginData implements Parcelable {
    
    /**
     * Each of the twelve fields is a plain string, and nothing in this class parses, checks or
     * trims any of them.
     */
    private String uname;
    private String uid;
    private String token;
    private String sign;
    private String sessionId;
    private String gesturepwd;
    private String hasPaymentPwd;
    private String psnSign;
    private String sex;
    
    private String mobile;
    
    private String isAuthenticate;
    private String psnpic;
    
    public String getPsnpic() {
        return psnpic;
    }

    public void setPsnpic(String psnpic) {
        this.psnpic = psnpic;
    }

    public String getIsAuthenticate() {
        return isAuthenticate;
    }

    public void setIsAuthenticate(String isAuthenticate) {
        this.isAuthenticate = isAuthenticate;
    }

    public String getHasPaymentPwd() {
        return hasPaymentPwd;
    }

    public void setHasPaymentPwd(String hasPaymentPwd) {
        this.hasPaymentPwd = hasPaymentPwd;
    }

    public String getPsnSign() {
        return psnSign;
    }

    public void setPsnSign(String psnSign) {
        this.psnSign = psnSign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    public String getGesturepwd() {
        return gesturepwd;
    }

    public void setGesturepwd(String gesturepwd) {
        this.gesturepwd = gesturepwd;
    }
    
    /**
     * Leaves every field null until the setters fill it. The Parcel constructor below is the path
     * used when unparceling.
     */
    public LoginData() {
        super();
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int describeContents() {
        // Returns 0, as the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // The parcel order differs from the field declarations: sign is written before token, and
        // mobile comes last although it is declared before isAuthenticate and psnpic. The
        // constructor follows this parcel order, not the declaration order.
        parcel.writeString(uname);
        parcel.writeString(uid);
        parcel.writeString(sign);
        parcel.writeString(token);
        parcel.writeString(sessionId);
        // The gesture password slot is still written so the slot count stays at twelve, though the
        // reading side discards its value.
        parcel.writeString(gesturepwd);
        parcel.writeString(hasPaymentPwd);
        parcel.writeString(psnSign);
        parcel.writeString(sex);
        parcel.writeString(isAuthenticate);
        parcel.writeString(psnpic);
        parcel.writeString(mobile);
    }
    
    /**
     * Android finds this public static CREATOR field by name when it unparcels a LoginData.
     */
    public static final Parcelable.Creator<LoginData> CREATOR
            = new Parcelable.Creator<LoginData>() {
        public LoginData createFromParcel(Parcel in) {
            return new LoginData(in);
        }

        public LoginData[] newArray(int size) {
            return new LoginData[size];
        }
    };


    /**
     * Reads the slots in writeToParcel order. The sixth slot must still be consumed even though
     * its value is dropped. Removing that read would shift hasPaymentPwd, psnSign, sex,
     * isAuthenticate, psnpic and mobile each one slot earlier.
     */
    public LoginData(Parcel in) {
        super();
        setUname(in.readString());
        setUid(in.readString());
        setSign(in.readString());
        setToken(in.readString());
        setSessionId(in.readString());
        // the gesture password is skipped and not restored from the parcel
        in.readString();
        // The field is set to an empty string rather than left null, so getGesturepwd on a
        // restored copy returns a non-null value whatever the original held.
        setGesturepwd("");
        setHasPaymentPwd(in.readString());
        setPsnSign(in.readString());
        setSex(in.readString());
        setIsAuthenticate(in.readString());
        setPsnpic(in.readString());
        setMobile(in.readString());
    }
    
}
