/*
 * Shared base for image renderers that hold a lazily created DrawList of commands. Subclasses must
 * rasterize against the options they are given.
 */
package app.render.emf;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import app.array2.ObjectUtil;
import app.array2.StringUtil;
import app.graphics.bezier.CanvasPainter;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;

/** Base class for image renderers. */
public abstract class RendererBase extends Image2 {
   private DrawList commands;

   public DrawList getCommands() {
      // The list is created on first request, so getCommands never returns null; setCommands(null)
      // only makes the next call build a new empty list.
      if (commands == null)
         commands = new DrawList();
      return commands;
   }

   @Override
   protected final String getSaveErrorMessage(ImageOptions options) {
      // Extends the base message with the options' class name and the Canvas2 type name.
      String s = StringUtil.concatStrings(super.getSaveErrorMessage(options), " Please sure that ", ObjectUtil.classOf(options).getName(), ".", TypeUtil.typeOf(Canvas2.class).getName(), " is correct.");
      return s;
   }

   public abstract CanvasPainter rasterize(DeprecatedBase docBase);

   public void setCommands(DrawList commands) {
      this.commands = commands;
   }
}
