package com.evdatec.cashbox;

/**
 * Each field is a compile-time constant naming one view or layout id that layouts and code refer
 * to. The fields are static final ints with literal initializers, so javac copies their values
 * into every class that reads them. A changed value here takes effect in a caller only after that
 * caller is recompiled too. The values have to agree with the resources packaged alongside this
 * class. Editing one by hand leaves code and layouts pointing at different ids.
 */
public final class R$id {
    /**
     * Fields are listed in alphabetical order of name, not in order of value, so a neighbouring
     * line says nothing about the neighbouring number. Here action0 is 2131689889 while the next
     * field, action_bar, is 2131689567. Look an id up by its name, never by its position.
     */
    public static final int action0 = 2131689889;
    /**
     * Because these are constant expressions, they can serve as case labels in a switch over a
     * view's id. Dropping final or the literal initializer would stop such labels from compiling.
     */
    public static final int action_bar = 2131689567;
    public static final int action_bar_activity_content = 2131689472;
    public static final int action_bar_container = 2131689566;
    public static final int action_bar_root = 2131689562;
    public static final int action_bar_spinner = 2131689473;
    public static final int action_bar_subtitle = 2131689536;
    public static final int action_bar_title = 2131689535;
    public static final int action_context_bar = 2131689568;
    public static final int action_divider = 2131689893;
    public static final int action_explan = 2131689919;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    public static final int action_mode_bar = 2131689564;
    public static final int action_mode_bar_stub = 2131689563;
    public static final int action_mode_close_button = 2131689537;
    public static final int action_share = 2131689920;
    public static final int activity_chooser_view_content = 2131689538;
    public static final int alertTitle = 2131689550;
    /**
     * Names such as always, never, beginning, middle and end are plain id constants like every
     * other field here. Each holds an int id, not a flag or a boolean.
     */
    public static final int always = 2131689528;
    public static final int bank_info_lay = 2131689620;
    public static final int bank_info_lay_1 = 2131689608;
    public static final int beginning = 2131689526;
    public static final int bg = 2131689768;
    /**
     * bg, bg_1 and bg_2 are 2131689768, 2131689775 and 2131689779. The suffix gives no offset from
     * the unsuffixed id, and the gaps between them are uneven.
     */
    public static final int bg_1 = 2131689775;
    public static final int bg_2 = 2131689779;
    public static final int bind_card_lay_2 = 2131689615;
    public static final int bottom = 2131689504;
    public static final int btn_1 = 2131689604;
    public static final int btn_2 = 2131689605;
    public static final int btn_charge = 2131689773;
    public static final int btn_code = 2131689666;
    public static final int btn_commit = 2131689625;
    public static final int btn_explan = 2131689708;
    public static final int btn_login = 2131689717;
    public static final int btn_login_out = 2131689696;
    public static final int btn_next = 2131689614;
    public static final int btn_ok = 2131689683;
    public static final int button = 2131689476;
    public static final int buttonPanel = 2131689545;
    public static final int callboard_item_img = 2131689812;
    public static final int callboard_item_tags = 2131689816;
    public static final int callboard_item_time = 2131689818;
    public static final int callboard_item_title = 2131689813;
    public static final int callboard_item_title_des = 2131689814;
    public static final int callboard_recycler_view = 2131689632;
    public static final int callboard_refresh = 2131689631;
    public static final int cancel_action = 2131689890;
    public static final int cash_lay = 2131689710;
    public static final int cb_agreement = 2131689715;
    public static final int center = 2131689505;
    public static final int center_horizontal = 2131689506;
    /**
     * The unsuffixed center_line (2131689721) is not the first of a series. center_line_1 and
     * center_line_2 sit far away at 2131689796 and 2131689797.
     */
    public static final int center_line = 2131689721;
    public static final int center_line_1 = 2131689796;
    public static final int center_line_2 = 2131689797;
    public static final int center_point = 2131689587;
    public static final int center_vertical = 2131689507;
    public static final int check_version = 2131689695;
    public static final int checkbox = 2131689559;
    public static final int chronometer = 2131689895;
    public static final int clip_horizontal = 2131689508;
    public static final int clip_vertical = 2131689509;
    public static final int collapseActionView = 2131689529;
    public static final int content = 2131689914;
    public static final int contentPanel = 2131689551;
    public static final int content_lay = 2131689742;
    public static final int custom = 2131689557;
    public static final int customPanel = 2131689556;
    public static final int custom_message = 2131689808;
    public static final int custom_title = 2131689807;
    public static final int decor_content_parent = 2131689565;
    public static final int default_activity_button = 2131689541;
    public static final int design_bottom_sheet = 2131689733;
    public static final int design_menu_item_action_area = 2131689740;
    public static final int design_menu_item_action_area_stub = 2131689739;
    public static final int design_menu_item_text = 2131689738;
    public static final int design_navigation_view = 2131689737;
    public static final int disableHome = 2131689489;
    public static final int discovery = 2131689912;
    public static final int divider = 2131689831;
    /**
     * The divider_n fields share a prefix but are unrelated constants, and their values do not
     * follow the suffix. divider_9 is 2131689644, divider_10 is 2131689647, and divider_11 jumps
     * to 2131689857. Alphabetical sorting also puts divider_10 through divider_15 ahead of
     * divider_2. Code that walks every divider needs an explicit array of these fields, since no
     * offset rule holds.
     */
    public static final int divider_1 = 2131689593;
    public static final int divider_10 = 2131689647;
    public static final int divider_11 = 2131689857;
    public static final int divider_12 = 2131689859;
    public static final int divider_13 = 2131689862;
    public static final int divider_14 = 2131689863;
    public static final int divider_15 = 2131689855;
    public static final int divider_2 = 2131689594;
    public static final int divider_3 = 2131689596;
    public static final int divider_4 = 2131689599;
    public static final int divider_5 = 2131689639;
    public static final int divider_6 = 2131689641;
    public static final int divider_7 = 2131689643;
    public static final int divider_8 = 2131689633;
    public static final int divider_9 = 2131689644;
    public static final int divider_post = 2131689760;
    public static final int duration = 2131689835;
    public static final int ed_bank_no = 2131689616;
    public static final int ed_id_name = 2131689609;
    public static final int ed_id_number = 2131689611;
    public static final int ed_money_count = 2131689700;
    public static final int ed_phone = 2131689618;
    public static final int ed_phone_num = 2131689665;
    public static final int ed_verification_code = 2131689713;
    public static final int edit_query = 2131689569;
    /**
     * emptyStateRelativeLayout (2131689900) and emptyViewRelativeLayout (2131689901) differ only
     * by State versus View but are distinct ids. The same split applies to the error pair at
     * 2131689904 and 2131689905. Passing one where the other is meant finds a different view, or
     * none at all.
     */
    public static final int emptyStateContentTextView = 2131689903;
    public static final int emptyStateImageView = 2131689902;
    public static final int emptyStateRelativeLayout = 2131689900;
    public static final int emptyViewRelativeLayout = 2131689901;
    public static final int end = 2131689510;
    public static final int end_padder = 2131689899;
    public static final int enterAlways = 2131689496;
    public static final int enterAlwaysCollapsed = 2131689497;
    public static final int errorStateButton = 2131689908;
    public static final int errorStateContentTextView = 2131689907;
    public static final int errorStateImageView = 2131689906;
    public static final int errorStateRelativeLayout = 2131689904;
    public static final int errorViewRelativeLayout = 2131689905;
    public static final int error_btn = 2131689651;
    public static final int error_lay = 2131689648;
    public static final int exitUntilCollapsed = 2131689498;
    public static final int expand_activities_button = 2131689539;
    public static final int expanded_menu = 2131689558;
    public static final int explan_lay = 2131689702;
    public static final int fill = 2131689511;
    public static final int fill_horizontal = 2131689512;
    public static final int fill_vertical = 2131689513;
    public static final int fixed = 2131689533;
    public static final int gif_coin = 2131689678;
    /**
     * Like every field here, this is a resource id, which View.setTag(int, Object) requires as its
     * key. An arbitrary int key is rejected there with an exception.
     */
    public static final int glide_tag = 2131689477;
    public static final int guarantee = 2131689911;
    public static final int header_layout = 2131689653;
    public static final int home = 2131689478;
    public static final int homeAsUp = 2131689490;
    public static final int horizontal = 2131689502;
    public static final int horizontal_bar = 2131689662;
    public static final int icon = 2131689543;
    public static final int ifRoom = 2131689530;
    public static final int image = 2131689540;
    /**
     * img_1 through img_4 happen to run consecutively, 2131689871 to 2131689874. Nothing in this
     * class guarantees that holds once the values change, so keep referring to each field by name.
     */
    public static final int img_1 = 2131689871;
    public static final int img_2 = 2131689872;
    public static final int img_3 = 2131689873;
    public static final int img_4 = 2131689874;
    public static final int img_all = 2131689765;
    public static final int img_bank = 2131689621;
    public static final int img_empty = 2131689649;
    public static final int img_icon = 2131689826;
    public static final int img_invite = 2131689800;
    public static final int img_item_like = 2131689824;
    public static final int img_item_tags = 2131689815;
    public static final int img_item_time = 2131689817;
    public static final int img_jd = 2131689627;
    public static final int img_keyboard_close = 2131689836;
    public static final int img_qy = 2131689628;
    public static final int img_set = 2131689783;
    public static final int img_splash = 2131689697;
    public static final int img_transfer_out = 2131689761;
    public static final int img_transferred = 2131689804;
    public static final int img_wallet = 2131689660;
    public static final int indicator = 2131689755;
    public static final int info = 2131689898;
    public static final int input_msg = 2131689860;
    public static final int invite_btn = 2131689664;
    public static final int item_all_lay = 2131689798;
    public static final int item_img = 2131689819;
    public static final int item_invite_lay = 2131689799;
    public static final int item_like = 2131689825;
    public static final int item_time = 2131689822;
    public static final int item_title = 2131689820;
    public static final int item_title_des = 2131689821;
    public static final int item_touch_helper_previous_elevation = 2131689479;
    public static final int item_transfer_out_lay = 2131689806;
    public static final int item_transferred_lay = 2131689803;
    public static final int iv_progress_icon = 2131689865;
    /**
     * The keypad ids do not follow their digits. keyboard_0 is 2131689853 and keyboard_1 is
     * 2131689841, so keyboard_0 plus 5 is not keyboard_5 (2131689846). Keys 1 to 3 run 2131689841
     * to 2131689843, but keyboard_4 skips to 2131689845. keyboard_10, keyboard_delete and
     * keyboard_ok sit at 2131689861, 2131689854 and 2131689858. Map a key to its digit through a
     * table, not through arithmetic on the id.
     */
    public static final int keyboard_0 = 2131689853;
    public static final int keyboard_1 = 2131689841;
    public static final int keyboard_10 = 2131689861;
    public static final int keyboard_2 = 2131689842;
    public static final int keyboard_3 = 2131689843;
    public static final int keyboard_4 = 2131689845;
    public static final int keyboard_5 = 2131689846;
    public static final int keyboard_6 = 2131689847;
    public static final int keyboard_7 = 2131689849;
    public static final int keyboard_8 = 2131689850;
    public static final int keyboard_9 = 2131689851;
    public static final int keyboard_delete = 2131689854;
    /**
     * keyboard_lay_1 to keyboard_lay_4 are 2131689840, 2131689844, 2131689848 and 2131689852. Each
     * lies interleaved between the digit key ids, so a range check on ids cannot tell a key from
     * its row.
     */
    public static final int keyboard_lay_1 = 2131689840;
    public static final int keyboard_lay_2 = 2131689844;
    public static final int keyboard_lay_3 = 2131689848;
    public static final int keyboard_lay_4 = 2131689852;
    public static final int keyboard_ok = 2131689858;
    public static final int layout_background = 2131689864;
    public static final int layout_percent_1 = 2131689856;
    public static final int layout_progress = 2131689868;
    public static final int layout_progress_holder = 2131689866;
    public static final int layout_schedule = 2131689870;
    public static final int layout_secondary_progress = 2131689867;
    public static final int left = 2131689514;
    public static final int left_line = 2131689722;
    public static final int like_lay = 2131689823;
    /**
     * line1 (2131689894) and line3 (2131689897) are unrelated to line_1 through line_6. line_1 is
     * 2131689606, and the underscore makes it a separate field.
     */
    public static final int line1 = 2131689894;
    public static final int line3 = 2131689897;
    public static final int line_1 = 2131689606;
    public static final int line_2 = 2131689610;
    public static final int line_3 = 2131689629;
    public static final int line_4 = 2131689612;
    public static final int line_5 = 2131689617;
    public static final int line_6 = 2131689619;
    public static final int linear_interest = 2131689793;
    public static final int linear_rate = 2131689790;
    public static final int linear_top_lay = 2131689584;
    public static final int listMode = 2131689486;
    public static final int list_item = 2131689542;
    public static final int ll_explan = 2131689703;
    public static final int loading = 2131689751;
    public static final int loadingStateProgressBar = 2131689910;
    public static final int loadingStateRelativeLayout = 2131689909;
    public static final int loop_view = 2131689754;
    public static final int main = 2131689583;
    public static final int main_frame = 2131689709;
    public static final int main_lay = 2131689669;
    public static final int media_actions = 2131689892;
    public static final int middle = 2131689527;
    public static final int mini = 2131689525;
    public static final int multiply = 2131689520;
    public static final int navigation_header_container = 2131689736;
    public static final int negative_button = 2131689809;
    public static final int never = 2131689531;
    public static final int none = 2131689491;
    public static final int normal = 2131689487;
    public static final int observable_recycler = 2131689685;
    public static final int order_lay = 2131689832;
    public static final int pager_frame_layout = 2131689753;
    public static final int parallax = 2131689518;
    public static final int parentPanel = 2131689547;
    public static final int password_lay = 2131689838;
    public static final int password_text = 2131689839;
    public static final int pin = 2131689519;
    public static final int positive_button = 2131689810;
    /**
     * progressBar (2131689780), progress_bar (2131689869) and progress_circular (2131689480) are
     * three distinct ids despite the near-identical names. Picking the wrong one compiles fine and
     * only shows up when the view is looked up.
     */
    public static final int progressBar = 2131689780;
    public static final int progress_bar = 2131689869;
    public static final int progress_circular = 2131689480;
    public static final int progress_horizontal = 2131689481;
    public static final int ptr_classic_header_rotate_view = 2131689730;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131689729;
    public static final int ptr_classic_header_rotate_view_header_text = 2131689727;
    public static final int ptr_classic_header_rotate_view_header_title = 2131689728;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131689731;
    public static final int ptr_frame = 2131689752;
    public static final int radio = 2131689561;
    public static final int rate_lay = 2131689698;
    public static final int recycler_view = 2131689600;
    public static final int register_img = 2131689787;
    public static final int register_lay = 2131689786;
    public static final int right = 2131689515;
    public static final int right_line = 2131689723;
    public static final int rl_about_invest = 2131689659;
    public static final int rl_about_us = 2131689691;
    public static final int rl_allowance = 2131689764;
    public static final int rl_allowance_list = 2131689597;
    public static final int rl_bank_lay = 2131689674;
    public static final int rl_common_question = 2131689694;
    public static final int rl_contact_lay = 2131689693;
    public static final int rl_contract_other = 2131689637;
    public static final int rl_fee_lay = 2131689680;
    public static final int rl_histogram = 2131689720;
    public static final int rl_invest_lay = 2131689656;
    public static final int rl_invite_lay = 2131689692;
    public static final int rl_order_top = 2131689670;
    public static final int rl_profit_lay = 2131689590;
    /**
     * rl_progress_n, text_str_n and text_time_n interleave in steps of three. rl_progress_1 is
     * 2131689875, text_str_1 is 2131689876, text_time_1 is 2131689877, and rl_progress_2 is
     * 2131689878. The pattern breaks at the end: text_str_5 is 2131689886 and text_time_4 is
     * 2131689887. Neither field can be computed from another.
     */
    public static final int rl_progress_1 = 2131689875;
    public static final int rl_progress_2 = 2131689878;
    public static final int rl_progress_3 = 2131689881;
    public static final int rl_progress_4 = 2131689884;
    public static final int rl_top = 2131689676;
    public static final int rl_top_lay = 2131689686;
    public static final int rlt_user_top_lay = 2131689781;
    public static final int root_lay = 2131689684;
    public static final int round_bar = 2131689743;
    public static final int schedule = 2131689744;
    public static final int screen = 2131689521;
    public static final int scroll = 2131689499;
    public static final int scrollIndicatorDown = 2131689555;
    public static final int scrollIndicatorUp = 2131689552;
    public static final int scrollView = 2131689553;
    public static final int scrollable = 2131689534;
    public static final int search_badge = 2131689571;
    public static final int search_bar = 2131689570;
    public static final int search_button = 2131689572;
    public static final int search_close_btn = 2131689577;
    public static final int search_edit_frame = 2131689573;
    public static final int search_go_btn = 2131689579;
    public static final int search_mag_icon = 2131689574;
    public static final int search_plate = 2131689575;
    public static final int search_src_text = 2131689576;
    public static final int search_voice_btn = 2131689580;
    public static final int select_dialog_listview = 2131689581;
    public static final int shortcut = 2131689560;
    public static final int showCustom = 2131689492;
    public static final int showHome = 2131689493;
    public static final int showTitle = 2131689494;
    public static final int size = 2131689741;
    public static final int snackbar_action = 2131689735;
    public static final int snackbar_text = 2131689734;
    public static final int snap = 2131689500;
    public static final int spacer = 2131689546;
    public static final int split_action_bar = 2131689482;
    public static final int src_atop = 2131689522;
    public static final int src_in = 2131689523;
    public static final int src_over = 2131689524;
    public static final int start = 2131689516;
    public static final int status_bar_latest_event_content = 2131689891;
    public static final int stub = 2131689601;
    public static final int sub_text_transfer_out = 2131689763;
    public static final int submit_area = 2131689578;
    public static final int swipe_refresh = 2131689652;
    public static final int tab = 2131689668;
    public static final int tabMode = 2131689488;
    public static final int text = 2131689834;
    public static final int text2 = 2131689896;
    public static final int textSpacerNoButtons = 2131689554;
    public static final int text_accumulative_des = 2131689794;
    public static final int text_accumulative_value = 2131689795;
    public static final int text_all = 2131689766;
    public static final int text_allowance_money = 2131689767;
    public static final int text_back = 2131689915;
    public static final int text_fragment = 2131689750;
    public static final int text_free = 2131689681;
    public static final int text_free_money = 2131689682;
    public static final int text_income = 2131689784;
    public static final int text_income_des = 2131689785;
    public static final int text_invite = 2131689801;
    public static final int text_invite_des = 2131689802;
    public static final int text_msg = 2131689607;
    public static final int text_name = 2131689827;
    public static final int text_rate_des = 2131689791;
    public static final int text_rate_value = 2131689792;
    public static final int text_reacquire = 2131689714;
    public static final int text_register = 2131689788;
    public static final int text_safe_tip = 2131689630;
    public static final int text_str_1 = 2131689876;
    public static final int text_str_2 = 2131689879;
    public static final int text_str_3 = 2131689882;
    public static final int text_str_4 = 2131689885;
    public static final int text_str_5 = 2131689886;
    public static final int text_time_1 = 2131689877;
    public static final int text_time_2 = 2131689880;
    public static final int text_time_3 = 2131689883;
    public static final int text_time_4 = 2131689887;
    public static final int text_title = 2131689745;
    public static final int text_total_money = 2131689789;
    public static final int text_transfer_out = 2131689762;
    public static final int text_transfer_result = 2131689679;
    public static final int text_transferred = 2131689805;
    public static final int text_ver_length = 2131689716;
    public static final int time = 2131689833;
    public static final int title = 2131689544;
    public static final int title_template = 2131689549;
    public static final int toolbar = 2131689483;
    public static final int toolbar_bar = 2131689916;
    public static final int toolbar_shadow = 2131689917;
    public static final int toolbar_title = 2131689918;
    public static final int top = 2131689517;
    public static final int topPanel = 2131689548;
    public static final int touch_outside = 2131689732;
    public static final int transfer_btn = 2131689718;
    public static final int transfer_out_count = 2131689712;
    public static final int tv_progress = 2131689888;
    public static final int tx_account = 2131689690;
    public static final int tx_allowance_label = 2131689595;
    public static final int tx_allowance_profit = 2131689592;
    public static final int tx_bank_credit = 2131689624;
    public static final int tx_bank_name = 2131689622;
    public static final int tx_bank_no = 2131689675;
    public static final int tx_bank_unsupport = 2131689623;
    public static final int tx_cancle = 2131689749;
    public static final int tx_center = 2131689724;
    public static final int tx_check_contract = 2131689642;
    public static final int tx_code = 2131689837;
    public static final int tx_cycle = 2131689638;
    public static final int tx_des = 2131689719;
    public static final int tx_descr = 2131689663;
    public static final int tx_detail = 2131689661;
    public static final int tx_detail_count = 2131689769;
    public static final int tx_empty = 2131689650;
    public static final int tx_empty_allowance = 2131689598;
    public static final int tx_expect_interest = 2131689586;
    /**
     * tx_explan_1 to tx_explan_4 run 2131689704 to 2131689707. They are adjacent to btn_explan at
     * 2131689708, so an off-by-one range over these values lands on a button id.
     */
    public static final int tx_explan_1 = 2131689704;
    public static final int tx_explan_2 = 2131689705;
    public static final int tx_explan_3 = 2131689706;
    public static final int tx_explan_4 = 2131689707;
    public static final int tx_failure = 2131689672;
    public static final int tx_failure_help = 2131689673;
    public static final int tx_friends = 2131689746;
    public static final int tx_id_no = 2131689635;
    public static final int tx_interest_to_invest = 2131689658;
    public static final int tx_invalid_title = 2131689811;
    public static final int tx_invest_money = 2131689778;
    public static final int tx_invest_people = 2131689777;
    public static final int tx_left = 2131689725;
    public static final int tx_link = 2131689748;
    public static final int tx_modify_pwd = 2131689582;
    public static final int tx_money = 2131689636;
    public static final int tx_money_des = 2131689671;
    public static final int tx_month = 2131689830;
    public static final int tx_name = 2131689634;
    public static final int tx_notice = 2131689759;
    public static final int tx_notice_icon = 2131689758;
    public static final int tx_notice_lay = 2131689757;
    public static final int tx_notice_more = 2131689756;
    public static final int tx_order = 2131689782;
    public static final int tx_period_des = 2131689774;
    public static final int tx_principal_invest = 2131689657;
    public static final int tx_produce = 2131689646;
    public static final int tx_produce_des = 2131689645;
    public static final int tx_profit_name = 2131689591;
    public static final int tx_rate = 2131689699;
    public static final int tx_rate_lay = 2131689771;
    public static final int tx_rate_per = 2131689772;
    public static final int tx_rate_tip = 2131689770;
    public static final int tx_right = 2131689726;
    public static final int tx_safe_name = 2131689626;
    public static final int tx_time = 2131689640;
    public static final int tx_tip = 2131689613;
    public static final int tx_tips = 2131689701;
    public static final int tx_title = 2131689677;
    public static final int tx_title_des = 2131689829;
    public static final int tx_total = 2131689654;
    public static final int tx_total_allowance = 2131689589;
    public static final int tx_total_allowance_des = 2131689588;
    public static final int tx_total_cash = 2131689711;
    public static final int tx_total_interest = 2131689655;
    public static final int tx_transaction_record = 2131689776;
    public static final int tx_valid_allowance = 2131689585;
    public static final int tx_wechat = 2131689747;
    public static final int tx_week = 2131689828;
    public static final int up = 2131689484;
    public static final int useLogo = 2131689495;
    public static final int user = 2131689913;
    public static final int user_img = 2131689687;
    public static final int user_name = 2131689688;
    public static final int version_code = 2131689689;
    public static final int vertical = 2131689503;
    public static final int view_flipper = 2131689603;
    public static final int view_offset_helper = 2131689485;
    public static final int view_pager = 2131689667;
    public static final int web_view = 2131689602;
    public static final int withText = 2131689532;
    public static final int wrap_content = 2131689501;

    /**
     * The no-argument constructor takes no action. Every field is static, so no instance is needed
     * to read them.
     */
    public R$id() {
    }
}
