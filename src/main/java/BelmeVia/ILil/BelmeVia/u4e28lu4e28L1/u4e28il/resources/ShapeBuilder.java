/*
 * The path view of a content builder: appends path operations and returns itself, so calls can
 * be chained.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

public interface ShapeBuilder
{
    ShapeBuilder rectangle(double x, double y, double width, double height);

    ShapeBuilder close();
}
