/*
 * A plain BaseAdapter for wallet bill rows. It caches the three TextViews in a ViewHolder stored
 * in each row's tag. The list is held by reference from the constructor or setAllData, and
 * getCount reads it directly, so one of these must supply a list first. Each row shows the time,
 * the description and an amount with a sign chosen by bill type.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.PsnBill;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.ArrayList;

public class WalletBillListAdapter extends BaseAdapter{
    private LayoutInflater mInflater;//得到一个LayoutInflater对象用来导入布局
    private ArrayList<PsnBill> arrayList;
    private Context mContext;
    public WalletBillListAdapter(Context context,
                                 ArrayList<PsnBill> arrayList)
    {
        this.mContext=context;
        this.mInflater = LayoutInflater.from(context);
        this.arrayList=arrayList;
    }
    /**
     * This constructor leaves arrayList null; getCount would throw until setAllData supplies a
     * list.
     */
    public WalletBillListAdapter(Context context)
    {
        this.mContext=context;
        this.mInflater = LayoutInflater.from(context);
    }
    /**
     * Only the reference is stored and nothing is notified, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setAllData(ArrayList<PsnBill> arrayList)
    {
        this.arrayList = arrayList;
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        Log.e("BILL--LIST", "getItem:" + position);
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        Log.e("BILL--LIST", "getItemId:" + position);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        PsnBill psnBill = arrayList.get(position);
        // The ViewHolder is created only when a row is first inflated; recycled rows return it
        // through getTag, which skips repeated findViewById calls.
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item layout's own layout parameters are not
            // applied against the ListView.
            convertView = mInflater.inflate(R.layout.nel_wallet_list_item, null);
            holder.nel_wallet_bill_time_tv = (TextView) convertView
                    .findViewById(R.id.nel_wallet_bill_time_tv);
            holder.nel_wallet_bill_desc_tv = (TextView) convertView
                    .findViewById(R.id.nel_wallet_bill_desc_tv);
            holder.nel_wallet_bill_amount_tv = (TextView) convertView
                    .findViewById(R.id.nel_wallet_bill_amount_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.e("BILL--LIST", "arg0:" + position);

        String billTypeSymbol ;
        String billType = psnBill.getBillType();
        // Only bill type "2" gets a minus sign; any other value, including null, is shown with a
        // plus.
        if("2".equals(billType)){
            //账户支出，账单金额前加符号“-”
            billTypeSymbol = "-";
        }else{
            //账户其他情况收入，账单金额前加符号“+”
            billTypeSymbol = "+";
        }

        // Every ".0" in the time text is removed, so a value ending in ":00.0" loses the fraction;
        // a null time would throw here.
        holder.nel_wallet_bill_time_tv.setText(psnBill.getBillTime().replace(".0",""));
        holder.nel_wallet_bill_desc_tv.setText(psnBill.getBillDesc());
        holder.nel_wallet_bill_amount_tv.setText(billTypeSymbol + StringUtil.moneyFormat(psnBill.getBillAmount()));
        // The bill object is stored on the time view's tag so code holding only that view can
        // reach the record.
        holder.nel_wallet_bill_time_tv.setTag(psnBill);

        return convertView;
    }

    class ViewHolder {
        TextView nel_wallet_bill_time_tv;//日期
        TextView nel_wallet_bill_desc_tv;//描述
        TextView nel_wallet_bill_amount_tv;//金额
    }

    /**
     * Empties the very list passed in, which the caller may also hold, and then refreshes the
     * view.
     */
    public void clear() {
        this.arrayList.clear();
        this.notifyDataSetChanged();
    }
}
