/*
 * Holds twenty-four string fields, covering goods, trader, refund and promotion values, and passes
 * them between Android components as a Parcelable. writeToParcel writes them in a fixed order.
 * CREATOR, which getCreator also returns, hands the parcel to the Parcel constructor, and that
 * constructor reads the same sequence back through the setters. The sequence does not follow the
 * field declarations: the trader fields are declared first but are written seventeenth and
 * eighteenth. Only position links a written string to its field, so the writer and the reader must
 * change together.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Mall Order Snapshot Info
 *
 */
public class MallOrderSnapshot implements Parcelable {
    /**
     * Every field is a string, including counts, prices and days. The sample values show that both
     * empty strings and null occur, and both come back unchanged after a parcel round trip.
     */
    private String trader_id;//":"",
    private String trader_name;//":""
// Goods details : 
    private String goods_id;//":"33",
    private String goods_name;//":"床上用品2",
    private String sale_price;//":"86",
    private String goods_intro;
    private String goods_desc;//":"一仓",
    private String goods_pic;
    
    /**
     * None of the numeric-looking fields is parsed here. The sample goods_price of 126 and
     * sale_price of 86 are stored as two unrelated strings, and nothing computes one from the
     * other.
     */
    private String buy_num;//":"19",
    private String remain_days;//":"",
    private String price_date_start;//":"",
    private String price_date_end;//":"",
    private String goods_price;//":"126",
// possible refund status
    private String can_refund;//":"1",
    /**
     * The sample -1 for refund_status is kept as text, and this class attaches no meaning to
     * negative or empty values.
     */
    private String refund_status;//":"-1",
    private String if_valid ;//":""
    private String goods_status;//":null,
    private String reject_cause;//":null,
    private String prom_id;//":""
    private String prom_price;//":""
    private String prom_title;//":""
    private String prom_type;//":""
    private String if_gift;//":""
    private String amount;//":"1"
    
    /**
     * Each getter returns the stored reference, and each setter replaces it without checks. A null
     * set here is therefore written and read back as null.
     */
    public String getTrader_id() {
        return trader_id;
    }
    
    public void setTrader_id(String trader_id) {
        this.trader_id = trader_id;
    }
    
    public String getTrader_name() {
        return trader_name;
    }
    
    public void setTrader_name(String trader_name) {
        this.trader_name = trader_name;
    }
    
    public String getProm_id() {
        return prom_id;
    }

    public void setProm_id(String prom_id) {
        this.prom_id = prom_id;
    }

    public String getProm_price() {
        return prom_price;
    }

    public void setProm_price(String prom_price) {
        this.prom_price = prom_price;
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

    public String getReject_cause() {
        return reject_cause;
    }

    public void setReject_cause(String reject_cause) {
        this.reject_cause = reject_cause;
    }

    public String getIf_valid() {
        return if_valid;
    }

    public void setIf_valid(String if_valid) {
        this.if_valid = if_valid;
    }

    public String getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(String goods_status) {
        this.goods_status = goods_status;
    }
    
    public String getRemain_days() {
        return remain_days;
    }
    
    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }
    
    public String getPrice_date_start() {
        return price_date_start;
    }
    
    public void setPrice_date_start(String price_date_start) {
        this.price_date_start = price_date_start;
    }
    
    public String getPrice_date_end() {
        return price_date_end;
    }
    
    public void setPrice_date_end(String price_date_end) {
        this.price_date_end = price_date_end;
    }
    
    public String getGoods_price() {
        return goods_price;
    }
    
    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }
    
    public String getCan_refund() {
        return can_refund;
    }
    
    public void setCan_refund(String can_refund) {
        this.can_refund = can_refund;
    }
    
    public String getRefund_status() {
        return refund_status;
    }
    
    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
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

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getGoods_intro() {
        return goods_intro;
    }

    public void setGoods_intro(String goods_intro) {
        this.goods_intro = goods_intro;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public MallOrderSnapshot() {
        super();
    }
    
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // Slots 1 to 6 carry the goods fields. Slots 7 to 11 carry buy_num, remain_days, the two
        // price dates and goods_price. Slots 12 to 16 carry the refund and status fields.
        parcel.writeString(goods_id);
        parcel.writeString(goods_name);
        parcel.writeString(sale_price);
        parcel.writeString(goods_intro);
        parcel.writeString(goods_desc);
        parcel.writeString(goods_pic);
        parcel.writeString(buy_num);
        parcel.writeString(remain_days);
        parcel.writeString(price_date_start);
        parcel.writeString(price_date_end);
        parcel.writeString(goods_price);
        parcel.writeString(can_refund);
        parcel.writeString(refund_status);
        parcel.writeString(if_valid);
        parcel.writeString(goods_status);
        parcel.writeString(reject_cause);
        // Slots 17 and 18 hold trader_id and trader_name, even though these fields are declared
        // first. Moving them here or in the constructor alone would shift every later slot.
        parcel.writeString(trader_id);
        parcel.writeString(trader_name);
        
        // Slots 19 to 24 hold the four prom fields, if_gift and amount, which ends the record at
        // exactly twenty-four strings.
        parcel.writeString(prom_id);
        parcel.writeString(prom_price);
        parcel.writeString(prom_title);
        parcel.writeString(prom_type);
        parcel.writeString(if_gift);
        parcel.writeString(amount);
    }
    
    public static final Parcelable.Creator<MallOrderSnapshot> CREATOR
            = new Parcelable.Creator<MallOrderSnapshot>() {
        public MallOrderSnapshot createFromParcel(Parcel in) {
            return new MallOrderSnapshot(in);
        }

        // Returns an array of the requested size with every element null.
        public MallOrderSnapshot[] newArray(int size) {
            return new MallOrderSnapshot[size];
        }
    };


    /**
     * Reads the twenty-four slots in writeToParcel's order. Dropping the trader_id read at slot
     * 17, for example, would put trader_name's value into trader_id and prom_id's value into
     * trader_name, and every later field down to amount would shift in the same way.
     */
    public MallOrderSnapshot(Parcel in) {
        super();
        setGoods_id(in.readString());
        setGoods_name(in.readString());
        setSale_price(in.readString());
        setGoods_intro(in.readString());
        setGoods_desc(in.readString());
        setGoods_pic(in.readString());
        setBuy_num(in.readString());
        setRemain_days(in.readString());
        setPrice_date_start(in.readString());
        setPrice_date_end(in.readString());
        setGoods_price(in.readString());
        setCan_refund(in.readString());
        setRefund_status(in.readString());
        setIf_valid(in.readString());
        setGoods_status(in.readString());
        setReject_cause(in.readString());
        setTrader_id(in.readString());
        setTrader_name(in.readString());
        
        setProm_id(in.readString());
        setProm_price(in.readString());
        setProm_title(in.readString());
        setProm_type(in.readString());
        setIf_gift(in.readString());
        setAmount(in.readString());
    }

    /**
     * Returns the same shared CREATOR instance, for callers that use a static method instead of
     * the field.
     */
    public static Parcelable.Creator<MallOrderSnapshot> getCreator() {
        return CREATOR;
    }



}
