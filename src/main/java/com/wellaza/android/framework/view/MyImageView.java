/*
 * Linear container that inflates a layout chosen by the caller and drives its image view. The
 * background starts as white_point, setBackground replaces it, and setImage sets the drawable
 * drawn on top.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellaza.android.bodl.R;

public class MyImageView extends LinearLayout {
    ImageView mImageView;
    Context mContext;
    public MyImageView(Context context,int layoutRes) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The given layout must contain a view with id my_image, or init fails with a
        // NullPointerException.
        mInflater.inflate(layoutRes, this);
        mContext=context;
        init();
    }

    public void init(){
        mImageView=(ImageView) findViewById(R.id.my_image);
        mImageView.setBackgroundResource(R.drawable.white_point);
    }

    public void setImage(Drawable drawable){
        mImageView.setImageDrawable(drawable);
    }

    public void setBackground(int id){
        mImageView.setBackgroundResource(id);
    }
}
