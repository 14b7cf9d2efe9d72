/*
 * A Sized element whose color can be assigned; ColorLayer implements it.
 */
package imaging.sdk.psd.core.fill;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public interface ColorTarget extends Sized {
   void setColor(Color2 color);
}
