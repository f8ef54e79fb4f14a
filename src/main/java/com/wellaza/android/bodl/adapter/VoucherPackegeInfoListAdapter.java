/*
 * Shows the separate codes of one voucher, one row per code string. Every row repeats the product
 * name and expiry from the single Qrcode4List passed to the constructor. Each row also shows the
 * digit code and a QR image built from the part after a pipe. Clicks on the name area go to a
 * listener that the hosting VoucherPackageInfoActivity provides.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageInfoActivity;
import com.wellaza.android.bodl.data.Qrcode4List;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.QrCodeUtil;
import com.google.zxing.WriterException;

public class VoucherPackegeInfoListAdapter extends BaseListAdapter<String> {
    private VoucherPackageInfoActivity context;
    private Qrcode4List vo;
    /**
     * The context must be a VoucherPackageInfoActivity for the cast to succeed; vo is shared by
     * every row.
     */
    public VoucherPackegeInfoListAdapter (Context context,Qrcode4List vo) {
        super(context);
        setItemViewResource(R.layout.voucher_package_detail_activity_listview_item);
        this.context = (VoucherPackageInfoActivity)context;
        this.vo = vo;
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
        String qrcodeStr = getItem(position);

        //名称
        TextView nameTV = (TextView) v.findViewById(R.id.voucher_packege_detail_name_textview);
        nameTV.setText(vo.getProdName());
        //名称-失效日期
        TextView dateTV = (TextView) v.findViewById(R.id.voucher_packege_detail_date_textview);
        // As in the overview list, a non-null qrValid must have at least ten characters for
        // substring(0, 10).
        dateTV.setText("有效期至："+(vo.getQrValid()==null?"不限制":vo.getQrValid().substring(0, 10)));
        //名称-点击事件
        LinearLayout nameLY = (LinearLayout) v.findViewById(R.id.voucher_packege_detail_name_layout);
        nameLY.setOnClickListener(context.getNameLYOnClickListener());
        //凭证数字码
        TextView qrcodeTV = (TextView) v.findViewById(R.id.voucher_packege_detail_qrcode_textview);
        // split takes a regular expression, so the pipe is escaped; "123|abc" gives "123" here and
        // "abc" below, and an item with no pipe has no index 1.
        String digit = qrcodeStr.split("\\|")[0];
        String qr = qrcodeStr.split("\\|")[1];
        qrcodeTV.setText("凭证码："+digit);
        //凭证二维码
        ImageView qrcodeIV = (ImageView) v.findViewById(R.id.voucher_packege_detail_qrcode_imageview);

        // A fresh QR bitmap is encoded on every bind; if encoding throws WriterException the stack
        // trace is printed and no new bitmap is set.
        try {
            qrcodeIV.setImageBitmap(QrCodeUtil.Create2DCode(qr));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return v;
    }
}
