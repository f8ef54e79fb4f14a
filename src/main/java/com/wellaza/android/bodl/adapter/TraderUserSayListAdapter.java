/*
 * Fills user review rows on the shop detail screen with the reviewer name, rating, review text and
 * date. The rating is shown twice, once as raw text and once through loadStars as a row of star
 * images. loadStars uses the same red, half and grey star rule as the trader list.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.ReviewInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.view.StarImage;

/**
 * 商铺详情activity中  用户评论Listview  adapter
 */
public class TraderUserSayListAdapter extends BaseListAdapter<ReviewInfo> {

    private Context mContext;

    public TraderUserSayListAdapter(Context context) {
        super(context);
        mContext = context;
        setItemViewResource(R.layout.user_say_list_item);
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
        ReviewInfo item = getItem(position);

        //评论名称
        TextView itemName = (TextView) v.findViewById(R.id.user_say_list_item_name);
        // The reviewer name is followed by a fixed suffix; a null name is concatenated as the text
        // "null".
        itemName.setText(item.getCustomName() + " 说：");

        //评论星级
        TextView itemStar = (TextView) v.findViewById(R.id.user_say_list_item_star);
        // The raw rating string goes into its own TextView beside the star strip, so "3.5" appears
        // as text and also as stars.
        itemStar.setText(item.getRating());
        LinearLayout starsView = (LinearLayout) v.findViewById(R.id.user_say_list_item_stars_view);
        // Rebuilding the stars on every bind replaces whatever a recycled row showed before.
        loadStars(item.getRating(), starsView);

        //评论内容
        TextView itemContents = (TextView) v.findViewById(R.id.user_say_list_item_msg);
        itemContents.setText(item.getReview());

        //评论日期
        TextView itemDate = (TextView) v.findViewById(R.id.user_say_list_item_user_say_data);
        itemDate.setText(item.getDate());

        return v;
    }
    /**
     * 加载星级
     *
     * @param stars  后台返回的星级数量，为1~5整数，或者星级+0.5（例如3.5）
     */
    public void loadStars(String stars, LinearLayout layout) {
        // The empty test comes first, but "".equals(null) is false, so null also falls through to
        // the second test and draws five grey stars.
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

        // For "2.5", the last two characters are removed to give "2", so the row shows two red
        // stars, one half star and 5 - 2 - 1 = 2 grey stars.
        if (stars.endsWith(".5")) {
            String fStars = stars.substring(0, (stars.length() - 2));
            int intStar = Integer.parseInt(fStars);
            int greyStar = 5 - intStar - 1;
            // The layout is emptied only after the parse succeeds, so a rating parseInt rejects
            // throws before any stars are removed.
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
            // For "5" this gives five red and zero grey stars; for "0" it gives five grey stars,
            // the same as an empty rating.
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
