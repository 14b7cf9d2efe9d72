/*
 * Builds and caches fixed catalogues of StyleSettings entries: stickers, backgrounds, colours and
 * eight template groups. Each public static getter checks its own static field. On the first call
 * it fills that field with entries created in source order; every later call returns the same list
 * instance. Every entry receives a main resource id through setMainRes and a second id through
 * setX, and template entries also receive setHeight with their group number, 1 to 8. The lists
 * share no state, so the getters may be called in any order, and a list is built only when its own
 * getter runs.
 */
package com.selmenix.edit.presets;

import com.selmenix.edit.R;
import com.selmenix.edit.style.StyleSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in static fields and every member is static, so every caller in the process sees
 * the same cached lists once a getter has built them.
 */
public class PresetLibrary {
    /**
     * Null until getStickers first runs, then the twelve sticker entries; nothing in this class
     * clears or replaces it afterwards.
     */
    private static List<StyleSettings> stickers;
    /**
     * Null until getBackgrounds first runs, then seventeen entries. The first of them stores -1
     * through setMainRes where the others store a resource id.
     */
    private static List<StyleSettings> backgrounds;
    /**
     * Null until getColors first runs, then ten entries whose setMainRes value is an R.color id
     * rather than a mipmap id.
     */
    private static List<StyleSettings> colors;

    /**
     * The eight template caches follow the same null-until-first-call rule. Every entry in each
     * one gets the number from the field's name through setHeight: 1 here, up to 8 for
     * eightTemplates. This group holds thirty-five entries whose main id is a mipmap id.
     */
    private static List<StyleSettings> oneTemplates;
    /**
     * From this group through eightTemplates, setMainRes receives R.layout ids instead of mipmap
     * ids; this one holds eighteen entries with setHeight 2.
     */
    private static List<StyleSettings> twoTemplates;
    /**
     * Filled by getThreeTemplates with nineteen entries, each given setHeight 3.
     */
    private static List<StyleSettings> threeTemplates;
    /**
     * Filled by getFourTemplates with nineteen entries, each given setHeight 4.
     */
    private static List<StyleSettings> fourTemplates;
    /**
     * Filled by getFiveTemplates with eight entries, each given setHeight 5.
     */
    private static List<StyleSettings> fiveTemplates;
    /**
     * Filled by getSixTemplates with three entries, each given setHeight 6.
     */
    private static List<StyleSettings> sixTemplates;
    /**
     * Filled by getSevenTemplates with two entries, each given setHeight 7.
     */
    private static List<StyleSettings> sevenTemplates;
    /**
     * Filled by getEightTemplates with a single entry given setHeight 8.
     */
    private static List<StyleSettings> eightTemplates;

    /**
     * Returns the sticker catalogue, building it on the first call. It creates twelve entries,
     * each pairing R.mipmap.vbp_ic_sticker_NN through setMainRes with
     * R.mipmap.vbp_ic_sticker_small_NN through setX, for NN from 01 to 12. The list itself is
     * returned, not a copy, so an add or remove made by one caller changes what every later caller
     * receives.
     */
    public static List<StyleSettings> getStickers(){

        // This null test alone keeps the list from being built twice: once stickers is set, the
        // blocks are skipped and the cached instance is returned unchanged.
        if(stickers==null){

            // The empty list is stored in the field before any entry is added, so the field is
            // non-null from here on, even while the blocks below are still filling it.
            stickers=new ArrayList<>();

            {
                // Each entry sits in its own brace block so the local name setting can be declared
                // again in the next block; without the braces the second declaration in the same
                // scope would not compile.
                StyleSettings setting=new StyleSettings();
                // Both ids come from the generated R class, and both share the suffix 01; every
                // later block keeps its full-size and small ids on the same number.
                setting.setMainRes(R.mipmap.vbp_ic_sticker_01);
                setting.setX(R.mipmap.vbp_ic_sticker_small_01);
                // Entries are appended in block order, so this one sits at index 0 and
                // vbp_ic_sticker_NN ends up at index NN minus 1. For example, sticker_07 lands at
                // index 6.
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_02);
                setting.setX(R.mipmap.vbp_ic_sticker_small_02);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_03);
                setting.setX(R.mipmap.vbp_ic_sticker_small_03);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_04);
                setting.setX(R.mipmap.vbp_ic_sticker_small_04);
                stickers.add(setting);
            }

            {
                // The fifth block lands at index 4, holding vbp_ic_sticker_05 and
                // vbp_ic_sticker_small_05.
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_05);
                setting.setX(R.mipmap.vbp_ic_sticker_small_05);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_06);
                setting.setX(R.mipmap.vbp_ic_sticker_small_06);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_07);
                setting.setX(R.mipmap.vbp_ic_sticker_small_07);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_08);
                setting.setX(R.mipmap.vbp_ic_sticker_small_08);
                stickers.add(setting);
            }

            {
                // Index 8 after this block: vbp_ic_sticker_09 with its small id of the same
                // number.
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_09);
                setting.setX(R.mipmap.vbp_ic_sticker_small_09);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_10);
                setting.setX(R.mipmap.vbp_ic_sticker_small_10);
                stickers.add(setting);
            }

            {
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_11);
                setting.setX(R.mipmap.vbp_ic_sticker_small_11);
                stickers.add(setting);
            }

            {
                // The twelfth and last block puts sticker_12 at index 11, making size() 12.
                // Appending a new block after it keeps every earlier index unchanged. Inserting
                // one higher up shifts every later entry by one.
                StyleSettings setting=new StyleSettings();
                setting.setMainRes(R.mipmap.vbp_ic_sticker_12);
                setting.setX(R.mipmap.vbp_ic_sticker_small_12);
                stickers.add(setting);
            }

        }

        // Never null or empty once reached, because the branch above always adds twelve entries
        // before the first return.
        return stickers;
    }

    /**
     * Returns the background catalogue, building seventeen entries on the first call. The small
     * ids run from vbp_bg_small_09 to vbp_bg_small_25, while the full-size ids start one later, at
     * vbp_bg_10. So index 0 has no full-size mipmap and stores -1 instead. For index i from 1 to
     * 16, the entry holds vbp_bg_(i+9) and vbp_bg_small_(i+9); for example, index 3 holds
     * vbp_bg_12 and vbp_bg_small_12.
     */
    public static List<StyleSettings> getBackgrounds(){
        if(backgrounds==null){

            backgrounds=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                // The first entry stores -1 through setMainRes, a value outside the R ids used by
                // every other entry, paired with vbp_bg_small_09. Code reading the main value of
                // index 0 gets -1 rather than a resource id.
                settings.setMainRes(-1);
                settings.setX(R.mipmap.vbp_bg_small_09);
                // Added first, so the -1 entry is always at index 0 of a freshly built list;
                // inserting a block above this one would move it to index 1.
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                // From here on each block pairs vbp_bg_N with vbp_bg_small_N for the same N,
                // running from 10 to 25.
                settings.setMainRes(R.mipmap.vbp_bg_10);
                settings.setX(R.mipmap.vbp_bg_small_10);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_11);
                settings.setX(R.mipmap.vbp_bg_small_11);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_12);
                settings.setX(R.mipmap.vbp_bg_small_12);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_13);
                settings.setX(R.mipmap.vbp_bg_small_13);
                backgrounds.add(settings);
            }

            {
                // Index 5: vbp_bg_14 with vbp_bg_small_14, following the i plus 9 numbering.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_14);
                settings.setX(R.mipmap.vbp_bg_small_14);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_15);
                settings.setX(R.mipmap.vbp_bg_small_15);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_16);
                settings.setX(R.mipmap.vbp_bg_small_16);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_17);
                settings.setX(R.mipmap.vbp_bg_small_17);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_18);
                settings.setX(R.mipmap.vbp_bg_small_18);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_19);
                settings.setX(R.mipmap.vbp_bg_small_19);
                backgrounds.add(settings);
            }

            {
                // Index 11 holds vbp_bg_20 and vbp_bg_small_20.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_20);
                settings.setX(R.mipmap.vbp_bg_small_20);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_21);
                settings.setX(R.mipmap.vbp_bg_small_21);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_22);
                settings.setX(R.mipmap.vbp_bg_small_22);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_23);
                settings.setX(R.mipmap.vbp_bg_small_23);
                backgrounds.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_24);
                settings.setX(R.mipmap.vbp_bg_small_24);
                backgrounds.add(settings);
            }

            {
                // The last block, N equal to 25, lands at index 16 and brings size() to 17.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_bg_25);
                settings.setX(R.mipmap.vbp_bg_small_25);
                backgrounds.add(settings);
            }
        }
        // Returns the cached instance; every call after the first skips the seventeen blocks.
        return backgrounds;
    }

    /**
     * Returns the colour catalogue, building ten entries on the first call. setMainRes receives
     * R.color.color_sticker_NN and setX receives R.mipmap.vbp_ic_color_NN, for NN from 01 to 10.
     * Unlike the other lists, the main value here is a colour resource id, so it must be resolved
     * as a colour, not as a drawable or layout.
     */
    public static List<StyleSettings> getColors(){
        if(colors==null){
            // Assigned before the blocks run, as in the other getters, so the field is never null
            // again after this line.
            colors=new ArrayList<>();
            {
                StyleSettings settings=new StyleSettings();
                // The colour id and the mipmap id share suffix 01; index i holds suffix i plus 1,
                // so index 9 holds color_sticker_10 with vbp_ic_color_10.
                settings.setMainRes(R.color.color_sticker_01);
                settings.setX(R.mipmap.vbp_ic_color_01);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_02);
                settings.setX(R.mipmap.vbp_ic_color_02);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_03);
                settings.setX(R.mipmap.vbp_ic_color_03);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_04);
                settings.setX(R.mipmap.vbp_ic_color_04);
                colors.add(settings);
            }

            {
                // Index 4: color_sticker_05 paired with vbp_ic_color_05.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_05);
                settings.setX(R.mipmap.vbp_ic_color_05);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_06);
                settings.setX(R.mipmap.vbp_ic_color_06);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_07);
                settings.setX(R.mipmap.vbp_ic_color_07);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_08);
                settings.setX(R.mipmap.vbp_ic_color_08);
                colors.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_09);
                settings.setX(R.mipmap.vbp_ic_color_09);
                colors.add(settings);
            }

            {
                // Tenth block, index 9, making size() 10; nothing after it is added.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.color.color_sticker_10);
                settings.setX(R.mipmap.vbp_ic_color_10);
                colors.add(settings);
            }
        }
        // Same instance on every call after the first, never null and never empty.
        return colors;
    }

    /**
     * Returns the first template group, building thirty-five entries on the first call. This is
     * the only template group whose setMainRes value is a mipmap image, vbp_ic_t_one_NN; groups
     * two to eight store layout ids. Each entry also gets vbp_ic_t_one_small_NN through setX and 1
     * through setHeight, for NN from 01 to 35.
     */
    public static List<StyleSettings> getOneTemplates(){
        if(oneTemplates==null){
            // Set to an empty list before the blocks run, so the null check above is false on
            // every later call.
            oneTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                // The full-size id and the small id here both carry suffix 01, and every later
                // block in this method keeps that pairing.
                settings.setMainRes(R.mipmap.vbp_ic_t_one_01);
                settings.setX(R.mipmap.vbp_ic_t_one_small_01);
                // setHeight receives 1 for every entry here, the same number as the group in the
                // method name; the other template getters follow the same rule with 2 to 8.
                settings.setHeight(1);
                // Appended first, so index i holds suffix i plus 1; for example, vbp_ic_t_one_20
                // lands at index 19.
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_02);
                settings.setX(R.mipmap.vbp_ic_t_one_small_02);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_03);
                settings.setX(R.mipmap.vbp_ic_t_one_small_03);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_04);
                settings.setX(R.mipmap.vbp_ic_t_one_small_04);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_05);
                settings.setX(R.mipmap.vbp_ic_t_one_small_05);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_06);
                settings.setX(R.mipmap.vbp_ic_t_one_small_06);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_07);
                settings.setX(R.mipmap.vbp_ic_t_one_small_07);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_08);
                settings.setX(R.mipmap.vbp_ic_t_one_small_08);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_09);
                settings.setX(R.mipmap.vbp_ic_t_one_small_09);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_10);
                settings.setX(R.mipmap.vbp_ic_t_one_small_10);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_11);
                settings.setX(R.mipmap.vbp_ic_t_one_small_11);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_12);
                settings.setX(R.mipmap.vbp_ic_t_one_small_12);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_13);
                settings.setX(R.mipmap.vbp_ic_t_one_small_13);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_14);
                settings.setX(R.mipmap.vbp_ic_t_one_small_14);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_15);
                settings.setX(R.mipmap.vbp_ic_t_one_small_15);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                // Index 15: vbp_ic_t_one_16 with vbp_ic_t_one_small_16, height 1.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_16);
                settings.setX(R.mipmap.vbp_ic_t_one_small_16);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_17);
                settings.setX(R.mipmap.vbp_ic_t_one_small_17);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_18);
                settings.setX(R.mipmap.vbp_ic_t_one_small_18);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_19);
                settings.setX(R.mipmap.vbp_ic_t_one_small_19);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_20);
                settings.setX(R.mipmap.vbp_ic_t_one_small_20);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_21);
                settings.setX(R.mipmap.vbp_ic_t_one_small_21);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_22);
                settings.setX(R.mipmap.vbp_ic_t_one_small_22);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_23);
                settings.setX(R.mipmap.vbp_ic_t_one_small_23);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_24);
                settings.setX(R.mipmap.vbp_ic_t_one_small_24);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_25);
                settings.setX(R.mipmap.vbp_ic_t_one_small_25);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                // Index 25 holds vbp_ic_t_one_26.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_26);
                settings.setX(R.mipmap.vbp_ic_t_one_small_26);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_27);
                settings.setX(R.mipmap.vbp_ic_t_one_small_27);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_28);
                settings.setX(R.mipmap.vbp_ic_t_one_small_28);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_29);
                settings.setX(R.mipmap.vbp_ic_t_one_small_29);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_30);
                settings.setX(R.mipmap.vbp_ic_t_one_small_30);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_31);
                settings.setX(R.mipmap.vbp_ic_t_one_small_31);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_32);
                settings.setX(R.mipmap.vbp_ic_t_one_small_32);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_33);
                settings.setX(R.mipmap.vbp_ic_t_one_small_33);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_34);
                settings.setX(R.mipmap.vbp_ic_t_one_small_34);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

            {
                // The thirty-fifth block lands at index 34, the last valid index, and size()
                // becomes 35.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.mipmap.vbp_ic_t_one_35);
                settings.setX(R.mipmap.vbp_ic_t_one_small_35);
                settings.setHeight(1);
                oneTemplates.add(settings);
            }

        }
        // Returns the cached list; callers share it with every other caller of this getter.
        return oneTemplates;
    }

    /**
     * Returns the second template group, eighteen entries built on the first call. Each entry
     * stores R.layout.vbp_layout_template_two_NN through setMainRes,
     * R.mipmap.vbp_ic_t_two_small_NN through setX and 2 through setHeight, for NN from 01 to 18.
     */
    public static List<StyleSettings> getTwoTemplates(){
        if(twoTemplates==null){
            twoTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                // From this group on, the main id is a layout resource rather than a mipmap, so
                // code reading mainRes must inflate a layout for groups two to eight and load an
                // image for group one.
                settings.setMainRes(R.layout.vbp_layout_template_two_01);
                settings.setX(R.mipmap.vbp_ic_t_two_small_01);
                // Every entry here gets height 2, matching the group.
                settings.setHeight(2);
                // Index i holds suffix i plus 1; vbp_layout_template_two_10 sits at index 9.
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_02);
                settings.setX(R.mipmap.vbp_ic_t_two_small_02);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_03);
                settings.setX(R.mipmap.vbp_ic_t_two_small_03);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_04);
                settings.setX(R.mipmap.vbp_ic_t_two_small_04);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_05);
                settings.setX(R.mipmap.vbp_ic_t_two_small_05);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_06);
                settings.setX(R.mipmap.vbp_ic_t_two_small_06);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_07);
                settings.setX(R.mipmap.vbp_ic_t_two_small_07);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_08);
                settings.setX(R.mipmap.vbp_ic_t_two_small_08);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_09);
                settings.setX(R.mipmap.vbp_ic_t_two_small_09);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                // Index 9: the layout and small mipmap numbered 10.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_10);
                settings.setX(R.mipmap.vbp_ic_t_two_small_10);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_11);
                settings.setX(R.mipmap.vbp_ic_t_two_small_11);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_12);
                settings.setX(R.mipmap.vbp_ic_t_two_small_12);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_13);
                settings.setX(R.mipmap.vbp_ic_t_two_small_13);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_14);
                settings.setX(R.mipmap.vbp_ic_t_two_small_14);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_15);
                settings.setX(R.mipmap.vbp_ic_t_two_small_15);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_16);
                settings.setX(R.mipmap.vbp_ic_t_two_small_16);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_17);
                settings.setX(R.mipmap.vbp_ic_t_two_small_17);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

            {
                // The eighteenth block, index 17, is the last; size() ends at 18.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_two_18);
                settings.setX(R.mipmap.vbp_ic_t_two_small_18);
                settings.setHeight(2);
                twoTemplates.add(settings);
            }

        }

        // Non-null and non-empty after the first call, and always the same list object.
        return twoTemplates;
    }

    /**
     * Returns the third template group, nineteen entries built once. Each entry stores
     * R.layout.vbp_layout_template_three_NN through setMainRes, R.mipmap.vbp_ic_t_three_small_NN
     * through setX and 3 through setHeight, for NN from 01 to 19.
     */
    public static List<StyleSettings> getThreeTemplates(){
        if(threeTemplates==null){
            threeTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_01);
                settings.setX(R.mipmap.vbp_ic_t_three_small_01);
                // Height 3 for every entry in this group.
                settings.setHeight(3);
                // Index i holds suffix i plus 1; for example, template_three_05 lands at index 4.
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_02);
                settings.setX(R.mipmap.vbp_ic_t_three_small_02);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_03);
                settings.setX(R.mipmap.vbp_ic_t_three_small_03);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_04);
                settings.setX(R.mipmap.vbp_ic_t_three_small_04);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_05);
                settings.setX(R.mipmap.vbp_ic_t_three_small_05);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_06);
                settings.setX(R.mipmap.vbp_ic_t_three_small_06);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_07);
                settings.setX(R.mipmap.vbp_ic_t_three_small_07);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_08);
                settings.setX(R.mipmap.vbp_ic_t_three_small_08);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_09);
                settings.setX(R.mipmap.vbp_ic_t_three_small_09);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                // Index 9 holds vbp_layout_template_three_10.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_10);
                settings.setX(R.mipmap.vbp_ic_t_three_small_10);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_11);
                settings.setX(R.mipmap.vbp_ic_t_three_small_11);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_12);
                settings.setX(R.mipmap.vbp_ic_t_three_small_12);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_13);
                settings.setX(R.mipmap.vbp_ic_t_three_small_13);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_14);
                settings.setX(R.mipmap.vbp_ic_t_three_small_14);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_15);
                settings.setX(R.mipmap.vbp_ic_t_three_small_15);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_16);
                settings.setX(R.mipmap.vbp_ic_t_three_small_16);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_17);
                settings.setX(R.mipmap.vbp_ic_t_three_small_17);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_18);
                settings.setX(R.mipmap.vbp_ic_t_three_small_18);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

            {
                // The nineteenth block, index 18, closes the list at size 19.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_three_19);
                settings.setX(R.mipmap.vbp_ic_t_three_small_19);
                settings.setHeight(3);
                threeTemplates.add(settings);
            }

        }

        // Same cached instance on each later call.
        return threeTemplates;
    }

    /**
     * Returns the fourth template group, nineteen entries built on the first call. Each entry
     * stores R.layout.vbp_layout_template_four_NN through setMainRes,
     * R.mipmap.vbp_ic_t_four_small_NN through setX and 4 through setHeight, for NN from 01 to 19.
     */
    public static List<StyleSettings> getFourTemplates(){
        if(fourTemplates==null){
            fourTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_01);
                settings.setX(R.mipmap.vbp_ic_t_four_small_01);
                // Height 4 for every entry, matching the group number.
                settings.setHeight(4);
                // First entry at index 0; template_four_NN always lands at index NN minus 1.
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_02);
                settings.setX(R.mipmap.vbp_ic_t_four_small_02);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_03);
                settings.setX(R.mipmap.vbp_ic_t_four_small_03);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_04);
                settings.setX(R.mipmap.vbp_ic_t_four_small_04);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_05);
                settings.setX(R.mipmap.vbp_ic_t_four_small_05);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_06);
                settings.setX(R.mipmap.vbp_ic_t_four_small_06);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_07);
                settings.setX(R.mipmap.vbp_ic_t_four_small_07);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_08);
                settings.setX(R.mipmap.vbp_ic_t_four_small_08);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_09);
                settings.setX(R.mipmap.vbp_ic_t_four_small_09);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_10);
                settings.setX(R.mipmap.vbp_ic_t_four_small_10);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_11);
                settings.setX(R.mipmap.vbp_ic_t_four_small_11);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_12);
                settings.setX(R.mipmap.vbp_ic_t_four_small_12);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_13);
                settings.setX(R.mipmap.vbp_ic_t_four_small_13);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_14);
                settings.setX(R.mipmap.vbp_ic_t_four_small_14);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                // Index 14 holds vbp_layout_template_four_15.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_15);
                settings.setX(R.mipmap.vbp_ic_t_four_small_15);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_16);
                settings.setX(R.mipmap.vbp_ic_t_four_small_16);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_17);
                settings.setX(R.mipmap.vbp_ic_t_four_small_17);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_18);
                settings.setX(R.mipmap.vbp_ic_t_four_small_18);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

            {
                // Last block, index 18; size() ends at 19, the same count as the third group.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_four_19);
                settings.setX(R.mipmap.vbp_ic_t_four_small_19);
                settings.setHeight(4);
                fourTemplates.add(settings);
            }

        }

        // Returns the cached instance without rebuilding.
        return fourTemplates;
    }

    /**
     * Returns the fifth template group, eight entries built on the first call. Each entry stores
     * R.layout.vbp_layout_template_five_NN through setMainRes, R.mipmap.vbp_ic_t_five_small_NN
     * through setX and 5 through setHeight, for NN from 01 to 08.
     */
    public static List<StyleSettings> getFiveTemplates(){
        if(fiveTemplates==null){
            fiveTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_01);
                settings.setX(R.mipmap.vbp_ic_t_five_small_01);
                // Height 5 for every entry here.
                settings.setHeight(5);
                // Index 0 holds suffix 01; index i holds suffix i plus 1.
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_02);
                settings.setX(R.mipmap.vbp_ic_t_five_small_02);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_03);
                settings.setX(R.mipmap.vbp_ic_t_five_small_03);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_04);
                settings.setX(R.mipmap.vbp_ic_t_five_small_04);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_05);
                settings.setX(R.mipmap.vbp_ic_t_five_small_05);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_06);
                settings.setX(R.mipmap.vbp_ic_t_five_small_06);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_07);
                settings.setX(R.mipmap.vbp_ic_t_five_small_07);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

            {
                // Eighth block, index 7; valid indices for this list are 0 to 7.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_five_08);
                settings.setX(R.mipmap.vbp_ic_t_five_small_08);
                settings.setHeight(5);
                fiveTemplates.add(settings);
            }

        }

        // Same cached list object on every later call.
        return fiveTemplates;
    }

    /**
     * Returns the sixth template group: three entries, built once. Each stores
     * R.layout.vbp_layout_template_six_NN through setMainRes, R.mipmap.vbp_ic_t_six_small_NN
     * through setX and 6 through setHeight, for NN from 01 to 03.
     */
    public static List<StyleSettings> getSixTemplates(){
        if(sixTemplates==null){
            sixTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_six_01);
                settings.setX(R.mipmap.vbp_ic_t_six_small_01);
                // Height 6 for each of the three entries.
                settings.setHeight(6);
                sixTemplates.add(settings);
            }

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_six_02);
                settings.setX(R.mipmap.vbp_ic_t_six_small_02);
                settings.setHeight(6);
                sixTemplates.add(settings);
            }

            {
                // Third and last block, index 2, so size() is 3.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_six_03);
                settings.setX(R.mipmap.vbp_ic_t_six_small_03);
                settings.setHeight(6);
                sixTemplates.add(settings);
            }

        }

        // Returns the cached instance.
        return sixTemplates;
    }

    /**
     * Returns the seventh template group: two entries built on the first call. Each stores
     * R.layout.vbp_layout_template_seven_NN through setMainRes, R.mipmap.vbp_ic_t_seven_small_NN
     * through setX and 7 through setHeight.
     */
    public static List<StyleSettings> getSevenTemplates(){
        if(sevenTemplates==null){
            sevenTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_seven_01);
                settings.setX(R.mipmap.vbp_ic_t_seven_small_01);
                // Height 7 for both entries.
                settings.setHeight(7);
                sevenTemplates.add(settings);
            }

            {
                // Second and last block, index 1; the list has size 2.
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_seven_02);
                settings.setX(R.mipmap.vbp_ic_t_seven_small_02);
                settings.setHeight(7);
                sevenTemplates.add(settings);
            }

        }

        // Same list object on every later call.
        return sevenTemplates;
    }

    /**
     * Returns the eighth template group, built on the first call. It holds exactly one entry:
     * R.layout.vbp_layout_template_eight_01 through setMainRes, R.mipmap.vbp_ic_t_eight_small_01
     * through setX and 8 through setHeight.
     */
    public static List<StyleSettings> getEightTemplates(){
        if(eightTemplates==null){
            eightTemplates=new ArrayList<>();

            {
                StyleSettings settings=new StyleSettings();
                settings.setMainRes(R.layout.vbp_layout_template_eight_01);
                settings.setX(R.mipmap.vbp_ic_t_eight_small_01);
                // Height 8, the largest value any getter here passes to setHeight.
                settings.setHeight(8);
                // With one entry, the list has size 1 and its only valid index is 0.
                eightTemplates.add(settings);
            }

        }

        // Non-null and non-empty after the first call, like every other getter in this class.
        return eightTemplates;
    }
}
