/*
 * Lists voucher code strings for batch sharing, each with a numbered label and a checkbox. The
 * checkbox state is read back from the code map owned by the hosting VoucherPackageShareActivity,
 * and the activity supplies the change listener, so the activity keeps the selection across
 * scrolling and recycling.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageShareActivity;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

import java.util.Map;

/**
 * 批量分享Listview 的adapter
 */
public class VoucherPackageShareListAdapter extends BaseListAdapter<String> {
    private Context mContext;
    /**
     * The context is later cast to VoucherPackageShareActivity, so the adapter only works inside
     * that activity.
     */
    public VoucherPackageShareListAdapter(Context context) {
        super(context);
        this.mContext=context;
        setItemViewResource(R.layout.voucher_package_share_list_item);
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
        String code = getItem(position);

        // 凭证码
        TextView codeTV = (TextView) v.findViewById(R.id.vp_share_lt_code);
        // The label counts from 1, so position 0 shows as code 1.
        codeTV.setText("券码" + String.valueOf(position + 1) + "：" + code);
        // 分享复选框
        CheckBox box = (CheckBox) v.findViewById(R.id.vp_share_lt_check);
        // The tag holds this row's code, so anything reading the checkbox tag gets the code of the
        // row now bound, not that of a recycled row.
        box.setTag(code);
        // For a null or empty code the checked state is left untouched and keeps whatever the
        // reused view had.
        if (code != null && !"".equals(code)) {
            Map<String, String> codeMap = ((VoucherPackageShareActivity) mContext)
                    .getCodeMap();
            // A box is checked only if its code is a key in the map with a non-null, non-empty
            // value; a missing key or an empty value unchecks it.
            if (codeMap.containsKey(code)) {
                String vel = codeMap.get(code);
                if (vel != null && !"".equals(vel)) {
                    box.setChecked(true);
                } else {
                    box.setChecked(false);
                }
            } else {
                box.setChecked(false);
            }
        }
        // The activity's listener is set again on every bind, after the checked state has been
        // restored from the map.
        box.setOnCheckedChangeListener(((VoucherPackageShareActivity) mContext).getCheckBoxOnCheckedChangeListener());
        return v;
    }
}
