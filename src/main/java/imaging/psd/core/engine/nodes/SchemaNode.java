/*
 * Holds the parts of one node (font, point array, bounding box, matrix and name) through
 * independent getters and setters that keep every value by reference.
 */
package imaging.psd.core.engine.nodes;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import app.model3.BoundingBox;

/**
 * Node carrying a font, points, a bounding box, a matrix and a name.
 *
 * @see Node2
 * @see FontDescriptor
 */
public class SchemaNode implements Node2 {
    /**
     * All fields start null. There is no toString override, so printing uses Object's default
     * rather than the reflective format of the sibling classes.
     */
    private Matrix matrix;
    /**
     * setPoints keeps the array itself, so later changes to the caller's array show through
     * getPoints.
     */
    private MutablePoint[] points;
    private BoundingBox box;
    private String name;
    private FontDescriptor font;

    public final void setBox(BoundingBox v) {
        this.box = v;
    }

    public final FontDescriptor getFont() {
        return this.font;
    }

    public final String getName() {
        return this.name;
    }

    public final BoundingBox getBox() {
        return this.box;
    }

    public final Matrix getMatrix() {
        return this.matrix;
    }

    public final void setPoints(MutablePoint[] v) {
        this.points = v;
    }

    public final void setMatrix(Matrix v) {
        this.matrix = v;
    }

    public final void setFont(FontDescriptor v) {
        this.font = v;
    }

    public final MutablePoint[] getPoints() {
        return this.points;
    }

    public final void setName(String v) {
        this.name = v;
    }
}
