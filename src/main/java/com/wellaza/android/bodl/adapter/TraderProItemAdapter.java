/*
 * Fills one product row on the trader detail screen with the product name and a sale price shown
 * as the stored number divided by 100.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.TraderInfoActivity;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class TraderProItemAdapter extends BaseListAdapter<Product> {

    TraderInfoActivity mContext;

    /**
     * The context has to be a TraderInfoActivity, because the cast here throws for any other
     * Context.
     */
    public TraderProItemAdapter(Context context) {
        super(context);
        mContext = (TraderInfoActivity) context;
        setItemViewResource(R.layout.trader_info_pro_item);
    }

    @Override
    protected View createViewWithResource(int position, View convertView,
                                          ViewGroup parent, int resource) {
        Product vo = getItem(position);
        View v;
        if (convertView == null) {
            v = getInflater().inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        TextView salePrice = (TextView) v
                .findViewById(R.id.special_message_shop_text);
        // The sale price string is parsed and divided by 100, so "1250" gives 12.5 and "1200"
        // gives 12.0, since Float.toString always prints at least one decimal.
        float thisprice = Float.parseFloat(vo.getSalePrice())/100;
        salePrice.setText("￥" + Float.toString(thisprice));

        TextView itemName = (TextView) v.findViewById(R.id.special_message_shop_name);
        itemName.setText(vo.getProdName());
        return v;
    }
}
