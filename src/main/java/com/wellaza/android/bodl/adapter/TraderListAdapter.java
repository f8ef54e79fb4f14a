/*
 * Binds each trader record to a list row: image, name, four feature icons, first phone number,
 * district plus business-area text, distance in km and a five-star rating strip.
 * createViewWithResource fills the row and calls loadStars for the rating. The four can* fields
 * are reset for every row before they are summed, and the sum picks how much width the name may
 * take. That width is based on the screen width in dp, measured once in the constructor and turned
 * back into pixels with dip2px.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.trader.TraderListPageActivity;
import com.wellaza.android.bodl.data.TraderListItemInfo;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.view.StarImage;

public class TraderListAdapter extends BaseListAdapter<TraderListItemInfo> {
    /**
     * Kept as the activity type because the constructor needs getWindowManager(), which a plain
     * Context lacks.
     */
    private TraderListPageActivity mContext;
    private int width;
    /**
     * Screen width in dp, computed once; for example 1080 px at density 3 gives 1080 / 3 + 0.5 =
     * 360.5, truncated to 360.
     */
    private int dpWhdth;       //px转dp之后
    /**
     * The four flags below are instance fields shared by all rows, but every bind sets each one to
     * 0 or 1 before they are summed, so no value carries over from a previous row.
     */
    private int canGroup = 0;    //能否团购
    private int canyiCard = 0;      //能否一卡
    private int canCut = 0;        //能否优惠凭证
    private int canCodePay = 0;      //能否扫码支付

    public TraderListAdapter(TraderListPageActivity context) {
        super(context);
        this.mContext = context;
        Display mDisplay = mContext.getWindowManager().getDefaultDisplay();
        width = mDisplay.getWidth();
        // The width is fixed at construction, so the name widths below do not follow later changes
        // in display size.
        dpWhdth = px2dip(mContext, width);
        setItemViewResource(R.layout.trader_list_page_item);
    }

    @Override
    protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
        View v;
        if (convertView == null) {
            v = getInflater().inflate(resource, parent, false);
        } else {
            v = convertView;
        }
        TraderListItemInfo vo = getItem(position);
        //商户图片
        ImageView itemImage = (ImageView) v.findViewById(R.id.trader_list_item_image);
        String url;
        // A null or empty image URL is replaced by a bare scheme string, so display() never
        // receives null.
        if (vo.getImageUrl() == null || "".equals(vo.getImageUrl())) {
            url = "http://";
        } else {
            url = vo.getImageUrl();
        }
        FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);
        //名称
        TextView itemName = (TextView) v.findViewById(R.id.trader_list_item_name);
        itemName.setText(vo.getTraderName());

        //特色标签
        ImageView itemCanGroup = (ImageView) v.findViewById(R.id.trader_item_can_group_icon);
        // Only the exact string "1" shows an icon; null or any other value hides it with GONE,
        // which also frees its space in the row.
        if ("1".equals(vo.getGroupBuy())) {
            canGroup = 1;
            itemCanGroup.setVisibility(View.VISIBLE);
        } else {
            canGroup = 0;
            itemCanGroup.setVisibility(View.GONE);
        }
        ImageView itemCanYiCard = (ImageView) v.findViewById(R.id.trader_item_can_y_card_icon);
        if ("1".equals(vo.getYika())) {
            canyiCard = 1;
            itemCanYiCard.setVisibility(View.VISIBLE);
        } else {
            canyiCard = 0;
            itemCanYiCard.setVisibility(View.GONE);
        }
        ImageView itemCanCut = (ImageView) v.findViewById(R.id.trader_item_can_pre_icon);
        if ("1".equals(vo.getActivity())) {
            canCut = 1;
            itemCanCut.setVisibility(View.VISIBLE);
        } else {
            canCut = 0;
            itemCanCut.setVisibility(View.GONE);
        }
        ImageView itemCanCodePay = (ImageView) v.findViewById(R.id.trader_item_can_code_icon);
        if ("1".equals(vo.getPaycode())) {
            canCodePay = 1;
            itemCanCodePay.setVisibility(View.VISIBLE);
        } else {
            canCodePay = 0;
            itemCanCodePay.setVisibility(View.GONE);
        }
        //根据图标数量来显示宽度
        int count = canGroup + canyiCard + canCut + canCodePay;
        // Beyond a fixed 50, the name gives up 10 for no icon plus 10 per visible icon. With
        // dpWhdth 360 and two icons the max width is 360 - 50 - 30 = 280 dp.
        if (count == 4) {
            // The dp result goes back to pixels for setMaxWidth, for example 260 dp at density 3
            // becomes 260 * 3 + 0.5 = 780.5, truncated to 780 px.
            itemName.setMaxWidth(dip2px(mContext, dpWhdth - 50 - 50));
        } else if (count == 3) {
            itemName.setMaxWidth(dip2px(mContext, dpWhdth - 50 - 40));
        } else if (count == 2) {
            itemName.setMaxWidth(dip2px(mContext, dpWhdth - 50 - 30));
        } else if (count == 1) {
            itemName.setMaxWidth(dip2px(mContext, dpWhdth - 50 - 20));
        } else {
            itemName.setMaxWidth(dip2px(mContext, dpWhdth - 50 - 10));
        }

        //联系方式(消费电话)
        TextView itemPhone = (TextView) v.findViewById(R.id.trader_list_item_phone);
        String traderPhoneNum = vo.getTraderPhone();
        // Only the text before the first slash is shown, so "111/222" displays "111"; a value with
        // no slash is shown whole.
        if (traderPhoneNum.contains("/")) {
            String newPhone = traderPhoneNum.substring(0,
                    traderPhoneNum.indexOf("/"));
            itemPhone.setText(newPhone);
        } else {
            itemPhone.setText(traderPhoneNum);
        }
        //地址
        TextView itemAdd = (TextView) v.findViewById(R.id.trader_list_item_add);
        String areaName;
        // Each lookup runs twice, once for the null test and once for the value; a missing name
        // becomes an empty string, so the address can be partly or fully blank.
        if (Session.getInstance().getAreaNameByCode(vo.getDistArea()) == null) {
            areaName = "";
        } else {
            areaName = Session.getInstance().getAreaNameByCode(vo.getDistArea());
        }
        String s = "";
        if (Session.getInstance().getBusiNameByCode(vo.getBusiArea()) == null) {
            s = "";
        } else {
            s = Session.getInstance().getBusiNameByCode(vo.getBusiArea());
        }
        // The district and business-area names are joined with no separator.
        itemAdd.setText(areaName + s);

        //距离
        TextView itemDis = (TextView) v.findViewById(R.id.trader_list_item_add_dis);
        // The distance string is divided by 1000 and shown with one decimal plus "Km": "1234"
        // gives 1.234, then round(12.34) / 10 = 1.2. An empty string clears the text.
        if(!"".equals(vo.getDistance())) {
            float fdis = Float.parseFloat(vo.getDistance()) / 1000;
            float b = Math.round(fdis * 10) / (float) 10.0;
            itemDis.setText(Float.toString(b) + "Km");
        } else {
            itemDis.setText("");
        }
        //loadStars 载入商户星级
        LinearLayout starsView = (LinearLayout) v.findViewById(R.id.trader_list_item_stars);
        loadStars(vo.getReviewRating(), starsView);
        return v;
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding half up through the
     * +0.5 before truncation.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //px转dp
    public static int px2dip(Context context, float pxValue) {
        // Divides instead of multiplying, with the same half-up rounding as dip2px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 加载星级
     * 数字转为星星
     */
    public void loadStars(String stars, LinearLayout layout) {
        // "".equals(null) is false, so a null rating still reaches the second test and also gets
        // five grey stars.
        if ("".equals(stars) || stars == null) {
            layout.removeAllViews();
            for (int j = 0; j < 5; j++) {
                StarImage image = new StarImage(mContext);
                image.setImage(mContext.getResources()
                        .getDrawable(R.drawable.trade_graystar));
                layout.addView(image);
            }
            return;
        }

        // A rating such as "3.5" loses its last two characters, giving "3": three red stars, one
        // half star, then 5 - 3 - 1 = 1 grey star, five images in all.
        if (stars.endsWith(".5")) {
            String fStars = stars.substring(0, (stars.length() - 2));
            int intStar = Integer.parseInt(fStars);
            int greyStar = 5 - intStar - 1;
            // Clearing before adding matters because a recycled row still holds the previous
            // trader's stars.
            layout.removeAllViews();

            for (int i = 0; i < intStar; i++) {
                StarImage image = new StarImage(mContext);
                image.setImage(mContext.getResources()
                        .getDrawable(R.drawable.trade_redstar));
                layout.addView(image);
            }
            StarImage halfimage = new StarImage(mContext);
            halfimage.setImage(mContext.getResources().getDrawable(
                    R.drawable.trade_halfstar));
            layout.addView(halfimage);
            for (int j = 0; j < greyStar; j++) {
                StarImage image = new StarImage(mContext);
                image.setImage(mContext.getResources().getDrawable(
                        R.drawable.trade_graystar));
                layout.addView(image);
            }
        } else {
            // Whole ratings parse directly, so "4" gives four red and one grey star; a value that
            // is not an integer and does not end in ".5" makes parseInt throw.
            int intStar = Integer.parseInt(stars);
            int greyStar = 5 - intStar;
            layout.removeAllViews();
            for (int i = 0; i < intStar; i++) {
                StarImage image = new StarImage(mContext);
                image.setImage(mContext.getResources()
                        .getDrawable(R.drawable.trade_redstar));
                layout.addView(image);
            }
            for (int j = 0; j < greyStar; j++) {
                StarImage image = new StarImage(mContext);
                image.setImage(mContext.getResources().getDrawable(
                        R.drawable.trade_graystar));
                layout.addView(image);
            }
        }
    }
}
