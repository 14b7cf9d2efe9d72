/*
 * Drawing surface whose calls pass through GraphicsWrapper into a CanvasState built from the
 * bounds and two fonts; getRecord flushes that state before converting it to an EmfMetafile.
 */
package app.drawing.shapes;

import app.lib.core.internal.failures.ParseFailure;
import pdf.fonts.support.FontConstants;
import java.awt.Rectangle;

public final class WmfCanvas extends GraphicsWrapper {
   WmfCanvas(Rectangle bounds, FontConstants fontMaker, FontConstants extraFont, ParseFailure listener) {
      super(new CanvasState(bounds, fontMaker, extraFont), listener);
   }

   public final EmfMetafile getRecord() {
      CanvasState wmfCanvas = this.state;
      wmfCanvas.flush();
      return wmfCanvas.toMetafile();
   }
}
