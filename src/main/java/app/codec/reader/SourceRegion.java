/*
 * Holds a named int array (the region's text and its values) together with a region, origin, size
 * and scale, of which only originY can change after construction. The region is copied on the way in and on every read, so callers
 * cannot alter the stored rectangle, while getValues returns the stored array itself.
 * getColumnIndex combines the copied region's width with the X-offset.
 */
package app.codec.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.arrays.TypeUtil;

public class SourceRegion {
    /**
     * The name.
     * */
    private String name;
    /**
     * The values.
     * */
    private int [] values;
    /**
     * The region.
     * */
    private Rect2 region;
    /**
     * The X-offset
     * */
    private double originX;
    /**
     * The Y-offset
     * */
    private double originY;
    /**
     * The height
     * */
    private double height;
    /**
     * The width
     * */
    private double width;
    /**
     * The scale factor.
     * */
    private double scale;
    private Point2 pushState = new Point2();

    /**
     * Creates a new instance.
     * */
    public SourceRegion(String name, int [] values,
                          Rect2 region, double originX, double originY, double width, double height, double scale) {
        super();
        this.name = name;
        this.values = values;
        // Copying keeps later changes to the caller's rectangle from reaching this object.
        this.region = region.copy();
        this.originX = originX;
        this.originY = originY;
        this.height = height;
        this.width = width;
        this.scale = scale;
    }

    /**
     * Gets the scale factor.
     * @return the scale factor.
     * */
    public final double getScale() {
        return scale;
    }

    /**
     * Sets the Y-offset
     * */
    public final void setOriginY(double originY) {
        this.originY = originY;
    }

    /**
     * Gets the values.
     * */
    public final int[] getValues() {
        return values;
    }

    /**
     * Gets the name, the text of the region.
     * */
    public final String getText() {
        return name;
    }

    /**
     * Gets a copy of the region.
     * */
    public final Rect2 getRegion() {
        // Each call returns a new copy, so changing the result leaves the stored region unchanged.
        return region.copy();
    }

    /**
     * Gets the Y-offset
     * */
    public final double getOriginY() {
        return originY;
    }

    /**
     * Gets the height.
     * */
    public final double getHeight() {
        return height;
    }

    /**
     * Gets the X-offset.
     * */
    public final double getOriginX() {
        return originX;
    }

    /**
     * Gets the region width plus a positive X-offset as an integer.
     * */
    public final int getColumnIndex(){
        // A negative or zero X-offset adds nothing, e.g. width 10 with originX -3 gives 10, while
        // originX 2 gives 12.
        double s = getRegion().getWidth() + (originX > 0 ? originX : 0);
        return TypeUtil.toInt(s);
    }
}
