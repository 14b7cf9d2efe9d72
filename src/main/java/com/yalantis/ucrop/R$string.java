/*
 * Holds a fixed table of named int constants that other code reads by field name; there are no
 * methods and nothing changes after class initialization. Fields given a value at their
 * declaration are compile-time constants, so Java copies those values into the referencing code,
 * while the four assigned in the static block are read from this class at run time.
 */
package com.yalantis.ucrop;

/**
 * Final with a private constructor, so the class is neither subclassed nor instantiated and serves
 * only as a holder of static fields.
 */
public final class R$string {
    /**
     * The abc_ entries rise in steps of one, from 2131951623 here to 2131951649 for
     * abc_toolbar_collapse_description.
     */
    public static final int abc_action_bar_home_description
            = 2131951623;
    public static final int abc_action_bar_up_description
            = 2131951624;
    public static final int abc_action_menu_overflow_description
            = 2131951625;
    public static final int abc_action_mode_done
            = 2131951626;
    public static final int abc_activity_chooser_view_see_all
            = 2131951627;
    public static final int abc_activitychooserview_choose_application
            = 2131951628;
    public static final int abc_capital_off
            = 2131951629;
    public static final int abc_capital_on
            = 2131951630;
    public static final int abc_menu_alt_shortcut_label
            = 2131951631;
    public static final int abc_menu_ctrl_shortcut_label
            = 2131951632;
    public static final int abc_menu_delete_shortcut_label
            = 2131951633;
    public static final int abc_menu_enter_shortcut_label
            = 2131951634;
    public static final int abc_menu_function_shortcut_label
            = 2131951635;
    public static final int abc_menu_meta_shortcut_label
            = 2131951636;
    public static final int abc_menu_shift_shortcut_label
            = 2131951637;
    public static final int abc_menu_space_shortcut_label
            = 2131951638;
    public static final int abc_menu_sym_shortcut_label
            = 2131951639;
    public static final int abc_prepend_shortcut_label
            = 2131951640;
    public static final int abc_search_hint
            = 2131951641;
    public static final int abc_searchview_description_clear
            = 2131951642;
    public static final int abc_searchview_description_query
            = 2131951643;
    public static final int abc_searchview_description_search
            = 2131951644;
    public static final int abc_searchview_description_submit
            = 2131951645;
    public static final int abc_searchview_description_voice
            = 2131951646;
    public static final int abc_shareactionprovider_share_with
            = 2131951647;
    public static final int abc_shareactionprovider_share_with_application
            = 2131951648;
    public static final int abc_toolbar_collapse_description
            = 2131951649;
    public static final int search_menu_title
            = 2131952666;
    public static final int status_bar_notification_info_overflow
            = 2131952792;
    public static final int ucrop_crop
            = 2131952899;
    /**
     * A blank final must be assigned exactly once in the static block, or compilation fails.
     */
    public static final int ucrop_error_input_data_is_absent;
    public static final int ucrop_label_edit_photo;
    public static final int ucrop_label_original;
    public static final int ucrop_menu_crop
            = 2131952903;
    public static final int ucrop_mutate_exception_hint;
    public static final int ucrop_rotate
            = 2131952905;
    public static final int ucrop_scale
            = 2131952906;

    private R$string() {
    }

    static {
         // Runs once when the class is initialized, before any of these four fields can be read.
         // The values fill the gaps in the ucrop_ run: 2131952899 for ucrop_crop, then 900, 901
         // and 902 here, 903 for ucrop_menu_crop, and 904 here.
         ucrop_error_input_data_is_absent = 2131952900;
         ucrop_label_edit_photo = 2131952901;
         ucrop_label_original = 2131952902;
         ucrop_mutate_exception_hint = 2131952904;
    }
}
