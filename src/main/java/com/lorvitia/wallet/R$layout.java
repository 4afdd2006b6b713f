/*
 * Maps each Android layout name to a fixed int identifier, as a table of 470 public constants that
 * other code reads by name, for example to choose which layout to inflate for a screen, dialog or
 * list row. The class has no state that changes, no methods to call and no order of calls to
 * respect. The values start at 0x7f0c0000 and rise by exactly one per entry, in the same order as
 * the names, which run alphabetically. The last entry, weixin_header_item, therefore holds
 * 0x7f0c01d5, which is 469 past the first.
 */
package com.lorvitia.wallet;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and every member is read straight off the class. Each field is static, final and
 * set from a literal, so Java treats it as a compile-time constant and copies its value into any
 * class that reads it. A changed value here reaches those classes only when they are compiled
 * again. The same property lets the constants serve as case labels in a switch.
 */
public final class R$layout {
    /**
     * The abc_ entries fill the first 29 slots, 0x7f0c0000 through 0x7f0c001c. An identifier's
     * offset from 0x7f0c0000 equals the number of entries above it, so abc_tooltip at offset 0x1c
     * has 28 entries before it.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0000;
    public static final int abc_action_bar_up_container = 0x7f0c0001;
    public static final int abc_action_menu_item_layout = 0x7f0c0002;
    public static final int abc_action_menu_layout = 0x7f0c0003;
    public static final int abc_action_mode_bar = 0x7f0c0004;
    public static final int abc_action_mode_close_item_material = 0x7f0c0005;
    public static final int abc_activity_chooser_view = 0x7f0c0006;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0007;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0008;
    public static final int abc_alert_dialog_material = 0x7f0c0009;
    public static final int abc_alert_dialog_title_material = 0x7f0c000a;
    public static final int abc_cascading_menu_item_layout = 0x7f0c000b;
    public static final int abc_dialog_title_material = 0x7f0c000c;
    public static final int abc_expanded_menu_layout = 0x7f0c000d;
    public static final int abc_list_menu_item_checkbox = 0x7f0c000e;
    public static final int abc_list_menu_item_icon = 0x7f0c000f;
    public static final int abc_list_menu_item_layout = 0x7f0c0010;
    public static final int abc_list_menu_item_radio = 0x7f0c0011;
    public static final int abc_navi_tab_view = 0x7f0c0012;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c0013;
    public static final int abc_popup_menu_item_layout = 0x7f0c0014;
    public static final int abc_screen_content_include = 0x7f0c0015;
    public static final int abc_screen_simple = 0x7f0c0016;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0017;
    public static final int abc_screen_toolbar = 0x7f0c0018;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0019;
    public static final int abc_search_view = 0x7f0c001a;
    public static final int abc_select_dialog_material = 0x7f0c001b;
    public static final int abc_tooltip = 0x7f0c001c;
    /**
     * The activity_ block is the largest run, with 218 entries from 0x7f0c001d (offset 29) to
     * 0x7f0c00f6 (offset 246). Values stay strictly increasing, so no two names share an
     * identifier, and a lookup by one name cannot return another layout.
     */
    public static final int activity_account_overview = 0x7f0c001d;
    public static final int activity_add_external_account = 0x7f0c001e;
    public static final int activity_additional_process = 0x7f0c001f;
    public static final int activity_apply_bank_card = 0x7f0c0020;
    public static final int activity_apply_card_info = 0x7f0c0021;
    public static final int activity_available_credit = 0x7f0c0022;
    public static final int activity_backup_mnemonic = 0x7f0c0023;
    public static final int activity_backup_wallet = 0x7f0c0024;
    public static final int activity_bar_code = 0x7f0c0025;
    public static final int activity_barcode_scanning = 0x7f0c0026;
    /**
     * Near-twin names such as activity_barcode_scanning and activity_barcode_scanning2, or
     * activity_card_activate and activity_card_activate_2, hold different values and so stand for
     * separate layouts. Code that picks one of them gets no fallback to the other.
     */
    public static final int activity_barcode_scanning2 = 0x7f0c0027;
    public static final int activity_base_list = 0x7f0c0028;
    public static final int activity_bind_bank_card = 0x7f0c0029;
    public static final int activity_bind_wristband = 0x7f0c002a;
    public static final int activity_bio_login = 0x7f0c002b;
    public static final int activity_biometrics_setting = 0x7f0c002c;
    public static final int activity_block_address = 0x7f0c002d;
    public static final int activity_block_chain_wristband = 0x7f0c002e;
    public static final int activity_blockchain = 0x7f0c002f;
    public static final int activity_card_activate = 0x7f0c0030;
    public static final int activity_card_activate_2 = 0x7f0c0031;
    public static final int activity_card_apply = 0x7f0c0032;
    public static final int activity_card_bind = 0x7f0c0033;
    public static final int activity_card_detail = 0x7f0c0034;
    public static final int activity_card_lock = 0x7f0c0035;
    public static final int activity_card_progress = 0x7f0c0036;
    public static final int activity_card_sort_list = 0x7f0c0037;
    public static final int activity_card_trans = 0x7f0c0038;
    public static final int activity_card_under_review = 0x7f0c0039;
    public static final int activity_card_upload = 0x7f0c003a;
    public static final int activity_certification_info = 0x7f0c003b;
    public static final int activity_collect_code = 0x7f0c003c;
    public static final int activity_confirm_mnemonic = 0x7f0c003d;
    public static final int activity_country_list = 0x7f0c003e;
    public static final int activity_create_wallet = 0x7f0c003f;
    public static final int activity_credit_bill = 0x7f0c0040;
    public static final int activity_credit_bill_history = 0x7f0c0041;
    public static final int activity_credit_overview = 0x7f0c0042;
    public static final int activity_credit_repay = 0x7f0c0043;
    public static final int activity_credit_score = 0x7f0c0044;
    public static final int activity_currency_detail = 0x7f0c0045;
    public static final int activity_delete_account = 0x7f0c0046;
    public static final int activity_deposit = 0x7f0c0047;
    public static final int activity_deposit_ali = 0x7f0c0048;
    public static final int activity_deposit_coin = 0x7f0c0049;
    public static final int activity_deposit_coin_hwg = 0x7f0c004a;
    public static final int activity_deposit_detail = 0x7f0c004b;
    public static final int activity_deposit_target = 0x7f0c004c;
    public static final int activity_detailed_description = 0x7f0c004d;
    /**
     * activity_digit_top_up_details sorts before activity_digital_top_up because an underscore
     * comes before lowercase letters in character order. That is why the two top-up name groups
     * interleave here.
     */
    public static final int activity_digit_top_up_details = 0x7f0c004e;
    public static final int activity_digital_top_up = 0x7f0c004f;
    public static final int activity_digital_top_up_info = 0x7f0c0050;
    public static final int activity_digital_top_up_next = 0x7f0c0051;
    public static final int activity_edit_bank_card = 0x7f0c0052;
    public static final int activity_edit_wristband = 0x7f0c0053;
    public static final int activity_empty_credit_card = 0x7f0c0054;
    public static final int activity_empty_wallet = 0x7f0c0055;
    public static final int activity_evt_finish = 0x7f0c0056;
    public static final int activity_evt_pay_code = 0x7f0c0057;
    public static final int activity_evt_transfer = 0x7f0c0058;
    public static final int activity_exchange_detail = 0x7f0c0059;
    public static final int activity_exchange_record_detail = 0x7f0c005a;
    public static final int activity_external_account_detail = 0x7f0c005b;
    public static final int activity_external_card_detail = 0x7f0c005c;
    public static final int activity_face_detect_v3100 = 0x7f0c005d;
    public static final int activity_face_guide = 0x7f0c005e;
    public static final int activity_face_liveness_v3100 = 0x7f0c005f;
    public static final int activity_feedback = 0x7f0c0060;
    public static final int activity_finish = 0x7f0c0061;
    public static final int activity_fk_kyc = 0x7f0c0062;
    public static final int activity_forget_pw = 0x7f0c0063;
    public static final int activity_frame = 0x7f0c0064;
    public static final int activity_h5_pay = 0x7f0c0065;
    public static final int activity_h5_pay_next = 0x7f0c0066;
    public static final int activity_hce_select_card = 0x7f0c0067;
    public static final int activity_help_center = 0x7f0c0068;
    public static final int activity_identity_verification = 0x7f0c0069;
    public static final int activity_import_wallet = 0x7f0c006a;
    public static final int activity_kyc_overview = 0x7f0c006b;
    public static final int activity_kyc_web_guide = 0x7f0c006c;
    public static final int activity_loan_apply = 0x7f0c006d;
    public static final int activity_loan_credit_overview = 0x7f0c006e;
    public static final int activity_loan_history_detail = 0x7f0c006f;
    public static final int activity_loan_info = 0x7f0c0070;
    public static final int activity_loan_info_confirm = 0x7f0c0071;
    public static final int activity_loan_list = 0x7f0c0072;
    public static final int activity_loan_mode = 0x7f0c0073;
    public static final int activity_loan_overview = 0x7f0c0074;
    public static final int activity_loan_repay_currency = 0x7f0c0075;
    public static final int activity_lock = 0x7f0c0076;
    public static final int activity_login = 0x7f0c0077;
    public static final int activity_login_account = 0x7f0c0078;
    public static final int activity_login_bind_3 = 0x7f0c0079;
    public static final int activity_login_fast = 0x7f0c007a;
    public static final int activity_login_next = 0x7f0c007b;
    /**
     * As a worked example of the numbering, activity_main holds 0x7f0c007c. 0x7c is 124, which
     * matches the 124 constants listed before it, counting abc_action_bar_title_item as offset 0.
     */
    public static final int activity_main = 0x7f0c007c;
    public static final int activity_mer_code = 0x7f0c007d;
    public static final int activity_message = 0x7f0c007e;
    public static final int activity_message_detail = 0x7f0c007f;
    public static final int activity_mine_account_setting = 0x7f0c0080;
    public static final int activity_mine_certificate_auth = 0x7f0c0081;
    public static final int activity_mine_certificate_info = 0x7f0c0082;
    public static final int activity_mine_contact_us = 0x7f0c0083;
    public static final int activity_mine_find_security = 0x7f0c0084;
    public static final int activity_mine_image_sms_code = 0x7f0c0085;
    public static final int activity_mine_information_authentication = 0x7f0c0086;
    public static final int activity_mine_input_code = 0x7f0c0087;
    public static final int activity_mine_input_phone = 0x7f0c0088;
    public static final int activity_mine_input_pwd = 0x7f0c0089;
    public static final int activity_mine_modify_security_pwd = 0x7f0c008a;
    public static final int activity_mine_new_modify_security_pwd = 0x7f0c008b;
    public static final int activity_mine_new_phone = 0x7f0c008c;
    public static final int activity_mine_pay_setting = 0x7f0c008d;
    public static final int activity_mine_relogin_pwd = 0x7f0c008e;
    public static final int activity_mine_security_question = 0x7f0c008f;
    public static final int activity_mine_set_pwd = 0x7f0c0090;
    public static final int activity_mine_set_security_pwd = 0x7f0c0091;
    public static final int activity_mine_setting = 0x7f0c0092;
    public static final int activity_mine_upload = 0x7f0c0093;
    public static final int activity_modify_password = 0x7f0c0094;
    public static final int activity_month_bill = 0x7f0c0095;
    public static final int activity_more = 0x7f0c0096;
    public static final int activity_more2 = 0x7f0c0097;
    public static final int activity_mortgage = 0x7f0c0098;
    public static final int activity_mortgage_overview = 0x7f0c0099;
    public static final int activity_oauth = 0x7f0c009a;
    public static final int activity_order_record = 0x7f0c009b;
    public static final int activity_pay = 0x7f0c009c;
    public static final int activity_pay_code = 0x7f0c009d;
    public static final int activity_piggy_asset = 0x7f0c009e;
    public static final int activity_piggy_digit = 0x7f0c009f;
    public static final int activity_piggy_limit = 0x7f0c00a0;
    public static final int activity_piggy_protocol = 0x7f0c00a1;
    public static final int activity_piggy_settings = 0x7f0c00a2;
    public static final int activity_piggy_transfer_out = 0x7f0c00a3;
    public static final int activity_qr = 0x7f0c00a4;
    public static final int activity_receipt = 0x7f0c00a5;
    public static final int activity_receive = 0x7f0c00a6;
    public static final int activity_recycler_view = 0x7f0c00a7;
    public static final int activity_regist = 0x7f0c00a8;
    public static final int activity_regist_code = 0x7f0c00a9;
    public static final int activity_regist_tel = 0x7f0c00aa;
    public static final int activity_register_email = 0x7f0c00ab;
    public static final int activity_reject_reason = 0x7f0c00ac;
    public static final int activity_remit = 0x7f0c00ad;
    public static final int activity_remit_amount = 0x7f0c00ae;
    public static final int activity_remit_info = 0x7f0c00af;
    public static final int activity_remittance = 0x7f0c00b0;
    public static final int activity_rep_code = 0x7f0c00b1;
    public static final int activity_repay_history_detail = 0x7f0c00b2;
    public static final int activity_replace_card = 0x7f0c00b3;
    public static final int activity_reset_card_pin = 0x7f0c00b4;
    public static final int activity_reset_card_pwd = 0x7f0c00b5;
    public static final int activity_reset_login_psw = 0x7f0c00b6;
    public static final int activity_reset_pin_options = 0x7f0c00b7;
    public static final int activity_scan_card_number = 0x7f0c00b8;
    public static final int activity_scan_qr = 0x7f0c00b9;
    public static final int activity_scan_qr_code = 0x7f0c00ba;
    public static final int activity_scan_result = 0x7f0c00bb;
    public static final int activity_security_lock_settings = 0x7f0c00bc;
    public static final int activity_select_bank = 0x7f0c00bd;
    public static final int activity_select_card = 0x7f0c00be;
    /**
     * This name is spelled with three r's and must be used exactly so. A reference to a corrected
     * spelling names no field and will not compile.
     */
    public static final int activity_select_currrency = 0x7f0c00bf;
    public static final int activity_select_language = 0x7f0c00c0;
    public static final int activity_select_month = 0x7f0c00c1;
    public static final int activity_select_payway = 0x7f0c00c2;
    public static final int activity_set_amount_num = 0x7f0c00c3;
    public static final int activity_set_nickname = 0x7f0c00c4;
    public static final int activity_set_pay_code = 0x7f0c00c5;
    public static final int activity_set_personal_info = 0x7f0c00c6;
    public static final int activity_set_pw = 0x7f0c00c7;
    public static final int activity_splash = 0x7f0c00c8;
    public static final int activity_success = 0x7f0c00c9;
    public static final int activity_success_union_pay = 0x7f0c00ca;
    public static final int activity_t_t = 0x7f0c00cb;
    public static final int activity_tax_coupon = 0x7f0c00cc;
    public static final int activity_tax_history = 0x7f0c00cd;
    public static final int activity_tax_overview = 0x7f0c00ce;
    public static final int activity_tax_pay = 0x7f0c00cf;
    public static final int activity_tax_q_a = 0x7f0c00d0;
    public static final int activity_text = 0x7f0c00d1;
    public static final int activity_ticket_conversation = 0x7f0c00d2;
    /**
     * This name is spelled tranfers, and a reference to any other spelling names no field here and
     * will not compile.
     */
    public static final int activity_tranfers_bank = 0x7f0c00d3;
    public static final int activity_transactions_details = 0x7f0c00d4;
    public static final int activity_transfer = 0x7f0c00d5;
    public static final int activity_transfer_account = 0x7f0c00d6;
    public static final int activity_transfer_account_detail = 0x7f0c00d7;
    public static final int activity_transfer_bank_detail = 0x7f0c00d8;
    public static final int activity_transfer_chain = 0x7f0c00d9;
    public static final int activity_transfer_detail = 0x7f0c00da;
    public static final int activity_transfer_scan_detail = 0x7f0c00db;
    public static final int activity_union_pay_card_detail = 0x7f0c00dc;
    public static final int activity_union_pay_code = 0x7f0c00dd;
    public static final int activity_union_pay_info = 0x7f0c00de;
    public static final int activity_union_pay_qr_info = 0x7f0c00df;
    public static final int activity_union_pay_verify = 0x7f0c00e0;
    public static final int activity_union_pay_verify_code = 0x7f0c00e1;
    public static final int activity_unionpay_emv = 0x7f0c00e2;
    public static final int activity_unionpay_url = 0x7f0c00e3;
    public static final int activity_verify_card_number = 0x7f0c00e4;
    public static final int activity_verify_fingerprint = 0x7f0c00e5;
    public static final int activity_verify_psw = 0x7f0c00e6;
    public static final int activity_voucher = 0x7f0c00e7;
    public static final int activity_voucher_pay = 0x7f0c00e8;
    public static final int activity_wallet_detail = 0x7f0c00e9;
    public static final int activity_wallet_management = 0x7f0c00ea;
    public static final int activity_we_transfer = 0x7f0c00eb;
    public static final int activity_we_transfer_detail = 0x7f0c00ec;
    public static final int activity_we_transfer_result = 0x7f0c00ed;
    public static final int activity_we_transfer_top_up = 0x7f0c00ee;
    public static final int activity_we_transfer_top_up_next = 0x7f0c00ef;
    public static final int activity_web = 0x7f0c00f0;
    public static final int activity_withdrawal = 0x7f0c00f1;
    public static final int activity_withdrawal_hwg = 0x7f0c00f2;
    public static final int activity_withdrawal_info = 0x7f0c00f3;
    public static final int activity_wristband_pay = 0x7f0c00f4;
    public static final int activity_wristband_top_up = 0x7f0c00f5;
    public static final int activity_wristband_withdrawal = 0x7f0c00f6;
    /**
     * Header and footer layouts come in named pairs here and further down (default_, rotation_).
     * Each member of a pair has its own value, so a header and its matching footer cannot be
     * swapped by identifier.
     */
    public static final int ali_footer = 0x7f0c00f7;
    public static final int ali_header = 0x7f0c00f8;
    public static final int auto_footer = 0x7f0c00f9;
    public static final int banner = 0x7f0c00fa;
    public static final int bio_dialog = 0x7f0c00fb;
    public static final int custom_dialog = 0x7f0c00fc;
    public static final int default_footer = 0x7f0c00fd;
    public static final int default_header = 0x7f0c00fe;
    /**
     * The 15 design_ entries run from 0x7f0c00ff (offset 255) to 0x7f0c010d (offset 269). Crossing
     * from 0xff to 0x100 is an ordinary carry in the low bits, and the shared 0x7f0c prefix is
     * unchanged.
     */
    public static final int design_bottom_navigation_item = 0x7f0c00ff;
    public static final int design_bottom_sheet_dialog = 0x7f0c0100;
    public static final int design_layout_snackbar = 0x7f0c0101;
    public static final int design_layout_snackbar_include = 0x7f0c0102;
    public static final int design_layout_tab_icon = 0x7f0c0103;
    public static final int design_layout_tab_text = 0x7f0c0104;
    public static final int design_menu_item_action_area = 0x7f0c0105;
    public static final int design_navigation_item = 0x7f0c0106;
    public static final int design_navigation_item_header = 0x7f0c0107;
    public static final int design_navigation_item_separator = 0x7f0c0108;
    public static final int design_navigation_item_subheader = 0x7f0c0109;
    public static final int design_navigation_menu = 0x7f0c010a;
    public static final int design_navigation_menu_item = 0x7f0c010b;
    public static final int design_text_input_end_icon = 0x7f0c010c;
    public static final int design_text_input_start_icon = 0x7f0c010d;
    /**
     * The 21 dialog_ entries take 0x7f0c010e to 0x7f0c0122, offsets 270 to 290.
     */
    public static final int dialog_bill_detail = 0x7f0c010e;
    public static final int dialog_card_info = 0x7f0c010f;
    public static final int dialog_confirm_fragment = 0x7f0c0110;
    public static final int dialog_edit_num = 0x7f0c0111;
    public static final int dialog_edit_text = 0x7f0c0112;
    public static final int dialog_frame_layout = 0x7f0c0113;
    public static final int dialog_hce_swipe = 0x7f0c0114;
    public static final int dialog_hce_waiting = 0x7f0c0115;
    public static final int dialog_hint = 0x7f0c0116;
    public static final int dialog_image_code = 0x7f0c0117;
    public static final int dialog_img_viewer = 0x7f0c0118;
    public static final int dialog_list = 0x7f0c0119;
    public static final int dialog_loading = 0x7f0c011a;
    public static final int dialog_loading_tip = 0x7f0c011b;
    public static final int dialog_nfc = 0x7f0c011c;
    public static final int dialog_paymethod_fragment = 0x7f0c011d;
    public static final int dialog_pwd_fragment = 0x7f0c011e;
    public static final int dialog_text = 0x7f0c011f;
    public static final int dialog_tip_sure = 0x7f0c0120;
    public static final int dialog_ufc_unavailable = 0x7f0c0121;
    public static final int dialog_webview = 0x7f0c0122;
    public static final int drawer_wallet = 0x7f0c0123;
    public static final int drawer_wallet_detail = 0x7f0c0124;
    public static final int drawer_wallet_wristband = 0x7f0c0125;
    public static final int empty_home_no = 0x7f0c0126;
    public static final int fingerprint_dialog = 0x7f0c0127;
    public static final int fingerprint_dialog_layout = 0x7f0c0128;
    public static final int fj_edittext_count = 0x7f0c0129;
    public static final int flex_head1 = 0x7f0c012a;
    public static final int footerview_exchange_bind = 0x7f0c012b;
    /**
     * The 10 fragment_ entries take offsets 300 to 309, 0x7f0c012c to 0x7f0c0135.
     */
    public static final int fragment_card_server = 0x7f0c012c;
    public static final int fragment_current_bill = 0x7f0c012d;
    public static final int fragment_exchange = 0x7f0c012e;
    public static final int fragment_help_center = 0x7f0c012f;
    public static final int fragment_home = 0x7f0c0130;
    public static final int fragment_loan_prepay = 0x7f0c0131;
    public static final int fragment_loan_repay_on_time = 0x7f0c0132;
    public static final int fragment_mine = 0x7f0c0133;
    public static final int fragment_private_key = 0x7f0c0134;
    public static final int fragment_unbilled = 0x7f0c0135;
    public static final int headview_aliwx_pay = 0x7f0c0136;
    public static final int home_menu_item = 0x7f0c0137;
    public static final int home_tran_item = 0x7f0c0138;
    public static final int home_tran_item_ex = 0x7f0c0139;
    public static final int home_tran_item_sub = 0x7f0c013a;
    public static final int include_pickerview_topbar = 0x7f0c013b;
    /**
     * The 50 item_ entries run from 0x7f0c013c (offset 316) to 0x7f0c016d (offset 365). Row
     * layouts for lists and grids are among them.
     */
    public static final int item_account_child_currency = 0x7f0c013c;
    public static final int item_account_list = 0x7f0c013d;
    public static final int item_account_parent_currency = 0x7f0c013e;
    public static final int item_app = 0x7f0c013f;
    public static final int item_asset = 0x7f0c0140;
    public static final int item_bank_account = 0x7f0c0141;
    public static final int item_bind_3p = 0x7f0c0142;
    public static final int item_card_currency = 0x7f0c0143;
    public static final int item_card_kind = 0x7f0c0144;
    public static final int item_card_list = 0x7f0c0145;
    public static final int item_card_record = 0x7f0c0146;
    public static final int item_card_tran_n_head = 0x7f0c0147;
    public static final int item_cert_auth = 0x7f0c0148;
    public static final int item_chat_bubble = 0x7f0c0149;
    public static final int item_choose_currency = 0x7f0c014a;
    public static final int item_country = 0x7f0c014b;
    public static final int item_credit_bill_history = 0x7f0c014c;
    public static final int item_currency_detail = 0x7f0c014d;
    public static final int item_digit_record = 0x7f0c014e;
    public static final int item_exchange_record = 0x7f0c014f;
    public static final int item_grid_keyboard = 0x7f0c0150;
    public static final int item_grid_keyboard_delete = 0x7f0c0151;
    public static final int item_hce_card = 0x7f0c0152;
    public static final int item_info = 0x7f0c0153;
    public static final int item_link_app = 0x7f0c0154;
    public static final int item_list_popup_view = 0x7f0c0155;
    public static final int item_loan_history = 0x7f0c0156;
    public static final int item_loan_prepay = 0x7f0c0157;
    public static final int item_loan_repay = 0x7f0c0158;
    public static final int item_loan_repay_month = 0x7f0c0159;
    public static final int item_login_app = 0x7f0c015a;
    public static final int item_mnemonic = 0x7f0c015b;
    public static final int item_node = 0x7f0c015c;
    public static final int item_notif = 0x7f0c015d;
    public static final int item_order_child_currency = 0x7f0c015e;
    public static final int item_order_parent_currency = 0x7f0c015f;
    public static final int item_order_parent_currency_empty = 0x7f0c0160;
    public static final int item_payway = 0x7f0c0161;
    public static final int item_person_account = 0x7f0c0162;
    public static final int item_repay_history_detail = 0x7f0c0163;
    public static final int item_select_pay = 0x7f0c0164;
    public static final int item_select_question = 0x7f0c0165;
    public static final int item_text = 0x7f0c0166;
    public static final int item_text_two = 0x7f0c0167;
    public static final int item_ticket = 0x7f0c0168;
    public static final int item_top_up_target = 0x7f0c0169;
    public static final int item_trans_ex_icon = 0x7f0c016a;
    public static final int item_transfer_record = 0x7f0c016b;
    public static final int item_wallet = 0x7f0c016c;
    public static final int item_we_transfer_history = 0x7f0c016d;
    public static final int kprogresshud_hud = 0x7f0c016e;
    /**
     * The 18 layout_ entries take offsets 367 to 384, 0x7f0c016f to 0x7f0c0180.
     */
    public static final int layout_active_type = 0x7f0c016f;
    public static final int layout_basepickerview = 0x7f0c0170;
    public static final int layout_blank = 0x7f0c0171;
    public static final int layout_btn_confirm = 0x7f0c0172;
    public static final int layout_empty_data = 0x7f0c0173;
    public static final int layout_gender_picker = 0x7f0c0174;
    public static final int layout_get_code = 0x7f0c0175;
    public static final int layout_get_line_sms = 0x7f0c0176;
    public static final int layout_get_sms = 0x7f0c0177;
    public static final int layout_list_popup_view = 0x7f0c0178;
    public static final int layout_load_more = 0x7f0c0179;
    public static final int layout_login_switch = 0x7f0c017a;
    public static final int layout_notification = 0x7f0c017b;
    public static final int layout_order_type_picker = 0x7f0c017c;
    public static final int layout_photo_picker = 0x7f0c017d;
    public static final int layout_register_switch = 0x7f0c017e;
    public static final int layout_save_qr = 0x7f0c017f;
    public static final int layout_switch_card = 0x7f0c0180;
    /**
     * The m3_, material_ and mtrl_ runs hold 5, 14 and 32 entries, covering 0x7f0c0181 to
     * 0x7f0c01b3. m3_ sorts ahead of material_ because the digit 3 comes before the letter a in
     * character order.
     */
    public static final int m3_alert_dialog = 0x7f0c0181;
    public static final int m3_alert_dialog_actions = 0x7f0c0182;
    public static final int m3_alert_dialog_title = 0x7f0c0183;
    public static final int m3_auto_complete_simple_item = 0x7f0c0184;
    public static final int m3_side_sheet_dialog = 0x7f0c0185;
    public static final int material_chip_input_combo = 0x7f0c0186;
    public static final int material_clock_display = 0x7f0c0187;
    public static final int material_clock_display_divider = 0x7f0c0188;
    public static final int material_clock_period_toggle = 0x7f0c0189;
    public static final int material_clock_period_toggle_land = 0x7f0c018a;
    public static final int material_clockface_textview = 0x7f0c018b;
    public static final int material_clockface_view = 0x7f0c018c;
    public static final int material_radial_view_group = 0x7f0c018d;
    public static final int material_textinput_timepicker = 0x7f0c018e;
    public static final int material_time_chip = 0x7f0c018f;
    public static final int material_time_input = 0x7f0c0190;
    public static final int material_timepicker = 0x7f0c0191;
    public static final int material_timepicker_dialog = 0x7f0c0192;
    public static final int material_timepicker_textinput_display = 0x7f0c0193;
    public static final int mtrl_alert_dialog = 0x7f0c0194;
    public static final int mtrl_alert_dialog_actions = 0x7f0c0195;
    public static final int mtrl_alert_dialog_title = 0x7f0c0196;
    public static final int mtrl_alert_select_dialog_item = 0x7f0c0197;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0198;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0199;
    public static final int mtrl_auto_complete_simple_item = 0x7f0c019a;
    public static final int mtrl_calendar_day = 0x7f0c019b;
    /**
     * mtrl_calendar_day_of_week sorts ahead of mtrl_calendar_days_of_week because an underscore
     * precedes the letter s. The two names differ by a single letter yet hold different values,
     * 0x7f0c019c and 0x7f0c019d.
     */
    public static final int mtrl_calendar_day_of_week = 0x7f0c019c;
    public static final int mtrl_calendar_days_of_week = 0x7f0c019d;
    public static final int mtrl_calendar_horizontal = 0x7f0c019e;
    public static final int mtrl_calendar_month = 0x7f0c019f;
    public static final int mtrl_calendar_month_labeled = 0x7f0c01a0;
    public static final int mtrl_calendar_month_navigation = 0x7f0c01a1;
    public static final int mtrl_calendar_months = 0x7f0c01a2;
    public static final int mtrl_calendar_vertical = 0x7f0c01a3;
    public static final int mtrl_calendar_year = 0x7f0c01a4;
    public static final int mtrl_layout_snackbar = 0x7f0c01a5;
    public static final int mtrl_layout_snackbar_include = 0x7f0c01a6;
    public static final int mtrl_navigation_rail_item = 0x7f0c01a7;
    public static final int mtrl_picker_actions = 0x7f0c01a8;
    public static final int mtrl_picker_dialog = 0x7f0c01a9;
    public static final int mtrl_picker_fullscreen = 0x7f0c01aa;
    public static final int mtrl_picker_header_dialog = 0x7f0c01ab;
    public static final int mtrl_picker_header_fullscreen = 0x7f0c01ac;
    public static final int mtrl_picker_header_selection_text = 0x7f0c01ad;
    public static final int mtrl_picker_header_title_text = 0x7f0c01ae;
    public static final int mtrl_picker_header_toggle = 0x7f0c01af;
    public static final int mtrl_picker_text_input_date = 0x7f0c01b0;
    public static final int mtrl_picker_text_input_date_range = 0x7f0c01b1;
    public static final int mtrl_search_bar = 0x7f0c01b2;
    public static final int mtrl_search_view = 0x7f0c01b3;
    public static final int multip_global_title = 0x7f0c01b4;
    /**
     * The 15 notification_ entries take offsets 437 to 451, 0x7f0c01b5 to 0x7f0c01c3.
     */
    public static final int notification_action = 0x7f0c01b5;
    public static final int notification_action_tombstone = 0x7f0c01b6;
    public static final int notification_media_action = 0x7f0c01b7;
    public static final int notification_media_cancel_action = 0x7f0c01b8;
    public static final int notification_template_big_media = 0x7f0c01b9;
    public static final int notification_template_big_media_custom = 0x7f0c01ba;
    public static final int notification_template_big_media_narrow = 0x7f0c01bb;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c01bc;
    public static final int notification_template_custom_big = 0x7f0c01bd;
    public static final int notification_template_icon_group = 0x7f0c01be;
    public static final int notification_template_lines_media = 0x7f0c01bf;
    public static final int notification_template_media = 0x7f0c01c0;
    public static final int notification_template_media_custom = 0x7f0c01c1;
    public static final int notification_template_part_chronometer = 0x7f0c01c2;
    public static final int notification_template_part_time = 0x7f0c01c3;
    /**
     * The four pickerview_ entries take offsets 452 to 455, 0x7f0c01c4 to 0x7f0c01c7.
     */
    public static final int pickerview_blank = 0x7f0c01c4;
    public static final int pickerview_custom_time = 0x7f0c01c5;
    public static final int pickerview_options = 0x7f0c01c6;
    public static final int pickerview_time = 0x7f0c01c7;
    public static final int rotation_footer = 0x7f0c01c8;
    public static final int rotation_header = 0x7f0c01c9;
    public static final int select_dialog_item_material = 0x7f0c01ca;
    public static final int select_dialog_multichoice_material = 0x7f0c01cb;
    public static final int select_dialog_singlechoice_material = 0x7f0c01cc;
    public static final int setting_toast_layout = 0x7f0c01cd;
    public static final int support_simple_spinner_dropdown_item = 0x7f0c01ce;
    public static final int toolbar_head1 = 0x7f0c01cf;
    public static final int toolbar_head2 = 0x7f0c01d0;
    public static final int view_keyboard = 0x7f0c01d1;
    public static final int view_pay_edit = 0x7f0c01d2;
    public static final int view_scan = 0x7f0c01d3;
    public static final int weixin_header = 0x7f0c01d4;
    /**
     * The final constant, 0x7f0c01d5, sits 469 above the base and closes the run of 470 values.
     */
    public static final int weixin_header_item = 0x7f0c01d5;

    /**
     * The constructor is private and empty so that no code outside the class can create an
     * instance. Since every member is static, an instance would offer nothing.
     */
    private R$layout() {
    }
}
