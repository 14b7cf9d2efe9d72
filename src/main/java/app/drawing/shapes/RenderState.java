/*
 * Mutable drawing state carried by the renderer: pen, fill, font, transforms, current path, clip
 * and text settings. Records read and update it as they are applied, and copies are made with
 * clone.
 */
package app.drawing.shapes;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

final class RenderState implements Cloneable {
    FillStyle fillStyle;
    PenBuilder pen;
    WmfFont textStyle;
    AffineTransform pageTransform, worldTransform;
    GeneralPath path = null;
    int fillMode = 1;

    int mode = 1;
    Color backgroundColor = Color.WHITE, textColor = Color.BLACK;
    boolean opaque = true;
    int textX = 0, textY = 0;
    int fontHeight = 13;
    // the origin of text information
    int originX = 0, originY = 0;
    Shape pathShape, viewClip, clipShape;
    Rectangle windowBounds, clipBounds;
    AffineTransform deviceTransform;
    float miterLimit = 10f;
    int drawOp = 1;
    int textAlign = 0;
    int mapMode = 1;
    // 1 counterclockwise, 2 clockwise, as ArcBase.createArc reads it
    int arcDirection = 1;
    Rectangle viewportBounds;

    public final int getFillModeCode() {
        // Maps mode 2 to 1 and any other value to 0, so the default mode 1 gives 0.
        return mode == 2 ? 1 : 0;
    }

    // copies the mutable members so saved states stay independent
    public final Object clone() {
        RenderState r = null;
        try {
            // super.clone copies the fields by reference, so the lines below replace the mutable
            // members that need their own copies; pageTransform and the Shape fields are still
            // shared.
            r = (RenderState) super.clone();
            if (r.path != null) r.path = (GeneralPath) r.path.clone();
            if (r.worldTransform != null) {
                r.worldTransform = (AffineTransform) r.worldTransform.clone();
            }
            if (r.deviceTransform != null)
                r.deviceTransform = (AffineTransform) r.deviceTransform.clone();
            if (r.windowBounds != null)
                r.windowBounds = (Rectangle) windowBounds.clone();
            if (r.clipBounds != null)
                r.clipBounds = (Rectangle) clipBounds.clone();
            if (r.viewportBounds != null)
                r.viewportBounds = (Rectangle) viewportBounds.clone();
        } catch (CloneNotSupportedException e) {
        }
        return r;
    }
}
