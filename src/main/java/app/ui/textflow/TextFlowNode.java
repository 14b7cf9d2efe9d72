/*
 * Lays out wrapped, aligned runs of measured text as glyph nodes and emits them, together with arc
 * segments, into the painter's element tree. A run follows a fixed order: beginLayout pushes a
 * child layer and creates a TextLayout, startLayout opens a row at a cursor, layoutText may be
 * called repeatedly to add words, syncSize applies horizontal alignment and stores the cursor as
 * the painter offset, and finishLayout applies vertical alignment, adds the glyph group and pops
 * the layer. Outside a run textLayout is null, so startLayout, layoutText and syncSize then fail
 * with a NullPointerException. The paint getters build their styles from the body, frame and
 * callback references set on the node.
 */
package app.ui.textflow;

import app.array2.CharCaseTables;
import app.array2.Disposable;
import app.array2.MathOps;
import app.array2.StringUtils2;
import app.canvas.FloatRect;
import app.chart.layout.ArcShape;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.collections2.ResizableList;
import app.graphics.bezier.CanvasPainter;
import app.graphics.bezier.CurveAngles;
import app.graphics.bezier.TypeMappers;
import app.image.value.ValueBase;
import app.overlay.OverlayFactory;
import app.paint.Bounds;
import app.pdf.ref.ObjectRef;
import copying.PassThroughCopier;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.MeasuredFont;
import drawing.paint.Matrix;
import drawing.paint.Paint2;
import drawing.paint.StrokeStyle;
import imaging.layer.LayerState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.MutablePoint;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SizeF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public class TextFlowNode extends CanvasPainter {
   /**
    * Set only between beginLayout and finishLayout; holds the rows of the current run.
    */
   private TextLayout textLayout;
   private LayerState frame;
   /**
    * Copied from the source rectangle in beginLayout and reset to empty in finishLayout;
    * getStrokeStyle builds its layer from it.
    */
   private final RectangleF bounds = new RectangleF();
   private ArgbColor textColor;
   private int alignment;
   private ObjectRef body;
   private ValueBase callback;
   /**
    * Box passed to beginLayout; finishLayout turns it into the matrix handed to attachTo.
    */
   private Bounds lastBox = new Bounds();
   /**
    * Exposed by getNextBox so callers can fill it during a run; finishLayout turns it into the
    * matrix applied to the glyph group.
    */
   private Bounds nextBox = new Bounds();

   public TextFlowNode() {
      super(new PassThroughCopier());
      defaultContext = new ExtendedWalker(null);
   }

   private void addResult(GlyphGroup row) {
      rootStream.addChild(row);
   }

   public final void layoutText(String text, MeasuredFont font, int argb, int scalePercent, float spacing, boolean wrap) {
      textLayout.wrapText(text, font, argb, scalePercent, spacing, wrap);
   }

   public void finishLayout() {
      RectangleF.empty().copyTo(bounds);
      GlyphGroup row = textLayout.collectLines();
      Matrix rowMatrix = new Matrix();
      OverlayFactory.copyStyle(nextBox, rowMatrix);
      row.applyStyle(rowMatrix);
      addResult(row);
      Matrix layerMatrix = new Matrix();
      OverlayFactory.copyStyle(lastBox, layerMatrix);
      // Closes the layer opened by pushLayer in beginLayout: the layer matrix is attached and
      // rootStream steps back to its enclosing element.
      attachTo(layerMatrix);
      // Fresh boxes replace the old ones, so a Bounds returned earlier by getNextBox no longer
      // affects later runs.
      nextBox = new Bounds();
      lastBox = new Bounds();
      textLayout = null;
   }

   public final void setCallback(ValueBase callback) {
      this.callback = callback;
   }

   @Override
   public ArgbColor getTextStyle() {
      return textColor;
   }

   /**
    * Returns the live field; changes made to it before finishLayout shape the glyph group's
    * matrix.
    */
   public Bounds getNextBox() {
      return nextBox;
   }

   public final void startLayout(MutablePoint point, float width, int flags) {
      textLayout.start(point, width, flags);
   }

   @Override
   public MeasuredFont getBorderStyle() {
      return OverlayFactory.createSymbol(frame);
   }

   /**
    * Must come first in each run; flags become the TextLayout anchor that selects vertical
    * alignment (mask 24 for middle, 8 for bottom), and area sets both the wrap width and the
    * alignment box.
    */
   public final void beginLayout(RectangleF source, RectangleF area, int flags, Bounds box) {
      lastBox = box;
      pushLayer();
      source.copyTo(bounds);
      textLayout = new TextFlowNode.TextLayout(area, flags);
   }

   @Override
   public StrokeStyle getFillPaint() {
      return OverlayFactory.createOverlay(body);
   }

   /**
    * Copies only the paint sources body, callback and frame; colour, bounds, boxes and any run in
    * progress stay as they were.
    */
   public final void copyFrom(TextFlowNode other) {
      body = other.body;
      callback = other.callback;
      frame = other.frame;
   }

   /**
    * While batching the arc goes into the shared batch, otherwise into a new group. Distinct
    * endpoints give an arc whose start and sweep angles come from CurveAngles with the state's
    * style id; equal endpoints give an ArcShape built from the rectangle alone, and both
    * branches pass the group to emitWithPaint.
    */
   public final void addConnector(Rect2 rect, MutablePoint start, MutablePoint end) {
      PathGroup group;
      if (batching) {
         ensureBatch();
         group = batch;
      } else {
         group = new PathGroup();
      }

      if (MutablePoint.differs(start, end)) {
         // One-element arrays act as out-parameters for computeAngles.
         float[] startAngle = new float[]{0.0F};
         float[] sweepAngle = new float[]{0.0F};
         CurveAngles.computeAngles(RectangleF.fromRectangle(rect), start, end, getState().getStyleId(), startAngle, sweepAngle);
         float startValue = startAngle[0];
         float sweepValue = sweepAngle[0];
         group.addSegments(new ArcShape(FloatRect.fromRectangle(TypeMappers.toBounds(rect)), startValue, sweepValue));
         emitWithPaint(group);
      } else {
         group.addSegments(new ArcShape(FloatRect.fromRectangle(TypeMappers.toBounds(rect))));
         emitWithPaint(group);
      }
   }

   public final void setLevel(int level) {
      alignment = level;
   }

   /**
    * Sets the colour that getTextStyle hands out, from a packed ARGB value.
    */
   public final void setAlignment(int argb) {
      textColor = new ArgbColor(argb);
   }

   /**
    * The root element of the output tree.
    */
   public ShapeElement getShape() {
      return contentStream;
   }

   /**
    * The finished output tree: the pending command flushed and empty elements pruned.
    */
   public ShapeElement build() {
      return (ShapeElement) getPrunedStream();
   }

   /**
    * Adds an element under the element that new output goes to.
    */
   public void add(ShapeElement shape) {
      rootStream.addChild(shape);
   }

   public final void setBody(ObjectRef body) {
      this.body = body;
   }

   public final void setFrame(LayerState frame) {
      this.frame = frame;
   }

   /**
    * The matrix becomes the transform of rootStream, or, when rootStream already has one, is
    * multiplied into it, so the existing transform is kept.
    */
   public void attachTo(Matrix matrix) {
      if (rootStream.getImage() == null) {
         rootStream.setTable(matrix);
      } else {
         rootStream.getImage().multiply(matrix);
      }

      // step back to the enclosing element
      ShapeElement enclosing = TypeUtil.cast(rootStream.getParent(), ShapeElement.class);
      // When enclosing is null, rootStream stays where it is.
      if (enclosing != null) {
         rootStream = enclosing;
      }
   }

   /**
    * Draws an arc from the current offset to point and then makes point the new offset. The
    * rectangle is twice the delta in each direction, placed at (origin.x, origin.y - dy); e.g.
    * origin (10,10) and point (30,20) give dx 20, dy 10 and a 40x20 rectangle at (10,0).
    */
   public void resizeTo(MutablePoint point) {
      MutablePoint origin = getState().getOffset();
      float dx = point.getX() - origin.getX();
      float dy = point.getY() - origin.getY();
      Rect2 rect = new Rect2();
      rect.setPosition(Point2.fromDimension(new MutablePoint(origin.getX(), origin.getY() - dy)));
      rect.setSize(Size.fromSizeF(new SizeF(dx * 2.0F, dy * 2.0F)));
      // Direction 1 when both deltas have the same sign, as in (10,10) to (30,20); 2 when the
      // signs differ or either delta is zero.
      int direction = origin.getX() > point.getX() && origin.getY() > point.getY()
              ? 1
              : (origin.getX() < point.getX() && origin.getY() < point.getY() ? 1 : 2);
      float[] startAngle = new float[]{0.0F};
      float[] sweepAngle = new float[]{0.0F};
      CurveAngles.computeAngles(RectangleF.fromRectangle(rect), Point2.toDimension(Point2.fromDimension(origin)), Point2.toDimension(Point2.fromDimension(point)), direction, startAngle, sweepAngle);
      float startValue = startAngle[0];
      float sweepValue = sweepAngle[0];
      lineTo(RectangleF.fromRectangle(rect), startValue, sweepValue);
      getState().setOffset(point);
   }

   /**
    * Must follow the layoutText calls of a run: getCursor shifts the current rows horizontally,
    * and the offset is set to the cursor object itself.
    */
   public void syncSize() {
      getState().setOffset(textLayout.getCursor());
   }

   /**
    * Mirror of resizeTo: the rectangle sits at (origin.x - dx, origin.y), so origin (10,10) and
    * point (30,20) give a 40x20 rectangle at (-10,10), and the direction codes are swapped, 2 for
    * same-sign deltas and 1 otherwise.
    */
   public void resizeBack(MutablePoint point) {
      MutablePoint origin = getState().getOffset();
      float dx = point.getX() - origin.getX();
      float dy = point.getY() - origin.getY();
      RectangleF rect = new RectangleF();
      rect.setLocation(new MutablePoint(origin.getX() - dx, origin.getY()));
      rect.setSize(new SizeF(dx * 2.0F, dy * 2.0F));
      int direction = origin.getX() > point.getX() && origin.getY() > point.getY()
              ? 2
              : (origin.getX() < point.getX() && origin.getY() < point.getY() ? 2 : 1);
      float[] startAngle = new float[]{0.0F};
      float[] sweepAngle = new float[]{0.0F};
      CurveAngles.computeAngles(RectangleF.fromRectangle(Rect2.fromBounds(rect)), Point2.toDimension(Point2.fromDimension(origin)), Point2.toDimension(Point2.fromDimension(point)), direction, startAngle, sweepAngle);
      lineTo(rect, startAngle[0], sweepAngle[0]);
      getState().setOffset(point);
   }

   @Override
   public Paint2 getStrokeStyle() {
      return OverlayFactory.buildLayer(callback, bounds);
   }

   /**
    * Nests a new ShapeElement under rootStream and descends into it; attachTo in finishLayout
    * steps back out.
    */
   public void pushLayer() {
      ShapeElement layer = new ShapeElement();
      rootStream.addChild(layer);
      rootStream = layer;
   }

   /**
    * Applies the state's resolved transform to whichever parts of the pending command exist, adds
    * it to the tree and clears it, so a later flush needs a new pending command.
    */
   @Override
   protected final void flushPath() {
      if (pendingCommand.getEffect() != null) {
         TypeMappers.applyScale(pendingCommand.getEffect(), getState().resolve());
      }

      if (pendingCommand.getPaint() != null) {
         TypeMappers.applyToLayer(pendingCommand.getPaint(), getState().resolve());
      }

      addResult(pendingCommand);
      pendingCommand = null;
   }

   @Override
   public StrokeStyle getBasePaint() {
      return OverlayFactory.createOverlay(body);
   }

   /**
    * One line of text nodes; all horizontal alignment works by shifting the nodes' metrics
    * positions.
    */
   static class TextRow {
      private final ResizableList<TextNode> items;

      private TextRow() {
         items = new ResizableList<>();
      }

      /**
       * Row width is the sum of each node's scale width; the enumerator is disposed in finally
       * when it is Disposable.
       */
      private float sumWidths() {
         float total = 0.0F;
         ResizableList.ListEnumerator<TextNode> iter = items.enumerator();

         try {
            while (iter.hasNext()) {
               TextNode node = iter.next();
               total += node.getScale().getWidth();
            }
         } finally {
            if (TypeUtil.isInstance(iter, Disposable.class)) {
               iter.dispose();
            }
         }

         return total;
      }

      /**
       * Negative offsets are clamped to zero, so content wider or taller than the box is never
       * moved left or up; a row summing 250 in a 200 box stays in place.
       */
      public final void shiftItems(float dx, float dy) {
         if (dy < 0.0F) {
            dy = 0.0F;
         }

         if (dx < 0.0F) {
            dx = 0.0F;
         }

         ResizableList.ListEnumerator<TextNode> iter = items.enumerator();

         try {
            while (iter.hasNext()) {
               TextNode node = iter.next();
               node.applyMetrics(TypeMappers.toPairBox(new MutablePoint(node.getMetrics().getX() + dx, node.getMetrics().getY() + dy)));
            }
         } finally {
            if (TypeUtil.isInstance(iter, Disposable.class)) {
               iter.dispose();
            }
         }
      }

      public final ResizableList<TextNode> getItems() {
         return items;
      }

      /**
       * Example: width 200 and row sum 150 give a shift of 25.
       */
      public final void centerItems(float maxWidth) {
         float offset = maxWidth - this.sumWidths();
         offset /= 2.0F;
         this.shiftItems(offset, 0.0F);
      }

      /**
       * Example: width 200 and row sum 150 give a shift of 50.
       */
      public final void alignRight(float maxWidth) {
         float offset = maxWidth - this.sumWidths();
         this.shiftItems(offset, 0.0F);
      }

      TextRow(byte unused) {
         this();
      }
   }

   /**
    * Accumulates rows of measured words for one run, wrapping at maxWidth and later aligning them
    * inside area. rows may span several start calls; rowStart marks the first row of the latest
    * one.
    */
   static final class TextLayout {
      private TextFlowNode.TextRow currentRow;
      private ResizableList<TextFlowNode.TextRow> rows = new ResizableList<>();
      private final int maxWidth;
      private MutablePoint cursor;
      private int alignFlags;
      private RectangleF area;
      private int rowWidth;
      private float pendingSpacing;
      private int rowStart = 0;
      private final int anchor;

      public TextLayout(RectangleF rect, int flags) {
         cursor = new MutablePoint();
         area = new RectangleF();
         pendingSpacing = 0.0F;
         // The wrap width is fixed here as an int, and area is a copy, so later changes to rect do
         // not affect the layout.
         maxWidth = TypeUtil.toInt(rect.getWidth());
         rect.copyTo(area);
         anchor = flags;
      }

      private void alignRowsMiddle() {
         // Centres the used height: height 100, top 10 and cursor y 70 use 60, so every row moves
         // down 20.
         float offset = area.getHeight() - (cursor.getY() - area.getTop());
         offset /= 2.0F;
         ResizableList.ListEnumerator<TextFlowNode.TextRow> iter = rows.enumerator();

         try {
            while (iter.hasNext()) {
               TextFlowNode.TextRow row = iter.next();
               row.shiftItems(0.0F, offset);
            }
         } finally {
            if (TypeUtil.isInstance(iter, Disposable.class)) {
               iter.dispose();
            }
         }
      }

      private void alignRowsBottom() {
         // The offset is the unused height: height 100, top 10 and cursor y 70 move every row
         // down 40.
         float offset = area.getHeight() - (cursor.getY() - area.getTop());
         ResizableList.ListEnumerator<TextFlowNode.TextRow> iter = rows.enumerator();

         try {
            while (iter.hasNext()) {
               TextFlowNode.TextRow row = iter.next();
               row.shiftItems(0.0F, offset);
            }
         } finally {
            if (TypeUtil.isInstance(iter, Disposable.class)) {
               iter.dispose();
            }
         }
      }

      /**
       * Splits text into words, measures each with the font and places TextNodes left to right at
       * the cursor, opening a new row when wrap is on and the next word would pass maxWidth. start
       * must have run so that currentRow exists.
       */
      public final void wrapText(String text, MeasuredFont font, int argb, int scalePercent, float spacing, boolean wrap) {
         double scale = (double) scalePercent / 100.0;
         ArgbColor color = new ArgbColor(argb);
         // Font flag bit 4 makes the outline use the text colour; otherwise the outline is
         // transparent.
         ArgbColor outlineColor = (font.getFlags() & 4) != 0 ? color : ArgbColor.TRANSPARENT;
         ResizableList words = new ResizableList<>();
         // The loop stops before the last character, so a trailing separator stays inside the
         // final word; empty text gives lastIndex -1 and skips the loop.
         int lastIndex = text.length() - 1;
         int wordStart = 0;

         // split after every separator character, keeping the separator with its word
         for (int index = 0; index < lastIndex; ++index) {
            // Substring arguments are start and length, so "ab-cd" yields "ab-" and then, after
            // the loop, "cd".
            if (StringUtils2.indexOfAny("+-/_()|\\.,:*?!% ", StringUtils2.toCharArray(CharCaseTables.charAt(text.charAt(index)))) >= 0) {
               words.addItem(StringUtils2.substring(text, wordStart, index - wordStart + 1));
               wordStart = index + 1;
            }
         }

         words.addItem(StringUtils2.substring(text, wordStart, lastIndex - wordStart + 1));
         String[] wordArray = (String[]) words.toArray(new String[0]);

         for (String word : wordArray) {
            if (word != null) {
               SizeF size = TypeMappers.fromFrame(font.createOutline(word));
               // The scaled advance is stored in the height slot: measured width 40 at
               // scalePercent 150 becomes 60.
               size.setHeight(TypeUtil.toFloat(MathOps.roundHalfEven(size.getWidth() * scale)));
               // The rowWidth != 0 test lets a word wider than maxWidth sit alone on a row instead
               // of opening empty rows; maxWidth 100, rowWidth 70 and advance 40 give 110, which
               // wraps.
               if (wrap && rowWidth + size.getHeight() > maxWidth && rowWidth != 0) {
                  currentRow = new TextFlowNode.TextRow((byte) 0);
                  rows.addItem(currentRow);
                  rowWidth = 0;
               }

               // first word of a row moves the cursor to the next line
               if (currentRow.getItems().size() == 0) {
                  cursor.setY(cursor.getY() + size.getWidth());
                  // pendingSpacing, the width passed to start, indents only the first row of the
                  // run.
                  cursor.setX(area.getX() + spacing + pendingSpacing);
                  pendingSpacing = 0.0F;
               }

               TextNode node = new TextNode(font, color, outlineColor, TypeMappers.toPairBox(cursor), word, TypeMappers.toFrame(size), 0.0F);
               currentRow.getItems().addItem(node);
               // rowWidth and cursor x grow by the scaled advance as integers, matching the int
               // maxWidth.
               rowWidth += TypeUtil.toInt(size.getHeight());
               cursor.setX(cursor.getX() + (int) size.getHeight());
            }
         }
      }

      /**
       * Each call shifts rows from rowStart onward again, because shifts add to current positions.
       * Mask 6 is tested before 2 because 6 contains bit 2.
       */
      public final MutablePoint getCursor() {
         int count = rows.size();

         for (int index = rowStart; index < count; ++index) {
            TextFlowNode.TextRow row = rows.getItem(index);
            if ((alignFlags & 255 & 6) == 6) {
               row.centerItems(area.getWidth());
            } else if ((alignFlags & 255 & 2) == 2) {
               row.alignRight(area.getWidth());
            }
         }

         return cursor;
      }

      public final void start(MutablePoint point, float width, int flags) {
         point.copyTo(cursor);
         alignFlags = flags;
         // rowWidth starts at width, so the indent counts toward the first row's wrap limit.
         rowWidth = TypeUtil.toInt(width);
         pendingSpacing = width;
         currentRow = new TextFlowNode.TextRow((byte) 0);
         rows.addItem(currentRow);
         // Only rows from this one onward get horizontal alignment in getCursor; earlier rows keep
         // their positions.
         rowStart = rows.size() - 1;
      }

      /**
       * Mask 24 is tested before 8 because 24 includes 8. No rows gives an empty group without
       * alignment; rows are cleared at the end, so a second call also yields an empty group.
       */
      public final GlyphGroup collectLines() {
         GlyphGroup group = new GlyphGroup();
         if (rows.size() == 0) {
            return group;
         }
         if ((anchor & 255 & 24) == 24) {
            alignRowsMiddle();
         } else if ((anchor & 255 & 8) == 8) {
            alignRowsBottom();
         }
         ResizableList.ListEnumerator<TextFlowNode.TextRow> rowIter = rows.enumerator();

         try {
            while (rowIter.hasNext()) {
               TextFlowNode.TextRow row = rowIter.next();
               ResizableList.ListEnumerator<TextNode> nodeIter = row.getItems().enumerator();

               try {
                  while (nodeIter.hasNext()) {
                     group.addChild(nodeIter.next());
                  }
               } finally {
                  if (TypeUtil.isInstance(nodeIter, Disposable.class)) {
                     nodeIter.dispose();
                  }
               }
            }
         } finally {
            if (TypeUtil.isInstance(rowIter, Disposable.class)) {
               rowIter.dispose();
            }
         }
         rows.clear();
         return group;
      }
   }
}
