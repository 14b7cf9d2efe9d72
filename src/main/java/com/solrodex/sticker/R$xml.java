/*
 * Holds int identifiers for XML resources, in alphabetical order with consecutive values from
 * 2132148227 to 2132148232. The private constructor blocks instantiation.
 */
package com.solrodex.sticker;

public final class R$xml {
    public static final int standalone_badge = 2132148227;
    public static final int standalone_badge_gravity_bottom_end = 2132148228;
    public static final int standalone_badge_gravity_bottom_start = 2132148229;
    public static final int standalone_badge_gravity_top_start = 2132148230;
    public static final int standalone_badge_offset = 2132148231;
    public static final int util_code_provider_paths = 2132148232;

    private R$xml() {
    }
}
