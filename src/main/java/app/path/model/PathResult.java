/*
 * Plain holder for the outcome of PathConverter.convert: the item list plus stroke, fill and four
 * points, each set and read through its own accessor with no checks.
 */
package app.path.model;

import app.canvas.FloatPoint;
import app.geom.path.FillStrokePath;

/**
 * Holds the results of converting a path into a polygon
 */
public class PathResult {

    private FillStrokePath stroke;

    private FillStrokePath fill;
    private PathItemList items; //the path items
    /**
     * For a closed contour convert sets startPoint and leftControl to null, so readers must allow
     * null here.
     */
    private FloatPoint startPoint;
    /**
     * Left and right controls are independent fields; setting one leaves the other as it was.
     */
    private FloatPoint leftControl, rightControl;
    private FloatPoint endPoint;

    public void setStroke(FillStrokePath stroke) {
        this.stroke = stroke;
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it show in this result.
     */
    public PathItemList getItems() {
        return items;
    }

    public void setLeftControl(FloatPoint leftControl) {
        this.leftControl = leftControl;
    }

    public void setEndPoint(FloatPoint endPoint) {
        this.endPoint = endPoint;
    }

    public FillStrokePath getFill() {
        return fill;
    }

    public void setItems(PathItemList items) {
        this.items = items;
    }

    public FloatPoint getStartPoint() {
        return startPoint;
    }

    public FloatPoint getLeftControl() {
        return leftControl;
    }

    public void setRightControl(FloatPoint rightControl) {
        this.rightControl = rightControl;
    }

    public void setFill(FillStrokePath fill) {
        this.fill = fill;
    }

    public FillStrokePath getStroke() {
        return stroke;
    }

    public void setStartPoint(FloatPoint startPoint) {
        this.startPoint = startPoint;
    }

    public FloatPoint getRightControl() {
        return rightControl;
    }

    public FloatPoint getEndPoint() {
        return endPoint;
    }
}
