package com.wellaza.android.bodl;

public final class R {
    public static final class drawable {
		public static final int home_page_market_image=0x7f0200a8;
		public static final int home_page_spot_image=0x7f0200a9;
		public static final int huandao=0x7f0200aa;
		public static final int huifeng=0x7f0200ab;
		public static final int hzx=0x7f0200ac;
		public static final int iamge_progress=0x7f0200ad;
		public static final int ic_launcher=0x7f0200ae;
		public static final int icon_address=0x7f0200af;
		public static final int img_cancel=0x7f0200b0;
		public static final int importedfood=0x7f0200b1;
		public static final int indicator_arrow=0x7f0200b2;
		public static final int indicator_bg_bottom=0x7f0200b3;
		public static final int indicator_bg_top=0x7f0200b4;
		public static final int laba=0x7f0200b5;
		public static final int left_go_icon=0x7f0200b6;
		public static final int legou=0x7f0200b7;
		public static final int lelife_title_image=0x7f0200b8;
		public static final int les_click=0x7f0200b9;
		public static final int les_unclick=0x7f0200ba;
		public static final int life_buy_image=0x7f0200bb;
		public static final int life_pay_image=0x7f0200bc;
		public static final int list_no_data=0x7f0200bd;
		public static final int list_search_image=0x7f0200be;
		public static final int live_image=0x7f0200bf;
		public static final int lnby_image=0x7f0200c0;
		public static final int login_default_avatar=0x7f0200c1;
		public static final int logo_douban=0x7f0200c2;
		public static final int logo_dropbox=0x7f0200c3;
		public static final int logo_email=0x7f0200c4;
		public static final int logo_evernote=0x7f0200c5;
		public static final int logo_facebook=0x7f0200c6;
		public static final int logo_flickr=0x7f0200c7;
		public static final int logo_foursquare=0x7f0200c8;
		public static final int logo_googleplus=0x7f0200c9;
		public static final int logo_image=0x7f0200ca;
		public static final int logo_instagram=0x7f0200cb;
		public static final int logo_kaixin=0x7f0200cc;
		public static final int logo_kakaostory=0x7f0200cd;
		public static final int logo_kakaotalk=0x7f0200ce;
		public static final int logo_line=0x7f0200cf;
		public static final int logo_linkedin=0x7f0200d0;
		public static final int logo_mingdao=0x7f0200d1;
		public static final int logo_neteasemicroblog=0x7f0200d2;
		public static final int logo_pinterest=0x7f0200d3;
		public static final int logo_qq=0x7f0200d4;
		public static final int logo_qzone=0x7f0200d5;
		public static final int logo_renren=0x7f0200d6;
		public static final int logo_shortmessage=0x7f0200d7;
		public static final int logo_sinaweibo=0x7f0200d8;
		public static final int logo_sohumicroblog=0x7f0200d9;
		public static final int logo_sohusuishenkan=0x7f0200da;
		public static final int logo_tencentweibo=0x7f0200db;
		public static final int logo_tumblr=0x7f0200dc;
		public static final int logo_twitter=0x7f0200dd;
		public static final int logo_vkontakte=0x7f0200de;
		public static final int logo_wechat=0x7f0200df;
		public static final int logo_wechatfavorite=0x7f0200e0;
		public static final int logo_wechatmoments=0x7f0200e1;
		public static final int logo_whatsapp=0x7f0200e2;
		public static final int logo_yixin=0x7f0200e3;
		public static final int logo_yixinmoments=0x7f0200e4;
		public static final int logo_youdao=0x7f0200e5;
		public static final int maidelong=0x7f0200e6;
		public static final int mail_bigpic=0x7f0200e7;
		public static final int mail_fullgifts=0x7f0200e8;
		public static final int mail_fullreduction=0x7f0200e9;
		public static final int mail_smallpic=0x7f0200ea;
		public static final int mail_text=0x7f0200eb;
		public static final int mail_time_bg=0x7f0200ec;
		public static final int mail_top=0x7f0200ed;
		public static final int mail_trade_icon=0x7f0200ee;
		public static final int mailmore=0x7f0200ef;
		public static final int main_redtrade=0x7f0200f0;
		public static final int main_trade=0x7f0200f1;
		public static final int main_trade_red=0x7f0200f2;
		public static final int main_yika=0x7f0200f3;
		public static final int mall_add_ok_image=0x7f0200f4;
		public static final int mall_cart_image=0x7f0200f5;
		public static final int mall_cat_round=0x7f0200f6;
		public static final int mall_clock=0x7f0200f7;
		public static final int mall_desc_ture_image=0x7f0200f8;
		public static final int mall_gogogo_image=0x7f0200f9;
		public static final int mall_list_item_del_image=0x7f0200fa;
		public static final int mall_pay_order_icon=0x7f0200fb;
		public static final int mall_seachbg=0x7f0200fc;
		public static final int mall_search_activity_editbackground=0x7f0200fd;
		public static final int mall_search_all_types_down=0x7f0200fe;
		public static final int mall_search_all_types_up=0x7f0200ff;
		public static final int mall_search_clean_btn=0x7f020100;
		public static final int mall_search_commercials_demo=0x7f020101;
		public static final int mall_search_search_btn=0x7f020102;
		
		public static final int mall_selectbg=0x7f020103;
		public static final int mall_store_all_types_show=0x7f020104;
		public static final int mall_store_expandable_child_allimage=0x7f020105;
		public static final int mall_store_expandable_child_rightimage=0x7f020106;
		public static final int mall_store_expandable_groupdown=0x7f020107;
		public static final int mall_store_leftcorner_favourable=0x7f020108;
		public static final int mall_store_phone=0x7f020109;
		public static final int mall_store_right_icon=0x7f02010A;
		public static final int mall_store_rightcorner_background=0x7f02010B;
		public static final int mall_store_rightcorner_left=0x7f02010C;
		public static final int mall_store_search_soldout=0x7f02010D;
		public static final int mall_store_subpriceimage=0x7f02010E;
		public static final int mall_title_bar_cart_image=0x7f02010F;
		public static final int man=0x7f020110;
		public static final int medical_image=0x7f020111;
		public static final int meijimu=0x7f020112;
		public static final int meijing=0x7f020113;
		public static final int message_blue_con_bg=0x7f020114;
		public static final int message_list_emty_imge=0x7f020115;
		public static final int message_list_setup=0x7f020116;
		public static final int message_round=0x7f020117;
		public static final int message_round_green =0x7f020118;
		public static final int message_round_red = 0x7f020119;
		public static final int mian_title_line = 0x7f02011a;
		public static final int money_image = 0x7f02011b;
		public static final int moon_card_image = 0x7f02011c;
		public static final int more_click = 0x7f02011d;
		public static final int more_page_activity_about=0x7f02011e;
		public static final int more_page_activity_help=0x7f02011f;
		public static final int more_page_activity_right = 0x7f020120;
		public static final int more_page_activity_ver = 0x7f020121;
		public static final int more_page_image = 0x7f020122;
		public static final int more_page_image_y = 0x7f020123;
		public static final int more_unclick = 0x7f020124;
		public static final int msg_icon = 0x7f020125;
		public static final int my_bill = 0x7f020126;
		public static final int my_card_menu = 0x7f020127;
		public static final int my_cardpage_message = 0x7f020128;
		public static final int my_center_go_image = 0x7f020129;
		public static final int my_center_go_image_new = 0x7f02012a;
		public static final int my_coll_del_image = 0x7f02012b;
		public static final int my_coll_image = 0x7f02012c;
		public static final int my_default_icon = 0x7f02012d;
		public static final int my_e_card_change_password=0x7f02012e;
		public static final int my_ecard_detailicon = 0x7f02012f;
		public static final int my_ecard_prompt = 0x7f020130;
		public static final int my_ecard_prompt_green = 0x7f020131;
		public static final int my_edit = 0x7f020132;
		public static final int my_friends_icon = 0x7f020133;
		public static final int my_from_image = 0x7f020134;
		public static final int my_group_icon = 0x7f020135;
		public static final int my_mypurse = 0x7f020136;
		
		public static final int my_radio=0x7f020137;
		public static final int my_radio_checked=0x7f020138;
		
		public static final int my_radio_uncheck = 0x7f020139;
		public static final int my_savestar = 0x7f02013a;
		
		public static final int my_sub_image=0x7f02013b;
		
		public static final int my_yicard_hint=0x7f02013c;
		public static final int my_yicard_unbind=0x7f02013d;
		public static final int mycard_listicon = 0x7f02013e;
		
		public static final int myecard_charge=0x7f02013f;
		public static final int myecard_charge_new = 0x7f020140;
		public static final int myecard_give=0x7f020141;
		
		public static final int myecard_give_new = 0x7f020142;
		public static final int myecard_prompt_btn = 0x7f020143;
		public static final int myecard_unbind_new=0x7f020144;
		public static final int near_spot_image=0x7f020145;
		public static final int nearby_icon=0x7f020146;
		public static final int nearby_icon_grey = 0x7f020147;
		public static final int nel_alpha_bg = 0x7f020148;
		public static final int nel_arrow_down = 0x7f020149;
		public static final int nel_big_change_icon=0x7f02014a;
		public static final int nel_big_small_change_icon=0x7f02014b;
		public static final int nel_big_small_shift=0x7f02014c;
		public static final int nel_btn_shape=0x7f02014d;
		public static final int nel_btnarry_red=0x7f02014e;
		public static final int nel_cart_del_icon=0x7f02014f;
		public static final int nel_cart_empty_icon=0x7f020150;
		public static final int nel_cartin_icon=0x7f020151;
		public static final int nel_checkbox_bg=0x7f020152;
		public static final int nel_edit_icon=0x7f020153;
		public static final int nel_frame_gray = 0x7f020154;
		public static final int nel_frame_gray_corners=0x7f020155;
		public static final int nel_frame_gray_px=0x7f020156;
		public static final int nel_goods_info_back=0x7f020157;
		public static final int nel_goods_info_share=0x7f020158;
		public static final int nel_goods_trader_icon=0x7f020159;
		public static final int nel_hotsale_top1_icon=0x7f02015a;
		public static final int nel_hotsale_top2_icon=0x7f02015b;
		public static final int nel_hotsale_top3_icon=0x7f02015c;
		public static final int nel_limittime_icon=0x7f02015d;
		public static final int nel_limittime_time_bg=0x7f02015e;
		public static final int nel_login_icon_account=0x7f02015f;
		public static final int nel_login_icon_pwd=0x7f020160;
		public static final int nel_main_cart_num=0x7f020161;
		public static final int nel_main_navbar_cart=0x7f020162;
		public static final int nel_main_navbar_cart_c=0x7f020163;
		public static final int nel_main_navbar_home=0x7f020164;
		public static final int nel_main_navbar_home_c=0x7f020165;
		public static final int nel_main_navbar_my=0x7f020166;
		public static final int nel_main_navbar_my_c=0x7f020167;
		public static final int nel_main_navbar_order=0x7f020168;
		public static final int nel_main_navbar_order_c=0x7f020169;
		public static final int nel_main_navbar_pack=0x7f02016a;
		public static final int nel_main_navbar_pack_c=0x7f02016b;
		public static final int nel_message_round_green = 0x7f02016c;
		public static final int nel_my_edit=0x7f02016d;
		public static final int nel_my_head_bg=0x7f02016e;
		public static final int nel_my_infobg=0x7f02016f;
		public static final int nel_my_title_setting=0x7f020170;
		public static final int nel_myorder_empty=0x7f020171;
		public static final int nel_nav_bianmin=0x7f020172;
		public static final int nel_nav_help=0x7f020173;
		public static final int nel_nav_hotsale=0x7f020174;
		public static final int nel_nav_recharge=0x7f020175;
		public static final int nel_nav_yika=0x7f020176;
		public static final int nel_pay_accountpay_icon=0x7f020177;
		public static final int nel_pay_alipay_icon=0x7f020178;
		public static final int nel_pay_ok_banner=0x7f020179;
		public static final int nel_pay_weixinpay_icon=0x7f02017a;
		public static final int nel_pay_yifutong_icon=0x7f02017b;
		public static final int nel_pay_yikapay_icon=0x7f02017c;
		public static final int nel_pay_zuhepay_icon=0x7f02017d;
		public static final int nel_person_button_icon_0=0x7f02017e;
		public static final int nel_person_button_icon_1=0x7f02017f;
		public static final int nel_person_button_icon_2=0x7f020180;
		public static final int nel_person_button_icon_3=0x7f020181;
		public static final int nel_personnew_button_icon_0=0x7f020182;
		public static final int nel_personnew_button_icon_1=0x7f020183;
		public static final int nel_plus_btn_bg=0x7f020184;
		public static final int nel_plus_btn_icon=0x7f020185;
		public static final int nel_prom_icon_bg=0x7f020186;
		public static final int nel_prom_icon_green_bg=0x7f020187;
		public static final int nel_right_arrow=0x7f020188;
		public static final int nel_right_arrow_gray=0x7f020189;
		public static final int nel_right_arrow_light_gray=0x7f02018a;
		public static final int nel_right_arrow_shadow=0x7f02018b;
		public static final int nel_selected_icon=0x7f02018c;
		public static final int nel_send_icon=0x7f02018d;
		public static final int nel_set_about=0x7f02018e;
		public static final int nel_set_button_icon_1=0x7f02018f;
		public static final int nel_set_button_icon_2=0x7f020190;
		public static final int nel_stroke=0x7f020191;
		public static final int nel_sub_btn_bg=0x7f020192;
		public static final int nel_sub_btn_icon=0x7f020193;
		public static final int nel_sub_btn_icon_c=0x7f020194;
		public static final int nel_subobject_cat_select=0x7f020195;
		public static final int nel_suborder_more_icon=0x7f020196;
		public static final int nel_suborder_sendtime_icon=0x7f020197;
		public static final int nel_time_icon=0x7f020198;
		public static final int nel_tip_green=0x7f020199;
		public static final int nel_title_left_arrow=0x7f02019a;
		public static final int nel_title_search=0x7f02019b;
		public static final int nel_title_share=0x7f02019c;
		public static final int nel_title_submit_icon=0x7f02019d;
		public static final int nel_wave_bg=0x7f02019e;
		public static final int nel_wave_icon=0x7f02019f;
		public static final int news=0x7f0201a0;
		public static final int no_coll_bg=0x7f0201a1;
		public static final int no_refund=0x7f0201a2;
		public static final int notify = 0x7f0201a3;
		public static final int order_refund_msg_image=0x7f0201a4;
		public static final int papermother = 0x7f0201a5;
		public static final int pay_ok_image = 0x7f0201a6;
		public static final int pay_ok_show_msg_image = 0x7f0201a7;
		
		public static final int pay_phone_image=0x7f0201a8;
		public static final int pay_radio_gray=0x7f0201a9;
		public static final int pay_radio_red=0x7f0201aa;
		public static final int pay_type_image = 0x7f0201ab;
		public static final int pay_view = 0x7f0201ac;
		public static final int pay_yicard = 0x7f0201ad;
		public static final int paycost = 0x7f0201ae;
		public static final int payment_choice_all_image=0x7f0201af;
		public static final int payment_choice_income_image=0x7f0201b0;
		public static final int payment_choice_pay_image=0x7f0201b1;
		public static final int payment_choice_yes_image=0x7f0201b2;
		public static final int phonetopup = 0x7f0201b3;
		public static final int pin = 0x7f0201b4;
		public static final int play_image=0x7f0201b5;
		public static final int product_share_image=0x7f0201b6;
		public static final int pufa = 0x7f0201b7;
		public static final int qj_image = 0x7f0201b8;
		public static final int qrcode = 0x7f0201b9;
		public static final int recharge_image=0x7f0201ba;
		public static final int red_point = 0x7f0201bb;
		public static final int red_shape = 0x7f0201bc;
		
		public static final int redbag = 0x7f0201bd;
		public static final int redbag_history_icon=0x7f0201be;
		public static final int redbag_list_background=0x7f0201bf;
		public static final int redbag_list_backgroundleft=0x7f0201c0;
		public static final int redbag_list_backgroundright=0x7f0201c1;
		public static final int redbag_list_history=0x7f0201c2;
		public static final int redbag_nodata_now=0x7f0201c3;
		public static final int redbag_overtime=0x7f0201c4;
		public static final int redbag_tag=0x7f0201c5;
		public static final int redbag_used=0x7f0201c6;
		public static final int redbagicon=0x7f0201c7;
		public static final int refund = 0x7f0201c8;
		public static final int reload_image = 0x7f0201c9;
		public static final int rever_image = 0x7f0201ca;
		public static final int right_go_icon = 0x7f0201cb;
		public static final int round_bg = 0x7f0201cc;
		public static final int sale_empty_image = 0x7f0201cd;
		public static final int sale_max_image = 0x7f0201ce;
		public static final int sale_new_image = 0x7f0201cf;
		public static final int scrollbar_handle_vertical=0x7f0201d0;
		
		public static final int search_close_image = 0x7f0201d1;
		public static final int search_image=0x7f0201d2;
		public static final int search_image_icon = 0x7f0201d3;
		public static final int selector_gridview_item = 0x7f0201d4;
		public static final int shape_bottom_corner_no_top_line=0x7f0201d5;
		public static final int shape_collect_background = 0x7f0201d6;
		
		public static final int shape_corner_black_bg = 0x7f0201d7;
		public static final int shape_corner_blue_back=0x7f0201d8;
		public static final int shape_corner_blueyeah_back=0x7f0201d9;
		    
		    public static final int shape_corner_brown_back=0x7f0201da;
		    
		    public static final int shape_corner_cancel_gery=0x7f0201db;
		    
		    public static final int shape_corner_down_red=0x7f0201dc;
		    
		    public static final int shape_corner_eblue_bg=0x7f0201dd;
		    
		    public static final int shape_corner_green_bg=0x7f0201de;
		    
		    public static final int shape_corner_grey_back=0x7f0201df;
		    
		    public static final int shape_corner_greyd2d2d2_back=0x7f0201e0;
		    
		    public static final int shape_corner_moreblue_bg=0x7f0201e1;
		    
		    public static final int shape_corner_muchblue_bg=0x7f0201e2;
		    
		    
		    public static final int shape_corner_red_back=0x7f0201e3;
		
		public static final int shape_corner_red_back_for_resend=0x7f0201e4;
		public static final int shape_corner_smallred_bg=0x7f0201e5;
		public static final int shape_corner_someblue_bg=0x7f0201e6;
		public static final int shape_corner_someviolet_bg=0x7f0201e7;
		public static final int shape_corner_violet_bg=0x7f0201e8;
		public static final int shape_corner_white_back=0x7f0201e9;
		public static final int shape_corner_yellow_bg=0x7f0201ea;
		public static final int shape_edit_grey=0x7f0201eb;
		public static final int shape_grey_bg=0x7f0201ec;
		public static final int shape_no_bottom_line=0x7f0201ed;
		public static final int shape_no_top_line=0x7f0201ee;
		public static final int shape_only_top_grey_line_grey_back=0x7f0201ef;
		public static final int shape_only_top_grey_line_white_back=0x7f0201f0;
		public static final int shape_top_corner=0x7f0201f1;
		public static final int shape_top_corner_no_bottom_line=0x7f0201f2;
		    
		    public static final int share_vp_back=0x7f0201f3;
		    
		    public static final int shopping=0x7f0201f4;
		    
		    public static final int shopping_image=0x7f0201f5;
		    
		    public static final int sk_line=0x7f0201f6;
		    
		    public static final int skin_color_button=0x7f0201f7;
		    
		    public static final int skin_common_btn_green_disable=0x7f0201f8;
		    
		    public static final int skin_common_btn_green_normal=0x7f0201f9;
		    
		    public static final int skin_common_btn_green_pressed=0x7f0201fa;
		    
		    public static final int skin_common_btn_red_disabled=0x7f0201fb;
		    public static final int skin_common_btn_red_pressed=0x7f0201fc;
		    public static final int skin_common_btn_red_unpressed=0x7f0201fd;
		    public static final int snacks=0x7f0201fe;
		    public static final int sopt_line_image=0x7f0201ff;
		    public static final int special_message_add_go_image=0x7f020200;
		    public static final int special_message_add_image=0x7f020201;
		    public static final int special_message_phone_image=0x7f020202;
		    public static final int special_message_shop_image=0x7f020203;
		    public static final int special_msg_phone=0x7f020204;
		    public static final int spot_con_bg=0x7f020205;
		    public static final int spot_max_image=0x7f020206;
		    public static final int ssdk_auth_title_back=0x7f020207;
		    
		    
		    public static final int ssdk_back_arr=0x7f020208;
		    public static final int ssdk_logo=0x7f020209;
		    public static final int ssdk_oks_ptr_ptr=0x7f02020a;
		    public static final int ssdk_oks_shake_to_share_back=0x7f02020b;
		    public static final int ssdk_oks_yaoyiyao=0x7f02020c;
		    public static final int ssdk_title_div=0x7f02020d;
		    public static final int start_image=0x7f02020e;
		    public static final int storecleaning=0x7f02020f;
		    public static final int sub_icon=0x7f020210;
		    public static final int suiji=0x7f020211;
		    
		    public static final int title_back=0x7f020212;
		    public static final int title_shadow=0x7f020213;
		    public static final int titlebar_white_back=0x7f020214;
		    public static final int tl_image=0x7f020215;
		    public static final int touch_password_bg=0x7f020216;
		    public static final int touch_pwd_image=0x7f020217;
		    	    
		    	    public static final int touch_pwd_off=0x7f020218;
		    	    
		    	    public static final int touch_pwd_on=0x7f020219;
		    	    
		    	    public static final int trade_card=0x7f02021a;
		    	    
		    	    
		    	    public static final int trade_charge=0x7f02021b;
		    	    
		    	    public static final int trade_cut=0x7f02021c;
		    	    
		    	    public static final int trade_dazhong=0x7f02021d;
		    	    
		    	    public static final int trade_down=0x7f02021e;
		    	    
		    	    public static final int trade_graystar=0x7f02021f;
		    	    public static final int trade_greenphone=0x7f020220;
		    	    public static final int trade_halfstar=0x7f020221;
		    	    public static final int trade_location=0x7f020222;
		    	    public static final int trade_phone=0x7f020223;
		    	    public static final int trade_redstar=0x7f020224;
		    	    public static final int trade_smallocation=0x7f020225;
		    	    public static final int trade_time=0x7f020226;
		    	    public static final int tradedetail_line=0x7f020227;
		    	    public static final int trader_ok_select=0x7f020228;
		    	    public static final int traffic_image=0x7f020229;
		    	    public static final int update_view_image=0x7f02022a;
		    	    public static final int user_balance_image=0x7f02022b;
		    	    public static final int user_bg=0x7f02022c;
		    	    public static final int user_cards_mage=0x7f02022d;
		    	    public static final int user_go_image=0x7f02022e;
		    	    public static final int user_help_view_img=0x7f02022f;
		    	    public static final int user_opinion_view_img=0x7f020230;
		    	    public static final int user_safe_view_img=0x7f020231;
		          
		          public static final int version_bg=0x7f020232;
		          public static final int version_btn_gray=0x7f020233;
		          public static final int version_btn_red=0x7f020234;
		          public static final int version_icon=0x7f020235;
		          public static final int version_line=0x7f020236;
		          
		          public static final int voucher_packege_bottom_bottom=0x7f020237;
		          public static final int voucher_packege_bottom_top=0x7f020238;
		          public static final int voucher_packege_list_item=0x7f020239;
		          public static final int voucher_packege_list_item_num=0x7f02023a;
		          public static final int wallet_alipay=0x7f02023b;
		          public static final int wallet_bill_icon=0x7f02023c;
		          public static final int wallet_blue_one_pay=0x7f02023d;
		          public static final int wallet_dollar_for_item=0x7f02023e;
		          public static final int wallet_dollar_icon=0x7f02023f;
		          public static final int wallet_double_line=0x7f020240;
		          public static final int wallet_rechargeable_card_background=0x7f020241;
		          public static final int wallet_red_one_pay=0x7f020242;
		          public static final int wallet_right_btn=0x7f020243;
		          public static final int wallet_wechat=0x7f020244;
		          
		          public static final int wandayingcheng=0x7f020245;
		          
		          
		          public static final int wavy_line=0x7f020246;
		          
		          public static final int wavy_line_bottom=0x7f020247;
		          public static final int wavy_line_top=0x7f020248;
		          
		          public static final int welcome_bg=0x7f020249;
		          public static final int wheel_bg=0x7f02024a;
		          public static final int wheel_val=0x7f02024b;
		          public static final int white_point=0x7f02024c;
		          public static final int wisdom_image=0x7f02024d;
		          
		          public static final int woman=0x7f02024e;
		          public static final int wt_image=0x7f02024f;
		          
		          public static final int xd_image=0x7f020250;
		          public static final int xiangkui=0x7f020251;
		          
		          public static final int xiangyingguoshu=0x7f020252;
		          
		          public static final int xiangyingnongye=0x7f020253;
		          
		          public static final int xinghaishan=0x7f020254;
		          public static final int xingyingyangji=0x7f020255;
		          
		          public static final int yes_do_image=0x7f020256;
		          public static final int yi_card_image=0x7f020257;
		          public static final int yicard__list_bind=0x7f020258;
		          public static final int yifutong_icon=0x7f020259;
		          public static final int yika_money_bg=0x7f02025a;
		          public static final int yika_popup_bg=0x7f02025b;
		          public static final int yika_popup_pwd_icon=0x7f02025c;
		          public static final int yika_popup_trader_icon=0x7f02025d;
		          public static final int yikatopup=0x7f02025e;
		          public static final int yq_image=0x7f02025f;
		          public static final int zgyz_image=0x7f020260;
		          public static final int zhongrenfubai=0x7f020261;
		            public static final int zsjt_image=0x7f020262;
		            public static final int trans=0x7f020263;
    }


    public static final class id {
    	public static final int Login_reg_ques=0x7f0603ac;
    	
    	public static final int a_card_text=0x7f060772;
    }
}
