/*
 * Marker interface joining element visiting, node visiting and image rendering into one type.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;

public interface Projectable extends ElementVisitor, NodeVisitor, ImageRenderer
{
}
