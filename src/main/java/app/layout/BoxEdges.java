/*
 * Holds optional graphics states for the four edges of a box, along with a spacing value. get2
 * copies each edge that is set, and hasEqualEdges tells whether all four edges are set and match.
 */
package app.layout;

import app.arrays.ValueProvider;
import app.collect.Types;

/**
 Provides containing simple properties for all edges of the bounding rectangle.
 */
public final class BoxEdges implements ValueProvider {
    private GraphicsState left;
    private GraphicsState right;
    private GraphicsState top;
    private GraphicsState bottom;
    /**
     * Read by getSpacing; starts at 0.0.
     */
    private double spacing;

    /**
     
            Gets box's right edge properties or null, if this property was not specified.
          
     */
    public final GraphicsState getRight() {

        return right;
    }

    /**
     
            Sets box's left edge properties or null, if this property was not specified.
          
     */
    public final void setLeft(GraphicsState value) {

        left = value;
    }

    /**
     
            Gets box's top edge properties or null, if this property was not specified.
          
     */
    public final GraphicsState getTop() {

        return top;
    }

    /**
     
            Gets a copy of these box edges.
          
     */
    @Override
    public final Object getValue() { return get2(); }

    public final Object get2() {

        // Each edge that is set is replaced by its own getValue copy, so changing the copy leaves this
        // object's edges alone; edges that are unset stay null.
        BoxEdges borders = new BoxEdges();
        if (getTop() != null) {
            borders.setTop(Types.castTo(getTop().getValue(), GraphicsState.class));
        }
        if (getLeft() != null) {
            borders.setLeft(Types.castTo(getLeft().getValue(), GraphicsState.class));
        }
        if (getBottom() != null) {
            borders.setBottom(Types.castTo(getBottom().getValue(), GraphicsState.class));
        }
        if (getRight() != null) {
            borders.setRight(Types.castTo(getRight().getValue(), GraphicsState.class));
        }
        return borders;
    }

    public final double getSpacing() {

        return spacing;
    }

    public final GraphicsState getLeft() {

        return left;
    }

    /**
     
            Sets box's right edge properties or null, if this property was not specified.
          
     */
    public final void setRight(GraphicsState value) {

        right = value;
    }

    /**
     
            Sets box's bottom edge properties or null, if this property was not specified.
          
     */
    public final void setBottom(GraphicsState value) {

        bottom = value;
    }

    /**
     
            Sets box's top edge properties or null, if this property was not specified.
          
     */
    public final void setTop(GraphicsState value) {

        top = value;
    }

    /**
     
            Checks that all four edges are set and share the same opacity, color and doubling.
          
     */
    final boolean hasEqualEdges() {
        // Any missing edge gives false. The three checks, bottom against right, top against left
        // and bottom against top, link all four edges. For example, if all opacities are 0.5 and
        // the colors match but only the left edge is doubled, the top-left check fails and the
        // result is false.
        return (getBottom() != null && getRight() != null && getTop() != null && getLeft() != null && getBottom()
                .getFillOpacity() == getRight().getFillOpacity() && getTop().getFillOpacity() == getLeft()
                .getFillOpacity() && getBottom().getFillOpacity() == getTop().getFillOpacity() && Color2.equalColors(
                getBottom().getColor(), getRight().getColor()) && Color2.equalColors(getTop().getColor(), getLeft()
                .getColor()) && Color2.equalColors(getBottom().getColor(), getTop().getColor()) && getBottom()
                .isDoubled() == getRight().isDoubled() && getTop().isDoubled() == getLeft().isDoubled() &&
                getBottom().isDoubled() == getTop().isDoubled());
    }

    public final GraphicsState getBottom() {

        return bottom;
    }

}
