package mapping;

import app.gdi.select.PathRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

/**
 * Defines the tile building contract.
 */
public interface Host {

    /**
     * Apply the input to the tile data.
     * 
     * @param input
     *            Input as a point.
     */
    void handleInput(Point2 input);

    /**
     * Apply the tile as a selection defined by a
     * bounding box.
     * 
     * @param input
     *            Input as a rectangle.
     */
    void handleTiles(Rect2 input);

    /**
     * Gets the input path renderer.
     * 
     * @return The input path renderer.
     */
    PathRenderer getTileSource();
}
