/*
 * Builds a tree of shape elements from drawing calls. Each add method wraps a path, image or text
 * into a node, styles it with a paint or with stroke settings from the pool, stamps it with the
 * current transform state's matrix, and appends it to the current block. ensureRootBlock must run
 * before any add call; detachRoot hands out the finished tree and clears both block references.
 * Transform states are saved and restored under caller-chosen integer keys, and image-like calls
 * open a fresh sibling block through startBlock before drawing.
 */
package app.layout.pdf;

import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.ImageView2;
import app.file.MemoryStream;
import app.file.ByteStream;
import app.graphics.shapes.Panel;
import app.render.emf.EmfRenderer;
import app.anim.BoneGroup;
import app.anim.ByteData;
import app.anim.ImageData;
import app.anim.LayerInfo;
import app.anim.LayerRecord;
import app.anim.ParticleState;
import app.anim.PathData;
import app.anim.RectBounds;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ParamsBase;
import graphics.convert.BrushFactory;
import graphics.convert.LayerFactory;
import graphics.convert.OptionsConverter;
import graphics.convert.PathConverter;
import app.graphics.bezier.BezierSpline;
import app.graphics.bezier.CanvasPainter;
import app.audio.decoder.StreamDecoder;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import app.emf.RasterizerFactory;
import app.emf.MetaFileRasterizer;
import app.imaging.render.ImageRenderer;
import psd.error.ArgumentException;
import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.render.geometry.CoordinateConverter;
import app.render.geometry.GeometryFactory;
import app.draw.ops.MacroblockInfo;
import css.values.counters.ValueHolder;
import drawing.paint.ArgbColor;
import drawing.paint.Matrix;
import drawing.paint.MeasuredFont;
import drawing.paint.Paint2;
import drawing.paint.SolidBrush;
import drawing.paint.StrokeStyle;
import app.gdi.select.ImageDecoder;
import app.bytecode.writer.EmfRecordReader;
import app.arrays.TypeUtil;
import app.chart.layout.ArcShape;
import app.chart.layout.BezierPatch;
import app.chart.layout.CompositeItem;
import app.chart.layout.CubicSegment;
import app.chart.layout.EditableImage;
import app.chart.layout.GlyphGroup;
import app.chart.layout.PathGroup;
import app.chart.layout.ShapeElement;
import app.chart.layout.TextNode;
import app.geometry.InterlacePasses;
import app.geometry.StreamCache;
import app.codec.context.AbstractCodec;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.StringUtils2;

public class PageContentBuilder {
   /**
    * Shared alignment source: addText always reads its slot, and addTextBlock falls back to it
    * when given null.
    */
   private static final ParticleState LOCK = new ParticleState();
   /**
    * Supplies stroke settings by index through getStyle and hands brush objects to BrushFactory
    * through getElement.
    */
   private final ObjectRegistry pool;
   /**
    * Maps a key to the state that was current when it was saved; restoreState removes the entry,
    * and saving again under the same key overwrites the earlier one.
    */
   private final HashDictionary<Integer, ScaleTransform> savedStates;
   /**
    * Set from the constructor's second argument; drawContent passes it to
    * InterlacePasses.processDefault when it decodes a raster layer.
    */
   private ValueHolder context;
   private Panel header;
   /**
    * Both block references stay null until ensureRootBlock runs, and detachRoot sets them back to
    * null.
    */
   private ShapeElement rootBlock;
   private ShapeElement currentBlock;
   /**
    * Replaced, never mutated, by saveState, pushTransform and restoreState.
    */
   private ScaleTransform currentState;

   /**
    * No tree exists after construction; ensureRootBlock must be called before the first add
    * method.
    */
   public PageContentBuilder(CanvasPainter context, ValueHolder canvasTransform) {
      this.pool = new ObjectRegistry();
      this.savedStates = new HashDictionary<>();
      this.currentState = new ScaleTransform(null);
      this.context = canvasTransform;
   }

   /**
    * No stroke is set; fill picks a solid brush or a factory brush in createStyle.
    */
   private void addElement(GlyphGroup element, boolean fill, int argb) {
      this.addElementWithStyle(element, (StrokeStyle)null, this.createStyle(fill, argb));
   }

   private void addPath(PathGroup path, boolean fill, int argb) {
      this.addPathWithStyle(path, (StrokeStyle)null, this.createStyle(fill, argb));
   }

   /**
    * The int is a key into the pool's settings, and the node gets a stroke style and no paint.
    */
   private void addPathAt(PathGroup path, int index) {
      StrokeStyle style = OptionsConverter.toSettings(this.pool.getStyle(index));
      this.addPathWithStyle(path, style, (Paint2)null);
   }

   /**
    * Example: "\r\nA\r\nB\n\n" loses its carriage returns, is trimmed to "A\nB", and splits into
    * ["A", "B"].
    */
   private static String[] splitLines(String text) {
      String normalized = StringUtils2.replace(text, "\r", StringUtils2.EMPTY);
      normalized = StringUtils2.trim(normalized);
      normalized = StringUtils2.trimChars(normalized, '\n');
      return StringUtils2.splitChar(normalized, '\n');
   }

   /**
    * The state's clip is stored on the block being left only when that block has no clip yet and
    * the state holds one (a region or a path), so the block still carries the clip it was drawn under.
    */
   private void startBlock() {
      if ((this.currentBlock.getShape() == null || this.currentBlock.getShape().getChildCount() == 0) && (!this.currentState.isMatrixUnset() || !this.currentState.hasNoPathTarget())) {
         this.currentBlock.setOwner(this.currentState.getPathTarget());
      }

      // The new block copies the old block's style and becomes a sibling under the same parent,
      // which is why the current block must always have one.
      ShapeElement node = new ShapeElement();
      node.setFill(this.currentBlock.getFill());
      CompositeItem parent = (CompositeItem)this.currentBlock.getParent();
      Logger2.require(parent != null, "Parent must be not null.");
      parent.addChild(node);
      this.currentBlock = node;
   }

   /**
    * Wraps the path in a new node that takes the state's matrix as it is at call time.
    */
   private void addPathWithStyle(PathGroup path, StrokeStyle effect, Paint2 paint) {
      GlyphGroup node = new GlyphGroup();
      node.addPath(path);
      node.setEffect(effect);
      node.setPaint(paint);
      node.setTable(this.currentState.resolve());
      this.currentBlock.addChild(node);
   }

   /**
    * Builds a pie-like outline: the arc over frame, then a line from the frame's centre to the
    * first segment's first corner, then a close. Example: frame (0,0,10,20) gives centre (5,10).
    * If the arc yields no segments, the line runs to FloatPoint.ZERO.
    */
   private static PathGroup createBox(FloatRect frame, float arcWidth, float arcHeight) {
      PathGroup path = new PathGroup();
      float centerX = frame.getX() + frame.getWidth() / 2.0F;
      float centerY = frame.getY() + frame.getHeight() / 2.0F;
      ArcShape arc = new ArcShape(frame, arcWidth, arcHeight);
      path.addSegments(arc);
      FloatPoint first = FloatPoint.ZERO;
      if (path.getChildCount() > 0) {
         CubicSegment corners = new CubicSegment();
         ((BezierPatch)path.getChild(0)).copyCornersInto(corners);
         first = corners.getLeftHandle();
      }
      path.addLine(new FloatPoint(centerX, centerY), first);
      path.setClosed(true);
      return path;
   }

   private void addElementWithStyle(GlyphGroup element, StrokeStyle effect, Paint2 paint) {
      element.setEffect(effect);
      element.setPaint(paint);
      element.setTable(this.currentState.resolve());
      this.currentBlock.addChild(element);
   }

   /**
    * fill selects a solid colour from argb; otherwise the pool wraps argb and BrushFactory builds
    * the brush.
    */
   private Paint2 createStyle(boolean fill, int argb) {
      Paint2 paint;
      if (fill) {
         paint = new SolidBrush(new ArgbColor(argb));
      } else {
         paint = BrushFactory.createBrush(this.pool.getElement(argb));
      }

      return paint;
   }

   /**
    * Spline control points are computed open with the given tension. argb is passed on as the
    * style key and fill as the close flag.
    */
   public void addPolygon(FloatPoint[] points, float tension, int argb, boolean fill) {
      FloatPoint[] controlPoints = BezierSpline.computeControlPoints(points, false, tension);
      this.addPolygonPath(controlPoints, argb, fill);
   }

   public void addText(String text, FloatPoint[] aPoints, MeasuredFont font, boolean allowKerning, int foreColor, Matrix extraTransform) {
      FloatSize gp = font.createOutline(text);
      // The node is anchored at aPoints[0] and given the measured outline size.
      TextNode textNode = new TextNode(font, new ArgbColor(foreColor), ArgbColor.TRANSPARENT, aPoints[0], text, gp, 0.0F);
      // A one-element array holding a copy of the first point, which is then mirrored below.
      FloatPoint[] a = (FloatPoint[])ObjectArray.getArray(ObjectArray.createVector(TypeUtil.typeOf(FloatPoint.class), 1));
      aPoints[0].copyTo(a[0]);
      ParticleState af = LOCK;
      Matrix matrix = this.currentState.resolve();
      float deltaLeft;
      // The slot picks the horizontal shift: 1 moves left by half the width, 2 by the full width,
      // and any other value not at all. Example: width 40 gives -20 or -40.
      switch(af.getSlot()) {
      case 1:
         deltaLeft = -gp.getWidth() / 2.0F;
         break;
      case 2:
         deltaLeft = -gp.getWidth();
         break;
      default:
         deltaLeft = 0.0F;
      }

      float deltaTop;
      // The same slot also drives the vertical shift, by half or all of the outline height.
      switch(af.getSlot()) {
      case 1:
         deltaTop = gp.getHeight() / 2.0F;
         break;
      case 2:
         deltaTop = gp.getHeight();
         break;
      default:
         deltaTop = 0.0F;
      }

      matrix.translate(deltaLeft, deltaTop, 0);
      float[] ac = matrix.getElements();
      // Signs of the scale and translation parts; translation signs only kept where the matching axis is mirrored
      float[] vt = new float[]{MathOps.signFloat(ac[0]), MathOps.signFloat(ac[3]), MathOps.signFloat(ac[4]), MathOps.signFloat(ac[5])};
      // A translation sign is kept only when its axis scale is negative. Example: ac[0]=-2 and
      // ac[4]=-30 give vt[0]=vt[2]=-1, so the new x scale is 2 and tx is 30. With ac[0]=2, tx
      // stays -30.
      vt[2] = vt[0] < 0.0F ? vt[2] : 1.0F;
      vt[3] = vt[1] < 0.0F ? vt[3] : 1.0F;
      // The anchor is mirrored on any axis whose scale was flipped, so the positive-scale matrix
      // still places it correctly.
      a[0] = new FloatPoint(vt[0] * a[0].getX(), vt[1] * a[0].getY());
      Matrix matrixUpdate = new Matrix(vt[0] * ac[0], ac[1], ac[2], vt[1] * ac[3], vt[2] * ac[4], vt[3] * ac[5]);
      textNode.setCallback(matrixUpdate);
      textNode.applyMetrics(a[0]);
      this.currentBlock.addChild(textNode);
   }

   /**
    * Opens a new block and converts the layer info into a node styled by the current matrix. The
    * node goes to MacroblockInfo with the state and opcode, not straight into currentBlock.
    */
   public final void addImage(byte opcode, LayerInfo image) {
      this.startBlock();
      GlyphGroup blob = PathConverter.convertPath(image);
      blob.applyStyle(this.currentState.resolve());
      MacroblockInfo.applyGroup(this.currentState, opcode, blob);
   }

   public ObjectRegistry getPool() {
      return this.pool;
   }

   public void addPicture(byte segmentType, FloatRect frame) {
      this.startBlock();
      // frame is mapped through the current matrix before MacroblockInfo receives it.
      Matrix matrix = this.currentState.resolve();
      FloatRect bounds = matrix.transform(frame);
      MacroblockInfo.applyRect(this.currentState, segmentType, bounds);
   }

   /**
    * The arc over bounds is stroked, and argb is used as the pool settings key.
    */
   public void addArcPath(float arcX, float arcY, FloatRect bounds, int argb) {
      ArcShape segment = new ArcShape(bounds, arcX, arcY);
      PathGroup path = new PathGroup();
      path.addSegments(segment);
      this.addPathAt(path, argb);
   }

   /**
    * mask is used as the saved-state key.
    */
   public void restore(int mask) {
      this.restoreState(mask);
   }

   /**
    * Opens a new block and builds a draw op from evalState under the current matrix.
    */
   public void addGraphic(byte typeSig, BoneGroup evalState) {
      this.startBlock();
      DrawOp opDraw = LayerFactory.createLayer(evalState, this.currentState.resolve());
      MacroblockInfo.applyOp(this.currentState, typeSig, opDraw);
   }

   /**
    * Saves the current state under index, then starts a fresh one that maps refBounds onto bounds.
    * Example: bounds (10,20,200,100) and ref (0,0,100,50) give scale 2,2 and offset 10,20. A
    * zero-size ref gives infinite or NaN float scales.
    */
   public void pushTransform(int wrapX, FloatRect bounds, FloatRect refBounds, int index) {
      this.savedStates.put(index, this.currentState);
      this.currentState = new ScaleTransform(null);
      float scaleX = bounds.getWidth() / refBounds.getWidth();
      float scaleY = bounds.getHeight() / refBounds.getHeight();
      float offsetX = bounds.getX() - refBounds.getX();
      float offsetY = bounds.getY() - refBounds.getY();
      this.currentState.addUnitTransform(wrapX, offsetX, offsetY, scaleX, scaleY);
   }

   public void addOval(float arcWidth, float arcHeight, FloatRect frame, int argb) {
      // The same pie outline as addBox, but stroked with pool settings instead of painted.
      PathGroup path = createBox(frame, arcWidth, arcHeight);
      this.addPathAt(path, argb);
   }

   /**
    * After this call the add methods have no current block until ensureRootBlock builds a new
    * tree.
    */
   public ShapeElement detachRoot() {
      ShapeElement rvNode = this.rootBlock;
      this.rootBlock = null;
      this.currentBlock = null;
      return rvNode;
   }

   public ScaleTransform getCurrentState() {
      return this.currentState;
   }

   /**
    * A plain rectangle segment stroked with the pool settings at argb.
    */
   public void addRectPath(FloatRect frame, int argb) {
      ArcShape segment = new ArcShape(frame);
      PathGroup path = new PathGroup();
      path.addSegments(segment);
      this.addPathAt(path, argb);
   }

   /**
    * The same rectangle, painted through createStyle instead of stroked.
    */
   public void addRectFilled(FloatRect frame, boolean fill, int argb) {
      ArcShape segment = new ArcShape(frame);
      PathGroup path = new PathGroup();
      path.addSegments(segment);
      this.addPath(path, fill, argb);
   }

   /**
    * Same as saveState; pair it with restore or restoreState using the same key.
    */
   public void pushState(int index) {
      this.saveState(index);
   }

   public void addTextBlock(MeasuredFont font, int argbColor, ParticleState par, RectangleF frame, String text) {
      // A null alignment falls back to the shared LOCK object.
      if (par == null) {
         par = LOCK;
      }

      String[] strings = splitLines(text);
      String[] copy = splitLines(text);
      // The block width is the widest line measured by the font.
      float maxWidth = 0.0F;

      for (String sLine : copy) {
         float lineWidth = font.stringWidth(sLine);
         if (lineWidth > maxWidth) {
            maxWidth = lineWidth;
         }
      }

      // The height is the line height times the line count, used only for vertical placement.
      FloatSize textSize = new FloatSize(maxWidth, font.getLineHeight() * (float)copy.length);
      FloatSize origSize = GeometryFactory.createPoint(frame).getSize();
      float topY;
      // getSteps picks the first baseline: 1 centres and 2 bottom-aligns, both offset by the
      // ascent. Example: frame height 100, text 40, ascent 10 gives 40 centred or 70 at the
      // bottom.
      switch(par.getSteps()) {
      case 1:
         topY = font.getAscent() + (origSize.getHeight() - textSize.getHeight()) / 2.0F;
         break;
      case 2:
         topY = font.getAscent() + origSize.getHeight() - textSize.getHeight();
         break;
      default:
         topY = font.getAscent();
      }

      FloatPoint iLoc = CoordinateConverter.convert(frame.getLocation());

      for (String sv : strings) {
         FloatSize gp = font.createOutline(sv);
         // Each line is anchored at the frame's location; placement within the frame comes from
         // the translation set below.
         TextNode textNode = new TextNode(font, new ArgbColor(argbColor), ArgbColor.TRANSPARENT, iLoc, sv, gp, par.getPivotX() - 1.0F);
         // Each line gets its own copy of the state matrix, so setting one line's translation does
         // not move the others.
         textNode.setCallback(this.currentState.resolve().copy());
         Matrix textState = textNode.getImage();
         float leftX;
         switch(par.getSlot()) {
         case 1:
            leftX = (origSize.getWidth() - gp.getWidth() - par.getRatio() - par.getMass()) / 2.0F;
            break;
         case 2:
            leftX = origSize.getWidth() - gp.getWidth() - par.getMass();
            break;
         default:
            leftX = par.getRatio();
         }

         textState.setTranslation(leftX, topY);
         this.currentBlock.addChild(textNode);
         // Advances by this line's outline height, not by the font's line height.
         topY += gp.getHeight();
      }

   }

   /**
    * The layer info is converted to a node and painted through createStyle.
    */
   public void addImageElement(LayerInfo image, boolean fill, int argb) {
      GlyphGroup plNode = PathConverter.convertPath(image);
      this.addElement(plNode, fill, argb);
   }

   /**
    * The header can be set only once; a second non-null assignment throws ArgumentException. A
    * null header leaves the slot open.
    */
   public void setHeader(Panel header) {
      if (this.header != null) {
         throw new ArgumentException("Header already is set.");
      } else {
         this.header = header;
      }
   }

   /**
    * Any state already saved under the same key is overwritten.
    */
   public void saveState(int index) {
      this.savedStates.put(index, this.currentState);
      this.currentState = new ScaleTransform(null);
   }

   public Panel getHeader() {
      return this.header;
   }

   /**
    * The converted node is stroked with the pool settings at styleIndex and has no paint.
    */
   public void addPictureStyled(LayerInfo image, int styleIndex) {
      GlyphGroup phNode = PathConverter.convertPath(image);
      StrokeStyle style = OptionsConverter.toSettings(this.pool.getStyle(styleIndex));
      this.addElementWithStyle(phNode, style, (Paint2)null);
   }

   public void addPolyline(FloatPoint[] points, int argb, boolean close) {
      PathGroup path = PathGroup.fromPoints(points, false);
      path.setClosed(close);
      this.addPathAt(path, argb);
   }

   /**
    * Builds a closed spline and marks it level 1 when filled is true, else 0. It is then painted
    * via fill and argb.
    */
   public void addFilledPolygon(FloatPoint[] points, float tension, boolean fill, int argb, boolean filled) {
      FloatPoint[] cPoints = BezierSpline.computeControlPoints(points, true, tension);
      PathGroup path = new PathGroup();
      path.addCubics(cPoints);
      path.setClosed(true);
      GlyphGroup node = new GlyphGroup();
      node.setLevel(filled ? 1 : 0);
      node.addPath(path);
      this.addElement(node, fill, argb);
   }

   public void drawContent(PathData pathData, RectBounds bounds, FloatRect imgRect, FloatRect resRect, FloatPoint[] points, int argb) {
      // Target rectangle: taken from resRect, or spanned by the first three points
      FloatRect destRect = new FloatRect();
      // Without resRect, points[0] gives the corner, points[1].x the width and points[2].y the
      // height. Example: (10,10), (60,_), (_,40) gives a 50x30 rectangle.
      boolean useResource = resRect != null;
      if (!useResource) {
         float leftX = points[0].getX();
         float topY = points[0].getY();
         float width = points[1].getX() - points[0].getX();
         float height = points[2].getY() - points[0].getY();
         FloatPoint imgPt = new FloatPoint(leftX, topY);
         FloatSize imgSz = new FloatSize(width, height);
         destRect = new FloatRect(imgPt, imgSz);
      } else {
         resRect.copyInto(destRect);
      }

      float origWidth = destRect.getWidth();
      float origHeight = destRect.getHeight();
      float visualWidth = imgRect.getWidth();
      float visualHeight = imgRect.getHeight();
      // Scales from the image's own size to the target size. Example: target 200x100 over image
      // 100x50 gives 2,2.
      float scaleX = origWidth / visualWidth;
      float scaleY = origHeight / visualHeight;
      // Mode 1 is a raster layer and mode 2 is encoded image data; any other mode adds nothing.
      switch(pathData.getCount()) {
      case 1:
         LayerRecord layer = (LayerRecord)pathData.getNode();
         byte[] rasterBytes;
         // Right 0 decodes and renders the layer to bytes, and right 1 uses the stored bytes as
         // they are. Any other value returns without adding a node.
         switch(layer.getRight()) {
         case 0:
            ImageDecoder disco = new ImageDecoder(layer, imgRect);

            try {
               Rect2 layerRect = new Rect2(0, 0, TypeUtil.toInt(imgRect.getWidth()), TypeUtil.toInt(imgRect.getHeight()));
               InterlacePasses.processDefault(layerRect, disco, this.context);
               rasterBytes = ImageRenderer.renderImage(disco.getImage()).toBytes();
            } finally {
               disco.dispose();
            }
            break;
         case 1:
            ByteData data = (ByteData)layer.getData();
            rasterBytes = data.getBytes();
            break;
         default:
            return;
         }

         // The bitmap sits at the origin at imgRect's size; the matrix moves it to the target
         // corner and scales it.
         EditableImage view = new EditableImage(FloatPoint.ZERO, imgRect.getSize(), rasterBytes);
         Matrix matrix = this.currentState.resolve();
         matrix.setTranslation(destRect.getX(), destRect.getY());
         matrix.scale(scaleX, scaleY);
         GlyphGroup photoNode = new GlyphGroup();
         photoNode.setTable(matrix);
         photoNode.addChild(view);
         this.currentBlock.addChild(photoNode);
         break;
      case 2:
         ImageData imgData = (ImageData)pathData.getNode();
         byte[] bits = imgData.getData();
         int format = imgData.getWidth();
         // Formats 1 and 2 go through the raster converter and 3 to 5 through the metafile path;
         // other formats add nothing.
         if (format == 1 || format == 2) {
            AbstractCodec image = new GlyphGroup();
            SubStream imageByteStream = null;
            ByteStream source = new MemoryStream(bits, 0, bits.length, false, false);

            try {
               try {
                  imageByteStream = new SubStream(source);
                  ImageView2 iData = (ImageView2)(new StreamDecoder(source)).beginRead();

                  try {
                     MetaFileRasterizer.drawImage(image, iData, imageByteStream, 0);
                  } finally {
                     if (iData != null) {
                        iData.close();
                     }

                  }
               } finally {
                  StreamCache.release(imageByteStream);
               }
            } finally {
               source.dispose();
            }

            Matrix imgMatrix = new Matrix();
            imgMatrix.setTranslation(destRect.getX(), destRect.getY());
            imgMatrix.scale(scaleX, scaleY);
            // The current state's matrix is applied after the placement and scale.
            imgMatrix.multiply(this.currentState.resolve(), 1);
            image.setTable(imgMatrix);
            this.currentBlock.addChild(image);
         } else if (format == 3 || format == 4 || format == 5) {
            GlyphGroup image = new GlyphGroup();
            SubStream imageByteStream = null;
            // Unlike the raster branch, this stream reads only imgData.getLength() bytes.
            ByteStream source = new MemoryStream(bits, 0, imgData.getHeight(), false, false);

            try {
               try {
                  imageByteStream = new SubStream(source);
                  EmfRenderer iDecoder = (EmfRenderer)(new EmfRecordReader(imageByteStream)).peekRecord();

                  try {
                     iDecoder.prepare();
                     RasterizerFactory.paintTo(image, iDecoder, imageByteStream, imgData.getWidth(), new ParamsBase());
                     // The view matrix starts from the metafile surface's transform and size, then
                     // gets the same translation and scale as the raster branch.
                     Matrix imgMatrix = RasterizerFactory.createViewMatrix(iDecoder.getSurface().getStyle(), iDecoder.getWidth(), iDecoder.getHeight(), 0.0F, 0.0F);
                     imgMatrix.setTranslation(destRect.getX(), destRect.getY());
                     imgMatrix.scale(scaleX, scaleY);
                     imgMatrix.multiply(this.currentState.resolve(), 1);
                     image.setTable(imgMatrix);
                  } finally {
                     if (iDecoder != null) {
                        iDecoder.close();
                     }

                  }
               } finally {
                  StreamCache.release(imageByteStream);
               }
            } finally {
               source.dispose();
            }

            // The node is attached only when the metafile produced at least one child.
            if (image.getChildCount() > 0) {
               this.currentBlock.addChild(image);
            }
         }
      }

   }

   public void addBox(float arcWidth, float arcHeight, FloatRect frame, boolean fill, int fillColor) {
      PathGroup path = createBox(frame, arcWidth, arcHeight);
      this.addPath(path, fill, fillColor);
   }

   /**
    * Repeat calls do nothing; the first call builds a root holding one empty block, which gives
    * startBlock a parent.
    */
   public void ensureRootBlock() {
      if (this.rootBlock == null) {
         Logger2.assertDebugFlag(this.currentBlock == null);
         this.rootBlock = new ShapeElement();
         this.currentBlock = new ShapeElement();
         this.rootBlock.addChild(this.currentBlock);
      }

   }

   /**
    * All rectangles share one path and node, so they get a single paint; an empty array still adds
    * an empty path.
    */
   public void addRects(FloatRect[] rs, boolean fill, int fillColor) {
      PathGroup path = new PathGroup();

      for (FloatRect rect : rs) {
         path.addRect(rect);
      }

      this.addPath(path, fill, fillColor);
   }

   public void addPolygonPath(FloatPoint[] cPoints, int argb, boolean close) {
      PathGroup path = new PathGroup();
      // cPoints are read as cubic Bezier points, as produced by BezierSpline.computeControlPoints.
      path.addCubics(cPoints);
      path.setClosed(close);
      this.addPathAt(path, argb);
   }

   public void addRectShape(FloatRect frame, int argb) {
      PathGroup path = PathGroup.fromRect(frame);
      this.addPathAt(path, argb);
   }

   /**
    * Brings back the state saved under index and removes the entry, so a second restore with that
    * key needs a new save.
    */
   public void restoreState(int index) {
      this.currentState = this.savedStates.get(index);
      this.savedStates.removeKey(index);
   }

   public void addPathFilled(FloatPoint[] points, boolean fill, int fillColor) {
      // The points become an open path, painted through createStyle.
      PathGroup path = PathGroup.fromPoints(points, false);
      this.addPath(path, fill, fillColor);
   }
}
