/*
 * Area2 entry holding the rectangle the area was built from, kind 0.
 */
package app.imaging.engine.core.internal.runtime.shapes;

import app.geometry.TypedValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public final class RectShape extends TypedValue {

    /** The kind of entry, as getTypeId reports it. */
    public static final int TYPE_ID = 0;

    private final RectangleF value;

    public RectShape(RectangleF value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }
}
