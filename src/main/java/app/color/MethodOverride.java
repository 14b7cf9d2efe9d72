/*
 * Holds a byte code, a short array, a label, two ints and a Rect2 on the RefHolder base. Setters
 * do no validation.
 */
package app.color;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class MethodOverride extends RefHolder {
    private byte code;
    private short[] values;
    private String label;
    private int count;
    private int revision;
    /**
     * meta is copied on both set and get, so the stored Rect2 is never shared with callers. The
     * values array, by contrast, is kept and returned by reference.
     */
    private Rect2 meta = new Rect2();

    public final int getRevision() {
        return revision;
    }

    public final void setCount(int i) {
        count = i;
    }

    public final void setMeta(Rect2 i) {
        meta = i.copy();
    }

    public final void setRevision(int i) {
        revision = i;
    }

    public final void setCode(byte b) {
        code = b;
    }

    public final short[] getValues() {
        return values;
    }

    public final Rect2 getMeta() {
        return meta.copy();
    }

    public final byte getCode() {
        return code;
    }

    public final void setLabel(String str) {
        label = str;
    }

    public final void setValues(short[] sArr) {
        values = sArr;
    }

    public final String getLabel() {
        return label;
    }

    public final int getCount() {
        return count;
    }
}
