/*
 * Icon view that inflates my_cat_image into itself. init finds its image view, which setImage
 * fills from a URL through the FinalBitMapHelper loader and setBackground gives a background
 * resource.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class MyCatIcon extends RelativeLayout {
    ImageView mImageView;
    Context mContext;

    public MyCatIcon(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // init must run after inflation, since the image view exists only once the layout is
        // attached.
        mInflater.inflate(R.layout.my_cat_image, this);
        mContext=context;
        init();
    }

    public void init(){
        mImageView=(ImageView) findViewById(R.id.my_cat_image);
    }

    public void setImage(String url){
        FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(mImageView,
                url);
    }
    
    public void setBackground(int id){
        mImageView.setBackgroundResource(id);
    }
}
