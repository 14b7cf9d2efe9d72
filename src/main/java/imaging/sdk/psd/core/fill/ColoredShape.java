/*
 * Read-only width, height and color view; ColorSwatch implements it, and ShapeFacade.setShapes
 * accepts arrays of it.
 */
package imaging.sdk.psd.core.fill;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public interface ColoredShape {
   int getWidth();

   int getHeight();

   Color2 getColor();
}
