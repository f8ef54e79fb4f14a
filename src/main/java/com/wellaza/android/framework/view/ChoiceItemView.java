/*
 * Gallery tile built from a GalleyItem. It copies the item's image id, background id and name,
 * inflates the tile layout into itself, then applies those values to the image, the background and
 * the label.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.GalleyItem;

public class ChoiceItemView extends RelativeLayout {
    ImageView itemImage;
    Context mContext;
    int imageDrawable;
    int bgDrawable;
    String itemName;
    TextView itemText;
    RelativeLayout itemView;
    public ChoiceItemView(Context context,GalleyItem item) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.gallery_item, this);
        mContext=context;
        // The values are copied once here, so later changes to the item do not reach this view.
        imageDrawable=item.getImageid();
        bgDrawable=item.getBgid();
        itemName=item.getName();
        initView();
    }

    public void initView(){
        itemImage=(ImageView) findViewById(R.id.item_wisdom_view_image);
        itemView=(RelativeLayout) findViewById(R.id.item_wisdom_view);
        itemText=(TextView) findViewById(R.id.item_wisdom_view_text);
        // Both ids are looked up as drawable resources, so an id that is not a drawable makes
        // getDrawable throw.
        itemImage.setImageDrawable(mContext.getResources().getDrawable(imageDrawable));
        itemText.setText(itemName);
        itemView.setBackgroundDrawable(mContext.getResources().getDrawable(bgDrawable));
    }

}
