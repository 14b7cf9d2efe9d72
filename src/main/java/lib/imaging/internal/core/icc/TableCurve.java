/*
 * Parses a sampled tone curve and maps inputs clamped to [0,1] through it. An empty table is the
 * identity, a single entry is a gamma exponent, and a longer table is evenly spaced samples joined
 * by linear interpolation. read must run before evaluate or isIdentity, because both use the table
 * it fills.
 */
package lib.imaging.internal.core.icc;

import app.numeric.MathUtil;

final class TableCurve extends Curve {
    public TableCurve() {
    }

    @Override
    public final void read(IccReader reader) {
        this.signature = (int) reader.readUInt32();
        checkSignature();
        // Discards the next 32-bit word, because the entry count follows it.
        reader.readUInt32();
        long entryCount = reader.readUInt32();
        // each entry occupies two bytes, so the count cannot exceed the data
        if (entryCount < 0 || entryCount > reader.getPosition() / 2) {
            throw new InvalidProfileException();
        }
        int tmpLutEntryCount;
        tmpLutEntryCount = (int) entryCount;
        this.table = reader.readU16Fixed16Array(tmpLutEntryCount);
    }

    @Override
    public final boolean isIdentity() {
        if (getTable().length == 0) {
            return true;
        }

        if (getTable().length == 1) {
            return ClutBase.fixedToFloat(this.table[0] * 65535
                    / (float) 256);
        }

        int n = this.table.length - 1;
        for (int i = 0; i < this.table.length; i++) {
            // Sample i must lie within 0.01 of i/n, so with 5 entries table[2] must be near 0.5.
            if (MathUtil.absFloat(this.table[i] - i / (float) n) > 0.01f) {
                return false;
            }
        }

        return true;
    }

    protected final void checkSignature() {
        if (this.signature != 1668641398) {
            throw new InvalidProfileException();
        }
    }

    @Override
    public final float evaluate(float x) {
        if (x < 0.0) {
            x = 0;
        }

        if (x > 1.0) {
            x = 1;
        }
        if (this.table.length == 0) {
            return x;
        }

        // a single entry holds the gamma exponent
        if (this.table.length == 1) {
            // Multiplying by 65535 recovers the raw 16-bit value, and dividing by 256 reads it as
            // 8.8 fixed point, so a raw 563 gives an exponent of about 2.2.
            return (float) MathUtil.pow(x, (float) (this.table[0] * 65535.0
                    / 256.0));
        }

        int m;
        m = this.table.length - 1;
        float alpha;
        // With 5 entries, x = 0.6 gives alpha = 2.4 and k = 2, so the result is table[2] + 0.4 *
        // (table[3] - table[2]).
        alpha = x * m;
        int k = (int) alpha;

        // Only x == 1 makes k equal m, and that case returns table[m] without reading past the
        // end.
        if (k != m) {
            float r = this.table[k]
                    + ((alpha - k) * (this.table[k + 1] - this.table[k]));
            if (r > 1) {
                r = 1;
            }
            return r;
        } else {
            return this.table[k];
        }
    }
}
