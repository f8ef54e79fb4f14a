/*
 * Holder view that inflates desc_image_icon into itself and finds its image view. Callers can then
 * load a picture by URL through the FinalBitmap that FinalBitMapHelper provides, or set a
 * background resource.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class GoodDescImage extends RelativeLayout {
    ImageView mImageView;
    Context mContext;
    public GoodDescImage(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.desc_image_icon, this);
        mContext=context;
        init();
    }

    public void init(){
        mImageView=(ImageView) findViewById(R.id.desc_cat_image);
    }

    public void setImage(String url){
        // The image view and URL are passed to the display call of the bitmap loader that the
        // helper holds for this context.
        FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(mImageView,
                url);
    }
    
    public void setBackground(int id){
        mImageView.setBackgroundResource(id);
    }
}
