/*
 * Fills each payment detail row with the transaction type, merchant name, date and amount, copied
 * as plain strings from YikaPaymentDetail with no formatting.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.YikaPaymentDetail;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class YikaPaymentDetailsAdapter extends BaseListAdapter<YikaPaymentDetail> {

    public YikaPaymentDetailsAdapter(Context context) {
        super(context);
        setItemViewResource(R.layout.balance_detailed_list_item);
    }

    @Override
    protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = getInflater().inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        YikaPaymentDetail vo = getItem(position);

        //交易类型
        TextView money_type = (TextView) v.findViewById(R.id.money_type);
        money_type.setText(vo.getMERTXTYPE());

        //商户名称
        TextView use_fun = (TextView) v.findViewById(R.id.use_fun);
        use_fun.setText(vo.getMERCHANTNAME());

        //日期
        TextView del_date = (TextView) v.findViewById(R.id.del_date);
        del_date.setText(vo.getMERTXDATE());

        //消费金额
        TextView money_num = (TextView) v.findViewById(R.id.money_num);
        // The amount is shown as stored, with no sign, currency symbol or scaling, unlike the
        // wallet bill list.
        money_num.setText(vo.getTXAMT());
        return v;
    }
}
