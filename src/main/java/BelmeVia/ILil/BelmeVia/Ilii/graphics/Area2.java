/*
 * A region built from a list of shape entries, each wrapping deep-cloned input so that later
 * changes to the caller's Path or Area2 do not reach it. The constructor path becomes a PathShape,
 * while addPath adds a PathRegionShape. A rectangle becomes a RectShape, and addArea nests a full
 * copy of another area as an AreaShape. copy deep-clones every entry in order.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.collections2.ResizableList;
import psd.error.ArgumentNullException;
import app.geometry.ObjectCloner;
import app.geometry.TypedValue;
import app.imaging.engine.core.internal.runtime.shapes.AreaShape;
import app.imaging.engine.core.internal.runtime.shapes.PathRegionShape;
import app.imaging.engine.core.internal.runtime.shapes.PathShape;
import app.imaging.engine.core.internal.runtime.shapes.RectShape;
import image.png.util.Registered;
import java.util.Iterator;

@Registered
public final class Area2 {
    private final ResizableList<TypedValue> shapes;

    public Area2() {
        super();
        shapes = new ResizableList<TypedValue>();
    }

    /**
     * The path is deep-cloned before wrapping, so the area keeps a snapshot of it.
     */
    public Area2(Path path) {
        this();
        if (path == null)
            throw new ArgumentNullException("path");

        shapes.add5(new PathShape((Path)ObjectCloner.deepClone(path)));
    }

    public Area2(Rect2 rect) {
        this();
        shapes.add5(new RectShape(RectangleF.fromRectangle(rect)));
    }

    public final void addPath(Path path) {
        if (path == null)
            throw new ArgumentNullException("path");

        shapes.add5(new PathRegionShape((Path)ObjectCloner.deepClone(path)));
    }

    public final TypedValue[] getShapes() {
        return shapes.toArray(new TypedValue[0]);
    }

    public final Area2 copy() {
        Area2 result;
        result = new Area2();
        Iterator iterator = shapes.listEnumerator();
        while (iterator.hasNext()) {
            TypedValue shape = (TypedValue)iterator.next();
            // Each entry is deep-cloned, so the copy shares no shape objects with this area;
            // addArea depends on this to nest an independent snapshot.
            result.shapes.add((TypedValue)ObjectCloner.deepClone(shape));
        }
        return result;
    }

    public final void addArea(Area2 region) {
        if (region == null)
            throw new ArgumentNullException("region");

        // region.copy() is taken now, so later additions to region do not show up in this area;
        // region may even be this area itself.
        shapes.add5(new AreaShape(region.copy()));
    }
}
