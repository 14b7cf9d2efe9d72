/*
 * Maps each mipmap image name to a fixed int id that callers pass to the platform's resource
 * lookup to get that image. Every member is a compile-time constant on a class that can't be
 * instantiated, so there is no state, no call order and no behavior to keep in step. The only
 * contract is the name-to-value table itself. All values share the upper half 0x7f0f, and after
 * the first few names each one is exactly one above the name sorted before it. An id therefore
 * tells where a name sorts, not what the image shows.
 */
package com.selmenix.edit;

/**
 * Final with a private constructor, so it can't be subclassed or created and is reached only as
 * R$mipmap.name. Each field is a static final int set from a literal, which makes it a constant
 * variable in Java. Its value is copied into every class that reads it when that class is
 * compiled, so a value changed here reaches a caller only after the caller is compiled again.
 */
public final class R$mipmap
{

    /**
     * Lowest value in the table at 0x7f0f0008, so the entries don't start at 0x7f0f0000. Every
     * value here is positive and none equals 0, which the platform treats as no resource, so an
     * unset int field can never be mistaken for one of these ids.
     */
    public static final int bg_base_transparent = 0x7f0f0008;
    /**
     * ic_back_02 is 0x14 (20) above bg_base_transparent, and the next few steps are 1, 3, 10 and 2
     * (0x1c, 0x1d, 0x20, 0x2a, 0x2c). Neighboring names are therefore not always one apart, and no
     * id may be found by adding an offset to another.
     */
    public static final int ic_back_02 = 0x7f0f001c;
    public static final int ic_base_title_back = 0x7f0f001d;
    public static final int ic_logo_element_it_keji_1 = 0x7f0f0020;
    public static final int ic_save_02 = 0x7f0f002a;
    /**
     * The unbroken run starts here. From live_loading at 0x7f0f002c to vbp_icon_revolve_vertical
     * at 0x7f0f0203, each value is its predecessor plus one, which gives 0x203 - 0x2c + 1 = 472
     * consecutive entries.
     */
    public static final int live_loading = 0x7f0f002c;
    public static final int live_loading_cancel = 0x7f0f002d;
    public static final int s_bg_next = 0x7f0f002e;
    public static final int s_bg_next_02 = 0x7f0f002f;
    public static final int s_bg_share = 0x7f0f0030;
    /**
     * s_bg_title_01 to _08 take 0x7f0f0031 to 0x7f0f0038 in suffix order, because two-digit
     * suffixes with a leading zero sort the same way as their numbers.
     */
    public static final int s_bg_title_01 = 0x7f0f0031;
    public static final int s_bg_title_02 = 0x7f0f0032;
    public static final int s_bg_title_03 = 0x7f0f0033;
    public static final int s_bg_title_04 = 0x7f0f0034;
    public static final int s_bg_title_05 = 0x7f0f0035;
    public static final int s_bg_title_06 = 0x7f0f0036;
    public static final int s_bg_title_07 = 0x7f0f0037;
    public static final int s_bg_title_08 = 0x7f0f0038;
    public static final int s_bg_transparent = 0x7f0f0039;
    /**
     * The s_ic_ series starts at 0x7f0f003a, directly after s_bg_transparent at 0x7f0f0039. That
     * is because "s_ic" sorts after "s_bg", since 'i' comes after 'b'.
     */
    public static final int s_ic_01 = 0x7f0f003a;
    public static final int s_ic_02 = 0x7f0f003b;
    public static final int s_ic_03 = 0x7f0f003c;
    public static final int s_ic_04 = 0x7f0f003d;
    public static final int s_ic_05 = 0x7f0f003e;
    public static final int s_ic_06 = 0x7f0f003f;
    public static final int s_ic_07 = 0x7f0f0040;
    public static final int s_ic_08 = 0x7f0f0041;
    public static final int s_ic_09 = 0x7f0f0042;
    public static final int s_ic_10 = 0x7f0f0043;
    public static final int s_ic_11 = 0x7f0f0044;
    public static final int s_ic_12 = 0x7f0f0045;
    public static final int s_ic_13 = 0x7f0f0046;
    /**
     * Names are ordered character by character, and a name that is a prefix of another comes
     * first. So s_ic_13 is 0x7f0f0046, s_ic_13_un is 0x7f0f0047 and s_ic_14 only then at
     * 0x7f0f0048. Each _un name shifts every later id by one.
     */
    public static final int s_ic_13_un = 0x7f0f0047;
    public static final int s_ic_14 = 0x7f0f0048;
    public static final int s_ic_14_un = 0x7f0f0049;
    public static final int s_ic_15 = 0x7f0f004a;
    public static final int s_ic_15_un = 0x7f0f004b;
    public static final int s_ic_16 = 0x7f0f004c;
    public static final int s_ic_16_un = 0x7f0f004d;
    public static final int s_ic_17 = 0x7f0f004e;
    public static final int s_ic_18 = 0x7f0f004f;
    public static final int s_ic_19 = 0x7f0f0050;
    public static final int s_ic_20 = 0x7f0f0051;
    public static final int s_ic_21 = 0x7f0f0052;
    public static final int s_ic_22 = 0x7f0f0053;
    public static final int s_ic_23 = 0x7f0f0054;
    public static final int s_ic_24 = 0x7f0f0055;
    public static final int s_ic_25 = 0x7f0f0056;
    public static final int s_ic_26 = 0x7f0f0057;
    public static final int s_ic_27 = 0x7f0f0058;
    public static final int s_ic_28 = 0x7f0f0059;
    public static final int s_ic_29 = 0x7f0f005a;
    public static final int s_ic_30 = 0x7f0f005b;
    public static final int s_ic_31 = 0x7f0f005c;
    public static final int s_ic_32 = 0x7f0f005d;
    public static final int s_ic_33 = 0x7f0f005e;
    public static final int s_ic_34 = 0x7f0f005f;
    public static final int s_ic_35 = 0x7f0f0060;
    public static final int s_ic_36 = 0x7f0f0061;
    public static final int s_ic_37 = 0x7f0f0062;
    public static final int s_ic_38 = 0x7f0f0063;
    public static final int s_ic_39 = 0x7f0f0064;
    /**
     * The number in a name is not an offset. s_ic_41 is 0x7f0f0065, just one above s_ic_39 at
     * 0x7f0f0064. s_ic_64 at 0x7f0f007c is 24 above s_ic_39, though the suffixes differ by 25.
     */
    public static final int s_ic_41 = 0x7f0f0065;
    public static final int s_ic_42 = 0x7f0f0066;
    public static final int s_ic_43 = 0x7f0f0067;
    public static final int s_ic_44 = 0x7f0f0068;
    public static final int s_ic_45 = 0x7f0f0069;
    public static final int s_ic_46 = 0x7f0f006a;
    public static final int s_ic_47 = 0x7f0f006b;
    public static final int s_ic_48 = 0x7f0f006c;
    public static final int s_ic_49 = 0x7f0f006d;
    public static final int s_ic_50 = 0x7f0f006e;
    public static final int s_ic_51 = 0x7f0f006f;
    public static final int s_ic_52 = 0x7f0f0070;
    public static final int s_ic_53 = 0x7f0f0071;
    public static final int s_ic_54 = 0x7f0f0072;
    public static final int s_ic_55 = 0x7f0f0073;
    public static final int s_ic_56 = 0x7f0f0074;
    public static final int s_ic_57 = 0x7f0f0075;
    public static final int s_ic_58 = 0x7f0f0076;
    public static final int s_ic_59 = 0x7f0f0077;
    public static final int s_ic_60 = 0x7f0f0078;
    public static final int s_ic_61 = 0x7f0f0079;
    public static final int s_ic_62 = 0x7f0f007a;
    public static final int s_ic_63 = 0x7f0f007b;
    public static final int s_ic_64 = 0x7f0f007c;
    /**
     * s_ic_back_01 follows s_ic_64 because a digit ('6', 0x36) sorts before a lowercase letter
     * ('b', 0x62). All numbered s_ic_ names therefore come before the worded ones.
     */
    public static final int s_ic_back_01 = 0x7f0f007d;
    public static final int s_ic_banner_01 = 0x7f0f007e;
    public static final int s_ic_banner_02 = 0x7f0f007f;
    /**
     * s_ic_checked and s_ic_checked_un sit side by side at 0x7f0f0080 and 0x7f0f0081 by the prefix
     * rule. The same happens for s_ic_left/_un and s_ic_right/_un below.
     */
    public static final int s_ic_checked = 0x7f0f0080;
    public static final int s_ic_checked_un = 0x7f0f0081;
    public static final int s_ic_delete = 0x7f0f0082;
    public static final int s_ic_delete_01 = 0x7f0f0083;
    public static final int s_ic_delete_02 = 0x7f0f0084;
    public static final int s_ic_delete_03 = 0x7f0f0085;
    /**
     * The worded s_ic_ names run in plain letter order from s_ic_back_01 to s_ic_yes, so their ids
     * rise alphabetically, e.g. s_ic_drop_down 0x7f0f0086 before s_ic_eye_hide 0x7f0f0087.
     */
    public static final int s_ic_drop_down = 0x7f0f0086;
    public static final int s_ic_eye_hide = 0x7f0f0087;
    public static final int s_ic_eye_show = 0x7f0f0088;
    public static final int s_ic_left = 0x7f0f0089;
    public static final int s_ic_left_un = 0x7f0f008a;
    public static final int s_ic_main_bottom_01 = 0x7f0f008b;
    public static final int s_ic_menu = 0x7f0f008c;
    public static final int s_ic_more = 0x7f0f008d;
    public static final int s_ic_more_02 = 0x7f0f008e;
    public static final int s_ic_right = 0x7f0f008f;
    public static final int s_ic_right_un = 0x7f0f0090;
    public static final int s_ic_save = 0x7f0f0091;
    public static final int s_ic_se = 0x7f0f0092;
    public static final int s_ic_set = 0x7f0f0093;
    public static final int s_ic_typeface_se = 0x7f0f0094;
    public static final int s_ic_warn = 0x7f0f0095;
    public static final int s_ic_yes = 0x7f0f0096;
    /**
     * The move from s_ to vbp_ names doesn't restart or skip the numbering. s_ic_yes is 0x7f0f0096
     * and vbp_aa_sy_bhd is 0x7f0f0097, so the name prefixes don't mark separate id blocks.
     */
    public static final int vbp_aa_sy_bhd = 0x7f0f0097;
    public static final int vbp_aa_sy_dbd = 0x7f0f0098;
    public static final int vbp_aa_sy_ld = 0x7f0f0099;
    public static final int vbp_bg_01 = 0x7f0f009a;
    public static final int vbp_bg_02 = 0x7f0f009b;
    public static final int vbp_bg_03 = 0x7f0f009c;
    public static final int vbp_bg_04 = 0x7f0f009d;
    public static final int vbp_bg_05 = 0x7f0f009e;
    public static final int vbp_bg_06 = 0x7f0f009f;
    public static final int vbp_bg_07 = 0x7f0f00a0;
    public static final int vbp_bg_08 = 0x7f0f00a1;
    /**
     * vbp_bg_10 is 0x7f0f00a2, one above vbp_bg_08 at 0x7f0f00a1. As with the s_ic_ names, a
     * suffix can't be turned into an id by arithmetic.
     */
    public static final int vbp_bg_10 = 0x7f0f00a2;
    public static final int vbp_bg_11 = 0x7f0f00a3;
    public static final int vbp_bg_12 = 0x7f0f00a4;
    public static final int vbp_bg_13 = 0x7f0f00a5;
    public static final int vbp_bg_14 = 0x7f0f00a6;
    public static final int vbp_bg_15 = 0x7f0f00a7;
    public static final int vbp_bg_16 = 0x7f0f00a8;
    public static final int vbp_bg_17 = 0x7f0f00a9;
    public static final int vbp_bg_18 = 0x7f0f00aa;
    public static final int vbp_bg_19 = 0x7f0f00ab;
    public static final int vbp_bg_20 = 0x7f0f00ac;
    public static final int vbp_bg_21 = 0x7f0f00ad;
    public static final int vbp_bg_22 = 0x7f0f00ae;
    public static final int vbp_bg_23 = 0x7f0f00af;
    public static final int vbp_bg_24 = 0x7f0f00b0;
    public static final int vbp_bg_25 = 0x7f0f00b1;
    /**
     * vbp_bg_menu_01 and _02 sort between vbp_bg_25 and vbp_bg_small_01, because "menu" comes
     * before "small" and after any digit.
     */
    public static final int vbp_bg_menu_01 = 0x7f0f00b2;
    public static final int vbp_bg_menu_02 = 0x7f0f00b3;
    /**
     * The offset from a vbp_bg_ name to its small counterpart is not constant. vbp_bg_small_01
     * (0x7f0f00b4) minus vbp_bg_01 (0x7f0f009a) is 0x1a = 26, which is the 24 numbered vbp_bg_
     * names plus the two menu names.
     */
    public static final int vbp_bg_small_01 = 0x7f0f00b4;
    public static final int vbp_bg_small_02 = 0x7f0f00b5;
    public static final int vbp_bg_small_03 = 0x7f0f00b6;
    public static final int vbp_bg_small_04 = 0x7f0f00b7;
    public static final int vbp_bg_small_05 = 0x7f0f00b8;
    public static final int vbp_bg_small_06 = 0x7f0f00b9;
    public static final int vbp_bg_small_07 = 0x7f0f00ba;
    public static final int vbp_bg_small_08 = 0x7f0f00bb;
    public static final int vbp_bg_small_09 = 0x7f0f00bc;
    public static final int vbp_bg_small_10 = 0x7f0f00bd;
    public static final int vbp_bg_small_11 = 0x7f0f00be;
    public static final int vbp_bg_small_12 = 0x7f0f00bf;
    public static final int vbp_bg_small_13 = 0x7f0f00c0;
    public static final int vbp_bg_small_14 = 0x7f0f00c1;
    public static final int vbp_bg_small_15 = 0x7f0f00c2;
    public static final int vbp_bg_small_16 = 0x7f0f00c3;
    public static final int vbp_bg_small_17 = 0x7f0f00c4;
    public static final int vbp_bg_small_18 = 0x7f0f00c5;
    public static final int vbp_bg_small_19 = 0x7f0f00c6;
    public static final int vbp_bg_small_20 = 0x7f0f00c7;
    public static final int vbp_bg_small_21 = 0x7f0f00c8;
    public static final int vbp_bg_small_22 = 0x7f0f00c9;
    public static final int vbp_bg_small_23 = 0x7f0f00ca;
    public static final int vbp_bg_small_24 = 0x7f0f00cb;
    public static final int vbp_bg_small_25 = 0x7f0f00cc;
    /**
     * vbp_ic_color_01 to _10 take 0x7f0f00cd to 0x7f0f00d6. The leading zero keeps these ten in
     * numeric order, unlike the vbp_icon_face names further down.
     */
    public static final int vbp_ic_color_01 = 0x7f0f00cd;
    public static final int vbp_ic_color_02 = 0x7f0f00ce;
    public static final int vbp_ic_color_03 = 0x7f0f00cf;
    public static final int vbp_ic_color_04 = 0x7f0f00d0;
    public static final int vbp_ic_color_05 = 0x7f0f00d1;
    public static final int vbp_ic_color_06 = 0x7f0f00d2;
    public static final int vbp_ic_color_07 = 0x7f0f00d3;
    public static final int vbp_ic_color_08 = 0x7f0f00d4;
    public static final int vbp_ic_color_09 = 0x7f0f00d5;
    public static final int vbp_ic_color_10 = 0x7f0f00d6;
    /**
     * vbp_ic_eraser_btn (0x7f0f00d7) comes before vbp_ic_eraser_btn_1 (0x7f0f00d8) by the prefix
     * rule. vbp_ic_paint_btn and vbp_ic_paint_btn_1 below follow the same pattern.
     */
    public static final int vbp_ic_eraser_btn = 0x7f0f00d7;
    public static final int vbp_ic_eraser_btn_1 = 0x7f0f00d8;
    public static final int vbp_ic_layout_01 = 0x7f0f00d9;
    public static final int vbp_ic_layout_02 = 0x7f0f00da;
    public static final int vbp_ic_layout_03 = 0x7f0f00db;
    public static final int vbp_ic_layout_04 = 0x7f0f00dc;
    /**
     * The four long_bit names sort as h, h_1, v, v_1 (0x7f0f00dd to 0x7f0f00e0). Each base name
     * comes before its _1 form, and all h names come before all v names.
     */
    public static final int vbp_ic_long_bit_h = 0x7f0f00dd;
    public static final int vbp_ic_long_bit_h_1 = 0x7f0f00de;
    public static final int vbp_ic_long_bit_v = 0x7f0f00df;
    public static final int vbp_ic_long_bit_v_1 = 0x7f0f00e0;
    public static final int vbp_ic_main_bg = 0x7f0f00e1;
    public static final int vbp_ic_paint_btn = 0x7f0f00e2;
    public static final int vbp_ic_paint_btn_1 = 0x7f0f00e3;
    public static final int vbp_ic_photo = 0x7f0f00e4;
    public static final int vbp_ic_s_down = 0x7f0f00e5;
    /**
     * vbp_ic_s_menu_ names sort before vbp_ic_sticker_ names because '_' (0x5F) is lower than 't'
     * (0x74) at the point where "s_" and "st" differ.
     */
    public static final int vbp_ic_s_menu_01 = 0x7f0f00e6;
    public static final int vbp_ic_s_menu_02 = 0x7f0f00e7;
    public static final int vbp_ic_s_menu_03 = 0x7f0f00e8;
    public static final int vbp_ic_s_menu_04 = 0x7f0f00e9;
    public static final int vbp_ic_s_menu_05 = 0x7f0f00ea;
    /**
     * vbp_ic_s_menu_12 is 0x7f0f00eb, one above vbp_ic_s_menu_05 at 0x7f0f00ea, so the suffix jump
     * from 05 to 12 moves the id by only one.
     */
    public static final int vbp_ic_s_menu_12 = 0x7f0f00eb;
    public static final int vbp_ic_s_menu_13 = 0x7f0f00ec;
    public static final int vbp_ic_s_menu_14 = 0x7f0f00ed;
    public static final int vbp_ic_s_menu_15 = 0x7f0f00ee;
    public static final int vbp_ic_s_menu_16 = 0x7f0f00ef;
    public static final int vbp_ic_s_menu_17 = 0x7f0f00f0;
    public static final int vbp_ic_s_menu_18 = 0x7f0f00f1;
    public static final int vbp_ic_s_menu_19 = 0x7f0f00f2;
    public static final int vbp_ic_s_menu_20 = 0x7f0f00f3;
    public static final int vbp_ic_s_menu_21 = 0x7f0f00f4;
    /**
     * From 21 to 26, each vbp_ic_s_menu_ name is followed by its _un form. The ids step by two per
     * suffix there, e.g. 21 at 0x7f0f00f4, 22 at 0x7f0f00f6 and 27 at 0x7f0f0100.
     */
    public static final int vbp_ic_s_menu_21_un = 0x7f0f00f5;
    public static final int vbp_ic_s_menu_22 = 0x7f0f00f6;
    public static final int vbp_ic_s_menu_22_un = 0x7f0f00f7;
    public static final int vbp_ic_s_menu_23 = 0x7f0f00f8;
    public static final int vbp_ic_s_menu_23_un = 0x7f0f00f9;
    public static final int vbp_ic_s_menu_24 = 0x7f0f00fa;
    public static final int vbp_ic_s_menu_24_un = 0x7f0f00fb;
    public static final int vbp_ic_s_menu_25 = 0x7f0f00fc;
    public static final int vbp_ic_s_menu_25_un = 0x7f0f00fd;
    public static final int vbp_ic_s_menu_26 = 0x7f0f00fe;
    public static final int vbp_ic_s_menu_26_un = 0x7f0f00ff;
    public static final int vbp_ic_s_menu_27 = 0x7f0f0100;
    public static final int vbp_ic_s_menu_28 = 0x7f0f0101;
    public static final int vbp_ic_s_menu_29 = 0x7f0f0102;
    public static final int vbp_ic_s_menu_30 = 0x7f0f0103;
    public static final int vbp_ic_s_menu_31 = 0x7f0f0104;
    public static final int vbp_ic_s_menu_32 = 0x7f0f0105;
    public static final int vbp_ic_s_menu_33 = 0x7f0f0106;
    public static final int vbp_ic_s_menu_34 = 0x7f0f0107;
    public static final int vbp_ic_s_menu_35 = 0x7f0f0108;
    /**
     * vbp_ic_sticker_01 to _12 take 0x7f0f0109 to 0x7f0f0114 without a break.
     */
    public static final int vbp_ic_sticker_01 = 0x7f0f0109;
    public static final int vbp_ic_sticker_02 = 0x7f0f010a;
    public static final int vbp_ic_sticker_03 = 0x7f0f010b;
    public static final int vbp_ic_sticker_04 = 0x7f0f010c;
    public static final int vbp_ic_sticker_05 = 0x7f0f010d;
    public static final int vbp_ic_sticker_06 = 0x7f0f010e;
    public static final int vbp_ic_sticker_07 = 0x7f0f010f;
    public static final int vbp_ic_sticker_08 = 0x7f0f0110;
    public static final int vbp_ic_sticker_09 = 0x7f0f0111;
    public static final int vbp_ic_sticker_10 = 0x7f0f0112;
    public static final int vbp_ic_sticker_11 = 0x7f0f0113;
    public static final int vbp_ic_sticker_12 = 0x7f0f0114;
    /**
     * The small series starts 12 above the large one (0x7f0f0115 - 0x7f0f0109 = 0xc). That matches
     * the sticker count only because no other name sorts between the two series.
     */
    public static final int vbp_ic_sticker_small_01 = 0x7f0f0115;
    public static final int vbp_ic_sticker_small_02 = 0x7f0f0116;
    public static final int vbp_ic_sticker_small_03 = 0x7f0f0117;
    public static final int vbp_ic_sticker_small_04 = 0x7f0f0118;
    public static final int vbp_ic_sticker_small_05 = 0x7f0f0119;
    public static final int vbp_ic_sticker_small_06 = 0x7f0f011a;
    public static final int vbp_ic_sticker_small_07 = 0x7f0f011b;
    public static final int vbp_ic_sticker_small_08 = 0x7f0f011c;
    public static final int vbp_ic_sticker_small_09 = 0x7f0f011d;
    public static final int vbp_ic_sticker_small_10 = 0x7f0f011e;
    public static final int vbp_ic_sticker_small_11 = 0x7f0f011f;
    public static final int vbp_ic_sticker_small_12 = 0x7f0f0120;
    /**
     * The vbp_ic_t_ groups sort by the spelled word, not its value: eight, five, four, one, seven,
     * six, three, two. The id order therefore doesn't follow the count the word names.
     */
    public static final int vbp_ic_t_eight_01 = 0x7f0f0121;
    public static final int vbp_ic_t_eight_small_01 = 0x7f0f0122;
    /**
     * vbp_ic_t_five_01 to _08 take 0x7f0f0123 to 0x7f0f012a.
     */
    public static final int vbp_ic_t_five_01 = 0x7f0f0123;
    public static final int vbp_ic_t_five_02 = 0x7f0f0124;
    public static final int vbp_ic_t_five_03 = 0x7f0f0125;
    public static final int vbp_ic_t_five_04 = 0x7f0f0126;
    public static final int vbp_ic_t_five_05 = 0x7f0f0127;
    public static final int vbp_ic_t_five_06 = 0x7f0f0128;
    public static final int vbp_ic_t_five_07 = 0x7f0f0129;
    public static final int vbp_ic_t_five_08 = 0x7f0f012a;
    /**
     * Each small group follows its large group directly, because "small" sorts after any digit.
     * Here vbp_ic_t_five_small_01 is 8 above vbp_ic_t_five_01 (0x12b - 0x123).
     */
    public static final int vbp_ic_t_five_small_01 = 0x7f0f012b;
    public static final int vbp_ic_t_five_small_02 = 0x7f0f012c;
    public static final int vbp_ic_t_five_small_03 = 0x7f0f012d;
    public static final int vbp_ic_t_five_small_04 = 0x7f0f012e;
    public static final int vbp_ic_t_five_small_05 = 0x7f0f012f;
    public static final int vbp_ic_t_five_small_06 = 0x7f0f0130;
    public static final int vbp_ic_t_five_small_07 = 0x7f0f0131;
    public static final int vbp_ic_t_five_small_08 = 0x7f0f0132;
    /**
     * vbp_ic_t_four_01 to _19 take 0x7f0f0133 to 0x7f0f0145.
     */
    public static final int vbp_ic_t_four_01 = 0x7f0f0133;
    public static final int vbp_ic_t_four_02 = 0x7f0f0134;
    public static final int vbp_ic_t_four_03 = 0x7f0f0135;
    public static final int vbp_ic_t_four_04 = 0x7f0f0136;
    public static final int vbp_ic_t_four_05 = 0x7f0f0137;
    public static final int vbp_ic_t_four_06 = 0x7f0f0138;
    public static final int vbp_ic_t_four_07 = 0x7f0f0139;
    public static final int vbp_ic_t_four_08 = 0x7f0f013a;
    public static final int vbp_ic_t_four_09 = 0x7f0f013b;
    public static final int vbp_ic_t_four_10 = 0x7f0f013c;
    public static final int vbp_ic_t_four_11 = 0x7f0f013d;
    public static final int vbp_ic_t_four_12 = 0x7f0f013e;
    public static final int vbp_ic_t_four_13 = 0x7f0f013f;
    public static final int vbp_ic_t_four_14 = 0x7f0f0140;
    public static final int vbp_ic_t_four_15 = 0x7f0f0141;
    public static final int vbp_ic_t_four_16 = 0x7f0f0142;
    public static final int vbp_ic_t_four_17 = 0x7f0f0143;
    public static final int vbp_ic_t_four_18 = 0x7f0f0144;
    public static final int vbp_ic_t_four_19 = 0x7f0f0145;
    /**
     * vbp_ic_t_four_small_01 is 0x13 = 19 above vbp_ic_t_four_01 (0x146 - 0x133), equal to the
     * length of the large four series.
     */
    public static final int vbp_ic_t_four_small_01 = 0x7f0f0146;
    public static final int vbp_ic_t_four_small_02 = 0x7f0f0147;
    public static final int vbp_ic_t_four_small_03 = 0x7f0f0148;
    public static final int vbp_ic_t_four_small_04 = 0x7f0f0149;
    public static final int vbp_ic_t_four_small_05 = 0x7f0f014a;
    public static final int vbp_ic_t_four_small_06 = 0x7f0f014b;
    public static final int vbp_ic_t_four_small_07 = 0x7f0f014c;
    public static final int vbp_ic_t_four_small_08 = 0x7f0f014d;
    public static final int vbp_ic_t_four_small_09 = 0x7f0f014e;
    public static final int vbp_ic_t_four_small_10 = 0x7f0f014f;
    public static final int vbp_ic_t_four_small_11 = 0x7f0f0150;
    public static final int vbp_ic_t_four_small_12 = 0x7f0f0151;
    public static final int vbp_ic_t_four_small_13 = 0x7f0f0152;
    public static final int vbp_ic_t_four_small_14 = 0x7f0f0153;
    public static final int vbp_ic_t_four_small_15 = 0x7f0f0154;
    public static final int vbp_ic_t_four_small_16 = 0x7f0f0155;
    public static final int vbp_ic_t_four_small_17 = 0x7f0f0156;
    public static final int vbp_ic_t_four_small_18 = 0x7f0f0157;
    public static final int vbp_ic_t_four_small_19 = 0x7f0f0158;
    /**
     * vbp_ic_t_one_01 to _35 take 0x7f0f0159 to 0x7f0f017b, which is 35 entries: 0x159 + 34 =
     * 0x17b.
     */
    public static final int vbp_ic_t_one_01 = 0x7f0f0159;
    public static final int vbp_ic_t_one_02 = 0x7f0f015a;
    public static final int vbp_ic_t_one_03 = 0x7f0f015b;
    public static final int vbp_ic_t_one_04 = 0x7f0f015c;
    public static final int vbp_ic_t_one_05 = 0x7f0f015d;
    public static final int vbp_ic_t_one_06 = 0x7f0f015e;
    public static final int vbp_ic_t_one_07 = 0x7f0f015f;
    public static final int vbp_ic_t_one_08 = 0x7f0f0160;
    public static final int vbp_ic_t_one_09 = 0x7f0f0161;
    public static final int vbp_ic_t_one_10 = 0x7f0f0162;
    public static final int vbp_ic_t_one_11 = 0x7f0f0163;
    public static final int vbp_ic_t_one_12 = 0x7f0f0164;
    public static final int vbp_ic_t_one_13 = 0x7f0f0165;
    public static final int vbp_ic_t_one_14 = 0x7f0f0166;
    public static final int vbp_ic_t_one_15 = 0x7f0f0167;
    public static final int vbp_ic_t_one_16 = 0x7f0f0168;
    public static final int vbp_ic_t_one_17 = 0x7f0f0169;
    public static final int vbp_ic_t_one_18 = 0x7f0f016a;
    public static final int vbp_ic_t_one_19 = 0x7f0f016b;
    public static final int vbp_ic_t_one_20 = 0x7f0f016c;
    public static final int vbp_ic_t_one_21 = 0x7f0f016d;
    public static final int vbp_ic_t_one_22 = 0x7f0f016e;
    public static final int vbp_ic_t_one_23 = 0x7f0f016f;
    public static final int vbp_ic_t_one_24 = 0x7f0f0170;
    public static final int vbp_ic_t_one_25 = 0x7f0f0171;
    public static final int vbp_ic_t_one_26 = 0x7f0f0172;
    public static final int vbp_ic_t_one_27 = 0x7f0f0173;
    public static final int vbp_ic_t_one_28 = 0x7f0f0174;
    public static final int vbp_ic_t_one_29 = 0x7f0f0175;
    public static final int vbp_ic_t_one_30 = 0x7f0f0176;
    public static final int vbp_ic_t_one_31 = 0x7f0f0177;
    public static final int vbp_ic_t_one_32 = 0x7f0f0178;
    public static final int vbp_ic_t_one_33 = 0x7f0f0179;
    public static final int vbp_ic_t_one_34 = 0x7f0f017a;
    public static final int vbp_ic_t_one_35 = 0x7f0f017b;
    /**
     * The small one series starts 0x23 = 35 above the large one (0x17c - 0x159). Adding or
     * removing any name in the large series would change this distance and every id after it.
     */
    public static final int vbp_ic_t_one_small_01 = 0x7f0f017c;
    public static final int vbp_ic_t_one_small_02 = 0x7f0f017d;
    public static final int vbp_ic_t_one_small_03 = 0x7f0f017e;
    public static final int vbp_ic_t_one_small_04 = 0x7f0f017f;
    public static final int vbp_ic_t_one_small_05 = 0x7f0f0180;
    public static final int vbp_ic_t_one_small_06 = 0x7f0f0181;
    public static final int vbp_ic_t_one_small_07 = 0x7f0f0182;
    public static final int vbp_ic_t_one_small_08 = 0x7f0f0183;
    public static final int vbp_ic_t_one_small_09 = 0x7f0f0184;
    public static final int vbp_ic_t_one_small_10 = 0x7f0f0185;
    public static final int vbp_ic_t_one_small_11 = 0x7f0f0186;
    public static final int vbp_ic_t_one_small_12 = 0x7f0f0187;
    public static final int vbp_ic_t_one_small_13 = 0x7f0f0188;
    public static final int vbp_ic_t_one_small_14 = 0x7f0f0189;
    public static final int vbp_ic_t_one_small_15 = 0x7f0f018a;
    public static final int vbp_ic_t_one_small_16 = 0x7f0f018b;
    public static final int vbp_ic_t_one_small_17 = 0x7f0f018c;
    public static final int vbp_ic_t_one_small_18 = 0x7f0f018d;
    public static final int vbp_ic_t_one_small_19 = 0x7f0f018e;
    public static final int vbp_ic_t_one_small_20 = 0x7f0f018f;
    public static final int vbp_ic_t_one_small_21 = 0x7f0f0190;
    public static final int vbp_ic_t_one_small_22 = 0x7f0f0191;
    public static final int vbp_ic_t_one_small_23 = 0x7f0f0192;
    public static final int vbp_ic_t_one_small_24 = 0x7f0f0193;
    public static final int vbp_ic_t_one_small_25 = 0x7f0f0194;
    public static final int vbp_ic_t_one_small_26 = 0x7f0f0195;
    public static final int vbp_ic_t_one_small_27 = 0x7f0f0196;
    public static final int vbp_ic_t_one_small_28 = 0x7f0f0197;
    public static final int vbp_ic_t_one_small_29 = 0x7f0f0198;
    public static final int vbp_ic_t_one_small_30 = 0x7f0f0199;
    public static final int vbp_ic_t_one_small_31 = 0x7f0f019a;
    public static final int vbp_ic_t_one_small_32 = 0x7f0f019b;
    public static final int vbp_ic_t_one_small_33 = 0x7f0f019c;
    public static final int vbp_ic_t_one_small_34 = 0x7f0f019d;
    public static final int vbp_ic_t_one_small_35 = 0x7f0f019e;
    /**
     * "seven" sorts before "six" because 'e' comes before 'i', so the seven group (0x7f0f019f to
     * 0x7f0f01a2) precedes the six group (0x7f0f01a3 to 0x7f0f01a8).
     */
    public static final int vbp_ic_t_seven_01 = 0x7f0f019f;
    public static final int vbp_ic_t_seven_02 = 0x7f0f01a0;
    public static final int vbp_ic_t_seven_small_01 = 0x7f0f01a1;
    public static final int vbp_ic_t_seven_small_02 = 0x7f0f01a2;
    /**
     * vbp_ic_t_six_small_01 is 3 above vbp_ic_t_six_01 (0x1a6 - 0x1a3), the size of the large six
     * series.
     */
    public static final int vbp_ic_t_six_01 = 0x7f0f01a3;
    public static final int vbp_ic_t_six_02 = 0x7f0f01a4;
    public static final int vbp_ic_t_six_03 = 0x7f0f01a5;
    public static final int vbp_ic_t_six_small_01 = 0x7f0f01a6;
    public static final int vbp_ic_t_six_small_02 = 0x7f0f01a7;
    public static final int vbp_ic_t_six_small_03 = 0x7f0f01a8;
    /**
     * vbp_ic_t_three_01 to _19 take 0x7f0f01a9 to 0x7f0f01bb.
     */
    public static final int vbp_ic_t_three_01 = 0x7f0f01a9;
    public static final int vbp_ic_t_three_02 = 0x7f0f01aa;
    public static final int vbp_ic_t_three_03 = 0x7f0f01ab;
    public static final int vbp_ic_t_three_04 = 0x7f0f01ac;
    public static final int vbp_ic_t_three_05 = 0x7f0f01ad;
    public static final int vbp_ic_t_three_06 = 0x7f0f01ae;
    public static final int vbp_ic_t_three_07 = 0x7f0f01af;
    public static final int vbp_ic_t_three_08 = 0x7f0f01b0;
    public static final int vbp_ic_t_three_09 = 0x7f0f01b1;
    public static final int vbp_ic_t_three_10 = 0x7f0f01b2;
    public static final int vbp_ic_t_three_11 = 0x7f0f01b3;
    public static final int vbp_ic_t_three_12 = 0x7f0f01b4;
    public static final int vbp_ic_t_three_13 = 0x7f0f01b5;
    public static final int vbp_ic_t_three_14 = 0x7f0f01b6;
    public static final int vbp_ic_t_three_15 = 0x7f0f01b7;
    public static final int vbp_ic_t_three_16 = 0x7f0f01b8;
    public static final int vbp_ic_t_three_17 = 0x7f0f01b9;
    public static final int vbp_ic_t_three_18 = 0x7f0f01ba;
    public static final int vbp_ic_t_three_19 = 0x7f0f01bb;
    /**
     * vbp_ic_t_three_small_01 is 0x13 = 19 above vbp_ic_t_three_01 (0x1bc - 0x1a9), the same
     * spacing as the four group.
     */
    public static final int vbp_ic_t_three_small_01 = 0x7f0f01bc;
    public static final int vbp_ic_t_three_small_02 = 0x7f0f01bd;
    public static final int vbp_ic_t_three_small_03 = 0x7f0f01be;
    public static final int vbp_ic_t_three_small_04 = 0x7f0f01bf;
    public static final int vbp_ic_t_three_small_05 = 0x7f0f01c0;
    public static final int vbp_ic_t_three_small_06 = 0x7f0f01c1;
    public static final int vbp_ic_t_three_small_07 = 0x7f0f01c2;
    public static final int vbp_ic_t_three_small_08 = 0x7f0f01c3;
    public static final int vbp_ic_t_three_small_09 = 0x7f0f01c4;
    public static final int vbp_ic_t_three_small_10 = 0x7f0f01c5;
    public static final int vbp_ic_t_three_small_11 = 0x7f0f01c6;
    public static final int vbp_ic_t_three_small_12 = 0x7f0f01c7;
    public static final int vbp_ic_t_three_small_13 = 0x7f0f01c8;
    public static final int vbp_ic_t_three_small_14 = 0x7f0f01c9;
    public static final int vbp_ic_t_three_small_15 = 0x7f0f01ca;
    public static final int vbp_ic_t_three_small_16 = 0x7f0f01cb;
    public static final int vbp_ic_t_three_small_17 = 0x7f0f01cc;
    public static final int vbp_ic_t_three_small_18 = 0x7f0f01cd;
    public static final int vbp_ic_t_three_small_19 = 0x7f0f01ce;
    /**
     * vbp_ic_t_two_01 to _18 take 0x7f0f01cf to 0x7f0f01e0.
     */
    public static final int vbp_ic_t_two_01 = 0x7f0f01cf;
    public static final int vbp_ic_t_two_02 = 0x7f0f01d0;
    public static final int vbp_ic_t_two_03 = 0x7f0f01d1;
    public static final int vbp_ic_t_two_04 = 0x7f0f01d2;
    public static final int vbp_ic_t_two_05 = 0x7f0f01d3;
    public static final int vbp_ic_t_two_06 = 0x7f0f01d4;
    public static final int vbp_ic_t_two_07 = 0x7f0f01d5;
    public static final int vbp_ic_t_two_08 = 0x7f0f01d6;
    public static final int vbp_ic_t_two_09 = 0x7f0f01d7;
    public static final int vbp_ic_t_two_10 = 0x7f0f01d8;
    public static final int vbp_ic_t_two_11 = 0x7f0f01d9;
    public static final int vbp_ic_t_two_12 = 0x7f0f01da;
    public static final int vbp_ic_t_two_13 = 0x7f0f01db;
    public static final int vbp_ic_t_two_14 = 0x7f0f01dc;
    public static final int vbp_ic_t_two_15 = 0x7f0f01dd;
    public static final int vbp_ic_t_two_16 = 0x7f0f01de;
    public static final int vbp_ic_t_two_17 = 0x7f0f01df;
    public static final int vbp_ic_t_two_18 = 0x7f0f01e0;
    /**
     * vbp_ic_t_two_small_01 is 0x12 = 18 above vbp_ic_t_two_01 (0x1e1 - 0x1cf). The two groups run
     * to 0x7f0f01f2.
     */
    public static final int vbp_ic_t_two_small_01 = 0x7f0f01e1;
    public static final int vbp_ic_t_two_small_02 = 0x7f0f01e2;
    public static final int vbp_ic_t_two_small_03 = 0x7f0f01e3;
    public static final int vbp_ic_t_two_small_04 = 0x7f0f01e4;
    public static final int vbp_ic_t_two_small_05 = 0x7f0f01e5;
    public static final int vbp_ic_t_two_small_06 = 0x7f0f01e6;
    public static final int vbp_ic_t_two_small_07 = 0x7f0f01e7;
    public static final int vbp_ic_t_two_small_08 = 0x7f0f01e8;
    public static final int vbp_ic_t_two_small_09 = 0x7f0f01e9;
    public static final int vbp_ic_t_two_small_10 = 0x7f0f01ea;
    public static final int vbp_ic_t_two_small_11 = 0x7f0f01eb;
    public static final int vbp_ic_t_two_small_12 = 0x7f0f01ec;
    public static final int vbp_ic_t_two_small_13 = 0x7f0f01ed;
    public static final int vbp_ic_t_two_small_14 = 0x7f0f01ee;
    public static final int vbp_ic_t_two_small_15 = 0x7f0f01ef;
    public static final int vbp_ic_t_two_small_16 = 0x7f0f01f0;
    public static final int vbp_ic_t_two_small_17 = 0x7f0f01f1;
    public static final int vbp_ic_t_two_small_18 = 0x7f0f01f2;
    /**
     * vbp_ic_text_yes comes after every vbp_ic_t_ name because '_' (0x5F) is lower than 'e' (0x65)
     * where "t_" and "te" differ.
     */
    public static final int vbp_ic_text_yes = 0x7f0f01f3;
    public static final int vbp_ic_typeface_se = 0x7f0f01f4;
    /**
     * vbp_icon_ names come after vbp_ic_typeface_se (0x7f0f01f4) because '_' is lower than 'o'
     * where "ic_" and "ico" differ.
     */
    public static final int vbp_icon_face_1 = 0x7f0f01f5;
    /**
     * Without leading zeros the face names sort as text: 1, 10, 11, 12, 2 … 9. So vbp_icon_face_10
     * is 0x7f0f01f6, directly after face_1 at 0x7f0f01f5. face_2 is four above face_1 at
     * 0x7f0f01f9, and face_9 holds the highest face id, 0x7f0f0200.
     */
    public static final int vbp_icon_face_10 = 0x7f0f01f6;
    public static final int vbp_icon_face_11 = 0x7f0f01f7;
    public static final int vbp_icon_face_12 = 0x7f0f01f8;
    public static final int vbp_icon_face_2 = 0x7f0f01f9;
    public static final int vbp_icon_face_3 = 0x7f0f01fa;
    public static final int vbp_icon_face_4 = 0x7f0f01fb;
    public static final int vbp_icon_face_5 = 0x7f0f01fc;
    public static final int vbp_icon_face_6 = 0x7f0f01fd;
    public static final int vbp_icon_face_7 = 0x7f0f01fe;
    public static final int vbp_icon_face_8 = 0x7f0f01ff;
    public static final int vbp_icon_face_9 = 0x7f0f0200;
    /**
     * The three revolve names take 0x7f0f0201 to 0x7f0f0203. vbp_icon_revolve_vertical holds the
     * highest value in the table.
     */
    public static final int vbp_icon_revolve_horizontal = 0x7f0f0201;
    public static final int vbp_icon_revolve_rotate90 = 0x7f0f0202;
    public static final int vbp_icon_revolve_vertical = 0x7f0f0203;

    /**
     * Private and empty, it stops any code outside the class from creating an instance. Without it
     * Java would add a public no-argument constructor, and an instance would carry nothing, since
     * every member is static.
     */
    private R$mipmap()
    {
    }

}
