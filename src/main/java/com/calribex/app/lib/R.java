package com.calribex.app.lib;

import android.content.Context;

public class R
{
	public static Context conR;

	private static String packagename = "";

	public static int getResourseIdByName(String className, String name)
	{
		if (packagename.equalsIgnoreCase(""))
			packagename = conR.getPackageName();
		int id = conR.getResources().getIdentifier(name, className,
				packagename);
		return id;
	}

	public static final class attr
	{
	}

	public static final class anim
	{
		public static int appear_to_left = getResourseIdByName("anim",
				"appear_to_left");
		public static int appear_to_right = getResourseIdByName("anim",
				"appear_to_right");
		public static int disappear_to_left = getResourseIdByName("anim",
				"disappear_to_left");
		public static int disappear_to_right = getResourseIdByName("anim",
				"disappear_to_right");
		public static int progress_round = getResourseIdByName("anim",
				"progress_round");
		public static int left_anim = getResourseIdByName("anim",
				"left_anim");
		

		
	}

	public static final class color
	{
		public static int TextColorBlack = getResourseIdByName("color",
				"xmw_TextColorBlack");
		public static int TextColorGray = getResourseIdByName("color",
				"xmw_TextColorGray");
		public static int TextColorWhite = getResourseIdByName("color",
				"xmw_TextColorWhite");
		public static int ToastBgColor = getResourseIdByName("color",
				"xmw_ToastBgColor");
		public static int appBlack = getResourseIdByName("color",
				"appBlack");
		public static int appWhite = getResourseIdByName("color",
				"appWhite");
		public static int bgColor = getResourseIdByName("color", "xmw_bgColor");
		public static int bggray = getResourseIdByName("color","xmw_bggray");
		public static int btnColor = getResourseIdByName("color",
				"xmw_btnColor");
		public static int con_back = getResourseIdByName("color", "con_back");
		public static int con_backd = getResourseIdByName("color", "con_backd");
		public static int con_black = getResourseIdByName("color", "con_black");
		public static int con_blackt = getResourseIdByName("color",
				"con_blackt");
		public static int con_line = getResourseIdByName("color", "con_line");
		public static int con_rudeback = getResourseIdByName("color",
				"con_rudeback");
		public static int con_textblack = getResourseIdByName("color",
				"con_textblack");
		public static int dialog_tiltle_blue = getResourseIdByName("color",
				"xmw_dialog_tiltle_blue");
		public static int downLoadBackFocus = getResourseIdByName("color",
				"xmw_downLoadBackFocus");
		public static int downLoadBackNomal = getResourseIdByName("color",
				"xmw_downLoadBackNomal");
		public static int downLoadBackPressed = getResourseIdByName("color",
				"xmw_downLoadBackPressed");
		public static int downLoadTextNomal = getResourseIdByName("color",
				"xmw_downLoadTextNomal");
		public static int downLoadTextPressed = getResourseIdByName("color",
				"xmw_downLoadTextPressed");
		public static int luc_back = getResourseIdByName("color", "luc_back");
		public static int name_black = getResourseIdByName("color",
				"name_black");
		public static int progressyellow = getResourseIdByName("color",
				"progressyellow");
		public static int red_text = getResourseIdByName("color", "red_text");

		public static int secondbtntextColor = getResourseIdByName("color",
						"xmw_secondbtntextColor");
		public static int textColorforCheckBox = getResourseIdByName("color",
            			"xmw_textColorforCheckBox");
		public static int textColorforItemTitle = getResourseIdByName("color",
            			"xmw_textColorforItemTitle");
		

		public static int con_chenghong = getResourseIdByName("color", "con_chenghong");		
		public static int xmw_s_orange = getResourseIdByName("color", "xmw_s_orange");		
		public static int xmw_s_gray2_text_common = getResourseIdByName("color", "xmw_s_gray2_text_common");		
		
	}

	public static final class dimen
	{
		public static int activity_horizontal_margin = getResourseIdByName(
				"dimen", "xmw_activity_horizontal_margin");
		public static int activity_vertical_margin = getResourseIdByName(
				"dimen", "xmw_activity_vertical_margin");
		public static int back_margin_left = getResourseIdByName("dimen",
				"xmw_back_margin_left");
		public static int btn_text_size = getResourseIdByName("dimen",
				"xmw_btn_text_size");
		public static int layout_margin = getResourseIdByName("dimen",
				"xmw_layout_margin");
		public static int terms_title_size = getResourseIdByName("dimen",
				"xmw_terms_title_size");
		public static int title_text_size = getResourseIdByName("dimen",
				"xmw_title_text_size");
		public static int tv_text_size = getResourseIdByName("dimen",
				"xmw_tv_text_size");
		public static int warning_text_size = getResourseIdByName("dimen",
				"xmw_warning_text_size");
	}

	public static final class drawable
	{
		public static int xmw_nomalbg = getResourseIdByName("drawable","xmw_nomalbg");
		public static int xmw_vip10 = getResourseIdByName("drawable","xmw_vip10");
		
		public static int btn_check_off_normal = getResourseIdByName(
				"drawable", "btn_check_off_normal");
		public static int btn_check_on_normal = getResourseIdByName("drawable",
				"btn_check_on_normal");
		public static int data = getResourseIdByName("drawable", "data");
		public static int default_image = getResourseIdByName("drawable",
				"default_image");
		public static int dialog_bg_click = getResourseIdByName("drawable",
				"dialog_bg_click");
		public static int dialog_bg_normal = getResourseIdByName("drawable",
				"dialog_bg_normal");
		public static int dialog_button_colorlist = getResourseIdByName(
				"drawable", "dialog_button_colorlist");
		public static int dialog_button_submit = getResourseIdByName(
				"drawable", "dialog_button_submit");
		public static int dialog_cut_line = getResourseIdByName("drawable",
				"dialog_cut_line");
		public static int dialog_split_h = getResourseIdByName("drawable",
				"dialog_split_h");
		public static int dialog_split_v = getResourseIdByName("drawable",
				"dialog_split_v");
		public static int group_arrow_right = getResourseIdByName("drawable",
				"group_arrow_right");
		public static int list_divider = getResourseIdByName("drawable",
				"list_divider");
		public static int pandapayicon = getResourseIdByName("drawable",
				"pandapayicon");
		public static int popup_bg = getResourseIdByName("drawable",
				"popup_bg");
		public static int refresh = getResourseIdByName("drawable", "refresh");
		public static int refresh_button = getResourseIdByName("drawable",
				"refresh_button");
		public static int refresh_push = getResourseIdByName("drawable",
				"refresh_push");
		public static int title = getResourseIdByName("drawable", "title");
		public static int title_background = getResourseIdByName("drawable",
				"title_background");
		public static int xlistview_arrow = getResourseIdByName("drawable",
				"xlistview_arrow");
		public static int xmw_accountdelete = getResourseIdByName("drawable",
				"xmw_accountdelete");
		public static int xmw_accountpass = getResourseIdByName("drawable",
				"xmw_accountpass");
		public static int xmw_accountpng = getResourseIdByName("drawable",
				"xmw_accountpng");
		public static int xmw_alldelete = getResourseIdByName("drawable",
				"xmw_alldelete");
		public static int xmw_alphicon = getResourseIdByName("drawable",
				"xmw_alphicon");
		public static int xmw_back = getResourseIdByName("drawable",
				"xmw_back");
		public static int xmw_butbg = getResourseIdByName("drawable",
				"xmw_butbg");
		public static int xmw_butbggray = getResourseIdByName("drawable",
				"xmw_butbggray");
		public static int xmw_checkbox = getResourseIdByName("drawable",
				"xmw_checkbox");
		public static int xmw_checkbox1 = getResourseIdByName("drawable",
				"xmw_checkbox1");
		public static int xmw_close = getResourseIdByName("drawable",
				"xmw_close");
		public static int xmw_expprogressbar = getResourseIdByName("drawable",
				"xmw_expprogressbar");
		public static int xmw_icon = getResourseIdByName("drawable",
				"xmw_icon");
		public static int xmw_load1 = getResourseIdByName("drawable",
				"xmw_load1");
		public static int xmw_load2 = getResourseIdByName("drawable",
				"xmw_load2");
		public static int xmw_load3 = getResourseIdByName("drawable",
				"xmw_load3");
		public static int xmw_load4 = getResourseIdByName("drawable",
				"xmw_load4");
		public static int xmw_load5 = getResourseIdByName("drawable",
				"xmw_load5");
		public static int xmw_load6 = getResourseIdByName("drawable",
				"xmw_load6");
		public static int xmw_load7 = getResourseIdByName("drawable",
				"xmw_load7");
		public static int xmw_load8 = getResourseIdByName("drawable",
				"xmw_load8");
		public static int xmw_logo = getResourseIdByName("drawable",
				"xmw_logo");
		public static int xmw_newmsgbg1 = getResourseIdByName("drawable",
				"xmw_newmsgbg1");
		public static int xmw_newmsgbg2 = getResourseIdByName("drawable",
				"xmw_newmsgbg2");
		public static int xmw_nonotes = getResourseIdByName("drawable",
				"xmw_nonotes");
		public static int xmw_pullname = getResourseIdByName("drawable",
				"xmw_pullname");
		public static int xmw_pushname = getResourseIdByName("drawable",
				"xmw_pushname");
		public static int xmw_vip11 = getResourseIdByName("drawable",
				"xmw_vip11");
		public static int xmw_vip12 = getResourseIdByName("drawable",
				"xmw_vip12");
		public static int xmw_vip13 = getResourseIdByName("drawable",
				"xmw_vip13");
		public static int xmw_vip14 = getResourseIdByName("drawable",
				"xmw_vip14");
		public static int xmw_vip15 = getResourseIdByName("drawable",
				"xmw_vip15");
		public static int xmw_vip16 = getResourseIdByName("drawable",
				"xmw_vip16");
		public static int xmw_vip17 = getResourseIdByName("drawable",
				"xmw_vip17");
		public static int xmw_vip18 = getResourseIdByName("drawable",
				"xmw_vip18");
		public static int xmw_vip19 = getResourseIdByName("drawable",
				"xmw_vip19");
		public static int xmw_vip20 = getResourseIdByName("drawable",
				"xmw_vip20");
		public static int xmwbox_cant = getResourseIdByName("drawable",
				"xmwbox_cant");
		public static int xmwbox_normal = getResourseIdByName("drawable",
				"xmwbox_normal");
		public static int xmwbox_pressed = getResourseIdByName("drawable",
				"xmwbox_pressed");
		public static int xmwpayty1 = getResourseIdByName("drawable",
				"xmwpayty1");
		public static int xmwpayty2 = getResourseIdByName("drawable",
				"xmwpayty2");
		public static int xmwpayty3 = getResourseIdByName("drawable",
				"xmwpayty3");
		public static int xmwpayty4 = getResourseIdByName("drawable",
				"xmwpayty4");
		public static int xmwpayty5 = getResourseIdByName("drawable",
				"xmwpayty5");
		public static int xmwpayty6 = getResourseIdByName("drawable",
				"xmwpayty6");
		public static int xmwpayty7 = getResourseIdByName("drawable",
				"xmwpayty7");
	    public static int xmw_new_alphicon = getResourseIdByName("drawable",
				"xmw_new_alphicon");
	    public static int xmw_new_icon = getResourseIdByName("drawable",
				"xmw_new_icon");
	    public static int xmw_new_hiddenfloat1 = getResourseIdByName("drawable",
				"xmw_new_hiddenfloat1");
	    public static int xmw_new_hiddenfloat2 = getResourseIdByName("drawable",
				"xmw_new_hiddenfloat2");
	    public static int xmwpayty_square1 = getResourseIdByName("drawable",
				"xmwpayty_square1");
	    public static int xmwpayty_square2 = getResourseIdByName("drawable",
				"xmwpayty_square2");
	    public static int xmwpayty_square3 = getResourseIdByName("drawable",
				"xmwpayty_square3");
	    public static int xmwpayty_square4 = getResourseIdByName("drawable",
				"xmwpayty_square4");
	    public static int xmwpayty_square5 = getResourseIdByName("drawable",
				"xmwpayty_square5");
	    public static int xmwpayty_square6 = getResourseIdByName("drawable",
				"xmwpayty_square6");
	    public static int xmwpayty_square7 = getResourseIdByName("drawable",
				"xmwpayty_square7");
	    public static int xmwpayty_square8 = getResourseIdByName("drawable",
				"xmwpayty_square8");
	    public static int xmw_new_ppc_up = getResourseIdByName("drawable",
				"xmw_new_ppc_up");
		public static int peng_10000 = getResourseIdByName("drawable",
				"peng_10000");
		public static int peng_10010 = getResourseIdByName("drawable",
				"peng_10010");
		public static int peng_10086 = getResourseIdByName("drawable",
				"peng_10086");
		public static int peng_bank = getResourseIdByName("drawable",
				"peng_bank");
		public static int peng_weixin = getResourseIdByName("drawable",
				"peng_weixin");
		public static int xmw_alipay_img = getResourseIdByName("drawable",
				"xmw_alipay_img");
		
		
		public static int xmw_new_ppc_down = getResourseIdByName("drawable",
				"xmw_new_ppc_down");
		public static int xmw_new_dropdown = getResourseIdByName("drawable",
				"xmw_new_dropdown");
		public static int xmw_new_pullup = getResourseIdByName("drawable",
				"xmw_new_pullup");
		public static int xmw_pushnameup = getResourseIdByName("drawable",
				"xmw_pushnameup");
		
		public static int xmw_icon_fl = getResourseIdByName("drawable",
				"xmw_icon_fl");
		public static int xmw_icon_gj = getResourseIdByName("drawable",
				"xmw_icon_gj");
		public static int xmw_icon_hd = getResourseIdByName("drawable",
				"xmw_icon_hd");
		public static int xmw_icon_jp = getResourseIdByName("drawable",
				"xmw_icon_jp");
		public static int xmw_icon_tj = getResourseIdByName("drawable",
				"xmw_icon_tj");
		public static int xmw_new_close = getResourseIdByName("drawable",
				"xmw_new_close");
		public static int xmw_s_corner_trans = getResourseIdByName("drawable",
				"xmw_s_corner_trans");
		public static int xmw_s_corner = getResourseIdByName("drawable",
				"xmw_s_corner");
		public static int xmw_s_corner2 = getResourseIdByName("drawable",
				"xmw_s_corner2");
		
	}

	public static final class id
	{
		
		public static int paybypersion= getResourseIdByName("id",
				"paybypersion");
		
		public static int auto_layout = getResourseIdByName("id",
				"auto_layout");
		public static int auto_loging = getResourseIdByName("id",
				"auto_loging");
		public static int auto_state = getResourseIdByName("id", "auto_state");
		public static int auto_user = getResourseIdByName("id", "auto_user");
		public static int change_user = getResourseIdByName("id", "change_user");
		public static int xwm_ll_splash_welcom_float= getResourseIdByName("id", "xwm_ll_splash_welcom_float");
		public static int xmw_unread = getResourseIdByName("id","xmw_unread");
		public static int xm_btn = getResourseIdByName("id","xm_btn");
		
		public static int xmw_change_btn = getResourseIdByName("id","xmw_change_btn");
		public static int changeuser = getResourseIdByName("id","changeuser");
		
		public static int autologinbg = getResourseIdByName("id","autologinbg");
		public static int xmw_coinfl = getResourseIdByName("id", "xmw_coinfl");
		public static int xmw_coinvip = getResourseIdByName("id", "xmw_coinvip");
		public static int xmw_getgo = getResourseIdByName("id", "xmw_getgo");
		public static int xmw_scyx = getResourseIdByName("id", "xmw_scyx");
		public static int xmw_paycointb = getResourseIdByName("id", "xmw_paycointb");
		public static int xmw_cointb = getResourseIdByName("id", "xmw_cointb");
		public static int xmw_coinhelpinfo = getResourseIdByName("id", "xmw_coinhelpinfo");
		public static int xmw_coinhelppay = getResourseIdByName("id", "xmw_coinhelppay");
		public static int xmw_coinhelpback = getResourseIdByName("id", "xmw_coinhelpback");
		public static int page_coinhelp= getResourseIdByName("id", "page_coinhelp");
		public static int xmw_coinpaybtpay= getResourseIdByName("id","xmw_coinpaybtpay");
		public static int xmw_coinhelp= getResourseIdByName("id", "xmw_coinhelp");
		public static int xmw_paymaintitle= getResourseIdByName("id", "xmw_paymaintitle");
		public static int xmw_payxmw= getResourseIdByName("id", "xmw_payxmw");
		public static int xmw_coinpaybt= getResourseIdByName("id", "xmw_coinpaybt");
		public static int xmw_ordernameview= getResourseIdByName("id", "xmw_ordernameview");
		public static int xmw_infobbs= getResourseIdByName("id", "xmw_infobbs");
		public static int xmw_helpwapaddress= getResourseIdByName("id", "xmw_helpwapaddress");
		public static int xmw_expvipimg= getResourseIdByName("id", "xmw_expvipimg");
		public static int xmw_explv= getResourseIdByName("id", "xmw_explv");
		public static int xmw_expbackxmw= getResourseIdByName("id", "xmw_expbackxmw");
		public static int xmw_expneed= getResourseIdByName("id", "xmw_expneed");
		public static int xmw_expinfo= getResourseIdByName("id", "xmw_expinfo");
		public static int xmw_explist= getResourseIdByName("id", "xmw_explist");

		public static int exp_close= getResourseIdByName("id", "exp_close");
		public static int xmw_exphelp= getResourseIdByName("id", "xmw_exphelp");
		public static int info_explistid= getResourseIdByName("id", "info_explistid");
		public static int payhelpabout= getResourseIdByName("id", "payhelpabout");
		
		public static int AlipayTitle = getResourseIdByName("id",
				"AlipayTitle");
		public static int Texta = getResourseIdByName("id", "Texta");
		public static int account_item_layout = getResourseIdByName("id",
				"account_item_layout");
		public static int account_item_text = getResourseIdByName("id",
				"account_item_text");
		public static int account_options_list = getResourseIdByName("id",
				"account_options_list");
		public static int alert_close = getResourseIdByName("id",
				"alert_close");
		public static int alert_icon = getResourseIdByName("id", "alert_icon");
		public static int alert_message = getResourseIdByName("id",
				"alert_message");
		public static int alert_title = getResourseIdByName("id",
				"alert_title");
		public static int be_back = getResourseIdByName("id", "be_back");
		public static int be_name = getResourseIdByName("id", "be_name");
		public static int be_phone = getResourseIdByName("id", "be_phone");
		public static int be_pwd = getResourseIdByName("id", "be_pwd");
		public static int btn_refresh = getResourseIdByName("id",
				"btn_refresh");

		public static int xmw_paypandatip = getResourseIdByName("id",
				"xmw_paypandatip");
		public static int xmw_paypandanum= getResourseIdByName("id",
				"xmw_paypandanum");
		public static int xmw_orderdes= getResourseIdByName("id",
				"xmw_orderdes");
		
		public static int card_choose = getResourseIdByName("id",
				"card_choose");
		public static int card_st = getResourseIdByName("id", "card_st");
		public static int carddrop_but = getResourseIdByName("id",
				"carddrop_but");
		public static int cardnum = getResourseIdByName("id", "cardnum");
		public static int cre_getcode = getResourseIdByName("id",
				"cre_getcode");
		public static int cre_getcode1 = getResourseIdByName("id",
				"cre_getcode1");
		public static int del_account = getResourseIdByName("id",
				"del_account");
		public static int notice_listview = getResourseIdByName("id",
				"notice_listview");
		public static int dialog_button_ontice_canlce = getResourseIdByName(
				"id", "dialog_button_ontice_canlce");
		public static int dialog_button_group = getResourseIdByName("id",
				"dialog_button_group");
		public static int dialog_content_view = getResourseIdByName("id",
				"dialog_content_view");
		public static int dialog_divider = getResourseIdByName("id",
				"dialog_divider");
		public static int dialog_message = getResourseIdByName("id",
				"dialog_message");
		public static int dialog_split_v = getResourseIdByName("id",
				"dialog_split_v");
		public static int dialog_title = getResourseIdByName("id",
				"dialog_title");
		public static int dl_dialog_button_cancel1 = getResourseIdByName("id",
				"dl_dialog_button_cancel1");
		public static int dl_dialog_button_ok1 = getResourseIdByName("id",
				"dl_dialog_button_ok1");
		public static int dl_dl_edit1 = getResourseIdByName("id", "dl_dl_edit1");
		public static int dl_dl_edit2 = getResourseIdByName("id", "dl_dl_edit2");
		public static int dl_dl_lin = getResourseIdByName("id", "dl_dl_lin");
		public static int dl_dl_text1 = getResourseIdByName("id", "dl_dl_text1");
		public static int find_account = getResourseIdByName("id",
				"find_account");
		public static int find_back = getResourseIdByName("id", "find_back");
		public static int find_back1 = getResourseIdByName("id", "find_back1");
		public static int find_pwd = getResourseIdByName("id", "find_pwd");
		public static int find_pwd_btn = getResourseIdByName("id",
				"find_pwd_btn");
		public static int findpwd = getResourseIdByName("id", "findpwd");
		public static int get_code = getResourseIdByName("id", "get_code");
		public static int godownpaylist = getResourseIdByName("id","godownpaylist");
		public static int gouppaylist = getResourseIdByName("id","gouppaylist");
		public static int id_tv_loadingmsg1 = getResourseIdByName("id",
				"id_tv_loadingmsg1");
		public static int in_close = getResourseIdByName("id", "in_close");
		public static int in_title = getResourseIdByName("id", "in_title");
		public static int info_close = getResourseIdByName("id", "info_close");
		public static int info_paylistid = getResourseIdByName("id","info_paylistid");
		public static int infomation_pay_list = getResourseIdByName("id",
				"infomation_pay_list");
		public static int infopurchase_item = getResourseIdByName("id",
				"infopurchase_item");
		public static int information_main = getResourseIdByName("id",
				"information_main");
		public static int information_main1 = getResourseIdByName("id",
				"information_main1");
		public static int information_main2 = getResourseIdByName("id",
				"information_main2");
		public static int information_payitem = getResourseIdByName("id",
				"information_payitem");
		public static int item_text = getResourseIdByName("id", "item_text");
		public static int layout_other = getResourseIdByName("id",
				"layout_other");
		public static int left_button = getResourseIdByName("id",
				"left_button");
		public static int linearLayout1 = getResourseIdByName("id",
				"linearLayout1");
		public static int list = getResourseIdByName("id", "list");
		public static int login_close = getResourseIdByName("id",
				"login_close");
		public static int login_view = getResourseIdByName("id", "login_view");
		public static int logo = getResourseIdByName("id", "logo");
		public static int mainView = getResourseIdByName("id", "mainView");
		public static int more_dl = getResourseIdByName("id", "more_dl");
		public static int more_dlimg = getResourseIdByName("id","more_dlimg");
		public static int onekey = getResourseIdByName("id", "onekey");
		public static int pay_back = getResourseIdByName("id", "pay_back");
		public static int pay_options_list = getResourseIdByName("id",
				"pay_options_list");
		public static int pay_view = getResourseIdByName("id", "pay_view");
		public static int pay_view2 = getResourseIdByName("id", "pay_view2");
		public static int ppc_back = getResourseIdByName("id", "ppc_back");
		public static int ppc_cardnum = getResourseIdByName("id", "ppc_cardnum");
		public static int ppc_ok = getResourseIdByName("id", "ppc_ok");
		public static int ppc_password = getResourseIdByName("id",
				"ppc_password");
		public static int ppc_view = getResourseIdByName("id", "ppc_view");
		public static int re_back = getResourseIdByName("id", "re_back");
		public static int re_name = getResourseIdByName("id", "re_name");
		public static int re_phone = getResourseIdByName("id", "re_phone");
		public static int re_pwd = getResourseIdByName("id", "re_pwd");
		public static int register_btn = getResourseIdByName("id",
				"register_btn");
		public static int register_view = getResourseIdByName("id",
				"register_view");
		public static int right_button = getResourseIdByName("id",
				"right_button");
		public static int tip_close = getResourseIdByName("id", "tip_close");
		public static int tip_message = getResourseIdByName("id", "tip_message");
		public static int tip_title = getResourseIdByName("id", "tip_title");
		public static int user_view = getResourseIdByName("id", "user_view");
		public static int webView = getResourseIdByName("id", "webView");
		public static int xlistview_footer_content = getResourseIdByName("id",
				"xlistview_footer_content");
		public static int xlistview_footer_hint_textview = getResourseIdByName(
				"id", "xlistview_footer_hint_textview");
		public static int xlistview_footer_progressbar = getResourseIdByName(
				"id", "xlistview_footer_progressbar");
		
		public static int xmw_benormalview = getResourseIdByName("id",
				"xmw_benormalview");
		public static int xmw_bindemail = getResourseIdByName("id",
				"xmw_bindemail");
		public static int xmw_bindphone = getResourseIdByName("id",
				"xmw_bindphone");
		public static int xmw_butphonego = getResourseIdByName("id",
				"xmw_butphonego");
		public static int xmw_changeback = getResourseIdByName("id",
				"xmw_changeback");
		public static int xmw_changenew = getResourseIdByName("id",
				"xmw_changenew");
		public static int xmw_changeold = getResourseIdByName("id",
				"xmw_changeold");
		public static int xmw_changepwd_btn = getResourseIdByName("id",
				"xmw_changepwd_btn");
		public static int xmw_changeview = getResourseIdByName("id",
				"xmw_changeview");
		public static int xmw_chaseaccount = getResourseIdByName("id",
				"xmw_chaseaccount");
		public static int xmw_chasegamename = getResourseIdByName("id",
				"xmw_chasegamename");
		public static int xmw_chaseorder = getResourseIdByName("id",
				"xmw_chaseorder");
		public static int xmw_chasepanda = getResourseIdByName("id",
				"xmw_chasepanda");
		public static int xmw_chasestate = getResourseIdByName("id",
				"xmw_chasestate");
		public static int xmw_chasetime = getResourseIdByName("id",
				"xmw_chasetime");
		public static int xmw_emailfind = getResourseIdByName("id",
				"xmw_emailfind");
		public static int xmw_emailgo = getResourseIdByName("id",
				"xmw_emailgo");
		public static int xmw_emailtitle = getResourseIdByName("id",
				"xmw_emailtitle");
		public static int xmw_findtypeview = getResourseIdByName("id",
				"xmw_findtypeview");
		public static int xmw_help = getResourseIdByName("id", "xmw_help");
		public static int xmw_helpphonenum = getResourseIdByName("id",
				"xmw_helpphonenum");
		public static int xmw_helptencentnum = getResourseIdByName("id",
				"xmw_helptencentnum");
		public static int xmw_infochangemsg = getResourseIdByName("id",
				"xmw_infochangemsg");
		public static int xmw_infochangepass = getResourseIdByName("id",
				"xmw_infochangepass");
		public static int xmw_infoemail = getResourseIdByName("id",
				"xmw_infoemail");
		public static int xmw_infoname = getResourseIdByName("id",
				"xmw_infoname");
		public static int xmw_infonew = getResourseIdByName("id", "xmw_infonew");
		public static int xmw_infonewmsg = getResourseIdByName("id",
				"xmw_infonewmsg");
		public static int xmw_infopanda = getResourseIdByName("id",
				"xmw_infopanda");
		public static int xmw_infophone = getResourseIdByName("id",
				"xmw_infophone");
		public static int xmw_inpro = getResourseIdByName("id", "xmw_inpro");
		public static int xmw_inprotext = getResourseIdByName("id",
				"xmw_inprotext");
		public static int xmw_level = getResourseIdByName("id", "xmw_level");
		public static int xmw_listnull = getResourseIdByName("id",
				"xmw_listnull");
		public static int xmw_loadingimage = getResourseIdByName("id",
				"xmw_loadingimage");
		public static int xmw_morecheck = getResourseIdByName("id",
				"xmw_morecheck");
		public static int xmw_newmsgcon = getResourseIdByName("id",
				"xmw_newmsgcon");
		public static int xmw_newmsggo = getResourseIdByName("id",
				"xmw_newmsggo");
		public static int xmw_newmsgimg = getResourseIdByName("id",
				"xmw_newmsgimg");
		public static int xmw_newmsgtime = getResourseIdByName("id",
				"xmw_newmsgtime");
		public static int xmw_newmsgtitle = getResourseIdByName("id",
				"xmw_newmsgtitle");
		public static int xmw_nomorecheck = getResourseIdByName("id",
				"xmw_nomorecheck");
		public static int xmw_orderaccount = getResourseIdByName("id",
				"xmw_orderaccount");
		public static int xmw_ordername = getResourseIdByName("id",
				"xmw_ordername");
		public static int xmw_ordernum = getResourseIdByName("id",
				"xmw_ordernum");
		public static int xmw_orderpanda = getResourseIdByName("id",
				"xmw_orderpanda");
		public static int xmw_pandaless = getResourseIdByName("id",
				"xmw_pandaless");
		public static int xmw_payaccount = getResourseIdByName("id",
				"xmw_payaccount");
		public static int xmw_payamount = getResourseIdByName("id",
				"xmw_payamount");
		public static int xmw_payback = getResourseIdByName("id", "xmw_payback");
		public static int xmw_paygo = getResourseIdByName("id", "xmw_paygo");
		public static int xmw_pay_img= getResourseIdByName("id", "xmw_pay_img");
		public static int xmw_payorder = getResourseIdByName("id",
				"xmw_payorder");
		public static int xmw_paypanda = getResourseIdByName("id",
				"xmw_paypanda");
		public static int xmw_paystate = getResourseIdByName("id",
				"xmw_paystate");
		public static int xmw_paytime = getResourseIdByName("id",
				"xmw_paytime");
		public static int xmw_phone = getResourseIdByName("id", "xmw_phone");
		public static int xmw_phonefind = getResourseIdByName("id",
				"xmw_phonefind");
		public static int xmw_phonefindview = getResourseIdByName("id",
				"xmw_phonefindview");
		public static int xmw_phonefindview1 = getResourseIdByName("id",
				"xmw_phonefindview1");
		public static int xmw_phonego = getResourseIdByName("id", "xmw_phonego");
		public static int xmwqiehuan = getResourseIdByName("id", "xmwqiehuan");
		
		public static int xmw_exit_image= getResourseIdByName("id", "xmw_exit_image");
		
		public static int xmwalerta= getResourseIdByName("id", "xmwalerta");
		public static int xmwalertb= getResourseIdByName("id", "xmwalertb");
		public static int xmwalertc= getResourseIdByName("id", "xmwalertc");
		public static int xmwalertcl= getResourseIdByName("id", "xmwalertcl");
		
	    public static int xmwbinde_back= getResourseIdByName("id", "xmwbinde_back");
	    public static int uesr_numeber= getResourseIdByName("id", "uesr_numeber");
	    public static int xmwbinde_btn= getResourseIdByName("id", "xmwbinde_btn");
	    public static int xmwbinde_text= getResourseIdByName("id", "xmwbinde_text");
	    public static int xmwbinde_view= getResourseIdByName("id", "xmwbinde_view");

	    
	    public static int xmwbindp_back= getResourseIdByName("id", "xmwbindp_back");
	    public static int xmwbindp_code= getResourseIdByName("id", "xmwbindp_code");
	    public static int xmwbindp_getcode= getResourseIdByName("id", "xmwbindp_getcode");
	    public static int xmwbindp_okbtn= getResourseIdByName("id", "xmwbindp_okbtn");
	    public static int xmwbindp_text= getResourseIdByName("id", "xmwbindp_text");
	    public static int xmwbindp_view= getResourseIdByName("id", "xmwbindp_view");
	    
	    public static int xmwcard_item= getResourseIdByName("id", "xmwcard_item");
	    public static int xmwchoose_close= getResourseIdByName("id", "xmwchoose_close");
	    public static int xmwgridview= getResourseIdByName("id", "xmwgridview");
	    public static int xmwhelp_back= getResourseIdByName("id", "xmwhelp_back");
	    public static int xmwhelp_view= getResourseIdByName("id", "xmwhelp_view");
	    
	    public static int xmwpayt_check= getResourseIdByName("id", "xmwpayt_check");
	    public static int xmwpayt_check1= getResourseIdByName("id", "xmwpayt_check1");
	    public static int xmwpayt_img= getResourseIdByName("id", "xmwpayt_img");
	    public static int xmwtipa= getResourseIdByName("id", "xmwtipa");
	    
	    public static int comproblems= getResourseIdByName("id", "comproblems");
	    
	    public static int	 xmw_exit_libao	= getResourseIdByName("id", "xmw_exit_libao");
	    public static int	 xmw_exit_luntan	= getResourseIdByName("id", "xmw_exit_luntan");
	    public static int	 close_floatbtn	= getResourseIdByName("id", "close_floatbtn");
	    
	    public static int	 xmw_orderdesall= getResourseIdByName("id", "xmw_orderdesall");
	    public static int	payorderinfomsg = getResourseIdByName("id", "payorderinfomsg");
	    
	    public static int xmw_pay_first=getResourseIdByName("id","xmw_pay_first");
	    public static int xmw_pay_second=getResourseIdByName("id","xmw_pay_second");
	    public static int xmw_pay_first_amount=getResourseIdByName("id","xmw_pay_first_amount");
	    public static int xmw_pay_xmcoin_num=getResourseIdByName("id","xmw_pay_xmcoin_num");
	    public static int xmw_coin_yue=getResourseIdByName("id","xmw_coin_yue");
	    public static int change_btn=getResourseIdByName("id","change_btn");
	    
	    
	    
	    public static int xmw_pay_second_amount=getResourseIdByName("id","xmw_pay_second_amount");

	    public static int ifn_close=getResourseIdByName("id","ifn_close");
	    public static int ifn_account=getResourseIdByName("id","ifn_account");
	    public static int ifn_package=getResourseIdByName("id","ifn_package");
	    public static int ifn_forum=getResourseIdByName("id","ifn_forum");
	    public static int ifn_raiders=getResourseIdByName("id","ifn_raiders");
	    public static int ifn_hotspotmsg1=getResourseIdByName("id","ifn_hotspotmsg1");
	    public static int ifn_hotspotmsg2=getResourseIdByName("id","ifn_hotspotmsg2");
	    
	    public static int register_jump=getResourseIdByName("id","register_jump");
	    public static int register_phone=getResourseIdByName("id","register_phone");
	    public static int rephone_jump=getResourseIdByName("id","rephone_jump");
	    public static int rephone_number=getResourseIdByName("id","rephone_number");
	    public static int rephone_code=getResourseIdByName("id","rephone_code");
	    public static int rephone_send=getResourseIdByName("id","rephone_send");
	    public static int peng_change=getResourseIdByName("id","peng_change");
	    public static int rephone_btn=getResourseIdByName("id","rephone_btn");
	    public static int rephone_back=getResourseIdByName("id","rephone_back");

	    public static int con_chenghong=getResourseIdByName("id","con_chenghong");
	    public static int inf_webaccount=getResourseIdByName("id","inf_webaccount");
	    
	    public static int dialog_view=getResourseIdByName("id","dialog_view");
	    
	    public static int inf_webaccount_userchange=getResourseIdByName("id","inf_webaccount_userchange");
	    
	    public static int inf_hotnews_ll2=getResourseIdByName("id","inf_hotnews_ll2");
	    
	    public static int xmw_top_title=getResourseIdByName("id","xmw_top_title");
	    
	    public static int inf_hotnews_fanhui=getResourseIdByName("id","inf_hotnews_fanhui");
	    public static int inf_hotnews_fanhuiyouxi=getResourseIdByName("id","inf_hotnews_fanhuiyouxi");
	    public static int inf_webhotnews=getResourseIdByName("id","inf_webhotnews");
	  
	    public static int cp_problem=getResourseIdByName("id","cp_problem");//常见问题
	    public static int cp_answer=getResourseIdByName("id","cp_answer");//答案
	    	    
	    public static int problemLinearLayout=getResourseIdByName("id","problemLinearLayout");//点击展开缩小
	    
	    public static int ifn_message=getResourseIdByName("id","ifn_message");
	    public static int ifn_unread=getResourseIdByName("id","ifn_unread");
	    public static int update_progress=getResourseIdByName("id","update_progress");//更新进度
	    
	    public static int tv_back_userregister=getResourseIdByName("id","tv_back_userregister");//用户注册返回
	    public static int tv_back_userlogin=getResourseIdByName("id","tv_back_userlogin");//用户登录返回
	    
	    public static int xmwpay_gv_rl_bg=getResourseIdByName("id","xmwpay_gv_rl_bg");//充值方式
	    
	    public static int xmw_pay_vip_layout = getResourseIdByName("id","xmw_pay_vip_layout");
	    public static int webview = getResourseIdByName("id","webview");
	    
	    
	}

	public static final class layout
	{
		public static int xmt_view = getResourseIdByName("layout", "xmt_view");
		public static int xmwcoinalert_layout = getResourseIdByName("layout", "xmwcoinalert_layout");
		public static int xmw_exphelpitem = getResourseIdByName("layout", "xmw_exphelpitem");
		public static int account_item = getResourseIdByName("layout",
				"account_item");
		public static int account_option = getResourseIdByName("layout",
				"account_option");
		public static int alipay = getResourseIdByName("layout", "alipay");
		public static int alipay_title = getResourseIdByName("layout",
				"alipay_title");
		public static int dialog_alert = getResourseIdByName("layout",
				"dialog_alert");
		
		public static int notice_dialog = getResourseIdByName("layout", "notice_dialog");
		
		public static int information_layout = getResourseIdByName("layout",
				"information_layout");
		public static int information_main = getResourseIdByName("layout",
				"information_main");
		public static int information_paylist = getResourseIdByName("layout",
				"information_paylist");
		public static int login_layout = getResourseIdByName("layout",
				"login_layout");
		public static int options = getResourseIdByName("layout", "options");
		public static int options_item = getResourseIdByName("layout",
				"options_item");
		public static int pay_layout = getResourseIdByName("layout",
				"pay_layout");
		public static int paynum_option = getResourseIdByName("layout",
				"paynum_option");
		public static int pcard_layout = getResourseIdByName("layout",
				"pcard_layout");
		public static int register_layout = getResourseIdByName("layout",
				"register_layout");
		public static int xlistview_footer = getResourseIdByName("layout",
				"xlistview_footer");
		public static int xmw_benomallayout = getResourseIdByName("layout",
				"xmw_benomallayout");
		public static int xmw_bindemail = getResourseIdByName("layout",
				"xmw_bindemail");
		public static int xmw_bindphone = getResourseIdByName("layout",
				"xmw_bindphone");
		public static int xmw_changepass = getResourseIdByName("layout",
				"xmw_changepass");
		public static int xmw_findlayout1 = getResourseIdByName("layout",
				"xmw_findlayout1");
		public static int xmw_findlayout2 = getResourseIdByName("layout",
				"xmw_findlayout2");
		public static int xmw_findtypelayout = getResourseIdByName("layout",
				"xmw_findtypelayout");
		
		public static int xmw_welcomfloat = getResourseIdByName("layout",
				"xmw_welcomfloat");
		
		public static int xmw_help = getResourseIdByName("layout", "xmw_help");
		public static int xmw_msgitem = getResourseIdByName("layout",
				"xmw_msgitem");
		public static int xmw_orderitem = getResourseIdByName("layout",
				"xmw_orderitem");
		public static int xmw_pay = getResourseIdByName("layout", "xmw_pay");
		public static int xmw_purchaseitem = getResourseIdByName("layout",
				"xmw_purchaseitem");
		public static int xmw_user = getResourseIdByName("layout", "xmw_user");
		public static int xmwalert_layout = getResourseIdByName("layout","xmwalert_layout");
		public static int xmwcard_item = getResourseIdByName("layout","xmwcard_item");
		public static int xmwlogo_view = getResourseIdByName("layout","xmwlogo_view");
		public static int xmwpaytype_item = getResourseIdByName("layout","xmwpaytype_item");
		public static int xmwprogressdialog = getResourseIdByName("layout","xmwprogressdialog");
		public static int xmwtip_layout = getResourseIdByName("layout","xmwtip_layout");
		
		public static int xmwalert_exit_layout = getResourseIdByName("layout","xmwalert_exit_layout");
		
		public static int floatbox= getResourseIdByName("layout","floatbox");

		public static int informationnew_layout= getResourseIdByName("layout","informationnew_layout");
		public static int informationnew_account= getResourseIdByName("layout","informationnew_account");
		public static int welcomdialog= getResourseIdByName("layout", "welcomdialog");
		public static int inf_webaccount= getResourseIdByName("layout", "inf_webaccount"); 
		
		public static int informationnew_hotnews= getResourseIdByName("layout", "informationnew_hotnews"); 
		public static int information_commonproblems_item= getResourseIdByName("layout", "information_commonproblems_item"); 
		
		public static int xmwdownalert_layout= getResourseIdByName("layout", "xmwdownalert_layout"); 
		
		public static int xmw_user2 = getResourseIdByName("layout", "xmw_user2");
		public static int xmw_pay2 = getResourseIdByName("layout", "xmw_pay2");
		public static int xmwtip_layout_s = getResourseIdByName("layout", "xmwtip_layout_s");
		
        

		public static int xmwprogressdialog2 = getResourseIdByName("layout",
				"xmwprogressdialog2");
		 
		
		
		
		
	}

	public static final class menu
	{
		public static int main = getResourseIdByName("menu", "main");
	}

	public static final class string
	{
		public static int xmw_helpwap = getResourseIdByName("string",
				"xmw_helpwap");
		
		public static int app_name = getResourseIdByName("string", "app_name");
		public static int cancel = getResourseIdByName("string", "cancel");
		public static int cancel_install_alipay = getResourseIdByName("string",
				"cancel_install_alipay");
		public static int cancel_install_msp = getResourseIdByName("string",
				"cancel_install_msp");
		public static int confirm_title = getResourseIdByName("string",
				"confirm_title");
		public static int content_description_icon = getResourseIdByName(
				"string", "content_description_icon");
		public static int download = getResourseIdByName("string", "download");
		public static int download_fail = getResourseIdByName("string",
				"download_fail");
		public static int ensure = getResourseIdByName("string", "ensure");
		public static int hello_world = getResourseIdByName("string",
				"hello_world");
		public static int install_alipay = getResourseIdByName("string",
				"install_alipay");
		public static int install_msp = getResourseIdByName("string",
				"install_msp");
		public static int pay_cardnum = getResourseIdByName("string",
				"pay_cardnum");
		public static int pay_cardtexttip = getResourseIdByName("string",
				"pay_cardtexttip");
		public static int pay_cardtype = getResourseIdByName("string",
				"pay_cardtype");
		public static int processing = getResourseIdByName("string",
				"processing");
		public static int redo = getResourseIdByName("string", "redo");
		public static int refresh = getResourseIdByName("string", "refresh");
		public static int xlistview_footer_hint_normal = getResourseIdByName(
				"string", "xlistview_footer_hint_normal");
		public static int xlistview_footer_hint_ready = getResourseIdByName(
				"string", "xlistview_footer_hint_ready");
		public static int xlistview_header_hint_loading = getResourseIdByName(
				"string", "xlistview_header_hint_loading");
		public static int xlistview_header_hint_normal = getResourseIdByName(
				"string", "xlistview_header_hint_normal");
		public static int xlistview_header_hint_ready = getResourseIdByName(
				"string", "xlistview_header_hint_ready");
		public static int xlistview_header_last_time = getResourseIdByName(
				"string", "xlistview_header_last_time");
		public static int xlistview_over = getResourseIdByName("string",
				"xlistview_over");
		public static int xmw_accountinfo = getResourseIdByName("string",
				"xmw_accountinfo");
		public static int xmw_accountland = getResourseIdByName("string",
				"xmw_accountland");
		public static int xmw_cardnumwith = getResourseIdByName("string",
				"xmw_cardnumwith");
		public static int xmw_cardpay = getResourseIdByName("string",
				"xmw_cardpay");
		public static int xmw_choosefind = getResourseIdByName("string",
				"xmw_choosefind");
		public static int xmw_counttip = getResourseIdByName("string",
				"xmw_counttip");
		public static int xmw_email = getResourseIdByName("string", "xmw_email");
		public static int xmw_emailbut = getResourseIdByName("string",
				"xmw_emailbut");
		public static int xmw_emailfind = getResourseIdByName("string",
				"xmw_emailfind");
		public static int xmw_emailtip = getResourseIdByName("string",
				"xmw_emailtip");
		public static int xmw_expst = getResourseIdByName("string", "xmw_expst");
		public static int xmw_fname = getResourseIdByName("string", "xmw_fname");
		public static int xmw_forbind = getResourseIdByName("string",
				"xmw_forbind");
		public static int xmw_foremail = getResourseIdByName("string",
				"xmw_foremail");
		public static int xmw_forpass = getResourseIdByName("string",
				"xmw_forpass");
		public static int xmw_help = getResourseIdByName("string", "xmw_help");
		public static int xmw_helpcondown = getResourseIdByName("string",
				"xmw_helpcondown");
		public static int xmw_helpconup = getResourseIdByName("string",
				"xmw_helpconup");
		public static int xmw_helpnum = getResourseIdByName("string",
				"xmw_helpnum");
		public static int xmw_helpqq = getResourseIdByName("string",
				"xmw_helpqq");
		public static int xmw_helptencent = getResourseIdByName("string",
				"xmw_helptencent");
		public static int xmw_helptitle = getResourseIdByName("string",
				"xmw_helptitle");
		public static int xmw_inputverify = getResourseIdByName("string",
				"xmw_inputverify");
		public static int xmw_landnow = getResourseIdByName("string",
				"xmw_landnow");
		public static int xmw_loading = getResourseIdByName("string",
				"xmw_loading");
		public static int xmw_mobcardnum = getResourseIdByName("string",
				"xmw_mobcardnum");
		public static int xmw_mobcardpass = getResourseIdByName("string",
				"xmw_mobcardpass");
		public static int xmw_msggo = getResourseIdByName("string", "xmw_msggo");
		public static int xmw_msgnotes = getResourseIdByName("string",
				"xmw_msgnotes");
		public static int xmw_name = getResourseIdByName("string", "xmw_name");
		public static int xmw_nametip = getResourseIdByName("string",
				"xmw_nametip");
		public static int xmw_newpasswith = getResourseIdByName("string",
				"xmw_newpasswith");
		public static int xmw_nextup = getResourseIdByName("string",
				"xmw_nextup");
		public static int xmw_nobind = getResourseIdByName("string",
				"xmw_nobind");
		public static int xmw_nomore = getResourseIdByName("string",
				"xmw_nomore");
		public static int xmw_oldpasswith = getResourseIdByName("string",
				"xmw_oldpasswith");
		public static int xmw_orderinfo = getResourseIdByName("string",
				"xmw_orderinfo");
		public static int xmw_ordernotes = getResourseIdByName("string",
				"xmw_ordernotes");
		public static int xmw_pandaless = getResourseIdByName("string",
				"xmw_pandaless");
		public static int xmw_pandaneed = getResourseIdByName("string",
				"xmw_pandaneed");
		public static int xmw_pass = getResourseIdByName("string", "xmw_pass");
		public static int xmw_passtip = getResourseIdByName("string",
				"xmw_passtip");
		public static int xmw_passwith = getResourseIdByName("string",
				"xmw_passwith");
		public static int xmw_payback = getResourseIdByName("string",
				"xmw_payback");
		public static int xmw_paycardnum = getResourseIdByName("string",
				"xmw_paycardnum");
		public static int xmw_paygo = getResourseIdByName("string", "xmw_paygo");
		public static int xmw_payorder = getResourseIdByName("string",
				"xmw_payorder");
		public static int xmw_payorderaccount = getResourseIdByName("string",
				"xmw_payorderaccount");
		public static int xmw_payorderamount = getResourseIdByName("string",
				"xmw_payorderamount");
		public static int xmw_payorderinfo = getResourseIdByName("string",
				"xmw_payorderinfo");
		public static int xmw_payordermoney = getResourseIdByName("string",
				"xmw_payordermoney");
		public static int xmw_payordername = getResourseIdByName("string",
				"xmw_payordername");
		public static int xmw_payordernum = getResourseIdByName("string",
				"xmw_payordernum");
		public static int xmw_payorderpanda = getResourseIdByName("string",
				"xmw_payorderpanda");
		public static int xmw_payorderstate = getResourseIdByName("string",
				"xmw_payorderstate");
		public static int xmw_payordertype = getResourseIdByName("string",
				"xmw_payordertype");
		public static int xmw_paypurchaseaccount = getResourseIdByName(
				"string", "xmw_paypurchaseaccount");
		public static int xmw_paypurchasegame = getResourseIdByName("string",
				"xmw_paypurchasegame");
		public static int xmw_paypurchasestate = getResourseIdByName("string",
				"xmw_paypurchasestate");
		public static int xmw_phonefind = getResourseIdByName("string",
				"xmw_phonefind");
		public static int xmw_phonenum = getResourseIdByName("string",
				"xmw_phonenum");
		public static int xmw_phonetip = getResourseIdByName("string",
				"xmw_phonetip");
		public static int xmw_plus = getResourseIdByName("string", "xmw_plus");
		public static int xmw_problem = getResourseIdByName("string",
				"xmw_problem");
		public static int xmw_purchasenotes = getResourseIdByName("string",
				"xmw_purchasenotes");
		public static int xmw_regisit = getResourseIdByName("string",
				"xmw_regisit");
		public static int xmw_regisity = getResourseIdByName("string",
				"xmw_regisity");
		public static int xmw_regisitytip = getResourseIdByName("string",
				"xmw_regisitytip");
		public static int xmw_resetpassbut = getResourseIdByName("string",
				"xmw_resetpassbut");
		public static int xmw_resetpasss = getResourseIdByName("string",
				"xmw_resetpasss");
		public static int xmw_rmb = getResourseIdByName("string", "xmw_rmb");
		public static int xmw_sendverify = getResourseIdByName("string",
				"xmw_sendverify");
		public static int xmw_tip = getResourseIdByName("string", "xmw_tip");
		public static int xmw_try = getResourseIdByName("string", "xmw_try");
		
		public static int xmw_updatast = getResourseIdByName("string", "xmw_updatast");//更新进度
		public static int xmw_comproblemsmsg = getResourseIdByName("string", "xmw_comproblemsmsg");//常见问题
	}

	public static final class style
	{
		public static int AlertDialog = getResourseIdByName("style",
				"AlertDialog");
		public static int AlertDialog_new = getResourseIdByName("style",
				"AlertDialog_new");
		public static int AppBaseTheme = getResourseIdByName("style",
				"AppBaseTheme");
		public static int AppTheme = getResourseIdByName("style", "AppTheme");
		public static int CustomDialog = getResourseIdByName("style",
				"CustomDialog");
		public static int CustomProgressDialog = getResourseIdByName("style",
				"CustomProgressDialog");
		public static int but_noamol = getResourseIdByName("style",
				"but_noamol");
		public static int eighteensp = getResourseIdByName("style",
				"eighteensp");
		public static int noamol_text = getResourseIdByName("style",
				"noamol_text");
		public static int note_list_style = getResourseIdByName("style",
				"note_list_style");
		public static int note_name_text = getResourseIdByName("style",
				"note_name_text");
		public static int xmw_title2 = getResourseIdByName("style", "xmw_title2");
		
		
	}
}
