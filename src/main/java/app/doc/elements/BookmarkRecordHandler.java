/*
 * Maps Marker scene nodes to and from a Bookmark element made of a Name string and an Origin
 * point. writeProperties stores the marker's label and anchor. createElement rebuilds a Marker
 * only when both values are present.
 */
package app.doc.elements;

import app.chart.layout.Marker;
import app.chart.layout.SceneNode;
import app.canvas.FloatPoint;
import app.arrays.TypeUtil;

final class BookmarkRecordHandler extends ElementHandler {

    /**
     * Specifies a bookmark object.
     */
    public final static String BOOKMARK_RECORDSET = "Bookmark";
    /**
     * Specifies the name of bookmark.
     */
    public final static String NAME = "Name";
    /**
     * Specifies the location of bookmark.
     */
    public final static String ORIGIN = "Origin";

    @Override
    protected final void writeProperties(
            final SceneNode item, final ContentWriter owner) {
        Marker bookmark = TypeUtil.castTo(item, Marker.class);
        owner.getStream().putString(NAME, bookmark.getLabel());
        owner.getStream().writePoint(ORIGIN, bookmark.getAnchor());
    }

    @Override
    protected final SceneNode createElement(final ReadContext info) {

        String name;
        FloatPoint point = new FloatPoint();

        String[] nameDst = new String[]{null};
        FloatPoint[] pointDst = new FloatPoint[]{point};
        // The name is read first; the origin is read only if the name was found.
        boolean found = info.readString(NAME, nameDst) && info.readPointAt(ORIGIN, pointDst);

        name = nameDst[0];
        // The point is copied back before the success check and then duplicated into the new
        // Marker, so the Marker does not share the local instance.
        pointDst[0].copyTo(point);
        if (!found)
            return null;
        return new Marker(point.duplicate(), name);
    }

    @Override
    protected final String getName() {
        return BOOKMARK_RECORDSET;
    }

    @Override
    public final boolean canHandle(final SceneNode item) {
        // Chosen for any Marker node, which matches the cast in writeProperties.
        return TypeUtil.isInstance(item, Marker.class);
    }
}
