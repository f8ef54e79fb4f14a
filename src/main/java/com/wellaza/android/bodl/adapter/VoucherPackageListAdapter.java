/*
 * Fills each row of the voucher overview list with the product name, the expiry text and a count
 * badge that is capped at "9+".
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Qrcode4List;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

/**
 * 我的凭证列表adapter（凭证总览Activty）
 */
public class VoucherPackageListAdapter extends BaseListAdapter<Qrcode4List> {


    public VoucherPackageListAdapter(Context context) {
        super(context);
        setItemViewResource(R.layout.voucher_packege_activity_listview_item);
    }

    @Override
    protected View createViewWithResource(int position, View convertView,
                                          ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = getInflater().inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        Qrcode4List vo = getItem(position);
        //名称
        TextView name = (TextView) v.findViewById(R.id.voucher_packege_list_item_name_textview);
        name.setText(vo.getProdName());

        //失效日期
        TextView date = (TextView) v.findViewById(R.id.voucher_packege_list_item_date_textview);
        // A null qrValid shows the unlimited label; otherwise only the first ten characters are
        // shown, so the value must be at least ten characters long.
        date.setText("有效期至：" + (vo.getQrValid()==null?"不限制":vo.getQrValid().substring(0, 10)));

        //右侧数量
        TextView num = (TextView) v.findViewById(R.id.voucher_packege_list_item_num_textview);
        // Counts above nine collapse to one label: a size of 12 shows "9+", while 9 shows "9".
        if (vo.getSize() > 9) {
            num.setText("9+");
        }else{
            num.setText(String.valueOf(vo.getSize()));
        }
        // Visibility is set on every bind, so a recycled row shows the badge whatever state it was
        // left in.
        num.setVisibility(View.VISIBLE);

        return v;
    }
}
