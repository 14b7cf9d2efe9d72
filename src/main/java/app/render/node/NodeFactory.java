/*
 * Declares the single operation that produces a paint covering a given rectangle.
 */
package app.render.node;

import drawing.paint.Paint2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;

public interface NodeFactory {
   Paint2 createNode(RectangleF bounds);
}
