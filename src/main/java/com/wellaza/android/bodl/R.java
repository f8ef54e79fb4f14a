package com.wellaza.android.bodl;

public final class R {
	public static final class anim {
		public static final int cycle=0x7f040000;

		public static final int interpolator_cycle=0x7f040001;

		public static final int push_dwon_in=0x7f040002;

		public static final int push_up_out=0x7f040003;

		public static final int scale=0x7f040004;

		public static final int shake=0x7f040005;

		public static final int shake_fun=0x7f040006;

		public static final int shake_x=0x7f040007;

		public static final int shake_y=0x7f040008;

		public static final int slide_in_from_bottom=0x7f040009;

		public static final int slide_in_from_top=0x7f04000a;

		public static final int slide_out_to_bottom=0x7f04000b;

		public static final int slide_out_to_top=0x7f04000c;
	}
	public static final class attr {
		public static final int arrowGreenUp=0x7f01001a;

		public static final int arrowRedUp=0x7f01001b;

		public static final int aspect=0x7f010013;

		public static final int btnNormal=0x7f010015;

		public static final int btnTouched=0x7f010016;

		public static final int circleGreen=0x7f010018;

		public static final int circleNormal=0x7f010017;

		public static final int circleRed=0x7f010019;

		public static final int line=0x7f010014;

		public static final int ptrAdapterViewBackground=0x7f010010;

		public static final int ptrAnimationStyle=0x7f01000c;

		public static final int ptrDrawable=0x7f010006;

		public static final int ptrDrawableBottom=0x7f010012;

		public static final int ptrDrawableEnd=0x7f010008;

		public static final int ptrDrawableStart=0x7f010007;

		public static final int ptrDrawableTop=0x7f010011;

		public static final int ptrHeaderBackground=0x7f010001;

		public static final int ptrHeaderSubTextColor=0x7f010003;

		public static final int ptrHeaderTextAppearance=0x7f01000a;

		public static final int ptrHeaderTextColor=0x7f010002;

		public static final int ptrListViewExtrasEnabled=0x7f01000e;

		public static final int ptrMode=0x7f010004;

		public static final int ptrOverScroll=0x7f010009;

		public static final int ptrRefreshableViewBackground=0x7f010000;

		public static final int ptrRotateDrawableWhilePulling=0x7f01000f;

		public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;

		public static final int ptrShowIndicator=0x7f010005;

		public static final int ptrSubHeaderTextAppearance=0x7f01000b;
	}
	public static final class color {
		public static final int aliceblue=0x7f09002c;

		public static final int antiquewhite=0x7f090022;

		public static final int aqua=0x7f090081;

		public static final int aquamarine=0x7f090062;

		public static final int azure=0x7f09002a;

		public static final int beige=0x7f090027;

		public static final int bisque=0x7f09000d;

		public static final int black=0x7f090090;

		public static final int black_2a2a2a=0x7f0900a1;

		public static final int black_2e2e2e=0x7f0900f0;

		public static final int black_313131=0x7f090092;

		public static final int black_333333=0x7f0900a0;

		public static final int black_3a3a3a=0x7f0900ec;

		public static final int black_424141=0x7f0900f2;

		public static final int black_545454=0x7f0900a2;

		public static final int blanchedalmond=0x7f09000b;

		public static final int blue=0x7f09008c;

		public static final int blue_2fb1e2=0x7f0900a8;

		public static final int blue_2fbae8=0x7f0900cd;

		public static final int blue_40E0D7=0x7f0900eb;

		public static final int blue_42a4df=0x7f090094;

		public static final int blue_518de7=0x7f0900a7;

		public static final int blue_58ACE8=0x7f0900d7;

		public static final int blue_5B7ED7=0x7f0900d5;

		public static final int blue_6CA7D6=0x7f0900d0;

		public static final int blue_6FC8D4=0x7f0900cf;

		public static final int blueviolet=0x7f09005a;

		public static final int brown=0x7f09004f;

		public static final int brown_F38E69=0x7f0900d1;

		public static final int burlywood=0x7f090034;

		public static final int cadetblue=0x7f090070;

		public static final int chartreuse=0x7f090063;

		public static final int chocolate=0x7f09003f;

		public static final int color_hei_8=0x7f0900ac;

		public static final int contents_text=0x7f0900b3;

		public static final int coral=0x7f090017;

		public static final int cornflowerblue=0x7f09006f;

		public static final int cornsilk=0x7f090007;

		public static final int crimson=0x7f090037;

		public static final int cyan=0x7f090082;

		public static final int darkblue=0x7f09008e;

		public static final int darkcyan=0x7f090088;

		public static final int darkgoldenrod=0x7f090047;

		public static final int darkgray=0x7f09004e;

		public static final int darkgreen=0x7f09008b;

		public static final int darkkhaki=0x7f090044;

		public static final int darkmagenta=0x7f090058;

		public static final int darkolivegreen=0x7f090071;

		public static final int darkorange=0x7f090016;

		public static final int darkorchid=0x7f090051;

		public static final int darkred=0x7f090059;

		public static final int darksalmon=0x7f090031;

		public static final int darkseagreen=0x7f090056;

		public static final int darkslateblue=0x7f090074;

		public static final int darkslategray=0x7f09007a;

		public static final int darkslategrey=0x7f09007b;

		public static final int darkturquoise=0x7f090086;

		public static final int darkviolet=0x7f090053;

		public static final int deeppink=0x7f09001b;

		public static final int deepskyblue=0x7f090087;

		public static final int dimgray=0x7f09006c;

		public static final int dimgrey=0x7f09006d;

		public static final int dodgerblue=0x7f09007f;

		public static final int encode_view=0x7f0900b4;

		public static final int firebrick=0x7f090048;

		public static final int floralwhite=0x7f090005;

		public static final int forestgreen=0x7f09007d;

		public static final int fuchsia=0x7f09001c;

		public static final int gainsboro=0x7f090036;

		public static final int gesture_background=0x7f0900ab;

		public static final int ghostwhite=0x7f090024;

		public static final int gold=0x7f090011;

		public static final int goldenrod=0x7f090039;

		public static final int gray=0x7f09005d;

		public static final int green=0x7f09008a;

		public static final int green_1fac30=0x7f0900a9;

		public static final int green_22ad38=0x7f0900cc;

		public static final int green_41a107=0x7f0900f6;

		public static final int green_66cb05=0x7f090095;

		public static final int green_71b91b=0x7f0900f1;

		public static final int green_B6D452=0x7f0900d4;

		public static final int greenyellow=0x7f09004c;

		public static final int grey=0x7f09005e;

		public static final int grey_505050=0x7f09009f;

		public static final int grey_666666=0x7f09009a;

		public static final int grey_737373=0x7f0900f5;

		public static final int grey_999999=0x7f090099;

		public static final int grey_9c9c9c=0x7f090096;

		public static final int grey_bfbbbb=0x7f0900b1;

		public static final int grey_d2d2d2=0x7f090098;

		public static final int grey_d6d6d6=0x7f09009d;

		public static final int grey_d9d9d9=0x7f0900f4;

		public static final int grey_dcdcdc=0x7f09009e;

		public static final int grey_dddddd=0x7f0900b2;

		public static final int grey_f0f0f0=0x7f090097;

		public static final int grey_f1f5f4=0x7f09009c;

		public static final int grey_f2f2f2=0x7f0900b0;

		public static final int grey_f8f8f8=0x7f09009b;

		public static final int help_button_view=0x7f0900b5;

		public static final int help_view=0x7f0900b6;

		public static final int honeydew=0x7f09002b;

		public static final int hotpink=0x7f090018;

		public static final int indianred=0x7f090041;

		public static final int indigo=0x7f090072;

		public static final int ivory=0x7f090001;

		public static final int khaki=0x7f09002d;

		public static final int lavender=0x7f090032;

		public static final int lavenderblush=0x7f090009;

		public static final int lawngreen=0x7f090064;

		public static final int lemonchiffon=0x7f090006;

		public static final int lightblue=0x7f09004d;

		public static final int lightcoral=0x7f09002e;

		public static final int lightcyan=0x7f090033;

		public static final int lightgoldenrodyellow=0x7f090020;

		public static final int lightgray=0x7f09003c;

		public static final int lightgreen=0x7f090055;

		public static final int lightgrey=0x7f09003d;

		public static final int lightpink=0x7f090013;

		public static final int lightsalmon=0x7f090015;

		public static final int lightseagreen=0x7f09007e;

		public static final int lightskyblue=0x7f09005b;

		public static final int lightslategray=0x7f090066;

		public static final int lightslategrey=0x7f090067;

		public static final int lightsteelblue=0x7f09004a;

		public static final int lightyellow=0x7f090002;

		public static final int lime=0x7f090084;

		public static final int limegreen=0x7f090079;

		public static final int linen=0x7f090021;

		public static final int magenta=0x7f09001d;

		public static final int maroon=0x7f090061;

		public static final int mediumaquamarine=0x7f09006e;

		public static final int mediumblue=0x7f09008d;

		public static final int mediumorchid=0x7f090046;

		public static final int mediumpurple=0x7f090054;

		public static final int mediumseagreen=0x7f090078;

		public static final int mediumslateblue=0x7f090065;

		public static final int mediumspringgreen=0x7f090085;

		public static final int mediumturquoise=0x7f090073;

		public static final int mediumvioletred=0x7f090042;

		public static final int midnightblue=0x7f090080;

		public static final int mintcream=0x7f090025;

		public static final int mistyrose=0x7f09000c;

		public static final int moccasin=0x7f09000e;

		public static final int msgUnread=0x7f0900af;

		public static final int navajowhite=0x7f09000f;

		public static final int navy=0x7f09008f;

		public static final int nel_alpha_white_55ffffff=0x7f0900e9;

		public static final int nel_black_191919=0x7f0900df;

		public static final int nel_black_292929=0x7f0900db;

		public static final int nel_black_474646=0x7f0900d9;

		public static final int nel_gray_636060=0x7f0900e4;

		public static final int nel_gray_7e7d7c=0x7f0900e2;

		public static final int nel_gray_828282=0x7f0900e7;

		public static final int nel_gray_acacac=0x7f0900e8;

		public static final int nel_gray_b2b2b2=0x7f0900e3;

		public static final int nel_gray_d0d0d0=0x7f0900e1;

		public static final int nel_gray_d9d9d9=0x7f0900da;

		public static final int nel_gray_f4f4f4=0x7f0900e5;

		public static final int nel_green_42ae04=0x7f0900e6;

		public static final int nel_green_71b81a=0x7f0900de;

		public static final int nel_green_a0d067=0x7f0900e0;

		public static final int nel_grey_717171=0x7f0900dd;

		public static final int nel_grey_bcbcbc=0x7f0900dc;

		public static final int nel_orange_fa6334=0x7f0900ea;

		public static final int nel_red_e35a52=0x7f0900d8;

		public static final int oldlace=0x7f09001f;

		public static final int olive=0x7f09005f;

		public static final int olivedrab=0x7f09006a;

		public static final int orange=0x7f090014;

		public static final int orangered=0x7f09001a;

		public static final int orchid=0x7f09003a;

		public static final int palegoldenrod=0x7f09002f;

		public static final int palegreen=0x7f090052;

		public static final int paleturquoise=0x7f09004b;

		public static final int palevioletred=0x7f090038;

		public static final int papayawhip=0x7f09000a;

		public static final int peachpuff=0x7f090010;

		public static final int peru=0x7f090040;

		public static final int pink=0x7f090012;

		public static final int plum=0x7f090035;

		public static final int possible_result_points=0x7f0900b7;

		public static final int powderblue=0x7f090049;

		public static final int purple=0x7f090060;

		public static final int red=0x7f09001e;

		public static final int red_F25D6F=0x7f0900d6;

		public static final int red_d35d2e=0x7f0900ed;

		public static final int red_e35a52=0x7f0900ef;

		public static final int red_e50112=0x7f0900a6;

		public static final int red_e60012=0x7f0900a5;

		public static final int red_e89f7f=0x7f0900f3;

		public static final int red_ee9994=0x7f0900f7;

		public static final int red_fa0000=0x7f090093;

		public static final int redbag_background=0x7f0900ae;

		public static final int result_image_border=0x7f0900b8;

		public static final int result_minor_text=0x7f0900b9;

		public static final int result_points=0x7f0900ba;

		public static final int result_text=0x7f0900bb;

		public static final int result_view=0x7f0900bc;

		public static final int rosybrown=0x7f090045;

		public static final int royalblue=0x7f090076;

		public static final int saddlebrown=0x7f090057;

		public static final int salmon=0x7f090023;

		public static final int sandybrown=0x7f090029;

		public static final int sbc_header_text=0x7f0900bd;

		public static final int sbc_header_view=0x7f0900be;

		public static final int sbc_list_item=0x7f0900bf;

		public static final int sbc_layout_view=0x7f0900c0;

		public static final int sbc_page_number_text=0x7f0900c1;

		public static final int sbc_snippet_text=0x7f0900c2;

		public static final int seagreen=0x7f09007c;

		public static final int seashell=0x7f090008;

		public static final int share_text=0x7f0900c3;

		public static final int share_view=0x7f0900c4;

		public static final int sienna=0x7f090050;

		public static final int silver=0x7f090043;

		public static final int skyblue=0x7f09005c;

		public static final int slateblue=0x7f09006b;

		public static final int slategray=0x7f090068;

		public static final int slategrey=0x7f090069;

		public static final int snow=0x7f090004;

		public static final int springgreen=0x7f090083;

		public static final int status_text=0x7f0900c6;

		public static final int status_view=0x7f0900c5;

		public static final int steelblue=0x7f090075;

		public static final int tan=0x7f09003e;

		public static final int teal=0x7f090089;

		public static final int thistle=0x7f09003b;

		public static final int tomato=0x7f090019;

		public static final int touch_color=0x7f0900ad;

		public static final int transparent=0x7f090091;

		public static final int turquoise=0x7f090077;

		public static final int viewfinder_frame=0x7f0900c7;

		public static final int viewfinder_laser=0x7f0900c8;

		public static final int viewfinder_laser_trs=0x7f0900c9;

		public static final int viewfinder_mask=0x7f0900ca;

		public static final int violet=0x7f090030;

		public static final int violet_ABB0F4=0x7f0900d2;

		public static final int violet_B07DDF=0x7f0900ce;

		public static final int wheat=0x7f090028;

		public static final int white=0x7f090000;

		public static final int white_e70012=0x7f0900a3;

		public static final int white_f8f8f8=0x7f0900a4;

		public static final int whitesmoke=0x7f090026;

		public static final int yellow=0x7f090003;

		public static final int yellow_FBC352=0x7f0900d3;

		public static final int yellow_f8a022=0x7f0900cb;

		public static final int yellow_f8ce0c=0x7f0900aa;

		public static final int yellow_ffbf25=0x7f0900ee;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070005;

		public static final int activity_vertical_margin=0x7f070006;

		public static final int dp_10=0x7f07000e;

		public static final int dp_100=0x7f070007;

		public static final int dp_12=0x7f07000f;

		public static final int dp_120=0x7f070008;

		public static final int dp_14=0x7f070010;

		public static final int dp_140=0x7f070009;

		public static final int dp_15=0x7f070011;

		public static final int dp_16=0x7f070012;

		public static final int dp_160=0x7f07000a;

		public static final int dp_18=0x7f070013;

		public static final int dp_180=0x7f07000b;

		public static final int dp_20=0x7f070014;

		public static final int dp_200=0x7f07000c;

		public static final int dp_30=0x7f070015;

		public static final int dp_400=0x7f07000d;

		public static final int dp_45=0x7f070016;

		public static final int dp_61=0x7f070017;

		public static final int dp_70=0x7f070018;

		public static final int header_footer_left_right_padding=0x7f070003;

		public static final int header_footer_top_bottom_padding=0x7f070004;

		public static final int indicator_corner_radius=0x7f070001;

		public static final int indicator_internal_padding=0x7f070002;

		public static final int indicator_right_padding=0x7f070000;
	}
	public static final class drawable {
		public static final int about_line=0x7f020000;

		public static final int about_pic_0=0x7f020001;

		public static final int about_pic_1=0x7f020002;

		public static final int about_pic_2=0x7f020003;

		public static final int about_pic_3=0x7f020004;

		public static final int about_twodimension=0x7f020005;

		public static final int ad_close_image=0x7f020006;

		public static final int add_icon=0x7f020007;

		public static final int alipay_icon=0x7f020008;

		public static final int all=0x7f020009;

		public static final int app_center_image=0x7f02000a;

		public static final int application_bg_welcome=0x7f02000b;

		public static final int assets_button_image=0x7f02000c;

		public static final int assets_button_image_y=0x7f02000d;

		public static final int auth_follow_cb_chd=0x7f02000e;

		public static final int auth_follow_cb_unc=0x7f02000f;

		public static final int auth_image=0x7f020010;

		public static final int auth_title_back=0x7f020011;

		public static final int back_image=0x7f020012;

		public static final int back_image_white=0x7f020013;

		public static final int bangzi_image=0x7f020014;

		public static final int bank_image=0x7f020015;

		public static final int banktradeflag=0x7f020016;

		public static final int beautycare=0x7f020017;

		public static final int berth_image=0x7f020018;

		public static final int bill_list_much_btn=0x7f020019;

		public static final int bill_much_list_btn_pressed=0x7f02001a;

		public static final int blank=0x7f02001b;

		public static final int blue_message_con_bg=0x7f02001c;

		public static final int btn_back_nor=0x7f02001d;

		public static final int btn_cancel_back=0x7f02001e;

		public static final int btn_pressed_for_bill_gridviewitem=0x7f02001f;

		public static final int butler_image=0x7f020020;

		public static final int can_group_icon=0x7f020021;

		public static final int card_avatar=0x7f020022;

		public static final int cart_check_box_style=0x7f020023;

		public static final int cart_no_data=0x7f020024;

		public static final int cat_list_dialog_all=0x7f020025;

		public static final int cat_list_dialog_education=0x7f020026;

		public static final int cat_list_dialog_food=0x7f020027;

		public static final int cat_list_dialog_fresh=0x7f020028;

		public static final int cat_list_dialog_fun=0x7f020029;

		public static final int cat_list_dialog_gift=0x7f02002a;

		public static final int cat_list_dialog_girl=0x7f02002b;

		public static final int cat_list_dialog_home=0x7f02002c;

		public static final int cat_list_dialog_hotel=0x7f02002d;

		public static final int cat_list_dialog_live=0x7f02002e;

		public static final int cat_list_dialog_marry=0x7f02002f;

		public static final int cat_list_dialog_movie=0x7f020030;

		public static final int cat_list_dialog_others=0x7f020031;

		public static final int cat_list_dialog_shopping=0x7f020032;

		public static final int cat_list_dialog_travel=0x7f020033;

		public static final int cat_list_dialog_trip=0x7f020034;

		public static final int center_page_image=0x7f020035;

		public static final int center_page_image_y=0x7f020036;

		public static final int change_arrows=0x7f020037;

		public static final int change_city=0x7f020038;

		public static final int check_box_style=0x7f020039;

		public static final int checkbox_checked=0x7f02003a;

		public static final int checkbox_checked_new=0x7f02003b;

		public static final int checkbox_uncheck=0x7f02003c;

		public static final int checkbox_uncheck_new=0x7f02003d;

		public static final int classify_icon=0x7f02003e;

		public static final int code_grey_shape_bg=0x7f02003f;

		public static final int code_pay=0x7f020040;

		public static final int code_pay_image=0x7f020041;

		public static final int coll_progress_bar=0x7f020042;

		public static final int collection_buffer=0x7f020043;

		public static final int collection_image=0x7f020044;

		public static final int collection_image_default=0x7f020045;

		public static final int collectioned_image=0x7f020046;

		public static final int collent_msg_image=0x7f020047;

		public static final int comm_hot_icon=0x7f020048;

		public static final int comm_search_image=0x7f020049;

		public static final int comm_search_image_icon=0x7f02004a;

		public static final int common_btn_green=0x7f02004b;

		public static final int common_btn_red=0x7f02004c;

		public static final int community_search=0x7f02004d;

		public static final int community_title_icon=0x7f02004e;

		public static final int corners_bg=0x7f02004f;

		public static final int cts_image=0x7f020050;

		public static final int cut_fun_image=0x7f020051;

		public static final int cyj_image=0x7f020052;

		public static final int data=0x7f020053;

		public static final int default_ad=0x7f020054;

		public static final int default_ad_1=0x7f020055;

		public static final int default_ptr_flip=0x7f020056;

		public static final int default_ptr_rotate=0x7f020057;

		public static final int default_user_image=0x7f020058;

		public static final int default_user_image_h=0x7f020059;

		public static final int defult_psn_icon=0x7f02005a;

		public static final int defult_psn_icon_roll=0x7f02005b;

		public static final int dialog_style_xml_color=0x7f02005c;

		public static final int diving_image=0x7f02005d;

		public static final int dlhs_image=0x7f02005e;

		public static final int dlmz_image=0x7f02005f;

		public static final int dltv_image=0x7f020060;

		public static final int dlyt_image=0x7f020061;

		public static final int dlzd_image=0x7f020062;

		public static final int dot_image=0x7f020063;

		public static final int down_gogogo_image=0x7f020064;

		public static final int download_image=0x7f020065;

		public static final int drinks=0x7f020066;

		public static final int ds_image=0x7f020067;

		public static final int dsdy=0x7f020068;

		public static final int e_card_forget_pwd_refresh=0x7f020069;

		public static final int e_card_select=0x7f02006a;

		public static final int ed_image=0x7f02006b;

		public static final int edit_black=0x7f02006c;

		public static final int edit_grey_shape=0x7f02006d;

		public static final int edit_shape=0x7f02006e;

		public static final int edittext_back=0x7f02006f;

		public static final int edj=0x7f020070;

		public static final int empty=0x7f020071;

		public static final int face=0x7f020072;

		public static final int food_image=0x7f020073;

		public static final int for_password_rush_image=0x7f020074;

		public static final int fordemo_show=0x7f020075;

		public static final int fullgift_bg=0x7f020076;

		public static final int fun=0x7f020077;

		public static final int gesture_create_bg=0x7f020078;

		public static final int gesture_create_grid_bg=0x7f020079;

		public static final int gesture_create_grid_selected=0x7f02007a;

		public static final int gesture_guide_pic=0x7f02007b;

		public static final int gesture_pattern_item_bg=0x7f02007c;

		public static final int gesture_pattern_selected=0x7f02007d;

		public static final int gesture_pattern_selected_wrong=0x7f02007e;

		public static final int getmoney_image=0x7f02007f;

		public static final int gfw_image=0x7f020080;

		public static final int gift=0x7f020081;

		public static final int go_out_image=0x7f020082;

		public static final int go_red=0x7f020083;

		public static final int go_special_image=0x7f020084;

		public static final int good_info_les_image=0x7f020085;

		public static final int good_info_people_image=0x7f020086;

		public static final int grainoil=0x7f020087;

		public static final int gray_point=0x7f020088;

		public static final int green_shape=0x7f020089;

		public static final int grey_go_special_image=0x7f02008a;

		public static final int grey_goto=0x7f02008b;

		public static final int grey_right_left=0x7f02008c;

		public static final int grey_shape=0x7f02008d;

		public static final int group_food_image=0x7f02008e;

		public static final int group_fun_image=0x7f02008f;

		public static final int group_girl_image=0x7f020090;

		public static final int group_home_solid=0x7f020091;

		public static final int group_hotel_image=0x7f020092;

		public static final int group_life_image=0x7f020093;

		public static final int group_message_nearby_image=0x7f020094;

		public static final int group_more_image=0x7f020095;

		public static final int group_movie_image=0x7f020096;

		public static final int group_search_fun_image=0x7f020097;

		public static final int group_shopping_image=0x7f020098;

		public static final int guide_btn=0x7f020099;

		public static final int guide_four=0x7f02009a;

		public static final int guide_frist=0x7f02009b;

		public static final int guide_second=0x7f02009c;

		public static final int guide_thired=0x7f02009d;

		public static final int guider_go=0x7f02009e;

		public static final int guider_go_btn=0x7f02009f;

		public static final int gull_cut=0x7f0200a0;

		public static final int hd_image=0x7f0200a1;

		public static final int hl_image=0x7f0200a2;

		public static final int home_button_image=0x7f0200a3;

		public static final int home_button_image_y=0x7f0200a4;

		public static final int home_go_arrow=0x7f0200a5;

		public static final int home_line=0x7f0200a6;

		public static final int home_page_group_image=0x7f0200a7;
	}
}
