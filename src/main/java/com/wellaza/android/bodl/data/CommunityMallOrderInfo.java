/*
 * Holds one mall order as text fields (codes, times, amounts, consignee, pickup point, invoice,
 * shipping window, payment, trader and express details) plus a list of MallOrderSnapshot items,
 * and passes it between Android components as a Parcelable. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order through the setters. Both sequences are positional, so adding, removing or moving a field
 * means changing both in step. The no-argument constructor leaves most fields null, and the
 * point_* fields and discount_desc as empty strings.
 */
package com.wellaza.android.bodl.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * All money, time and status values are kept as strings exactly as they are set; nothing in this
 * class parses or checks them.
 */
public class CommunityMallOrderInfo implements Parcelable {
    private String order_id;
    private String order_code;
    private String order_time;
    private String pay_time;
    private String total_amount;
    private String consignee_name;
    private String consignee_phone;
    private String shipping_amount;
    private String order_status;
    /**
     * The point_* fields and discount_desc start as empty strings only for instances built with
     * the no-argument constructor; the Parcel constructor replaces them with whatever was written,
     * which is null if the sender held null.
     */
    private String point_id = "";
    private String point_name = "";
    private String point_address = "";
    private String point_person = "";
    private String point_phone = "";
    private String point_busi_time = "";
    private String discount_desc ="";
    private String invoice_title;
    private String invoice_type;
    private String shipping_time_start;
    private String shipping_time_end;
    private String pay_gate;
    private String pay_type;
    private String trader_id;
    private String trader_name;
    private String consignee_address;
    /**
     * Items of the order, written with Parcel.writeList, so each element must be a type that
     * Parcel.writeValue accepts; a null list is stored as -1 and comes back as null.
     */
    private List<MallOrderSnapshot> list;
    private String pay_amount;
    private String discount_amount;
    private String express_type;
    private String express_remark;
    private String vouchers_discount;
    
    
    public String getVouchers_discount() {
		return vouchers_discount;
	}

	public void setVouchers_discount(String vouchers_discount) {
		this.vouchers_discount = vouchers_discount;
	}

	public String getExpress_type() {
		return express_type;
	}

	public void setExpress_type(String express_type) {
		this.express_type = express_type;
	}

	public String getExpress_remark() {
		return express_remark;
	}

	public void setExpress_remark(String express_remark) {
		this.express_remark = express_remark;
	}

	public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getConsignee_phone() {
        return consignee_phone;
    }

    public void setConsignee_phone(String consignee_phone) {
        this.consignee_phone = consignee_phone;
    }

    public String getShipping_amount() {
        return shipping_amount;
    }

    public void setShipping_amount(String shipping_amount) {
        this.shipping_amount = shipping_amount;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getPoint_name() {
        return point_name;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    public String getPoint_address() {
        return point_address;
    }

    public void setPoint_address(String point_address) {
        this.point_address = point_address;
    }

    public String getPoint_person() {
        return point_person;
    }

    public void setPoint_person(String point_person) {
        this.point_person = point_person;
    }

    public String getPoint_phone() {
        return point_phone;
    }

    public void setPoint_phone(String point_phone) {
        this.point_phone = point_phone;
    }

    public String getPoint_busi_time() {
        return point_busi_time;
    }

    public void setPoint_busi_time(String point_busi_time) {
        this.point_busi_time = point_busi_time;
    }

    public List<MallOrderSnapshot> getList() {
        return list;
    }

    public void setList(List<MallOrderSnapshot> list) {
        this.list = list;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This write order is the wire format the Parcel constructor reads back; point_address
        // goes after point_busi_time rather than in declaration order, and the constructor mirrors
        // that.
        out.writeString(order_id);
        out.writeString(order_code);
        out.writeString(order_time);
        out.writeString(pay_time);
        out.writeString(total_amount);
        out.writeString(consignee_name);
        out.writeString(consignee_phone);
        out.writeString(shipping_amount);
        out.writeString(order_status);
        out.writeString(point_id);
        out.writeString(point_name);
        out.writeString(point_person);
        out.writeString(point_phone);
        out.writeString(point_busi_time);
        out.writeString(point_address);
        out.writeString(discount_desc);
        out.writeString(invoice_title);
        out.writeString(invoice_type);
        out.writeString(shipping_time_start);
        out.writeString(shipping_time_end);
        out.writeString(pay_gate);
        out.writeString(pay_type);
        out.writeString(trader_id);
        out.writeString(trader_name);
        out.writeString(consignee_address);
        // The list sits between consignee_address and pay_amount; writeList stores its size (or -1
        // for null) and then each element through writeValue.
        out.writeList(list);
        // These last five strings must stay after the list, because the constructor reads them
        // only after readArrayList returns.
        out.writeString(pay_amount);
        out.writeString(discount_amount);
        out.writeString(express_type);
        out.writeString(express_remark);
        out.writeString(vouchers_discount);
    }

    /**
     * Static accessor that returns the single shared CREATOR instance rather than building a new
     * one.
     */
    public static Parcelable.Creator<CommunityMallOrderInfo> getCreator() {
        return CREATOR;
    }

    /**
     * Android unmarshalling looks up this public static field by the name CREATOR, so its name and
     * type must stay as they are; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CommunityMallOrderInfo> CREATOR = new Parcelable.Creator<CommunityMallOrderInfo>() {
        public CommunityMallOrderInfo createFromParcel(Parcel source) {
            return new CommunityMallOrderInfo(source);
        }

        // Returns an array of the given size with every slot null, as Parcelable.Creator expects
        // for typed array reads.
        public CommunityMallOrderInfo[] newArray(int size) {
            return new CommunityMallOrderInfo[size];
        }

    };

    /**
     * 解析参数
     * 
     * @param parcel 参数集
     */
    public CommunityMallOrderInfo(Parcel parcel){
        // Reads must run in exactly the order writeToParcel writes. A single swap shifts every
        // later string into the wrong field; for example, reading point_address before
        // point_busi_time would store the business time as the address.
        this.setOrder_id(parcel.readString());
        this.setOrder_code(parcel.readString());
        this.setOrder_time(parcel.readString());
        this.setPay_time(parcel.readString());
        this.setTotal_amount(parcel.readString());
        this.setConsignee_name(parcel.readString());
        this.setConsignee_phone(parcel.readString());
        this.setShipping_amount(parcel.readString());
        this.setOrder_status(parcel.readString());
        this.setPoint_id(parcel.readString());
        this.setPoint_name(parcel.readString());
        this.setPoint_person(parcel.readString());
        this.setPoint_phone(parcel.readString());
        this.setPoint_busi_time(parcel.readString());
        this.setPoint_address(parcel.readString());
        this.setDiscount_desc(parcel.readString());
        this.setInvoice_title(parcel.readString());
        this.setInvoice_type(parcel.readString());
        this.setShipping_time_start(parcel.readString());
        this.setShipping_time_end(parcel.readString());
        this.setPay_gate(parcel.readString());
        this.setPay_type(parcel.readString());
        this.setTrader_id(parcel.readString());
        this.setTrader_name(parcel.readString());
        this.setConsignee_address(parcel.readString());
        // readArrayList returns a raw ArrayList whose elements are loaded with this class's
        // loader, so the element classes must be reachable from it; the unchecked assignment means
        // the element type is not verified here.
        this.setList(parcel.readArrayList(getClass().getClassLoader()));
        // These five reads rely on the list consuming exactly the bytes it wrote; an element that
        // reads more or less than it wrote would misplace every one of them.
        this.setPay_amount(parcel.readString());
        this.setDiscount_amount(parcel.readString());
        this.setExpress_type(parcel.readString());
        this.setExpress_remark(parcel.readString());
        this.setVouchers_discount(parcel.readString());
        
    }

    /**
     * Creates an empty order to be filled through the setters; unlike the Parcel path, it keeps
     * the empty-string defaults.
     */
    public CommunityMallOrderInfo() {
        super();
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getShipping_time_start() {
        return shipping_time_start;
    }

    public void setShipping_time_start(String shipping_time_start) {
        this.shipping_time_start = shipping_time_start;
    }

    public String getShipping_time_end() {
        return shipping_time_end;
    }

    public void setShipping_time_end(String shipping_time_end) {
        this.shipping_time_end = shipping_time_end;
    }

    public String getPay_gate() {
        return pay_gate;
    }

    public void setPay_gate(String pay_gate) {
        this.pay_gate = pay_gate;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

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

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }
    
}
