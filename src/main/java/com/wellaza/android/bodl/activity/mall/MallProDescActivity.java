package com.wellaza.android.bodl.activity.mall;

/**
 * 商品详情
 */
public class MallProDescActivity {
}
