/*
 * Holds three ints as a Copyable value with field-by-field equality. copy builds a new record and
 * fills it through copyTo, and duplicateObject and assignFrom both route through that same field
 * copy.
 */
package app.color;

import app.array2.ObjectUtil;
import css.values.Copyable;

public final class CopyableRecord extends Copyable<CopyableRecord> {
    private int primary;
    private int secondary;
    private int tertiary;

    /**
     * Overwrites all three fields of the target with this record's values, so a null target throws
     * NullPointerException.
     */
    public final void copyTo(CopyableRecord copyableRecord) {
        copyableRecord.primary = primary;
        copyableRecord.secondary = secondary;
        copyableRecord.tertiary = tertiary;
    }

    @Override
    public final Object duplicateObject() {
        return copy();
    }

    public final void setSecondary(int i) {
        secondary = i;
    }

    public final void setPrimary(int i) {
        primary = i;
    }

    public final int getTertiary() {
        return tertiary;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null argument is rejected first, and identity then short-circuits before the type
        // check and the field comparison.
        if (ObjectUtil.isSame(null, obj)) {
            return false;
        }
        if (ObjectUtil.isSame(this, obj)) {
            return true;
        }
        if (!(obj instanceof CopyableRecord)) {
            return false;
        }
        CopyableRecord copyableRecord = (CopyableRecord) obj;
        return copyableRecord.primary == primary && copyableRecord.secondary == secondary && copyableRecord.tertiary == tertiary;
    }

    @Override
    public final int hashCode() {
        // XOR stays consistent with equals. For example, fields 1, 2, 3 give 1^2=3 and then 3^3=0,
        // the same hash as three zeros.
        return primary ^ secondary ^ tertiary;
    }

    public final CopyableRecord copy() {
        CopyableRecord copyableRecord = new CopyableRecord();
        copyTo(copyableRecord);
        return copyableRecord;
    }

    @Override
    public final void assignFrom(Object obj) {
        // Casts obj to CopyableRecord and copies this record's fields into it, so an argument of
        // any other type throws ClassCastException.
        copyTo((CopyableRecord) obj);
    }

    public final int getPrimary() {
        return primary;
    }

    public final void setTertiary(int i) {
        tertiary = i;
    }

    public final int getSecondary() {
        return secondary;
    }
}
