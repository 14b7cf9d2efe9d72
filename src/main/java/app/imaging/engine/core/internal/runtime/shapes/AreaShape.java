/*
 * Area2 entry holding a snapshot of another area nested into this one, kind 3.
 */
package app.imaging.engine.core.internal.runtime.shapes;

import app.geometry.TypedValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Area2;

public final class AreaShape extends TypedValue {

    /** The kind of entry, as getTypeId reports it. */
    public static final int TYPE_ID = 3;

    private final Area2 value;

    public AreaShape(Area2 value) {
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
