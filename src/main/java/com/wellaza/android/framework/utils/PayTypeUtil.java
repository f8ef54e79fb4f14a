/*
 * Builds the payment options shown to the user as a new list of three PayTypeInfo entries, in
 * order, with ids "1", "2" and "3". Each entry carries a name, a message, a checked flag and an
 * icon decoded from a drawable resource. Only the first entry starts checked ("1").
 */
package com.wellaza.android.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.PayTypeInfo;

import java.util.ArrayList;

/**
 * 支付类型Util
 * 
 */
public class PayTypeUtil {
	
	/**
	 * (针对平台进行配置支持的支付方式信息)
	 * @param mContext 上下文
	 * @return payList 支持的支付方式集合
	 */
	public static ArrayList<PayTypeInfo> getPayTypeList(Context mContext){
		// A fresh list is built on each call, so callers may change it freely.
		ArrayList<PayTypeInfo> payList=new ArrayList<PayTypeInfo>();
		
		Resources res = mContext.getResources();
		
		//支付宝手机支付
		PayTypeInfo payTypeInfo1=new PayTypeInfo();
		payTypeInfo1.setPayId("1");
		payTypeInfo1.setPayName("使用支付宝付款");
		payTypeInfo1.setPayMessage("推荐支付宝用户使用");
		payTypeInfo1.setIsChecked("1");
		// decodeResource creates a new bitmap on every call and returns null if the resource
		// cannot be decoded.
		Bitmap bmp1 = BitmapFactory.decodeResource(res, R.drawable.alipay_icon);
		payTypeInfo1.setPayIcon(bmp1);
				
		//银行卡支付--壹付通
		PayTypeInfo payTypeInfo2=new PayTypeInfo();
		payTypeInfo2.setPayId("2");
		payTypeInfo2.setPayName("使用壹付通付款");
		payTypeInfo2.setPayMessage("支持银行卡支付");
		payTypeInfo2.setIsChecked("0");
		Bitmap bmp2 = BitmapFactory.decodeResource(res, R.drawable.yifutong_icon);
		payTypeInfo2.setPayIcon(bmp2);
		
		//壹卡付款
		PayTypeInfo payTypeInfo3=new PayTypeInfo();
		payTypeInfo3.setPayId("3");
		payTypeInfo3.setPayName("使用壹卡付款");
		payTypeInfo3.setPayMessage("推荐壹卡用户使用");
		payTypeInfo3.setIsChecked("0");
		Bitmap bmp3 = BitmapFactory.decodeResource(res, R.drawable.pay_yicard);
		payTypeInfo3.setPayIcon(bmp3);
		
		payList.add(payTypeInfo1);
		payList.add(payTypeInfo2);
		payList.add(payTypeInfo3);
		
		return payList;
	}

}
