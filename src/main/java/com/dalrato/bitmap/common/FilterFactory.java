/*
 * Builds the list of camera filters offered to the user and turns a stored key string back into a
 * CameraView Filter. loadFilterEntities pairs each localized label and preview image with a key.
 * createFilter switches on that key to create an instance from the library's Filters enum. The key
 * is the only link between the two methods. A key added to the list therefore needs a matching
 * case in createFilter, or it falls back to no filter without any error. Both methods are static
 * and keep no state.
 */
package com.dalrato.bitmap.common;

import android.content.Context;

import com.dalrato.bitmap.entitys.FilterEntity;
import com.otaliastudios.cameraview.filter.Filter;
import com.otaliastudios.cameraview.filter.Filters;
import com.szjchl.jggptxj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜工厂类
 */
public class FilterFactory {

    /**
     * 加载滤镜数据
     */
    public static List<FilterEntity> loadFilterEntities(Context context) {
        // Builds a new list on each call. The order here is the display order, and it starts with
        // the no-filter entry.
        List<FilterEntity> filterEntities = new ArrayList<>();
        // "NoFilter" has no case in createFilter, so it reaches the default branch and yields
        // Filters.NONE.
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_none), "NoFilter", R.mipmap.vbv_aa_filter_17));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_autofill), "AutoFixFilter", R.mipmap.vbv_aa_filter_01));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_blackandwhite), "BlackAndWhiteFilter", R.mipmap.vbv_aa_filter_03));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_bright), "BrightnessFilter", R.mipmap.vbv_aa_filter_04));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_contrast), "ContrastFilter", R.mipmap.vbv_aa_filter_05));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_focal), "CrossProcessFilter", R.mipmap.vbv_aa_filter_06));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_documentary), "DocumentaryFilter", R.mipmap.vbv_aa_filter_07));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_twotone), "DuotoneFilter", R.mipmap.vbv_aa_filter_08));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_lightSupplement), "FillLightFilter", R.mipmap.vbv_aa_filter_09));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_gamma), "GammaFilter", R.mipmap.vbv_aa_filter_10));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_texture), "GrainFilter", R.mipmap.vbv_aa_filter_11));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_grayscale), "GrayscaleFilter", R.mipmap.vbv_aa_filter_12));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_barrelblur), "HueFilter", R.mipmap.vbv_aa_filter_13));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_tricolorInkBox), "InvertColorsFilter", R.mipmap.vbv_aa_filter_14));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_dull), "LomoishFilter", R.mipmap.vbv_aa_filter_15));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_multiTone), "PosterizeFilter", R.mipmap.vbv_aa_filter_16));
        // Preview image numbers do not follow list order, for example saturation uses
        // vbv_aa_filter_02 while the first entry uses 17. Pair images with keys by entry, not by
        // index.
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_saturation), "SaturationFilter", R.mipmap.vbv_aa_filter_02));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_sepiaInk), "SepiaFilter", R.mipmap.vbv_aa_filter_18));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_sharpness), "SharpnessFilter", R.mipmap.vbv_aa_filter_19));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_warm), "TemperatureFilter", R.mipmap.vbv_aa_filter_20));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_linearHalo), "TintFilter", R.mipmap.vbv_aa_filter_21));
        filterEntities.add(new FilterEntity(context.getString(R.string.vbv_filter_vignetting), "VignetteFilter", R.mipmap.vbv_aa_filter_22));
        return filterEntities;
    }


    /**
     * 创建滤镜
     */
    public static Filter createFilter(String className) {
        Filter filter;
        // A switch on a String calls hashCode on it, so a null className throws
        // NullPointerException instead of reaching default.
        switch (className) {
            case "AutoFixFilter":
                // newInstance gives each call its own filter object, so two callers never share
                // one filter's state.
                filter = Filters.AUTO_FIX.newInstance();
                break;
            case "BlackAndWhiteFilter":
                filter = Filters.BLACK_AND_WHITE.newInstance();
                break;
            case "BrightnessFilter":
                filter = Filters.BRIGHTNESS.newInstance();
                break;
            case "ContrastFilter":
                filter = Filters.CONTRAST.newInstance();
                break;
            case "CrossProcessFilter":
                filter = Filters.CROSS_PROCESS.newInstance();
                break;
            case "DocumentaryFilter":
                filter = Filters.DOCUMENTARY.newInstance();
                break;
            case "DuotoneFilter":
                filter = Filters.DUOTONE.newInstance();
                break;
            case "FillLightFilter":
                filter = Filters.FILL_LIGHT.newInstance();
                break;
            case "GammaFilter":
                filter = Filters.GAMMA.newInstance();
                break;
            case "GrainFilter":
                filter = Filters.GRAIN.newInstance();
                break;
            case "GrayscaleFilter":
                filter = Filters.GRAYSCALE.newInstance();
                break;
            case "HueFilter":
                filter = Filters.HUE.newInstance();
                break;
            case "InvertColorsFilter":
                filter = Filters.INVERT_COLORS.newInstance();
                break;
            case "LomoishFilter":
                filter = Filters.LOMOISH.newInstance();
                break;
            case "PosterizeFilter":
                filter = Filters.POSTERIZE.newInstance();
                break;
            case "SaturationFilter":
                filter = Filters.SATURATION.newInstance();
                break;
            case "SepiaFilter":
                filter = Filters.SEPIA.newInstance();
                break;
            case "SharpnessFilter":
                filter = Filters.SHARPNESS.newInstance();
                break;
            case "TemperatureFilter":
                filter = Filters.TEMPERATURE.newInstance();
                break;
            case "TintFilter":
                filter = Filters.TINT.newInstance();
                break;
            case "VignetteFilter":
                filter = Filters.VIGNETTE.newInstance();
                break;
            // Any key without a case returns the NONE filter, including "NoFilter" and keys that
            // differ only in letter case, because the String switch is case-sensitive.
            default:
                filter = Filters.NONE.newInstance();
        }
        return filter;
    }
}
