/*
 * Declares how font, pen and scale settings become Duplicable items, along with an integer code
 * mapping and a pair of length bounds.
 */
package app.graphics.recorder;

import app.render.emf.Duplicable;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Pen;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ScaleSettings;

public interface ItemFactory {
   int codeFor(int value);

   Duplicable fromSource(FontDescriptor font);

   Duplicable fromStream(Pen pen);

   Duplicable fromReader(ScaleSettings settings);

   int maxLength();

   int minLength();
}
