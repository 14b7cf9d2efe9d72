/*
 * Holds a named entry with two int arrays, version and revision numbers and some geometry objects.
 * Renaming is its one piece of logic: a real change of name drops valuesA and resets revision,
 * while valuesB and version survive.
 */
package app.codec.model;

import app.array2.StringUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class Label extends RecordBase {

    private Rect2 keyBuffer = new Rect2();

    private Point2 bufferState = new Point2();
    private int revision;

    private int version;

    /**
     * Both arrays are stored by reference, so later edits to the caller's array show through the
     * getters.
     */
    private int[] valuesA;

    private int[] valuesB;

    private RectangleF hashSum = RectangleF.empty();

    private String name;

    public final Rect2 getKeyBuffer() {
        return this.keyBuffer;
    }

    public final int[] getValuesA() {
        return this.valuesA;
    }

    public final void copyBufferStateInto(Point2 target) {
        target.copyInto(this.bufferState);
    }

    public final int getVersion() {
        return this.version;
    }

    public final void copyKeyBufferInto(Rect2 target) {
        target.copyTo(this.keyBuffer);
    }

    public final RectangleF getHashSum() {
        return this.hashSum;
    }

    public final void setValuesB(int[] value) {
        this.valuesB = value;
    }

    public final String getName() {
        return this.name;
    }

    public final Point2 getBufferState() {
        return this.bufferState;
    }

    public final void setRevision(int value) {
        this.revision = value;
    }

    public final void setVersion(int value) {
        this.version = value;
    }

    public final int[] getValuesB() {
        return this.valuesB;
    }

    /**
     * The reset needs both the old and the new name to be non-null and unequal under comparison
     * mode 3, so renaming from null or to null keeps valuesA and revision. For example, name "a"
     * followed by setName("b") clears them, while setting the same string again keeps them.
     */
    public final void setName(String value) {
        String previousName = this.name;
        if (previousName != null && value != null) {
            if (!StringUtils2.equalsWithComparison(previousName, value, (short) 3)) {
                this.valuesA = null;
                this.revision = 0;
            }
        }

        this.name = value;
    }

    public final void setValuesA(int[] value) {
        this.valuesA = value;
    }

    public final void copyHashSumInto(RectangleF target) {
        target.copyTo(this.hashSum);
    }

    public final int getRevision() {
        return this.revision;
    }
}
