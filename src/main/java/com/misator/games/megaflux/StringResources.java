/*
 * Gives each named string a fixed int through one public static final field per entry, so code can
 * pass a field name wherever a string resource ID is expected. There are no methods and no
 * instance state, and every field is a compile-time constant, so the Java compiler copies each
 * value into the classes that read it; those classes keep the old number until they are recompiled
 * too. The 487 values fill 2131165184 to 2131165670 once each, with no gaps and no repeats, so all
 * of them can serve as case labels in one switch without a duplicate-label compile error.
 */
package com.misator.games.megaflux;

/**
 * Resource IDs of the app's string resources.
 */
public final class StringResources {
   /**
    * app_name and app_version are declared first yet hold 2131165196 and 2131165197, above every
    * gdk_ value that follows, so declaration order says nothing about numeric order here; code
    * that needs the smallest or largest ID must compare values rather than take the first or last
    * field.
    */
   public static final int app_name = 2131165196;
   public static final int app_version = 2131165197;
   /**
    * The gdk_ fields are out of numeric order: gdk_in_app_purchase is 2131165186,
    * gdk_mission_complete 2131165185 and gdk_welcome 2131165184, the lowest value in the class,
    * and gdk_error through gdk_free then rise by one from 2131165187 to 2131165195. The twelve
    * gdk_ fields plus the two app_ fields cover 2131165184 to 2131165197 exactly once each.
    */
   public static final int gdk_in_app_purchase = 2131165186;
   public static final int gdk_mission_complete = 2131165185;
   public static final int gdk_welcome = 2131165184;
   public static final int gdk_error = 2131165187;
   public static final int gdk_ok = 2131165188;
   public static final int gdk_no_network = 2131165189;
   public static final int gdk_loading = 2131165190;
   public static final int gdk_try = 2131165191;
   public static final int gdk_discover = 2131165192;
   public static final int gdk_missions = 2131165193;
   public static final int gdk_gifts = 2131165194;
   public static final int gdk_free = 2131165195;
   /**
    * From this field to the end of the class each value is exactly one greater than the field
    * declared before it, a run of 473 fields from 2131165198 to 2131165670, so inserting a field
    * in the run with a new value breaks that step. The _btn names in this block are in
    * alphabetical order, and their numbers follow that order.
    */
   public static final int achievements_btn = 2131165198;
   public static final int create_level_btn = 2131165199;
   public static final int credits_btn = 2131165200;
   public static final int editor_btn = 2131165201;
   public static final int globalScores_btn = 2131165202;
   public static final int help_btn = 2131165203;
   public static final int mode_casual_btn = 2131165204;
   public static final int mode_challenge_btn = 2131165205;
   public static final int mode_community_btn = 2131165206;
   public static final int moregames_btn = 2131165207;
   public static final int profile_btn = 2131165208;
   public static final int reset_btn = 2131165209;
   public static final int scoreloopProfile_btn = 2131165210;
   public static final int settings_btn = 2131165211;
   public static final int specialthanks_btn = 2131165212;
   public static final int store_btn = 2131165213;
   public static final int thanks_btn = 2131165214;
   /**
    * The 75 achiev_*_desc fields, 2131165215 to 2131165289, use the same name order as the 75
    * achiev_*_name fields below, so in every pair the _name value is the _desc value plus 75;
    * achiev_42_desc 2131165215 pairs with achiev_42_name 2131165290. Adding, removing or
    * reordering an entry in only one of the two blocks ends that fixed gap.
    */
   public static final int achiev_42_desc = 2131165215;
   public static final int achiev_bestscore_community_desc = 2131165216;
   public static final int achiev_bestscore_relax_desc = 2131165217;
   /**
    * Each numbered _1/_2/_3 series in this block and in the _name block sits on consecutive
    * values, here 2131165218 to 2131165220, so step n equals the _1 value plus n minus 1.
    */
   public static final int achiev_bosscompleted_1_desc = 2131165218;
   public static final int achiev_bosscompleted_2_desc = 2131165219;
   public static final int achiev_bosscompleted_3_desc = 2131165220;
   public static final int achiev_creategreen_desc = 2131165221;
   public static final int achiev_createname_desc = 2131165222;
   public static final int achiev_createvalid_desc = 2131165223;
   public static final int achiev_destroyvirus_desc = 2131165224;
   public static final int achiev_finishsecretlevel_desc = 2131165225;
   public static final int achiev_finishxs_1_desc = 2131165226;
   public static final int achiev_finishxs_2_desc = 2131165227;
   public static final int achiev_finishxs_3_desc = 2131165228;
   /**
    * achiev_finishxs_boss_desc is one above achiev_finishxs_3_desc, so stepping from the _1 value
    * with n = 4 reaches this field instead of running past the series.
    */
   public static final int achiev_finishxs_boss_desc = 2131165229;
   public static final int achiev_fluxconflict_desc = 2131165230;
   public static final int achiev_gridrated_desc = 2131165231;
   public static final int achiev_gridsubmitted_desc = 2131165232;
   public static final int achiev_heatsink_desc = 2131165233;
   public static final int achiev_help_desc = 2131165234;
   public static final int achiev_levelcompleted_1_desc = 2131165235;
   public static final int achiev_levelcompleted_2_desc = 2131165236;
   public static final int achiev_levelcompleted_3_desc = 2131165237;
   public static final int achiev_lose_negaflux_desc = 2131165238;
   public static final int achiev_lose_shortcircuit_desc = 2131165239;
   public static final int achiev_lvl_community_1_desc = 2131165240;
   public static final int achiev_lvl_community_2_desc = 2131165241;
   public static final int achiev_lvl_community_3_desc = 2131165242;
   public static final int achiev_lvl_relax_1_desc = 2131165243;
   public static final int achiev_lvl_relax_2_desc = 2131165244;
   public static final int achiev_lvl_relax_3_desc = 2131165245;
   public static final int achiev_perfects_1world_desc = 2131165246;
   public static final int achiev_perfects_community_desc = 2131165247;
   public static final int achiev_perfects_relax_desc = 2131165248;
   public static final int achiev_reverser_desc = 2131165249;
   public static final int achiev_saveproc_desc = 2131165250;
   public static final int achiev_score_inferior_desc = 2131165251;
   public static final int achiev_misator_desc = 2131165252;
   public static final int achiev_stars_community_desc = 2131165253;
   public static final int achiev_stars_relax_desc = 2131165254;
   public static final int achiev_topx_community_desc = 2131165255;
   public static final int achiev_topx_relax_desc = 2131165256;
   public static final int achiev_topx_solo_desc = 2131165257;
   public static final int achiev_unlockalleditor_desc = 2131165258;
   public static final int achiev_unlockeasy_desc = 2131165259;
   public static final int achiev_unlockhard_desc = 2131165260;
   public static final int achiev_unlockmedium_desc = 2131165261;
   public static final int achiev_unlockxtreme_desc = 2131165262;
   public static final int achiev_unzipper_desc = 2131165263;
   public static final int achiev_xcomp_1_desc = 2131165264;
   public static final int achiev_xcomp_2_desc = 2131165265;
   public static final int achiev_xcomp_3_desc = 2131165266;
   public static final int achiev_xhoursplayed_desc = 2131165267;
   public static final int achiev_xperfects_1_desc = 2131165268;
   public static final int achiev_xperfects_2_desc = 2131165269;
   public static final int achiev_xperfects_3_desc = 2131165270;
   public static final int achiev_xpoints_1_desc = 2131165271;
   public static final int achiev_xpoints_2_desc = 2131165272;
   public static final int achiev_xpoints_3_desc = 2131165273;
   public static final int achiev_xpoints_samegame_1_desc = 2131165274;
   public static final int achiev_xpoints_samegame_2_desc = 2131165275;
   public static final int achiev_xpoints_samegame_3_desc = 2131165276;
   public static final int achiev_xproc_1_desc = 2131165277;
   public static final int achiev_xproc_2_desc = 2131165278;
   public static final int achiev_xproc_3_desc = 2131165279;
   public static final int achiev_xstars_1_desc = 2131165280;
   public static final int achiev_xstars_2_desc = 2131165281;
   public static final int achiev_xstars_3_desc = 2131165282;
   public static final int achiev_xstars_diffgame_1_desc = 2131165283;
   public static final int achiev_xstars_diffgame_2_desc = 2131165284;
   public static final int achiev_xstars_diffgame_3_desc = 2131165285;
   public static final int achiev_xturn_1_desc = 2131165286;
   public static final int achiev_xturn_2_desc = 2131165287;
   public static final int achiev_xturn_3_desc = 2131165288;
   public static final int achiev_xturn_samegame_desc = 2131165289;
   /**
    * The _name block starts at 2131165290 and ends with achiev_xturn_samegame_name at 2131165364,
    * one below error_loading_level, so the two achiev_ blocks together span 2131165215 to
    * 2131165364 with nothing else inside.
    */
   public static final int achiev_42_name = 2131165290;
   public static final int achiev_bestscore_community_name = 2131165291;
   public static final int achiev_bestscore_relax_name = 2131165292;
   public static final int achiev_bosscompleted_1_name = 2131165293;
   public static final int achiev_bosscompleted_2_name = 2131165294;
   public static final int achiev_bosscompleted_3_name = 2131165295;
   public static final int achiev_creategreen_name = 2131165296;
   public static final int achiev_createname_name = 2131165297;
   public static final int achiev_createvalid_name = 2131165298;
   public static final int achiev_destroyvirus_name = 2131165299;
   public static final int achiev_finishsecretlevel_name = 2131165300;
   public static final int achiev_finishxs_1_name = 2131165301;
   public static final int achiev_finishxs_2_name = 2131165302;
   public static final int achiev_finishxs_3_name = 2131165303;
   public static final int achiev_finishxs_boss_name = 2131165304;
   public static final int achiev_fluxconflict_name = 2131165305;
   public static final int achiev_gridrated_name = 2131165306;
   public static final int achiev_gridsubmitted_name = 2131165307;
   public static final int achiev_heatsink_name = 2131165308;
   public static final int achiev_help_name = 2131165309;
   public static final int achiev_levelcompleted_1_name = 2131165310;
   public static final int achiev_levelcompleted_2_name = 2131165311;
   public static final int achiev_levelcompleted_3_name = 2131165312;
   public static final int achiev_lose_negaflux_name = 2131165313;
   public static final int achiev_lose_shortcircuit_name = 2131165314;
   public static final int achiev_lvl_community_1_name = 2131165315;
   public static final int achiev_lvl_community_2_name = 2131165316;
   public static final int achiev_lvl_community_3_name = 2131165317;
   public static final int achiev_lvl_relax_1_name = 2131165318;
   public static final int achiev_lvl_relax_2_name = 2131165319;
   public static final int achiev_lvl_relax_3_name = 2131165320;
   public static final int achiev_perfects_1world_name = 2131165321;
   public static final int achiev_perfects_community_name = 2131165322;
   public static final int achiev_perfects_relax_name = 2131165323;
   public static final int achiev_reverser_name = 2131165324;
   public static final int achiev_saveproc_name = 2131165325;
   public static final int achiev_score_inferior_name = 2131165326;
   public static final int achiev_misator_name = 2131165327;
   public static final int achiev_stars_community_name = 2131165328;
   public static final int achiev_stars_relax_name = 2131165329;
   public static final int achiev_topx_community_name = 2131165330;
   public static final int achiev_topx_relax_name = 2131165331;
   public static final int achiev_topx_solo_name = 2131165332;
   public static final int achiev_unlockalleditor_name = 2131165333;
   public static final int achiev_unlockeasy_name = 2131165334;
   public static final int achiev_unlockhard_name = 2131165335;
   public static final int achiev_unlockmedium_name = 2131165336;
   public static final int achiev_unlockxtreme_name = 2131165337;
   public static final int achiev_unzipper_name = 2131165338;
   public static final int achiev_xcomp_1_name = 2131165339;
   public static final int achiev_xcomp_2_name = 2131165340;
   public static final int achiev_xcomp_3_name = 2131165341;
   public static final int achiev_xhoursplayed_name = 2131165342;
   public static final int achiev_xperfects_1_name = 2131165343;
   public static final int achiev_xperfects_2_name = 2131165344;
   public static final int achiev_xperfects_3_name = 2131165345;
   public static final int achiev_xpoints_1_name = 2131165346;
   public static final int achiev_xpoints_2_name = 2131165347;
   public static final int achiev_xpoints_3_name = 2131165348;
   public static final int achiev_xpoints_samegame_1_name = 2131165349;
   public static final int achiev_xpoints_samegame_2_name = 2131165350;
   public static final int achiev_xpoints_samegame_3_name = 2131165351;
   public static final int achiev_xproc_1_name = 2131165352;
   public static final int achiev_xproc_2_name = 2131165353;
   public static final int achiev_xproc_3_name = 2131165354;
   public static final int achiev_xstars_1_name = 2131165355;
   public static final int achiev_xstars_2_name = 2131165356;
   public static final int achiev_xstars_3_name = 2131165357;
   public static final int achiev_xstars_diffgame_1_name = 2131165358;
   public static final int achiev_xstars_diffgame_2_name = 2131165359;
   public static final int achiev_xstars_diffgame_3_name = 2131165360;
   public static final int achiev_xturn_1_name = 2131165361;
   public static final int achiev_xturn_2_name = 2131165362;
   public static final int achiev_xturn_3_name = 2131165363;
   public static final int achiev_xturn_samegame_name = 2131165364;
   /**
    * error_loading_level and the error_message_ fields run 2131165365 to 2131165373 with
    * error_message_title last; error_network_localLevels is far away at 2131165519, so a range
    * test over this run does not include it.
    */
   public static final int error_loading_level = 2131165365;
   public static final int error_message_check_connectivity = 2131165366;
   public static final int error_message_email_already_taken = 2131165367;
   public static final int error_message_invalid_email_format = 2131165368;
   public static final int error_message_invalid_name_format = 2131165369;
   public static final int error_message_name_already_taken = 2131165370;
   public static final int error_message_network = 2131165371;
   public static final int error_message_scoreloop_tos = 2131165372;
   public static final int error_message_title = 2131165373;
   /**
    * In each popup_confirmation_ pair _content is one below _title, deleteslot being 2131165374
    * and 2131165375, and quiteditor, quitlevel, restartlevel and popup_exit keep title = content +
    * 1; popup_confirmation_startnewlevel_content at 2131165382 has no _title field here.
    */
   public static final int popup_confirmation_deleteslot_content = 2131165374;
   public static final int popup_confirmation_deleteslot_title = 2131165375;
   public static final int popup_confirmation_quiteditor_content = 2131165376;
   public static final int popup_confirmation_quiteditor_title = 2131165377;
   public static final int popup_confirmation_quitlevel_content = 2131165378;
   public static final int popup_confirmation_quitlevel_title = 2131165379;
   public static final int popup_confirmation_restartlevel_content = 2131165380;
   public static final int popup_confirmation_restartlevel_title = 2131165381;
   public static final int popup_confirmation_startnewlevel_content = 2131165382;
   public static final int popup_exit_content = 2131165383;
   public static final int popup_exit_title = 2131165384;
   /**
    * reset_confirmation1_content and reset_confirmation2_content are consecutive, 2131165385 and
    * 2131165386, so the second equals the first plus 1.
    */
   public static final int reset_confirmation1_content = 2131165385;
   public static final int reset_confirmation2_content = 2131165386;
   public static final int lose_negaflux_popup_content = 2131165387;
   public static final int lose_shortcircuit_popup_content = 2131165388;
   /**
    * The popup_end_ fields are in alphabetical name order, which puts popup_end_lose_title at
    * 2131165390 and popup_end_win_title at 2131165397 with six other entries between them, so the
    * two titles are not adjacent.
    */
   public static final int popup_end_best = 2131165389;
   public static final int popup_end_lose_title = 2131165390;
   public static final int popup_end_new_world_unlocked = 2131165391;
   public static final int popup_end_perfect = 2131165392;
   public static final int popup_end_reward = 2131165393;
   public static final int popup_end_rewards = 2131165394;
   public static final int popup_end_secret_level_unlocked = 2131165395;
   public static final int popup_end_secret_world_unlocked = 2131165396;
   public static final int popup_end_win_title = 2131165397;
   public static final int btn_later = 2131165398;
   public static final int btn_rate = 2131165399;
   public static final int rate_content = 2131165400;
   public static final int share_chooser_message = 2131165401;
   public static final int share_message = 2131165402;
   public static final int share_subject = 2131165403;
   public static final int comp_antivirus_help = 2131165404;
   public static final int comp_unzipper_help = 2131165405;
   public static final int controls_btn = 2131165406;
   public static final int goal_btn = 2131165407;
   /**
    * help_hints_content at 2131165412 is one below help_hints_title, the only content/title pair
    * among the help_ fields; the help_editor_ entries run step1, step1bis, step2 over 2131165409
    * to 2131165411, so step2 is step1 plus 2, not plus 1.
    */
   public static final int help_controls_content = 2131165408;
   public static final int help_editor_step1_content = 2131165409;
   public static final int help_editor_step1bis_content = 2131165410;
   public static final int help_editor_step2_content = 2131165411;
   public static final int help_hints_content = 2131165412;
   public static final int help_hints_title = 2131165413;
   /**
    * The help_relax fields follow alphabetical order, Average 2131165414, Easy 2131165415, Hard
    * 2131165416, Mode 2131165417, so their values do not rise along an easy-to-hard ranking and
    * cannot be stepped through by adding one per level.
    */
   public static final int help_relaxAverage = 2131165414;
   public static final int help_relaxEasy = 2131165415;
   public static final int help_relaxHard = 2131165416;
   public static final int help_relaxMode = 2131165417;
   public static final int help_tips1_content = 2131165418;
   public static final int help_tips2_content = 2131165419;
   public static final int help_tips3_content = 2131165420;
   public static final int help_win_content = 2131165421;
   public static final int lose_conditions_btn = 2131165422;
   public static final int pipe_general_help = 2131165423;
   public static final int proc_general_help = 2131165424;
   public static final int tips_btn = 2131165425;
   /**
    * Where a tutorial_ entry has both parts, _title is _content plus 1, as with tutorial_01 at
    * 2131165426 and 2131165427. tutorial_03a, 03b, 06b, 09a, 09b, 13, 27, 33, achiev, com_diff and
    * community declare only _content, and no _title field exists here for them.
    */
   public static final int tutorial_01_content = 2131165426;
   public static final int tutorial_01_title = 2131165427;
   public static final int tutorial_02a_content = 2131165428;
   public static final int tutorial_02a_title = 2131165429;
   public static final int tutorial_02b_content = 2131165430;
   public static final int tutorial_02b_title = 2131165431;
   public static final int tutorial_03a_content = 2131165432;
   public static final int tutorial_03b_content = 2131165433;
   public static final int tutorial_04_content = 2131165434;
   public static final int tutorial_04_title = 2131165435;
   public static final int tutorial_05_content = 2131165436;
   public static final int tutorial_05_title = 2131165437;
   public static final int tutorial_06a_content = 2131165438;
   public static final int tutorial_06a_title = 2131165439;
   public static final int tutorial_06b_content = 2131165440;
   public static final int tutorial_07a_content = 2131165441;
   public static final int tutorial_07a_title = 2131165442;
   public static final int tutorial_07b_content = 2131165443;
   public static final int tutorial_07b_title = 2131165444;
   public static final int tutorial_08_content = 2131165445;
   public static final int tutorial_08_title = 2131165446;
   public static final int tutorial_09a_content = 2131165447;
   public static final int tutorial_09b_content = 2131165448;
   public static final int tutorial_13_content = 2131165449;
   public static final int tutorial_17_content = 2131165450;
   public static final int tutorial_17_title = 2131165451;
   public static final int tutorial_22_content = 2131165452;
   public static final int tutorial_22_title = 2131165453;
   public static final int tutorial_24a_content = 2131165454;
   public static final int tutorial_24a_title = 2131165455;
   public static final int tutorial_24b_content = 2131165456;
   public static final int tutorial_24b_title = 2131165457;
   public static final int tutorial_26_content = 2131165458;
   public static final int tutorial_26_title = 2131165459;
   public static final int tutorial_27_content = 2131165460;
   public static final int tutorial_33_content = 2131165461;
   public static final int tutorial_35_content = 2131165462;
   public static final int tutorial_35_title = 2131165463;
   public static final int tutorial_39_content = 2131165464;
   public static final int tutorial_39_title = 2131165465;
   public static final int tutorial_41_content = 2131165466;
   public static final int tutorial_41_title = 2131165467;
   public static final int tutorial_42_content = 2131165468;
   public static final int tutorial_42_title = 2131165469;
   public static final int tutorial_43_content = 2131165470;
   public static final int tutorial_43_title = 2131165471;
   public static final int tutorial_editor_content = 2131165472;
   public static final int tutorial_editor_title = 2131165473;
   public static final int tutorial_achiev_content = 2131165474;
   public static final int tutorial_lose_negaflux_content = 2131165475;
   public static final int tutorial_lose_negaflux_title = 2131165476;
   public static final int tutorial_lose_shortcircuit_content = 2131165477;
   public static final int tutorial_lose_shortcircuit_title = 2131165478;
   public static final int tutorial_perfect_content = 2131165479;
   public static final int tutorial_perfect_title = 2131165480;
   public static final int tutorial_proc2_content = 2131165481;
   public static final int tutorial_proc2_title = 2131165482;
   public static final int tutorial_reward_content = 2131165483;
   public static final int tutorial_reward_title = 2131165484;
   public static final int tutorial_speed_content = 2131165485;
   public static final int tutorial_speed_title = 2131165486;
   public static final int win_conditions_btn = 2131165487;
   /**
    * These six tutorial_ fields come after win_conditions_btn at 2131165487, so the tutorial_
    * values form two runs, 2131165426 to 2131165486 and 2131165488 to 2131165493, and a range test
    * from tutorial_01_content to tutorial_speed_title misses all six.
    */
   public static final int tutorial_com_diff_content = 2131165488;
   public static final int tutorial_community_content = 2131165489;
   public static final int tutorial_iap_content = 2131165490;
   public static final int tutorial_iap_title = 2131165491;
   public static final int tutorial_storage_content = 2131165492;
   public static final int tutorial_storage_title = 2131165493;
   /**
    * The credits_ pairs keep _content one below _title, sound at 2131165494 and 2131165495 and
    * team at 2131165496 and 2131165497, with credits_title following at 2131165498.
    */
   public static final int credits_sound_content = 2131165494;
   public static final int credits_sound_title = 2131165495;
   public static final int credits_team_content = 2131165496;
   public static final int credits_team_title = 2131165497;
   public static final int credits_title = 2131165498;
   public static final int developedBy_txt = 2131165499;
   public static final int generalThanks_txt = 2131165500;
   public static final int specialthanks_scoreloop = 2131165501;
   public static final int specialthanks_testers = 2131165502;
   public static final int specialthanks_title = 2131165503;
   /**
    * Unlike the tutorial_ and credits_ pairs, both specialthanks_ pairs here declare _title first,
    * so content = title + 1: spaloc is 2131165504 then 2131165505, arbloc 2131165506 then
    * 2131165507.
    */
   public static final int specialthanks_spaloc_title = 2131165504;
   public static final int specialthanks_spaloc_content = 2131165505;
   public static final int specialthanks_arbloc_title = 2131165506;
   public static final int specialthanks_arbloc_content = 2131165507;
   public static final int version_label = 2131165508;
   public static final int achiev_bonus = 2131165509;
   public static final int achiev_reward_content = 2131165510;
   public static final int achievement_secret_description = 2131165511;
   public static final int achievement_totalCount = 2131165512;
   public static final int newAchiev_label = 2131165513;
   public static final int community_allSizes = 2131165514;
   public static final int community_filter = 2131165515;
   public static final int community_nolevel = 2131165516;
   public static final int community_submit_error = 2131165517;
   public static final int community_submit_ok = 2131165518;
   public static final int error_network_localLevels = 2131165519;
   public static final int popup_submit_content = 2131165520;
   public static final int popup_submit_title = 2131165521;
   public static final int remove_level_content = 2131165522;
   public static final int crash_toast_text = 2131165523;
   public static final int change_name_error = 2131165524;
   public static final int change_name_title = 2131165525;
   /**
    * difficulty_n_label equals difficulty_0_label plus n for n from 0 to 5; difficulty_3_label is
    * 2131165526 + 3 = 2131165529, while n = 6 lands on editor_selected_help.
    */
   public static final int difficulty_0_label = 2131165526;
   public static final int difficulty_1_label = 2131165527;
   public static final int difficulty_2_label = 2131165528;
   public static final int difficulty_3_label = 2131165529;
   public static final int difficulty_4_label = 2131165530;
   public static final int difficulty_5_label = 2131165531;
   public static final int editor_selected_help = 2131165532;
   public static final int level_creation_title = 2131165533;
   public static final int level_name_default = 2131165534;
   public static final int pipe_selection_title = 2131165535;
   public static final int popup_components_stored_title = 2131165536;
   public static final int popup_components_stored_tooltip = 2131165537;
   /**
    * popup_name_level_content and popup_name_level_title keep title = content + 1 at 2131165538
    * and 2131165539; popup_rename_level_title at 2131165540 has no matching content field.
    */
   public static final int popup_name_level_content = 2131165538;
   public static final int popup_name_level_title = 2131165539;
   public static final int popup_rename_level_title = 2131165540;
   public static final int popup_saving_content = 2131165541;
   public static final int proc_selection_control1_tooltip = 2131165542;
   public static final int proc_selection_control2_tooltip = 2131165543;
   public static final int step1_label = 2131165544;
   public static final int step2_label = 2131165545;
   public static final int warning_editor_maxComponentsStored = 2131165546;
   public static final int warning_editor_maxRadioEmitter = 2131165547;
   public static final int level_alreadyShared = 2131165548;
   /**
    * Each popup_endgame_ group holds three consecutive values _1 to _3, and the groups start at
    * allLevels 2131165549, lastBoss 2131165552, relaxEasy 2131165555, relaxMedium 2131165558 and
    * relaxHard 2131165561, so a group's _k value is its _1 value plus k minus 1;
    * popup_endgame_title at 2131165564 follows the last group.
    */
   public static final int popup_endgame_allLevels_content_1 = 2131165549;
   public static final int popup_endgame_allLevels_content_2 = 2131165550;
   public static final int popup_endgame_allLevels_content_3 = 2131165551;
   public static final int popup_endgame_lastBoss_content_1 = 2131165552;
   public static final int popup_endgame_lastBoss_content_2 = 2131165553;
   public static final int popup_endgame_lastBoss_content_3 = 2131165554;
   public static final int popup_endgame_relaxEasy_content_1 = 2131165555;
   public static final int popup_endgame_relaxEasy_content_2 = 2131165556;
   public static final int popup_endgame_relaxEasy_content_3 = 2131165557;
   public static final int popup_endgame_relaxMedium_content_1 = 2131165558;
   public static final int popup_endgame_relaxMedium_content_2 = 2131165559;
   public static final int popup_endgame_relaxMedium_content_3 = 2131165560;
   public static final int popup_endgame_relaxHard_content_1 = 2131165561;
   public static final int popup_endgame_relaxHard_content_2 = 2131165562;
   public static final int popup_endgame_relaxHard_content_3 = 2131165563;
   public static final int popup_endgame_title = 2131165564;
   /**
    * The comp_ labels are alphabetical, and comp_selection_title at 2131165575 sits between
    * comp_reverser_label at 2131165574 and comp_unzipper_label at 2131165576, so the _label values
    * from 2131165565 to 2131165576 are not one unbroken run of labels.
    */
   public static final int comp_antivirus_label = 2131165565;
   public static final int comp_capacitor_label = 2131165566;
   public static final int comp_categories_label = 2131165567;
   public static final int comp_generator_infected_label = 2131165568;
   public static final int comp_generator_label = 2131165569;
   public static final int comp_heatsink_label = 2131165570;
   public static final int comp_radioemitter_label = 2131165571;
   public static final int comp_radioreceiver_label = 2131165572;
   public static final int comp_resistance_label = 2131165573;
   public static final int comp_reverser_label = 2131165574;
   public static final int comp_selection_title = 2131165575;
   public static final int comp_unzipper_label = 2131165576;
   public static final int difficulty_label = 2131165577;
   public static final int grid_label = 2131165578;
   public static final int gridSize_label = 2131165579;
   public static final int level_label = 2131165580;
   public static final int loading_label = 2131165581;
   public static final int page_label = 2131165582;
   public static final int proc_infected_selection_title = 2131165583;
   public static final int proc_selection_title = 2131165584;
   public static final int tiles_label = 2131165585;
   public static final int world_label = 2131165586;
   public static final int world6_label = 2131165587;
   public static final int text_missing = 2131165588;
   /**
    * highscores_buddies_popup_title at 2131165597 comes after the popup messages at 2131165591 to
    * 2131165596, so the title is the highest value of its group, not the lowest.
    */
   public static final int highscores_buddies_help_msg = 2131165589;
   public static final int highscores_buddies_helpBuddies_msg = 2131165590;
   public static final int highscores_buddies_popup_add_msg = 2131165591;
   public static final int highscores_buddies_popup_added_msg = 2131165592;
   public static final int highscores_buddies_popup_already_added_msg = 2131165593;
   public static final int highscores_buddies_popup_already_removed_msg = 2131165594;
   public static final int highscores_buddies_popup_remove_msg = 2131165595;
   public static final int highscores_buddies_popup_removed_msg = 2131165596;
   public static final int highscores_buddies_popup_title = 2131165597;
   /**
    * The leaderboard_ fields are alphabetical, 24h 2131165598, buddies 2131165599, country
    * 2131165600, global 2131165601, then popupTitle at 2131165602.
    */
   public static final int leaderboard_24h = 2131165598;
   public static final int leaderboard_buddies = 2131165599;
   public static final int leaderboard_country = 2131165600;
   public static final int leaderboard_global = 2131165601;
   public static final int leaderboard_popupTitle = 2131165602;
   public static final int me_btn = 2131165603;
   public static final int scoreloop_profile_update_msg = 2131165604;
   public static final int scoreloopProfile_updateSuccess_msg = 2131165605;
   public static final int scoreloopProfile_updateSuccess2_msg = 2131165606;
   public static final int ads_btn = 2131165607;
   public static final int nothx_label = 2131165608;
   /**
    * popup_adsfree_buy and popup_adsfree_content are 2131165609 and 2131165610, but
    * popup_adsfree_title is 2131165617, seven above the content, with the market_ fields in
    * between.
    */
   public static final int popup_adsfree_buy = 2131165609;
   public static final int popup_adsfree_content = 2131165610;
   public static final int market_adsfree_title = 2131165611;
   public static final int market_adsfree_desc = 2131165612;
   /**
    * The three market_ hint titles rise with the count in their names, 2131165613, 2131165614,
    * 2131165615, and are followed by the single market_buyhints_desc at 2131165616.
    */
   public static final int market_10hints_title = 2131165613;
   public static final int market_45hints_title = 2131165614;
   public static final int market_125hints_title = 2131165615;
   public static final int market_buyhints_desc = 2131165616;
   public static final int popup_adsfree_title = 2131165617;
   public static final int popup_buyhints_content = 2131165618;
   public static final int popup_buyhints_title = 2131165619;
   public static final int purchase_cancelled = 2131165620;
   public static final int purchase_error = 2131165621;
   public static final int purchase_error_billing = 2131165622;
   public static final int purchase_error_marketVersion = 2131165623;
   public static final int purchase_restored = 2131165624;
   public static final int purchase_thx_content = 2131165625;
   public static final int purchase_thx_title = 2131165626;
   public static final int bonus_hints_duration = 2131165627;
   public static final int iap_adsfree_done = 2131165628;
   public static final int contextual_help_drag = 2131165629;
   public static final int contextual_help_placement = 2131165630;
   public static final int contextual_help_turn = 2131165631;
   /**
    * These three are alphabetical, easy 2131165632, hard 2131165633, medium 2131165634, so medium
    * holds the highest value and sorting by value would put hard between easy and medium.
    */
   public static final int diff_easy_label = 2131165632;
   public static final int diff_hard_label = 2131165633;
   public static final int diff_medium_label = 2131165634;
   public static final int start_message = 2131165635;
   /**
    * win_msg_n equals win_msg_0 plus n for n from 0 to 9; win_msg_7 is 2131165636 + 7 =
    * 2131165643, while n = 10 lands on player_rating_label.
    */
   public static final int win_msg_0 = 2131165636;
   public static final int win_msg_1 = 2131165637;
   public static final int win_msg_2 = 2131165638;
   public static final int win_msg_3 = 2131165639;
   public static final int win_msg_4 = 2131165640;
   public static final int win_msg_5 = 2131165641;
   public static final int win_msg_6 = 2131165642;
   public static final int win_msg_7 = 2131165643;
   public static final int win_msg_8 = 2131165644;
   public static final int win_msg_9 = 2131165645;
   public static final int player_rating_label = 2131165646;
   public static final int submit_btn = 2131165647;
   public static final int pause_best_stats = 2131165648;
   public static final int pause_label = 2131165649;
   public static final int mail_label = 2131165650;
   public static final int name_label = 2131165651;
   public static final int profile_all_btn = 2131165652;
   public static final int profile_allMode_label = 2131165653;
   public static final int profile_best_ranking = 2131165654;
   public static final int profile_comp_placed = 2131165655;
   public static final int profile_lvls_finished = 2131165656;
   public static final int profile_max_score = 2131165657;
   public static final int profile_proc_activated = 2131165658;
   public static final int profile_proc_saved = 2131165659;
   public static final int profile_tiles_turned = 2131165660;
   public static final int profile_total_perfects = 2131165661;
   public static final int profile_total_playtime = 2131165662;
   /**
    * profile_medalsBonusN equals profile_medalsBonus1 plus N minus 1 for N from 1 to 4; N = 5
    * would reach high_graphics_label at 2131165667.
    */
   public static final int profile_medalsBonus1 = 2131165663;
   public static final int profile_medalsBonus2 = 2131165664;
   public static final int profile_medalsBonus3 = 2131165665;
   public static final int profile_medalsBonus4 = 2131165666;
   public static final int high_graphics_label = 2131165667;
   public static final int matrixbg_label = 2131165668;
   public static final int music_label = 2131165669;
   /**
    * sfx_label holds 2131165670, the highest value in the class, which is 16317977 below
    * Integer.MAX_VALUE, so adding a larger offset to it in int arithmetic wraps to a negative
    * number.
    */
   public static final int sfx_label = 2131165670;
}
