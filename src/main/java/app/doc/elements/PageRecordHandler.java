/*
 * Maps PointMarker scene nodes to and from a Page element carrying width, height and paper tray.
 * writeProperties always writes all three values, while createElement requires width and height,
 * treats the tray as optional, and picks one of two PointMarker constructors accordingly.
 */
package app.doc.elements;

import app.chart.layout.PointMarker;
import app.chart.layout.SceneNode;
import app.canvas.FloatSize;
import app.arrays.TypeUtil;

final class PageRecordHandler extends ElementHandler {

    @Override
    protected final void writeProperties(
            final SceneNode item, final ContentWriter owner) {
        PointMarker page = TypeUtil.castTo(item, PointMarker.class);
        owner.getStream().writeFloat(WIDTH, page.getPoint().getWidth());
        owner.getStream().writeFloat(HEIGHT, page.getPoint().getHeight());
        // The marker's index is what gets stored as the paper tray.
        owner.getStream().writeInt(PAPER_TRAY, page.getIndex());
    }

    @Override
    protected final SceneNode createElement(final ReadContext info) {

        FloatSize size;
        int paperTray;

        float[] width = new float[]{0};
        float[] height = new float[]{0};
        // Both dimensions are required; height is read only after width, and a missing one yields
        // null instead of an element.
        if (!info.readFloat(WIDTH, width) || !info.readFloat(HEIGHT, height))
            return null;

        int[] paperTrayDef = new int[]{0};
        // Without a tray the two-float constructor is used, so Width 612 and Height 792 alone give
        // new PointMarker(612, 792).
        if (!info.readInt("PaperTray", paperTrayDef))
            return new PointMarker(width[0], height[0]);

        size = new FloatSize(width[0], height[0]);
        paperTray = paperTrayDef[0];
        return new PointMarker(size, paperTray);
    }

    /**
     * Specifies a page.
     */
    public final static String PAGE = "Page";
    /**
     * Represents a paper tray.
     */
    public final static String PAPER_TRAY = "PaperTray";
    /**
     * Represents the page width.
     */
    public final static String WIDTH = "Width";
    /**
     * Represents the page height.
     */
    public final static String HEIGHT = "Height";

    @Override
    protected final String getName() {
        return PAGE;
    }

    @Override
    public final boolean canHandle(final SceneNode item) {
        // writeProperties casts the node to PointMarker, so it expects only nodes that passed this
        // check.
        return TypeUtil.isInstance(item, PointMarker.class);
    }
}
