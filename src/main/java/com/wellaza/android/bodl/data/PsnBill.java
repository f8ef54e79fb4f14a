/*
 * Represents one personal bill (ids, type, description, amounts, time and linked payment and order
 * references) as eleven strings. It is Parcelable so it can travel between Android components.
 * writeToParcel and the Parcel constructor both follow declaration order from billId to
 * orgOrderId, which is the only contract between them. Amounts and the bill time are kept as text,
 * and no parsing or arithmetic happens here.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PsnBill implements Parcelable {
    private String billId; //	账单标示
    private String psnId;//	个人标识
    private String billType;//	账单类型
    private String billDesc;//	账单描述
    /**
     * Stored as text, like the other two amounts; any arithmetic on it needs parsing by the
     * caller.
     */
    private String billAmount;//	账单金额
    private String accountAmount;//	账户金额
    private String bankAmount;//	银行金额
    private String billTime;//	账单生成时间
    private String refPayFlow;//	支付流水号
    private String refOrderId;//	退款id
    private String orgOrderId;//	原订单id

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.billId);
        parcel.writeString(this.psnId);
        parcel.writeString(this.billType);
        parcel.writeString(this.billDesc);
        parcel.writeString(this.billAmount);
        parcel.writeString(this.accountAmount);
        parcel.writeString(this.bankAmount);
        parcel.writeString(this.billTime);
        parcel.writeString(this.refPayFlow);
        parcel.writeString(this.refOrderId);
        parcel.writeString(this.orgOrderId);
    }

    /**
     * Lets code build an empty bill and fill it through setters, separately from the Parcel path.
     */
    public PsnBill() {
    }

    /**
     * Mirrors writeToParcel line for line. An extra or missing read would shift every later field;
     * for example, dropping the billDesc read would put the description text into billAmount.
     */
    public PsnBill(Parcel in){
        setBillId(in.readString());
        setPsnId(in.readString());
        setBillType(in.readString());
        setBillDesc(in.readString());
        setBillAmount(in.readString());
        setAccountAmount(in.readString());
        setBankAmount(in.readString());
        setBillTime(in.readString());
        setRefPayFlow(in.readString());
        setRefOrderId(in.readString());
        setOrgOrderId(in.readString());
    }

    /**
     * The framework locates this field reflectively when unparceling a PsnBill, so it must remain
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<PsnBill> CREATOR = new Parcelable.Creator<PsnBill>() {
        @Override
        public PsnBill createFromParcel(Parcel parcel) {
            return new PsnBill(parcel);
        }

        @Override
        public PsnBill[] newArray(int i) {
            return new PsnBill[i];
        }
    };


    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPsnId() {
        return psnId;
    }

    public void setPsnId(String psnId) {
        this.psnId = psnId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBillDesc() {
        return billDesc;
    }

    public void setBillDesc(String billDesc) {
        this.billDesc = billDesc;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getAccountAmount() {
        return accountAmount;
    }

    public void setAccountAmount(String accountAmount) {
        this.accountAmount = accountAmount;
    }

    public String getBankAmount() {
        return bankAmount;
    }

    public void setBankAmount(String bankAmount) {
        this.bankAmount = bankAmount;
    }

    public String getBillTime() {
        return billTime;
    }

    public void setBillTime(String billTime) {
        this.billTime = billTime;
    }

    public String getRefPayFlow() {
        return refPayFlow;
    }

    public void setRefPayFlow(String refPayFlow) {
        this.refPayFlow = refPayFlow;
    }

    public String getRefOrderId() {
        return refOrderId;
    }

    public void setRefOrderId(String refOrderId) {
        this.refOrderId = refOrderId;
    }

    public String getOrgOrderId() {
        return orgOrderId;
    }

    public void setOrgOrderId(String orgOrderId) {
        this.orgOrderId = orgOrderId;
    }


}
