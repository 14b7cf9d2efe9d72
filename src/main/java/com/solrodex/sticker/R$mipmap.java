/*
 * Holds int identifiers for the library's mipmap image resources, so callers can refer to an image
 * by a field name such as s_ic_save rather than by its number. Every member is a static final int
 * compile-time constant, so javac copies the value into any class that uses it. Code compiled
 * against an old value keeps that value until it is rebuilt. The identifiers increase in the same
 * alphabetical order as the field names, and no two fields share a value. There is no state and no
 * call order, and the private constructor makes the class a pure namespace.
 */
package com.solrodex.sticker;

public final class R$mipmap {
    /**
     * Lowest value in the class. The next field is 21 higher (2131689501 - 2131689480), so near
     * the start the values follow name order without being contiguous.
     */
    public static final int bg_base_transparent = 2131689480;
    public static final int ic_base_title_back = 2131689501;
    public static final int ic_logo_element_it_keji_1 = 2131689504;
    /**
     * From this field to the last, each value is exactly one above the previous one, for example
     * live_loading_cancel = 2131689516 + 1 = 2131689517.
     */
    public static final int live_loading = 2131689516;
    public static final int live_loading_cancel = 2131689517;
    public static final int s_bg_next = 2131689518;
    public static final int s_bg_next_02 = 2131689519;
    public static final int s_bg_share = 2131689520;
    public static final int s_bg_title_01 = 2131689521;
    public static final int s_bg_title_02 = 2131689522;
    public static final int s_bg_title_03 = 2131689523;
    public static final int s_bg_title_04 = 2131689524;
    public static final int s_bg_title_05 = 2131689525;
    public static final int s_bg_title_06 = 2131689526;
    public static final int s_bg_title_07 = 2131689527;
    public static final int s_bg_title_08 = 2131689528;
    public static final int s_bg_transparent = 2131689529;
    public static final int s_ic_01 = 2131689530;
    public static final int s_ic_02 = 2131689531;
    public static final int s_ic_03 = 2131689532;
    public static final int s_ic_04 = 2131689533;
    public static final int s_ic_05 = 2131689534;
    public static final int s_ic_06 = 2131689535;
    public static final int s_ic_07 = 2131689536;
    public static final int s_ic_08 = 2131689537;
    public static final int s_ic_09 = 2131689538;
    public static final int s_ic_10 = 2131689539;
    public static final int s_ic_11 = 2131689540;
    public static final int s_ic_12 = 2131689541;
    public static final int s_ic_13 = 2131689542;
    /**
     * Each _un field directly follows its base icon and takes the next value: s_ic_13 = 2131689542
     * and s_ic_13_un = 2131689543, then s_ic_14 resumes at 2131689544.
     */
    public static final int s_ic_13_un = 2131689543;
    public static final int s_ic_14 = 2131689544;
    public static final int s_ic_14_un = 2131689545;
    public static final int s_ic_15 = 2131689546;
    public static final int s_ic_15_un = 2131689547;
    public static final int s_ic_16 = 2131689548;
    public static final int s_ic_16_un = 2131689549;
    public static final int s_ic_17 = 2131689550;
    public static final int s_ic_18 = 2131689551;
    public static final int s_ic_19 = 2131689552;
    public static final int s_ic_20 = 2131689553;
    public static final int s_ic_21 = 2131689554;
    public static final int s_ic_22 = 2131689555;
    public static final int s_ic_23 = 2131689556;
    public static final int s_ic_24 = 2131689557;
    public static final int s_ic_25 = 2131689558;
    public static final int s_ic_26 = 2131689559;
    public static final int s_ic_27 = 2131689560;
    public static final int s_ic_28 = 2131689561;
    public static final int s_ic_29 = 2131689562;
    public static final int s_ic_30 = 2131689563;
    public static final int s_ic_31 = 2131689564;
    public static final int s_ic_32 = 2131689565;
    public static final int s_ic_33 = 2131689566;
    public static final int s_ic_34 = 2131689567;
    public static final int s_ic_35 = 2131689568;
    public static final int s_ic_36 = 2131689569;
    public static final int s_ic_37 = 2131689570;
    public static final int s_ic_38 = 2131689571;
    public static final int s_ic_39 = 2131689572;
    /**
     * There is no s_ic_40 field. s_ic_41 takes 2131689573, one above s_ic_39, so the digits in a
     * name cannot be used to work out its value.
     */
    public static final int s_ic_41 = 2131689573;
    public static final int s_ic_42 = 2131689574;
    public static final int s_ic_43 = 2131689575;
    public static final int s_ic_44 = 2131689576;
    public static final int s_ic_45 = 2131689577;
    public static final int s_ic_46 = 2131689578;
    public static final int s_ic_47 = 2131689579;
    public static final int s_ic_48 = 2131689580;
    public static final int s_ic_49 = 2131689581;
    public static final int s_ic_50 = 2131689582;
    public static final int s_ic_51 = 2131689583;
    public static final int s_ic_52 = 2131689584;
    public static final int s_ic_53 = 2131689585;
    public static final int s_ic_54 = 2131689586;
    public static final int s_ic_55 = 2131689587;
    public static final int s_ic_56 = 2131689588;
    public static final int s_ic_57 = 2131689589;
    public static final int s_ic_58 = 2131689590;
    public static final int s_ic_59 = 2131689591;
    public static final int s_ic_60 = 2131689592;
    public static final int s_ic_61 = 2131689593;
    public static final int s_ic_62 = 2131689594;
    public static final int s_ic_63 = 2131689595;
    public static final int s_ic_64 = 2131689596;
    public static final int s_ic_back_01 = 2131689597;
    public static final int s_ic_banner_01 = 2131689598;
    public static final int s_ic_banner_02 = 2131689599;
    /**
     * s_ic_checked and s_ic_checked_un are separate, adjacent identifiers (2131689600 and
     * 2131689601), one for each image.
     */
    public static final int s_ic_checked = 2131689600;
    public static final int s_ic_checked_un = 2131689601;
    public static final int s_ic_delete = 2131689602;
    public static final int s_ic_delete_01 = 2131689603;
    public static final int s_ic_delete_02 = 2131689604;
    public static final int s_ic_delete_03 = 2131689605;
    public static final int s_ic_drop_down = 2131689606;
    public static final int s_ic_eye_hide = 2131689607;
    public static final int s_ic_eye_show = 2131689608;
    public static final int s_ic_left = 2131689609;
    public static final int s_ic_left_un = 2131689610;
    public static final int s_ic_main_bottom_01 = 2131689611;
    public static final int s_ic_menu = 2131689612;
    public static final int s_ic_more = 2131689613;
    public static final int s_ic_more_02 = 2131689614;
    public static final int s_ic_right = 2131689615;
    public static final int s_ic_right_un = 2131689616;
    public static final int s_ic_save = 2131689617;
    public static final int s_ic_se = 2131689618;
    public static final int s_ic_set = 2131689619;
    public static final int s_ic_typeface_se = 2131689620;
    public static final int s_ic_warn = 2131689621;
    public static final int s_ic_yes = 2131689622;

    /**
     * Private and empty, so no instance can be made, and the constants are reached only through
     * the class name.
     */
    private R$mipmap() {
    }
}
