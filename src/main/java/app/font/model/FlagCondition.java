/*
 * Decides skipping from the style flags derived from a TrueType font.
 */
package app.font.model;

import font.table.BitUtil;
import font.table.StyleFlags;
import font.table.TrueTypeFont;

final class FlagCondition implements Condition {
    private final TrueTypeFont flags;

    public FlagCondition(TrueTypeFont flags) {
        this.flags = flags;
    }

    @Override
    public final boolean shouldSkip() {
        StyleFlags descriptorFlags = BitUtil.fromFont(this.flags);
        if (!descriptorFlags.isDefault()) {
            if (descriptorFlags.isItalic())
                return false;
            if (descriptorFlags.isOblique())
                return false;
            // Reached only for non-default flags that are neither symbolic nor oblique: bold flags
            // skip, and so do flags without underline, so only non-bold underlined flags are kept.
            return descriptorFlags.isBold() || !descriptorFlags.isUnderline();
        }
        return false;
    }
}
