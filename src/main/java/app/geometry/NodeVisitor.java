/*
 * Callback interface with one method that takes a rectangle and an integer array.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public interface NodeVisitor
{
    /**
     * Visits a rectangle together with an integer array.
     *
     * @param area Rectangle.
     * @param cell Integer values.
     */
     void visit(Rect2 area, int[] cell);
}
