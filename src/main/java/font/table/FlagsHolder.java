/*
 * Stores a flag word given at construction. hasStyleBits tests it against 16, after both values
 * pass through Types.getDouble with 8.
 */
package font.table;

import app.collect.Types;

/**
 * Represents a bitmask of flags.
 *
 */
public class FlagsHolder {
    private int flags;

    public FlagsHolder(final int openFlags) {
        flags = openFlags;
    }

    public boolean hasStyleBits() {
        return ((Types.getDouble(flags, 8) & Types.getDouble(16, 8)) != 0);
    }
}
