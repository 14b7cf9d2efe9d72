/*
 * Renderer for EMF data that parses its stream lazily and exposes the result as a DrawList plus a
 * header record whose style gives the picture size. prepare runs EmfRecordReader once. setCommands
 * also marks the renderer as parsed, so a supplied list is used without parsing and isOpen reports
 * true. fillRegion rescales the commands to a new size by writing a transform record into the
 * list. rasterize hands the stream to RasterizerFactory, and writeStreamImpl serializes through
 * BranchOffsetFixer.
 */
package app.render.emf;

import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ObjectListAdapter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.bytecode.writer.BranchOffsetFixer;
import app.bytecode.writer.EmfRecordReader;
import psd.error.ArgumentException;
import psd.error.NotImplementedException;
import app.imaging.RectangleScaler;
import app.array2.Convert;
import app.graphics.bezier.CanvasPainter;
import app.emf.RasterizerFactory;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.DeprecatedBase;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import app.node.LevelNode;
import app.node.TableDirectory;
import app.node.TextNode;

public final class EmfRenderer extends RendererBase {
   /**
    * When this or its style is null, getWidth and getHeight return Integer.MIN_VALUE.
    */
   private TextNode surface;
   /**
    * Becomes true after a completed parse or a setCommands call, and stays false if EmfRecordReader
    * throws.
    */
   private boolean initialized = false;

   @Override
   public final void fillRegion(int width, int height, int options) {
      // The size is read before cropImage runs, so the scale below compares against the size as it
      // was on entry.
      int originalWidth = getWidth();
      int originalHeight = getHeight();

      Rect2 target = new Rect2(0, 0, width, height);

      super.checkNotDisposed();
      RectangleScaler.cropImage(surface.getStyle(), target, false);

      prepare();
      ObjectListAdapter cmds = super.getCommands();
      int count = cmds.size();
      // With zero or one record, nothing is changed.
      if (count > 1) {
         // For example, an original width of 200 asked down to 100 gives scaleX 0.5; a bounds left
         // of 40 then yields offsetX 40 - round(20) = 20, so the scaled left edge 0.5 * 40 + 20
         // stays at 40.
         double scaleX = (double)width / (double)originalWidth;
         double scaleY = (double)height / (double)originalHeight;

         Rect2 rect = surface.getStyle().getKeyBuffer();
         int offsetX =
             rect.getLeft() - TypeUtil.roundToInt(rect.getLeft() * scaleX);
         int offsetY =
             rect.getTop() - TypeUtil.roundToInt(rect.getTop() * scaleY);

         // One record is built from the scale and offsets, and that same instance is stored in
         // every slot written below.
         LevelNode state = new LevelNode();
         state.setWidth(36);
         state.setLevel(2);
         state.setRef(new Matrix(
             (float)scaleX, 0, 0, (float)scaleY,
             offsetX, offsetY));
         // The entry after each one whose getWidth() is 35 is replaced by the transform, and slot
         // 1 is replaced afterwards in every case.
         for (int i = 0; i < count; i++) {
            TableDirectory head = (TableDirectory)cmds.get(i);
            if (head.getWidth() == 35)
               cmds.setAt(i + 1, state);
         }
         cmds.setAt(1, state);
      }
   }

   @Override
   public final DrawList getCommands() {
      return super.getCommands();
   }

   @Override
   public final long getEstimatedBytes() {
      // A fixed estimate, independent of the parsed content.
      return 4096;
   }

   @Override
   public final void prepare() {
      // Disposal is checked on every call, even when the data is already parsed.
      super.checkNotDisposed();
      if (!initialized) {
         // The records follow the header record, which the loader has already read.
         if (surface != null)
            super.getStream().seek(surface.size(), 0);
         new EmfRecordReader(super.getStream()).readAllRecords(this);
         // The flag is set only after parse returns, so a parse that throws is tried again on the
         // next call.
         initialized = true;
      }
   }

   @Override
   public final int getPixelFormat() {
      throw new NotImplementedException();
   }

   @Override
   public final CanvasPainter rasterize(DeprecatedBase rasterizationOptionsBase) {
      ParamsBase options =
          TypeUtil.tryCast(rasterizationOptionsBase, ParamsBase.class);
      // If the cast yields null, the options are rejected here instead of reaching the factory.
      if (options == null)
         throw new ArgumentException("Options is not EmfRasterizationOptions");
      return RasterizerFactory.rasterize(this, super.getStream(), 0, options);
   }

   @Override
   public final int getHeight() {
      // The field is copied to a local, so the null checks and the read use the same reference.
      TextNode sur = surface;
      return sur != null && sur.getStyle() != null
          ? TypeUtil.toIntSize(
          RectangleScaler.computeScale(sur.getStyle()).getHeight())
          : Integer.MIN_VALUE;
   }

   @Override
   public final int getWidth() {
      TextNode sur = surface;
      return sur != null && sur.getStyle() != null
          ? TypeUtil.toIntSize(
          RectangleScaler.computeScale(sur.getStyle()).getWidth())
          : Integer.MIN_VALUE;
   }

   @Override
   public final ImageOptions createOptions(Object[] args) {
      // Only a three-element array of color, width and height is handled here; any other length
      // goes to the base.
      if (args.length != 3) {
         return super.createOptions(args);
      }

      Color2 color = new Color2();
      // Each argument is converted separately, and a RuntimeException from any conversion passes
      // the whole request, with the original args, to the base implementation.
      try {
         TypeUtil.castTo(args[0], Color2.class).copyTo(color);
      } catch (RuntimeException ex) {
         return super.createOptions(args);
      }
      int width;
      try {
         width = Convert.toInt32(args[1]);
      } catch (RuntimeException ex) {
         return super.createOptions(args);
      }
      int height;
      try {
         height = Convert.toInt32(args[2]);
      } catch (RuntimeException ex) {
         return super.createOptions(args);
      }

      // The three converted values go into a ParamsBase, the type that rasterize requires.
      Canvas2 result = new ParamsBase();
      result.copyColorFrom(color);
      result.setSizeWidth(width);
      result.setSizeHeight(height);
      return result;
   }

   public final void setSurface(TextNode value) {
      surface = value;
   }

   public final TextNode getSurface() {
      return surface;
   }

   @Override
   public final boolean isOpen() {
      return initialized;
   }

   @Override
   public final void setCommands(DrawList commandList) {
      // Marking the renderer as initialized means a later prepare skips parsing, and isOpen
      // returns true.
      initialized = true;
      super.setCommands(commandList);
   }

   @Override
   protected final void writeStreamImpl(ByteStream stream) {
      // The output is wrapped in a SubStream that the finally block disposes, even if
      // computeFrames throws.
      SubStream writer = new SubStream(stream);
      try {
         BranchOffsetFixer renderer = new BranchOffsetFixer(writer);
         renderer.computeFrames(this);
      } finally {
         writer.dispose();
      }
   }
}
