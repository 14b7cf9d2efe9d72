/*
 * Destination that places a page at a left and top position with a zoom. It reads these from
 * entries 2, 3 and 4 of its array, and a failed read is logged and returns 0.
 */
package app.layout;

import app.codec.number.ArrayNode;
import app.arrays.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents the destination "[page] XYZ [left] [top] [zoom]" in a PDF document.
 */
public final class XyzDestination extends PdfDestination {
    private static final Logger LOGGER = Logger.getLogger(XyzDestination.class.getName());


    static {
        // Records from this logger are not passed on to parent handlers.
        LOGGER.setUseParentHandlers(false);
    }

    /**
     * Creates this destination from its array.
     *
     * @param index the array holding the destination entries.
     */
    XyzDestination(ArrayNode index) {
        super(index);
    }

    public XyzDestination(PageWrapper destinationPage, double left, double top, double zoom) {
        super(destinationPage, 0, left, top, zoom);
    }

    /**
     * Creates the destination; when honorRotation is set, the position is mapped through the page rotation.
     */
    public static XyzDestination create(PageWrapper page, double left, double top, double zoom, boolean honorRotation) {
        Size2D position = new Size2D(left, top);

        // The position changes only when rotation is requested and the page reports a nonzero
        // rotation.
        if (honorRotation && (page.getRotation() != 0)) {
            AffineTransform2D m = AffineTransform2D.rotation(AffineTransform2D.quadrantAngle(page.getRotation()));
            // Rotating the page box shows where the page lands after rotation; its left and top
            // become the new origin.
            Bounds pageBox = m.transformRectangle(page.getBox(true));

            // The translation starts at 0, so it becomes minus the box's left. For example, a left
            // of -792 gives translateX 792, moving x = -792 to 0.
            m.setTranslateX(m.getTranslateX() - pageBox.getLeft());
            m.setTranslateY(m.getTranslateY() - pageBox.getTop());

            position = m.transform(position);

        }

        // The two parts of the mapped point become left and top, with width as left and height as
        // top.
        return new XyzDestination(page, position.getWidth(), position.getHeight(), zoom);
    }

    public final double getLeft() {
        // Any RuntimeException, such as a short array or a non-numeric entry, is logged at INFO
        // and 0 is returned.
        try {
            return getArray().get(2).asNumber().doubleValue();
        } catch (RuntimeException exc) {
            LOGGER.log(Level.INFO, "Exception occur", exc);
            return 0;
        }
    }

    public final double getTop() {
        try {
            return getArray().get(3).asNumber().doubleValue();
        } catch (RuntimeException exc) {
            LOGGER.log(Level.INFO, "Exception occur", exc);
            return 0;
        }
    }

    @Override
    public final String toString() {
        // Prints the page number, then XYZ with left, top and zoom, each read through the getters,
        // which fall back to 0.
        return StringHelper.format(factory, "{0} XYZ {1} {2} {3}", getPageNumber(), getLeft(), getTop(), getZoom());
    }

    public final double getZoom() {
        try {
            return getArray().get(4).asNumber().doubleValue();
        } catch (RuntimeException exc) {
            LOGGER.log(Level.INFO, "Exception occur", exc);
            return 0;
        }
    }
}
