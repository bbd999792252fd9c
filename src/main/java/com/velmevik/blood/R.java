package com.velmevik.blood;

public final class R {
  private R() {}

  public static final class color {
    public static int splash=0x7f0600f1;
    private color() {}
  }

  public static final class drawable {
    public static int bg_no_finger_tip=0x7f0800df;
    public static int bg_onboarding_insights=0x7f0800e0;
    public static int bg_onboarding_measure=0x7f0800e1;
    public static int bg_onboarding_track=0x7f0800e2;
    public static int ic_arrow_back_24=0x7f080183;
    public static int ic_arrow_right_22dp=0x7f080184;
    public static int ic_bulb=0x7f080185;
    public static int ic_calendar=0x7f080186;
    public static int ic_calories=0x7f08018d;
    public static int ic_close=0x7f08018e;
    public static int ic_close_white=0x7f08018f;
    public static int ic_export_header=0x7f080190;
    public static int ic_insights=0x7f080191;
    public static int ic_nav_measurement=0x7f080192;
    public static int ic_next=0x7f080193;
    public static int ic_outline_cloud_off_24=0x7f080195;
    public static int ic_pause=0x7f080196;
    public static int ic_play=0x7f080197;
    public static int ic_prev=0x7f080198;
    public static int ic_seek_pointer=0x7f080199;
    public static int ic_serves=0x7f08019a;
    public static int ic_settings=0x7f08019b;
    public static int ic_share=0x7f08019c;
    public static int ic_small_notification=0x7f08019d;
    public static int ic_splash=0x7f08019e;
    public static int ic_sub_close=0x7f08019f;
    public static int ic_sub_graph_1=0x7f0801a0;
    public static int ic_sub_graph_2=0x7f0801a1;
    public static int ic_sub_graph_3=0x7f0801a2;
    public static int ic_summary=0x7f0801a3;
    public static int ic_time=0x7f0801a4;
    public static int ic_track=0x7f0801a5;
    public static int ic_track_28=0x7f0801a6;
    public static int ic_weekly_progress_reward=0x7f0801a7;
    public static int image_notification_1=0x7f0801a8;
    public static int image_notification_2=0x7f0801a9;
    public static int img_allow_push=0x7f0801aa;
    public static int img_tips_add_blood_pressure=0x7f0801ab;
    public static int img_tips_heart=0x7f0801ac;
    public static int img_tips_insights_tabs=0x7f0801ad;
    public static int img_tips_learn_about_health=0x7f0801ae;
    public static int img_tips_new_measurement=0x7f0801af;
    public static int img_tips_premium_access=0x7f0801b0;
    public static int img_tips_push_notifications=0x7f0801b1;
    public static int img_tips_set_reminders=0x7f0801b2;
    public static int img_tips_summary_tabs=0x7f0801b3;
    public static int img_tips_track_full_statistics=0x7f0801b4;
    public static int img_tips_try_best_recipes=0x7f0801b5;
    public static int img_tips_try_to_relax=0x7f0801b6;
    private drawable() {}
  }

  public static final class font {
    public static int inter_bold=0x7f090000;
    public static int inter_extrabold=0x7f090001;
    public static int inter_extralight=0x7f090002;
    public static int inter_light=0x7f090003;
    public static int inter_medium=0x7f090004;
    public static int inter_regular=0x7f090005;
    public static int inter_semibold=0x7f090006;
    public static int inter_thin=0x7f090007;
    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0f0000;
    public static int ic_launcher_background=0x7f0f0001;
    public static int ic_launcher_foreground=0x7f0f0002;
    public static int ic_launcher_monochrome=0x7f0f0003;
    private mipmap() {}
  }

  public static final class raw {
    public static int pulse_beat_animation=0x7f110009;
    public static int splash_animation=0x7f11000a;
    private raw() {}
  }

  public static final class string {
    public static int add_blood_oxygen_title=0x7f12001d;
    public static int add_blood_pressure_title=0x7f12001e;
    public static int add_bo_action=0x7f12001f;
    public static int add_bp_action=0x7f120020;
    public static int add_data_here_so_=0x7f120021;
    public static int add_hr_action=0x7f120022;
    public static int add_notification_action=0x7f120023;
    public static int add_temp_action=0x7f120024;
    public static int add_temp_end_label=0x7f120025;
    public static int add_temp_start_label=0x7f120026;
    public static int add_temp_title=0x7f120027;
    public static int allow=0x7f12005f;
    public static int allow_notifications_so_you_dont_miss_measurement_tips_=0x7f120060;
    public static int allow_push_notifications=0x7f120061;
    public static int app_name=0x7f120063;
    public static int balanced_diet=0x7f12006f;
    public static int basic_medical_date=0x7f120070;
    public static int birth=0x7f120071;
    public static int birth_title=0x7f120072;
    public static int bo_low=0x7f120073;
    public static int bo_tab=0x7f120074;
    public static int bp_high=0x7f120075;
    public static int bp_low=0x7f120076;
    public static int bp_tab=0x7f120077;
    public static int bpm_unit=0x7f120078;
    public static int cal_unit=0x7f120079;
    public static int camera_permission_explain=0x7f120081;
    public static int camera_permission_title=0x7f120082;
    public static int cancel_at_anytime=0x7f120086;
    public static int carbs=0x7f120087;
    public static int cm=0x7f12008a;
    public static int com_google_firebase_crashlytics_mapping_file_id=0x7f12008b;
    public static int continue_action=0x7f1200b5;
    public static int cooking=0x7f1200b6;
    public static int date_created=0x7f1200b8;
    public static int date_from=0x7f1200b9;
    public static int date_range=0x7f1200ba;
    public static int date_to=0x7f1200bb;
    public static int date_today_subtitle=0x7f1200bc;
    public static int dia=0x7f1200c0;
    public static int dia_unit=0x7f1200c1;
    public static int done_action=0x7f1200c2;
    public static int error_loading=0x7f1200d5;
    public static int every_day_notification=0x7f1200d6;
    public static int export_action=0x7f12010d;
    public static int export_description=0x7f12010e;
    public static int export_title=0x7f12010f;
    public static int fat=0x7f120115;
    public static int feature_1=0x7f120117;
    public static int feature_2=0x7f120118;
    public static int feature_3=0x7f120119;
    public static int feature_4=0x7f12011a;
    public static int feedback=0x7f12011b;
    public static int gcm_defaultSenderId=0x7f12011c;
    public static int gender=0x7f12011d;
    public static int gender_female=0x7f12011e;
    public static int gender_male=0x7f12011f;
    public static int gender_title=0x7f120120;
    public static int google_api_key=0x7f120121;
    public static int google_app_id=0x7f120122;
    public static int google_crash_reporting_api_key=0x7f120123;
    public static int google_storage_bucket=0x7f120124;
    public static int got_it=0x7f120125;
    public static int height=0x7f120126;
    public static int height_title=0x7f120127;
    public static int here_you_can_fulfil_data_check_it_daily=0x7f120128;
    public static int history_no_measurements=0x7f120129;
    public static int history_title=0x7f12012a;
    public static int hour_1_after_install_notification=0x7f12012b;
    public static int hour_2_after_install_notification=0x7f12012c;
    public static int hour_3_after_install_notification=0x7f12012d;
    public static int hour_4_after_install_notification=0x7f12012e;
    public static int hr_bradycardia=0x7f12012f;
    public static int hr_measure_description=0x7f120130;
    public static int hr_measure_no_finger_tip=0x7f120131;
    public static int hr_normalcardia=0x7f120132;
    public static int hr_result_description=0x7f120133;
    public static int hr_result_indicates=0x7f120134;
    public static int hr_result_state_active=0x7f120135;
    public static int hr_result_state_normal=0x7f120136;
    public static int hr_result_state_rest=0x7f120137;
    public static int hr_result_state_work=0x7f120138;
    public static int hr_result_status_description=0x7f120139;
    public static int hr_result_status_prefix=0x7f12013a;
    public static int hr_result_sub_title=0x7f12013b;
    public static int hr_result_title=0x7f12013c;
    public static int hr_tab=0x7f12013d;
    public static int hr_tachycardia=0x7f12013e;
    public static int hrv=0x7f12013f;
    public static int hrv_unit=0x7f120140;
    public static int inch=0x7f120148;
    public static int indicate_normal=0x7f12014a;
    public static int ingredients=0x7f12014b;
    public static int insights_music=0x7f12014c;
    public static int insights_reading=0x7f12014d;
    public static int insights_recipes=0x7f12014e;
    public static int its_never_too_late_to_learn_something_new_about_health=0x7f12014f;
    public static int kg=0x7f120150;
    public static int lbs=0x7f120151;
    public static int meal_type_breakfast=0x7f1201af;
    public static int meal_type_dinner=0x7f1201b0;
    public static int meal_type_lunch=0x7f1201b1;
    public static int measuring_title=0x7f1201b2;
    public static int min_unit=0x7f1201b4;
    public static int ms=0x7f1201b5;
    public static int nav_bar_insights=0x7f1201b9;
    public static int nav_bar_summary=0x7f1201ba;
    public static int notifications_title=0x7f1201c2;
    public static int nutrition_information=0x7f1201c3;
    public static int onboarding_insights_description=0x7f1201cd;
    public static int onboarding_insights_title=0x7f1201ce;
    public static int onboarding_measure_description=0x7f1201cf;
    public static int onboarding_measure_title=0x7f1201d0;
    public static int onboarding_notification_desc=0x7f1201d1;
    public static int onboarding_notification_subtitle=0x7f1201d2;
    public static int onboarding_notification_title=0x7f1201d3;
    public static int onboarding_track_description=0x7f1201d4;
    public static int onboarding_track_title=0x7f1201d5;
    public static int oxygen_unit_name=0x7f1201d6;
    public static int please_change_notification_permission_in_settings=0x7f1201da;
    public static int premium_access_for_all_best_features=0x7f1201db;
    public static int privacy_policy=0x7f1201dc;
    public static int privacy_settings=0x7f1201dd;
    public static int profileAction=0x7f1201de;
    public static int project_id=0x7f1201df;
    public static int protein=0x7f1201e0;
    public static int pulse=0x7f1201e1;
    public static int push_notifications_that_a_necessary_=0x7f1201e3;
    public static int read_unit=0x7f1201e6;
    public static int recommended_title=0x7f1201e7;
    public static int report_age=0x7f1201e8;
    public static int report_av_bo=0x7f1201e9;
    public static int report_av_bp=0x7f1201ea;
    public static int report_av_hr=0x7f1201eb;
    public static int report_av_temp=0x7f1201ec;
    public static int report_date=0x7f1201ed;
    public static int report_default_error=0x7f1201ee;
    public static int report_gender=0x7f1201ef;
    public static int report_header=0x7f1201f0;
    public static int report_max_bo=0x7f1201f1;
    public static int report_max_bp=0x7f1201f2;
    public static int report_max_hr=0x7f1201f3;
    public static int report_max_temp=0x7f1201f4;
    public static int report_min_bo=0x7f1201f5;
    public static int report_min_bp=0x7f1201f6;
    public static int report_min_hr=0x7f1201f7;
    public static int report_min_temp=0x7f1201f8;
    public static int report_no_data_error=0x7f1201f9;
    public static int report_norm_bo=0x7f1201fa;
    public static int report_norm_bp=0x7f1201fb;
    public static int report_norm_hr=0x7f1201fc;
    public static int report_norm_temp=0x7f1201fd;
    public static int report_sub_header=0x7f1201fe;
    public static int report_time=0x7f1201ff;
    public static int report_types=0x7f120200;
    public static int reset_privacy_settings=0x7f120201;
    public static int restore=0x7f120202;
    public static int result=0x7f120207;
    public static int result_high=0x7f120208;
    public static int result_low=0x7f120209;
    public static int result_normal=0x7f12020a;
    public static int retain_notification_channel=0x7f12020b;
    public static int retain_notification_content_prefix=0x7f12020c;
    public static int set_notification_title=0x7f120216;
    public static int set_reminders_so_you_never_forget_=0x7f120217;
    public static int settings_subtitle_others=0x7f120218;
    public static int settings_subtitle_personal=0x7f120219;
    public static int settings_title=0x7f12021a;
    public static int settings_unlimited_access=0x7f12021b;
    public static int settings_upgrade=0x7f12021c;
    public static int start_free_trial=0x7f120221;
    public static int start_now=0x7f120222;
    public static int step=0x7f120224;
    public static int stop_measurement_action=0x7f120225;
    public static int stop_measurement_dialog_confirm=0x7f120226;
    public static int stop_measurement_dialog_text=0x7f120227;
    public static int stop_measurement_dialog_title=0x7f120228;
    public static int summary_bo_title=0x7f12022a;
    public static int summary_bp_title=0x7f12022b;
    public static int summary_hr_title=0x7f12022c;
    public static int summary_last_measurement_title=0x7f12022d;
    public static int summary_no_measurements=0x7f12022e;
    public static int summary_temp_title=0x7f12022f;
    public static int summary_title=0x7f120230;
    public static int summary_view_all_measurements=0x7f120231;
    public static int sys=0x7f120233;
    public static int sys_unit=0x7f120234;
    public static int tap_here_to_start_new_measurement=0x7f120236;
    public static int temp_high=0x7f120237;
    public static int temp_low=0x7f120238;
    public static int temp_tab=0x7f120239;
    public static int terms_of_use=0x7f12023b;
    public static int then=0x7f12023c;
    public static int track_full_statistics_here=0x7f12023f;
    public static int track_half_year=0x7f120240;
    public static int track_month=0x7f120241;
    public static int track_title=0x7f120242;
    public static int track_week=0x7f120243;
    public static int trial_postfix=0x7f120244;
    public static int trial_prefix=0x7f120245;
    public static int try_our_best_healthy_recipes=0x7f120246;
    public static int try_to_relax_today=0x7f120247;
    public static int unlimited_access=0x7f1202df;
    public static int update_profile_action=0x7f1202e0;
    public static int value_degrees=0x7f1202e1;
    public static int value_energy=0x7f1202e2;
    public static int value_name_energy=0x7f1202e3;
    public static int value_name_stress=0x7f1202e4;
    public static int value_name_tension=0x7f1202e5;
    public static int value_result=0x7f1202e6;
    public static int weekly_progress_description=0x7f1202e8;
    public static int weekly_progress_ration=0x7f1202e9;
    public static int weekly_progress_title=0x7f1202ea;
    public static int weight=0x7f1202eb;
    public static int weight_title=0x7f1202ec;
    public static int y_o=0x7f1202ed;
    public static int you_can_also_find_here_music_=0x7f1202ee;
    public static int you_have_made_a_great_contribution_to_your_health_by_adding_your_data=0x7f1202ef;
    public static int you_have_made_a_great_contribution_to_your_health_by_measuring_your_heart_rate=0x7f1202f0;
    private string() {}
  }

  public static final class style {
    public static int Theme_Blood=0x7f13016b;
    public static int Theme_Blood_Splash=0x7f13016c;
    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f150001;
    public static int data_extraction_rules=0x7f150003;
    public static int file_paths=0x7f150004;
    private xml() {}
  }
}
