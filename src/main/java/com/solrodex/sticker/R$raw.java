/*
 * Exposes a single int identifier for a raw resource and cannot be instantiated.
 */
package com.solrodex.sticker;

public final class R$raw {
    public static final int zeus_keep_res_live = 2131886082;

    private R$raw() {
    }
}
