/*
 * Models one cash-voucher instance held by a person: identifiers, amount, status, descriptive
 * texts, spend threshold, channel and function, validity dates and a validity flag, all as
 * strings. It is Parcelable, with writeToParcel and the Parcel constructor sharing one field
 * sequence. CREATOR, also returned by getCreator, rebuilds instances from a Parcel. No method here
 * interprets status, dates or amounts.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PsnVouchers implements Parcelable {

    private String vouchersInstId;// 现金券实例标示
    private String vouchersId;//现金券标示
    private String shareId;//	所属团体
    /**
     * Kept as text and never parsed by this class, so its formatting and precision are whatever
     * was set.
     */
    private String instAmount;//	实例金额
    private String psnId;//	个人标识
    private String instStatus;//	状态
    private String vouchersName;//	券名称
    private String vouchersType;//	券类型
    private String vouchersDesc;//	 产品描述
    /**
     * Nothing here compares this threshold with instAmount or with any order total.
     */
    private String useAmount;//	满金额
    private String useChannel;//	渠道信息
    private String useFunc;//	使用功能
    /**
     * Start and end dates are independent strings with no ordering enforced between them, so an
     * end before the start is stored exactly as given.
     */
    private String instDateStart;//	开始日期
    private String instDateEnd;//	结束日期
    /**
     * A string rather than a boolean, so any check must compare text; it is null when never set or
     * when null came through the parcel.
     */
    private String ifValid;//	是否有效


    public String getVouchersInstId() {
        return vouchersInstId;
    }

    public void setVouchersInstId(String vouchersInstId) {
        this.vouchersInstId = vouchersInstId;
    }

    public String getVouchersId() {
        return vouchersId;
    }

    public void setVouchersId(String vouchersId) {
        this.vouchersId = vouchersId;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getInstAmount() {
        return instAmount;
    }

    public void setInstAmount(String instAmount) {
        this.instAmount = instAmount;
    }

    public String getPsnId() {
        return psnId;
    }

    public void setPsnId(String psnId) {
        this.psnId = psnId;
    }

    public String getInstStatus() {
        return instStatus;
    }

    public void setInstStatus(String instStatus) {
        this.instStatus = instStatus;
    }

    public String getVouchersName() {
        return vouchersName;
    }

    public void setVouchersName(String vouchersName) {
        this.vouchersName = vouchersName;
    }

    public String getVouchersType() {
        return vouchersType;
    }

    public void setVouchersType(String vouchersType) {
        this.vouchersType = vouchersType;
    }

    public String getVouchersDesc() {
        return vouchersDesc;
    }

    public void setVouchersDesc(String vouchersDesc) {
        this.vouchersDesc = vouchersDesc;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }

    public String getUseChannel() {
        return useChannel;
    }

    public void setUseChannel(String useChannel) {
        this.useChannel = useChannel;
    }

    public String getUseFunc() {
        return useFunc;
    }

    public void setUseFunc(String useFunc) {
        this.useFunc = useFunc;
    }

    public String getInstDateStart() {
        return instDateStart;
    }

    public void setInstDateStart(String instDateStart) {
        this.instDateStart = instDateStart;
    }

    public String getInstDateEnd() {
        return instDateEnd;
    }

    public void setInstDateEnd(String instDateEnd) {
        this.instDateEnd = instDateEnd;
    }

    public String getIfValid() {
        return ifValid;
    }

    public void setIfValid(String ifValid) {
        this.ifValid = ifValid;
    }

    /**
     * Leaves all fifteen fields null; callers fill them through setters.
     */
    public PsnVouchers() {
    }


    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, so no special-contents flag applies.
        return 0;
    }

    /**
     * Writes all fifteen fields. The fields follow declaration order, and the reader must
     * match it exactly.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Null fields are written as null strings and read back as null, so an unset voucher
        // survives the round trip unchanged.
        parcel.writeString(this.vouchersInstId);
        parcel.writeString(this.vouchersId);
        parcel.writeString(this.shareId);
        parcel.writeString(this.instAmount);
        parcel.writeString(this.psnId);
        parcel.writeString(this.instStatus);
        parcel.writeString(this.vouchersName);
        parcel.writeString(this.vouchersType);
        parcel.writeString(this.vouchersDesc);
        parcel.writeString(this.useAmount);
        parcel.writeString(this.useChannel);
        parcel.writeString(this.useFunc);
        parcel.writeString(this.instDateStart);
        parcel.writeString(this.instDateEnd);
        parcel.writeString(this.ifValid);
    }

    /**
     * Reads in the same sequence writeToParcel writes. Adding a field means inserting it at the same
     * position in both methods, or every later field shifts by one.
     */
    public PsnVouchers(Parcel in){
        // Values go through the setters rather than direct field assignment, so any logic later
        // added to a setter also applies to unparcelled data.
        setVouchersInstId(in.readString());
        setVouchersId(in.readString());
        setShareId(in.readString());
        setInstAmount(in.readString());
        setPsnId(in.readString());
        setInstStatus(in.readString());
        setVouchersName(in.readString());
        setVouchersType(in.readString());
        setVouchersDesc(in.readString());
        setUseAmount(in.readString());
        setUseChannel(in.readString());
        setUseFunc(in.readString());
        setInstDateStart(in.readString());
        setInstDateEnd(in.readString());
        setIfValid(in.readString());
    }

    /**
     * Must be public, static and named CREATOR because the framework finds it reflectively when
     * reading a PsnVouchers from a Parcel.
     */
    public static final Parcelable.Creator<PsnVouchers> CREATOR = new Parcelable.Creator<PsnVouchers>() {
        @Override
        public PsnVouchers createFromParcel(Parcel parcel) {
            return new PsnVouchers(parcel);
        }

        @Override
        public PsnVouchers[] newArray(int i) {
            // Allocates i null slots for the framework to fill with createFromParcel.
            return new PsnVouchers[i];
        }
    };

    /**
     * Gives method access to the same static CREATOR object; no new creator is made.
     */
    public static Creator<PsnVouchers> getCreator(){
        return CREATOR;
    }
}
