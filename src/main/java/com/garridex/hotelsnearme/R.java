package com.garridex.hotelsnearme;

/**
 * Resource identifiers of the application.
 */
public final class R {
    
    /**
     * This constructor of {@link R} object suppresses the default constructor.
     * Resource class does not require object creation.
     */
    private R() {
        // This resource class does not require objects.
    }
    
    /**
     * Identifiers of the application color resources.
     */
    public static final class color {
        
        public static int black = 2131034145;
        public static int colorAccent = 2131034160;
        public static int colorPrimary = 2131034161;
        public static int colorPrimaryDark = 2131034162;
        public static int green = 2131034220;
        public static int purple_200 = 2131034887;
        public static int purple_500 = 2131034888;
        public static int purple_700 = 2131034889;
        public static int red = 2131034890;
        public static int solid_black = 2131034897;
        public static int solid_blue = 2131034898;
        public static int solid_green = 2131034899;
        public static int solid_grey = 2131034900;
        public static int solid_orange = 2131034901;
        public static int solid_red = 2131034902;
        public static int solid_white = 2131034903;
        public static int solid_yellow = 2131034904;
        public static int tab_color = 2131034911;
        public static int teal_200 = 2131034912;
        public static int teal_700 = 2131034913;
        public static int white = 2131034916;
        
        /**
         * This constructor of {@link color} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private color() {
            // This resource class does not require objects.
        }
        
    }
    
    /**
     * Identifiers of the application drawable resources.
     */
    public static final class drawable {
        public static int alert_dialog_icon = 2131165304;
        public static int apprx_map = 2131165305;
        public static int apptheme_btn_radio_holo_light = 2131165306;
        public static int apptheme_btn_radio_off_disabled_focused_holo_light = 2131165307;
        public static int apptheme_btn_radio_off_disabled_holo_light = 2131165308;
        public static int apptheme_btn_radio_off_focused_holo_light = 2131165309;
        public static int apptheme_btn_radio_off_holo_light = 2131165310;
        public static int apptheme_btn_radio_off_pressed_holo_light = 2131165311;
        public static int apptheme_btn_radio_on_disabled_focused_holo_light = 2131165312;
        public static int apptheme_btn_radio_on_disabled_holo_light = 2131165313;
        public static int apptheme_btn_radio_on_focused_holo_light = 2131165314;
        public static int apptheme_btn_radio_on_holo_light = 2131165315;
        public static int apptheme_btn_radio_on_pressed_holo_light = 2131165316;
        public static int blue = 2131165319;
        public static int green = 2131165354;
        public static int hotel_300x300_beam = 2131165355;
        public static int hotel_48x48_beam = 2131165356;
        public static int ic_announcement_black_24dp = 2131165357;
        public static int ic_chevron_left_black_24dp = 2131165365;
        public static int ic_launcher_background = 2131165369;
        public static int ic_launcher_foreground = 2131165370;
        public static int ic_search_black_24dp = 2131165379;
        public static int logo_white_300x32 = 2131165381;
        public static int outline_location_on_24 = 2131165454;
        public static int precise_map = 2131165455;
        public static int red = 2131165456;
        public static int rounded_corner = 2131165457;
        public static int screen_background_black = 2131165458;
        public static int splash_layer_list = 2131165459;
        public static int translucent_background = 2131165463;
        public static int transparent_background = 2131165464;
        public static int yellow = 2131165465;
        
        /**
         * This constructor of {@link drawable} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private drawable() {
            // This resource class does not require objects.
        }
    }
    
    public static final class id {
        public static int ImageView01 = 2131230725;
        public static int ImageView02 = 2131230726;
        public static int LinearLayout0 = 2131230727;
        public static int LinearLayout01 = 2131230728;
        public static int LinearLayout02 = 2131230729;
        public static int LinearLayout03 = 2131230730;
        public static int LinearLayout04 = 2131230731;
        public static int LinearLayout11 = 2131230732;
        public static int RadioButton01 = 2131230735;
        public static int RadioButton02 = 2131230736;
        public static int RadioGroup01 = 2131230737;
        public static int ScrollView01 = 2131230743;
        public static int TextView01 = 2131230746;
        public static int TextView02 = 2131230747;
        public static int TextView04 = 2131230748;
        public static int TextView05 = 2131230749;
        public static int TextView06 = 2131230750;
        public static int TextView07 = 2131230751;
        public static int TextView_progress = 2131230752;
        public static int TxtAccuracy = 2131230753;
        public static int apprx = 2131230816;
        public static int btn_allow = 2131230831;
        public static int btn_allow_one = 2131230832;
        public static int btn_dis_allow = 2131230833;
        public static int buttonFindHotelsNearMe = 2131230834;
        public static int buttonGrantPerm = 2131230835;
        public static int buttonLocationSetting = 2131230836;
        public static int findHotels = 2131230915;
        public static int frstScr_myBooking = 2131230926;
        public static int home = 2131230938;
        public static int linear = 2131230964;
        public static int location_permission_appr = 2131230967;
        public static int location_permission_icon = 2131230968;
        public static int location_permission_pre = 2131230969;
        public static int nav_up = 2131231029;
        public static int permission_title = 2131231073;
        public static int precise = 2131231077;
        public static int progressBarDocuments = 2131231079;
        public static int text_cityName = 2131231169;
        public static int title = 2131231180;
        public static int toolbar = 2131231184;
        public static int txt_currentLoc = 2131231199;
        public static int txt_version = 2131231200;
        public static int webViewHome = 2131231213;
        
        /**
         * This constructor of {@link id} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private id() {
            // This resource class does not require objects.
        }
    }
    
    public static final class layout {
        public static int fragment_location_enable = 2131427372;
        public static int home_activity = 2131427373;
        public static int permission_dialog = 2131427433;
        public static int scrolling_firstscreen = 2131427434;
        public static int test_layout = 2131427439;
        
        /**
         * This constructor of {@link layout} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private layout() {
            // This resource class does not require objects.
        }
    }
    
    public static final class menu {
        public static int home_menu = 2131558400;
        
        /**
         * This constructor of {@link menu} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private menu() {
            // This resource class does not require objects.
        }
    }
    
    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;
        
        /**
         * This constructor of {@link mipmap} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private mipmap() {
            // This resource class does not require objects.
        }
    }
    
    public static final class string {
        public static int MyBooking = 2131820544;
        public static int accuracy = 2131820572;
        public static int app_disp_name = 2131820574;
        public static int app_not_valid = 2131820575;
        public static int app_title = 2131820576;
        public static int approximate = 2131820578;
        public static int booking_com = 2131820579;
        public static int c_2009 = 2131820586;
        public static int cancel = 2131820594;
        public static int city_error_info = 2131820598;
        public static int click_btn = 2131820600;
        public static int current_location = 2131820619;
        public static int default_notification_channel_id = 2131820620;
        public static int default_web_client_id = 2131820621;
        public static int download_app = 2131820622;
        public static int dwnlod_app = 2131820623;
        public static int elsewhere = 2131820624;
        public static int error_info = 2131820627;
        public static int find_hotels = 2131820632;
        public static int firebase_database_url = 2131820633;
        public static int gcm_defaultSenderId = 2131820634;
        public static int get_app = 2131820635;
        public static int go_home = 2131820636;
        public static int google_api_key = 2131820637;
        public static int google_app_id = 2131820638;
        public static int google_crash_reporting_api_key = 2131820639;
        public static int google_storage_bucket = 2131820640;
        public static int gps_not_find = 2131820641;
        public static int meters = 2131820683;
        public static int notok = 2131820746;
        public static int ok = 2131820747;
        public static int powered_by = 2131820753;
        public static int precise = 2131820754;
        public static int priorinfo = 2131820755;
        public static int project_id = 2131820756;
        public static int use_mobile_nw = 2131820764;
        public static int visit_website = 2131820765;
        public static int wait = 2131820766;
        public static int waiting_gps_info = 2131820767;
        
        /**
         * This constructor of {@link string} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private string() {
            // This resource class does not require objects.
        }
    }
    
    public static final class style {
        public static int CustomDialogTheme = 2131886370;
        public static int CustomTextButton = 2131886371;
        public static int HotelsNearMeTheme = 2131886372;
        public static int SplashTheme = 2131886486;
        public static int Theme_CoreTheme_AppBarOverlay = 2131886629;
        public static int Theme_CoreTheme_PopupOverlay = 2131886630;
        public static int Theme_Nearmehostel = 2131886714;
        
        /**
         * This constructor of {@link style} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private style() {
            // This resource class does not require objects.
        }
    }
    
    public static final class xml {
        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        
        /**
         * This constructor of {@link xml} object suppresses the default constructor.
         * Resource class does not require object creation.
         */
        private xml() {
            // This resource class does not require objects.
        }
    }
    
}
