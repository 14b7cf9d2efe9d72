/*
 * Maps each name to a fixed int resource identifier, so other code can refer to a mipmap resource
 * through a Java constant instead of looking it up by string. Every value shares the upper half
 * 0x7f0f, and the low 16 bits run without gaps from 0x0000 to 0x0227 in the order the names sort,
 * giving 552 entries. The class has no methods and no state beyond these constants. Code reads a
 * field and passes the int to an Android resource API. Because every field is a static final int
 * with a literal value, Java copies the value into each class that reads it when that class is
 * compiled, so a changed value only takes effect in callers that are recompiled.
 */
package com.dalrato.bitmap;

/**
 * Final, with a private constructor, so it serves only as a holder of constants and can be neither
 * subclassed nor instantiated from outside. In decimal the values run from 0x7f0f0000 = 2131689472
 * to 0x7f0f0227 = 2131690023. They are all positive because the top byte 0x7f leaves the sign bit
 * clear, which is the form they take in logs and debuggers.
 */
public final class R$mipmap {
  /**
   * The low 16 bits are 0x0000, so this is the first entry. In the standard Android 0xPPTTEEEE id
   * layout, 0x7f is the package byte, 0x0f is the type byte shared by every field here, and the
   * last four hex digits are the entry index. Each later field keeps 0x7f0f and adds one to the
   * index, so a field's index equals the number of fields declared above it.
   */
  public static final int aa_ic10 = 0x7f0f0000;

  public static final int aa_ic11 = 0x7f0f0001;

  public static final int aa_ic12 = 0x7f0f0002;

  public static final int aa_ic13 = 0x7f0f0003;

  /**
   * The order follows a character-by-character comparison of names, not numeric value. "aa_ic35"
   * comes before "aa_ic9" because '3' sorts before '9', so aa_ic9 takes index 5, right after
   * aa_ic35 at index 4, rather than coming before aa_ic10 at index 0.
   */
  public static final int aa_ic35 = 0x7f0f0004;

  public static final int aa_ic9 = 0x7f0f0005;

  public static final int aa_launch = 0x7f0f0006;

  public static final int aa_wd_ic = 0x7f0f0007;

  /**
   * The eight aa_ names fill indices 0 through 7, so the first name starting with 'b' lands on
   * 0x0008, and error_picture follows at 0x0009.
   */
  public static final int bg_base_transparent = 0x7f0f0008;

  public static final int error_picture = 0x7f0f0009;

  /**
   * Worked index: the ten names above fill 0 through 9, so ic_01 gets index 10, which is 0x000a,
   * giving 0x7f0f0000 + 0xa = 0x7f0f000a.
   */
  public static final int ic_01 = 0x7f0f000a;

  public static final int ic_02 = 0x7f0f000b;

  public static final int ic_03 = 0x7f0f000c;

  public static final int ic_04 = 0x7f0f000d;

  public static final int ic_05 = 0x7f0f000e;

  public static final int ic_06 = 0x7f0f000f;

  public static final int ic_07 = 0x7f0f0010;

  public static final int ic_08 = 0x7f0f0011;

  public static final int ic_09 = 0x7f0f0012;

  public static final int ic_10 = 0x7f0f0013;

  public static final int ic_11 = 0x7f0f0014;

  public static final int ic_12 = 0x7f0f0015;

  public static final int ic_13 = 0x7f0f0016;

  public static final int ic_14 = 0x7f0f0017;

  public static final int ic_15 = 0x7f0f0018;

  public static final int ic_16 = 0x7f0f0019;

  public static final int ic_17 = 0x7f0f001a;

  public static final int ic_18 = 0x7f0f001b;

  /**
   * ic_back_02 comes right after ic_18 (0x1b) because in this ordering letters sort after digits,
   * so the ic_ names that continue with letters follow all the numbered ic_ names.
   */
  public static final int ic_back_02 = 0x7f0f001c;

  public static final int ic_base_title_back = 0x7f0f001d;

  /**
   * A name that is a prefix of another sorts first, so ic_launcher at 0x1e is followed immediately
   * by ic_launcher_round at 0x1f. The same rule places each *_un field directly after its base
   * name further down.
   */
  public static final int ic_launcher = 0x7f0f001e;

  public static final int ic_launcher_round = 0x7f0f001f;

  public static final int ic_logo_element_it_keji_1 = 0x7f0f0020;

  /**
   * The ic_main_bottom_ run covers 0x21 through 0x26 and the two _my_ names follow at 0x27 and
   * 0x28, because 'm' after the underscore sorts after the digits 0 to 6.
   */
  public static final int ic_main_bottom_01 = 0x7f0f0021;

  public static final int ic_main_bottom_02 = 0x7f0f0022;

  public static final int ic_main_bottom_03 = 0x7f0f0023;

  public static final int ic_main_bottom_04 = 0x7f0f0024;

  public static final int ic_main_bottom_05 = 0x7f0f0025;

  public static final int ic_main_bottom_06 = 0x7f0f0026;

  public static final int ic_main_bottom_my_01 = 0x7f0f0027;

  public static final int ic_main_bottom_my_02 = 0x7f0f0028;

  public static final int ic_more = 0x7f0f0029;

  public static final int ic_save_02 = 0x7f0f002a;

  /**
   * icon_dynamic_pic_ai (0x2b) comes after every ic_ name because '_' sorts before 'o', so "ic_"
   * precedes "ico". The same comparison later puts vbp_icon_ after all vbp_ic_ fields.
   */
  public static final int icon_dynamic_pic_ai = 0x7f0f002b;

  public static final int live_loading = 0x7f0f002c;

  public static final int live_loading_cancel = 0x7f0f002d;

  /**
   * The s_ names start here at index 0x2e (46). The s_bg_ fields fill 0x2e through 0x39 before the
   * s_ic_ fields, because 'b' sorts before 'i'.
   */
  public static final int s_bg_next = 0x7f0f002e;

  public static final int s_bg_next_02 = 0x7f0f002f;

  public static final int s_bg_share = 0x7f0f0030;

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
   * The numbered s_ic_ run goes from s_ic_01 at 0x3a (58) to s_ic_64 at 0x7c (124), which is 124 -
   * 58 + 1 = 67 fields: 63 numbered names, because no s_ic_40 is declared, plus the four _un
   * variants for 13 to 16.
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
   * This _un field sits one above s_ic_13 and one below s_ic_14, so s_ic_14 equals s_ic_13 + 2
   * only because this variant lies between them. Adding or removing any field shifts every later
   * index by one, so ids of neighbouring names have no fixed relation.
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
   * No s_ic_40 field is declared, and the index does not skip: s_ic_39 takes 0x64 and s_ic_41
   * takes 0x65. The number inside a name therefore cannot be used to work out its id.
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
   * The s_ic_ names that continue with letters (back, banner, checked, delete and so on) come
   * after s_ic_64 because letters sort after digits. They fill 0x7d through 0x96 in alphabetical
   * order.
   */
  public static final int s_ic_back_01 = 0x7f0f007d;

  public static final int s_ic_banner_01 = 0x7f0f007e;

  public static final int s_ic_banner_02 = 0x7f0f007f;

  public static final int s_ic_checked = 0x7f0f0080;

  /**
   * s_ic_checked and s_ic_checked_un occupy consecutive ids, 0x80 and 0x81, by the prefix rule.
   * Likewise s_ic_left/s_ic_left_un and s_ic_right/s_ic_right_un each sit side by side below.
   */
  public static final int s_ic_checked_un = 0x7f0f0081;

  public static final int s_ic_delete = 0x7f0f0082;

  public static final int s_ic_delete_01 = 0x7f0f0083;

  public static final int s_ic_delete_02 = 0x7f0f0084;

  public static final int s_ic_delete_03 = 0x7f0f0085;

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
   * The vbp_ names start at 0x97 (151). The three vbp_aa_ fields come first because 'a' sorts
   * before 'b', which puts vbp_bg_01 at 0x9a.
   */
  public static final int vbp_aa_sy_bhd = 0x7f0f0097;

  public static final int vbp_aa_sy_dbd = 0x7f0f0098;

  public static final int vbp_aa_sy_ld = 0x7f0f0099;

  /**
   * The vbp_bg_ numbered run has 24 fields, from 0x9a (154) to 0xb1 (177). It counts 01 to 08 and
   * 10 to 25, eight plus sixteen.
   */
  public static final int vbp_bg_01 = 0x7f0f009a;

  public static final int vbp_bg_02 = 0x7f0f009b;

  public static final int vbp_bg_03 = 0x7f0f009c;

  public static final int vbp_bg_04 = 0x7f0f009d;

  public static final int vbp_bg_05 = 0x7f0f009e;

  public static final int vbp_bg_06 = 0x7f0f009f;

  public static final int vbp_bg_07 = 0x7f0f00a0;

  public static final int vbp_bg_08 = 0x7f0f00a1;

  /**
   * vbp_bg_10 at 0xa2 follows vbp_bg_08 at 0xa1 directly, because no vbp_bg_09 field is declared,
   * so the gap in the names leaves no gap in the ids.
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
   * "menu" and "small" sort after every two-digit number, which places these fields between
   * vbp_bg_25 at 0xb1 and vbp_bg_small_01 at 0xb4.
   */
  public static final int vbp_bg_menu_01 = 0x7f0f00b2;

  public static final int vbp_bg_menu_02 = 0x7f0f00b3;

  /**
   * The vbp_bg_small_ run has 25 fields, 0xb4 (180) to 0xcc (204), and includes _09. It is one
   * longer than the vbp_bg_ run, so no single fixed offset converts a vbp_bg_ id to its small
   * counterpart: the difference is 0x1a up to _08 and 0x19 from _10 on.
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
   * Ten vbp_ic_color_ fields occupy 0xcd (205) through 0xd6 (214), one per number from 01 to 10.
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
   * Each base name and its _1 variant take adjacent ids: eraser at 0xd7/0xd8 here, and the
   * long_bit_h and long_bit_v pairs at 0xdd through 0xe0 below.
   */
  public static final int vbp_ic_eraser_btn = 0x7f0f00d7;

  public static final int vbp_ic_eraser_btn_1 = 0x7f0f00d8;

  public static final int vbp_ic_layout_01 = 0x7f0f00d9;

  public static final int vbp_ic_layout_02 = 0x7f0f00da;

  public static final int vbp_ic_layout_03 = 0x7f0f00db;

  public static final int vbp_ic_layout_04 = 0x7f0f00dc;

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
   * The vbp_ic_s_menu_ run spans 0xe6 (230) to 0x108 (264), 35 fields in all: numbers 01 to 05 and
   * 12 to 35, which is 29 names, plus six _un variants for 21 to 26.
   */
  public static final int vbp_ic_s_menu_01 = 0x7f0f00e6;

  public static final int vbp_ic_s_menu_02 = 0x7f0f00e7;

  public static final int vbp_ic_s_menu_03 = 0x7f0f00e8;

  public static final int vbp_ic_s_menu_04 = 0x7f0f00e9;

  public static final int vbp_ic_s_menu_05 = 0x7f0f00ea;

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
   * Because of the _un entries interleaved for 21 to 26, vbp_ic_s_menu_22 is vbp_ic_s_menu_21 + 2,
   * while from 27 onward each number is again just one above the last.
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
   * The sticker run and its small run have 12 fields each: 0x109 to 0x114 (265 to 276), then 0x115
   * to 0x120 (277 to 288). Here the small id is always the plain id plus 0xc.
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
   * The vbp_ic_t_ groups are ordered by their word, not by the number it spells: eight, five,
   * four, one, seven, six, three, two. Within each word, the plain fields come before the small
   * ones.
   */
  public static final int vbp_ic_t_eight_01 = 0x7f0f0121;

  public static final int vbp_ic_t_eight_small_01 = 0x7f0f0122;

  public static final int vbp_ic_t_five_01 = 0x7f0f0123;

  public static final int vbp_ic_t_five_02 = 0x7f0f0124;

  public static final int vbp_ic_t_five_03 = 0x7f0f0125;

  public static final int vbp_ic_t_five_04 = 0x7f0f0126;

  public static final int vbp_ic_t_five_05 = 0x7f0f0127;

  public static final int vbp_ic_t_five_06 = 0x7f0f0128;

  public static final int vbp_ic_t_five_07 = 0x7f0f0129;

  public static final int vbp_ic_t_five_08 = 0x7f0f012a;

  /**
   * Both five runs have 8 fields. The plain run fills 0x123 to 0x12a and the small run 0x12b to
   * 0x132, so the paired entries here differ by 8.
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
   * Both four runs have 19 fields. The plain run fills 0x133 (307) to 0x145 (325) and the small
   * run 0x146 to 0x158, so the paired entries differ by 0x13.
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
   * The one runs are the largest, with 35 fields each: plain from 0x159 (345) to 0x17b (379),
   * small from 0x17c (380) to 0x19e (414), an offset of 0x23 between paired entries.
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
   * The seven pair (0x19f, 0x1a0) with its small pair, and the six triple (0x1a3 to 0x1a5) with
   * its small triple, follow the same layout of plain fields first and small fields after.
   */
  public static final int vbp_ic_t_seven_01 = 0x7f0f019f;

  public static final int vbp_ic_t_seven_02 = 0x7f0f01a0;

  public static final int vbp_ic_t_seven_small_01 = 0x7f0f01a1;

  public static final int vbp_ic_t_seven_small_02 = 0x7f0f01a2;

  public static final int vbp_ic_t_six_01 = 0x7f0f01a3;

  public static final int vbp_ic_t_six_02 = 0x7f0f01a4;

  public static final int vbp_ic_t_six_03 = 0x7f0f01a5;

  public static final int vbp_ic_t_six_small_01 = 0x7f0f01a6;

  public static final int vbp_ic_t_six_small_02 = 0x7f0f01a7;

  public static final int vbp_ic_t_six_small_03 = 0x7f0f01a8;

  /**
   * Both three runs have 19 fields. The plain run fills 0x1a9 (425) to 0x1bb (443) and the small
   * run 0x1bc to 0x1ce.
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
   * Both two runs have 18 fields. The plain run fills 0x1cf (463) to 0x1e0 (480) and the small run
   * 0x1e1 (481) to 0x1f2 (498), an offset of 0x12.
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

  public static final int vbp_ic_text_yes = 0x7f0f01f3;

  public static final int vbp_ic_typeface_se = 0x7f0f01f4;

  /**
   * The face numbers sort as text, so the order is 1, 10, 11, 12, 2, and so on to 9. face_2
   * therefore sits at 0x1f9, four places after face_1, and face_9 at 0x200 is the last of the
   * twelve.
   */
  public static final int vbp_icon_face_1 = 0x7f0f01f5;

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
   * The three revolve fields take 0x201 through 0x203 in alphabetical order of their last word,
   * which ends the vbp_ block.
   */
  public static final int vbp_icon_revolve_horizontal = 0x7f0f0201;

  public static final int vbp_icon_revolve_rotate90 = 0x7f0f0202;

  public static final int vbp_icon_revolve_vertical = 0x7f0f0203;

  /**
   * The single vbst_ field falls between the vbp_ and vbv_ blocks because 'p' < 's' < 'v' in the
   * fourth character.
   */
  public static final int vbst_ic_play = 0x7f0f0204;

  /**
   * Twenty-two vbv_aa_filter_ fields fill 0x205 (517) through 0x21a (538), numbered 01 to 22 with
   * no gaps.
   */
  public static final int vbv_aa_filter_01 = 0x7f0f0205;

  public static final int vbv_aa_filter_02 = 0x7f0f0206;

  public static final int vbv_aa_filter_03 = 0x7f0f0207;

  public static final int vbv_aa_filter_04 = 0x7f0f0208;

  public static final int vbv_aa_filter_05 = 0x7f0f0209;

  public static final int vbv_aa_filter_06 = 0x7f0f020a;

  public static final int vbv_aa_filter_07 = 0x7f0f020b;

  public static final int vbv_aa_filter_08 = 0x7f0f020c;

  public static final int vbv_aa_filter_09 = 0x7f0f020d;

  public static final int vbv_aa_filter_10 = 0x7f0f020e;

  public static final int vbv_aa_filter_11 = 0x7f0f020f;

  public static final int vbv_aa_filter_12 = 0x7f0f0210;

  public static final int vbv_aa_filter_13 = 0x7f0f0211;

  public static final int vbv_aa_filter_14 = 0x7f0f0212;

  public static final int vbv_aa_filter_15 = 0x7f0f0213;

  public static final int vbv_aa_filter_16 = 0x7f0f0214;

  public static final int vbv_aa_filter_17 = 0x7f0f0215;

  public static final int vbv_aa_filter_18 = 0x7f0f0216;

  public static final int vbv_aa_filter_19 = 0x7f0f0217;

  public static final int vbv_aa_filter_20 = 0x7f0f0218;

  public static final int vbv_aa_filter_21 = 0x7f0f0219;

  public static final int vbv_aa_filter_22 = 0x7f0f021a;

  public static final int vbv_ic_back_02 = 0x7f0f021b;

  /**
   * The eleven vbv_ic_camera_ fields fill 0x21c (540) through 0x226 (550), ordered by the word
   * after "camera_". The three light_ fields sit together at 0x21f to 0x221.
   */
  public static final int vbv_ic_camera_delete = 0x7f0f021c;

  public static final int vbv_ic_camera_filter = 0x7f0f021d;

  public static final int vbv_ic_camera_flip = 0x7f0f021e;

  public static final int vbv_ic_camera_light_auto = 0x7f0f021f;

  public static final int vbv_ic_camera_light_off = 0x7f0f0220;

  public static final int vbv_ic_camera_light_on = 0x7f0f0221;

  public static final int vbv_ic_camera_resize = 0x7f0f0222;

  public static final int vbv_ic_camera_reversal = 0x7f0f0223;

  public static final int vbv_ic_camera_take = 0x7f0f0224;

  public static final int vbv_ic_camera_top_enable = 0x7f0f0225;

  public static final int vbv_ic_camera_xt = 0x7f0f0226;

  /**
   * This is the highest index, 0x227 = 551, so the class holds 552 ids. A new name sorting after
   * this one would take 0x0228, while one sorting earlier would raise this id and every id after
   * it by one.
   */
  public static final int vbv_icon_delete = 0x7f0f0227;

  /**
   * The only constructor, and it is private, so no instance can be made from outside. The class
   * has no instance state, and every field is read statically.
   */
  private R$mipmap() {
  }
}
