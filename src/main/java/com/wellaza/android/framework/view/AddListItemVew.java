/*
 * Address list row that inflates its layout into itself and shows province, city, district and
 * street on one line, with name and phone on their own lines. Callers toggle the choice image's
 * visibility. The showYes flag is stored separately and the shown code never links it to the
 * image.
 */
package com.wellaza.android.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;

public class AddListItemVew extends RelativeLayout {

    Context mContext;
    String mProvince;
    String mCity;
    String mDistrict;
    String mStreet;
    String mUsername;
    String mPhoneNum;
    TextView provinceText;
    TextView userNameText;
    TextView phoneNumText;
    ImageView choiceImage;
    boolean showYes=false;
    TextView cityText;
    TextView districtText;
    TextView streetText;
    public AddListItemVew(Context context,String province,String city,String district,
             String street,String userName,String phoneNum) {
        super(context);
        mContext=context;

        // These values must be stored before initView runs, because it reads them to fill the
        // texts.
        mProvince=province;
        mCity=city;
        mDistrict=district;
        mStreet=street;
        mUsername=userName;
        mPhoneNum=phoneNum;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the layout's children to this view, which is what lets
        // initView find them by id.
        mInflater.inflate(R.layout.mall_change_add_list_item, this);
        initView();
    }

    public void initView(){
        provinceText=(TextView)findViewById(R.id.item_province_text);
        // Parts are joined as "A-B-C D"; a null part shows as "null".
        provinceText.setText(mProvince+"-"+mCity+"-"+mDistrict+" "+mStreet);
        userNameText=(TextView)findViewById(R.id.item_name_text);
        userNameText.setText(mUsername);
        phoneNumText=(TextView)findViewById(R.id.item_phone_text);
        phoneNumText.setText(mPhoneNum);
        choiceImage=(ImageView)findViewById(R.id.item_choice_image);
    }

    /**
     * Shows the choice image; initChoiceImage hides it again while keeping its space in the
     * layout.
     */
    public void choiceImageVhange(){
        choiceImage.setVisibility(View.VISIBLE);
    }

    public void initChoiceImage(){
        choiceImage.setVisibility(View.INVISIBLE);
    }

    public boolean isShowYes() {
        return showYes;
    }

    public void setShowYes(boolean showYes) {
        this.showYes = showYes;
    }
}
