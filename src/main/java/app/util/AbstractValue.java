/*
 * The rendering-hint keys under which a Graphics2DCanvas stores itself and its image DPI on the
 * Graphics2D it draws into, so code that holds only that Graphics2D can find them again.
 */
package app.util;

import app.render.hints.RenderHintKey;

import java.awt.RenderingHints;

public final class AbstractValue {
    private AbstractValue() {
    }

    /** The Graphics2DCanvas that owns the Graphics2D. */
    public static final RenderingHints.Key CANVAS = new RenderHintKey(4, "Canvas");

    /** The horizontal DPI of the canvas image, as a Float. */
    public static final RenderingHints.Key DPI_X = new RenderHintKey(5, "DpiX");

    /** The vertical DPI of the canvas image, as a Float. */
    public static final RenderingHints.Key DPI_Y = new RenderHintKey(6, "DpiY");
}
