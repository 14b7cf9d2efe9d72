/*
 * Mutable set of public fields holding the drawing state a metafile renderer works with: pen,
 * brush, font, colours, clip region, window and viewport, mapping mode and transforms. Its
 * defaults are a white background, black text, stroke width 10, draw mode 13 (copy pen) and map
 * mode 1. clone makes a shallow copy and then gives the copy its own path, transform,
 * pathTransform, window and viewport. Every other reference field, such as clipShape,
 * mappingTransform, the pen and the brush, stays shared with the original.
 */
package app.render.state;

import app.array2.Copyable;
import app.codec3.StyledFont;
import app.image.bmp.DrawOperation;
import app.image.bmp.Pen;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Holds drawing state values for a shape
 */
public final class ShapeStyle implements Copyable, Cloneable {

    public Shape region, transformedClip;

    public Shape clipShape;
    public AffineTransform transform, mappingTransform;
    public Rectangle window, viewport;

    public AffineTransform pathTransform;

    public DrawOperation brush;
    public Pen pen;

    public StyledFont fontSpec;
    public GeneralPath path = null;
    public int mapMode = 1, polyFillMode = 1, joinMode = 1,
            charExtra = 0, textAlign = 0, drawMode = 13, rotation = 0;

    public int offset = 0;

    /**
     * 1 counterclockwise, 2 clockwise; the arc records build their arcs in this direction.
     */
    public int arcDirection = 1;

    public Color backgroundColor = Color.WHITE, textColor = Color.BLACK;
    public boolean opaqueBackground = true;

    public float strokeWidth = 10;

    /**
     * Brush origin in logical units; texture brushes are anchored there.
     */
    public int x = 0, y = 0;

    /**
     * When alphaEnabled is set, hatch brushes scale their colour's alpha by alpha (0 to 255).
     */
    public boolean alphaEnabled = false;
    public int alpha = 255;

    public Rectangle getBounds() {
        return window;
    }

    public int getWindingRule() {

        int mode = 0;

        // Only polyFillMode 2 maps to 1; every other value, including the default 1, yields 0.
        switch (polyFillMode) {

            case 2:
                mode = 1;
                break;

        }

        return mode;
    }

    public void setBounds(final Rectangle new_val) {
        window = new_val;
    }

    public int getArcDirection() {
        return arcDirection;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setClipBounds(final Rectangle new_val) {
        viewport = new_val;
    }

    @Override
    public Object clone() {

        ShapeStyle clnObj = null;
        try {

            // super.clone copies each field as is, so primitives and immutable Colors are already
            // correct and only the mutable geometry below needs copying.
            clnObj = (ShapeStyle) super.clone();

            // Each copied field is null-checked first, so unset fields remain null in the clone.
            if (clnObj.path != null) {
                clnObj.path = (GeneralPath) clnObj.path.clone();
            }

            if (clnObj.transform != null) {
                clnObj.transform = (AffineTransform) clnObj.transform.clone();
            }

            if (clnObj.pathTransform != null) {
                clnObj.pathTransform = (AffineTransform) clnObj.pathTransform.clone();
            }

            if (clnObj.viewport != null) {
                clnObj.viewport = (Rectangle) clnObj.viewport.clone();
            }

            if (clnObj.window != null) {
                clnObj.window = (Rectangle) clnObj.window.clone();
            }

        } catch (final CloneNotSupportedException e) {
        }

        return clnObj;
    }

}
