/*
 * Area2 entry holding a path added to the area after construction, kind 2.
 */
package app.imaging.engine.core.internal.runtime.shapes;

import app.geometry.TypedValue;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;

public final class PathRegionShape extends TypedValue {

    /** The kind of entry, as getTypeId reports it. */
    public static final int TYPE_ID = 2;

    private final Path value;

    public PathRegionShape(Path value) {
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
