/*
 * Turns an Android layout resource ID plus a root view into the matching data-binding object, for
 * 77 layouts of this package. The resource ID is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a dense local ID from 1 to 77. That local ID picks a switch case,
 * which compares the view's tag string before constructing one binding class; IDs 1 to 35 are
 * switched in getDataBinder and 36 to 77 in internalGetViewDataBinding0. getLayoutId goes the
 * other way, from tag string back to resource ID, through InnerLayoutIdLookup, and
 * convertBrIdToString names a few bindable variable IDs. All tables are static, filled once during
 * class initialization and only read afterwards.
 */
package com.selmenix.edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selmenix.edit.databinding.VbpActivityImageStickerBindingImpl;
import com.selmenix.edit.databinding.VbpActivityJigsawLayoutBindingImpl;
import com.selmenix.edit.databinding.VbpActivityPictureFilter02BindingImpl;
import com.selmenix.edit.databinding.VbpActivityTemplateBindingImpl;
import com.selmenix.edit.databinding.VbpActivityTemplateShowBindingImpl;
import com.selmenix.edit.databinding.VbpFraTemplateBindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateEight01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive03BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive04BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive05BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive06BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive07BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFive08BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour03BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour04BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour05BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour06BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour07BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour08BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour09BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour10BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour11BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour12BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour13BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour14BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour15BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour16BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour17BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour18BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateFour19BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateOneBindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateSeven01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateSeven02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateSix01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateSix02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateSix03BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree03BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree04BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree05BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree06BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree07BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree08BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree09BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree10BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree11BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree12BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree13BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree14BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree15BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree16BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree17BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree18BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateThree19BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo01BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo02BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo03BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo04BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo05BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo06BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo07BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo08BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo09BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo10BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo11BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo12BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo13BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo14BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo15BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo16BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo17BindingImpl;
import com.selmenix.edit.databinding.VbpLayoutTemplateTwo18BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields: every method reads only the static tables below, so any two instances
 * give identical answers, and collectDependencies builds fresh objects on each call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local IDs start at 1, never 0, because SparseIntArray.get returns 0 for a key it does not hold
   * and getDataBinder reads 0 as "not one of these layouts"; a constant of 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_VBPACTIVITYIMAGESTICKER = 1;

  private static final int LAYOUT_VBPACTIVITYJIGSAWLAYOUT = 2;

  private static final int LAYOUT_VBPACTIVITYPICTUREFILTER02 = 3;

  private static final int LAYOUT_VBPACTIVITYTEMPLATE = 4;

  private static final int LAYOUT_VBPACTIVITYTEMPLATESHOW = 5;

  /**
   * The six screen-level layouts take 1 to 6, in alphabetical order of layout name, so activity
   * layouts come before vbp_fra_template.
   */
  private static final int LAYOUT_VBPFRATEMPLATE = 6;

  /**
   * The numbered template layouts follow from 7, ordered alphabetically by the spelled-out word,
   * which is why eight comes before five and one sits between four and seven.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATEEIGHT01 = 7;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE01 = 8;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE02 = 9;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE03 = 10;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE04 = 11;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE05 = 12;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE06 = 13;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE07 = 14;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFIVE08 = 15;

  /**
   * FOUR01 to FOUR19 take 16 to 34, so FOUR_n is 15 + n; for example FOUR10 is 15 + 10 = 25.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR01 = 16;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR02 = 17;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR03 = 18;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR04 = 19;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR05 = 20;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR06 = 21;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR07 = 22;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR08 = 23;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR09 = 24;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR10 = 25;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR11 = 26;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR12 = 27;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR13 = 28;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR14 = 29;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR15 = 30;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR16 = 31;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR17 = 32;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR18 = 33;

  private static final int LAYOUT_VBPLAYOUTTEMPLATEFOUR19 = 34;

  /**
   * 35 is the last local ID with a case in getDataBinder's own switch; any higher ID falls through
   * to internalGetViewDataBinding0.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATEONE = 35;

  /**
   * 36 is the first local ID handled by internalGetViewDataBinding0 instead of getDataBinder.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATESEVEN01 = 36;

  private static final int LAYOUT_VBPLAYOUTTEMPLATESEVEN02 = 37;

  private static final int LAYOUT_VBPLAYOUTTEMPLATESIX01 = 38;

  private static final int LAYOUT_VBPLAYOUTTEMPLATESIX02 = 39;

  private static final int LAYOUT_VBPLAYOUTTEMPLATESIX03 = 40;

  /**
   * THREE01 to THREE19 take 41 to 59, so THREE_n is 40 + n; for example THREE12 is 52.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE01 = 41;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE02 = 42;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE03 = 43;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE04 = 44;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE05 = 45;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE06 = 46;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE07 = 47;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE08 = 48;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE09 = 49;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE10 = 50;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE11 = 51;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE12 = 52;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE13 = 53;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE14 = 54;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE15 = 55;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE16 = 56;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE17 = 57;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE18 = 58;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETHREE19 = 59;

  /**
   * TWO01 to TWO18 take 60 to 77, so TWO_n is 59 + n; for example TWO05 is 64.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO01 = 60;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO02 = 61;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO03 = 62;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO04 = 63;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO05 = 64;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO06 = 65;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO07 = 66;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO08 = 67;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO09 = 68;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO10 = 69;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO11 = 70;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO12 = 71;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO13 = 72;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO14 = 73;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO15 = 74;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO16 = 75;

  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO17 = 76;

  /**
   * 77 is both the highest local ID and the number of layouts, matching the starting capacity 77
   * of INTERNAL_LAYOUT_ID_LOOKUP and of InnerLayoutIdLookup.sKeys. A new layout needs a unique
   * number here, a put in both tables and a case in one of the two switches.
   */
  private static final int LAYOUT_VBPLAYOUTTEMPLATETWO18 = 77;

  /**
   * Maps R.layout resource IDs to the local constants above. SparseIntArray keeps keys sorted and
   * finds them by binary search, so a lookup over 77 keys takes about seven comparisons; 77 is
   * only the starting size, and the array would grow if more entries were added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(77);

  static {
    // This block must stay after the declaration of INTERNAL_LAYOUT_ID_LOOKUP: static initializers
    // run in textual order, and a block placed earlier would call put on a field that is still
    // null. A resource ID left out here makes getDataBinder return null for it even when a switch
    // case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_activity_image_sticker, LAYOUT_VBPACTIVITYIMAGESTICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_activity_jigsaw_layout, LAYOUT_VBPACTIVITYJIGSAWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_activity_picture_filter_02, LAYOUT_VBPACTIVITYPICTUREFILTER02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_activity_template, LAYOUT_VBPACTIVITYTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_activity_template_show, LAYOUT_VBPACTIVITYTEMPLATESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_fra_template, LAYOUT_VBPFRATEMPLATE);
    // The order of these puts has no effect on lookups, since SparseIntArray sorts by key; the
    // sequence just mirrors the constant numbering.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_eight_01, LAYOUT_VBPLAYOUTTEMPLATEEIGHT01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_01, LAYOUT_VBPLAYOUTTEMPLATEFIVE01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_02, LAYOUT_VBPLAYOUTTEMPLATEFIVE02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_03, LAYOUT_VBPLAYOUTTEMPLATEFIVE03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_04, LAYOUT_VBPLAYOUTTEMPLATEFIVE04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_05, LAYOUT_VBPLAYOUTTEMPLATEFIVE05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_06, LAYOUT_VBPLAYOUTTEMPLATEFIVE06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_07, LAYOUT_VBPLAYOUTTEMPLATEFIVE07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_five_08, LAYOUT_VBPLAYOUTTEMPLATEFIVE08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_01, LAYOUT_VBPLAYOUTTEMPLATEFOUR01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_02, LAYOUT_VBPLAYOUTTEMPLATEFOUR02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_03, LAYOUT_VBPLAYOUTTEMPLATEFOUR03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_04, LAYOUT_VBPLAYOUTTEMPLATEFOUR04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_05, LAYOUT_VBPLAYOUTTEMPLATEFOUR05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_06, LAYOUT_VBPLAYOUTTEMPLATEFOUR06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_07, LAYOUT_VBPLAYOUTTEMPLATEFOUR07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_08, LAYOUT_VBPLAYOUTTEMPLATEFOUR08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_09, LAYOUT_VBPLAYOUTTEMPLATEFOUR09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_10, LAYOUT_VBPLAYOUTTEMPLATEFOUR10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_11, LAYOUT_VBPLAYOUTTEMPLATEFOUR11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_12, LAYOUT_VBPLAYOUTTEMPLATEFOUR12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_13, LAYOUT_VBPLAYOUTTEMPLATEFOUR13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_14, LAYOUT_VBPLAYOUTTEMPLATEFOUR14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_15, LAYOUT_VBPLAYOUTTEMPLATEFOUR15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_16, LAYOUT_VBPLAYOUTTEMPLATEFOUR16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_17, LAYOUT_VBPLAYOUTTEMPLATEFOUR17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_18, LAYOUT_VBPLAYOUTTEMPLATEFOUR18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_four_19, LAYOUT_VBPLAYOUTTEMPLATEFOUR19);
    // vbp_layout_template_one has no numeric suffix, unlike its neighbours, and maps to local 35,
    // the last ID that getDataBinder's own switch handles.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_one, LAYOUT_VBPLAYOUTTEMPLATEONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_seven_01, LAYOUT_VBPLAYOUTTEMPLATESEVEN01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_seven_02, LAYOUT_VBPLAYOUTTEMPLATESEVEN02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_six_01, LAYOUT_VBPLAYOUTTEMPLATESIX01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_six_02, LAYOUT_VBPLAYOUTTEMPLATESIX02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_six_03, LAYOUT_VBPLAYOUTTEMPLATESIX03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_01, LAYOUT_VBPLAYOUTTEMPLATETHREE01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_02, LAYOUT_VBPLAYOUTTEMPLATETHREE02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_03, LAYOUT_VBPLAYOUTTEMPLATETHREE03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_04, LAYOUT_VBPLAYOUTTEMPLATETHREE04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_05, LAYOUT_VBPLAYOUTTEMPLATETHREE05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_06, LAYOUT_VBPLAYOUTTEMPLATETHREE06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_07, LAYOUT_VBPLAYOUTTEMPLATETHREE07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_08, LAYOUT_VBPLAYOUTTEMPLATETHREE08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_09, LAYOUT_VBPLAYOUTTEMPLATETHREE09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_10, LAYOUT_VBPLAYOUTTEMPLATETHREE10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_11, LAYOUT_VBPLAYOUTTEMPLATETHREE11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_12, LAYOUT_VBPLAYOUTTEMPLATETHREE12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_13, LAYOUT_VBPLAYOUTTEMPLATETHREE13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_14, LAYOUT_VBPLAYOUTTEMPLATETHREE14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_15, LAYOUT_VBPLAYOUTTEMPLATETHREE15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_16, LAYOUT_VBPLAYOUTTEMPLATETHREE16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_17, LAYOUT_VBPLAYOUTTEMPLATETHREE17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_18, LAYOUT_VBPLAYOUTTEMPLATETHREE18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_three_19, LAYOUT_VBPLAYOUTTEMPLATETHREE19);
    // From here on, the puts map to local IDs 60 to 77, which internalGetViewDataBinding0 handles.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_01, LAYOUT_VBPLAYOUTTEMPLATETWO01);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_02, LAYOUT_VBPLAYOUTTEMPLATETWO02);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_03, LAYOUT_VBPLAYOUTTEMPLATETWO03);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_04, LAYOUT_VBPLAYOUTTEMPLATETWO04);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_05, LAYOUT_VBPLAYOUTTEMPLATETWO05);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_06, LAYOUT_VBPLAYOUTTEMPLATETWO06);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_07, LAYOUT_VBPLAYOUTTEMPLATETWO07);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_08, LAYOUT_VBPLAYOUTTEMPLATETWO08);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_09, LAYOUT_VBPLAYOUTTEMPLATETWO09);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_10, LAYOUT_VBPLAYOUTTEMPLATETWO10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_11, LAYOUT_VBPLAYOUTTEMPLATETWO11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_12, LAYOUT_VBPLAYOUTTEMPLATETWO12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_13, LAYOUT_VBPLAYOUTTEMPLATETWO13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_14, LAYOUT_VBPLAYOUTTEMPLATETWO14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_15, LAYOUT_VBPLAYOUTTEMPLATETWO15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_16, LAYOUT_VBPLAYOUTTEMPLATETWO16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_17, LAYOUT_VBPLAYOUTTEMPLATETWO17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.vbp_layout_template_two_18, LAYOUT_VBPLAYOUTTEMPLATETWO18);
  }

  /**
   * Returns a new binding for a single root view inflated from layoutId, or null when layoutId is
   * not one of the 77 resource IDs in INTERNAL_LAYOUT_ID_LOOKUP. It throws RuntimeException when a
   * known layout's view has no tag, and IllegalArgumentException when the tag is not the exact
   * string for that layout. For example, R.layout.vbp_layout_template_two_05 maps to local 64,
   * which matches no case below, so it goes to internalGetViewDataBinding0, whose case 64 wants
   * "layout/vbp_layout_template_two_05_0".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource ID yields SparseIntArray's default of 0, which fails the test below and
    // leads straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to internalGetViewDataBinding0 too, so both halves of the
      // dispatch compare the same object.
      final Object tag = view.getTag();
      // Without this check a null tag would still fail every equals test below, but it would
      // surface as IllegalArgumentException ending in "Received: null" instead of this message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so no case falls through to the next;
      // local IDs 36 to 77 match nothing here and leave the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_VBPACTIVITYIMAGESTICKER: {
          // The literal is the receiver of equals, so a non-String tag simply compares unequal.
          // The match is exact, including the "layout/" prefix and "_0" suffix, so a view inflated
          // from any other layout throws below even if its layout ID was right.
          if ("layout/vbp_activity_image_sticker_0".equals(tag)) {
            // Each call constructs a new binding for the view; nothing in this class keeps or
            // reuses bindings.
            return new VbpActivityImageStickerBindingImpl(component, view);
          }
          // String concatenation calls the tag's toString, so a non-String tag still appears in
          // the message.
          throw new IllegalArgumentException("The tag for vbp_activity_image_sticker is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPACTIVITYJIGSAWLAYOUT: {
          if ("layout/vbp_activity_jigsaw_layout_0".equals(tag)) {
            return new VbpActivityJigsawLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_activity_jigsaw_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPACTIVITYPICTUREFILTER02: {
          if ("layout/vbp_activity_picture_filter_02_0".equals(tag)) {
            return new VbpActivityPictureFilter02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_activity_picture_filter_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPACTIVITYTEMPLATE: {
          if ("layout/vbp_activity_template_0".equals(tag)) {
            return new VbpActivityTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_activity_template is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPACTIVITYTEMPLATESHOW: {
          if ("layout/vbp_activity_template_show_0".equals(tag)) {
            return new VbpActivityTemplateShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_activity_template_show is invalid. Received: " + tag);
        }
        // Local ID 6, the last of the six screen-level layouts.
        case  LAYOUT_VBPFRATEMPLATE: {
          if ("layout/vbp_fra_template_0".equals(tag)) {
            return new VbpFraTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_fra_template is invalid. Received: " + tag);
        }
        // Local ID 7, the first numbered template layout.
        case  LAYOUT_VBPLAYOUTTEMPLATEEIGHT01: {
          if ("layout/vbp_layout_template_eight_01_0".equals(tag)) {
            return new VbpLayoutTemplateEight01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_eight_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE01: {
          if ("layout/vbp_layout_template_five_01_0".equals(tag)) {
            return new VbpLayoutTemplateFive01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE02: {
          if ("layout/vbp_layout_template_five_02_0".equals(tag)) {
            return new VbpLayoutTemplateFive02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE03: {
          if ("layout/vbp_layout_template_five_03_0".equals(tag)) {
            return new VbpLayoutTemplateFive03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_03 is invalid. Received: " + tag);
        }
        // Local ID 11, that is FIVE04 = 7 + 4; the five_ group runs from 8 to 15.
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE04: {
          if ("layout/vbp_layout_template_five_04_0".equals(tag)) {
            return new VbpLayoutTemplateFive04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_04 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE05: {
          if ("layout/vbp_layout_template_five_05_0".equals(tag)) {
            return new VbpLayoutTemplateFive05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE06: {
          if ("layout/vbp_layout_template_five_06_0".equals(tag)) {
            return new VbpLayoutTemplateFive06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_06 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE07: {
          if ("layout/vbp_layout_template_five_07_0".equals(tag)) {
            return new VbpLayoutTemplateFive07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFIVE08: {
          if ("layout/vbp_layout_template_five_08_0".equals(tag)) {
            return new VbpLayoutTemplateFive08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_five_08 is invalid. Received: " + tag);
        }
        // Local ID 16, the first of the four_ group, which runs to 34.
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR01: {
          if ("layout/vbp_layout_template_four_01_0".equals(tag)) {
            return new VbpLayoutTemplateFour01BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_01 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR02: {
          if ("layout/vbp_layout_template_four_02_0".equals(tag)) {
            return new VbpLayoutTemplateFour02BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_02 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR03: {
          if ("layout/vbp_layout_template_four_03_0".equals(tag)) {
            return new VbpLayoutTemplateFour03BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_03 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR04: {
          if ("layout/vbp_layout_template_four_04_0".equals(tag)) {
            return new VbpLayoutTemplateFour04BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_04 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR05: {
          if ("layout/vbp_layout_template_four_05_0".equals(tag)) {
            return new VbpLayoutTemplateFour05BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_05 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR06: {
          if ("layout/vbp_layout_template_four_06_0".equals(tag)) {
            return new VbpLayoutTemplateFour06BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_06 is invalid. Received: " + tag);
        }
        // Local ID 22, that is 15 + 7 for FOUR07.
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR07: {
          if ("layout/vbp_layout_template_four_07_0".equals(tag)) {
            return new VbpLayoutTemplateFour07BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_07 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR08: {
          if ("layout/vbp_layout_template_four_08_0".equals(tag)) {
            return new VbpLayoutTemplateFour08BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_08 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR09: {
          if ("layout/vbp_layout_template_four_09_0".equals(tag)) {
            return new VbpLayoutTemplateFour09BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_09 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR10: {
          if ("layout/vbp_layout_template_four_10_0".equals(tag)) {
            return new VbpLayoutTemplateFour10BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_10 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR11: {
          if ("layout/vbp_layout_template_four_11_0".equals(tag)) {
            return new VbpLayoutTemplateFour11BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_11 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR12: {
          if ("layout/vbp_layout_template_four_12_0".equals(tag)) {
            return new VbpLayoutTemplateFour12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_12 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR13: {
          if ("layout/vbp_layout_template_four_13_0".equals(tag)) {
            return new VbpLayoutTemplateFour13BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_13 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR14: {
          if ("layout/vbp_layout_template_four_14_0".equals(tag)) {
            return new VbpLayoutTemplateFour14BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_14 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR15: {
          if ("layout/vbp_layout_template_four_15_0".equals(tag)) {
            return new VbpLayoutTemplateFour15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_15 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR16: {
          if ("layout/vbp_layout_template_four_16_0".equals(tag)) {
            return new VbpLayoutTemplateFour16BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_16 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR17: {
          if ("layout/vbp_layout_template_four_17_0".equals(tag)) {
            return new VbpLayoutTemplateFour17BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_17 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR18: {
          if ("layout/vbp_layout_template_four_18_0".equals(tag)) {
            return new VbpLayoutTemplateFour18BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_18 is invalid. Received: " + tag);
        }
        case  LAYOUT_VBPLAYOUTTEMPLATEFOUR19: {
          if ("layout/vbp_layout_template_four_19_0".equals(tag)) {
            return new VbpLayoutTemplateFour19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_four_19 is invalid. Received: " + tag);
        }
        // Local ID 35, the last case here; the tag string has no numeric part before "_0".
        case  LAYOUT_VBPLAYOUTTEMPLATEONE: {
          if ("layout/vbp_layout_template_one_0".equals(tag)) {
            return new VbpLayoutTemplateOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for vbp_layout_template_one is invalid. Received: " + tag);
        }
      }
      // Reached only for local IDs 36 to 77, since every ID from 1 to 35 has already returned or
      // thrown above. With the current tables every such ID has a case in the second switch, so
      // this yields a binding or an exception rather than null.
      return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
    }
    // Null here means layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, so this mapper builds no
    // binding for it.
    return null;
  }

  /**
   * Second half of the dispatch in getDataBinder, with the same tag rules and exceptions. It
   * expects a non-null tag and a local ID already read from INTERNAL_LAYOUT_ID_LOOKUP;
   * getDataBinder has checked the first and supplies the second.
   */
  @SuppressWarnings("unchecked")
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // For R.layout.vbp_layout_template_two_05 the local ID is 64, which selects the TWO05 case and
    // needs the tag "layout/vbp_layout_template_two_05_0".
    switch(localizedLayoutId) {
      // Local ID 36, the first case in this half.
      case  LAYOUT_VBPLAYOUTTEMPLATESEVEN01: {
        if ("layout/vbp_layout_template_seven_01_0".equals(tag)) {
          return new VbpLayoutTemplateSeven01BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_seven_01 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATESEVEN02: {
        if ("layout/vbp_layout_template_seven_02_0".equals(tag)) {
          return new VbpLayoutTemplateSeven02BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_seven_02 is invalid. Received: " + tag);
      }
      // SIX01 to SIX03 take 38 to 40, just before the three_ group.
      case  LAYOUT_VBPLAYOUTTEMPLATESIX01: {
        if ("layout/vbp_layout_template_six_01_0".equals(tag)) {
          return new VbpLayoutTemplateSix01BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_six_01 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATESIX02: {
        if ("layout/vbp_layout_template_six_02_0".equals(tag)) {
          return new VbpLayoutTemplateSix02BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_six_02 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATESIX03: {
        if ("layout/vbp_layout_template_six_03_0".equals(tag)) {
          return new VbpLayoutTemplateSix03BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_six_03 is invalid. Received: " + tag);
      }
      // Local ID 41, the first of the three_ group, so THREE_n here is case 40 + n.
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE01: {
        if ("layout/vbp_layout_template_three_01_0".equals(tag)) {
          return new VbpLayoutTemplateThree01BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_01 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE02: {
        if ("layout/vbp_layout_template_three_02_0".equals(tag)) {
          return new VbpLayoutTemplateThree02BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_02 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE03: {
        if ("layout/vbp_layout_template_three_03_0".equals(tag)) {
          return new VbpLayoutTemplateThree03BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_03 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE04: {
        if ("layout/vbp_layout_template_three_04_0".equals(tag)) {
          return new VbpLayoutTemplateThree04BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_04 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE05: {
        if ("layout/vbp_layout_template_three_05_0".equals(tag)) {
          return new VbpLayoutTemplateThree05BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_05 is invalid. Received: " + tag);
      }
      // Local ID 46, that is 40 + 6 for THREE06.
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE06: {
        if ("layout/vbp_layout_template_three_06_0".equals(tag)) {
          return new VbpLayoutTemplateThree06BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_06 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE07: {
        if ("layout/vbp_layout_template_three_07_0".equals(tag)) {
          return new VbpLayoutTemplateThree07BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_07 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE08: {
        if ("layout/vbp_layout_template_three_08_0".equals(tag)) {
          return new VbpLayoutTemplateThree08BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_08 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE09: {
        if ("layout/vbp_layout_template_three_09_0".equals(tag)) {
          return new VbpLayoutTemplateThree09BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_09 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE10: {
        if ("layout/vbp_layout_template_three_10_0".equals(tag)) {
          return new VbpLayoutTemplateThree10BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_10 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE11: {
        if ("layout/vbp_layout_template_three_11_0".equals(tag)) {
          return new VbpLayoutTemplateThree11BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_11 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE12: {
        if ("layout/vbp_layout_template_three_12_0".equals(tag)) {
          return new VbpLayoutTemplateThree12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_12 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE13: {
        if ("layout/vbp_layout_template_three_13_0".equals(tag)) {
          return new VbpLayoutTemplateThree13BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_13 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE14: {
        if ("layout/vbp_layout_template_three_14_0".equals(tag)) {
          return new VbpLayoutTemplateThree14BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_14 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE15: {
        if ("layout/vbp_layout_template_three_15_0".equals(tag)) {
          return new VbpLayoutTemplateThree15BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_15 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE16: {
        if ("layout/vbp_layout_template_three_16_0".equals(tag)) {
          return new VbpLayoutTemplateThree16BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_16 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE17: {
        if ("layout/vbp_layout_template_three_17_0".equals(tag)) {
          return new VbpLayoutTemplateThree17BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_17 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE18: {
        if ("layout/vbp_layout_template_three_18_0".equals(tag)) {
          return new VbpLayoutTemplateThree18BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_18 is invalid. Received: " + tag);
      }
      // Local ID 59, the last of the three_ group.
      case  LAYOUT_VBPLAYOUTTEMPLATETHREE19: {
        if ("layout/vbp_layout_template_three_19_0".equals(tag)) {
          return new VbpLayoutTemplateThree19BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_three_19 is invalid. Received: " + tag);
      }
      // Local ID 60, the first of the two_ group, so TWO_n here is case 59 + n.
      case  LAYOUT_VBPLAYOUTTEMPLATETWO01: {
        if ("layout/vbp_layout_template_two_01_0".equals(tag)) {
          return new VbpLayoutTemplateTwo01BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_01 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO02: {
        if ("layout/vbp_layout_template_two_02_0".equals(tag)) {
          return new VbpLayoutTemplateTwo02BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_02 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO03: {
        if ("layout/vbp_layout_template_two_03_0".equals(tag)) {
          return new VbpLayoutTemplateTwo03BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_03 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO04: {
        if ("layout/vbp_layout_template_two_04_0".equals(tag)) {
          return new VbpLayoutTemplateTwo04BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_04 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO05: {
        if ("layout/vbp_layout_template_two_05_0".equals(tag)) {
          return new VbpLayoutTemplateTwo05BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_05 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO06: {
        if ("layout/vbp_layout_template_two_06_0".equals(tag)) {
          return new VbpLayoutTemplateTwo06BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_06 is invalid. Received: " + tag);
      }
      // Local ID 66, that is 59 + 7 for TWO07.
      case  LAYOUT_VBPLAYOUTTEMPLATETWO07: {
        if ("layout/vbp_layout_template_two_07_0".equals(tag)) {
          return new VbpLayoutTemplateTwo07BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_07 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO08: {
        if ("layout/vbp_layout_template_two_08_0".equals(tag)) {
          return new VbpLayoutTemplateTwo08BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_08 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO09: {
        if ("layout/vbp_layout_template_two_09_0".equals(tag)) {
          return new VbpLayoutTemplateTwo09BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_09 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO10: {
        if ("layout/vbp_layout_template_two_10_0".equals(tag)) {
          return new VbpLayoutTemplateTwo10BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_10 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO11: {
        if ("layout/vbp_layout_template_two_11_0".equals(tag)) {
          return new VbpLayoutTemplateTwo11BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_11 is invalid. Received: " + tag);
      }
      // Local ID 71, that is 59 + 12 for TWO12.
      case  LAYOUT_VBPLAYOUTTEMPLATETWO12: {
        if ("layout/vbp_layout_template_two_12_0".equals(tag)) {
          return new VbpLayoutTemplateTwo12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_12 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO13: {
        if ("layout/vbp_layout_template_two_13_0".equals(tag)) {
          return new VbpLayoutTemplateTwo13BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_13 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO14: {
        if ("layout/vbp_layout_template_two_14_0".equals(tag)) {
          return new VbpLayoutTemplateTwo14BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_14 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO15: {
        if ("layout/vbp_layout_template_two_15_0".equals(tag)) {
          return new VbpLayoutTemplateTwo15BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_15 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO16: {
        if ("layout/vbp_layout_template_two_16_0".equals(tag)) {
          return new VbpLayoutTemplateTwo16BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_16 is invalid. Received: " + tag);
      }
      case  LAYOUT_VBPLAYOUTTEMPLATETWO17: {
        if ("layout/vbp_layout_template_two_17_0".equals(tag)) {
          return new VbpLayoutTemplateTwo17BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_17 is invalid. Received: " + tag);
      }
      // Local ID 77, the highest value in INTERNAL_LAYOUT_ID_LOOKUP and the last case.
      case  LAYOUT_VBPLAYOUTTEMPLATETWO18: {
        if ("layout/vbp_layout_template_two_18_0".equals(tag)) {
          return new VbpLayoutTemplateTwo18BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for vbp_layout_template_two_18 is invalid. Received: " + tag);
      }
    }
    // Reached only for a local ID outside 36 to 77, such as one of 1 to 35, which getDataBinder
    // never passes here.
    return null;
  }

  /**
   * Overload for a binding whose layout yields several root views. It returns null for a null or
   * empty array. For a known layout it checks only that the first view has a tag, throwing
   * RuntimeException if not; every path that does not throw returns null, so no binding is built
   * through this overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Tested before views[0] is read, so an empty array returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view overload, so 0 again stands for a layout not listed here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; later entries in the array are never touched.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, for known and unknown layouts alike.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout resource ID, the same kind of ID
   * getDataBinder takes, so the two can be chained. For example "layout/vbp_fra_template_0" gives
   * R.layout.vbp_fra_template, which getDataBinder maps to local 6 and then to
   * VbpFraTemplateBindingImpl. Null and unlisted tags both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get(null) would also return null and so lead to 0, but this early return skips
    // touching InnerLayoutIdLookup, which leaves that holder class uninitialized.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer,
    // so the 77-entry map is built on the first getLayoutId call with a non-null tag, not when
    // this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check matters: returning tmpVal directly would auto-unbox a null Integer and throw
    // NullPointerException for any unlisted tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the name of a local bindable-variable ID from InnerBrLookup; for example 2 gives
   * "onCheckedChangeListener". Only IDs 0 to 3 are listed, and any other ID returns null, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call runs InnerBrLookup's static initializer, so the four-entry table is built
    // lazily on first use.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new list of four new mapper instances on every call; the starting capacity of 4
   * equals the number of adds, so the list never grows. The entries appear in the order of the add
   * calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    // Fully qualified names are needed because each of these classes shares the simple name
    // DataBinderMapperImpl with this class, so it could not be imported under that name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.library.middle.DataBinderMapperImpl());
    result.add(new com.brarefen.common.DataBinderMapperImpl());
    result.add(new com.solrodex.sticker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder so that the ID-to-name table is built only when convertBrIdToString first reads
   * sKeys; a JVM initializes a nested static class on its first active use, not with the outer
   * class.
   */
  private static class InnerBrLookup {
    /**
     * Keys are local bindable-variable IDs and values their names; capacity 4 equals the four
     * entries put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // ID 0 is the "_all" entry, and 1 to 3 name individual bindable variables; the keys run 0 to
      // 3 with no gaps.
      sKeys.put(0, "_all");
      sKeys.put(1, "checkedIndex");
      sKeys.put(2, "onCheckedChangeListener");
      sKeys.put(3, "onClickListener");
    }
  }

  /**
   * Inverse of INTERNAL_LAYOUT_ID_LOOKUP's key side, keyed by tag string. Each key must equal,
   * character for character, the literal its layout's switch case compares against; otherwise
   * getLayoutId returns an ID whose view getDataBinder then rejects, or returns 0 for a tag
   * getDataBinder would accept.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds capacity 77 up to 128 buckets, with a resize threshold of 0.75 × 128 = 96, so
     * all 77 entries fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(77);

    static {
      // Each value is the resource ID whose local constant selects the case for this same tag. The
      // qualified com.selmenix.edit.R names the same R class used unqualified above, since this file's
      // package is com.selmenix.edit.
      sKeys.put("layout/vbp_activity_image_sticker_0", com.selmenix.edit.R.layout.vbp_activity_image_sticker);
      sKeys.put("layout/vbp_activity_jigsaw_layout_0", com.selmenix.edit.R.layout.vbp_activity_jigsaw_layout);
      sKeys.put("layout/vbp_activity_picture_filter_02_0", com.selmenix.edit.R.layout.vbp_activity_picture_filter_02);
      sKeys.put("layout/vbp_activity_template_0", com.selmenix.edit.R.layout.vbp_activity_template);
      sKeys.put("layout/vbp_activity_template_show_0", com.selmenix.edit.R.layout.vbp_activity_template_show);
      sKeys.put("layout/vbp_fra_template_0", com.selmenix.edit.R.layout.vbp_fra_template);
      sKeys.put("layout/vbp_layout_template_eight_01_0", com.selmenix.edit.R.layout.vbp_layout_template_eight_01);
      sKeys.put("layout/vbp_layout_template_five_01_0", com.selmenix.edit.R.layout.vbp_layout_template_five_01);
      sKeys.put("layout/vbp_layout_template_five_02_0", com.selmenix.edit.R.layout.vbp_layout_template_five_02);
      sKeys.put("layout/vbp_layout_template_five_03_0", com.selmenix.edit.R.layout.vbp_layout_template_five_03);
      sKeys.put("layout/vbp_layout_template_five_04_0", com.selmenix.edit.R.layout.vbp_layout_template_five_04);
      sKeys.put("layout/vbp_layout_template_five_05_0", com.selmenix.edit.R.layout.vbp_layout_template_five_05);
      sKeys.put("layout/vbp_layout_template_five_06_0", com.selmenix.edit.R.layout.vbp_layout_template_five_06);
      sKeys.put("layout/vbp_layout_template_five_07_0", com.selmenix.edit.R.layout.vbp_layout_template_five_07);
      sKeys.put("layout/vbp_layout_template_five_08_0", com.selmenix.edit.R.layout.vbp_layout_template_five_08);
      sKeys.put("layout/vbp_layout_template_four_01_0", com.selmenix.edit.R.layout.vbp_layout_template_four_01);
      sKeys.put("layout/vbp_layout_template_four_02_0", com.selmenix.edit.R.layout.vbp_layout_template_four_02);
      sKeys.put("layout/vbp_layout_template_four_03_0", com.selmenix.edit.R.layout.vbp_layout_template_four_03);
      sKeys.put("layout/vbp_layout_template_four_04_0", com.selmenix.edit.R.layout.vbp_layout_template_four_04);
      sKeys.put("layout/vbp_layout_template_four_05_0", com.selmenix.edit.R.layout.vbp_layout_template_four_05);
      sKeys.put("layout/vbp_layout_template_four_06_0", com.selmenix.edit.R.layout.vbp_layout_template_four_06);
      sKeys.put("layout/vbp_layout_template_four_07_0", com.selmenix.edit.R.layout.vbp_layout_template_four_07);
      sKeys.put("layout/vbp_layout_template_four_08_0", com.selmenix.edit.R.layout.vbp_layout_template_four_08);
      sKeys.put("layout/vbp_layout_template_four_09_0", com.selmenix.edit.R.layout.vbp_layout_template_four_09);
      sKeys.put("layout/vbp_layout_template_four_10_0", com.selmenix.edit.R.layout.vbp_layout_template_four_10);
      sKeys.put("layout/vbp_layout_template_four_11_0", com.selmenix.edit.R.layout.vbp_layout_template_four_11);
      sKeys.put("layout/vbp_layout_template_four_12_0", com.selmenix.edit.R.layout.vbp_layout_template_four_12);
      sKeys.put("layout/vbp_layout_template_four_13_0", com.selmenix.edit.R.layout.vbp_layout_template_four_13);
      sKeys.put("layout/vbp_layout_template_four_14_0", com.selmenix.edit.R.layout.vbp_layout_template_four_14);
      sKeys.put("layout/vbp_layout_template_four_15_0", com.selmenix.edit.R.layout.vbp_layout_template_four_15);
      sKeys.put("layout/vbp_layout_template_four_16_0", com.selmenix.edit.R.layout.vbp_layout_template_four_16);
      sKeys.put("layout/vbp_layout_template_four_17_0", com.selmenix.edit.R.layout.vbp_layout_template_four_17);
      sKeys.put("layout/vbp_layout_template_four_18_0", com.selmenix.edit.R.layout.vbp_layout_template_four_18);
      sKeys.put("layout/vbp_layout_template_four_19_0", com.selmenix.edit.R.layout.vbp_layout_template_four_19);
      // The template_one tag has no numeric part before "_0", matching the case for local ID 35.
      sKeys.put("layout/vbp_layout_template_one_0", com.selmenix.edit.R.layout.vbp_layout_template_one);
      sKeys.put("layout/vbp_layout_template_seven_01_0", com.selmenix.edit.R.layout.vbp_layout_template_seven_01);
      sKeys.put("layout/vbp_layout_template_seven_02_0", com.selmenix.edit.R.layout.vbp_layout_template_seven_02);
      sKeys.put("layout/vbp_layout_template_six_01_0", com.selmenix.edit.R.layout.vbp_layout_template_six_01);
      sKeys.put("layout/vbp_layout_template_six_02_0", com.selmenix.edit.R.layout.vbp_layout_template_six_02);
      sKeys.put("layout/vbp_layout_template_six_03_0", com.selmenix.edit.R.layout.vbp_layout_template_six_03);
      sKeys.put("layout/vbp_layout_template_three_01_0", com.selmenix.edit.R.layout.vbp_layout_template_three_01);
      sKeys.put("layout/vbp_layout_template_three_02_0", com.selmenix.edit.R.layout.vbp_layout_template_three_02);
      sKeys.put("layout/vbp_layout_template_three_03_0", com.selmenix.edit.R.layout.vbp_layout_template_three_03);
      sKeys.put("layout/vbp_layout_template_three_04_0", com.selmenix.edit.R.layout.vbp_layout_template_three_04);
      sKeys.put("layout/vbp_layout_template_three_05_0", com.selmenix.edit.R.layout.vbp_layout_template_three_05);
      sKeys.put("layout/vbp_layout_template_three_06_0", com.selmenix.edit.R.layout.vbp_layout_template_three_06);
      sKeys.put("layout/vbp_layout_template_three_07_0", com.selmenix.edit.R.layout.vbp_layout_template_three_07);
      sKeys.put("layout/vbp_layout_template_three_08_0", com.selmenix.edit.R.layout.vbp_layout_template_three_08);
      sKeys.put("layout/vbp_layout_template_three_09_0", com.selmenix.edit.R.layout.vbp_layout_template_three_09);
      sKeys.put("layout/vbp_layout_template_three_10_0", com.selmenix.edit.R.layout.vbp_layout_template_three_10);
      sKeys.put("layout/vbp_layout_template_three_11_0", com.selmenix.edit.R.layout.vbp_layout_template_three_11);
      sKeys.put("layout/vbp_layout_template_three_12_0", com.selmenix.edit.R.layout.vbp_layout_template_three_12);
      sKeys.put("layout/vbp_layout_template_three_13_0", com.selmenix.edit.R.layout.vbp_layout_template_three_13);
      sKeys.put("layout/vbp_layout_template_three_14_0", com.selmenix.edit.R.layout.vbp_layout_template_three_14);
      sKeys.put("layout/vbp_layout_template_three_15_0", com.selmenix.edit.R.layout.vbp_layout_template_three_15);
      sKeys.put("layout/vbp_layout_template_three_16_0", com.selmenix.edit.R.layout.vbp_layout_template_three_16);
      sKeys.put("layout/vbp_layout_template_three_17_0", com.selmenix.edit.R.layout.vbp_layout_template_three_17);
      sKeys.put("layout/vbp_layout_template_three_18_0", com.selmenix.edit.R.layout.vbp_layout_template_three_18);
      sKeys.put("layout/vbp_layout_template_three_19_0", com.selmenix.edit.R.layout.vbp_layout_template_three_19);
      // The two_ entries below match the tags tested by the cases for local IDs 60 to 77 in
      // internalGetViewDataBinding0.
      sKeys.put("layout/vbp_layout_template_two_01_0", com.selmenix.edit.R.layout.vbp_layout_template_two_01);
      sKeys.put("layout/vbp_layout_template_two_02_0", com.selmenix.edit.R.layout.vbp_layout_template_two_02);
      sKeys.put("layout/vbp_layout_template_two_03_0", com.selmenix.edit.R.layout.vbp_layout_template_two_03);
      sKeys.put("layout/vbp_layout_template_two_04_0", com.selmenix.edit.R.layout.vbp_layout_template_two_04);
      sKeys.put("layout/vbp_layout_template_two_05_0", com.selmenix.edit.R.layout.vbp_layout_template_two_05);
      sKeys.put("layout/vbp_layout_template_two_06_0", com.selmenix.edit.R.layout.vbp_layout_template_two_06);
      sKeys.put("layout/vbp_layout_template_two_07_0", com.selmenix.edit.R.layout.vbp_layout_template_two_07);
      sKeys.put("layout/vbp_layout_template_two_08_0", com.selmenix.edit.R.layout.vbp_layout_template_two_08);
      sKeys.put("layout/vbp_layout_template_two_09_0", com.selmenix.edit.R.layout.vbp_layout_template_two_09);
      sKeys.put("layout/vbp_layout_template_two_10_0", com.selmenix.edit.R.layout.vbp_layout_template_two_10);
      sKeys.put("layout/vbp_layout_template_two_11_0", com.selmenix.edit.R.layout.vbp_layout_template_two_11);
      sKeys.put("layout/vbp_layout_template_two_12_0", com.selmenix.edit.R.layout.vbp_layout_template_two_12);
      sKeys.put("layout/vbp_layout_template_two_13_0", com.selmenix.edit.R.layout.vbp_layout_template_two_13);
      sKeys.put("layout/vbp_layout_template_two_14_0", com.selmenix.edit.R.layout.vbp_layout_template_two_14);
      sKeys.put("layout/vbp_layout_template_two_15_0", com.selmenix.edit.R.layout.vbp_layout_template_two_15);
      sKeys.put("layout/vbp_layout_template_two_16_0", com.selmenix.edit.R.layout.vbp_layout_template_two_16);
      sKeys.put("layout/vbp_layout_template_two_17_0", com.selmenix.edit.R.layout.vbp_layout_template_two_17);
      // The 77th and last entry, matching local ID 77; adding a layout means adding its tag here
      // as well as in the switch and in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/vbp_layout_template_two_18_0", com.selmenix.edit.R.layout.vbp_layout_template_two_18);
    }
  }
}
