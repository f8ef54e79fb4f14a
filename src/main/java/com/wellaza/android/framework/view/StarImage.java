/*
 * Star view that inflates star_image into itself, finds the star image view in init, and sets its
 * drawable through setImage.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;

public class StarImage extends RelativeLayout {
    private ImageView mImageView;
    private Context mContext;

    public StarImage(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.star_image, this);
        mContext = context;
        init();
    }

    public void init() {
        mImageView = (ImageView) findViewById(R.id.my_star_image);
    }

    /**
     * Replaces the shown drawable; passing null clears it.
     */
    public void setImage(Drawable id) {
        mImageView.setImageDrawable(id);
    }
}
