/*
 * Holds a margin made of an origin point, a direction and the Box that the vector field's
 * getForward returns for that direction. Instances come from create. It builds a CompoundMargin
 * when the field reports isDirectional, casting it to DelegatingField, and a plain MarginData
 * otherwise. isCompound tells the two kinds apart, and getChildren may only be called when
 * isCompound is true.
 */
package app.shape;

import app.canvas.Point2F;
import app.geometry.field.DelegatingField;
import app.geometry.field.VectorField;

import java.util.List;

/**
 * Margin data: a start point, a direction and the box that the vector field
 * gives for that direction.
 * 
 */
public class MarginData {

     /**
      * Origin point, stored by reference as passed in.
      */
     public Point2F from;

    /**
     * Box given by the field for the direction
     */
      public Box box;
    /**
     * Direction of the margin
     */
    public Point2F to;

    /**
     * Constructs a margin with the given endpoint
     * @param field vector field of edited box's outline
     * @param origin origin point for the margin
     * @param end direction in which the box is taken from the field
     */
    protected MarginData(VectorField field,Point2F origin,Point2F end) {
        from = origin;
        // The box is computed once here; later changes to the field or to end do not update it.
        this.box = field.getForward(end.getX(), end.getY());
        to = end;
    }

    /**
     * Constructs a new instance of this type from the given coordinates as floats.
     * @param outlineField vector field of edited box's outline
     * @param fromX x of the origin point
     * @param fromY y of the origin point
     * @param toX x of the direction
     * @param toY y of the direction
     * @return generated margin data instance
     */
    public static MarginData createFromFloats(VectorField outlineField,
        float fromX,float fromY,
        float toX,float toY) {

        return create(outlineField,
            new Point2F(fromX,fromY),
            new Point2F(toX,toY));
    }

    /**
     * Creates the best margin instance for the given coordinates
     * @param outlineField vector field of edited box's outline
     * @param start origin point of the margin
     * @param end direction of the margin
     * @return generated margin data instance, compound for directional fields.
     */
    public static MarginData create(VectorField outlineField,Point2F start,Point2F end) {
        // If a field reports isDirectional but is not a DelegatingField, this cast throws
        // ClassCastException.
        return outlineField.isDirectional()
            ? new CompoundMargin((DelegatingField)outlineField,start,end)
            : new MarginData(outlineField,start,end);
    }

    /**
     * True if this margin is compound, that is, if it has children
     * @return whether this margin has children
     */
    public boolean isCompound() { return false; }

    /**
     * Returns children margin datas, if compound type
     * @return the child margins
     */
    public List<MarginData> getChildren() {
        // Plain margins have no children, so this always throws; callers must check isCompound
        // first.
        throw new UnsupportedOperationException(
            "Not CompoundMarginData does not support CompoundMargins");
    }
}
