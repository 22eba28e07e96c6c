package com.dalvara.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f060022;

    public static int colorPrimary = 0x7f060033;

    public static int colorPrimaryDark = 0x7f060034;

    public static int iconBackground = 0x7f060070;

    public static int notification_icon_color = 0x7f060301;

    public static int purple_200 = 0x7f06030b;

    public static int purple_500 = 0x7f06030c;

    public static int purple_700 = 0x7f06030d;

    public static int splashscreen_background = 0x7f060314;

    public static int teal_200 = 0x7f06031b;

    public static int teal_700 = 0x7f06031c;

    public static int white = 0x7f06032c;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_launcher = 0x7f080078;

    public static int assets_images_lotteryfeatureddemo = 0x7f080079;

    public static int assets_images_lotteryfeatureddemotop = 0x7f08007a;

    public static int assets_images_lotteryfeaturedmobilefit = 0x7f08007b;

    public static int assets_images_reallotterybanner = 0x7f08007c;

    public static int assets_images_realmatkabanner = 0x7f08007d;

    public static int ic_launcher_background = 0x7f0800b0;

    public static int ic_launcher_foreground = 0x7f0800b1;

    public static int node_modules_exporouter_assets_arrow_down = 0x7f0800f8;

    public static int node_modules_exporouter_assets_error = 0x7f0800f9;

    public static int node_modules_exporouter_assets_file = 0x7f0800fa;

    public static int node_modules_exporouter_assets_forward = 0x7f0800fb;

    public static int node_modules_exporouter_assets_pkg = 0x7f0800fc;

    public static int node_modules_exporouter_assets_sitemap = 0x7f0800fd;

    public static int node_modules_exporouter_assets_unmatched = 0x7f0800fe;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7f0800ff;

    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7f080100;

    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7f080101;

    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7f080102;

    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7f080103;

    public static int notification_icon = 0x7f08010b;

    public static int rn_edit_text_material = 0x7f080116;

    public static int splashscreen_logo = 0x7f080121;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0043;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_foreground = 0x7f0e0001;

    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f100001;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f100002;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f100003;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f100004;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f100005;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f100006;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f100007;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f100008;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f100009;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f10000a;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f10000b;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f10000c;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f10000d;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f10000e;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f10000f;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f100010;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f100011;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f100012;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f100013;

    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f100014;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001d;

    public static int expo_runtime_version = 0x7f110067;

    public static int expo_splash_screen_resize_mode = 0x7f110068;

    public static int expo_splash_screen_status_bar_translucent = 0x7f110069;

    public static int gcm_defaultSenderId = 0x7f110075;

    public static int google_api_key = 0x7f110079;

    public static int google_app_id = 0x7f11007a;

    public static int google_crash_reporting_api_key = 0x7f11007b;

    public static int google_storage_bucket = 0x7f11007c;

    public static int project_id = 0x7f1100f1;

    public static int react_native_dev_server_ip = 0x7f1100f3;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000d;

    public static int Theme_App_SplashScreen = 0x7f12021c;

    public static int Theme_MyApplication = 0x7f12028d;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;
  }
}
