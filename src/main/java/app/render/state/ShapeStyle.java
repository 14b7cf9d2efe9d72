/*
 * Mutable set of public fields describing how a shape is filled, stroked, clipped and transformed.
 * Its defaults include a white fill, a black stroke, width 10 and font size 13. clone makes a
 * shallow copy and then gives the copy its own path, transform, pathTransform, bounds and
 * clipBounds. Every other reference field, such as clipShape, inverseTransform and the specs,
 * stays shared with the original.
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

    public Shape fillShape, strokeShape;

    public Shape clipShape;
    public AffineTransform transform, inverseTransform;
    public Rectangle bounds, clipBounds;

    public AffineTransform pathTransform;

    public DrawOperation strokeSpec;
    public Pen fillSpec;

    public StyledFont fontSpec;
    public GeneralPath path = null;
    public int strokeMode = 1, layoutMode = 1, joinMode = 1,
            fillRule = 0, alignment = 0, fontSize = 13, rotation = 0;

    public int offset = 0;

    public Color fillColor = Color.WHITE, strokeColor = Color.BLACK;
    public boolean visible = true;

    public float strokeWidth = 10;

    public Rectangle getBounds() {
        return bounds;
    }

    public int getLayoutMode() {

        int mode = 0;

        // Only layoutMode 2 maps to 1; every other value, including the default 1, yields 0.
        switch (layoutMode) {

            case 2:
                mode = 1;
                break;

        }

        return mode;
    }

    public void setBounds(final Rectangle new_val) {
        bounds = new_val;
    }

    public int getJoinMode() {
        return joinMode;
    }

    public void setClipBounds(final Rectangle new_val) {
        clipBounds = new_val;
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

            if (clnObj.clipBounds != null) {
                clnObj.clipBounds = (Rectangle) clnObj.clipBounds.clone();
            }

            if (clnObj.bounds != null) {
                clnObj.bounds = (Rectangle) clnObj.bounds.clone();
            }

        } catch (final CloneNotSupportedException e) {
        }

        return clnObj;
    }

}
