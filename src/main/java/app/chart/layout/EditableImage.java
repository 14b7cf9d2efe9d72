/*
 * Holds an image placed at an origin with a target size, keeping its pixels as an encoded byte
 * array. render and renderInto rebuild that array from ARGB ints through a temporary Bitmap2.
 * applyEffect branches on the format code detected in those bytes: some codes keep the node, two
 * are turned into a ShapeElement that is handed to a visitor, and the rest produce a copy.
 * Visitors reach the node only while it is visible.
 */
package app.chart.layout;

import app.raster.Base64Codec;
import app.canvas.Bitmap2;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.canvas.IntRect;
import image.bitmap.meta.ColorPair;
import image.bitmap.meta.ImageSizeProbe;
import image.bitmap.meta.NormalizedRect;
import app.array2.MathOps;
import canvas.model.ByteUtils;
import app.image.metafile.ConverterOptions;
import app.codec.region.EmptyRecord;
import app.codec.region.FrameRenderer;
import drawing.paint.Matrix;
import app.file.ByteSink;
import java.awt.image.BufferedImage;

public class EditableImage extends SceneNode {
   private FloatPoint origin;
   private FloatSize target = FloatSize.DEFAULT.copy();
   /**
    * Null after the first constructor until setPixels or render fills it.
    */
   private byte[] pixelData;
   private ColorPair mask = null;
   private int mode = 0;
   private ValueKey fillStyle;
   private NormalizedRect blend;

   public EditableImage(FloatPoint topLeftCoord, FloatSize size) {
      this.origin = FloatPoint.ZERO.duplicate();
      topLeftCoord.copyTo(this.origin);
      size.copyInto(this.target);
      this.blend = null;
   }

   public EditableImage(FloatPoint topLeftCoord, FloatSize size, byte[] pixels) {
      this(topLeftCoord, size, pixels, null);
   }

   public EditableImage(FloatPoint topLeftCoord, FloatSize size, byte[] pixels, NormalizedRect edgeCompare) {
      this.origin = FloatPoint.ZERO.duplicate();
      topLeftCoord.copyTo(this.origin);
      size.copyInto(this.target);
      this.blend = edgeCompare;
      this.pixelData = Base64Codec.identityBytes(pixels);
   }

   public EditableImage(FloatPoint topLeftCoord, FloatSize size, byte[] pixels, NormalizedRect edgeCompare, ColorPair editSelectionInfo) {
      this(topLeftCoord.duplicate(), size.copy(), pixels, edgeCompare);
      this.mask = editSelectionInfo;
   }

   /**
    * The copy takes mask and mode from the source, but its pixelData becomes
    * ByteUtils.readDefaultImage, its blend ends up null, and fillStyle is not carried over.
    */
   public static EditableImage copyOf(EditableImage image) {
      EditableImage newImage = new EditableImage(image.origin, image.target, image.pixelData);
      newImage.mask = image.mask;
      newImage.mode = image.mode;
      newImage.blend = image.blend;
      newImage.pixelData = ByteUtils.readDefaultImage();
      newImage.blend = null;
      return newImage;
   }

   /**
    * Reads width times height ARGB values row by row from index 0, with the rect width as stride,
    * and writes them at the rect's position; BufferedImage.setRGB throws if pixels holds fewer.
    */
   public static void drawRaster(Bitmap2 buffer, int[] pixels, IntRect rect) {
      BufferedImage bufImg = buffer.getBufferedImage();
      bufImg.setRGB(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), pixels, 0, rect.getWidth());
   }

   public int getMode() {
      return this.mode;
   }

   /**
    * The mode becomes 6 before encoding, so it changes even if render then throws.
    */
   public void renderInto(int[] pixels, IntRect r) {
      this.mode = 6;
      this.render(pixels, r, ConverterOptions.defaults());
   }

   @Override
   public void accept(ElementVisitor v) {
      if (this.isVisible()) {
         v.visitEditableImage(this);
      }
   }

   public FloatPoint getOrigin() {
      return this.origin;
   }

   public ColorPair getMask() {
      return this.mask;
   }

   public ValueKey getFillStyle() {
      return this.fillStyle;
   }

   public void setMode(int mode) {
      this.mode = mode;
   }

   public void setFillStyle(ValueKey fillStyle) {
      this.fillStyle = fillStyle;
   }

   /**
    * Returns the code ImageSizeProbe.detectFormatCode reports for the current pixelData;
    * applyEffect switches on it.
    */
   public int getPixelCount() {
      return ImageSizeProbe.detectFormatCode(this.pixelData);
   }

   /**
    * Stores the given array itself, so later changes to it show through getPixelData.
    */
   public void setPixels(byte[] inS) {
      this.pixelData = inS;
   }

   /**
    * A null result comes both from a built and visited ShapeElement and from a RuntimeException
    * during rendering or rescaling, so null alone does not tell these apart.
    */
   public EditableImage applyEffect(ElementVisitor _logger, FrameRenderer _uCodecDefense, boolean fillMaximumSpace, boolean _keepBackground) {
      switch (this.getPixelCount()) {
         case 0:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
            return this;
         case 1:
         case 2:
            EmptyRecord pSpecEmptyFixedObject = new EmptyRecord();

            ShapeElement roundedRectNRecord;
            try {
               roundedRectNRecord = _uCodecDefense.render(this, pSpecEmptyFixedObject);
               if (fillMaximumSpace) {
                  // Shrink coordinates into the signed 16-bit range and compensate through the transform.
                  RangeVisitor scaleAnalyser = new RangeVisitor();
                  scaleAnalyser.reset(roundedRectNRecord);
                  float oldUnitsPerPixel = 1.0F;
                  // Example: a largest magnitude of 65532 gives a factor of 32766 / 65532 = 0.5,
                  // halving the coordinates; a magnitude below 32767, or no values seen at all,
                  // keeps the factor at 1 and skips scaling.
                  if (scaleAnalyser.isInitialized()) {
                     float m = MathOps.maxFloat(MathOps.absFloat(scaleAnalyser.getMaxValue()), MathOps.absFloat(scaleAnalyser.getMinValue()));
                     if (!(m < 32767.0F)) {
                        oldUnitsPerPixel = 32766.0F / m;
                     }
                  }

                  if (!(oldUnitsPerPixel >= 1.0F)) {
                     ScaleVisitor scaleVisitor = new ScaleVisitor();
                     scaleVisitor.setScaleStrokes(true);
                     scaleVisitor.applyScale(roundedRectNRecord, oldUnitsPerPixel);
                     // A shape with no matrix gets a new one, so the inverse scale has a matrix to
                     // act on.
                     if (roundedRectNRecord.getImage() == null) {
                        roundedRectNRecord.setTable(new Matrix());
                     }

                     Matrix t = roundedRectNRecord.getImage();
                     float invOUPP = 1.0F / oldUnitsPerPixel;
                     // The inverse factor, 2 in the example above, compensates for the shrunk
                     // coordinates.
                     t.scale(invOUPP, invOUPP, 0);
                  }
               }
            } catch (RuntimeException e) {
               return null;
            }

            // The visit happens outside the try, so an exception from the visitor propagates
            // instead of turning into null.
            roundedRectNRecord.accept(_logger);
            return null;
         case 3:
         default:
            return copyOf(this);
      }
   }

   public NormalizedRect getBlend() {
      return this.blend;
   }

   public void applyOriginTo(FloatPoint pThisFloatPoint) {
      pThisFloatPoint.copyTo(this.origin);
   }

   public FloatSize getTarget() {
      return this.target;
   }

   public void copyTargetTo(FloatSize pThisIntSize) {
      pThisIntSize.copyInto(this.target);
   }

   /**
    * Only the width and height of sourceRect are used: the pixels go to 0,0 of a bitmap of that
    * size, which is encoded with cfg.
    */
   public void render(int[] pixels, IntRect sourceRect, ConverterOptions cfg) {
      int width = sourceRect.getWidth();
      int height = sourceRect.getHeight();
      Bitmap2 image = new Bitmap2(width, height);

      try {
         drawRaster(image, pixels, new IntRect(0, 0, width, height));
         ByteSink tempWriter = new ByteSink();

         try {
            image.writeTo(tempWriter, cfg);
            // pixelData changes only after writeTo succeeds, so if encoding throws the old bytes
            // remain.
            this.pixelData = tempWriter.toByteArray();
         } finally {
            tempWriter.dispose();
         }
      } finally {
         // The nested finally blocks release both the sink and the bitmap even when drawing or
         // encoding fails.
         image.dispose();
      }
   }

   public FloatRect createBounds() {
      return new FloatRect(this.origin, this.target);
   }

   public byte[] getPixelData() {
      return this.pixelData;
   }
}
