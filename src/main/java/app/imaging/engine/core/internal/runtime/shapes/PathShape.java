/*
 * Area2 entry holding the path the area was built from, kind 1.
 */
package app.imaging.engine.core.internal.runtime.shapes;

import app.geometry.TypedValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;

public final class PathShape extends TypedValue {

    /** The kind of entry, as getTypeId reports it. */
    public static final int TYPE_ID = 1;

    private final Path value;

    public PathShape(Path value) {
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
